/*
 * Binds each XW_my_pinglun record to a reply row. The user name and avatar come from the stored
 * user info in SharedPreferencesTools, not from the item, so every row shows the same user, while
 * the time, content and title come from the item.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import android.widget.ImageView;

import cn.com.elrotor.mobile.base.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.base.util.CircleTransform;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.DateUtil;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_my_pinglun;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ReplyFragmentRvAdapter extends BaseQuickAdapter<XW_my_pinglun, BaseViewHolder> {
    public ReplyFragmentRvAdapter(int layoutResId, List<XW_my_pinglun> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XW_my_pinglun item) {
        helper.setText(R.id.lv_Item_UserName, SharedPreferencesTools.getUserInfo(mContext, "username"));
        // getTime is parsed with Long.parseLong, so a null, empty or non-numeric value throws
        // NumberFormatException while the row is bound; the number is then formatted by
        // DateUtil.getTimeAgo.
        helper.setText(R.id.lv_Item_AddTime, DateUtil.getTimeAgo(Long.parseLong(item.getTime())));
        // The avatar URL is the stored "photo" entry, drawn through a CircleTransform, with
        // icon_personal passed in both image slots.
        CommonTools.loadImage(mContext,
                SharedPreferencesTools.getUserInfo(mContext, "photo"),
                (ImageView) helper.getView(R.id.lv_Item_Img),
                R.mipmap.icon_personal, R.mipmap.icon_personal, new CircleTransform(mContext)
        );

        helper.setText(R.id.lv_Item_Content, item.getContent());
        helper.setText(R.id.item_comment_title, item.getTitle());
    }


}
