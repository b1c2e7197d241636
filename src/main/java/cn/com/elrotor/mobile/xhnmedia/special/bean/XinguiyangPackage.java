/*
 * The Gson-mapped answer of the customized video page. The base status comes from BaseBean, and
 * the live channels and programme replays are two lists inside a nested Data object. The field
 * initializers let code read data.navList and data.itemList without null checks on a bean made by
 * the constructors.
 */
package cn.com.elrotor.mobile.xhnmedia.special.bean;

import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.xhnmedia.special.table.XinguiyangList;
import cn.com.elrotor.mobile.xhnmedia.special.table.XinguiyangNav;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of SpecialApi: "data" holds the live channels ("nav") and the programme replays ("list").
 */
public class XinguiyangPackage extends BaseBean {

    /**
     * data starts non-null, so an error bean built from another BaseBean still yields two empty
     * lists.
     */
    @SerializedName("data")
    public Data data = new Data();

    public XinguiyangPackage(int statecode, int errorID, String message) {
        super(statecode, errorID, message);
    }

    /**
     * Copies status, error id and message from another bean; data and its lists stay empty.
     */
    public XinguiyangPackage(BaseBean bean) {
        super(bean);
    }

    /**
     * Data has a no-argument constructor, so its lists start empty rather than null when a key is
     * missing.
     */
    public static class Data {
        @SerializedName("nav")
        public List<XinguiyangNav> navList = new ArrayList<>();

        @SerializedName("list")
        public List<XinguiyangList> itemList = new ArrayList<>();
    }
}
