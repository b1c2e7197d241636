/*
 * Base for the topic home pager pages, which lets the pager adapter pass a refresh listener, a new
 * interval type or a reload request to any page without knowing its concrete class.
 */
package cn.com.elrotor.mobile.topic.home.tabfragment;

import cn.com.elrotor.mobile.base.fragment.BaseMvpFragment;
import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface;

public abstract class BaseTopicHomeMvpFragment<T extends BasePresenterInterface> extends BaseMvpFragment<T> {

    protected ITopicFragmentRefresh refreshListener;

    public abstract void setRefreshListener(ITopicFragmentRefresh listener);

    public abstract void setInterval(int intervalType);

    public abstract void reload();
}
