/*
 * Extends BaseBean with a data object. Both constructors pass straight to BaseBean: one wraps an
 * existing result, and the other builds one from a state code, an error id and a message.
 */
package cn.com.elrotor.mobile.xhnnews.welcome.bean.cloud;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnnews.welcome.bean.WelcomeImage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The cloud server's start-page answer (app/getStart): the ads and the forced-update flag.
 */
@NotProguard
public class CloudWelcomeBean extends BaseBean {

    public CloudWelcomeBean(BaseBean baseBean) {
        super(baseBean);
    }

    public CloudWelcomeBean(int statecode, int errorID, String message) {
        super(statecode, errorID, message);
    }

    @SerializedName("data")
    @Expose
    public Data data;

    @NotProguard
    public class Data {
        /**
         * pics stays null when the answer has no pics key, and update reads 0 when its key is
         * missing.
         */
        @SerializedName("pics")
        @Expose
        public List<WelcomeImage> pics = null;
        @SerializedName("update")
        @Expose
        public int update;
    }
}
