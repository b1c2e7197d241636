/*
 * Response bean for today's news: Gson fills list from the JSON "data" array, and the status code,
 * error ID and message are held by the BaseBean parent.
 */
package cn.com.elrotor.mobile.xhnmedia.audio.bean;

import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.soundlibrary.entity.TodayNews;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TodayNewsPackage extends BaseBean {

    @SerializedName("data")
    public List<TodayNews> list = new ArrayList<>();


    public TodayNewsPackage(int statecode, int errorID, String message) {
        super(statecode, errorID, message);
    }

    /**
     * Copies another bean's status fields, so a failed response can be rewrapped with an empty
     * list.
     */
    public TodayNewsPackage(BaseBean bean) {
        super(bean.statecode, bean.ErrorID, bean.message);
    }
}
