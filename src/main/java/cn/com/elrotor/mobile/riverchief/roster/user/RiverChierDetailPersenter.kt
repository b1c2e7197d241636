/*
 * Connects the detail screen to RiverChiefUserModel. Each loadUsers call passes the filters and
 * page index to the model with a callback. The callback sends success to showUsers, failure to
 * showError3, no data to showEmpty3 and no more to showNoMore. Each of these branches then calls
 * hideLoading, which ends the view's refresh or load-more indicator; onFinish does nothing.
 */
package cn.com.elrotor.mobile.riverchief.roster.user

import cn.com.elrotor.mobile.base.model.BaseListCallbackInterface
import cn.com.elrotor.mobile.base.presenter.BasePresenter
import cn.com.elrotor.mobile.riverchief.roster.user.bean.RiverChiefUserPackage

class RiverChierDetailPersenter : BasePresenter<ReverChierContact.View>, ReverChierContact.Presenter {
    var model: RiverChiefUserModel? = null


    constructor(view: ReverChierContact.View) : super() {
        // The view is attached in the constructor, before any loadUsers call can come back with a
        // result.
        attachView(view)

        model = RiverChiefUserModel()
    }

    override fun loadUsers(username: String, adname: String, rivername: String, areacode: String, pageIndex: Int) {
       model?.loadUsers(username, adname, rivername, areacode, pageIndex, object : BaseListCallbackInterface<RiverChiefUserPackage> {
           override fun onSuccess(t: RiverChiefUserPackage?) {
               handleSuccess(t)
           }

           override fun onNoData() {
               view?.showEmpty3()
               view?.hideLoading()
           }

           override fun onNoMore() {
               view?.showNoMore()
               view?.hideLoading()
           }

           override fun onFailure(t: RiverChiefUserPackage?) {
               handleFailure(t)
           }

           override fun onFinish() {

           }

           fun handleSuccess(rcup: RiverChiefUserPackage?) {
               // Only the package's data list reaches the view; showUsers then appends it or
               // replaces the rows, depending on the view's page index.
               view?.showUsers(rcup?.data)
               view?.hideLoading()

           }

           fun handleFailure(rcup: RiverChiefUserPackage?) {
               view?.showError3(rcup?.message)
               view?.hideLoading()
           }

       })


    }


    /**
     * Besides detaching the view, this destroys the model.
     */
    override fun detachView() {
        super.detachView()
        model?.destroy()
    }

}
