/*
 * Row type persisted through ORMLite. Every annotated field becomes a column, while isOpenPl is a
 * plain field the table does not store. The database assigns each row's id on insert. equals
 * compares the content columns only, and getRouter copies a row into a new BaseRouter.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.db;

import cn.com.elrotor.mobile.base.router.BaseRouter;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class XY_list implements Serializable{
	private static final long serialVersionUID = -7185404025578144310L;

	/**
	 * generatedId makes the database assign id on insert, so new rows leave it at 0, and ORMLite
	 * writes the assigned value back into this public field after create.
	 */
	@DatabaseField(generatedId = true)
	public int id;  //序号
	@DatabaseField  private String RealID = "";  //相应的ID
	@DatabaseField  private String Title = "";   //标题
	@DatabaseField  private String ClassID = "";   //类别ID
	@DatabaseField  private String ClassCn = "";   //类别名称
	@DatabaseField  private String add = "";    //发布互动号名称
	@DatabaseField  private String avator = "";  //发布互动号的头像地址
	@DatabaseField  private String PublishTime = "";  //上传时间或发布时间
	@DatabaseField  private String support = ""; //点赞数
	@DatabaseField  private String vhits = ""; //播放量
	/**
	 * Stored as an int, unlike the item bean's string IsAtlas, so getRouter copies it without any
	 * parsing.
	 */
	@DatabaseField  private int isAtlas = 0;    //0是非图集,1图片,视频2种类型 6 是正文内容转换来的扩展缩略图
	@DatabaseField  private String picUrl = "";  //封面图片地址
	@DatabaseField  private int width = 0; //图片宽
	@DatabaseField  private int height = 0; //图片高
	@DatabaseField  private String url = "";   //地址
	/**
	 * Not annotated, so it is never written to or read from the table; a row loaded by ORMLite
	 * holds false here until setIsOpenPl runs.
	 */
	private boolean isOpenPl = false;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getRealID() {
		return RealID;
	}
	public void setRealID(String realID) {
		this.RealID = realID;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		this.Title = title;
	}
	public String getClassID() {
		return ClassID;
	}
	public void setClassID(String classID) {
		this.ClassID = classID;
	}
	public String getClassCn() {
		return ClassCn;
	}
	public void setClassCn(String classCn) {
		this.ClassCn = classCn;
	}
	public String getAdd() {
		return add;
	}
	public void setAdd(String add) {
		this.add = add;
	}
	public String getAvator() {
		return avator;
	}
	public void setAvator(String avator) {
		this.avator = avator;
	}
	public String getPublishTime() {
		return PublishTime;
	}
	public void setPublishTime(String publishTime) {
		this.PublishTime = publishTime;
	}
	public String getSupport() {
		return support;
	}
	public void setSupport(String support) {
		this.support = support;
	}
	public String getVhits() {
		return vhits;
	}
	public void setVhits(String vhits) {
		this.vhits = vhits;
	}
	public int getIsAtlas() {
		return isAtlas;
	}
	public void setIsAtlas(int isAtlas) {
		this.isAtlas = isAtlas;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	
	public boolean isOpenPl() {
		return isOpenPl;
	}
	public void setIsOpenPl(boolean isOpenPl) {
		this.isOpenPl = isOpenPl;
	}

	/**
	 * Compares all fourteen persisted content fields but neither id nor isOpenPl, so a stored row
	 * and an unsaved copy with the same content count as equal. A null argument, or a null field
	 * on this instance, throws NullPointerException.
	 */
	public boolean equals(XY_list info) {
		return RealID.equals(info.getRealID()) && Title.equals(info.getTitle()) && ClassID.equals(info.getClassID())
				&& ClassCn.equals(info.getClassCn()) && add.equals(info.getAdd()) && avator.equals(info.getAvator()) && PublishTime.equals(info.getPublishTime())
				&& support.equals(info.getSupport()) && vhits.equals(info.getVhits()) && picUrl.equals(info.getPicUrl())
				&& url.equals(info.getUrl()) && width==info.getWidth() && height==info.getHeight() && isAtlas == info.getIsAtlas();
	}

	/**
	 * Copies the row into a new BaseRouter with the same fixed zt 0 and columnId 2736 as the item
	 * bean. For example, a row with isAtlas 6, RealID "9" and isOpenPl false yields isAtlas 6,
	 * newsId "9" and isOpenPl false; width, height and the counter fields are not copied.
	 */
	public BaseRouter getRouter() {
		BaseRouter router = new BaseRouter();
		router.isAtlas = getIsAtlas();
		router.newsId = getRealID();
		router.classId = getClassID();
		router.title = getTitle();
		router.url = getUrl();
		router.smallPicUrl = getPicUrl();
		router.zt = 0;
		router.isOpenPl = isOpenPl();
		router.columnId = 2736;
		return router;
	}

}
