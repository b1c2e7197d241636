/*
 * Binds followed self-media accounts into list rows and lets the activity change one row's follow
 * icon after a follow request. convert fills text, icon and thumbnail from the item and registers
 * the follow icon as a child-click target. updateFollowIcon is later called with the clicked view.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh;

import android.view.View;
import android.widget.ImageView;

import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhFollowBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FoundMySubRvAdapter extends BaseQuickAdapter<XhnhFollowBean.DataBean.XhnhFollow, BaseViewHolder> {
    public FoundMySubRvAdapter(int layoutResId, List<XhnhFollowBean.DataBean.XhnhFollow> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XhnhFollowBean.DataBean.XhnhFollow item) {
        helper.setText(R.id.fragment_found_zmt_adapter_item_title, item.getTitle());
        helper.setText(R.id.fragment_found_zmt_adapter_item_content, item.getContent());
        helper.setText(R.id.activity_found_zmt_adapter_item_hits, item.getCnt());
        int state = item.getState();
        if (state == 1) {
            helper.setImageResource(R.id.fragment_found_zmt_adapter_item_dy, R.mipmap.icon_follow);
        } else if (state == 0) {
            helper.setImageResource(R.id.fragment_found_zmt_adapter_item_dy, R.mipmap.icon_unfollow);
        }
        CommonTools.loadImage(mContext, item.getPicurl(), (ImageView) helper.getView(R.id.fragment_found_zmt_adapter_item_thumb), R.mipmap.icon_zmt_news_defult, R.mipmap.icon_zmt_news_defult);
        // Registering this id routes taps on the icon to the adapter's item-child click listener
        // rather than the row click.
        helper.addOnClickListener(R.id.fragment_found_zmt_adapter_item_dy);
    }

    /**
     * Wraps the given view in a fresh holder and sets the icon by id, so one row changes without
     * notifying the adapter; a null view does nothing.
     */
    public void updateFollowIcon(View item, int resId) {
        if (item != null) {
            createBaseViewHolder(item).setImageResource(R.id.fragment_found_zmt_adapter_item_dy, resId);
        }
    }
}
