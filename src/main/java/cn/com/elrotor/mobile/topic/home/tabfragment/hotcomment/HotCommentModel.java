/*
 * Fetches hot comments for an interval and caches the last non-empty response as JSON under the
 * prefix plus the interval, so each interval has its own entry. On success the caller gets the
 * network result. On failure it gets the cached copy carrying the failed response's state code,
 * error id and message, or a HotComment built from the failure when nothing is cached. onFinished
 * is forwarded as onFinish.
 */
package cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment;

import android.text.TextUtils;

import cn.com.elrotor.mobile.base.model.BaseCallbackInterface;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.preferencefile.BasicDataPreference;
import cn.com.elrotor.mobile.base.util.GsonUtils;
import cn.com.elrotor.mobile.network.BaseBean;
import cn.com.elrotor.mobile.network.NetworkObserver;
import cn.com.elrotor.mobile.topic.api.TopicApi;
import cn.com.elrotor.mobile.topic.home.tabfragment.hotcomment.bean.HotComment;

public class HotCommentModel extends BaseModel {

    private static final String KEY_PREFIX = "TOPIC_HOTS_COMMENT_KEY";

    public void loadComments(int interval,BaseCallbackInterface<HotComment> callback) {
        TopicApi.getHotComments(interval,
                new NetworkObserver<HotComment>(this) {
                    @Override
                    public void onResult(HotComment result) {
                        // An empty result reaches onSuccess too, so the caller can show its empty
                        // state.
                        callback.onSuccess(result);
                        // Only non-empty lists are stored, so an empty answer never overwrites a
                        // useful copy; for example interval 1 writes the key
                        // TOPIC_HOTS_COMMENT_KEY1.
                        if (result.data.value.size() > 0) {
                            BasicDataPreference.getInstance().setString(KEY_PREFIX + interval, GsonUtils.toJson(result));
                        }
                    }

                    @Override
                    public void onBeanResult(BaseBean bean) {
                        // Prefer the cached comments, carrying over the error state of the response
                        HotComment localComment = null;
                        String value = BasicDataPreference.getInstance().getString(KEY_PREFIX + interval, "");
                        if (!TextUtils.isEmpty(value)) {
                            localComment = GsonUtils.getLocalGson().fromJson(value, HotComment.class);
                            if (localComment != null) {
                                localComment.statecode = bean.statecode;
                                localComment.ErrorID = bean.ErrorID;
                                localComment.message = bean.message;
                            }
                        }
                        // With no usable cache the callback still gets a non-null object, so the
                        // presenter can read its message and data fields directly.
                        if (localComment == null) localComment = new HotComment(bean);
                        callback.onFailure(localComment);
                    }

                    @Override
                    public void onFinished() {
                        callback.onFinish();
                    }
                }
        );
    }

}
