/*
 * Binds each row of a source list: its name, editor and round avatar, plus a vertical stack of its
 * articles built at bind time. Tapping an article opens WebPageActivity with its url, title and
 * ID. Taps on the two registered child views go to whatever item-child listener the host sets on
 * the adapter.
 */
package cn.com.elrotor.mobile.xhnnews.xhnh;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.util.CircleTransform;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.base.util.DateUtil;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.web.WebPageActivity;
import cn.com.elrotor.mobile.xhnnews.xhnh.bean.ZMT_news_;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FoundReadRvAdapter extends BaseQuickAdapter<ZMT_news_, BaseViewHolder> {

    public FoundReadRvAdapter(int layoutResId, List<ZMT_news_> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ZMT_news_ item) {
        // These registrations route taps on the two child views to the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.fragment_found_read_adapter_item_dyh);
        helper.addOnClickListener(R.id.fragment_found_read_adapter_item_info);
        helper.setText(R.id.fragment_found_read_adapter_item_name, item.title);
        helper.setText(R.id.fragment_found_read_adapter_item_edit, item.editor);
        LinearLayout info_layout = helper.getConvertView().findViewById(R.id.fragment_found_read_adapter_item_info);
        // Rows are recycled, so the container may still hold children from an earlier item. It is
        // emptied on every bind, so a row with no articles shows none.
        info_layout.removeAllViews();
        if (item.article != null && item.article.size() > 0) {
            final List<ZMT_news_> article = item.article;
            for (int i = 0; i < article.size(); i++) {
                final ZMT_news_ item_info = article.get(i);
                // One row view is inflated for each article and appended to info_layout in list
                // order.
                View itemView = View.inflate(mContext, R.layout.item_found_read_layout, null);
                TextView tv_title = itemView.findViewById(R.id.tv_title);
                TextView tv_time = itemView.findViewById(R.id.tv_time);
                tv_title.setText(item_info.title);
                tv_time.setText(DateUtil.getTimeAgo(item_info.addtime));

                // Only the final article hides its divider line, so the stack ends without a
                // trailing separator.
                if (i == article.size() - 1) {
                    itemView.findViewById(R.id.line).setVisibility(View.GONE);
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each listener captures its own final item_info, so every row opens its
                        // own article.
                        Intent intent = new Intent(mContext, WebPageActivity.class);
                        intent.putExtra("url", item_info.url);
                        intent.putExtra("title", item_info.title);
                        intent.putExtra("id", item_info.ID);
                        mContext.startActivity(intent);
                    }
                });

                info_layout.addView(itemView);
            }
        }


        // The avatar is loaded from picurl through CommonTools.loadImage and shaped by
        // CircleTransform.
        CommonTools.loadImage(mContext, item.picurl, (ImageView) helper.getView(R.id.fragment_found_read_adapter_item_head), -1, -1,
                new CircleTransform(mContext));
    }
}
