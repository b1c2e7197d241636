/*
 * Pairs a view and a presenter for the top-bar styling and the activity item. The presenter's load
 * methods fetch a bean and pass it to showNewsTop or showHuodong, and may throw JSONException from
 * parsing.
 */
package cn.com.elrotor.mobile.xhnnews.main;

import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface;
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface;
import cn.com.elrotor.mobile.xhnnews.main.bean.Huodong;
import cn.com.elrotor.mobile.xhnnews.main.bean.NewsTop;

import org.json.JSONException;

public interface NewsContract {
    interface View extends BaseViewInterface {
        void showNewsTop(NewsTop newsTop);
        void showHuodong(Huodong huodong);
    }
    interface Presenter extends BasePresenterInterface<View> {
        void loadNewsTop() throws JSONException;
        void loadHuodong() throws JSONException;
    }
}
