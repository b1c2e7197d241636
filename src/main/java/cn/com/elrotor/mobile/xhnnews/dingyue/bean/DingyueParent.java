/*
 * Serializable holder pairing a title string with an integer position; they start as an empty
 * string and zero and change only through the plain setters.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.bean;

import java.io.Serializable;

public class DingyueParent implements Serializable {

    private String title = "";

    private int position = 0;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
