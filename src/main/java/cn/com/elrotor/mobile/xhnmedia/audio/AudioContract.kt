/*
 * Defines the MVP pair for the audio news screen: the presenter exposes only loadNews, and the
 * view receives the news list, highlight changes, and loading or error states.
 */
package cn.com.elrotor.mobile.xhnmedia.audio

import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface
import cn.com.elrotor.mobile.soundlibrary.entity.TodayNews

interface AudioContract {
    interface View : BaseViewInterface {
        fun showNews(list: List<TodayNews>)

        fun highlightNews(id: String)

        fun showLoadingTips()

        fun showErrorTips(error: String)
    }

    interface Presenter : BasePresenterInterface<View> {
        fun loadNews()
    }
}
