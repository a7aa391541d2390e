/*
 * Runs a native order-submit page: it asks for an order preview, keeps the latest response and its
 * form, turns them into render data posted through pageData, and submits the order. Page events
 * change the form or a request option and then ask for a fresh preview. initLaunchModel must run
 * first, since both requests dereference launchPayModel. Preview results come back through
 * OrderPreviewCallback, which calls onOrderPreviewLoaded and then pushData. Submit results come
 * back through SubmitOrderCallback, which either finishes the page or hands the error code to
 * handlePlaceOrderError, whose dialogs report choices to ResultHandler. Several handlers change
 * the form before the request and pass a small callback that restores the old value if the refresh
 * fails.
 */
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
import android.app.Activity
import android.app.Dialog
import android.text.Html
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import account.ServiceRegistry
import app.auth.AuthService
import app.dialog.DialogFactory
import app.dialog.DialogFactory2
import app.garrarex.PelritoDialog
import app.util.NetworkUtils2
import app.util.PreferenceUtils
import app.util.StringHelper
import app.util.ToastUtils
import com.alibaba.fastjson.JSONArray
import com.quanoto.interactor.Status
import com.quanoto.modules.pelrito.context.DXComponent
import com.quanoto.modules.event.OrderEvent
import com.quanoto.modules.pay.PayDialogHelper
import com.quanoto.modules.pay.model.LaunchPayModel
import com.quanoto.modules.pay.nativesubmitpage.model.AppContactView
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderFormPackageInfo
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderFormView
import com.quanoto.modules.pay.nativesubmitpage.model.AppOrderInvoicePreview
import com.quanoto.modules.pay.nativesubmitpage.model.CreateOrderPopuInfo
import com.taobao.android.dinamicx.expression.event.DXEvent
import com.taobao.android.dinamicx.expression.event.DXSwitchEvent
import com.taobao.android.dinamicx.expression.event.DXTextInputEvent
import router.RouterInitializer
import ultron.UltronEditNumChangeEvent
import java.util.UUID

class NativeSubmitViewModel : ViewModel() {

    /**
     * Launch arguments for this page, set by initLaunchModel. Both requests and the cart and goods
     * refresh helpers read them, and onCleared clears them.
     */
    var launchPayModel: LaunchPayModel? = null

    /**
     * Copied from the launch model in initLaunchModel and passed to every preview and submit
     * request.
     */
    private var specialDomain: String? = null

    /**
     * A new random UUID for each initLaunchModel call, added to every tracking event as pageUUID
     * so that all events from one page visit share it.
     */
    private var pageUuid: String? = null

    /**
     * The form of the latest preview response, the same object as orderPreviewResp.orderForm.
     * Handlers that edit it in place are therefore editing the response that the next
     * requestPreview or requestSubmit call receives.
     */
    private var orderForm: AppOrderFormView? = null

    /**
     * Latest preview response. onOrderPreviewLoaded also reads the previous value once, to carry
     * the user's checkbox choices over into the new one.
     */
    private var orderPreviewResp: OrderPreviewResp? = null

    /**
     * Installment period picked on this page, or null when none is picked. It is written back into
     * the form of each later response so that the choice outlives a refresh.
     */
    private var antCheckLaterPeriod: Int? = null

    /**
     * Set to true only by onClickBlackCardCell when the cell is switched on. null and false both
     * count as not opted in for the type 2 check.
     */
    private var vipGuideChecked: Boolean? = null

    /**
     * While false, checkBuyVipPrompt may show the type 1 renewal prompt. onCleared resets it.
     */
    private var vipGuideAsked: Boolean = false

    /**
     * Set to true in onSubmitSuccess. It is public so that code outside this class can read
     * whether an order went through.
     */
    var orderSubmitted: Boolean = false

    /**
     * Time in milliseconds of the last submit tap that was accepted, used for the 500 ms debounce
     * in onClickSubmitButton.
     */
    private var lastSubmitClickTime: Long = 0L

    /**
     * Sent with every submit; it starts at 0. Error recovery paths set it to 1, 2, 3 or 4, and
     * nothing shown resets it, so the value applies to every later submit.
     */
    private var submitType: Int = 0

    /**
     * Sent with every submit; it starts at 0 and is set to 1 by the -987 retry and by
     * ResultHandler action 3. Like submitType, it is not reset afterwards.
     */
    private var submitExtra: Int = 0

    /**
     * The popup this class tracks. Each show method here dismisses the previous popup before
     * replacing it, so stacked popups do not pile up.
     */
    private var currentDialog: Dialog? = null

    /**
     * Copied from the "refresh" key of a place-order error payload. When it is 1, finishPlaceOrder
     * asks for a goods refresh while closing the page.
     */
    private var refreshFlag: Int = 0

    /**
     * Set to true when a contact chosen on an address page is applied to the form.
     */
    private var contactRefreshing: Boolean = false

    /**
     * Render data for the page. Observers receive each buildRenderData result, the error layout
     * from updateDynamicContainer, and null from onCleared.
     */
    val pageData: MutableLiveData<JSONObject> = MutableLiveData()

    /**
     * Builds render data and DX templates. It also holds the user remark lists that both requests
     * send, so remarks typed by the user survive refreshes.
     */
    private val remarkHelper: NativeSubmitUltronBuilder = NativeSubmitUltronBuilder()

    /**
     * True from initLaunchModel until the first preview response has been handled. It chooses the
     * loading style, the tracking event names and how preview errors are shown.
     */
    private var firstRender: Boolean = true

    /**
     * Posts render data built from a response. A response with no form shows a toast and leaves
     * the current page data as it was. LiveData.setValue must run on the main thread.
     */
    fun pushData(data: OrderPreviewResp) {
        val form = data.orderForm
        if (form == null) {
            ToastUtils.showTextToast("数据异常，请重新下单")
            return
        }
        pageData.setValue(remarkHelper.buildRenderData(form, data))
    }

    /**
     * Re-renders from the stored form and response with no network call. Used after changes that
     * only affect the page, such as the agreement checkbox and the installment pick. Before the
     * first response it does nothing.
     */
    fun updatePageData() {
        val form = orderForm ?: return
        val resp = orderPreviewResp ?: return
        pageData.setValue(remarkHelper.buildRenderData(form, resp))
    }

    /**
     * Starts a new page visit: it stores the model, creates a new page UUID and sets firstRender
     * again, so the next preview counts as an initial render.
     */
    fun initLaunchModel(model: LaunchPayModel) {
        launchPayModel = model
        pageUuid = UUID.randomUUID().toString()
        specialDomain = model.specialDomain
        firstRender = true
    }

    /**
     * Sends a preview request built from the launch model, the current response and both remark
     * lists, plus whichever overrides the caller passes. The result goes to OrderPreviewCallback,
     * which hands it on to callback after the page has been updated.
     */
    fun requestOrderPreview(
        activity: NativeSubmitActivity,
        vipGuideType: Int? = null,
        vipGuideAction: Int = 0,
        buyCount: Int? = null,
        goodsList: List<Map<String, Any?>>? = null,
        goodsCoupons: List<CouponChooseDO>? = null,
        taxCoupons: List<CouponChooseDO>? = null,
        logisticsCoupons: List<CouponChooseDO>? = null,
        historyCoupons: List<Map<String, Any?>>? = null,
        useConsumptionGold: Boolean? = null,
        callback: QuanotoRequestEngine.ResponseCallback<OrderPreviewResp>? = null
    ) {
        // The initial render and a refresh use different loading styles and are tracked as
        // different events.
        if (firstRender) {
            activity.showLoadingNoTranslate()
            PlaceOrderTracker.trackEvent(activity, buildTrackParams("PageRender", null))
        } else {
            activity.showLoadingTranslate()
            PlaceOrderTracker.trackEvent(activity, buildTrackParams("PageRefresh", null))
        }

        // An explicit vipGuideType wins; otherwise the current form's relatedBuyVipInt is used,
        // and 0 when there is none. Example: onClickBlackCardCell passes 1, so 1 is sent whatever
        // the form holds.
        val vipParam = vipGuideType
            ?: (orderForm?.vipGuideDiscountModel?.vipRelatedBuyParam?.relatedBuyVipInt ?: 0)

        // launchPayModel!! throws if initLaunchModel was not called first.
        OrderSubmitParamsBuilder.requestPreview(
            launchPayModel!!,
            orderPreviewResp,
            specialDomain,
            firstRender,
            vipParam,
            vipGuideAction,
            remarkHelper.userRemarkList,
            remarkHelper.depositUserRemarkList,
            buyCount,
            goodsList,
            goodsCoupons,
            taxCoupons,
            logisticsCoupons,
            historyCoupons,
            useConsumptionGold,
            OrderPreviewCallback(activity, this, callback)
        )
    }

    /**
     * Stores the new response, keeps the user's earlier choices, shows any server popup and then
     * runs the address check. Only after all of that is firstRender cleared. When a popup is
     * shown, checkContactMismatch runs later from the popup's button, after firstRender is already
     * false, so on that path its missing-address branch is not reached.
     */
    fun onOrderPreviewLoaded(activity: NativeSubmitActivity, data: OrderPreviewResp) {
        val prevResp = orderPreviewResp
        orderPreviewResp = data
        orderForm = data.orderForm

        // For deposit type 2 the agreement checkbox status is left as the server sent it.
        if (!isDepositTypeTwo()) {
            orderPreviewResp?.agreementInfo?.updateShowCheckBoxStatus()
        }

        // For users who are not renewing, the stored prompt-shown flag is cleared, so the renewal
        // prompt in checkBuyVipPrompt can appear again once they qualify.
        if (!(data.orderForm?.isVipRenewUser == true)) {
            PreferenceUtils.putBoolean("HAS_ASK_BUY_VIP_GUIDE_SAVE_KEY", false)
        }

        // On a refresh, choices from the previous response override the new one. A deposit check
        // or agreement check made before the refresh is kept, and the picked installment period is
        // applied again.
        if (prevResp != null) {
            val prevDepositCheck = prevResp.orderForm?.depositModel?.depositShowInfoView?.hasCheck
            if (prevDepositCheck != null) {
                orderPreviewResp?.orderForm?.depositModel?.depositShowInfoView?.hasCheck = prevDepositCheck
            }
            val prevAgreementCheck = prevResp.agreementInfo?.checked
            if (prevAgreementCheck != null) {
                orderPreviewResp?.agreementInfo?.checked = prevAgreementCheck
            }
            if (antCheckLaterPeriod != null) {
                orderForm?.antCheckLaterInfo?.period = antCheckLaterPeriod!!
            }
        }

        data.couponToastInfo?.text?.let { ToastUtils.showTextToast(it) }

        val popup = data.orderForm?.popupInfo
        // Codes -1708 and -6601 get a two-button dialog: continuing runs the address check, and
        // going back closes the page and records the close. Any other popup gets a single confirm
        // button that continues.
        if (popup != null && (popup.code == -1708 || popup.code == -6601)) {
            DialogFactory2.createCommonDialog2(activity, null, popup.msg, null, "继续下单", "返回查看")
                .setPositiveListener { checkContactMismatch(activity) }
                .setNegativeListener {
                    activity.finish()
                    PlaceOrderTracker.trackEvent(activity, buildTrackParams("ClosePageByErrorAlert", mapOf("reason" to "RenderPagePopup")))
                }
                .show()
        } else if (popup != null) {
            DialogFactory2.createConfirmDialog(activity, null, popup.msg) {
                checkContactMismatch(activity)
            }.show()
        } else {
            checkContactMismatch(activity)
        }

        firstRender = false
    }

    /**
     * Deposit type 1 is the type that requires the deposit agreement in checkDepositRequired.
     */
    fun isDepositTypeOne(): Boolean {
        return orderForm?.depositModel?.depositOrderType == 1
    }

    /**
     * Deposit type 2 skips the agreement checkbox update and ignores taps on the address section.
     */
    fun isDepositTypeTwo(): Boolean {
        return orderForm?.depositModel?.depositOrderType == 2
    }

    /**
     * Prompts for an address in two cases. The first is when the server sent a mismatch message.
     * The second is on the first render only, when the address section is shown and there is no
     * default contact. In both cases the second button opens the new-address page with hideDefault
     * set.
     */
    fun checkContactMismatch(activity: NativeSubmitActivity) {
        val contactModel = orderForm?.contactModel ?: return
        val msg = contactModel.contactNotMatchedMsg
        if (!msg.isNullOrEmpty()) {
            DialogFactory2.createCommonDialog2(activity, "是否新建地址？", Html.fromHtml(msg), null, "取消", "新建地址")
                .setNegativeListener { addNewContact(activity, true) }
                .show()
        } else if (firstRender && orderForm?.showContactModel == true && contactModel.defaultContact == null) {
            DialogFactory2.createCommonDialog2(activity, "您还没有收货地址，请点击添加", Html.fromHtml(contactModel.contactNotMatchedMsg ?: ""), null, "取消", "添加")
                .setNegativeListener { addNewContact(activity, true) }
                .show()
        }
    }

    /**
     * Opens the new-address page. When it returns, the "contact" map in the result is converted
     * through JSON into an AppContactView, set as the default contact, and a fresh preview is
     * requested. The context must be a NativeSubmitActivity because of the cast in the callback.
     */
    fun addNewContact(context: Context, hideDefault: Boolean = false) {
        SubmitHandler.openNewAddressPage(context, orderForm, hideDefault, false, object : ResultCallback2 {
            override fun invoke(any: Any?) {
                val card = any as? Map<String, Any?>
                contactRefreshing = true
                val jsonObject = JSONObject(card?.get("contact") as? Map<String, Any?>)
                orderForm?.contactModel?.defaultContact = JSON.parseObject(jsonObject.toJSONString(), AppContactView::class.java)
                requestOrderPreview(context as NativeSubmitActivity)
            }
        })
    }

    /**
     * args hold a package index at 1, a group index at 2, the current selected flag at 3 and a
     * combine flag at 4. Each is parsed with toString().toInt(), so a value that is not a number
     * throws. Example: [x, 0, 2, 1, 0] uses the normal package list, package 0 and group 2, and
     * because the flag is 1 the group is set to unselected.
     */
    fun onClickLogisticService(context: Context, args: Array<out Any?>) {
        if (args.size < 5) return
        val isCombine = (args[4].toString().toInt()) > 0
        val orderIdx = args[1].toString().toInt()
        val itemIdx = args[2].toString().toInt()
        val
            selected = (args[3].toString().toInt()) > 0
        val packageList = if (isCombine == true) orderForm?.depositOrderInfo?.orderFormPackageList else orderForm?.orderFormPackageList
        setGroupServiceSelected(context, packageList, orderIdx, itemIdx, selected)
    }

    fun onPackageListClickLogisticService(context: Context, args: Array<out Any?>) {
        onClickLogisticService(context, args)
    }

    /**
     * args[1] is the state before the tap: 1 becomes 0, and anything else, or a missing value,
     * becomes 1. The page is then re-rendered locally with no request.
     */
    fun onClickAgreementCheckbox(context: Context, args: Array<out Any?>) {
        val
            checked = args.size > 1 && args[1]?.toString()?.toInt() == 1
        orderPreviewResp?.agreementInfo?.checked = if (checked == true) 0 else 1
        updatePageData()
    }

    /**
     * args[1] equal to 0 means the cell was off. It is then switched on with vipGuideType 1, and
     * the user counts as opted in for checkBuyVipPrompt. Any other value switches it off with type
     * 0.
     */
    fun onClickBlackCardCell(context: Context, args: Array<out Any?>) {
        if (args.size <= 1) return
        val state = if (args[1].toString().toInt() == 0) 1 else 0
        if (state == 1) {
            vipGuideChecked = true
        }
        requestOrderPreview(context as NativeSubmitActivity, state, 1)
    }

    /**
     * Only switch events are handled. The status becomes 1 for on and 2 for off. The previous
     * status, or 0 when there was none, is put back if the refresh fails, so the switch matches
     * the server again.
     */
    fun onChangeConsumptionStatus(context: Context, args: Array<out Any?>, dxEvent: DXEvent) {
        if (dxEvent !is DXSwitchEvent) return
        val isOn = dxEvent.isOn
        val prevStatus = orderForm?.consumptionGold?.useStatus ?: 0
        orderForm?.consumptionGold?.useStatus = if (isOn == true) 1 else 2
        requestOrderPreview(context as NativeSubmitActivity, callback = object : QuanotoRequestEngine.ResponseCallback<OrderPreviewResp> {
            override fun onSuccess2(data: OrderPreviewResp?) {}
            override fun onError(code: Int, message: String?, payload: Any?) {
                orderForm?.consumptionGold?.useStatus = prevStatus
            }
        })
    }

    /**
     * dxEvent must be an UltronEditNumChangeEvent, otherwise the cast throws. The goods JSON at
     * args[1] is edited in place and sent as a one-item goodsList. A count equal to the stored
     * buyCount sends nothing.
     */
    fun onChangeQuantity(context: Context, args: Array<out Any?>, dxEvent: DXEvent) {
        if (args.size <= 1) return
        val count = (dxEvent as UltronEditNumChangeEvent).value
        val goods = args[1] as JSONObject
        if (goods.get("buyCount") == count) return
        goods.put("buyCount", count)
        requestOrderPreview(context as NativeSubmitActivity, goodsList = arrayListOf(goods))
    }

    /**
     * args[1] must be an Int greater than 0 to pick the deposit packages; any other value picks
     * the normal ones. The chosen packages and description go to the package list screen under
     * "fields".
     */
    fun onClickMultiProducts(context: Context, args: Array<out Any?>) {
        val orderForm = orderForm ?: return
        val
            isCombine = args.size > 1 && args[1] is Int && (args[1] as Int) > 0
        val packages: List<OrderFormPackageVO>
        val desc: String?
        if (isCombine) {
            packages = remarkHelper.buildDepositPackages(orderForm)
            desc = orderForm.depositOrderInfo?.deliveryPackagesDesc
        } else {
            packages = remarkHelper.buildOrderFormPackages(orderForm)
            desc = orderForm.deliveryPackagesDesc
        }
        val payload = JSONObject().apply {
            put("packages", packages)
            put("isDeposit", isCombine)
            put("packagesDesc", desc)
        }
        PackageListActivity.launch(context, JSONObject().apply { put("fields", payload) })
    }

    /**
     * Only cells of type INVOICE react, and only when couponRouter is set. The invoice editor then
     * opens without the keyboard (flag 0).
     */
    fun onClickJumpCell(context: Context, args: Array<out Any?>) {
        if (args.size <= 1) return
        val data = args[1] as? JSONObject
        if (data?.getString("type") != "INVOICE" || PermissionUtils.couponRouter == null) return
        showInvoicePreview(context, 0)
    }

    /**
     * The form is serialized to a separate JSON copy, so the editor does not touch the live form.
     * The returned orderInvoice is parsed into an AppOrderInvoicePreview, stored on the form and
     * sent in a fresh preview. ResultHandler action 2 uses flag 1.
     */
    fun showInvoicePreview(context: Context, flag: Int) {
        val orderParam = JSON.parseObject(JSON.toJSONString(orderForm))
        val params = JSONObject().apply {
            put("orderForm", orderParam)
            put("isShowKeyboard", flag)
        }
        PermissionUtils.couponRouter?.openInvoiceEditor(context, params, object : ResultCallback2 {
            override fun invoke(any: Any?) {
                val response = any as? JSONObject
                val invoice = response?.getJSONObject("orderInvoice")
                orderForm?.orderInvoicePreview = JSON.parseObject(invoice?.toJSONString(), AppOrderInvoicePreview::class.java)
                requestOrderPreview(context as NativeSubmitActivity)
            }
        })
    }

    /**
     * "LEFT" refreshes the preview with vipGuideType 0 and records the blocked submit. Any other
     * value submits directly, without the checks in onClickSubmitButton.
     */
    fun onBuyVipButtonAction(activity: NativeSubmitActivity, args: Array<out Any?>) {
        if (args.size < 2) return
        if ("LEFT" == args[1]) {
            requestOrderPreview(activity, 0, 1)
            PlaceOrderTracker.trackEvent(activity, buildTrackParams("BlockPlaceOrder", mapOf("type" to "AUTOBUYVIP")))
        } else {
            requestPlaceOrder(activity)
        }
    }

    /**
     * Shows the black-card income image in a DX popup sized by the image's ratio, replacing any
     * tracked popup. Tapping outside closes it.
     */
    fun onClickBlackCardCellMoreInfo(context: Context, args: Array<out Any?>) {
        val imageUrl = orderForm?.vipGuideDiscountModel?.vipIncomeImage
        val ratio = StringHelper.getImageRatio(imageUrl)
        val fields = JSONObject().apply {
            put("imageUrl", imageUrl)
            put("aspectRadio", ratio)
        }
        val payload = JSONObject().apply { put("fields", fields) }
        val template = remarkHelper.getDxTemplateItem("payBlackcardFee")
        val component = DXComponent(payload, template)

        currentDialog?.dismiss()
        currentDialog = PelritoDialog(context)
        (currentDialog as PelritoDialog).renderComponent("pay", component)
        currentDialog?.setCanceledOnTouchOutside(true)
        currentDialog?.show()
    }

    /**
     * Only records the switch on the form: there is no request and no re-render.
     * checkDepositRequired reads the value on the next submit, and onOrderPreviewLoaded keeps it
     * across refreshes.
     */
    fun onDepositSwitchStatusChange(context: Context, args: Array<out Any?>, dxEvent: DXEvent) {
        if (dxEvent is DXSwitchEvent) {
            val hasCheck = dxEvent.isOn
            orderForm?.depositModel?.depositShowInfoView?.hasCheck = hasCheck
        }
    }

    /**
     * Closes whichever popup this class tracks; the arguments are not used.
     */
    fun onConfirmPopover(context: Context, args: Array<out Any?>) {
        dismissDialog()
    }

    /**
     * A missing tax coupon model, or one with disabled above 0, opens nothing. Each item of the
     * returned couponList is parsed again into a CouponChooseDO and sent as taxCoupons, so an
     * empty list sends an empty selection.
     */
    fun openTaxCouponSelector(context: Context) {
        val taxCoupon = orderForm?.taxCouponModel
        if (taxCoupon == null || taxCoupon.disabled > 0) return
        SubmitHandler.openCouponPage(context, taxCoupon, object : ResultCallback2 {
            override fun invoke(any: Any?) {
                if (any is JSONObject) {
                    val coupons = ArrayList<CouponChooseDO>()
                    val json = any.getJSONArray("couponList")
                    for (item in json) {
                        coupons.add(JSON.parseObject(item.toString(), CouponChooseDO::class.java))
                    }
                    requestOrderPreview(context as NativeSubmitActivity, taxCoupons = coupons)
                }
            }
        })
    }

    /**
     * Works like the tax coupon selector, but the result is sent as logisticsCoupons.
     */
    fun openLogisticsCouponSelector(context: Context) {
        val logisticsCoupon = orderForm?.logisticsCouponModel
        if (logisticsCoupon == null || logisticsCoupon.disabled > 0) return
        SubmitHandler.openCouponPage(context, logisticsCoupon, object : ResultCallback2 {
            override fun invoke(any: Any?) {
                if (any is JSONObject) {
                    val coupons = ArrayList<CouponChooseDO>()
                    val json = any.getJSONArray("couponList")
                    for (item in json) {
                        coupons.add(JSON.parseObject(item.toString(), CouponChooseDO::class.java))
                    }
                    requestOrderPreview(context as NativeSubmitActivity, logisticsCoupons = coupons)
                }
            }
        })
    }

    /**
     * Opens the coupon dialog in mode 0 with two result paths, and both send the raw coupon maps
     * as historyCoupons. onConfirm also passes ShowPageCallback, which opens the dialog again in
     * mode 1 after the refresh, whether or not it succeeded. invoke sends the coupons and opens
     * nothing more.
     */
    fun openGoodsCouponSelector(context: Context) {
        val goodsCoupon = orderForm?.goodsCouponModel
        if (goodsCoupon == null || goodsCoupon.disabled > 0) return
        SubmitHandler.showCouponDialog(context, orderForm, 0, object : ResultCallback2 {
            override fun onConfirm(data: Any?) {
                if (data is JSONArray) {
                    val coupons = ArrayList<Map<String, Any?>>()
                    for (item in data) {
                        val map = (item as JSONObject).innerMap
                        coupons.add(map)
                    }
                    requestOrderPreview(context as NativeSubmitActivity, goodsCoupons = null, logisticsCoupons = null, taxCoupons = null, historyCoupons = coupons, callback = ShowPageCallback(context, this@NativeSubmitViewModel))
                }
            }

            override fun invoke(any: Any?) {
                if (any is JSONArray) {
                    val coupons = ArrayList<Map<String, Any?>>()
                    for (item in any) {
                        val map = (item as JSONObject).innerMap
                        coupons.add(map)
                    }
                    requestOrderPreview(context as NativeSubmitActivity, historyCoupons = coupons)
                }
            }
        })
    }

    /**
     * Result 0 refreshes with consumption gold turned off and 1 with it turned on; any other
     * result sends no request.
     */
    fun openBuyVipPrompt(context: Context) {
        SubmitHandler.showRedPacketDialog(context, orderForm, object : ResultCallback2 {
            override fun invoke(any: Any?) {
                if (any == 0) {
                    requestOrderPreview(context as NativeSubmitActivity, useConsumptionGold = false)
                } else if (any == 1) {
                    requestOrderPreview(context as NativeSubmitActivity, useConsumptionGold = true)
                }
            }
        })
    }

    /**
     * The whole consumption gold model is converted to JSON as the popup fields. The title falls
     * back to a fixed label when the model has none.
     */
    fun showConsumptionGoldDialog(context: Context) {
        val params = JSONObject().apply { put("fields", JSON.toJSON(orderForm?.consumptionGold)) }
        val template = remarkHelper.getDxTemplateItem("consumptionGoldPopup")
        val component = DXComponent(params, template)

        currentDialog?.dismiss()
        currentDialog = DxPreviewDialog(context)
        val name = orderForm?.consumptionGold?.title ?: "黑卡消费金"
        (currentDialog as DxPreviewDialog).renderDxComponent("pay", component, name)
        currentDialog?.show()
    }

    /**
     * Needs appActivityPromotionInfoVO in the action point; without it nothing is shown.
     */
    fun showActivityPromotionDialog(context: Context, actionPoint: JSONObject) {
        val promo = actionPoint.getJSONObject("appActivityPromotionInfoVO")
        if (promo == null) return
        val template = remarkHelper.getDxTemplateItem("activityDetailsPopup")
        val data = JSON.toJSON(mapOf("fields" to promo)) as JSONObject
        val component = DXComponent(data, template)

        currentDialog?.dismiss()
        currentDialog = DxPreviewDialog(context)
        val title = promo.getString("activityTopText") ?: ""
        (currentDialog as DxPreviewDialog).renderDxComponent("pay", component, title)
        currentDialog?.show()
    }

    /**
     * Flips isSelectable on every amount item of type 14 or -14 and sends one preview per flipped
     * item, each with its own rollback callback. Example: two matching items send two requests,
     * and a failed one restores only its own item.
     */
    fun toggleTradeAmountItems(context: Context) {
        val items = orderForm?.amountItemViewList ?: return
        for (item in items) {
            if (item.actionPointType == -14 || item.actionPointType == 14) {
                val prev = item.isSelectable
                item.isSelectable = !prev
                requestOrderPreview(context as NativeSubmitActivity, callback = SelectableCallback(item, prev))
            }
        }
    }

    /**
     * Checks keys in a fixed order: the VIP discount description opens a confirm dialog, postage
     * opens a DX popup, and tax info goes to the coupon router when one is set. The first match
     * wins, so an item with two of these keys shows only the first.
     */
    fun onAmountDetailTitleSelect(context: Context, args: Array<out Any?>) {
        if (1 >= args.size) return
        val tradeItem = args[1] as? JSONObject
        if (tradeItem?.get("appVipDiscountDescVo") != null) {
            val info = tradeItem.getJSONObject("appVipDiscountDescVo")
            val msg = info?.getString("descriptionText")
            DialogFactory2.createConfirmDialog(context, "黑卡折扣权益介绍", msg, null).show()
        } else if (tradeItem?.get("appOrderPostageVo") != null) {
            val data = JSON.toJSON(mapOf("fields" to tradeItem.getJSONObject("appOrderPostageVo"))) as JSONObject
            val template = remarkHelper.getDxTemplateItem("postageDialog")
            val component = DXComponent(data, template)
            currentDialog?.dismiss()
            currentDialog = PelritoDialog(context)
            (currentDialog as PelritoDialog).renderComponent("pay", component)
            currentDialog?.show()
        } else if (tradeItem?.get("orderFormTaxView") != null && PermissionUtils.couponRouter != null) {
            val taxInfo = tradeItem.getJSONObject("orderFormTaxView")
            PermissionUtils.couponRouter?.showTaxInfo(context, taxInfo, null)
        }
    }

    /**
     * Tags: ADD opens the new-address page with the default hidden, CONFIRM confirms the current
     * contact with the server, CHANGE opens the new-address page, and any other tag opens the
     * address picker only when there is a default contact id. Deposit type 2 ignores every tag.
     */
    fun onClickAddressSection(context: Context, args: Array<out Any?>) {
        if (args.size <= 1) return
        val tag = args[1]
        if (isDepositTypeTwo()) return
        if ("ADD" == tag) {
            addNewContact(context, true)
        } else if ("CONFIRM" == tag) {
            val contactId = orderForm?.contactModel?.defaultContact?.id?.toString()
            // The context must also be a LifecycleOwner, so the observer is tied to the page's
            // lifecycle. LOADING and CACHE are intermediate results and are skipped. Success with
            // data refreshes the preview, and any other final status shows the message and opens
            // the new-address page.
            OrderSubmitParamsBuilder.updateAddress(viewModelScope, contactId).observe(context as LifecycleOwner) { result ->
                val data = result.data
                val status = result.status
                if (status == Status.SUCCESS && data != null) {
                    requestOrderPreview(context as NativeSubmitActivity)
                } else if (status != Status.LOADING && status != Status.CACHE) {
                    ToastUtils.showTextToast(result.message)
                    addNewContact(context, false)
                }
            }
        } else {
            if ("CHANGE" == tag) {
                addNewContact(context, false)
            } else {
                val contactId = orderForm?.contactModel?.defaultContact?.id
                if (contactId != null) {
                    // Same handling as addNewContact's result: the picked contact becomes the
                    // default and a fresh preview is requested.
                    SubmitHandler.openAddressPicker(context, orderForm, object : ResultCallback2 {
                        override fun invoke(any: Any?) {
                            val card = any as? Map<String, Any?>
                            contactRefreshing = true
                            val jsonObject = JSONObject(card?.get("contact") as? Map<String, Any?>)
                            orderForm?.contactModel?.defaultContact = JSON.parseObject(jsonObject.toJSONString(), AppContactView::class.java)
                            requestOrderPreview(context as NativeSubmitActivity)
                        }
                    })
                }
            }
        }
    }

    /**
     * actionPointType must be an Int, otherwise the cast throws. Negative types other than -14,
     * and positive types not listed, do nothing. Example: 7 opens the tax coupon selector and -14
     * toggles the selectable amount items.
     */
    fun onAmountDetailValueSelect(context: Context, args: Array<out Any?>) {
        if (args.size <= 1) return
        val actionPoint = args[1] as? JSONObject ?: return
        val type = actionPoint.get("actionPointType") as Int
        if (type > 0 || type == -14) {
            when (type) {
                2 -> openGoodsCouponSelector(context)
                3 -> showConsumptionGoldDialog(context)
                4 -> openBuyVipPrompt(context)
                6 -> openLogisticsCouponSelector(context)
                7 -> openTaxCouponSelector(context)
                13 -> showActivityPromotionDialog(context, actionPoint)
                14, -14 -> toggleTradeAmountItems(context)
            }
        }
    }

    /**
     * Bounds-checks the package index and the upper bound of the group index, then sets the group
     * to the opposite of selected before the refresh. GroupSelectCallback writes the original
     * state back on failure. Example: selected true stores 0 now and restores 1 if the request
     * fails.
     */
    fun setGroupServiceSelected(
        context: Context,
        packageList: List<AppOrderFormPackageInfo>?,
        orderIdx: Int,
        itemIdx: Int,
        selected: Boolean
    ) {
        if (packageList == null || orderIdx < 0 || orderIdx >= packageList.size) return
        val groups = packageList[orderIdx].orderFormPackageGroupList
        if (itemIdx >= (groups?.size ?: 0)) return
        groups?.get(itemIdx)?.groupServiceView?.setIsSelected(if (!selected) 1 else 0)
        requestOrderPreview(context as NativeSubmitActivity, callback = GroupSelectCallback(groups, itemIdx, selected))
    }

    /**
     * args[1] is the package index and args[2] is an Int combine flag; a flag that is not an Int
     * counts as 0. The remark list is built from the matching package list on the first edit and
     * then edited by index. An index past the end is ignored.
     */
    fun onTextInputChanged(context: Context, args: Array<out Any?>, dxEvent: DXEvent) {
        if (args.size < 3) return
        val inputEvent = dxEvent as? DXTextInputEvent
        val text = inputEvent?.text
        val isCombine = ((args[2] as? Int) ?: 0) > 0
        val orderIdx = args[1].toString().toInt()
        if (isCombine) {
            if (remarkHelper.depositUserRemarkList == null) {
                remarkHelper.depositUserRemarkList = buildUserRemarks(orderForm?.depositOrderInfo?.orderFormPackageList).toMutableList()
            }
            val remarks = remarkHelper.depositUserRemarkList
            if (orderIdx < (remarks?.size ?: 0)) {
                remarks?.get(orderIdx)?.userRemarkInfo = text.toString()
            }
        } else {
            if (remarkHelper.userRemarkList == null) {
                remarkHelper.userRemarkList = buildUserRemarks(orderForm?.orderFormPackageList).toMutableList()
            }
            val remarks = remarkHelper.userRemarkList
            if (orderIdx < (remarks?.size ?: 0)) {
                remarks?.get(orderIdx)?.userRemarkInfo = text.toString()
            }
        }
    }

    fun onPackageListTextInputChanges(context: Context, args: Array<out Any?>, dxEvent: DXEvent) {
        onTextInputChanged(context, args, dxEvent)
    }

    /**
     * Creates one empty remark per package, keyed by merchant and group order ids, in package
     * order so that indexes match. A null list gives an empty list.
     */
    fun buildUserRemarks(list: List<AppOrderFormPackageInfo>?): List<UserRemark> {
        val remarks = ArrayList<UserRemark>()
        if (list != null) {
            for (info in list) {
                val remark = UserRemark()
                remark.merchantId = info.merchantId
                remark.gOrderId = info.gOrderId
                remarks.add(remark)
            }
        }
        return remarks
    }

    /**
     * Tapping the period already picked clears it, and the form period becomes 0. Any other value
     * replaces it, and a value that is not an Int clears it. Example: tap 3 gives 3, tap 3 again
     * gives none, tap 6 gives 6. The page is re-rendered locally only.
     */
    fun onSelectInstallment(context: Context, args: Array<out Any?>) {
        if (args.size <= 1) return
        val period = args[1] as? Int
        if (antCheckLaterPeriod != null && antCheckLaterPeriod == period) {
            antCheckLaterPeriod = null
            orderForm?.antCheckLaterInfo?.period = 0
        } else {
            antCheckLaterPeriod = period
            orderForm?.antCheckLaterInfo?.period = period ?: 0
        }
        updatePageData()
    }

    fun onClickSubmitButton(activity: NativeSubmitActivity) {
        // Taps within 500 ms of the last accepted tap are dropped, and only accepted taps move the
        // timestamp. Example: taps at 1000, 1300 and 1600 ms run at 1000 and 1600.
        if (System.currentTimeMillis() - this.lastSubmitClickTime < 500) return
        this.lastSubmitClickTime = System.currentTimeMillis()
        PlaceOrderTracker.trackEvent(activity, buildTrackParams("ClickSubmitButton", null))
        val type = orderForm?.canBuyType
        when (type) {
            // canBuyType 1 refreshes limit groups or the cart and closes the page. Type 3 only
            // records the block. Any other value, including null, goes on to the checks.
            1 -> {
                finishAfterCheck(activity)
                PlaceOrderTracker.trackEvent(activity, buildTrackParams("ClosePageByErrorAlert", mapOf("reason" to "RenderPageCannotBuy")))
                PlaceOrderTracker.trackEvent(activity, buildTrackParams("BlockPlaceOrder", mapOf("type" to "CANNOTBUYANDCLOSE")))
            }
            3 -> {
                PlaceOrderTracker.trackEvent(activity, buildTrackParams("BlockPlaceOrder", mapOf("type" to "CANNOTBUY")))
            }
            else -> {
                // The checks run in order, and the first one that blocks stops the submit. A
                // blocking check has already shown its own toast or dialog.
                if (checkAddressRequired(activity)) return
                if (checkAgreementRequired(activity)) return
                if (checkDepositRequired(activity)) return
                if (checkBuyVipPrompt(activity)) return
                // The agreement choice is saved only once every check has passed, right before the
                // request.
                orderPreviewResp?.agreementInfo?.saveCheckedStatus()
                requestPlaceOrder(activity)
            }
        }
    }

    /**
     * Returns true and shows a toast when the address section is visible and there is no default
     * contact.
     */
    fun checkAddressRequired(activity: NativeSubmitActivity): Boolean {
        // Validate address presence unless hideAddress is set
        val hideAddress = orderForm?.showItemInfo?.hideAddress == true
        if (!hideAddress) {
            if (orderForm?.contactModel?.defaultContact == null) {
                ToastUtils.showTextToast("请填写收货地址哦~")
                PlaceOrderTracker.trackEvent(activity, buildTrackParams("BlockPlaceOrder", mapOf("type" to "ADDRESS")))
                return true
            }
        }
        return false
    }

    fun checkAgreementRequired(activity: NativeSubmitActivity): Boolean {
        // Validate agreement checkbox when displayed
        val showCheckbox = orderPreviewResp?.agreementInfo?.showCheckBox
        val agreementChecked = orderPreviewResp?.agreementInfo?.checked
        // Blocks only when the checkbox is shown (above 0) and the agreement is unchecked, that is
        // null or at most 0.
        if (showCheckbox != null && showCheckbox > 0 && (agreementChecked == null || agreementChecked <= 0)) {
            ToastUtils.showTextToast("请先阅读并勾选服务协议哦")
            PlaceOrderTracker.trackEvent(activity, buildTrackParams("BlockPlaceOrder", mapOf("type" to "AGREEMENT")))
            return true
        }
        return false
    }

    fun checkDepositRequired(activity: NativeSubmitActivity): Boolean {
        // Validate presale deposit agreement
        val depositView = orderForm?.depositModel?.depositShowInfoView
        if (isDepositTypeOne()) {
            val tipsInfo = depositView?.depositTipsInfo
            if (!tipsInfo.isNullOrEmpty() && (depositView?.hasCheck != true)) {
                // Result 0 only records the block. Result 1 marks the deposit as accepted,
                // re-renders, and runs the whole submit path again through onClickSubmitButton.
                PayDialogHelper.showAgreementDialog(activity, depositView?.depositTipsInfo, depositView?.depositTitle) { result ->
                    if (result == 0) {
                        PlaceOrderTracker.trackEvent(activity, buildTrackParams("BlockPlaceOrder", mapOf("type" to "PRESALE")))
                    } else if (result == 1) {
                        depositView?.hasCheck = true
                        orderPreviewResp?.let { pushData(it) }
                        onClickSubmitButton(activity)
                    }
                }
                return true
            }
        }
        return false
    }

    fun checkBuyVipPrompt(activity: NativeSubmitActivity): Boolean {
        // Validate VIP purchase prompt
        val popupInfo = orderForm?.createOrderPopuInfo ?: return false
        // Type 1 asks renewing users once, and the stored flag keeps it from showing again until
        // onOrderPreviewLoaded clears it. The prompt is skipped when the related VIP purchase is
        // already on.
        when (popupInfo.type) {
            1 -> {
                var discountModel = orderForm?.vipGuideDiscountModel
                if (!vipGuideAsked) {
                    if (orderForm?.isVipRenewUser == true && discountModel != null) {
                        val ask = !PreferenceUtils.getBoolean("HAS_ASK_BUY_VIP_GUIDE_SAVE_KEY", false)
                        val hasRelated = (discountModel.vipRelatedBuyParam?.relatedBuyVipInt == 1)
                        if (!hasRelated && ask) {
                            val desc = Html.fromHtml(popupInfo.contentList.joinToString(""))
                            DialogFactory2.createCommonDialog2(activity, "黑卡续费特惠", desc, null, popupInfo.leftButton, popupInfo.rightButton)
                                .setPositiveListener {
                                    // The positive button submits directly; the negative button
                                    // refreshes with the VIP purchase turned on instead of
                                    // submitting.
                                    requestPlaceOrder(activity)
                                }
                                .setNegativeListener {
                                    requestOrderPreview(activity, 1, 1)
                                    PlaceOrderTracker.trackEvent(activity, buildTrackParams("BlockPlaceOrder", mapOf("type" to "CONTINUEBUYVIP")))
                                }
                                .show()
                            PreferenceUtils.putBoolean("HAS_ASK_BUY_VIP_GUIDE_SAVE_KEY", true)
                            return true
                        }
                    }
                }
            }
            2 -> {
                // Type 2 blocks every submit until the user has opted in through onClickBlackCardCell.
                if (vipGuideChecked != true) {
                    showBuyVipDialog(activity, popupInfo)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Renders the popup info as DX fields in a new tracked popup, replacing any earlier one.
     */
    fun showBuyVipDialog(activity: Activity, info: CreateOrderPopuInfo) {
        val params = mapOf("fields" to info)
        val template = remarkHelper.getDxTemplateItem("payBuyVIPDialog")
        val component = DXComponent(JSON.toJSON(params) as JSONObject, template)

        currentDialog?.dismiss()
        currentDialog = PelritoDialog(activity)
        (currentDialog as PelritoDialog).renderComponent("pay", component)
        currentDialog?.show()
    }

    /**
     * Dialog actions: 0 pushes the goods selection back to the cart and closes the page with a
     * refresh, 1 submits with type 4, 2 opens the similar-goods link, 4 submits with type 3, and 5
     * opens the cancel-order link when there is one. Other actions do nothing.
     */
    fun showCustomsLimitDialog(activity: NativeSubmitActivity, params: JSONObject?) {
        if (params == null) return
        PayDialogHelper.showPay20kLimitDialog(activity, params) { action ->
            when (action) {
                0 -> {
                    PayDialogHelper.postCartGoodsSelectState(params.getJSONArray("customsLimitGoodsViewList"))
                    finishWithRefresh(activity)
                    PlaceOrderTracker.trackEvent(activity, buildTrackParams("ClosePageByErrorAlert", mapOf("reason" to "PlaceOrderRequestError", "subReason" to "RETURN", "errorCode" to "-2011")))
                }
                1 -> {
                    submitType = 4
                    requestPlaceOrder(activity)
                }
                2 -> {
                    RouterInitializer.createRouter(activity).routeToPath(params.getString("similarGoodsUrl")).start()
                }
                4 -> {
                    submitType = 3
                    requestPlaceOrder(activity)
                }
                5 -> {
                    val url = params.getString("cancelOrderUrl")
                    if (!url.isNullOrEmpty()) {
                        RouterInitializer.createRouter(activity).routeToPath(url).start()
                        PlaceOrderTracker.trackEvent(activity, buildTrackParams("ClosePageByErrorAlert", mapOf("reason" to "PlaceOrderRequestError", "subReason" to "CANCELORDER", "errorCode" to "-2011")))
                    }
                }
            }
        }
    }

    /**
     * Needs goodsList in the params. Dismissing this popup in any way closes the page with a cart
     * refresh.
     */
    fun showGoodsInvalidDialog(activity: NativeSubmitActivity, params: JSONObject?) {
        // Render goods invalid modal if present
        val goodsList = params?.get("goodsList")
        if (goodsList == null) return
        val data = JSON.toJSON(mapOf("fields" to params)) as JSONObject
        val template = remarkHelper.getDxTemplateItem("payGoodsInvalid")
        val component = DXComponent(data, template)

        currentDialog?.dismiss()
        currentDialog = PelritoDialog(activity)
        (currentDialog as PelritoDialog).renderComponent("pay", component)
        (currentDialog as PelritoDialog).setDismissListener {
            finishWithRefresh(activity)
            PlaceOrderTracker.trackEvent(activity, buildTrackParams("ClosePageByErrorAlert", mapOf("reason" to "PlaceOrderRequestError", "errorCode" to "-4005")))
        }
        (currentDialog as PelritoDialog).show()
    }

    /**
     * Sends the current response, both remark lists and the stored submitType and submitExtra. The
     * result goes to SubmitOrderCallback.
     */
    fun requestPlaceOrder(activity: NativeSubmitActivity) {
        activity.showLoadingTranslate()
        if (launchPayModel == null) {
            KLog.error("NativeSubmitModule", "submitOrder", "launchPaymentModel is null")
            return
        }
        PlaceOrderTracker.trackEvent(activity, buildTrackParams("LaunchPlaceOrderRequest", null))
        OrderSubmitParamsBuilder.requestSubmit(
            launchPayModel!!,
            orderPreviewResp,
            specialDomain,
            remarkHelper.userRemarkList,
            remarkHelper.depositUserRemarkList,
            submitType,
            submitExtra,
            SubmitOrderCallback(activity, this)
        )
    }

    /**
     * Lets the cart refresh when needed, then closes the page.
     */
    fun finishWithRefresh(activity: Activity) {
        notifyCartRefresh()
        activity.finish()
    }

    // Maps a place-order error code to its dialog, retry or page close
    fun handlePlaceOrderError(activity: NativeSubmitActivity, code: Int, message: String?, params: JSONObject?) {
        // Code-specific handling runs only for codes at or below 0 while the network is connected.
        // Anything else gets the generic dialog at the end. Example: code 500, or -4005 while
        // offline, shows the generic dialog.
        if (code <= 0 && NetworkUtils2.isConnected()) {
            if (params != null && params.containsKey("refresh")) {
                refreshFlag = params.getInteger("refresh")
            }
            // A ResultHandler bound to this code. Dialogs pass an Int action back to it to close
            // the page, retry or change the request.
            val retryInvoker = createErrorHandler(activity, code)
            when (code) {
                -4005 -> {
                    showGoodsInvalidDialog(activity, params?.getJSONObject("messageView"))
                }
                -4004 -> {
                    updateDynamicContainer(activity, "当前访问用户多，系统繁忙，请稍后再试~")
                }
                -2012 -> {
                    // A custom message from the server wins over the built-in text. The only
                    // button opens the new-address page so the receiver can be changed.
                    DialogFactory2.createCommonDialog2(activity, "收货人手机号已超年度限额",
                        message ?: "根据海关相关政策，该收货人手机号已超过年度消费限制额度，可能会导致清关失败，请修改收货人手机号",
                        null, null, "修改收货人信息")
                        .setNegativeListener { addNewContact(activity, false) }
                        .show()
                }
                -2011 -> {
                    showCustomsLimitDialog(activity, params?.getJSONObject("customsLimitView"))
                }
                -1301 -> {
                    PayDialogHelper.showTipDialog(activity, retryInvoker, message)
                }
                -917 -> {
                    showErrorDialog(activity, message, true, activity.getString(R.string.button_text), code)
                }
                -916 -> {
                    PayDialogHelper.showViewContentDialog(activity, message, params)
                    finishPlaceOrder(activity, code)
                }
                -5101, -2007 -> {
                    // -2007 also marks the group order for a status refresh before the same
                    // closing dialog as -5101.
                    if (code == -2007) {
                        OrderEvent.refreshOrderStatus(orderForm?.gorderId, 12)
                    }
                    showErrorDialog(activity, message, true, activity.getString(R.string.button_text), code)
                }
                -1504 -> {
                    PayDialogHelper.showKnowDialog(activity, message, retryInvoker)
                }
                -1401 -> {
                    PayDialogHelper.showAddressDialog(activity, message, params, retryInvoker)
                }
                -987 -> {
                    // Only action 3 retries, with submitExtra 1, which stays set for later
                    // submits.
                    PayDialogHelper.showRetryDialog(activity, message, object : ObjectInvoker {
                        override fun invoke(any: Any?) {
                            if (any == 3) {
                                submitExtra = 1
                                requestPlaceOrder(activity)
                            }
                        }
                    })
                }
                -942 -> {
                    PayDialogHelper.showGoodsExclusiveDialog(message, true, params, activity) { result ->
                        finishPlaceOrder(activity, code)
                    }
                }
                -913 -> {
                    PayDialogHelper.showTipDialog(activity, retryInvoker, message)
                }
                -600 -> {
                    val contact = orderForm?.contactModel?.defaultContact
                    val contactId = if (contact?.id != null) contact.id.toString() else ""
                    val contactName = contact?.name ?: ""
                    // Passes the default contact's id and name, or empty strings, to the auth
                    // flow; the retry handler receives its outcome.
                    ServiceRegistry.getService(AuthService::class.java).startAuthFlow(activity, params, contactId, contactName, retryInvoker)
                }
                -46 -> {
                    val failInfo = params?.getJSONObject("appBookFailInfo")
                    val tips = message ?: "订单正在创建中，请去订单列表进行支付"
                    val button = failInfo?.getString("linkText") ?: "去订单列表"
                    DialogFactory2.createCommonDialog2(activity, null, tips, null, null, button)
                        .setNegativeListener {
                            val router = RouterInitializer.createRouter(activity)
                            router.routeToPath(failInfo?.getString("linkUrl") ?: "http://m.store.example/orders.html?tab=0").start()
                        }
                        .show()
                }
                -1082, -1081, -1080 -> {
                    // Goes straight to ResultHandler action 6, which requests a fresh preview with
                    // no dialog.
                    retryInvoker.invoke(6)
                }
                -1245, -1705, -1706, -1707, -1708 -> {
                    PayDialogHelper.showCustomsLimitDialog(activity, params, code, retryInvoker) {
                        finishPlaceOrder(activity, code)
                    }
                }
                -1302, -251, -250, -12001, -2079, -2070, -2018, -1992, -1083 -> {
                    DialogFactory2.createConfirmDialog(activity, null, message ?: "") {
                        requestOrderPreview(activity, buyCount = code)
                    }.show()
                }
                else -> {
                    showErrorDialog(activity, message ?: "您的手机网络不太顺畅哦~", true, activity.getString(R.string.button_text), code)
                }
            }
            return
        }
        // Offline, or a positive code: posts a message and shows the generic error dialog, which
        // closes the page.
        PayDialogHelper.postQuanotoMessage(9900, 3)
        showErrorDialog(activity, activity.getString(R.string.message_4), true, activity.getString(R.string.native_submit_view_model_text_1), code)
    }

    /**
     * The dialog cannot be cancelled. When finishOnly is set, its button closes the page through
     * finishPlaceOrder with a null code, so the close is tracked here with this code and not
     * twice.
     */
    fun showErrorDialog(activity: NativeSubmitActivity, message: String?, finishOnly: Boolean, buttonText: String, code: Int) {
        val dialog = DialogFactory.getInstance().createMessageDialogWithButton(activity, message, "", null)
            .setCancelableValue(false)
        dialog.setNegativeButton(buttonText) {
            PayDialogHelper.postQuanotoMessage(9901, 11)
            dialog.dismiss()
            if (finishOnly) {
                finishPlaceOrder(activity, null)
                PlaceOrderTracker.trackEvent(activity, buildTrackParams("ClosePageByErrorAlert", mapOf("reason" to "PlaceOrderRequestError", "errorCode" to code.toString())))
            }
        }
        dialog.show()
    }

    fun dismissDialog() {
        currentDialog?.dismiss()
        currentDialog = null
    }

    /**
     * Only launches that carry a redeem code ask for a cart and goods refresh, using the first
     * goods id, which may be null.
     */
    fun notifyCartRefresh() {
        val redeemCode = launchPayModel?.redeemCode
        if (!redeemCode.isNullOrEmpty()) {
            val goodsId = launchPayModel?.goods?.firstOrNull()?.goodsId
            val cartData = JSONObject(mapOf("needRefreshCart" to 1, "needRefreshGoods" to 1, "goodsId" to goodsId))
            PayDialogHelper.handleRefreshResults(cartData, launchPayModel)
        }
    }

    /**
     * The page closes first. A refreshFlag of 1 from an error payload also asks for a refresh of
     * the first launched goods. A non-null code records the close.
     */
    fun finishPlaceOrder(activity: NativeSubmitActivity, code: Int?) {
        activity.finish()
        if (refreshFlag == 1) {
            val goodsId = launchPayModel?.goods
            if (goodsId != null && goodsId.isNotEmpty()) {
                PayDialogHelper.postRefreshGoods(goodsId.firstOrNull()?.goodsId, launchPayModel?.from ?: 0)
            }
        }
        if (code != null) {
            PlaceOrderTracker.trackEvent(activity, buildTrackParams("ClosePageByErrorAlert", mapOf("reason" to "PlaceOrderRequestError", "errorCode" to code.toString())))
        }
    }

    /**
     * Replaces the page data with an error layout sized to the dynamic container's current height.
     */
    fun updateDynamicContainer(activity: NativeSubmitActivity, message: String) {
        val height = activity.getDynamicContainerHeight()
        pageData.setValue(remarkHelper.buildErrorData(message, height))
    }

    /** True until the first preview response has been taken in by onOrderPreviewLoaded. */
    fun isFirstRender(): Boolean {
        return firstRender
    }

    /**
     * A failed preview request: on the first render the page has nothing to show, so the message
     * is rendered into the dynamic container; on a refresh the page stays and a toast tells why.
     */
    fun showErrorMessage(activity: NativeSubmitActivity, message: String?) {
        val text = if (message.isNullOrEmpty()) "您的手机网络不太顺畅哦~" else message
        if (firstRender) {
            updateDynamicContainer(activity, text)
        } else {
            ToastUtils.showTextToast(text)
        }
    }

    /** Kept for every later submit on this page, as the -987 retry does. */
    fun setSubmitExtra(extra: Int) {
        submitExtra = extra
    }

    /** Kept for every later submit on this page, as the customs-limit choices do. */
    fun setSubmitType(type: Int) {
        submitType = type
    }

    /** A submit asked for again from an error dialog: sent without repeating the page checks. */
    fun submitOrderFromCallback(activity: NativeSubmitActivity) {
        requestPlaceOrder(activity)
    }

    /**
     * The handler keeps the code so that close events it tracks carry it.
     */
    fun createErrorHandler(activity: NativeSubmitActivity, code: Int): ObjectInvoker {
        return ResultHandler(activity, this, code)
    }

    /**
     * A linked map keeps the keys in insertion order. custom entries can overwrite the earlier
     * keys, such as event, but from, pageUUID and container are written after them and always win.
     * Example: custom {"event" to "X"} changes event, while custom {"from" to "Y"} is overwritten.
     */
    fun buildTrackParams(event: String, custom: Map<String, String?>?): Map<String, String?> {
        val params = linkedMapOf<String, String?>()
        params["event"] = event
        params["orderType"] = orderForm?.orderType?.toString()
        params["payAmount"] = orderForm?.orderPayAmount?.toString()
        params["canBuyType"] = orderForm?.canBuyType?.toString()
        params["showBuyBlackCardCell"] = PlaceOrderTracker.booleanToString(!orderForm?.vipGuideDiscountModel?.discountAmountTips.isNullOrEmpty())
        params["hasValidGoods"] = PlaceOrderTracker.booleanToString(!orderForm?.orderFormPackageList.isNullOrEmpty())
        params["hasLimitGoods"] = PlaceOrderTracker.booleanToString(!orderForm?.limitGroupList.isNullOrEmpty())
        val userRemarks = remarkHelper.userRemarkList
        val hasRemark = !userRemarks.isNullOrEmpty() || !remarkHelper.depositUserRemarkList.isNullOrEmpty()
        params["hasUserRemark"] = PlaceOrderTracker.booleanToString(hasRemark)
        if (custom != null) {
            params.putAll(custom)
        }
        params["from"] = launchPayModel?.from?.toString()
        params["pageUUID"] = pageUuid
        params["container"] = "native"
        return params
    }

    fun onBackClicked(activity: NativeSubmitActivity) {
        // Track back button
        PlaceOrderTracker.trackEvent(activity, buildTrackParams("ClickBackButton", null))
    }

    fun onSubmitSuccess(activity: NativeSubmitActivity, resp: SubmitOrderResp) {
        // Submit done handling
        ToastUtils.showTextToast("订单提交成功")
        // Marks the order as placed before the result handling and the page close.
        orderSubmitted = true
        PayDialogHelper.handleSubmitOrderResult(resp, activity)
        finishWithRefresh(activity)
    }

    override fun onCleared() {
        super.onCleared()
        // Resets only the page data and choices. submitType, submitExtra, refreshFlag, firstRender
        // and orderSubmitted keep their values.
        launchPayModel = null
        // Observers still attached receive null.
        pageData.setValue(null)
        specialDomain = null
        orderForm = null
        orderPreviewResp = null
        antCheckLaterPeriod = null
        vipGuideChecked = null
        vipGuideAsked = false
        pageUuid = null
    }

    fun checkLimitGroupsAndRefresh(): Boolean {
        // Verify limit groups and refresh cart if needed
        if (!orderForm?.limitGroupList.isNullOrEmpty()) {
            // Keeps only groups with goods, and within each group only goods with a non-zero
            // goodsId, a non-empty skuId and limitGroupCanShowGoods. The method returns true
            // whenever the form has limit groups, even if this filter leaves nothing.
            val groups = orderForm?.limitGroupList
                ?.filter { it.goodsList?.isNotEmpty() == true }
                ?.map { group ->
                    mapOf("checkLimitResultItemList" to group.goodsList
                        ?.filter { it.goodsId != 0L && !it.skuId.isNullOrEmpty() && it.limitGroupCanShowGoods() }
                        ?.map { mapOf("goodsId" to it.goodsId, "skuId" to it.skuId) })
                }
            val payload = JSONObject(mapOf(
                "needRefreshCart" to 1,
                "needRefreshGoods" to 1,
                "checkLimitRegionList" to listOf(mapOf("checkLimitResultList" to groups))
            ))
            PayDialogHelper.handleRefreshResults(payload, launchPayModel)
            return true
        }
        return false
    }

    fun finishAfterCheck(activity: Activity) {
        // The plain cart refresh runs only when there were no limit groups to report.
        if (!checkLimitGroupsAndRefresh()) {
            notifyCartRefresh()
        }
        activity.finish()
    }

    /**
     * Handles preview results for requestOrderPreview and hands each one on to the caller's
     * callback after the page has been updated.
     */
    class OrderPreviewCallback(
        private val activity: NativeSubmitActivity,
        private val vm: NativeSubmitViewModel,
        private val consumer: QuanotoRequestEngine.ResponseCallback<OrderPreviewResp>?,
    ) : QuanotoRequestEngine.ApiCallback<OrderPreviewResp> {

        override fun onSuccess2(t: OrderPreviewResp) {
            KLog.debug("NativeSubmitModule", "orderPreview", "net success")
            activity.endLoading()
            // Read before onOrderPreviewLoaded, because that call clears firstRender. Without
            // this, the first success would be tracked as a refresh.
            val wasFirstRender = vm.isFirstRender()
            vm.onOrderPreviewLoaded(activity, t)
            vm.pushData(t)
            consumer?.onSuccess2(t)
            PlaceOrderTracker.trackEvent(
                activity,
                vm.buildTrackParams(
                    if (wasFirstRender) "RenderRequestSuccess" else "RefreshRequestSuccess",
                    mapOf("traceId" to t.traceId),
                )
            )
        }

        override fun onError(errCode: Int, msg: String?, dataObj: Any?) {
            KLog.error(
                "NativeSubmitModule",
                "orderPreview",
                "net error message:$msg errCode:$errCode"
            )
            activity.endLoading()
            // On failure firstRender is unchanged, so the first render shows the error layout and
            // the event below is named from the current value.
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

    /**
     * Ends loading before either outcome, so that dialogs and page closes run on a page without
     * the loading view.
     */
    class SubmitOrderCallback(
        private val activity: NativeSubmitActivity,
        private val vm: NativeSubmitViewModel,
    ) : QuanotoRequestEngine.ApiCallback<SubmitOrderResp> {

        override fun onSuccess2(t: SubmitOrderResp) {
            activity.endLoading()
            KLog.debug("NativeSubmitModule", "submitOrder", "net success")
            vm.onSubmitSuccess(activity, t)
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
            // A payload that is not a JSONObject arrives as null params, so the code-specific
            // branches fall back to their default texts and links.
            vm.handlePlaceOrderError(activity, errCode, msg, dataObj as? JSONObject)
            PlaceOrderTracker.trackEvent(
                activity,
                vm.buildTrackParams(
                    "PlaceOrderRequestFail",
                    mapOf("traceId" to (dataObj as? JSONObject)?.getString("traceId"), "errorCode" to "" + errCode),
                )
            )
        }
    }

    /**
     * Rollback for toggleTradeAmountItems: on failure it restores the selectable value from before
     * the flip. On success nothing is needed, because the new response replaces the form.
     */
    class SelectableCallback(
        private val view: TradeAmountItemView,
        private val selectable: Boolean,
    ) : QuanotoRequestEngine.ApiCallback<OrderPreviewResp> {

        override fun onSuccess2(data: OrderPreviewResp) {
        }

        override fun onError(errCode: Int, msg: String?, dataObj: Any?) {
            view.setSelectable(selectable)
        }
    }

    /**
     * Opens the coupon dialog again in mode 1 once the refresh ends. After a success it shows the
     * new form, and after a failure the form is unchanged.
     */
    class ShowPageCallback(
        private val context: Context,
        private val vm: NativeSubmitViewModel,
    ) : QuanotoRequestEngine.ApiCallback<OrderPreviewResp> {

        override fun onSuccess2(data: OrderPreviewResp) {
            SubmitHandler.showCouponDialog(context, vm.orderForm, 1, null)
        }

        override fun onError(errCode: Int, msg: String?, dataObj: Any?) {
            SubmitHandler.showCouponDialog(context, vm.orderForm, 1, null)
        }
    }

    /**
     * Rollback for setGroupServiceSelected: on failure it writes back the state from before the
     * tap, 1 for true and 0 for false.
     */
    class GroupSelectCallback(
        private val groupList: List<BookGroupView>?,
        private val groupIndex: Int,
        private val result: Boolean,
    ) : QuanotoRequestEngine.ApiCallback<OrderPreviewResp> {

        override fun onSuccess2(data: OrderPreviewResp) {
        }

        override fun onError(errCode: Int, msg: String?, dataObj: Any?) {
            groupList?.get(groupIndex)?.groupServiceView?.setIsSelected(if (result) 1 else 0)
        }
    }

    /**
     * Turns an Int action from an error dialog into a step: 1 closes the page, 2 opens the invoice
     * editor, 3, 4, 7 and 8 resubmit with the request options shown, 5 opens the new-address page,
     * and 6 requests a fresh preview.
     */
    class ResultHandler(
        private val activity: NativeSubmitActivity,
        private val vm: NativeSubmitViewModel,
        private val errCode: Int,
    ) : ObjectInvoker {

        override fun invoke(result: Any?) {
            // A result that is not an Int, including null, becomes 0, which matches no branch, so
            // nothing is done.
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
                    // The invoice editor opens only when permissionHandler is set, and it opens
                    // with the keyboard shown (flag 1).
                    if (PermissionUtils.permissionHandler != null) {
                        vm.showInvoicePreview(activity, 1)
                    }
                }

                3 -> {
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
        }
    }
}
