/*
 * Compound view that inflates custom_hot_rank_view into itself and shows one entry of the
 * topic_rank_types array as its label. A tap on rankSelection opens a single-choice dialog over
 * the same array. The index in selected is the only state: it picks the label, marks the checked
 * item in the dialog, and filters out a repeated choice before the callback is told.
 */
package cn.com.elrotor.mobile.topic.home.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.elrotor.mobile.topic.R;
import cn.com.elrotor.mobile.topic.databinding.CustomHotRankViewBinding;

/**
 * The ranking-period picker above the hot lists: shows the chosen period; a tap offers the periods
 * and reports the chosen one's index to the callback.
 */
public class HotRankView extends LinearLayout {

    /**
     * Receives the index, into topic_rank_types, of a newly chosen period.
     */
    public interface IRankTypeCallback {
        void selectTab(int position);
    }

    private CustomHotRankViewBinding binding;
    private IRankTypeCallback callback;
    /**
     * Index into the types array. 0 means the first entry is shown and checked before any choice
     * is made.
     */
    private int selected = 0;

    public HotRankView(Context context) {
        super(context);
        init(context);
    }

    public HotRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated layout becomes a child of this LinearLayout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.custom_hot_rank_view, this, true);
        final String[] types = getResources().getStringArray(R.array.topic_rank_types);
        binding.rankType.setText(types[selected]);
        binding.rankSelection.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // selected is read anew at each tap, so the dialog always opens with the current
                // period checked.
                new AlertDialog.Builder(getContext())
                        .setSingleChoiceItems(types, selected, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissing first closes the dialog even when the same item is
                                // tapped and selectType returns early.
                                dialog.dismiss();
                                selectType(types, which);
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Shows the chosen period; the callback hears only of a change.
     */
    private void selectType(String[] types, int which) {
        if (which == selected) {
            return;
        }
        selected = which;
        binding.rankType.setText(types[which]);
        if (callback != null) {
            callback.selectTab(which);
        }
    }

    /**
     * A choice made before a callback is set still changes the label, but nobody is told.
     */
    public void setRankTypeCallBack(IRankTypeCallback callback) {
        this.callback = callback;
    }
}
