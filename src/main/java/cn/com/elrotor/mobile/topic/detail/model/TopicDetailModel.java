/*
 * Fetches a topic's detail through TopicApi and turns a response that has data into a
 * TopicDetailViewModel for the caller. It keeps the raw bean in memory and a JSON copy in shared
 * preferences under one key. The failure path reads that cached copy back and then reports failure
 * with null. onFinished forwards to the caller's onFinish.
 */
package cn.com.elrotor.mobile.topic.detail.model;

import android.text.TextUtils;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.preferencefile.BasicDataPreference;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.topic.api.TopicApi;
import cn.com.elrotor.mobile.topic.detail.TopicDetailViewModel;
import cn.com.elrotor.mobile.topic.detail.bean.TopicDetailBean;

public class TopicDetailModel extends BaseModel {
    /**
     * One key is shared by all topics, so each load that carries data overwrites whichever topic
     * was cached before.
     */
    private static final String PREFERENCE_KEY = "TOPIC_DETAIL_KEY";
    /**
     * Set only when a response carries data; it stays null until the first such load.
     */
    private TopicDetailBean topicDetail;

    public TopicDetailBean getTopicDetail() {
        return topicDetail;
    }

    public void loadTopicDetail(String topicId, BaseCallbackInterface<TopicDetailViewModel> mCallbackInterface) {
        TopicApi.requestTopicDetail(topicId, new NetworkObserver<TopicDetailBean>(this) {
            @Override
            public void onResult(TopicDetailBean bean) {
                // When data is null, nothing is stored and neither onSuccess nor onFailure is
                // called from here.
                if (bean.data != null) {
                    topicDetail = bean;
                    TopicDetailViewModel viewModel = new TopicDetailViewModel();
                    viewModel.description = bean.data.introduction;
                    // An introduction longer than 300 chars keeps its first 300 and gains "...".
                    // For example, 450 chars become 303, while exactly 300 is left untouched.
                    if (viewModel.description != null && viewModel.description.length() > 300) {
                        viewModel.description = viewModel.description.substring(0, 300) + "...";
                    }
                    viewModel.imageUrl = bean.data.pic;
                    viewModel.title = bean.data.title;
                    mCallbackInterface.onSuccess(viewModel);
                    // The cache is written after onSuccess returns, so the callback runs before
                    // the new copy is stored.
                    BasicDataPreference.getInstance().setString(PREFERENCE_KEY, GsonUtils.toJson(bean));
                }
            }

            @Override
            public void onBeanResult(BaseBean bean) {
                String value = BasicDataPreference.getInstance().getString(PREFERENCE_KEY, "");
                if (!TextUtils.isEmpty(value)) {
                    // Rebuilds the last stored bean from JSON and copies statecode, ErrorID and
                    // message from the failed response onto it.
                    TopicDetailBean data = GsonUtils.getLocalGson().fromJson(value, TopicDetailBean.class);
                    if (data != null) {
                        data.statecode = bean.statecode;
                        data.ErrorID = bean.ErrorID;
                        data.message = bean.message;
                    }
                }
                // Failure is reported with null whether or not a cached copy was found or parsed.
                mCallbackInterface.onFailure(null);
            }

            @Override
            public void onFinished() {
                mCallbackInterface.onFinish();
            }
        });
    }
}
