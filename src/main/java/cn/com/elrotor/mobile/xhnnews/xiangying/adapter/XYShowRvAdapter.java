/*
 * Binds show-list rows with the `BaseQuickAdapter` helper. The `isAtlas` code decides whether the
 * views-and-likes footer and the play icon appear, and the like icon reflects
 * `XiangYingShowMode.isZan` for the item's ID. Taps on the like area are registered as child
 * clicks for the host to handle. The two update methods patch one on-screen row through a fresh
 * holder instead of rebinding the whole list.
 */
package cn.com.elrotor.mobile.xhnnews.xiangying.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.Tools;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangying.bean.XiangYingShowBean;
import cn.com.elrotor.mobile.xhnnews.xiangying.model.XiangYingShowMode;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 相应的show 列表adapter
 */

public class XYShowRvAdapter extends BaseQuickAdapter<XiangYingShowBean.XYShowDataBean.XYShowValue, BaseViewHolder> {

    public XYShowRvAdapter(int layoutResId, List<XiangYingShowBean.XYShowDataBean.XYShowValue> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XiangYingShowBean.XYShowDataBean.XYShowValue item) {
        helper.setText(R.id.xiangying_show_item_title, item.getTitle());


        // `isAtlas` must be a numeric string; `parseInt` throws on null or non-digit text.
        int isAtlas = Integer.parseInt(item.getIsAtlas());

        // In this helper, `setGone(id, false)` hides a view and `true` shows it, so codes 1, 3, 6
        // and 7 have no footer.
        if (isAtlas == 1 || isAtlas == 6 || isAtlas == 7 || isAtlas == 3) {
            helper.setGone(R.id.xiangying_show_item_bottom_divider, false);
            helper.setGone(R.id.xiangying_show_item_bottom, false);
        } else {

            helper.setGone(R.id.xiangying_show_item_bottom_divider, true);
            helper.setGone(R.id.xiangying_show_item_bottom, true);
            helper.setText(R.id.xiangying_show_item_views, item.getVhits());
            helper.setText(R.id.xiangying_show_item_zan, item.getSupport());
            // The item ID must also parse as an integer; the liked state is looked up by that ID.
            boolean isSubmitPraise = XiangYingShowMode.Companion.isZan(mContext, Integer.valueOf(item.getID()));
            if (isSubmitPraise) {
                helper.setImageResource(R.id.xiangying_show_item_zan_img, R.mipmap.icon_xw_zan_focus);
            } else {
                helper.setImageResource(R.id.xiangying_show_item_zan_img, R.mipmap.icon_xw_zan_normal);
            }

            // Only code 14 shows the play overlay on the image.
            if (isAtlas == 14) {
                helper.setGone(R.id.iv_video_play, true);
            } else {
                helper.setGone(R.id.iv_video_play, false);
            }
        }

        // Registered as a child click, so taps on the like area reach the adapter's
        // item-child-click listener rather than the row click.
        helper.addOnClickListener(R.id.xiangying_show_item_zan_ll);

        CommonTools.loadImage(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.xiangying_show_item_iv), R.mipmap.default_pic_bigimg, R.mipmap.default_pic_bigimg);
    }

    /**
     * 更新浏览量
     *
     * @param vhits 浏览量
     */
    public void updateViews(int position, String vhits, View item) {
        // This increments the `vhits` passed in, not the stored value: "41" becomes "42", which is
        // written into `mData` at `position` and shown. It acts only when the text is numeric and
        // the footer is visible, meaning `isAtlas` was not 1, 3, 6 or 7. `position` must index
        // `mData` directly.
        if (item == null) {
            return;
        }
        boolean b = Tools.isNumber(vhits);
        BaseViewHolder helper = createBaseViewHolder(item);
        RelativeLayout bottomLayout = (RelativeLayout) item.findViewById(R.id.xiangying_show_item_bottom);
        if (b && item != null && bottomLayout.getVisibility() == View.VISIBLE) {
            long l = Long.valueOf(vhits);
            String newVhits = String.valueOf(l + 1);
            mData.get(position).setVhits(newVhits);
            helper.setText(R.id.xiangying_show_item_views, newVhits);
        }
    }

    /**
     * 更新点赞数
     */
    public void updateSupport(String support, View item) {
        // Only the row view changes: the count text and the liked icon. The bean in `mData` is
        // left as it was.
        if (!TextUtils.isEmpty(support) && item != null) {
            BaseViewHolder helper = createBaseViewHolder(item);
            helper.setText(R.id.xiangying_show_item_zan, support);
            helper.setImageResource(R.id.xiangying_show_item_zan_img, R.mipmap.icon_xw_zan_focus);
        }
    }
}
