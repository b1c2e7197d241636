/*
 * Plain holder for a topic's title, id, description and image url.
 */
package cn.com.elrotor.mobile.topic.detail;

import cn.com.elrotor.mobile.base.util.NotProguard;

@NotProguard
public class TopicDetailViewModel {
    public String title;
    public String topicId;
    public String description;
    public String imageUrl;
}
