/*
 * Loads the hot topic list, turns each NewsListBean item into a HotTopicViewModel held in topics,
 * and keeps a JSON copy in preferences. loadHotTopics starts the network request and then, if
 * topics is still empty, fills it from that copy and reports success right away. The caller may
 * therefore see onSuccess twice, once from the cache and once from the network, and should read
 * the data through getTopics after each.
 */
package cn.com.elrotor.mobile.topic.home.model;

import android.text.TextUtils;

import cn.com.elrotor.mobile.base.customview.BaseViewModel;
import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.preferencefile.PreferencesUtil;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.topic.api.TopicApi;
import cn.com.elrotor.mobile.topic.home.views.hottopic.HotTopicViewModel;
import cn.com.elrotor.mobile.xhnnews.api.beans.NewsListBean;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class HotTopicModel extends BaseModel {

    private static final String FILE_NAME_KEY = "hot_topic_file_name";
    private List<BaseViewModel> topics = new ArrayList<>();

    public List<BaseViewModel> getTopics() {
        return topics;
    }

    public void loadHotTopics(BaseCallbackInterface callback){
        TopicApi.getHotTopics(new NetworkObserver<NewsListBean>(this) {
            @Override
            public void onResult(NewsListBean result) {
                // Clearing first makes the network result replace the cached or previous list
                // rather than add to it.
                topics.clear();
                for(NewsListBean.NewsItem item: result.data.value){
                    HotTopicViewModel topicViewModel = new HotTopicViewModel();
                    topicViewModel.imageUrl = item.pic;
                    topicViewModel.title = item.title;
                    topicViewModel.subTitle = item.introduction;
                    topicViewModel.topicId = item.iD;
                    topicViewModel.url = item.url;
                    topics.add(topicViewModel);
                }
                // The whole converted list is stored, so the cache read below can decode it
                // straight back into HotTopicViewModel objects.
                PreferencesUtil.getInstance().setString(FILE_NAME_KEY, GsonUtils.toJson(topics));
                callback.onSuccess(true);
            }

            @Override
            public void onBeanResult(BaseBean bean) {
                // Failure only reports; topics keeps whatever it held, including entries taken
                // from the cache.
                callback.onFailure(false);
            }

            @Override
            public void onFinished() {

            }
        });
        // Fall back to the cached topics while nothing has been loaded yet
        if (topics.size() == 0){
            String topicString = PreferencesUtil.getInstance().getString(FILE_NAME_KEY);
            if (!TextUtils.isEmpty(topicString)) {
                // The decoded list replaces the field object, so a list taken earlier from
                // getTopics does not show later network results.
                List tempVlues = (List) GsonUtils.fromLocalJson(topicString, new TypeToken<List<HotTopicViewModel>>() {}.getType());
                if (tempVlues != null) {
                    topics = tempVlues;
                }
                // Success is reported whenever the stored string is non-empty, even if decoding
                // returned null and topics stayed empty.
                callback.onSuccess(true);
            }
        }
    }
}
