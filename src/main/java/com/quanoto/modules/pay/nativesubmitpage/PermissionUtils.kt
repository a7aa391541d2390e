package com.quanoto.modules.pay.nativesubmitpage

import android.content.Context
import com.alibaba.fastjson.JSONObject

/**
 * Hooks of the order submit page that another module may install: the router for the coupon,
 * invoice-editor and tax-info pages, and the permission handler that the invoice editor needs.
 * Both stay null until something installs them, and the submit page then skips those actions
 * (every caller checks for null first).
 */
object PermissionUtils {

    @JvmStatic
    var couponRouter: CouponRouter? = null

    @JvmStatic
    var permissionHandler: Any? = null

    interface CouponRouter {
        fun route(context: Context, couponModel: JSONObject, callback: ResultCallback2?)

        fun openInvoiceEditor(context: Context, params: JSONObject, callback: ResultCallback2?)

        fun showTaxInfo(context: Context, taxInfo: JSONObject?, callback: ResultCallback2?)
    }
}
