package com.quanoto.modules.pay.nativesubmitpage

import android.content.Context
import app.invoke.ObjectInvoker
import app.log.KLog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.pay.nativesubmitpage.model.BookGroupView
import com.quanoto.modules.pay.nativesubmitpage.model.OrderPreviewResp
import com.quanoto.modules.pay.nativesubmitpage.model.trade.TradeAmountItemView
import com.quanoto.modules.pay.model.SubmitOrderResp

class NativeSubmitViewModel {

    class OrderPreviewCallback(
        private val activity: NativeSubmitActivity,
        private val vm: NativeSubmitViewModel,
        private val consumer: QuanotoRequestEngine.ApiCallback<OrderPreviewResp>?,
    ) : QuanotoRequestEngine.ApiCallback<OrderPreviewResp> {

        override fun onSuccess2(t: OrderPreviewResp) {
            KLog.debug("NativeSubmitModule", "orderPreview", "net success")
            // Loading ends before refresh, push and consumer run, so the indicator is cleared even
            // if one of them throws.
            activity.endLoading()
            vm.refreshOrderPreview(activity, t)
            vm.pushOrderPreviewData(t)
            // The optional consumer is notified only after the view model has taken in the
            // response.
            consumer?.onSuccess2(t)
            if (vm.isFirstRender()) {
                PlaceOrderTracker.trackEvent(
                    activity,
                    vm.buildTrackParams(
                        if (vm.isFirstRender()) "RenderRequestSuccess" else "RefreshRequestSuccess",
                        mapOf("traceId" to t.traceId),
                    )
                )
            }
        }

        override fun onError(errCode: Int, msg: String?, dataObj: Any?) {
            KLog.error(
                "NativeSubmitModule",
                "orderPreview",
                "net error message:$msg errCode:$errCode"
            )
            activity.endLoading()
            vm.showErrorMessage(activity, msg)
            consumer?.onError(errCode, msg, dataObj)
            PlaceOrderTracker.trackEvent(
                activity,
                vm.buildTrackParams(
                    if (vm.isFirstRender()) "RenderRequestFail" else "RefreshRequestFail",
                    mapOf("traceId" to (dataObj as? JSONObject)?.getString("traceId"), "errorCode" to "" + errCode),
                )
            )
        }
    }

    class SubmitOrderCallback(
        private val activity: NativeSubmitActivity,
        private val vm: NativeSubmitViewModel,
    ) : QuanotoRequestEngine.ApiCallback<SubmitOrderResp> {

        override fun onSuccess2(t: SubmitOrderResp) {
            activity.endLoading()
            KLog.debug("NativeSubmitModule", "submitOrder", "net success")
            vm.onSubmitSuccessCallback(activity, t)
            PlaceOrderTracker.trackEvent(
                activity,
                vm.buildTrackParams(
                    "PlaceOrderRequestSuccess",
                    mapOf(
                        "traceId" to t.traceId,
                        "responseData" to JSON.toJSONString(t),
                    ),
                )
            )
        }

        override fun onError(errCode: Int, msg: String?, dataObj: Any?) {
            activity.endLoading()
            KLog.error(
                "NativeSubmitModule",
                "submitOrder",
                "net error message:$msg errCode:$errCode"
            )
            // A dataObj that is not a JSONObject is passed on as null.
            vm.handlePlaceOrderErrorCallback(activity, errCode, msg, dataObj as? JSONObject)
            PlaceOrderTracker.trackEvent(
                activity,
                vm.buildTrackParams(
                    "PlaceOrderRequestSuccess",
                    mapOf("traceId" to (dataObj as? JSONObject)?.getString("traceId"), "errorCode" to "" + errCode),
                )
            )
        }
    }

    class SelectableCallback(
        private val view: TradeAmountItemView,
        private val selectable: Boolean,
    ) : QuanotoRequestEngine.ApiCallback<OrderPreviewResp> {

        override fun onSuccess2(data: OrderPreviewResp) {
        }

        override fun onError(errCode: Int, msg: String?, dataObj: Any?) {
            // Failure restores the selectable state given at construction; success leaves the view
            // unchanged.
            view.setSelectable(selectable)
        }
    }

    class ShowPageCallback(
        private val context: Context,
        private val vm: NativeSubmitViewModel,
    ) : QuanotoRequestEngine.ApiCallback<OrderPreviewResp> {

        /**
         * The coupon dialog opens whether the preview request succeeds or fails.
         */
        override fun onSuccess2(data: OrderPreviewResp) {
            SubmitHandler.showCouponDialog(context, vm.orderForm, 1, null)
        }

        override fun onError(errCode: Int, msg: String?, dataObj: Any?) {
            SubmitHandler.showCouponDialog(context, vm.orderForm, 1, null)
        }
    }

    class GroupSelectCallback(
        private val groupList: List<BookGroupView>?,
        private val groupIndex: Int,
        private val result: Boolean,
    ) : QuanotoRequestEngine.ApiCallback<OrderPreviewResp> {

        override fun onSuccess2(data: OrderPreviewResp) {
        }

        override fun onError(errCode: Int, msg: String?, dataObj: Any?) {
            // On failure the group's selection falls back to 1 when result is true, else 0. A null
            // list skips this, but an index outside the list throws.
            groupList?.get(groupIndex)?.groupServiceView?.setIsSelected(if (result) 1 else 0)
        }
    }

    class ResultHandler(
        private val activity: NativeSubmitActivity,
        private val vm: NativeSubmitViewModel,
        private val errCode: Int,
    ) : ObjectInvoker {

        /**
         * Maps the button code chosen in an error alert to a follow-up action; errCode is kept
         * only so closing the page can be tracked with it.
         */
        override fun invoke(result: Any?) {
            // A result that is not an Int, including null, becomes 0, which matches no branch, so
            // only the checks after the when can still act.
            when (result as? Int ?: 0) {
                1 -> {
                    activity.finish()
                    PlaceOrderTracker.trackEvent(
                        activity,
                        vm.buildTrackParams(
                            "ClosePageByErrorAlert",
                            mapOf(
                                "reason" to "PlaceOrderRequestError",
                                "errorCode" to "$errCode",
                            )
                        )
                    )
                }

                2 -> {
                    // The invoice editor opens only when a permission handler is set; otherwise
                    // result 2 does nothing.
                    if (PermissionUtils.permissionHandler != null) {
                        vm.openInvoiceWithKeyboard(activity, 1)
                    }
                }

                3 -> {
                    // The flag is set before resubmitting so the repeated submit carries it; the
                    // same ordering holds for setSubmitType in results 4 and 8.
                    vm.setSubmitExtra(1)
                    vm.submitOrderFromCallback(activity)
                }

                4 -> {
                    vm.setSubmitType(1)
                    vm.submitOrderFromCallback(activity)
                }

                5 -> {
                    vm.addNewContact(activity)
                }

                6 -> {
                    vm.requestOrderPreview(activity)
                }

                7 -> {
                    vm.submitOrderFromCallback(activity)
                }

                8 -> {
                    vm.setSubmitType(2)
                    vm.submitOrderFromCallback(activity)
                }
            }
            // Results 3 and 7 are handled a second time here.
            if (result == 3) {
                vm.setSubmitExtra(1)
                vm.submitOrderFromCallback(activity)
            }
            if (result == 7) {
                vm.submitOrderFromCallback(activity)
            }
        }
    }
}
