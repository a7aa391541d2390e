/*
 * Forwards footprint flag loads and back-icon visibility to the attached view that implements
 * FootprintView. attachView must receive a FootprintView before refreshFootprint or
 * setBackIconVisible run, because both use the lateinit field.
 */
package app.search3

import account.AccountService
import account.FootprintService
import account.ServiceRegistry
import account.BaseView
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.personalcenter.model.FootprintFlag

class FootprintPresenter2 : FootprintPresenter {
    private var detailView: LifecycleView? = null
    private lateinit var mCommonView: FootprintView

    /**
     * One view can pass both checks and fill both fields.
     */
    override fun attachView(v: BaseView) {
        if (v is LifecycleView) {
            detailView = v
        }
        if (v is FootprintView) {
            mCommonView = v
        }
    }

    override fun refreshFootprint() {
        // No request is made when the user is logged out, and a failed load leaves the view
        // unchanged.
        if (ServiceRegistry.getService(AccountService::class.java).isLogin()) {
            ServiceRegistry.getService(FootprintService::class.java).loadFootprintFlags(object : CallbackHolder.Callback2<FootprintFlag> {
                override fun onSuccess(result: FootprintFlag?) {
                    mCommonView.onFootPrintLoaded(result)
                }

                override fun onFail(code: Int, msg: String) {
                }
            })
        }
    }

    override fun setBackIconVisible(visible: Boolean) {
        mCommonView.onShowBackIcon(visible)
    }
}
