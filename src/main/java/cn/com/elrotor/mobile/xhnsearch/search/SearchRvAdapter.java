/*
 * Binds search results to list rows, reading one of three record classes chosen by listType, which
 * is fixed at construction: News_list for 0 and 3, XW_list for 1, Wenzheng_item for 2. Every type
 * fills the same three views with a title, a column name and a date. The title also gets the first
 * occurrence of keyword shown in red.
 */
package cn.com.elrotor.mobile.xhnsearch.search;

import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import cn.com.elrotor.mobile.base.util.DateUtil;
import cn.com.elrotor.mobile.xhnnews.newslist.db.News_list;
import cn.com.elrotor.mobile.xhnnews.xiangwen.db.XW_list;
import cn.com.elrotor.mobile.xhnsearch.R;
import cn.com.elrotor.mobile.zhengwu.db.table.Wenzheng_item;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchRvAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    private int listType;//新闻，乡问，政务列表类型
    private String keyword = "";

    /**
     * Items in data must be of the class that listType selects, otherwise the cast in convert
     * throws ClassCastException.
     */
    public SearchRvAdapter(int layoutId, List data, int listType, String keyword) {
        super(layoutId, data);
        this.listType = listType;
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object object) {
        switch (listType) {
            case 0:
            case 3:
                News_list newsInfo = (News_list) object;
                if (newsInfo != null) {
                    String title = newsInfo.title;
                    String columnName = newsInfo.ClassCn;
                    // Only news dates are turned into a relative time here; the other types show
                    // the date string from their record as is.
                    String date = DateUtil.getTimeAgo(newsInfo.PublishTime);
                    setHighlightedText((TextView) helper.getView(R.id.search_list_title), title);
                    helper.setText(R.id.search_list_class_cn, columnName);
                    helper.setText(R.id.search_list_date, date);
                }
                break;
            case 1:
                XW_list xwInfo = (XW_list) object;
                if (xwInfo != null) {
                    String title = xwInfo.getTitle();
                    String columnName = xwInfo.getCat_name();
                    String date = xwInfo.getFormat_time();
                    setHighlightedText((TextView) helper.getView(R.id.search_list_title), title);
                    helper.setText(R.id.search_list_class_cn, columnName);
                    helper.setText(R.id.search_list_date, date);
                }
                break;
            case 2:
                Wenzheng_item wzInfo = (Wenzheng_item) object;
                if (wzInfo != null) {
                    String title = wzInfo.getTitle();
                    // For this type the middle view shows the type id rather than a readable
                    // column name.
                    String columnName = wzInfo.getType_id();
                    String date = wzInfo.getUpdate_time();
                    setHighlightedText((TextView) helper.getView(R.id.search_list_title), title);
                    helper.setText(R.id.search_list_class_cn, columnName);
                    helper.setText(R.id.search_list_date, date);
                }
                break;
            // Any other listType sets nothing, so a recycled row keeps its previous texts.
            default:
                break;
        }
    }

    /**
     * 搜索标题标红
     */
    private void setHighlightedText(TextView tv, String text) {
        // For an empty title or a missing view nothing is set, so a reused row keeps showing its
        // old title.
        if ("".equals(text) || tv == null) {
            return;
        }
        // Only the first, case-sensitive match is marked. An empty keyword gives start 0 and end
        // 0, so the whole title is grey with no red part.
        int start = text.indexOf(keyword, 0);
        if (start >= 0) {
            int end = start + keyword.length();
            // Example: title "ab新闻cd" with keyword "新闻" gives start 2 and end 4, so "ab" and "cd"
            // are grey and "新闻" is red.
            Spanned tmp = Html.fromHtml("<font color=\"#5a5a5a\">" + text.substring(0, start)
                    + "</font><font color=\"#e70012\">" + text.substring(start, end)
                    + "</font><font color=\"#5a5a5a\">" + text.substring(end, text.length()) + "</font>");
            tv.setText(tmp);
        } else {
            tv.setText(text);
            tv.setTextColor(mContext.getResources().getColor(R.color.text_normal));
        }
    }

    /**
     * Only rows bound after this call use the new keyword; rows already on screen keep the old
     * highlight until they are bound again.
     */
    public void setKeyword(String content) {
        keyword = content;
    }
}
