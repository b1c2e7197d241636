/*
 * Holds one city's title, image URL and class ID, plus a selected flag that starts false and
 * notifies observers whenever it is set.
 */
package cn.com.elrotor.mobile.local.localselection.views;

import android.databinding.ObservableField;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;

public class CityViewModel extends BaseViewModel {
    public String title;
    public String imageUrl;
    public String classId;
    public ObservableField<Boolean> selected = new ObservableField<>(false);
}
