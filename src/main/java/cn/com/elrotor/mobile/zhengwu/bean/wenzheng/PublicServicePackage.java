/*
 * Holds a response whose "data" array is parsed into publicServiceData groups, each with an ID, a
 * ClassCN label and a "list" of news items, while the constructor copies the status fields from an
 * existing BaseBean.
 */
package cn.com.elrotor.mobile.zhengwu.bean.wenzheng;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.api.beans.NewsListBean;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@NotProguard
public class PublicServicePackage extends BaseBean implements Serializable{
    public PublicServicePackage(BaseBean baseBean) {
        super(baseBean.statecode, baseBean.ErrorID, baseBean.message);
    }

    @SerializedName("data")
    public List<publicServiceData> datas;

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing
     * PublicServicePackage.
     */
    public class publicServiceData{
        /**
         * With generatedId set, ORMLite assigns ID itself when a row is inserted.
         */
        @DatabaseField(generatedId = true)
        @SerializedName("ID")
        public int ID;
        @DatabaseField
        @SerializedName("ClassCN")
        public String ClassCN= "";
        @SerializedName("list")
        public List<NewsListBean.NewsItem> newsItems = new ArrayList<>();
        //数据库使用List
        public List<News_list> newsLists = new ArrayList<>();
    }
}
