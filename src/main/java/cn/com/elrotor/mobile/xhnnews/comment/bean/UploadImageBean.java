/*
 * Carries the answer of an image upload along with the shared status fields; data stays a raw
 * JsonElement, so a caller picks imgPath out of it itself.
 */
package cn.com.elrotor.mobile.xhnnews.comment.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;
import cn.com.elrotor.mobile.network.BaseBean;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of an image upload; on success data is an object whose "imgPath" is the stored image's
 * path on the server.
 */
@NotProguard
public class UploadImageBean extends BaseBean {
    @SerializedName("data")
    public JsonElement data;

    public UploadImageBean(int statecode, int ErrorID, String message) {
        super(statecode, ErrorID, message);
    }
}
