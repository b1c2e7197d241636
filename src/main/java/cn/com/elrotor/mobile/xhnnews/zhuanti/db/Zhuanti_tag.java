/*
 * Serializable cache form of one topic tag group. Its defaults make an unset field read as empty
 * text, a count of zero and an empty list.
 */
package cn.com.elrotor.mobile.xhnnews.zhuanti.db;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One tag group of a topic: its id and name, the number of articles the server has for it (Cnt,
 * a numeric string) and the articles sent with the topic.
 */
public class Zhuanti_tag implements Serializable {
    private static final long serialVersionUID = 2318471632954719573L;
    public String TagID = "";
    public String TagName = "";
    public String Cnt = "0";
    /**
     * Not null by default; getList returns this same list, so changes made through it stay in the
     * tag.
     */
    public List<Zhuanti_data> list = new ArrayList<Zhuanti_data>();

    public List<Zhuanti_data> getList() {
        return list;
    }
}
