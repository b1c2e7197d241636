/*
 * List row for one of the user's followed questions, bound through ItemZhengwuHuifuListBinding to
 * a MyWenZhengFollowViewModel. setDataToView puts the model on the binding and shows the picture
 * area only when the model has pics. A tap on the row opens ZhengwuWebActivity with a content URL
 * built from the item's wid, plus the wid, title and pics, taking each value from the model held
 * by the binding.
 */
package cn.com.elrotor.mobile.zhengwu.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;
import cn.com.elrotor.mobile.xhnnews.newslist.views.base.BaseNewsListItemView;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.databinding.ItemZhengwuHuifuListBinding;
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.ZhengwuWebActivity;
import cn.finalteam.toolsfinal.StringUtils;

@SuppressLint("ViewConstructor")
public class MyWenZhengFollowView extends BaseNewsListItemView<ItemZhengwuHuifuListBinding, MyWenZhengFollowViewModel> {

    /**
     * Kept so that onRootClick can build and start the Intent.
     */
    Context context;

    public MyWenZhengFollowView(Context context, boolean isDisplayInList) {
        super(context, isDisplayInList);
        this.context=context;
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.item_zhengwu_huifu_list;
    }

    @Override
    public void setDataToView(MyWenZhengFollowViewModel viewModel) {
        getDataBinding().setViewModel(viewModel);

        // A null or empty pics string hides picView with GONE, so the space is collapsed rather
        // than left blank.
        if(!StringUtils.isEmpty(viewModel.getPics())){
            getDataBinding().picView.setVisibility(VISIBLE);
        }else{
            getDataBinding().picView.setVisibility(GONE);
        }
    }

    @Override
    public void onRootClick(View view) {
        Intent intent = new Intent(context,ZhengwuWebActivity.class);
        // The "[wid]" placeholder in wenContentUrl is replaced with this item's wid; replace
        // throws if getWid returns null.
        intent.putExtra("url", XhnCloudAPI.wenContentUrl.replace("[wid]",getDataBinding().getViewModel().getWid()));
        intent.putExtra("wid", getDataBinding().getViewModel().getWid());
        intent.putExtra("title", getDataBinding().getViewModel().getTitle());
        intent.putExtra("img", getDataBinding().getViewModel().getPics());
        context.startActivity(intent);
    }
}
