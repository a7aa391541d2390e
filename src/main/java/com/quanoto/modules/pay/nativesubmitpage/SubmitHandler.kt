/*
 * Routes the order-submission page's address, coupon and red packet actions to their pages or
 * dialogs and sends the outcomes back through a ResultCallback2. Address pages open for a result
 * with request codes 1 and 2, and each result handler checks its code before reading the contact
 * extra. The coupon flow keeps its controller in the shared couponDialog field, so
 * showCouponDialog with operation 0 has to run before operation 1 or onCouponDialogResult can
 * reach a controller. The red packet dialog shares a one-element status array between its checkbox
 * listener and its dismiss handler.
 */
package com.quanoto.modules.pay.nativesubmitpage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.CompoundButton

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.quanoto.coupon.model.CouponModelNew
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderFormView
import com.quanoto.modules.pay.nativesubmitpage.model.trade.TradeCouponViewModel
import com.quanoto.modules.pay.widget.RedPackageHolder
import com.quanoto.modules.pay.widget.RedPackageView
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction

import app.coupon.dialog.CouponDialogController
import app.coupon.dialog.CouponDialogView
import dialog.BaseDialog
import app.log.KLog
import router.RouteRequest
import router.RouterInitializer
import account.ServiceRegistry
import app.util.ObjectUtils

object SubmitHandler {
    /**
     * Holds the controller from the latest showCouponDialog call with operation 0; it stays null
     * until then, and every later coupon call on it is skipped while it is null.
     */
    @JvmField
    var couponDialog: CouponDialogController? = null

    /**
     * Request code 1 is the one openAddressPicker passes to forResult. A cancelled result or a
     * missing intent leaves the callback uncalled, and a missing extra is reported as an empty
     * string.
     */
    fun onContactPicked(callback: ResultCallback2?, requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && intent != null) {
            val result = HashMap<String, Any?>()
            // Flutter pages return their result under "_flutter_result_"
            if (intent.extras?.containsKey("_flutter_result_") == true) {
                result["contact"] = intent.getSerializableExtra("_flutter_result_") ?: ""
            } else {
                result["contact"] = intent.getSerializableExtra("contact") ?: ""
            }
            callback?.invoke(result)
        }
    }

    /**
     * Matches request code 2 from openNewAddressPage and also needs a non-null callback. A Flutter
     * result is read as a map, and only its contactList entry is passed on.
     */
    fun onNewAddressResult(callback: ResultCallback2?, requestCode: Int, resultCode: Int, intent: Intent?) {
        if (requestCode == 2 && resultCode == Activity.RESULT_OK && intent != null && callback != null) {
            val result = HashMap<String, Any?>()
            if (intent.extras?.containsKey("_flutter_result_") == true) {
                val contact = intent.getSerializableExtra("_flutter_result_") as HashMap<*, *>
                result["contact"] = contact["contactList"]
            } else {
                result["contact"] = intent.getSerializableExtra("contact")
            }
            callback.invoke(result)
        }
    }

    /**
     * Type 1 hands the array to onConfirm. Type 2 invokes the callback and selects position 2, and
     * any other type invokes it and selects position 3. With a null cmn, only the logging runs.
     */
    fun onCouponButtonClick(cmn: CouponModelNew?, callback: ResultCallback2?, array: JSONArray, type: Int) {
        KLog.debug("SubmitEventHandler", "KlButtonClickEvent", "buttonType:$type")
        for (obj in array) {
            KLog.debug("SubmitEventHandler", "KlButtonClickEvent", "param---${obj?.toString()}")
        }
        if (cmn != null) {
            when (type) {
                1 -> {
                    callback?.onConfirm(array)
                }
                2 -> {
                    callback?.invoke(array)
                    couponDialog?.setSelectedPosition(2)
                }
                else -> {
                    callback?.invoke(array)
                    couponDialog?.setSelectedPosition(3)
                }
            }
        }
    }

    /**
     * Reports the checkbox state kept in status[0]. For example, a red packet opened with status 1
     * and then unchecked reports 0. An empty array reports nothing.
     */
    fun onRedPacketDismissed(callback: ResultCallback2?, status: IntArray, dialog: BaseDialog) {
        val result = status
        if (callback != null && ObjectUtils.notEmpty(result)) {
            callback.invoke(status[0])
        }
    }

    /**
     * The default contact goes both as a native extra and, by id string, inside the JSON params
     * that a Flutter page reads; without a contact, addressId is null.
     */
    fun openAddressPicker(context: Context, item: AppOrderFormView?, callback: ResultCallback2?) {
        val contact = item?.contactModel?.defaultContact
        val params = JSONObject()
        params["addressId"] = contact?.id?.toString()
        params["from"] = "0"
        RouterInitializer.createRouter(context)
            .to("addressListPage")
            .putExtra<RouteRequest>("contact", contact)
            .putExtra<RouteRequest>("from", 0)
            .putExtra<RouteRequest>("flutterRouterParamsJsonMap", params.toJSONString())
            .forResult(1) { requestCode, resultCode, data ->
                onContactPicked(callback, requestCode, resultCode, data)
            }
    }

    /**
     * The default contact is sent as extra only when isJapan is false, and openAddressComp is
     * added only when isDuty is true.
     */
    fun openNewAddressPage(context: Context?, item: AppOrderFormView?, isJapan: Boolean, isDuty: Boolean, callback: ResultCallback2?) {
        val params = JSONObject()
        params["from"] = "2"
        if (!isJapan) {
            val contact = item?.contactModel?.defaultContact
            if (contact != null) {
                params["extra"] = contact
            }
        }
        if (isDuty) {
            params["openAddressComp"] = isDuty
        }
        params["pageType"] = "1"
        RouterInitializer.createRouter(context)
            .to("newAddressPage")
            .putExtra<RouteRequest>("from", "2")
            .putExtra<RouteRequest>("hasDefaultAddress", false)
            .putExtra<RouteRequest>("flutterRouterParamsJsonMap", params.toJSONString())
            .forResult(2) { requestCode, resultCode, data ->
                onNewAddressResult(callback, requestCode, resultCode, data)
            }
    }

    /**
     * Nests the model as {"orderForm": {"couponModel": model}}; nothing happens when
     * PermissionUtils.couponRouter is null.
     */
    fun openCouponPage(context: Context, model: TradeCouponViewModel, callback: ResultCallback2?) {
        val couponObject = JSONObject()
        couponObject["couponModel"] = model
        val couponModel = JSONObject()
        couponModel["orderForm"] = couponObject
        PermissionUtils.couponRouter?.route(context, couponModel, callback)
    }

    /**
     * The goods coupon model is serialized to JSON and parsed back as CouponModelNew to convert
     * between the two types. Operation 0 creates and wires a new controller, records an open event
     * and refreshes it. Operation 1 only applies the coupons on the controller already stored, and
     * other values do nothing.
     */
    fun showCouponDialog(context: Context, item: AppOrderFormView?, operation: Int, resultCallback: ResultCallback2?) {
        val shopCouponDx = item?.shopCouponDx
        val normalCouponDx = item?.normalCouponDx
        val goodsCouponModel = item?.goodsCouponModel ?: return
        val jsonString = JSON.toJSONString(goodsCouponModel)
        val cmn = JSON.parseObject(jsonString, CouponModelNew::class.java)
        if (cmn != null && operation == 0) {
            couponDialog = ServiceRegistry.getService(CouponDialogView::class.java)
                .createController(context, R.style.dx_preview_dialog_style_1)
            couponDialog?.dismiss()
            couponDialog?.setDismissListener{
                onCouponDialogResult(resultCallback, it)
            }
            couponDialog?.confirmCoupon(shopCouponDx, normalCouponDx, cmn) { array, type ->
                onCouponButtonClick(cmn, resultCallback, array, type)
            }
            val action = UTClickAction().startBuild()
                .buildUTBlock("coupon_floating_layer")
                .builderUTPosition("open")
                .commit()
            TrackHelper.trackAction(context, action)
            couponDialog?.refresh()
        }
        if (cmn != null && operation == 1) {
            couponDialog?.applyCoupon(shopCouponDx, normalCouponDx, cmn)
        }
    }

    /**
     * status[0] starts at 1 only when redPacketStatus is exactly 1; null or any other value gives
     * 0. The same array goes to the listener, which updates it, and to the dismiss handler, which
     * reads it.
     */
    fun showRedPacketDialog(context: Context, item: AppOrderFormView?, callback: ResultCallback2?) {
        val appOrderRedPacket = item?.appOrderRedPacket ?: return
        val status = intArrayOf(0)
        val redPacketStatus = appOrderRedPacket.redPacketStatus
        status[0] = if (redPacketStatus != null && redPacketStatus == 1) 1 else 0
        val redPackageHolder = RedPackageHolder(context, R.style.dx_preview_dialog_style_1)
        redPackageHolder.bindRedPackage(appOrderRedPacket, RedPacketListener(callback, redPackageHolder, status))
        redPackageHolder.dismissListener = BaseDialog.DismissListener {
            onRedPacketDismissed(callback, status, redPackageHolder)
        }
        redPackageHolder.show()
    }

    /**
     * Only Activity.RESULT_OK passes the selected coupons on; they may be null when no controller
     * is stored.
     */
    fun onCouponDialogResult(callback: ResultCallback2?, result: Int) {
        if (result == Activity.RESULT_OK && callback != null) {
            val coupons = couponDialog?.getSelectedCoupons()
            callback.invoke(coupons)
        }
    }

    /**
     * close reports 1 for receive and 0 otherwise, then dismisses the holder, while checkbox
     * changes are written into the shared status array.
     */
    class RedPacketListener(
        private val callback: ResultCallback2?,
        private val redPackage: RedPackageHolder,
        private val redPacketStatus: IntArray
    ) : RedPackageView.RedPackageCloseListener {

        override fun close(receive: Boolean) {
            val receiveValue = if (receive) 1 else 0
            callback?.invoke(receiveValue)
            redPackage.dismiss()
        }

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            if (ObjectUtils.notEmpty(redPacketStatus)) {
                val check = if (isChecked) 1 else 0
                redPacketStatus[0] = check
            }
        }
    }
}
