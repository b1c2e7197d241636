/*
 * Gson binding for one banner entry, with each field read from the JSON key named in
 * @SerializedName; @Expose only matters if the Gson instance excludes unannotated fields.
 * ZhuantiModel reads these public fields directly when it builds Zhuanti_banner objects.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.db.xhn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Xhn_Zhuanti_banner {
        /**
         * ZhuantiModel parses this with Integer.parseInt, so it must hold a decimal integer such
         * as "15".
         */
        @SerializedName("ID")
        @Expose
        public String iD;
        @SerializedName("DID")
        @Expose
        public String dID;
        @SerializedName("ClassID")
        @Expose
        public String classID;
        @SerializedName("Url")
        @Expose
        public String url;
        @SerializedName("zt")
        @Expose
        public Integer zt;
        @SerializedName("biaoqian")
        @Expose
        public String biaoqian;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("IsPic")
        @Expose
        public String isPic;
        /**
         * This is a String here, unlike the Integer isAtlas in Xhn_Zhuanti_SubData, and it is
         * passed unchanged to the banner's ADType.
         */
        @SerializedName("IsAtlas")
        @Expose
        public String isAtlas;
        @SerializedName("PublishTime")
        @Expose
        public Integer publishTime;
        @SerializedName("ClassCn")
        @Expose
        public String classCn;
        @SerializedName("absContent")
        @Expose
        public String absContent;
        @SerializedName("reply")
        @Expose
        public Integer reply;
        @SerializedName("tnum")
        @Expose
        public Integer tnum;
        @SerializedName("pic")
        @Expose
        public String pic;

}
