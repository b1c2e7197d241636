/*
 * Gson model for one tag entry of a cloud zhuanti, pairing a numeric ID with a label read from the
 * JSON key "ClassCN".
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.xhncloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class XhnCloud_Zhuanti_Tag {

    @SerializedName("ID")
    @Expose
    private Integer id;
    /**
     * The key is "ClassCN" with an upper-case N, which differs from the "ClassCn" key read by the
     * item model.
     */
    @SerializedName("ClassCN")
    @Expose
    private String className;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

}
