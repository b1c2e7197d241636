package cn.com.elrotor.mobile.xhnnews.newslist.db;

import cn.com.elrotor.mobile.base.router.BaseRouter;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 新闻菜单对应的javabean类
 */
public class NewsMenu implements Serializable {
	@DatabaseField(generatedId = true)
	public int dbId;

	@DatabaseField
	public String ID = "";// 唯一 ID

	@DatabaseField
	public int IsAtlas = 15;

	@DatabaseField
	public String Url = "";

	@DatabaseField
	public String Title = "";// 标题

	@DatabaseField
	public String pic = "";

	@DatabaseField
	public String toppic = "";

	@DatabaseField
	public String ClassID = "";

	@DatabaseField
	public String ColumnID = "";

	public BaseRouter getRouter() {
		BaseRouter baseRouter = new BaseRouter();
		baseRouter.isAtlas = IsAtlas;
		baseRouter.newsId = ID;
		baseRouter.classId = ClassID;
		// ColumnID must hold a decimal integer when set; a null or empty value leaves columnId unset.
		// Any other non-numeric text makes parseInt throw NumberFormatException.
		if (ColumnID != null && ColumnID.length() > 0) {
			baseRouter.columnId = Integer.parseInt(ColumnID);
		}
		baseRouter.url = Url;
		baseRouter.title = Title;
		baseRouter.toppic = toppic;
		return baseRouter;
	}
}
