/*
 * Draws each type with the platform single-choice row and checks only the row at checkedPosition.
 * Callers move the check with setCheckedPosition and swap the data with setFollows, and both of
 * these redraw the list.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhFollowTypeBean;

import java.util.List;

/**
 * The single-choice list of account types on FoundTuijianActivity; checkedPosition is the chosen
 * type (the first one until the user picks another).
 */
public class FoundTuijianAdapter extends BaseAdapter {
    private Context context;
    private List<XhnhFollowTypeBean.FollowBean> follows;
    public int checkedPosition = 0;

    public FoundTuijianAdapter(Context context, List<XhnhFollowTypeBean.FollowBean> follows) {
        this.context = context;
        this.follows = follows;
    }

    public void setFollows(List<XhnhFollowTypeBean.FollowBean> follows) {
        this.follows = follows;
        // A check beyond the end of the new list falls back to the first row: with checkedPosition
        // 4 and a new list of three types, it becomes 0.
        if (checkedPosition >= follows.size()) {
            checkedPosition = 0;
        }
        notifyDataSetChanged();
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return follows == null ? 0 : follows.size();
    }

    @Override
    public Object getItem(int position) {
        return follows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled; the root of the platform layout is a CheckedTextView, hence the
            // cast below.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        CheckedTextView textView = (CheckedTextView) convertView;
        textView.setText(follows.get(position).getTitle());
        // Set on every bind, so a recycled row never keeps an old check.
        textView.setChecked(position == checkedPosition);
        return convertView;
    }
}
