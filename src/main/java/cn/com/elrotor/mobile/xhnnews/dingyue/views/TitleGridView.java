/*
 * Wraps a titled grid of subscription categories. setData takes a TitleGridViewModel, binds it,
 * writes the title with a channel suffix and gives the grid a new OtherAdapter over the model's
 * items list. Callers reach the grid, its adapter and its item clicks through the accessors, and
 * getAdapter returns null until setData has run.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue.views;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.customview.IActionListener;
import cn.com.elrotor.mobile.base.customview.IView;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.databinding.TitleGridViewBinding;

/**
 * 带标题的GridView视图
 */

public class TitleGridView extends LinearLayout implements IView<BaseViewModel> {
    TitleGridViewBinding binding;
    private Context context;

    public TitleGridView(Context context) {
        super(context);
        init(context);
    }

    public TitleGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TitleGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // Inflated without attaching and then added with addView, so the bound root becomes this
        // layout's only child.
        binding = DataBindingUtil.inflate(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)), R.layout.title_grid_view, this, false);
        // Setting a listener makes the root clickable, so taps on empty space are consumed here
        // instead of reaching parent views.
        binding.getRoot().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        addView(binding.getRoot());
    }

    @Override
    public void setStyle(int style) {

    }

    @Override
    public void setActionListener(IActionListener listener) {

    }

    /**
     * 填充数据
     * 填充GridView的Adapter
     *
     * @param viewModel
     */
    @Override
    public void setData(BaseViewModel viewModel) {
        if (viewModel != null) {
            // Any other BaseViewModel subclass fails this cast.
            TitleGridViewModel model = (TitleGridViewModel) viewModel;
            binding.setViewModel(model);
            binding.executePendingBindings();
            // Set after executePendingBindings, so this text is applied after the binding pass.
            binding.titleText.setText(model.title + BaseApplication.INSTANCE.getString(R.string.channel));//频道显示
            // The adapter keeps a reference to model.items, so adds and removals through it also
            // change the model's list.
            OtherAdapter gridAdapter = new OtherAdapter(context, model.items);
            binding.gridView.setAdapter(gridAdapter);
        }
    }

    public OtherAdapter getAdapter() {
        return (OtherAdapter) binding.gridView.getAdapter();
    }

    public OtherGridView getGridView() {
        return binding.gridView;
    }

    public void setGridItemClickListener(AdapterView.OnItemClickListener listener) {
        binding.gridView.setOnItemClickListener(listener);
    }
}
