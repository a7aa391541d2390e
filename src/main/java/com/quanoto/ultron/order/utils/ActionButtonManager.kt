/*
 * Maps a numbered order button to its action, starts that action, and then logs one click event
 * for it. Every handler reads the mutable `params` model when it runs, including inside network
 * callbacks. The context also serves as the optional loading host. Server calls go through
 * OrderApi and OrderActions; their callbacks end loading, show toasts or dialogs, and post
 * OrderEventPoster codes so listeners can refresh. Payment and cancel are chained:
 * showRelatedLayer leads to handleResult, which leads to verifyAndPay → showPaymentChoice →
 * onHoneyPayConfirm, or to cancelOrder → cancelOrderFlow. Full payment ends in payAll.
 */
package com.quanoto.ultron.order.utils

import account.ServiceRegistry
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util2.ListUtils
import com.quanoto.R
import com.quanoto.base.service.comment.CommentParam
import com.quanoto.base.service.comment.CommentService
import com.quanoto.base.ui.CodeNumberInputView
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.brick.component.LoadingView2
import com.quanoto.meta.Goods
import com.quanoto.modules.cart.CartService
import com.quanoto.modules.cart.model.LaunchCartModel
import com.quanoto.meta.usercomment.GoodsComment
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.order.model.StatusStatic
import com.quanoto.modules.pay.model.LaunchPayModel
import com.quanoto.modules.track.MonitorAction
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.order.activity.NewLogisticsActivity
import com.quanoto.order.activity.OrderConfirmFloatActivity
import com.quanoto.order.model.AntispamRechargeResult
import com.quanoto.order.model.BatchCartView
import com.quanoto.order.model.BuyAgainInfoModel
import com.quanoto.order.model.CommentImmediateModel
import com.quanoto.order.model.DeliveredCheckModel
import com.quanoto.order.model.DialogModel
import com.quanoto.order.model.OrderCommentModel
import com.quanoto.order.model.OrderHandlerModel
import com.quanoto.order.model.PopupViewModel
import com.quanoto.order.model.UrgeOrderModel
import com.quanoto.order.widget.PushGuideDialog
import com.quanoto.ultron.order.model.ButtonParamsModel
import com.quanoto.ultron.order.model.RelatedLayerModel
import app.dialog.DialogFactory
import app.dialog.DialogFactory2
import app.order.LinkSpanHelper
import app.order.OrderActionListener
import app.order.OrderActions
import app.order.OrderEventPoster
import app.order.OrderViewHelper
import order.logistics.OrderApi
import app.pay.PayLauncher
import router.IntentUtils
import router.RouterInitializer
import router.RouteRequest
import app.util.ActivityStack
import app.util.ObjectUtils
import app.util.ToastUtils

/**
 * `params` is a var, and callbacks read the property when they fire, not when they are created. If
 * it is replaced while a request is pending, the callback acts on the new model.
 */
class ActionButtonManager(val context: Context, var params: ButtonParamsModel) {

    /**
     * Resolved once, at construction. When the context does not implement LoadingView2 this is
     * null, and every showLoadingTranslate/endLoading call below is skipped through the safe call.
     */
    val loadingHost: LoadingView2? = context as? LoadingView2

    /**
     * The `when` both starts the action and yields the tracking position. An unknown `which`
     * yields "" and is still tracked. Case 14 starts nothing and only tracks. Case 20 toasts only
     * when buttonToastText is non-empty; its position is "disable_pay_full" only when
     * depositStatus is 2, and "" otherwise.
     */
    fun onButtonClick(which: Int) {
        // Holds at most three keys: orderId, gOrderId, and buyType for cases 3 and 10.
        val utParams = HashMap<String, String?>(4)
        utParams["orderId"] = params.orderId
        utParams["gOrderId"] = params.gorderId
        val position = when (which) {
            // Related-layer types are not the button numbers: cancel (1) queries layer 2, pay (2)
            // queries layer 1, and full payment (8) uses type 3, which showRelatedLayer maps back
            // to 1.
            1 -> { showRelatedLayer(2); "cancel" }
            2 -> { showRelatedLayer(1); "pay" }
            3 -> {
                // Uses the same rookie-URL emptiness test as openLogistics, so the tracked
                // position matches the page that actually opens: native logistics or the URL.
                val v = if (TextUtils.isEmpty(params.getRookieUrl())) "check_shipping" else "check_shipping_new"
                utParams["buyType"] = params.buyType.toString()
                openLogistics()
                v
            }
            4 -> { urgeOrder(); "push_logistics" }
            5 -> { goToNameIdentify(); "name_identify" }
            6 -> { deleteOrder(); "delete_order" }
            7 -> { payDeposit(); "pay_deposit" }
            8 -> { showRelatedLayer(3); "enable_pay_full" }
            9 -> { urgeOrder(); "push_delivery" }
            10 -> { utParams["buyType"] = params.buyType.toString(); buyAgain(); "buy_again" }
            11 -> { confirmReceiver(); "confirm_received" }
            12 -> { goToEvaluate(); "evaluate" }
            13 -> { goToEvaluateAgain(); "evaluate_append" }
            14 -> "modify_address"
            15 -> { inviteGroupBuyFriend(); "group_buyinvite_friend" }
            16 -> { showGiftCardDetail(); "see_gift_card_code" }
            17 -> { cancelOrder(); "cancel" }
            18 -> { supplementIdentityInfo(); "supplement_identity" }
            19 -> { withdrawOrder(); "withdraw_cancel" }
            20 -> if (!TextUtils.isEmpty(params.buttonToastText)) {
                val v = if (params.depositStatus == 2) "disable_pay_full" else ""
                ToastUtils.showTextToast(params.buttonToastText)
                v
            } else ""
            21 -> { addToCart(); "add_cart" }
            else -> ""
        }
        // Tracking runs after the action has only been started, so asynchronous outcomes such as a
        // failed request never change the logged position.
        val intercept = context
        UTClickAction().startBuild().buildUTBlock("operation_button_area")
            .builderUTPosition(position).buildUTScm(params.utScm)
            .buildUTKeys(utParams).commit()
            .let { action -> TrackHelper.trackAction(intercept, action) }
    }

    /**
     * Does nothing when inconsistentUrl is empty. When the opened page returns, opt type 14 is
     * posted whatever its result code or data.
     */
    private fun goToNameIdentify() {
        if (!TextUtils.isEmpty(params.inconsistentUrl)) {
            RouterInitializer.createRouter(context)
                .url(params.inconsistentUrl)
                .startForResult { _, _, _ -> OrderEventPoster.postOptType(14) }
        }
    }

    /**
     * Same route and return handling as goToNameIdentify, but it also attaches a skip-action
     * tracking extra for "supplement_identity".
     */
    private fun supplementIdentityInfo() {
        if (!TextUtils.isEmpty(params.inconsistentUrl)) {
            RouterInitializer.createRouter(context)
                .url(params.inconsistentUrl)
                .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action",
                    SkipAction().startBuild().buildUTBlock("operation_button_area")
                        .builderUTPosition("supplement_identity")
                        .commit())
                .startForResult { _, _, _ -> OrderEventPoster.postOptType(14) }
        }
    }

    /**
     * Reuses the buy-again endpoint with the current params. A null body is treated as failure and
     * only toasts.
     */
    private fun addToCart() {
        OrderApi.buyAgainByButton(params, params.isVirtualOrder, true,
            object : QuanotoRequestEngine.ResponseCallback<BatchCartView> {
                override fun onResponseSuccess(batchCartView: BatchCartView?) {
                    if (batchCartView == null) {
                        ToastUtils.showTextToast("加入购物车失败")
                        return
                    }
                    ToastUtils.showTextToast("加入购物车成功")
                    val cartService = ServiceRegistry.getService(CartService::class.java)
                    // Hands the cart service the total goods count from the response before the
                    // cart page opens.
                    cartService.removeItem(batchCartView.cartGoodsTotalNum.toLong())
                    // A missing sku list becomes an empty list, so LaunchCartModel never receives
                    // null.
                    val skuIdList = if (batchCartView.skuIdList == null)
                        ArrayList()
                    else batchCartView.skuIdList
                    RouterInitializer.createRouter(context).page("cartPage")
                        .putExtra<RouteRequest>("cart_data", LaunchCartModel(1, skuIdList))
                        .start()
                    // Posted after navigation has been started, on every non-null success.
                    OrderEventPoster.postOptType(17)
                }

                override fun onError(code: Int, msg: String?, data: Any?) {
                    ToastUtils.showTextToast(msg)
                }
            })
    }

    /**
     * A CommentParam is built only for single-item orders. An empty item list gives isSingle false
     * and a null param.
     */
    private fun goToEvaluate() {
        val isSingle = params.orderItemParams.size == 1
        var commentParam: CommentParam? = null
        if (isSingle) {
            // The first item must be a BuyAgainInfoModel; otherwise this cast throws.
            val model = params.orderItemParams[0] as BuyAgainInfoModel
            commentParam = CommentParam(model.goodsId, model.skuId, model.imageUrl, "")
        }
        ServiceRegistry.getService(CommentService::class.java)
            .startComment(context, params.orderId, 2,
                SkipAction().startBuild().buildUTBlock("operation_button_area")
                    .builderUTPosition("evaluate").commit(),
                isSingle, commentParam, 1005, null)
    }

    /**
     * Opens the existing comment detail for the order, with no extra argument, for the
     * append-evaluation button.
     */
    private fun goToEvaluateAgain() {
        ServiceRegistry.getService(CommentService::class.java)
            .openCommentDetail(context, params.orderId, null,
                SkipAction().startBuild().buildUTBlock("operation_button_area")
                    .builderUTPosition("evaluate_append")
                    .commit(), false)
    }

    /**
     * The urge type comes from orderStatus, not from which button (4 or 9) was pressed. Status 1
     * sends type 0, status 2 sends type 1, and any other status returns without a request.
     */
    private fun urgeOrder() {
        val type: Int
        if (1 == params.orderStatus) {
            type = 0
        } else if (2 == params.orderStatus) {
            type = 1
        } else {
            return
        }
        OrderApi.urgeOrder(params.orderId, type, params.gorderId,
            object : QuanotoRequestEngine.ResponseCallback<UrgeOrderModel> {
                override fun onResponseSuccess(model: UrgeOrderModel) {
                    // The confirm dialog with responseInfo is wrapped in a Runnable;
                    // PushGuideDialog decides whether and when it shows.
                    PushGuideDialog.show(context, model.popoutInfo,
                        Runnable {
                            DialogFactory2.createConfirmDialog(context, "", model.responseInfo).show()
                        })
                }

                override fun onError(code: Int, msg: String, data: Any?) {
                    ToastUtils.showTextToast(msg)
                }
            })
    }

    /**
     * Loading is shown before the delivery check and ended on both success and error.
     */
    private fun confirmReceiver() {
        loadingHost?.showLoadingTranslate()
        OrderApi.checkDelivered(params.orderId, object : QuanotoRequestEngine.ResponseCallback<DeliveredCheckModel> {
            override fun onResponseSuccess(model: DeliveredCheckModel) {
                loadingHost?.endLoading()
                // Runs only when the user confirms receipt. It tracks "ok" in a block chosen by
                // delivered == 1, then posts confirmOrder with type=1. ReceiveConfirmCallback
                // handles the outcome.
                val confirmClick: () -> Unit = {
                    UTClickAction().startBuild()
                        .buildUTBlock(if (model.delivered == 1) "secondary_confirm_received_layer" else "not_delivered_layer")
                        .builderUTPosition("ok")
                        .commit()
                        .let { action -> TrackHelper.trackAction(context, action) }
                    val postParams = HashMap<String, String>()
                    postParams["type"] = "1"
                    OrderActions.postButtonOrderAction(context, "/gw/order/confirmOrder", params, postParams, ReceiveConfirmCallback(), loadingHost)
                }
                // The confirm action is the lambda passed here under the order_confirm_receive
                // label. The comm_cancel button set with withPositive only tracks "cancel" and
                // changes nothing.
                DialogFactory.getInstance().createTextDialog(context, model.confirmText, context.getString(R.string.order_confirm_receive), confirmClick)
                    .withPositive(context.getString(R.string.comm_cancel)) {
                        UTClickAction().startBuild()
                            .buildUTBlock(if (model.delivered == 1) "secondary_confirm_received_layer" else "not_delivered_layer")
                            .builderUTPosition("cancel")
                            .commit()
                            .let { action -> TrackHelper.trackAction(context, action) }
                    }
                    .show()
            }

            override fun onError(code: Int, msg: String, data: Any?) {
                loadingHost?.endLoading()
                ToastUtils.showTextToast(msg)
            }
        })
    }

    /**
     * Handles the confirmOrder result. Errors are reported through tip dialogs; success either
     * routes to a group-buy page or offers the comment prompt.
     */
    private inner class ReceiveConfirmCallback : OrderActionListener {

        override fun onEvent(code: Int, msg: String, data: Any?) {
            // Code -90006 gets a toast. Any other negative code shows the server message in a tip
            // dialog, and a non-negative code shows post_success. Both tip paths post code 8 when
            // confirmed.
            if (code == -90006) {
                ToastUtils.showTextToast(context.getString(R.string.order_marketing_enabled))
            } else {
                showTipDialog(if (code < 0) msg else context.getString(R.string.post_success))
            }
        }

        override fun onHandle(onceBusinessTag: StatusStatic, result: OrderHandlerModel) {
            val groupUrl = result.groupBuyConfirmOrderUrl
            // A non-empty group-buy URL takes priority, and the comment prompt is then skipped
            // entirely.
            if (ObjectUtils.notEmpty(groupUrl)) {
                RouterInitializer.createRouter(context)
                    .url(groupUrl)
                    .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action",
                        SkipAction().startBuild().buildUTBlock("operation_button_area")
                            .builderUTPosition("confirm_received").commit())
                    .start()
            } else {
                openOrderComment(params.orderId, params.gorderId)
            }
            // Posted in both branches right after navigation or the comment fetch is started.
            // Listeners therefore hear of the confirmation before any comment data arrives.
            OrderEventPoster.postButtonParams(1, params, onceBusinessTag, -1)
        }
    }

    /**
     * Shows nothing when the model is null or goodsList is empty. Only the first goods entry is
     * used, and it must be an OrderCommentModel.
     */
    private fun openOrderComment(orderId: String?, gorderId: String?) {
        OrderApi.fetchDeliveredComment(orderId, object : CallbackHolder.Callback2<CommentImmediateModel> {
            override fun onSuccess(model: CommentImmediateModel?) {
                if (model == null || ListUtils.isEmptyCollection(model.goodsList)) return
                val commentModel = model.goodsList[0] as OrderCommentModel

                val comment = GoodsComment()
                comment.setSkuId(commentModel.skuId)
                // goodsId is turned into a String because GoodsComment stores it that way here.
                comment.setGoodsId(java.lang.String.valueOf(commentModel.goodsId))
                val goods = Goods()
                goods.setImageUrl(commentModel.pic)
                comment.setGoods(goods)

                RouterInitializer.createRouter(context)
                    .target(OrderConfirmFloatActivity::class.java)
                    .putExtra<RouteRequest>("order_confirm_comment_btn", model.btnText)
                    .putExtra<RouteRequest>("order_confirm_goods_comment", comment)
                    .putExtra<RouteRequest>("order_confirm_order_id", orderId)
                    .putExtra<RouteRequest>("gorderId", gorderId)
                    .putExtra<RouteRequest>("order_goods_id_list", params.getGoodsIdList())
                    .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action",
                        SkipAction().startBuild().buildUTBlock("operation_button_area")
                            .builderUTPosition("confirm_received")
                            .commit())
                    .start()
            }

            // A failure is shown in a tip dialog, which posts code 8 when confirmed.
            override fun onFail(code: Int, msg: String) {
                showTipDialog(msg)
            }
        })
    }

    /**
     * Pays the deposit (depositOrderType 1, request code 303). Every other field matches payAll.
     */
    private fun payDeposit() {
        val model = LaunchPayModel(ArrayList(), 1).apply {
            gorderId = params.gorderId
            depositId = params.depositId.toString()
            depositStatus = params.depositStatus
            specialDomain = params.medicineHKDomain
            from = 0
            depositOrderType = 1
        }
        ServiceRegistry.getService(PayLauncher::class.java)
            .launchPay(context, model, 303, null, object : PayLauncher.PayCallback {
                // When depositStatus is 0 it starts the normal order payment itself and returns
                // true. For any other status it returns false and starts nothing.
                override fun shouldIntercept(): Boolean {
                    if (params.depositStatus == 0) {
                        OrderActions.payOrderByButton(context, params, 0, loadingHost)
                    }
                    return params.depositStatus == 0
                }
            })
    }

    private fun withdrawOrder() {
        // The withdraw request is sent only from the positive button. OrderRefreshCallback then
        // posts code 15 or reports the error.
        DialogFactory2.createCommonDialog2(context, "", context.getString(R.string.order_confirm_withdraw), null, "确认撤销", "取消")
            .setPositiveListener {
                OrderApi.withdrawOrderCancel(params.gorderId, params.orderId, OrderRefreshCallback())
            }
            .show()
    }

    /**
     * Pays the remaining amount (depositOrderType 2, request code -1). It is reached only from
     * handleResult type 3, which comes from button 8.
     */
    private fun payAll() {
        val model = LaunchPayModel(ArrayList(), 1).apply {
            gorderId = params.gorderId
            depositId = params.depositId.toString()
            depositStatus = params.depositStatus
            specialDomain = params.medicineHKDomain
            from = 0
            depositOrderType = 2
        }
        // Posted before the pay launcher runs, so it fires even if the payment is intercepted or
        // abandoned.
        OrderEventPoster.postOptType(14)
        ServiceRegistry.getService(PayLauncher::class.java)
            .launchPay(context, model, -1, null, object : PayLauncher.PayCallback {
                override fun shouldIntercept(): Boolean {
                    if (params.depositStatus == 0) {
                        OrderActions.payOrderByButton(context, params, 0, loadingHost)
                    }
                    return params.depositStatus == 0
                }
            })
    }

    /**
     * When needCheckOrder is set, payment choice waits for the server check to pass. On failure
     * the message is shown in a scrollable centered dialog, code 13 is posted, and no payment
     * starts.
     */
    fun verifyAndPay() {
        if (params.needCheckOrder) {
            OrderApi.checkOrder(params.gorderId, object : QuanotoRequestEngine.ResponseCallback<Void> {
                override fun onResponseSuccess(response: Void) {
                    showPaymentChoice()
                }

                override fun onError(code: Int, msg: String, data: Any?) {
                    DialogFactory2.createConfirmDialog(context, "", "", null).setScrollableMessage(msg, Gravity.CENTER).show()
                    OrderEventPoster.postButtonParams(13, params, null, -1)
                }
            })
        } else {
            showPaymentChoice()
        }
    }

    /**
     * Success posts code 15. Error -6 shows the message and posts 15 from the dialog's callback.
     * Any other error only toasts and posts nothing.
     */
    private inner class OrderRefreshCallback : QuanotoRequestEngine.ResponseCallback<Void> {

        override fun onResponseSuccess(response: Void) {
            OrderEventPoster.postButtonParams(15, params, null, -1)
        }

        override fun onError(code: Int, msg: String, data: Any?) {
            if (code == -6) {
                DialogFactory.getInstance().createMessageDialog(context, msg) {
                    OrderEventPoster.postButtonParams(15, params, null, -1)
                }.show()
            } else {
                ToastUtils.showTextToast(msg)
            }
        }
    }

    private fun showPaymentChoice() {
        // A null appHoneyPayView fails this check and falls through to direct payment, as does any
        // honeyPay value other than 1.
        if (params.appHoneyPayView?.honeyPay == 1) {
            // The selected method is stored only in directPayTogg's visibility: VISIBLE means
            // direct pay. onHoneyPayConfirm reads it back.
            val rootView = LayoutInflater.from(context).inflate(R.layout.layout_pop_pay_choose, null)
            val directPayTip = rootView.findViewById<TextView>(R.id.direct_pay_tip)
            val toggleView = rootView.findViewById<View>(R.id.toggle_view)
            val directPayText = rootView.findViewById<TextView>(R.id.direct_pay_text)
            val directPayTogg = rootView.findViewById<ImageView>(R.id.direct_pay_togg)
            directPayText.text = params.appHoneyPayView?.directPayDesc
            directPayTip.setOnClickListener { collapseDirectPay(directPayTip, directPayTogg, toggleView) }
            toggleView.setOnClickListener { expandDirectPay(directPayTip, directPayTogg, toggleView) }
            DialogFactory2.createSheetDialog(context, "请选择支付方式", rootView)
                .setConfirmText("确认支付").setSheetStyle(true).setConfirmListener { onHoneyPayConfirm(directPayTogg) }.show()
        } else {
            OrderActions.payOrderByButton(context, params, 0, loadingHost)
        }
    }

    private fun collapseDirectPay(directPayTip: TextView, directPayTogg: ImageView, toggleView: View) {
        // Hides the toggle and shows the arrow, which selects the honey-pay path on confirm.
        directPayTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow_go_purple, 0)
        directPayTogg.visibility = View.INVISIBLE
    }

    private fun expandDirectPay(directPayTip: TextView, directPayTogg: ImageView, toggleView: View) {
        // Removes the arrow and shows the toggle, which selects direct payment on confirm.
        directPayTip.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        directPayTogg.visibility = View.VISIBLE
    }

    /**
     * A visible toggle pays directly. Otherwise honey pay is used, but an empty honeyPayUrl falls
     * back to direct payment and returns before opt type 14 is posted.
     */
    private fun onHoneyPayConfirm(directPayTogg: ImageView) {
        if (directPayTogg.visibility == View.VISIBLE) {
            OrderActions.payOrderByButton(context, params, 0, loadingHost)
        } else {
            val honeyPayUrl = params.appHoneyPayView?.honeyPayUrl
            if (TextUtils.isEmpty(honeyPayUrl)) {
                OrderActions.payOrderByButton(context, params, 0, loadingHost)
                return
            }
            // A business order id is used only when payWay is 1. Otherwise orderId is null and the
            // URL opens unchanged.
            val orderId = if (params.payWay == 1) params.bizOrderId else null
            if (!TextUtils.isEmpty(orderId)) {
                val pairName = params.orderAttributes?.ko_owTy
                // The query parameters of the returned URI are merged into honeyPayUrl through
                // buildUrl. For example, a result whose query is a=1&b=2 passes {a=1, b=2}. An
                // empty result opens honeyPayUrl as is.
                OrderActions.requestPay(orderId, pairName, { result ->
                    val finalUrl = if (TextUtils.isEmpty(result)) honeyPayUrl
                        else OrderActions.buildUrl(honeyPayUrl, IntentUtils.parseQueryParams(Uri.parse(result!!)))
                    openUrl(finalUrl)
                }, loadingHost)
            } else {
                openUrl(honeyPayUrl)
            }
            // In the requestPay branch this is posted as soon as the request starts, before the
            // URL opens.
            OrderEventPoster.postOptType(14)
        }
    }

    /**
     * Every honey-pay URL opens with the "pay" skip-action extra, so the target page can attribute
     * the visit.
     */
    private fun openUrl(url: String?) {
        RouterInitializer.createRouter(context)
            .url(url)
            .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action",
                SkipAction().startBuild().buildUTBlock("operation_button_area")
                    .builderUTPosition("pay").commit())
            .start()
    }

    /**
     * Public, so it can be called outside onButtonClick. With no rookie URL it opens the native
     * logistics screen with gid, orderId and buyType. Otherwise it opens that URL and logs a
     * "logisticpage" monitor event.
     */
    fun openLogistics() {
        if (TextUtils.isEmpty(params.getRookieUrl())) {
            RouterInitializer.createRouter(context)
                .target(NewLogisticsActivity::class.java)
                .putExtra<RouteRequest>("gid", params.gorderId)
                .putExtra<RouteRequest>("orderId", params.orderId)
                .putExtra<RouteRequest>("buyType", params.buyType)
                .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action",
                    SkipAction().startBuild().buildUTBlock("operation_button_area")
                        .builderUTPosition("check_shipping")
                        .buildUTKey("buyType", params.buyType.toString()).commit())
                .start()
        } else {
            RouterInitializer.createRouter(context).url(params.getRookieUrl()).start()
            MonitorAction().startBuild().buildUTBlock("logisticpage").commit()
                .let { action -> TrackHelper.trackAction(context, action) }
        }
    }

    /**
     * Type 3 is queried and shown as type 1, because full payment shares the pay layer.
     * handleResult still receives the original type, so it can tell full payment from normal
     * payment.
     */
    private fun showRelatedLayer(type: Int) {
        loadingHost?.showLoadingTranslate()
        OrderViewHelper.queryRelatedOrders(if (type == 3) 1 else type, params.gorderId,
            object : QuanotoRequestEngine.ResponseCallback<RelatedLayerModel.LayerModel> {
                override fun onResponseSuccess(layerModel: RelatedLayerModel.LayerModel?) {
                    loadingHost?.endLoading()
                    // When a layer is shown, the follow-up runs from the layer's callback. When it
                    // is null, the follow-up runs at once with isSuccess false.
                    if (layerModel != null) {
                        OrderViewHelper.showRelatedOrders(context, if (type == 3) 1 else type, layerModel) {
                            handleResult(type, true)
                        }
                    } else {
                        handleResult(type, false)
                    }
                }

                // A failed query does not block the action: it proceeds as if no layer existed.
                override fun onError(code: Int, msg: String?, data: Any?) {
                    loadingHost?.endLoading()
                    handleResult(type, false)
                }
            })
    }

    private fun handleResult(type: Int, isSuccess: Boolean) {
        when (type) {
            1 -> verifyAndPay()
            // Cancels directly when a layer was shown or depositStatus is not 4. Otherwise (no
            // layer and depositStatus 4) a confirm dialog must be accepted first.
            2 -> if (isSuccess || params.depositStatus != 4) {
                cancelOrder()
            } else {
                DialogFactory2.createConfirmDialog(context, "", "定金订单取消后将为您恢复至购物车") { cancelOrder() }.show()
            }
            3 -> payAll()
        }
    }

    /**
     * Returns silently unless both orderId and gorderId are non-empty. The server decides the
     * route: a non-empty cancel URL opens a web page, and an empty one falls back to the native
     * cancel dialog.
     */
    private fun cancelOrder() {
        if (TextUtils.isEmpty(params.orderId) || TextUtils.isEmpty(params.gorderId)) return
        val cancelParams = HashMap<String, String?>()
        cancelParams["gorderId"] = params.gorderId
        cancelParams["orderId"] = params.orderId
        loadingHost?.showLoadingTranslate()
        OrderApi.cancelConfirmOrder(cancelParams, object : QuanotoRequestEngine.ResponseCallback<String> {
            override fun onResponseSuccess(cancelUrl: String) {
                loadingHost?.endLoading()
                if (!TextUtils.isEmpty(cancelUrl)) {
                    UTClickAction().startBuild().buildUTBlock("click_cancel").commit()
                        .let { action -> TrackHelper.trackAction(context, action) }
                    RouterInitializer.createRouter(context)
                        .url(cancelUrl)
                        .putExtra<RouteRequest>("show_menu", false)
                        .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action",
                            SkipAction().startBuild().buildUTBlock("operation_button_area")
                                .builderUTPosition("cancel").commit())
                        .startForResult { _, resultCode, data ->
                            if (resultCode == Activity.RESULT_OK && data != null) {
                                val gorderId = data.getStringExtra("gorderId")
                                val orderId = data.getStringExtra("orderId")
                                if (TextUtils.equals(params.gorderId, gorderId) &&
                                    TextUtils.equals(params.orderId, orderId)) {
                                    OrderEventPoster.postButtonParams(13, params, null, -1)
                                }
                            }
                        }
                } else {
                    cancelOrderFlow()
                }
            }

            override fun onError(code: Int, msg: String, data: Any?) {
                loadingHost?.endLoading()
                // -90006 gets the same marketing toast as receipt confirmation. Any other error
                // shows the message in a single-button dialog.
                if (code == -90006) {
                    ToastUtils.showTextToast(context.getString(R.string.order_marketing_enabled))
                } else {
                    DialogFactory2.createCommonDialog2(context, "", msg, null, context.getString(R.string.dialog_cancel), "").show()
                }
            }
        })
    }

    /**
     * Skipped when the host activity is no longer alive.
     */
    private fun cancelOrderFlow() {
        if (!canShowDialog()) return
        OrderActions.showCancelOrderDialogByButton(context, params, object : OrderActionListener {
            override fun onEvent(code: Int, msg: String, data: Any?) {
                if (code == -90006) {
                    ToastUtils.showTextToast(context.getString(R.string.order_marketing_enabled))
                } else {
                    // A non-negative event code shows the generic cancel_order_fail_try_again text
                    // instead of the server message.
                    showTipDialog(if (code < 0) msg else context.getString(R.string.cancel_order_fail_try_again))
                }
            }

            override fun onHandle(onceBusinessTag: StatusStatic, result: OrderHandlerModel) {
                // Checked again because this runs after an asynchronous request, when the activity
                // may have finished.
                if (!canShowDialog()) return
                // The success toast appears only for orderStatus 0, but code 0 is posted for every
                // status.
                if (params.orderStatus == 0) {
                    ToastUtils.showTextToast(context.getString(R.string.order_cancel_success))
                }
                OrderEventPoster.postButtonParams(0, params, onceBusinessTag, -1)
            }
        }, loadingHost)
    }

    private fun canShowDialog(): Boolean {
        // A non-Activity context cannot be checked, so it is treated as able to show dialogs.
        return if (context is Activity) ActivityStack.isActivityAlive(context) else true
    }

    private fun deleteOrder() {
        OrderActions.deleteOrderByButton(context, params, loadingHost)
    }

    private fun buyAgain() {
        OrderActions.buyAgainByButton(context, params, loadingHost)
    }

    private fun inviteGroupBuyFriend() {
        OrderActions.shareGroupBuy(context, params.groupBuyShare)
    }

    /**
     * Confirming the dialog posts code 8, so every tip shown here also triggers that event.
     */
    private fun showTipDialog(msg: String) {
        if (!canShowDialog()) return
        DialogFactory2.createConfirmDialog(context, "", msg) {
            OrderEventPoster.postButtonParams(8, params, null, -1)
        }.show()
    }

    private fun showGiftCardDetail() {
        // A preloaded popup is shown without any request. Its negative button opens the popup's
        // URL when that URL is non-empty.
        val popup = params.popupView
        if (popup != null) {
            DialogFactory2.createCommonDialog2(context, "", popup.content, null, popup.leftButton, popup.rightButton)
                .setNegativeListener { openGiftCardUrl(popup) }
                .show()
        } else {
            OrderApi.verifyAntispamRecharge(params.orderId, object : QuanotoRequestEngine.ResponseCallback<AntispamRechargeResult> {
                override fun onResponseSuccess(model: AntispamRechargeResult) {
                    // A missing config becomes an empty DialogModel, so tipTitle and tipDesc are
                    // read from an object rather than from null.
                    val needVerify = model.antispamRechargeConfig ?: DialogModel()
                    // needCheck 1 requires SMS verification first. Otherwise a returned URL opens
                    // directly, and with neither, the HTML tip is shown with phone numbers made
                    // clickable.
                    if (model.needCheck == 1) {
                        showVerifyDialog(context, params.orderId, needVerify.tipTitle, needVerify.tipDesc)
                    } else if (!TextUtils.isEmpty(model.url)) {
                        RouterInitializer.createRouter(context).url(model.url)
                            .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action",
                                SkipAction().startBuild().buildUTBlock("operation_button_area")
                                    .builderUTPosition("see_gift_card_code").commit())
                            .start()
                    } else {
                        DialogFactory2.createConfirmDialog(context, needVerify.tipTitle,
                            Html.fromHtml(needVerify.tipDesc ?: ""), null).apply {
                            if (messageText != null) {
                                // Qualified because `this` inside apply is the dialog; the
                                // manager's context is the one passed.
                                LinkSpanHelper.linkifyTelUrls(this@ActionButtonManager.context, messageText)
                            }
                        }.show()
                    }
                }

                override fun onError(code: Int, msg: String, data: Any?) {
                    // Code -2081 gets a titled dialog. For other codes an empty message is dropped
                    // without any feedback.
                    if (code == -2081) {
                        DialogFactory.getInstance()
                            .createDialogWithTitle(context, "请绑定手机号", msg, null).show()
                    } else if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showTextToast(msg)
                    }
                }
            })
        }
    }

    private fun openGiftCardUrl(popup: PopupViewModel) {
        if (!TextUtils.isEmpty(popup.url)) {
            RouterInitializer.createRouter(context).url(popup.url)
                .putExtra<RouteRequest>("com_quanoto_modules_track_skip_action",
                    SkipAction().startBuild().buildUTBlock("operation_button_area")
                        .builderUTPosition("see_gift_card_code").commit())
                .start()
        }
    }

    /**
     * The context parameter shadows the field. The button wired as the negative one submits the
     * code, and closes the dialog only after a successful check.
     */
    private fun showVerifyDialog(context: Context, orderId: String, title: String, tip: String) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_mobile_verify_layout, null)
        val codeInputView = contentView.findViewById<CodeNumberInputView>(R.id.input_code_view)
        val errorHint = contentView.findViewById<TextView>(R.id.error_hint)

        val dialog = DialogFactory2.createCommonDialog2(context, title, Html.fromHtml(tip), contentView,
            context.getString(R.string.comm_cancel), "确认")
            .setCancelableOutside(false)

        codeInputView.setOnGetCodeListener { phone ->
            OrderApi.sendRechargeSms(orderId, object : QuanotoRequestEngine.ResponseCallback<String> {
                override fun onResponseSuccess(response: String) { codeInputView.startTimer() }
                override fun onError(code: Int, msg: String, data: Any?) { ToastUtils.showTextToast(msg) }
            })
        }

        dialog.setNegativeClickListener {
            // Disabled while the check is in flight, so a second tap cannot send a duplicate
            // request. Both callbacks re-enable it.
            it.isEnabled = false
            // The value read from codeInputView.phoneNumber is what is sent for checking.
            OrderApi.checkAntispamRecharge(orderId, codeInputView.phoneNumber,
                object : QuanotoRequestEngine.ResponseCallback<AntispamRechargeResult> {
                    override fun onResponseSuccess(result: AntispamRechargeResult) {
                        // An empty URL still dismisses the dialog without navigating.
                        if (!TextUtils.isEmpty(result.url)) {
                            RouterInitializer.createRouter(this@ActionButtonManager.context)
                                .url(result.url)
                                .start()
                        }
                        it.isEnabled = true
                        dialog.dismiss()
                    }

                    override fun onError(code: Int, msg: String, data: Any?) {
                        // -2080 is shown inline under the input. Typing again hides it through the
                        // text watcher.
                        if (code == -2080) {
                            errorHint.visibility = View.VISIBLE
                            errorHint.text = msg
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showTextToast(msg)
                        }
                        it.isEnabled = true
                    }
                })
        }

        // Set before show so the dialog never opens with a submit button enabled for empty input.
        dialog.negativeButton.isEnabled = false
        codeInputView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The submit button is enabled exactly while the input is non-empty, and any
                // earlier error hint is cleared.
                dialog.negativeButton.isEnabled = s.isNotEmpty()
                errorHint.visibility = View.GONE
            }
            override fun afterTextChanged(s: Editable) {}
        })

        dialog.show()
    }

    companion object
}
