/*
 * Holds one subscription category: its display title, a flag telling whether channels below it are
 * new, and the channels shown when it is selected. Title and channels start non-null so the
 * getters return usable values until a setter stores something else.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.clouddingyue.bean;

import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Dingyue_parent implements Serializable {
    private String title = "";
    private int newFlag = 0; // 次级类目是否有新订阅
    private List<Dingyue_list> channels = new ArrayList<Dingyue_list>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNewFlag() {
        return newFlag;
    }

    public void setNewFlag(int newFlag) {
        this.newFlag = newFlag;
    }

    public List<Dingyue_list> getChannels() {
        return channels;
    }

    public void setChannels(List<Dingyue_list> channels) {
        this.channels = channels;
    }
}
