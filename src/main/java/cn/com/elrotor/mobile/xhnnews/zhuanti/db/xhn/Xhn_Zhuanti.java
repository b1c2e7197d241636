/*
 * Gson reads the topic's own fields, its tag groups and its carousel into one object. zhuanti
 * carries no annotations and holds a form built from the parsed fields.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.db.xhn;

import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.zhuanti.db.Zhuanti;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the "get_zhtindex" request: the topic's fields sit next to the status fields, with its
 * tag groups in "data" and its carousel in "banner". ZhuantiModel fills zhuanti with the cached
 * form it builds from them.
 */
public class Xhn_Zhuanti extends BaseBean {

    /**
     * Copies the status code, error ID and message from another answer; id then stays 0 and the
     * lists stay null.
     */
    public Xhn_Zhuanti(BaseBean bean) {
        super(bean.statecode, bean.ErrorID, bean.message);
    }

    @SerializedName("id")
    @Expose
    public int id;
    @SerializedName("title")
    @Expose
    public String title;
    @SerializedName("picurl")
    @Expose
    public String picurl;
    @SerializedName("descriptions")
    @Expose
    public String descriptions;
    @SerializedName("url")
    @Expose
    public String url;
    /**
     * The tag groups; null when the key is absent, so getData can return null.
     */
    @SerializedName("data")
    @Expose
    private List<Xhn_Zhuanti_Data> data;
    /**
     * The carousel entries; null when the reply has no banner key.
     */
    @SerializedName("banner")
    @Expose
    private List<Xhn_Zhuanti_banner> banner;

    /**
     * Has no serialized name of its own; it holds the cache form built from the fields above.
     */
    public Zhuanti zhuanti;

    public List<Xhn_Zhuanti_Data> getData() {
        return data;
    }

    public List<Xhn_Zhuanti_banner> getBanner() {
        return banner;
    }
}
