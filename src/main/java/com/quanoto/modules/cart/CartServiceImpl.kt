/*
 * Implements CartService mostly by delegating to CartManager. Adding to the cart and batch adding
 * are wrapped in a login check: without a login, the work moves into a verify-result callback that
 * runs it only on RESULT_OK and otherwise passes the result code to the error callback.
 * AmountUpdater posts a new cart amount on EventBus and saves it in preferences; removeItem uses
 * it and then asks the preloaded cart page to refresh.
 */
package com.quanoto.modules.cart

import account.AccountService
import account.ServiceRegistry
import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quanoto.base.msg.QuanotoMessage
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.cart.model.PointIconVo
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.track.BaseAction
import de.greenrobot.event.EventBus
import app.cart2.CartPreload
import app.util.PreferenceUtils
import java.io.Serializable

class CartServiceImpl : CartService {

    override fun <T : Any?> requestData(
        goodsId: Long,
        skuId: String?,
        serverAuth: String?,
        listener: QuanotoRequestEngine.ResponseCallback<T>,
        clazz: Class<T>
    ) {
        CartManager.getSkuProperty(goodsId, skuId, serverAuth, listener, clazz)
    }

    override fun queryParabolaAnim(activity: Activity?, goodsId: Long): CartService.ParabolaResult {
        // The flight runs only while the page that added the goods is still showing.
        return CartService.ParabolaResult(activity != null && !activity.isFinishing)
    }

    override fun getUserId(): Long {
        // Reads the same preference key that AmountUpdater writes, with 0 as the default.
        return PreferenceUtils.getLongWithFallback("spring_cart_amount", 0)
    }

    override fun showPointIcon(context: Context?, vo: PointIconVo?) {
        SaveMoneyPopup(context).show(vo)
    }

    override fun checkout(
        context: Context,
        goodsId: String?,
        skuId: String?,
        count: Int,
        instalment: Int,
        insuranceIdList: MutableList<Int>?,
        action: BaseAction?,
        listener: QuanotoRequestEngine.ResponseCallback<Boolean>?
    ) {
        // Adds to the cart once the login has succeeded
        val resultListener: ((Int, Int, Intent?) -> Unit) = { _, resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                // The lambda captures the checkout arguments, so they reach CartManager unchanged
                // after verification returns.
                CartManager.addToCart(
                    context,
                    goodsId,
                    skuId,
                    count,
                    instalment,
                    insuranceIdList,
                    action,
                    listener
                )
            } else {
                // Any result other than RESULT_OK, including a cancel, is passed on as the error
                // code with a fixed message and no data.
                listener?.onError(resultCode, "登录失败", null)
            }
        }
        // The account service is looked up in the registry again at each use.
        if (!ServiceRegistry.getService(AccountService::class.java).isLogin) {
            ServiceRegistry.getService(AccountService::class.java)
                .startVerify(context, resultListener)
        } else {
            // Already logged in, so the item is added at once with no verification step.
            CartManager.addToCart(
                context,
                goodsId,
                skuId,
                count,
                instalment,
                insuranceIdList,
                action,
                listener
            )
        }

    }

    override fun removeItem(amount: Long) {
        AmountUpdater.updateAmount(amount)
        CartPreload.manager.onPageRefresh()
    }

    override fun saveRecord(
        cartItems: Serializable?,
        uiDataCallBack: CallbackHolder.Callback2<Long>?
    ) {
        // Adds the package once the login has succeeded
        val resultListener: ((Int, Int, Intent?) -> Unit) = { _, resultCode, _ ->
            if (resultCode == Activity.RESULT_OK) {
                // Runs only after a successful verification, with the items captured when
                // saveRecord was called.
                CartManager.addBatch(cartItems, uiDataCallBack)
            } else {
                uiDataCallBack?.onFail(resultCode, "登录失败")
            }
        }
        if (!ServiceRegistry.getService(AccountService::class.java).isLogin) {
            // Unlike checkout, verification is started without a context.
            ServiceRegistry.getService(AccountService::class.java).startVerify(null, resultListener)
        } else {
            CartManager.addBatch(cartItems, uiDataCallBack)
        }
    }


    override fun getModelClass(): Class<*> {
        return CartUltronFragment::class.java
    }

    /**
     * A named companion, so Kotlin callers can use either CartServiceImpl.updateAmount or
     * AmountUpdater.updateAmount.
     */
    companion object AmountUpdater {
        fun updateAmount(amount: Long) {
            val message = QuanotoMessage()
            message.mWhat = 1
            // toInt keeps only the low 32 bits, so 4294967297 becomes 1; the preference below
            // stores the full Long.
            message.mArg1 = amount.toInt()
            EventBus.getDefault().post(message)
            PreferenceUtils.migrateLong("spring_cart_amount", amount)
        }
    }

}
