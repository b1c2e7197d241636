/*
 * Data object of UserBindPackage that maps the numeric JSON keys "2", "3" and "4" onto the int
 * fields qq, wechat and sina, each with a getter.
 */
package cn.com.elrotor.loginutil.bean;

import cn.com.elrotor.mobile.base.util.NotProguard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@NotProguard
public class bindData {

    public int getQq() {
        return qq;
    }



    public int getWechat() {
        return wechat;
    }



    public int getSina() {
        return sina;
    }



    /**
     * These are primitive ints: a key missing from the response leaves the field at 0, so 0 cannot
     * be told apart from an absent key.
     */
    @SerializedName("2")
    @Expose
    public int qq;
    @SerializedName("3")
    @Expose
    public int wechat;
    @SerializedName("4")
    @Expose
    public int sina;
}
