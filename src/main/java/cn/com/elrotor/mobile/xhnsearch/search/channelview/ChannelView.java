/*
 * Shows one channel entry as a data-bound layout inside a LinearLayout. Every constructor inflates
 * search_channel_item and adds it as the only child. setData casts the model to ChannelViewModel,
 * binds it and applies the bindings at once. A tap on the entry opens the "/xhnnews/cloumn/first"
 * route through ARouter, with the current model's id and name as ParentID and ParentName; before
 * setData the tap is ignored. The static binding adapter writes the channel name and paints the
 * first match of the highlight text red.
 */
package cn.com.elrotor.mobile.xhnsearch.search.channelview;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.customview.IActionListener;
import cn.com.elrotor.mobile.base.customview.IView;
import cn.com.elrotor.mobile.xhnsearch.R;
import cn.com.elrotor.mobile.xhnsearch.databinding.SearchChannelItemBinding;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChannelView extends LinearLayout implements View.OnClickListener, IView<BaseViewModel> {
    SearchChannelItemBinding binding;
    ChannelViewModel viewModel;
    public ChannelView(Context context) {
        super(context);
        initView(context);
    }

    public ChannelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChannelView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ChannelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated unattached and then added by addView below, so the child is attached exactly
        // once.
        binding = DataBindingUtil.inflate(inflater, R.layout.search_channel_item, this, false);
        binding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null) {
                    // The route path and the extra keys must match what the target page registers
                    // and reads.
                    Postcard postcard = ARouter.getInstance().build("/xhnnews/cloumn/first");
                    postcard.withString("ParentID", viewModel.id);
                    postcard.withString("ParentName", viewModel.name);
                    postcard.navigation();
                }
            }
        });
        addView(binding.getRoot());
    }

    /**
     * Left empty; taps are handled by the listener that initView sets on the bound root.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void setData(BaseViewModel viewModel) {
        // Any other BaseViewModel subclass throws ClassCastException here.
        this.viewModel = (ChannelViewModel) viewModel;
        binding.setViewModel(this.viewModel);
        // Applies the bindings now rather than on the next frame, so the text is current as soon
        // as setData returns.
        binding.executePendingBindings();
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setActionListener(IActionListener listener) {

    }


    /**
     * With requireAll the adapter runs only when the layout sets both attributes. An empty name
     * leaves the previous text in place.
     */
    @BindingAdapter(value = {"setChannelName", "highlightText"},requireAll = true)
    public static void bindChannelName(TextView textView, String channelName,String highlightText) {
        if (!TextUtils.isEmpty(channelName)) {
            textView.setText(channelName);
            applyHighlight(textView, channelName, highlightText, 0xFFFF0000);
        }
    }
    private static void applyHighlight(TextView textView, String channelName, String highlightText, int color){
        // The SPANNABLE buffer type makes getText return a Spannable, which the cast on the next
        // line needs.
        textView.setText(channelName, TextView.BufferType.SPANNABLE);
        Spannable s = (Spannable) textView.getText();
        // Example: name "湖南新闻" with highlight "新闻" gives ex 2 and a red span over characters 2 to
        // 4; with no match the text stays uncolored.
        int ex = channelName.indexOf(highlightText);
        if (ex >= 0) {
            s.setSpan(new ForegroundColorSpan(color), ex, highlightText.length() + ex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

}
