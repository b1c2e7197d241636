/*
 * Binds each leader row of a list: name and summary text, a head image with a default picture, and
 * up to two news titles built as child views inside ll_news. The row area leader_ll is registered
 * as a child click for the adapter's owner to handle, while each news title view handles its own
 * tap by routing to that news item.
 */
package cn.com.elrotor.mobile.xhnnews.xiangzheng.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.router.IntentUtil;
import cn.com.elrotor.mobile.base.util.CommonTools;
import cn.com.elrotor.mobile.xhnnews.R;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;
import cn.com.elrotor.mobile.xhnnews.xiangzheng.db.XZ_leader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LeaderRvAdapter extends BaseQuickAdapter<XZ_leader, BaseViewHolder> {
    public LeaderRvAdapter(int layoutResId, List<XZ_leader> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, XZ_leader item) {
        if (item != null) {
            // The name text comes from getKeyWords; registering leader_ll as a child click sends
            // row taps to the listener set on this adapter.
            helper.setText(R.id.tv_name, item.getKeyWords())
                    .setText(R.id.tv_desc, item.getAbsContent())
                    .addOnClickListener(R.id.leader_ll);
            // The same default head image is passed for both image slots.
            CommonTools.loadImage(
                    mContext,
                    item.getPicUrl(),
                    (ImageView) helper.getView(R.id.iv_leader),
                    R.mipmap.icon_defult_xz_leader_head,
                    R.mipmap.icon_defult_xz_leader_head);
            LinearLayout linearLayout = (LinearLayout) helper.getConvertView().findViewById(R.id.ll_news);
            // Rows are recycled, so this container can still hold title views from an earlier item.
            // It is emptied on every bind, so a leader with a null or empty news list shows none.
            linearLayout.removeAllViews();
            if (item.newsList != null && item.newsList.size() > 0) {
                // Passing the full size cuts longer lists to their first two entries; five news
                // items yield items 0 and 1.
                final List<News_list> newsList = truncateNews(item.newsList, item.newsList.size());
                for (int i = 0; i < newsList.size(); i++) {
                    final News_list news = newsList.get(i);
                    View newsView = View.inflate(mContext, R.layout.item_xz_leader_news, null);
                    TextView tvTitle = (TextView) newsView.findViewById(R.id.tv_title);
                    tvTitle.setText(news.title);
                    // news is final, so each listener routes to its own row's news item rather
                    // than the last one in the loop.
                    newsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtil.startIntent(mContext, news.getRouter());
                            CommonTools.setEnableDelay(v);
                        }
                    });
                    linearLayout.addView(newsView);
                }
            }
        }
    }

    /**
     * 有两条及以下新闻时直接显示所有，若有两条以上，则只显示前两条
     */
    private List<News_list> truncateNews(List<News_list> source, int size) {
        // A new list is returned each time, so the source list is never changed; for size 2 or
        // less it copies every element of source.
        List<News_list> result = new ArrayList<>();
        if (size > 2) {
            result.add(source.get(0));
            result.add(source.get(1));
        } else {
            for (int i = 0; i < source.size(); i++) {
                result.add(source.get(i));
            }
        }
        return result;
    }
}
