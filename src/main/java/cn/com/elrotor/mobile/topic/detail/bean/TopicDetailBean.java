/*
 * Gson response shape for a topic detail request. It holds the BaseBean status fields plus a
 * nested Data object whose fields map to the JSON keys in @SerializedName, including mixed-case
 * keys such as ID and Content. TopicDetailModel reads this bean and also writes it to preferences
 * as JSON, so renaming a key changes both parsing and the stored copy.
 */
package cn.com.elrotor.mobile.topic.detail.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class TopicDetailBean extends BaseBean {

    public TopicDetailBean(int statecode, int code, String message) {
        super(statecode, code, message);
    }

    public TopicDetailBean(BaseBean baseBean) {
        super(baseBean);
    }

    @SerializedName("data")
    @Expose
    public Data data;

    @NotProguard
    public class Data {

        /**
         * Integer rather than int, so an absent ID stays null instead of becoming 0.
         */
        @SerializedName("ID")
        @Expose
        public Integer iD;
        @SerializedName("ClassID")
        @Expose
        public Integer classID;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("Content")
        @Expose
        public String content;
        @SerializedName("absContent")
        @Expose
        public String absContent;
        /**
         * A primitive long, so a missing PublishTime stays 0 rather than null, unlike the Integer
         * id fields.
         */
        @SerializedName("PublishTime")
        @Expose
        public long publishTime;
        @SerializedName("url")
        @Expose
        public String url;
        @SerializedName("pic")
        @Expose
        public String pic;
        @SerializedName("introduction")
        @Expose
        public String introduction;
    }
}
