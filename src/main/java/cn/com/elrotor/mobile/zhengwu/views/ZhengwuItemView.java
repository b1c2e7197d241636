/*
 * Question list row bound through WenzhengListItemBaseBinding to a ZhengWu_itemViewModel.
 * setDataToView sets the model on the binding, then toggles the optional parts. The picture and
 * its card appear only when pics is non-empty, and the location icon only when area_name is
 * non-empty. A status tag appears only when action is non-empty, styled in the app color when the
 * action is exactly "已回复" and in muted colors otherwise. A tap opens ZhengwuWebActivity for the
 * item, passing its wid, title, id and pics.
 */
package cn.com.elrotor.mobile.zhengwu.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.com.elrotor.mobile.network.xhncloud.XhnCloudAPI;
import cn.com.elrotor.mobile.xhnnews.newslist.views.base.BaseNewsListItemView;
import cn.com.elrotor.mobile.zhengwu.R;
import cn.com.elrotor.mobile.zhengwu.databinding.WenzhengListItemBaseBinding;
import cn.com.elrotor.mobile.zhengwu.minshengpingtai.ZhengwuWebActivity;

@SuppressLint("ViewConstructor")
public class ZhengwuItemView extends BaseNewsListItemView<WenzhengListItemBaseBinding, ZhengWu_itemViewModel> {

    private Context context;

    public ZhengwuItemView(Context context, boolean isDisplayInList) {
        super(context, isDisplayInList);
        this.context = context;
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.wenzheng_list_item_base;
    }

    @Override
    public void setDataToView(ZhengWu_itemViewModel viewModel) {
        getDataBinding().setViewModel(viewModel);

        // The picture view and its card are toggled together, so an item without pics leaves no
        // empty card frame behind.
        if (TextUtils.isEmpty(viewModel.getPics())) {
            getDataBinding().picView.setVisibility(GONE);
            getDataBinding().cardView.setVisibility(GONE);
        } else {
            getDataBinding().picView.setVisibility(VISIBLE);
            getDataBinding().cardView.setVisibility(VISIBLE);
        }

        // Only the location icon is toggled here; the area text itself comes from the data
        // binding.
        if (TextUtils.isEmpty(viewModel.getArea_name())) {
            getDataBinding().locationImage.setVisibility(GONE);
        } else {
            getDataBinding().locationImage.setVisibility(VISIBLE);
        }

        String action = viewModel.getAction();
        if (TextUtils.isEmpty(action)) {
            getDataBinding().actionView.setVisibility(GONE);
        } else {
            getDataBinding().actionView.setVisibility(VISIBLE);
            // Matching is by exact string: any other non-empty value, including one with extra
            // spaces, gets the "off" styling. equals is safe here because empty or null actions
            // were already handled above.
            if (action.equals("已回复")) {
                getDataBinding().actionView.setTextColor(context.getResources().getColor(R.color.appColor));
                getDataBinding().actionView.setBackground(context.getResources().getDrawable(R.drawable.tiwen_tag_bg_on));
            } else {
                getDataBinding().actionView.setTextColor(context.getResources().getColor(R.color.xiangzheng3));
                getDataBinding().actionView.setBackground(context.getResources().getDrawable(R.drawable.tiwen_tag_bg_off));
            }
        }
    }

    @Override
    public void onRootClick(View view) {
        Intent intent = new Intent(context, ZhengwuWebActivity.class);
        // The "[wid]" placeholder in the content URL is replaced with the item's wid, so a null
        // wid would throw here before the activity starts.
        intent.putExtra("url", XhnCloudAPI.wenContentUrl.replace("[wid]", getViewModel().getWid()));
        intent.putExtra("wid", getViewModel().getWid());
        intent.putExtra("title", getViewModel().getTitle());
        intent.putExtra("id", getViewModel().getId());
        intent.putExtra("img", getViewModel().getPics());
        context.startActivity(intent);
    }
}
