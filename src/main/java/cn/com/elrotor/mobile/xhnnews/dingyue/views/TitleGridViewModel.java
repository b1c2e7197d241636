/*
 * Holds one category group for TitleGridView: the channel title, an observable expanded flag that
 * starts false, and the group's subscription items.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.views;

import android.databinding.ObservableBoolean;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.xhnnews.dingyue.db.Dingyue_list;

import java.util.ArrayList;

public class TitleGridViewModel extends BaseViewModel {
    public String title;//频道名称
    public ObservableBoolean expanded = new ObservableBoolean(false);
    public ArrayList<Dingyue_list> items = new ArrayList<>();
}
