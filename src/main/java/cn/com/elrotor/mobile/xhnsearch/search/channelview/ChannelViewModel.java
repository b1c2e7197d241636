/*
 * Plain holder with public fields and no logic.
 */
package cn.com.elrotor.mobile.xhnsearch.search.channelview;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;

/**
 * One subscribable channel in the search page's channel matches (SearchActivity fills id, name,
 * pinyin and keyword; ChannelView opens the column by id and name, search_channel_item shows the
 * name with the keyword highlighted).
 */
public class ChannelViewModel extends BaseViewModel {
    /**
     * Column id used to open the channel, kept as text.
     */
    public String id;
    /**
     * The shown name and the text in which the keyword is highlighted.
     */
    public String name;
    /**
     * Upper-case pinyin of name, built by appending one character at a time.
     */
    public String pinyin = "";
    /**
     * The typed text that matched, highlighted in the name.
     */
    public String keyword;
}
