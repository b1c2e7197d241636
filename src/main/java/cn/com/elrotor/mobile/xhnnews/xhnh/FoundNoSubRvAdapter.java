/*
 * Binds accounts the user does not follow into rows with the same view ids and behaviour as
 * FoundMySubRvAdapter: title, content and count text, a follow icon chosen by state, a thumbnail
 * with a default image, and a child-click on the follow icon. updateFollowIcon lets a caller
 * change the icon of one shown row after a follow request.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh;

import android.view.View;
import android.widget.ImageView;

import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.XhnhNoFollowBean;

import com.bumptech.glide.RequestManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FoundNoSubRvAdapter extends BaseQuickAdapter<XhnhNoFollowBean.DataBean.XhnhNoFollow, BaseViewHolder> {
    /**
     * Glide request manager supplied by the caller and kept for the adapter's lifetime.
     */
    private com.bumptech.glide.RequestManager glideManager;

    public FoundNoSubRvAdapter(RequestManager glideManager, int layoutResId, List<XhnhNoFollowBean.DataBean.XhnhNoFollow> data) {
        super(layoutResId, data);
        this.glideManager = glideManager;
    }

    @Override
    protected void convert(BaseViewHolder helper, XhnhNoFollowBean.DataBean.XhnhNoFollow item) {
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
        // Makes taps on the follow icon reach the item-child click listener.
        helper.addOnClickListener(R.id.fragment_found_zmt_adapter_item_dy);
    }

    /**
     * Wraps the given view in a fresh holder and sets the follow icon by id, so one row changes
     * without notifying the adapter; a null view does nothing.
     */
    public void updateFollowIcon(View item, int resId) {
        if (item != null) {
            createBaseViewHolder(item).setImageResource(R.id.fragment_found_zmt_adapter_item_dy, resId);
        }
    }
}
