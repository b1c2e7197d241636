/*
 * Holds one news-list item that ORMLite persists, Gson fills (ID and ClassCn are mapped by
 * @SerializedName), and a multi-type list adapter reads through getItemType. setNewsItemType
 * derives itemType from the IsAtlas, IsBigPic and IsPic codes. getFavItemType maps a separate set
 * of codes to the same type constants. getRouter copies the fields needed for navigation into a
 * BaseRouter.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.db;

import android.text.TextUtils;

import cn.com.elrotor.mobile.base.router.BaseRouter;
import cn.com.elrotor.mobile.video.bean.VideoPackage;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * 新闻列表界面对应的javabean类
 */
public class News_list implements MultiItemEntity, Serializable{

	/**
	 * A fixed id keeps previously serialized items readable after fields change.
	 */
	private static final long serialVersionUID = -262062079452387606L;
	/**主键生成*/
	@DatabaseField(generatedId = true)
	public int id;
	/**新闻id*/
	@DatabaseField
    @SerializedName("ID")
	public String newsID = "";
	/**专题id*/
	@DatabaseField
	public String tid = "";
	/**新闻标题*/
	@DatabaseField
	public String title = "";
	/**新闻频道id*/
	@DatabaseField
	public String ColId = "";
	/**新闻类型，1为专题*/
	@DatabaseField
	public int zt = 0;
	/**新闻地方频道id*/
	@DatabaseField
	public String ClassID = "";
	/**新闻地方频道名*/
	@DatabaseField
    @SerializedName("ClassCn")
	public String ClassCn = "";
	/**新闻的简短文字介绍*/
	@DatabaseField
	public String absContent = "";
    /**新闻对应的评论数*/
    @DatabaseField
    public int reply = 0;
    /**新闻对应的评论数字符串形式*/
    @DatabaseField
    public String replynumber = "";
    /**新闻图片地址*/
    @DatabaseField
    public String pic = "";
    /**新闻url地址*/
    @DatabaseField
    public String Url = "";
    
    /**
     * 比较两个新闻是否相同
     */
    public boolean equals(News_list bn){
        // Compares nearly every content field, including the derived itemType, but leaves out id,
        // zt, channel and videoPackage. Two copies with the same data but different assigned item
        // types therefore differ.
        return (this.newsID.equals(bn.newsID)
        		&& this.tid.equals(bn.tid)
                && this.title.equals(bn.title)
                && this.ColId.equals(bn.ColId)
                && this.ClassID.equals(bn.ClassID)
                && this.ClassCn.equals(bn.ClassCn)
                && this.absContent.equals(bn.absContent)
                && this.reply == (bn.reply)
                && this.replynumber.equals(bn.replynumber)
                && this.PublishTime == (bn.PublishTime)
                && this.pic.equals(bn.pic)
                && this.IsPic == (bn.IsPic)
                && this.IsAtlas == (bn.IsAtlas)
                && this.Url.equals(bn.Url)
                && this.biaoqian.equals(bn.biaoqian)
                && this.itemType == (bn.itemType)
                && this.IsBigPic == (bn.IsBigPic)
                && this.BigPic.equals(bn.BigPic)
                && this.tnum == (bn.tnum)
                && this.ImageUrl1.equals(bn.ImageUrl1)
                && this.ImageUrl2.equals(bn.ImageUrl2)
                && this.ImageUrl3.equals(bn.ImageUrl3)
                && this.flag == (bn.flag)
                && this.show.equals(bn.show)
                && this.video.equals(bn.video));
    }

    /**
     * 根据IsAtlas、IsBigPic、IsPic设置item类型
     */
    public static void setNewsItemType(News_list temp){
        // Order matters: the IsAtlas codes 1, 4 and 99 are checked before IsBigPic, and IsBigPic
        // is checked before IsAtlas 2 and 7. So IsAtlas 4 with IsBigPic 1 gives TYPE_VIDEO, while
        // IsAtlas 2 with IsBigPic 1 gives TYPE_BIGIMG. If no case matches (for example IsAtlas 0
        // and IsPic 2), itemType keeps its earlier value, which is 0 (TYPE_TEXT) by default.
        if(temp.IsAtlas == 1){
            temp.setListItemType(TYPE_ATLAS);
        }else if(temp.IsAtlas == 4){
            temp.setListItemType(TYPE_VIDEO);
        }else if(temp.IsAtlas == 99){
            temp.setListItemType(TYPE_JINGXUAN);
        }else if(temp.IsBigPic == 1){
            temp.setListItemType(TYPE_BIGIMG);
        }else if(temp.IsAtlas == 2){
            temp.setListItemType(TYPE_SUB);
        }else if(temp.IsAtlas == 7){
            temp.setListItemType(TYPE_AD);
        }else if(temp.IsPic == 0){
            temp.setListItemType(TYPE_TEXT);
        }else if(temp.IsPic == 1){
            temp.setListItemType(TYPE_THUMB);
        }
    }
    /**
     * Item-type codes returned by getItemType. setNewsItemType never assigns TYPE_TOPIC or
     * TYPE_DETAIL_VIDEO; getFavItemType returns TYPE_TOPIC for code 20.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_THUMB = 1;
    public static final int TYPE_ATLAS = 2;
    public static final int TYPE_AD = 3;
    public static final int TYPE_SUB = 4;
    public static final int TYPE_BIGIMG = 5;
    public static final int TYPE_VIDEO = 6;
    public static final int TYPE_TOPIC = 7;
    public static final int TYPE_DETAIL_VIDEO = 14;
    public static final int TYPE_JINGXUAN = 99;
    /**设置item类型*/
    public void setListItemType(int attrType){
    	// Stores the value as given, with no check that it is one of the TYPE_ constants.
    	this.itemType = attrType;
    }
    
    /**获取item类型*/
    @Override
	public int getItemType() {
		// Returns 0 (TYPE_TEXT) until setNewsItemType or setListItemType has stored another type.
		return itemType;
	}

	/**新闻发布时间*/
	@DatabaseField
	public long PublishTime;
	/**新闻是否需要显示图片的状态*/
	@DatabaseField
	public int IsPic;
    /**新闻的类型*/
    @DatabaseField
    public int IsAtlas;
    /**标签*/
    @DatabaseField
    public String biaoqian = "";
    /**列表item类型*/
    @DatabaseField
    public int itemType = 0;
    /**大图状态*/
    @DatabaseField
    public int IsBigPic = 0;
    /**大图路径*/
    @DatabaseField
    public String BigPic = "";
    @DatabaseField
    public int tnum = 0;
    /**
     * 图片地址
     */
    @DatabaseField
    public String ImageUrl1 = "";
    @DatabaseField
    public String ImageUrl2 = "";
    @DatabaseField
    public String ImageUrl3 = "";
    @DatabaseField
    public int flag;
    @DatabaseField
    public String show = "";
    /**视频地址*/
    @DatabaseField
    public String video = "";

    /* 频道 */
    @DatabaseField
    public String channel = "";
    public VideoPackage videoPackage = new VideoPackage();//视频详情信息


    /**
     * 通过收藏状态和图片显示状态判断itemtype
     */
    public static int getFavItemType(int ImagePath, int Ispic, int IsAtlas) {
        // Ispic == 1 wins before any other argument is looked at and gives TYPE_BIGIMG. The codes
        // 0, 6, 9, 10, 13, 14 and 99 then depend on IsAtlas: 0 gives TYPE_TEXT, 1 gives
        // TYPE_THUMB, and anything else falls through to -1. For example, (0, 0, 1) gives
        // TYPE_THUMB (1), while (6, 0, 3) gives -1.
        if (Ispic == 1) {
            return TYPE_BIGIMG;
        } else if (ImagePath == 2) {
            return TYPE_SUB;
        } else if (ImagePath == 0 || ImagePath == 6 || ImagePath == 9
                || ImagePath == 10 || ImagePath == 13 || ImagePath == 14 || ImagePath == 99) {
            if ((IsAtlas == 0)) {
                return TYPE_TEXT;
            } else if (IsAtlas == 1) {
                return TYPE_THUMB;
            }
        } else if (ImagePath == 1) {
            return TYPE_ATLAS;
        } else if (ImagePath == 20){
            return TYPE_TOPIC;
        }
        return -1;
    }

    public BaseRouter getRouter() {
        BaseRouter baseRouter = new BaseRouter();
        // The raw IsAtlas code is passed on, not the derived itemType.
        baseRouter.isAtlas = IsAtlas;
        baseRouter.title = title;
        baseRouter.newsId = newsID;
        baseRouter.classId = ClassID;
        // TextUtils.isEmpty is true for null and for "", so an unset ColId leaves columnId
        // untouched. Any other value must be decimal text, so "12" gives 12, while non-numeric
        // text makes parseInt throw NumberFormatException.
        if(!TextUtils.isEmpty(ColId)) {
            baseRouter.columnId = Integer.parseInt(ColId);
        }
        baseRouter.url = Url;
        baseRouter.smallPicUrl = pic;
        baseRouter.absContent = absContent;
        baseRouter.flag = flag;
        baseRouter.IsBigPic = IsBigPic;
        baseRouter.BigPic = BigPic;
        baseRouter.zt = zt;
        baseRouter.tid = tid;
        return baseRouter;
    }
}
