/*
 * Bottom bar of a SKU selection panel. It shows either a reusable buy button or a single
 * price/confirm text, labels and styles that text from stock, appointment and alert state, and
 * routes taps into add-to-cart, buy-now, appointment, arrival-notice or return-to-caller flows.
 * Apart from the skuBO passed to setButtonInfo, state is read through skuInfoView, so it must be
 * assigned before any tap. Buy-button taps arrive through bottomBuyClickListener and text taps
 * through onClick, and both lead to confirmBuyClicked or invokeAddCartAndClose. Buy-now first
 * fetches buy-layer data and stores it on skuBO, then may ask for login or show an intercept
 * dialog before confirmPay submits.
 */
package com.quanoto.sku.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.callback3.AbstractPageListener
import app.dialog.DialogFactory
import app.goodsdetail2.GoodsDetailMapper
import app.popup.ArrivalNotifyDialog
import app.sku.SkuBuyLayerHelper
import app.sku.StockStyleHelper
import app.util.DialogUtils
import app.util.StringHelper
import app.util.ToastUtils
import account.AccountService
import account.ServiceRegistry
import bindings.BottomBuyBinding
import com.quanoto.R
import com.quanoto.goodsdetail.utils.GoodsAppointmentHelper
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.track.SkipAction
import com.quanoto.sku.SkuTracker
import com.quanoto.sku.manager.BuyBuilder
import com.quanoto.sku.manager.BuyNowManager
import com.quanoto.sku.manager.SkuBuyHelper
import com.quanoto.sku.model.BuyLayerData
import router.RouterInitializer

/**
 * A vertical LinearLayout that also acts as the click listener for its own price text.
 */
class SkuBottomLayout @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr), View.OnClickListener {

    /**
     * Source of the selected SKU, data model, source, action and close listener; while it is null
     * every flow quietly does nothing except the toasts, which receive null text.
     */
    var skuInfoView: SkuInfoView? = null
    /**
     * Declared above the init block so it is inflated before initView runs; moving it below init
     * would make initView touch an uninitialized property.
     */
    private val binding: BottomBuyBinding = BottomBuyBinding.inflate(LayoutInflater.from(context), this )
    /**
     * Passed to the buy button in setButtonInfo; the button reports the tapped view id as the
     * "position" argument.
     */
    private val bottomBuyClickListener: AbstractPageListener

    init {
        this.orientation = VERTICAL
        initView()
        bottomBuyClickListener = object: AbstractPageListener() {
            override fun onPageSelected(position: Int) {
                val mainPictureBottomLeftButton = skuInfoView?.skuBO?.skuDataModel?.goodsDetail?.mainPictureBottomLeftButton
                if (mainPictureBottomLeftButton != null) {
                    val buttonType = mainPictureBottomLeftButton.buttonType
                    // these button types require a logged-in user
                    val continueBuy = when (buttonType) {
                        // Only button types 3, 4 and 5 trigger the login check; every other type,
                        // and a missing button, skips straight to the property check.
                        3,
                        4,
                        5 -> true
                        else -> false
                    }
                    if (continueBuy && !ServiceRegistry.getService(AccountService::class.java).isLogin()) {
                        ServiceRegistry.getService(AccountService::class.java).logout(context)
                        return
                    }
                }

                // A null result, meaning no data model, is not treated as "not selected"; only an
                // explicit false shows the toast and stops.
                val isAllPropertySelected = skuInfoView?.skuBO?.skuDataModel?.isAllPropertySelected()
                if (isAllPropertySelected == false) {
                    ToastUtils.showTextToast(skuInfoView?.skuBO?.skuDataModel?.findLackPropertyStrWithOther())
                    return
                }

                when (position) {
                    // add-to-cart button
                    R.id.add_cart_btn -> {
                        // A null skuBO is handled inside invokeAddCartAndClose, which returns
                        // early.
                        invokeAddCartAndClose(skuInfoView?.skuBO)
                        SkuTracker.onPageClick(context)
                    }

                    // buy button
                    R.id.buy_now_btn_2 -> {
                        confirmBuyClicked()
                        SkuTracker.onPageExit(context)
                    }
                }
            }

            // Forwards only the first argument, so a range change behaves like a tap on the view
            // whose id is the first value.
            override fun onPageRangeChanged(int: Int, int2: Int) { onPageSelected(int )}
        }
    }

    private fun initView() {
        binding.priceText.setOnClickListener(this)
    }

    fun setButtonInfo(skuBO: SkuInfoView.SkuBO) {
        // Special sources get the shared buy button wired to bottomBuyClickListener; all others
        // get the single price text and the label logic below.
        if (SkuBuyLayerHelper.isSpecialSource(skuBO.fromSource)) {
            binding.priceText.visibility = View.GONE
            binding.buyButton.visibility = View.VISIBLE
            // Throws if skuDataModel is null, so callers must supply a populated model.
            binding.buyButton.setData(
                GoodsDetailMapper.fromGoodsDetail(skuBO.skuDataModel!!.goodsDetail),
                skuBO.skuDataModel,
                null,
                bottomBuyClickListener,
                null
            )
        } else {
            // Re-enabled on every call because an earlier call may have disabled it when an alert
            // was present.
            binding.priceText.isEnabled = true
            binding.priceText.visibility = View.VISIBLE
            binding.buyButton.visibility = View.GONE
            // The appointment state is read through skuInfoView rather than the skuBO parameter.
            val goodsAppointmentDTO = skuInfoView?.skuBO?.skuDataModel?.goodsDetail?.goodsAppointmentDTO
            // An active appointment (status 1) takes priority over stock, and in that case the
            // alert check below is not applied.
            if (goodsAppointmentDTO?.appointStatus == 1) {
                binding.priceText.text = "立即预约"
                StockStyleHelper.applyLowStockStyle(binding.priceText)
            } else {
                // Zero or negative stock picks one of three sold-out labels; for example currStore
                // 0, fromSource 1 and an empty floatButtonSoldOut4App falls through to the string
                // resource with the sold-out style.
                if (skuBO.skuDataModel!!.currStore <= 0) {
                    // Source 2 returns a result to the calling screen, so instead of a sold-out
                    // label it asks for another spec in a red colour.
                    if (skuBO.fromSource == 2) {
                        binding.priceText.text = "请选择其他规格"
                        binding.priceText.setTextColor(context.resources.getColor(R.color.rb))
                        StockStyleHelper.applyInStockStyle(binding.priceText)
                    } else {
                        val tempSku = skuBO.skuDataModel!!.currSelectedSku
                        if (tempSku != null && StringHelper.isNotEmpty(
                                tempSku.floatButtonSoldOut4App
                            )
                        ) {
                            binding.priceText.text = tempSku.floatButtonSoldOut4App
                            StockStyleHelper.applyInStockStyle(binding.priceText)
                        } else {
                            binding.priceText.text = context.getString(R.string.text)
                            StockStyleHelper.applySoldOutStyle(binding.priceText)
                        }
                    }
                } else {
                    binding.priceText.text = "确认"
                    StockStyleHelper.applyLowStockStyle(binding.priceText)
                }
                // A goods-float alert overrides the style chosen above and disables the text, so
                // onClick cannot fire.
                val alert = skuBO.buyLayerData?.goodsFloat?.alert
                if (alert != null) {
                    StockStyleHelper.applyInStockStyle(binding.priceText)
                    binding.priceText.isEnabled = false
                }
            }
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // confirm button
        if (id == R.id.price_text_2) {
            confirmBuyClicked()
            SkuTracker.onCouponClick(context)
        }
    }

    /**
     * Checks run in a fixed order: a selected SKU with all properties chosen, then source 2, then
     * appointment, then stock, then the action; the first matching branch returns.
     */
    private fun confirmBuyClicked() {
        val selectedSku = skuInfoView?.skuBO?.skuDataModel?.currSelectedSku
        if (selectedSku != null) {
            val allSelected = skuInfoView?.skuBO?.skuDataModel?.isAllPropertySelected() ?: false
            if (allSelected) {
                // Source 2 hands the choice back to the calling Activity instead of buying;
                // without stock it returns without any feedback.
                if (skuInfoView?.skuBO?.fromSource == 2) {
                    val currStore = skuInfoView?.skuBO?.skuDataModel?.currStore ?: 0
                    if (currStore > 0) {
                        val intent = Intent()
                        intent.putExtra(
                            "selected_sku_text",
                            skuInfoView?.skuBO?.skuDataModel?.findSelectedPropertyStr()
                        )
                        intent.putExtra("selected_sku_id", selectedSku.skuId)
                        intent.putExtra("selected_sku_price", selectedSku.actualCurrentPrice)
                        intent.putExtra("selected_sku_combo_num", selectedSku.num)
                        intent.putExtra("goods_id", skuInfoView?.skuBO?.skuDataModel?.goodsId)
                        intent.putExtra("combo_id", skuInfoView?.skuBO?.skuDataModel?.comboId)
                        (context as? Activity)?.setResult(Activity.RESULT_OK, intent)
                        skuInfoView?.skuViewListener?.onSkuClose()
                    }
                    return
                }
                val dto = skuInfoView?.skuBO?.skuDataModel?.goodsDetail?.goodsAppointmentDTO
                // Appointment status 1 delegates to the appointment helper with source 1 and
                // closes the panel, skipping the stock checks.
                if (dto != null && dto.appointStatus == 1) {
                    // Requires fromHashCode to be non-null, otherwise this throws.
                    val from = skuInfoView?.skuBO?.fromHashCode!!
                    val goodId = skuInfoView?.skuBO?.skuDataModel?.goodsId?.toString()
                    val skuId = selectedSku.skuId
                    val source = 1
                    GoodsAppointmentHelper.handleAppointClick(context, dto, from, goodId, skuId, source)
                    skuInfoView?.skuViewListener?.onSkuClose()
                    return
                }
                val currStore = skuInfoView?.skuBO?.skuDataModel?.currStore ?: 0
                if (currStore <= 0) {
                    // A per-SKU sold-out message wins over the arrival-notice dialog; only when it
                    // is empty does the login check run.
                    if (StringHelper.isNotEmpty(selectedSku.floatToastSoldOut4App)) {
                        ToastUtils.showTextToast(selectedSku.floatToastSoldOut4App)
                        return
                    }
                    if (!ServiceRegistry.getService(AccountService::class.java).isLogin()) {
                        ServiceRegistry.getService(AccountService::class.java).logout(context)
                        return
                    }
                    // With stock gone and the user logged in, offers an arrival notification for
                    // this goods and SKU.
                    DialogUtils.showSafely(ArrivalNotifyDialog(context, skuInfoView?.skuBO?.skuDataModel?.goodsId.toString() + "", selectedSku.skuId, skuInfoView?.skuBO?.skuDataModel?.arrivalNoticeMsg))
                } else {
                    val action = skuInfoView?.skuBO?.action
                    // action 1 means add to cart
                    if (action == 1) {
                        invokeAddCartAndClose(skuInfoView?.skuBO)
                    } else {
                        readyBuyWithSelectedAndPositiveStore()
                    }
                }
                return
            }
        }
        // Reached when no SKU is selected or not all properties are chosen.
        val lackStr = skuInfoView?.skuBO?.skuDataModel?.findLackPropertyStrWithOther()
        ToastUtils.showTextToast(lackStr)
    }

    private fun invokeAddCartAndClose(mSkuBO: SkuInfoView.SkuBO?) {
        val selectedSku = mSkuBO?.skuDataModel?.currSelectedSku
        // Needs both the BO and a selected SKU; otherwise nothing is sent.
        if (mSkuBO == null || selectedSku == null) return

        // Quantity is the larger of the purchase minimum and the float's original count, each
        // defaulting to 1; minBuyNum 3 with originNum 2 gives 3, and both absent gives 1.
        BuyBuilder()
            .setContext(context)
            .setGoodsId(mSkuBO.skuDataModel?.goodsId.toString())
            .setSkuId(selectedSku.skuId)
            .setQuantity(
                Math.max(
                    mSkuBO.skuDataModel?.findSelectedXiangouMap()?.minBuyNum ?: 1,
                    mSkuBO.buyLayerData?.goodsFloat?.originNum ?: 1
                )
            )
            .setCallback { request_code, result_code, data ->
                if (data == null) return@setCallback

                // The panel closes on success or on any failure except "showInvalidGoodsDialog"; a
                // failure carrying that message leaves it open.
                val isSuccess = data.getBooleanExtra("result", false)
                val message = data.getStringExtra("message")
                (context as? Activity)?.setResult(Activity.RESULT_OK, data)
                if (isSuccess || "showInvalidGoodsDialog" != message) {
                    skuInfoView?.skuViewListener?.onSkuClose()
                }
            }
            .setScene(mSkuBO.fromSource)
            .setSelectedIds(mSkuBO.skuDataModel?.insuranceDataModel?.findSelectedInsuranceIntegerList())
            .apply {
                // The builder is handed over only after every setter has run, since apply runs
                // last in the chain.
                SkuBuyHelper.addToCart(this)
            }
    }

    private fun readyBuyWithSelectedAndPositiveStore() {
        // Quantity comes from the number picker, defaulting to 1 when it is unavailable.
        val selectedSkuId = skuInfoView?.skuBO?.skuDataModel?.findSelectedSkuId()
        BuyBuilder()
            .setContext(context)
            .setGoodsId(skuInfoView?.skuBO?.skuDataModel?.goodsId.toString())
            .setQuantity(skuInfoView?.skuNumLayout()?.getNum() ?: 1)
            .setSkuId(selectedSkuId)
            .apply {
                BuyNowManager.showFloatLayerNew(
                    this,
                        object : CallbackHolder.Callback2<BuyLayerData?> {
                            override fun onSuccess(buyLayerData: BuyLayerData?) {
                                buyLayerData?.let {
                                    // Stored on skuBO so that setButtonInfo,
                                    // showPromotionInterceptDialog and confirmPay read this fresh
                                    // data.
                                    skuInfoView?.skuBO?.buyLayerData = buyLayerData
                                    val alert = skuInfoView?.skuBO?.buyLayerData?.goodsFloat?.alert
                                    // An alert stops the flow here with no dialog or payment.
                                    if (alert != null) {
                                        return
                                    }
                                    if (ServiceRegistry.getService(AccountService::class.java) != null
                                            && !ServiceRegistry.getService(AccountService::class.java).isLogin()) {
                                        val login = ServiceRegistry.getService(AccountService::class.java)
                                        // Request code 2000; the callback re-checks login, so a
                                        // cancelled login does nothing.
                                        login?.startAccountAction(
                                            context, "login_trigger_sku_pop_window", 2000,
                                        ) { requestCode, _, _ ->
                                            if (ServiceRegistry.getService(AccountService::class.java).isLogin()) {
                                                // After login the same rule applies as below: an
                                                // intercept shows the dialog, otherwise payment
                                                // proceeds.
                                                if (skuInfoView?.skuBO?.buyLayerData?.goodsFloat?.buyIntercept != null) showPromotionInterceptDialog() else confirmPay()
                                            }
                                        }
                                    } else {
                                        val buyIntercept = skuInfoView?.skuBO?.buyLayerData?.goodsFloat?.buyIntercept
                                        if (buyIntercept != null) {
                                            showPromotionInterceptDialog()
                                        } else {
                                            confirmPay()
                                        }
                                    }
                                }
                            }

                            // Failures are ignored, so the user gets no feedback from this flow.
                            override fun onFail(code: Int, message: String?) {
                            }

                        }
                    )
            }

    }

    private fun showPromotionInterceptDialog() {
        // Read once when the dialog is built; both buttons act on this captured value.
        val buyIntercept = skuInfoView?.skuBO?.buyLayerData?.goodsFloat?.buyIntercept
        val textColor = StringHelper.buildColoredText(context, buyIntercept?.content, R.color.i5, 12)
        val builder = SpannableStringBuilder(textColor)
        val dialog = DialogFactory.getInstance().createBaseDialog(
            context,
                null, null, null,
            buyIntercept?.leftContent,
            buyIntercept?.rightContent,
            ).setOnConfirm {
                // Confirm pays only for type 1; for other types it just dismisses.
                if (buyIntercept?.type == 1) {
                    confirmPay()
                }
            }.setOnCancel {
                // For type 1, cancel adds to cart and opens the cart page; for type 2, cancel
                // pays; for any other type it does nothing.
                if (buyIntercept?.type == 1) {
                    val selectedSkuId = skuInfoView?.skuBO?.skuDataModel?.findSelectedSkuId()
                    // An empty selected SKU id skips the cart request entirely.
                    if (StringHelper.isNotEmpty(selectedSkuId)) {
                        BuyBuilder()
                            .setContext(context)
                            .setGoodsId(skuInfoView?.skuBO?.skuDataModel?.goodsId.toString())
                            .setSkuId(selectedSkuId)
                            .setQuantity(skuInfoView?.skuNumLayout()?.getNum() ?: 0)
                            .setScene(skuInfoView?.skuBO?.fromSource ?: 0)
                            .setSelectedIds(skuInfoView?.skuBO?.skuDataModel?.insuranceDataModel?.findSelectedInsuranceIntegerList())
                            .setCallback { _, _, data ->
                                data?.let {
                                    val isSuccess = it.getBooleanExtra("result", false)
                                    val message = it.getStringExtra("message")
                                    (context as? Activity)?.setResult(Activity.RESULT_OK, it)
                                    // Same close rule as invokeAddCartAndClose, plus navigation to
                                    // the cart page when closing.
                                    if (isSuccess || "showInvalidGoodsDialog" != message) {
                                        skuInfoView?.skuViewListener?.onSkuClose()
                                        RouterInitializer.createRouter(context).setPage("cartPage").start()
                                    }
                                }
                            }.apply {
                                SkuBuyHelper.addToCart(this)
                            }

                    }
                } else if (buyIntercept?.type == 2) {
                    confirmPay()
                }
            }
            // The coloured content is set as a centered, scrollable message before the dialog is
            // shown.
            dialog.setScrollableMessage(builder, Gravity.CENTER)
        dialog.show()
    }

    private fun confirmPay() {
        val skuBO = skuInfoView?.skuBO
        val skuViewListener = skuInfoView?.skuViewListener
        // Requires skuDataModel to be non-null; the tracking action carries the bottom-button scm
        // and a fixed zone label.
        SkuBuyLayerHelper.submitBuyLayer(
            context, skuBO, skuViewListener,
            SkipAction().startBuild().buildScm(skuInfoView?.skuBO?.skuDataModel!!.goodsDetail?.goodsDetailScm?.bottomButtonScm).buildZone("底部导航").commit()
        )
    }
}
