/*
 * Answers the "klOpenAddressLayer" event in one of two ways. A logged-in user gets an address
 * popup at the bottom of the screen. Otherwise the detail page's fragment is asked to show its own
 * address dialog. Nothing happens while offline.
 */
package app.event.ultron

import android.app.Activity
import android.view.Gravity
import account.AccountService
import account.ServiceRegistry
import app.popup2.AddressPopup
import com.quanoto.common.utils.NetworkUtils
import com.alibaba.android.ultron.event.base.UltronEvent
import com.quanoto.goodsdetail.GoodsDetailActivity
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber

class OpenAddressLayerAction : KLBaseEventSubscriber() {
    override fun onHandleEvent(event: UltronEvent?) {
        val idmEvent = idmEvent
        if (idmEvent != null && event != null) {
            val activity = event.context as? GoodsDetailActivity
            // This is null unless the context is a GoodsDetailActivity whose fragment implements
            // AddressPopup.AddressCallback. In that case the logged-out branch does nothing, and
            // the logged-in branch passes the null on.
            val addressCallback = activity?.fragment as? AddressPopup.AddressCallback
            if (NetworkUtils.isConnected()) {
                val accountService: AccountService = ServiceRegistry.getService(AccountService::class.java)
                if (!accountService.isLogin()) {
                    addressCallback?.let {
                        it.onShowAddressDialog(null)
                    }
                } else {
                    // show() fills the popup first, and it is then anchored to the activity's
                    // decor view. If the context is not an Activity, the popup is never placed
                    // with showAtLocation.
                    val popup = AddressPopup(event.context)
                    // contactId may be absent, in which case show receives null.
                    val contactId = idmEvent.fields?.get("contactId") as String?
                    popup.show(contactId, addressCallback)
                    ((event.context as? Activity)?.window)?.decorView?.let { decorView ->
                        popup.showAtLocation(decorView, Gravity.BOTTOM, 0, 0)
                    }
                }
            }
        }
    }

    override fun getContainerType(): String? {
        return "klOpenAddressLayer"
    }

    companion object
}
