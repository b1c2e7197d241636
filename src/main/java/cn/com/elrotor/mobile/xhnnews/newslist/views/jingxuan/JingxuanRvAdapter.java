/*
 * Binds selected news entries so that the last position acts as a "more" tile. Each earlier item
 * shows its channel name underlined, its title and a cover image. The final item hides the info
 * block and shows a fixed background instead.
 */
package cn.com.elrotor.mobile.xhnnews.newslist.views.jingxuan;

import android.graphics.Paint;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class JingxuanRvAdapter extends BaseQuickAdapter<News_list,BaseViewHolder> {

    public JingxuanRvAdapter(int layoutResId, List<News_list> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, News_list item) {
        // The last layout position is the "more" tile whatever its data; with 5 items, positions 0
        // to 3 are normal and 4 is the tile.
        if (helper.getLayoutPosition() != mData.size() - 1) {
            // Rows are recycled, so the info block must be made visible again after a "more"
            // binding hid it.
            helper.setGone(R.id.jingxuan_info_ll, true);
            TextView channelNameTv = helper.getView(R.id.channel_name_tv);
            channelNameTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            channelNameTv.getPaint().setAntiAlias(true);//抗锯齿
            helper.setText(R.id.channel_name_tv, item.ClassCn);
            helper.setText(R.id.jingxuan_title_tv, item.title);
            // Taps on the column block reach the adapter's child click listener, not the row
            // click.
            helper.addOnClickListener(R.id.jingxuan_column_ll);
            CommonTools.loadImageWithoutCenterCrop(mContext, item.pic, helper.getView(R.id.jingxuan_bg), R.mipmap.default_pic_bigimg, R.mipmap.default_pic_bigimg);
        }else{
            helper.setGone(R.id.jingxuan_info_ll, false);
            helper.setImageResource(R.id.jingxuan_bg, R.mipmap.bg_jingxuan_more);
        }
    }
}
