/*
 * Builds a NewsModel from the context and forwards each model result straight to the attached view
 * on the calling thread. A JSONException from parsing propagates to the caller and skips the view
 * update.
 */
package cn.com.elrotor.mobile.xhnnews.main;

import android.content.Context;

import cn.com.elrotor.mobile.base.presenter.BasePresenter;

import org.json.JSONException;

public class NewsPresenter extends BasePresenter<NewsContract.View> implements NewsContract.Presenter{
    private NewsModel model;

    public NewsPresenter(Context context, NewsContract.View view) {
        attachView(view);
        this.model = new NewsModel(context);
    }

    @Override
    public void loadNewsTop() throws JSONException {
        // The model is read again on every call, so the view gets the current cached values.
        view.showNewsTop(model.getNewsTop());
    }

    @Override
    public void loadHuodong() throws JSONException {
        view.showHuodong(model.getHuodong());
    }
}
