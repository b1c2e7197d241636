/*
 * Presents one city row by inflating the city_view layout through data binding and forwarding taps
 * to an IActionListener together with the bound model. setActionListener and setData can be called
 * in either order. A tap does nothing until both have been set, and setData replaces the model and
 * refreshes the binding at once.
 */
package cn.com.elrotor.mobile.local.localselection.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.customview.IActionListener;
import cn.com.elrotor.mobile.base.customview.IView;
import cn.com.elrotor.mobile.local.R;
import cn.com.elrotor.mobile.local.databinding.CityViewBinding;

public class CityView extends LinearLayout implements View.OnClickListener, IView<BaseViewModel> {

    private BaseViewModel data;
    private IActionListener actionListener;

    private CityViewBinding binding;

    public CityView(Context context) {
        super(context);
        // Every constructor ends in initView, so the binding exists before setData is called.
        initView(context);
    }

    public CityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CityView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //绑定布局
        binding = DataBindingUtil.inflate(inflater, R.layout.city_view, this, false);

        addView(binding.getRoot());
        // The click listener is on the inflated root, not on this view, which is why onClick
        // checks the root's ID.
        binding.getRoot().setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The view passed on is this CityView, not the clicked root.
        if (v.getId() == R.id.city_view && actionListener != null && data != null) {
            actionListener.onAction(this, data);
        }
    }

    @Override
    public void setData(BaseViewModel viewModel) {

        // Any model that is not a CityViewModel makes the cast throw; data keeps the uncast
        // reference for onAction.
        CityViewModel cityViewModel = (CityViewModel) viewModel;
        data = viewModel;
        binding.setViewModel(cityViewModel);
        // Applies the binding immediately instead of on the next frame, so a rebound row shows its
        // new city at once.
        binding.executePendingBindings();
    }

    @Override
    public void setActionListener(IActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void setStyle(int style) {

    }
}
