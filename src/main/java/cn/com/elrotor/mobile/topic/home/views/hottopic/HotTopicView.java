/*
 * Card view bound to a HotTopicViewModel. setDataToView hands the model to the generated binding.
 * A tap on the root routes to /xhntopic/detail and passes the model's topicId and url as
 * TopicDetailActivity's extras.
 */
package cn.com.elrotor.mobile.topic.home.views.hottopic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.com.elrotor.mobile.base.customview.BaseViewImpl;
import cn.com.elrotor.mobile.topic.R;
import cn.com.elrotor.mobile.topic.databinding.CustomHotTopicBinding;
import cn.com.elrotor.mobile.topic.detail.TopicDetailActivity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * One card of the hot-topic row: picture, title and summary; a tap opens the topic's page.
 */
@SuppressLint("ViewConstructor")
public class HotTopicView extends BaseViewImpl<CustomHotTopicBinding, HotTopicViewModel> {

    /**
     * parent is the row the card goes into; the card is not attached here.
     */
    public HotTopicView(Context context, ViewGroup parent) {
        super(context, false);
    }

    @Override
    public int setViewLayoutId() {
        return R.layout.custom_hot_topic;
    }

    @Override
    public void setDataToView(HotTopicViewModel viewModel) {
        getDataBinding().setViewModel(viewModel);
    }

    @Override
    public void onRootClick(View view) {
        HotTopicViewModel viewModel = getViewModel();
        // A tap before any model has been set does nothing.
        if (viewModel != null) {
            ARouter.getInstance().build("/xhntopic/detail")
                    .withString(TopicDetailActivity.EXTRA_TOPIC_ID, viewModel.topicId)
                    .withString(TopicDetailActivity.EXTRA_TOPIC_URL, viewModel.url)
                    .navigation();
        }
    }
}
