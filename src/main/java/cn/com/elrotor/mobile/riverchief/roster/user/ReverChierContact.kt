/*
 * Defines the contract for the river chief list screen: the presenter takes a paged query of user
 * name, adname, rivername, area code and page index, and answers through showUsers, showError3,
 * showEmpty3 or showNoMore.
 */
package cn.com.elrotor.mobile.riverchief.roster.user

import cn.com.elrotor.mobile.base.presenter.BasePresenterInterface
import cn.com.elrotor.mobile.base.presenter.BaseViewInterface
import cn.com.elrotor.mobile.riverchief.roster.user.bean.RiverChiefUser

interface ReverChierContact {
    interface View : BaseViewInterface {
        fun showUsers(users: MutableList<RiverChiefUser>?)
        fun showError3(message: String?)
        fun showEmpty3()
        fun showNoMore()
    }

    interface Presenter : BasePresenterInterface<ReverChierContact.View> {
        fun loadUsers(username: String, adname: String, rivername: String, areacode: String, pageIndex: Int)

    }
}
