/*
 * Fetches a customer-service entrance and a logistics track for one order item and passes each
 * result to the logistics view. Callers fill orderId and goodsId, which readIntent takes from the
 * intent, then call loadServiceData; it does nothing unless both are non-empty. The two requests
 * run independently, so their callbacks may arrive in either order. A successfully fetched
 * entrance is cached and later read by openCustomerService and isVipService.
 */
package app.order2

import account.ServiceRegistry
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.customer.CustomerServiceEntrance
import app.order.view.CustomerLogisticsView
import app.view.presenter.Presenter
import com.quanoto.base.service.customer.CustomerEntrance
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.order.model.logistics.LogisticsModel
import order.logistics.OrderApiClient

class OrderServicePresenter : Presenter<CustomerLogisticsView> {
    private lateinit var mView: CustomerLogisticsView
    var orderId: String = ""
    var goodsId: String = ""
    private var buyType: Int = -1
    /**
     * Null until the entrance fetch succeeds, and it stays null after a failure.
     */
    private var customerEntrance: CustomerEntrance? = null

    override fun attachView(v: CustomerLogisticsView) {
        this.mView = v
    }

    fun isParamsValid(): Boolean {
        return !TextUtils.isEmpty(this.orderId) && !TextUtils.isEmpty(this.goodsId)
    }

    fun loadServiceData() {
        if (!isParamsValid()) return

        ServiceRegistry.getService(CustomerServiceEntrance::class.java)
            .fetchEntrance(7, this.goodsId, this.orderId, object : QuanotoRequestEngine.ResponseCallback<CustomerEntrance> {
                override fun onSuccess2(entrance: CustomerEntrance) {
                    customerEntrance = entrance
                    mView.getCustomEntranceSuccess(entrance)
                }
                override fun onError(code: Int, msg: String, extra: Any?) {
                    mView.getCustomEntranceFailed()
                }
            })

        // Sent with buyType as read from the intent, or -1 if readIntent found no value.
        OrderApiClient.fetchLogisticsTrack(this.goodsId, this.orderId, this.buyType, object : QuanotoRequestEngine.ResponseCallback<LogisticsModel.LogisticsPageModel> {
            override fun onSuccess2(result: LogisticsModel.LogisticsPageModel?) {
                UTTrackHelper.refreshExposure()
                mView.getLogisticsSuccess(result)
            }

            override fun onError(code: Int, msg: String?, extra: Any?) {
                mView.getLogisticsFailed(msg, code)
            }
        })
    }

    /**
     * Missing string extras become empty strings and buyType falls back to -1; the return value
     * tells the caller whether loading can go ahead.
     */
    fun readIntent(intent: Intent): Boolean {
        this.orderId = intent.getStringExtra("orderId") ?: ""
        this.goodsId = intent.getStringExtra("gid") ?: ""
        this.buyType = intent.getIntExtra("buyType", -1)
        return isParamsValid()
    }

    fun isSpecialBuy(): Boolean {
        return this.buyType == 4
    }

    fun openCustomerService() {
        // shopId comes from qiyuDomain only when the cached entrance has selectType 2; with no
        // entrance cached, the card gets a null shopId and merchantId 0.
        val shopId = if (customerEntrance != null && 2 == customerEntrance!!.selectType) customerEntrance!!.qiyuDomain else null
        // mView must also be a Context, or the cast throws ClassCastException.
        ServiceRegistry.getService(CustomerServiceEntrance::class.java)
            .createCardBuilder(mView as Context)
            .sendCard(true)
            .setOrderId(this.orderId).setGorderId(this.goodsId)
            .setFrom(10)
            .setMerchantId(customerEntrance?.merchantId ?: 0)
            .setShopId(shopId)
            .launch()
    }

    fun isVipService(): Boolean {
        // False while no entrance is cached.
        return customerEntrance?.isVipCustomerService == 1
    }
}
