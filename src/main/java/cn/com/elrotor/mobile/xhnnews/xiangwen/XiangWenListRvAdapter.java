/*
 * Binds each XW_list row: a thumbnail from the first comma-separated image URL, title, category
 * name, an optional location line and the raw view count that the list screen increments after a
 * tap.
 */
package cn.com.elrotor.mobile.xhnnews.xiangwen;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class XiangWenListRvAdapter extends BaseQuickAdapter<XW_list, BaseViewHolder> {

    public XiangWenListRvAdapter(int layoutResId, List<XW_list> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, XW_list xw_list) {
        String imgs = xw_list.getImgs();
        // setGone with false hides the view; with no images, both the thumbnail and its card are
        // hidden, so the row shows text only.
        if (TextUtils.isEmpty(imgs)) {
            baseViewHolder.setGone(R.id.xiangwen_list_item_thumb, false);
            baseViewHolder.setGone(R.id.xiangwen_list_item_cardview, false);
        } else {
            baseViewHolder.setGone(R.id.xiangwen_list_item_thumb, true);
            baseViewHolder.setGone(R.id.xiangwen_list_item_cardview, true);
            // Only the first URL is shown: "a.jpg,b.jpg" loads a.jpg, with default_pic as
            // placeholder and as error image.
            String[] imgSplited = imgs.split(",");
            if (imgSplited.length >= 1) {
                CommonTools.loadImage(mContext, imgSplited[0], (ImageView) baseViewHolder.getView(R.id.xiangwen_list_item_thumb), R.mipmap.default_pic, R.mipmap.default_pic);
            }
        }
        baseViewHolder.setText(R.id.xiangwen_list_item_title,xw_list.getTitle());
        baseViewHolder.setText(R.id.xiangwen_list_item_type,xw_list.getCat_name());

        String location = xw_list.getLocation();
        // The location view is hidden when location is empty and shown with its text otherwise.
        if (TextUtils.isEmpty(location)) {
            baseViewHolder.setGone(R.id.xiangwen_list_item_location, false);
        } else {
            baseViewHolder.setGone(R.id.xiangwen_list_item_location, true);
            baseViewHolder.setText(R.id.xiangwen_list_item_location,location);
        }
        // The view count is shown as stored, so a non-numeric value appears unchanged.
        baseViewHolder.setText(R.id.xiangwen_list_item_views,xw_list.getViews());
    }


}
