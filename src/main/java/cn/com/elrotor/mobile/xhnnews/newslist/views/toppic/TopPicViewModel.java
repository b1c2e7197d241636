/*
 * A view-model holding one string for the list's head picture; it starts empty and changes only
 * through setText.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.toppic;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;

/**
 * The head picture of a secondary column's list (the "toppic" of its menu entry); text is the
 * picture's address.
 */
public class TopPicViewModel extends BaseViewModel {
    private String text = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
