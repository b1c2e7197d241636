/*
 * Result holder for the hot-news list: BaseBean's status fields plus rows that are already built.
 */
package cn.com.elrotor.mobile.topic.home.tabfragment.hotnews.bean;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.network.BaseBean;

import java.util.List;

/**
 * The hot news of a ranking period: the status of the answer and its items as list view models
 * (TopicHotNewsModel parses the JSON itself).
 */
public class TopicHotNews extends BaseBean {
    /**
     * Null until assigned; rows may be of any BaseViewModel subtype.
     */
    public List<BaseViewModel> viewModels;

    public TopicHotNews(int statecode, int ErrorID, String message) {
        super(statecode, ErrorID, message);
    }
}
