/*
 * topicId and url are never displayed; HotTopicView only sends them as extras to the detail page
 * when the card is tapped.
 */
package cn.com.elrotor.mobile.topic.home.views.hottopic;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.util.NotProguard;

/**
 * One topic of the hot-topic row (CustomHotTopicBinding shows imageUrl, title and subTitle).
 */
@NotProguard
public class HotTopicViewModel extends BaseViewModel {
    public String imageUrl;
    public String title;
    public String subTitle;
    public String topicId;
    public String url;
}
