/*
 * Runs a bottom-sheet checkout: it reads an Order from the intent extra "order", posts it to the
 * order preview endpoint, and draws the response into rows for address or recharge account,
 * coupon, amount, invoice and quanoto bean credits. Each row opens its detail view in one shared
 * slot through togglePanel. A choice made in a detail view writes into order and calls loadPreview
 * again, and postPreviewResult then redraws every row from the new response. The submit button,
 * armed by resetSubmitButton, checks login, recharge account, address, agreement and
 * deliverability before submitOrder posts the order; each failure code gets its own dialog, retry
 * or reload, and success swaps the rows for the payment view through showOrderResult. PayManager
 * callbacks later switch to PaySuccessView, and the flags panelOpen, openedPanel, previewPending,
 * paySuccess and payStage carry state between these steps.
 */
package com.quanoto.spring.ui.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanoto.app.HTApplication;
import task.TaskExecutor;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.dialog.AdDialog;
import com.quanoto.framework.ui.dialog.CommonDialog;
import com.quanoto.framework.ui.dialog.DialogListeners;
import com.quanoto.framework.ui.edittext.ClearEditText;
import com.quanoto.framework.ui.indexlayout.widget.InboxBackgroundScrollView;
import com.quanoto.framework.ui.indexlayout.widget.InboxLayoutScrollView;
import com.quanoto.base.ui.tourguideview.Overlay;
import com.quanoto.base.util.ActivityUtils;
import app.ui.touch.ClickThrottle;
import app.util.DensityUtils;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.meta.Contact;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.modules.pay.event.QuanotoBeanEvent;
import com.quanoto.modules.pay.model.AppOrderFormGoodsCreditsDetailView;
import com.quanoto.modules.invoice.model.AppOrderInvoicePreview;
import com.quanoto.modules.pay.model.CheckLimitResult;
import com.quanoto.modules.pay.model.CreditsResultCode;
import com.quanoto.modules.invoice.model.InvoiceTypesBean;
import com.quanoto.modules.pay.model.OrderPayModel;
import com.quanoto.modules.pay.widget.QuanotoBeanView;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.config.CartPageConfig;
import com.quanoto.modules.pay.manager.PayManager;
import com.quanoto.modules.pay.widget.PayFailView;
import com.quanoto.modules.pay.widget.PaySuccessView;
import com.quanoto.spring.manager.GuideManager;
import com.quanoto.spring.helper.NameAuthManager;
import com.quanoto.spring.helper.OrderApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.QuanotoMessage;
import com.quanoto.spring.model.certification.NameAuthApi;
import com.quanoto.spring.model.pay.AppNameAuthPrompt;
import com.quanoto.modules.pay.model.GoodEntity;
import com.quanoto.modules.pay.model.OrderPreviewJson;
import com.quanoto.modules.pay.model.OrderPreview;
import com.quanoto.spring.statistics.PayDotHelper;
import com.quanoto.spring.ui.address.AddressEditView;
import com.quanoto.spring.ui.coupon.CouponClassifier;
import com.quanoto.spring.ui.coupon.CouponView;
import com.quanoto.spring.ui.login.LoginUtils;
import com.quanoto.spring.ui.order.IdentifyDialog;
import com.quanoto.spring.ui.order.OrderAmountView;
import com.quanoto.spring.ui.pay.dialog.GoodsLimitDialog;
import com.quanoto.spring.ui.pay.dialog.PayRetainDialog;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayPopWindowActivity extends BasePayActivity implements View.OnClickListener {
    TextView tvQuanotoBeanName;
    private TextView tvCouponDesc;
    private TextView tvQuanotoBeanDesc;
    RechargeView rechargeView;
    CheckBox cbAddress;
    CheckBox cbAmount;
    private CheckBox cbCoupon;
    private CheckBox cbInvoice;
    CheckBox cbQuanotoBean;
    TextView tvRecharge;
    private LinearLayout llAmountPrice;
    JSONArray couponList;
    JSONArray unavailableCouponList;
    LinearLayout llAllPop;
    /**
     * Copied from order.getOrderPayAmount() each time showAmounts runs, and shown in tvAmount.
     */
    double payAmount;
    /**
     * Comes from the intent extra "from", default 1, and is also written into the order as a
     * string through setS. When it is 2, preview and submit failures post a QuanotoMessage with
     * mWhat 5 that carries the first goods id.
     */
    private int payFrom;
    private TextView tvShowAmount;
    private Button btnSubmitPay;
    /**
     * Receives forwarded activity results and reports payment success, failure or cancel through
     * the callback set in onCreate. onDestroy unregisters it from the event bus if it is
     * registered there.
     */
    private PayManager resultHelper;
    CheckBox cbRecharge;
    /**
     * Sent to the server as 1 or 0 in every submit. It is set to true when the user picks paying
     * before identity verification, both in payWithoutIdentify and in the -987 dialog.
     */
    boolean mustCreateOrder;
    /**
     * Sent as 1 or 0 in every submit, and set to true when the user confirms the force-pay button
     * in the -913 dialog.
     */
    boolean forceCreateOrder;
    /**
     * The last successful preview response. When a later preview fails, it is passed to
     * postPreviewResult again, so the rows keep showing the last good state and don't stay blank.
     */
    private JSONObject cachedPreview;
    /**
     * Created in onCreate and shown before each preview or submit request. The callbacks dismiss
     * it only while the activity is still alive.
     */
    Dialog loadingDialog;
    /**
     * Runs the open and close animations of a detail panel over llPayContainer.
     */
    private InboxLayoutScrollView inboxScrollView;
    /**
     * Holds the open detail view at index 0. togglePanel adds it there on open and removes index 0
     * on close.
     */
    private LinearLayout llAddView;
    LinearLayout llPayContainer;
    /**
     * Taken from the incoming order in onCreate and written back into order before each preview
     * and each submit request.
     */
    private String orderForm;
    /**
     * Created by the -600 branch of submitOrder. payWithoutIdentify and a successful name check
     * dismiss it, so neither may run before that branch has built it.
     */
    IdentifyDialog authDialog;
    TextView tvDeal;
    CheckBox cbDeal;
    LinearLayout llAddress;
    private LinearLayout llCoupon;
    private LinearLayout llAmount;
    private LinearLayout llInvoice;
    LinearLayout llQuanotoBean;
    LinearLayout llPayAllItem;
    LoadingView loadingView;
    AddressEditView addressView;
    OrderAmountView orderAmountView;
    InvoiceView invoiceView;
    CouponView couponView;
    LinearLayout llRecharge;
    PaySuccessView paySuccessView;
    PayFailView payFailView;
    QuanotoBeanView quanotoBeanView;
    TextView tvAddress;
    TextView tvAmount;
    TextView tvCouponName;
    TextView tvFirstOrderReduction;
    TextView tvInvoice;
    /**
     * When it is 1, closing a panel skips the "关闭" page dot. Each close resets it to 0.
     */
    int panelCloseFlag = 0;
    /**
     * Read from the intent in onCreate, saved under "mOrder" in onSaveInstanceState and read back
     * in onRestoreInstanceState.
     */
    public Order order = null;
    /**
     * Sent with each submit. showContact replaces it when the user picks an address.
     */
    Contact contact = new Contact();
    String couponName = "兑换优惠券";
    /**
     * One of the submit gates. Virtual orders set it to true in updateRechargeView because they
     * have a recharge row instead of an address row.
     */
    boolean hasAddress = false;
    boolean pendingFlag = false;
    /**
     * Set by updateCreditsDisplay. updateQuanotoBean reads it to pick black or pink styling for
     * the bean row.
     */
    boolean creditsChecked = false;
    /**
     * Holds the placeholder text until an account is chosen, then the chosen account. On virtual
     * orders it is sent as the recharge account in the submit body.
     */
    String rechargeHint = "请选择充值账号";
    OrderApi orderRequester = new OrderApi();
    /**
     * Makes sure the mWhat 7 message goes out once, after the first preview result, whether that
     * result is a success or a failure.
     */
    private boolean hasSentMessage = false;
    /**
     * Set when the address panel is closed by a row click. togglePanel then shows the loading
     * dialog and reloads the preview after the close. Both preview callbacks clear it.
     */
    boolean previewPending = false;
    boolean panelOpen = false;
    /**
     * Intent extra "isH5", default false. When true, exitPay returns payState and orderResult in
     * the result intent.
     */
    boolean isH5 = false;
    /**
     * showOrderResult sets it to true the first time an order is created, and showPayResult sets
     * it back to false. While true, exitPay shows a retain dialog instead of closing, and the back
     * paths skip the cancel message.
     */
    boolean paySuccess = false;
    /**
     * Set to true after a successful submit and returned to H5 callers as "orderResult".
     */
    private boolean orderResultFlag = false;
    /**
     * 0 while on the submit sheet, 1 after payment succeeds, 2 once an order exists and waits for
     * payment. getPageName and onResume pick their names from it.
     */
    int payStage = 0;
    /**
     * Replaced by every preview response in postPreviewResult. The submit gate reads its
     * not-service result and the coupon and amount panels read its texts.
     */
    OrderPreview orderPreview = new OrderPreview();
    /**
     * Starts at 2 and becomes 1 in the PayManager success callback. It goes back to H5 callers as
     * "payState".
     */
    int payState = 2;
    /**
     * One of the submit gates. It is true for non-virtual orders, and for virtual ones once an
     * account is chosen through RechargeView.
     */
    boolean rechargeFilled = false;
    /**
     * The type of the open panel, or -1 while none is open. updateQuanotoBean and
     * updateCreditsDisplay compare it with 7.
     */
    int openedPanel = -1;
    /**
     * Merged into the next buy or cart event by reportBuyDot or reportPageDot and then cleared, so
     * each entry goes with only one event.
     */
    private Map<String, String> extraDotParams = new HashMap<>();
    boolean pendingRefresh = false;
    /**
     * onEvent sets it to true when a goods item turns credits deduction on. updateQuanotoBean
     * shows the success toast once while a panel is open and then clears it.
     */
    boolean creditsDeductChanged = false;

    final void showFirstOrderReduction() {
        if (!ObjectUtils.isEmpty(this.order)) {
            // The reduction label shows only when the reduction is non-zero. A value of exactly
            // 0.0 hides it.
            this.tvFirstOrderReduction.setVisibility(this.order.getAppFirstOrderReduction() == 0.0 ? View.GONE : View.VISIBLE);
            // An empty reduction text leaves the label's previous text in place.
            if (!ObjectUtils.isEmpty(this.order.getAppFirstOrderReductionStr())) {
                this.tvFirstOrderReduction.setText(this.order.getAppFirstOrderReductionStr());
            }
        }
    }

    final void updateRechargeView() {
        // A virtual order (isVirtualOrder == 1) swaps the address row for the recharge row. It
        // counts as having an address so that the address gate in resetSubmitButton lets it pass.
        if (this.order.getIsVirtualOrder() == 1) {
            this.hasAddress = true;
            this.llRecharge.setVisibility(View.VISIBLE);
            this.llAddress.setVisibility(View.GONE);
            if (ObjectUtils.isNotEmpty(this.orderPreview.getRechargeAccountList())) {
                // Until an account is chosen, the row shows the prompt and the list preselects
                // nothing. After a choice, the row and the list both use the chosen account kept
                // in rechargeHint.
                if (!this.rechargeFilled) {
                    this.tvRecharge.setText(com.quanoto.R.string.recharge_please_enter_the_account);
                    this.rechargeView.setAccounts(this.orderPreview.getRechargeAccountList(), null);
                } else {
                    this.rechargeFilled = true;
                    this.tvRecharge.setText(this.rechargeHint);
                    this.rechargeView.setAccounts(this.orderPreview.getRechargeAccountList(), this.rechargeHint);
                }
            }
            // A filled account shows in the fixed colour and an empty one in pink, matching the
            // checkbox drawable set below.
            this.tvRecharge.setTextColor(this.rechargeFilled ? -16777216
                    : getResources().getColor(com.quanoto.R.color.pink_light));
        } else {
            // Orders that are not virtual need no recharge account, so the recharge gate is opened
            // for them.
            this.rechargeFilled = true;
            this.llAddress.setVisibility(View.VISIBLE);
            this.llRecharge.setVisibility(View.GONE);
        }
        this.cbRecharge.setButtonDrawable(this.rechargeFilled ? com.quanoto.R.drawable.select_pay_item
                : com.quanoto.R.drawable.select_pay_item_pink);
    }

    /**
     * Opens the given panel when none is open; otherwise closes whichever panel is open. This
     * method keeps at most one panel at index 0 of llAddView. Panel types are 1 address, 2 coupon,
     * 4 amount, 5 invoice, 6 recharge and 7 quanoto bean. openedPanel holds the type while a panel
     * is open and -1 while none is.
     */
    final void togglePanel(LinearLayout layout, View view, int panelType, CheckBox checkBox, TextView hintView) {
        // These start as INVISIBLE and VISIBLE and are swapped below, depending on whether the
        // panel ends up open or closed.
        int invisible = View.INVISIBLE;
        int visible = View.VISIBLE;
        // Closes the soft keyboard first, so an edit field in the old panel doesn't keep it up
        // over the animation.
        hideKeyboard();
        if (!this.panelOpen) {
            // The view goes into slot 0 before the open animation starts. The close branch depends
            // on it being there.
            this.llAddView.addView(view, 0);
            this.inboxScrollView.openWithAnim(layout, view, this.llPayContainer, 0);
            if (panelType == 1) {
                reportPageDot("添加地址");
                if (((AddressEditView) view).getOptType() == 2) {
                    TrackUtils.trackPage("选择地址浮层");
                } else {
                    // Only when the address view's option type isn't 2 is this treated as the
                    // plain address layer, and the address source is set to 1.
                    CartPageConfig.addressSource = 1;
                    TrackUtils.trackPage("地址浮层");
                }
            }
            if (panelType == 2) {
                reportPageDot("优惠券");
                TrackUtils.trackPage("优惠券浮层");
            }
            if (panelType == 4) {
                reportPageDot("应付总额");
                TrackUtils.trackPage("应付总额浮层");
            }
        } else {
            // Closing removes whatever sits at index 0, whatever panelType the caller passed. A
            // close therefore always takes down the open panel, while the checkbox and hint
            // updated below are the ones for the passed type.
            this.llAddView.removeViewAt(0);
            this.inboxScrollView.closeWithAnim(this.llPayContainer);
            // The close dot is skipped only when panelCloseFlag is 1. The flag is reset on every
            // close.
            if (this.panelCloseFlag != 1) {
                reportPageDot("关闭");
            }
            this.panelCloseFlag = 0;
            TrackUtils.trackPage("结算浮层");
        }
        // Types 6 and 7 leave zone empty, so recharge and bean clicks send no click dot.
        String zone = "";
        switch (panelType) {
            case 1:
                zone = "地址";
                break;
            case 2:
                zone = "优惠券";
                break;
            case 4:
                zone = "应付总额";
                break;
            case 5:
                zone = "发票";
                // The invoice click dot also carries the bean info and the invoice type of the
                // current order.
                this.dotBuilder.attributeMap.putAll(PayDotHelper.addQuanotoBeanInfo(this.order));
                this.dotBuilder.attributeMap.putAll(PayDotHelper.addInvoiceType(this.order.getOrderInvoicePreview()));
                break;
        }
        if (ObjectUtils.isNotEmpty(zone)) {
            this.dotBuilder.attributeMap.put("zone", zone);
            this.dotBuilder.attributeMap.put("actionType", "点击");
            this.dotBuilder.clickDot(getPageName());
        }
        // The state flips only after the view work and dots above, so they still see the state
        // from before the toggle.
        this.panelOpen = !this.panelOpen;
        this.openedPanel = this.panelOpen ? panelType : -1;
        checkBox.setChecked(this.panelOpen);
        // While the amount panel is open, its price row is hidden. For other types the row's hint
        // text is hidden instead. For example, opening type 4 leaves invisible as INVISIBLE, and
        // closing it sets it to VISIBLE.
        if (4 == panelType) {
            LinearLayout linearLayout = this.llAmountPrice;
            if (!this.panelOpen) {
                invisible = View.VISIBLE;
            }
            linearLayout.setVisibility(invisible);
        } else {
            TextView textView = hintView;
            if (this.panelOpen) {
                visible = View.INVISIBLE;
            }
            textView.setVisibility(visible);
        }
        // While the coupon panel is open, its title gets the preview's coupon usage text appended
        // in grey. Closing puts back the plain title.
        if (2 == panelType) {
            if (this.panelOpen) {
                this.tvCouponDesc.setText(getString(com.quanoto.R.string.pay_pop_coupon));
                if (ObjectUtils.isNotEmpty(this.orderPreview) && ObjectUtils.isNotEmpty(this.orderPreview.getCouponUseDesc())) {
                    this.tvCouponDesc.append(StringUtils.buildColoredText(this, this.orderPreview.getCouponUseDesc(), com.quanoto.R.color.text_color_gray_2, 13));
                }
            } else {
                this.tvCouponDesc.setText(getString(com.quanoto.R.string.pay_pop_coupon));
            }
        }
        if (7 == panelType) {
            if (this.panelOpen) {
                updateQuanotoBeanDesc();
            } else {
                this.tvQuanotoBeanDesc.setText(com.quanoto.R.string.view_pay_quanoto_bean_buy);
            }
        }
        // Runs after the panel state has flipped, so the reload from a closed address panel starts
        // with no panel open.
        if (this.previewPending) {
            this.loadingDialog.show();
            loadPreview();
        }
    }

    private void showInvoiceTitle(AppOrderInvoicePreview preview) {
        String prefix = "";
        // With invoice types present, the title gets the selected type name as a prefix. For
        // example, type name "T" and title "X" give "T-X". With no types it is the title alone.
        if (ObjectUtils.isNotEmpty(preview.getInvoiceTypes())) {
            prefix = preview.getInvoiceTypes().get(this.invoiceView.selectedTypeIndex).getTypeName() + "-";
        }
        this.tvInvoice.setText(prefix + preview.getInvoiceTitle());
    }

    /**
     * couponAmount comes from calculateCouponAmount and preview from the response just parsed. All
     * other figures are read from order.
     */
    final void showAmounts(float couponAmount, OrderPreview preview) {
        OrderAmountView amountView = this.orderAmountView;
        Order currentOrder = this.order;
        boolean checked = this.cbDeal.isChecked();
        if (!ObjectUtils.isEmpty(currentOrder)) {
            // "##0.00" always gives two decimals and at least one integer digit. For example, 5
            // gives "5.00" and 0.456 gives "0.46".
            DecimalFormat format = new DecimalFormat("##0.00");
            amountView.goodsAmountView.setText(amountView.context.getString(com.quanoto.R.string.unit_of_monkey)
                    + format.format(currentOrder.getOrderGoodsPayAmount()));
            amountView.payAmountView.setText(amountView.context.getString(com.quanoto.R.string.unit_of_monkey)
                    + format.format(currentOrder.getOrderPayAmount()));
            amountView.taxAmountView.setText(amountView.context.getString(com.quanoto.R.string.unit_of_monkey)
                    + format.format(currentOrder.getTotalTaxAmount()));
            // Discount lines get a leading minus before the currency unit, for example "-" + unit
            // + "3.00".
            amountView.activityAmountView.setText("-" + amountView.context.getString(com.quanoto.R.string.unit_of_monkey)
                    + format.format(currentOrder.getOrderActivityAmount()));
            amountView.couponAmountView.setText("-" + amountView.context.getString(com.quanoto.R.string.unit_of_monkey)
                    + format.format(couponAmount));
            amountView.logisticsAmountView.setText(amountView.context.getString(com.quanoto.R.string.unit_of_monkey)
                    + format.format(currentOrder.getLogisticsAmount()));
            amountView.totalAmountView.setText(amountView.context.getString(com.quanoto.R.string.unit_of_monkey)
                    + format.format(currentOrder.getOrderAmount()));
            // The zero-pay alert shows only when the order carries a message for it, and is
            // otherwise hidden and emptied.
            amountView.zeroPayAlertView.setVisibility(ObjectUtils.isEmpty(currentOrder.getZeroPayAlertMsg()) ? View.GONE : View.VISIBLE);
            amountView.zeroPayAlertView.setText(ObjectUtils.isEmpty(currentOrder.getZeroPayAlertMsg()) ? "" : currentOrder.getZeroPayAlertMsg());
            if (currentOrder.getAppFirstOrderReduction() > 0.0) {
                amountView.firstOrderContainer.setVisibility(View.VISIBLE);
                amountView.firstOrderLabelView.setText(currentOrder.getAppFirstOrderDiscountLabal());
                amountView.firstOrderReductionView.setText("-" + amountView.context.getString(com.quanoto.R.string.unit_of_monkey)
                        + format.format(currentOrder.getAppFirstOrderReduction()));
            } else {
                amountView.firstOrderContainer.setVisibility(View.GONE);
            }
            if (currentOrder.getOrderActivityAmount() > 0.0) {
                amountView.findViewById(com.quanoto.R.id.order_confirm_activity_line).setVisibility(View.VISIBLE);
                amountView.findViewById(com.quanoto.R.id.order_confirm_activity_container).setVisibility(View.VISIBLE);
            } else {
                amountView.findViewById(com.quanoto.R.id.order_confirm_activity_line).setVisibility(View.GONE);
                amountView.findViewById(com.quanoto.R.id.order_confirm_activity_container).setVisibility(View.GONE);
            }
            // The coupon line shows only for a positive coupon amount, so a missing or unmatched
            // coupon (amount 0) hides it.
            if (couponAmount > 0.0F) {
                amountView.findViewById(com.quanoto.R.id.order_confirm_coupon_minus_container).setVisibility(View.VISIBLE);
            } else {
                amountView.findViewById(com.quanoto.R.id.order_confirm_coupon_minus_container).setVisibility(View.GONE);
            }
            TextView agreementTitleView = amountView.agreementTitleView;
            String entrustAgreementTitle = preview.getEntrustAgreementTitle();
            // The agreement checkbox in the amount view takes its state from cbDeal. Its listener
            // reports changes back through AmountCallBack, which sets cbDeal, so the two boxes
            // stay in step.
            if (!ObjectUtils.isEmpty(entrustAgreementTitle)) {
                agreementTitleView.setText(entrustAgreementTitle);
                agreementTitleView.setOnClickListener(new OrderAmountView.AgreementTitleClickListener(amountView));
                amountView.agreementCheckBox.setChecked(checked);
                amountView.agreementCheckBox.setOnCheckedChangeListener(new OrderAmountView.AgreementCheckedChangeListener(amountView));
            }
            // A positive weight is added to the freight label. For example, a weight of 1.5 gives
            // "运费（1.50kg）".
            if (currentOrder.getWeight() > 0.0) {
                amountView.logisticsLabelView.setText("运费（" + format.format(currentOrder.getWeight()) + "kg）");
            } else {
                amountView.logisticsLabelView.setText("运费");
            }
            // When a postage detail exists, the question-mark entry is shown and its appearance is
            // reported right away.
            if (ObjectUtils.isNotEmpty(currentOrder.getOrderFormPostageDetail())) {
                amountView.postageDetailView.setVisibility(View.VISIBLE);
                amountView.postageDetailView.setOnClickListener(new OrderAmountView.PostageDetailClickListener(amountView, currentOrder));
                amountView.dotBuilder.attributeMap.put("zone", "问号");
                amountView.dotBuilder.attributeMap.put("ID", "amountLayer");
                amountView.dotBuilder.attributeMap.put("actionType", "出现");
                amountView.dotBuilder.responseDot("submitLayer");
            } else {
                amountView.postageDetailView.setVisibility(View.GONE);
            }
            // The credits saving line shows only when the credits saved a positive amount.
            if (currentOrder.getOrderFormCreditsSaveAmount() > 0.0) {
                amountView.findViewById(com.quanoto.R.id.order_coupon_by_quanoto_bean_container).setVisibility(View.VISIBLE);
                amountView.creditsSaveAmountView.setText("-" + amountView.context.getString(com.quanoto.R.string.unit_of_monkey)
                        + format.format(currentOrder.getOrderFormCreditsSaveAmount()));
            } else {
                amountView.findViewById(com.quanoto.R.id.order_coupon_by_quanoto_bean_container).setVisibility(View.GONE);
            }
            // With a tax label, the label itself carries the question-mark icon and opens the tax
            // detail. Without one, a separate detail entry is shown when tax detail exists.
            if (ObjectUtils.isNotEmpty(currentOrder.getTaxLabel())) {
                amountView.taxLabelView.setVisibility(View.VISIBLE);
                amountView.taxDetailView.setVisibility(View.GONE);
                amountView.taxLabelView.setText(currentOrder.getTaxLabel());
                amountView.taxLabelView.requestFocus();
                if (ObjectUtils.isNotEmpty(preview.getTaxDetail())) {
                    Drawable drawable = amountView.context.getResources().getDrawable(com.quanoto.R.drawable.ic_ask_white);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    amountView.taxLabelView.setCompoundDrawables(null, null, drawable, null);
                    amountView.taxLabelView.setCompoundDrawablePadding(DensityUtils.dpToPx(5));
                    amountView.taxLabelView.setOnClickListener(new OrderAmountView.TaxLabelClickListener(amountView, preview));
                } else {
                    amountView.taxLabelView.setCompoundDrawables(null, null, null, null);
                }
            } else {
                amountView.taxLabelView.setVisibility(View.GONE);
                if (ObjectUtils.isNotEmpty(preview.getTaxDetail())) {
                    amountView.taxDetailView.setVisibility(View.VISIBLE);
                    amountView.taxDetailView.setOnClickListener(new OrderAmountView.TaxDetailClickListener(amountView, preview));
                } else {
                    amountView.taxDetailView.setVisibility(View.GONE);
                }
            }
        }
        DecimalFormat format = new DecimalFormat("##0.00");
        // The footer shows the pay amount followed by the freight hint, with a text style span
        // over the freight part only.
        this.payAmount = this.order.getOrderPayAmount();
        this.tvAmount.setText(getString(com.quanoto.R.string.unit_of_monkey) + format.format(this.payAmount));
        String transFee = String.format(getString(com.quanoto.R.string.hint_transfee),
                format.format(this.order.getLogisticsAmount()));
        SpannableStringBuilder builder = new SpannableStringBuilder(transFee);
        builder.setSpan(new TextAppearanceSpan(this, com.quanoto.R.style.tv_style_1), 0, transFee.length(), 33);
        this.tvAmount.append(builder);
    }

    final void setIdentifyFailButtons(AlertDialog.Builder builder, final int needVerifyLevel) {
        // Try again only dismisses the error, so the identity dialog stays open for another
        // attempt.
        builder.setPositiveButton(getString(com.quanoto.R.string.try_again), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(com.quanoto.R.string.identify_after_pay), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                PayPopWindowActivity.this.reportIdentifyDot(null, needVerifyLevel, "先去付款");
                PayPopWindowActivity.this.payWithoutIdentify(dialog);
            }
        });
    }

    final void payWithoutIdentify(DialogInterface dialog) {
        // Makes the next submit ask the server to create the order without the pending identity
        // check.
        this.mustCreateOrder = true;
        if (ObjectUtils.isNotEmpty(dialog)) {
            dialog.dismiss();
        }
        this.authDialog.dismiss();
        // The pay container was hidden while the identity dialog was up, and is shown again before
        // submitting.
        this.llPayContainer.setVisibility(View.VISIBLE);
        submitOrder();
    }

    final void showInvoice(Order currentOrder) {
        AppOrderInvoicePreview orderInvoicePreview = currentOrder.getOrderInvoicePreview();
        if (ObjectUtils.isNotEmpty(orderInvoicePreview)) {
            // invoiceType 0 means the order can't have an invoice. Otherwise isOpenInvoice 1 shows
            // the title and any other value shows the no-invoice text. A null preview leaves the
            // row text unchanged.
            if (orderInvoicePreview.getInvoiceType() == 0) {
                this.tvInvoice.setText(com.quanoto.R.string.invoice_not_support);
            } else if (orderInvoicePreview.getIsOpenInvoice() == 1) {
                showInvoiceTitle(currentOrder.getOrderInvoicePreview());
            } else {
                this.tvInvoice.setText(com.quanoto.R.string.dont_need);
            }
        }
        // The invoice view gets the order even when the preview is missing.
        this.invoiceView.setData(currentOrder);
    }

    /**
     * Refreshes the quanoto bean row and list from order. updateCreditsDisplay must run first,
     * because it sets creditsChecked, which picks the black or pink styling further down.
     */
    final void updateQuanotoBean(OrderPayModel model) {
        int creditsCostStatus = this.order.getCreditsCostStatus();
        // Must run before the styling below, because it sets creditsChecked.
        updateCreditsDisplay(creditsCostStatus);
        if (ObjectUtils.isNotEmpty(this.order.getCreditsCostLabel())) {
            this.tvQuanotoBeanName.setText(this.order.getCreditsCostLabel());
        }
        // The panel description is refreshed only while the bean panel (type 7) is the open one.
        if (this.panelOpen && this.openedPanel == 7) {
            updateQuanotoBeanDesc();
        }
        QuanotoBeanView beanView = this.quanotoBeanView;
        Order currentOrder = this.order;
        // An empty list leaves the bean view showing its previous entries.
        if (ObjectUtils.isNotEmpty(currentOrder) && ObjectUtils.isNotEmpty(currentOrder.getCreditsDetailViewList())) {
            beanView.setData(currentOrder.getCreditsDetailViewList());
        }
        this.tvQuanotoBeanName.setTextColor(this.creditsChecked ? getResources().getColor(com.quanoto.R.color.text_color_black)
                : getResources().getColor(com.quanoto.R.color.pink_light));
        this.cbQuanotoBean.setButtonDrawable(this.creditsChecked ? com.quanoto.R.drawable.select_pay_item
                : com.quanoto.R.drawable.select_pay_item_pink);
        // A credits result code from the server takes priority and shows a dialog. The deduction
        // toast shows only when there is no such code, a panel is open, and the last bean event
        // turned deduction on.
        CreditsResultCode creditsResultCode = model.getCreditsResultCode();
        if (ObjectUtils.isNotEmpty(creditsResultCode)) {
            CommonDialog dialog = new CommonDialog(this);
            dialog.message = creditsResultCode.getMsg();
            dialog.setButtons(new String[]{"我知道了"}, new DialogListeners.OnButtonClickListener() {
                @Override
                public final boolean onButtonClick(AdDialog adDialog, View view, int position) {
                    return false;
                }
            }).build().show();
        } else if (this.panelOpen && this.creditsDeductChanged) {
            ToastUtils.show(getString(com.quanoto.R.string.pay_view_quanoto_bean_deduction_success));
            this.creditsDeductChanged = false;
        }
    }

    final void showContentDialog(String message, JSONObject response) {
        // fastjson parses the response into a Map, and the message shown is the given text
        // followed by the "content" value.
        Map map = JSON.parseObject(response.toString(), Map.class);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(com.quanoto.R.layout.dialog_msg_view, null);
        ((TextView) view.findViewById(com.quanoto.R.id.tv_dialog_msg)).setText(message + map.get("content"));
        builder.setPositiveButton("去看看", new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // show() builds its own dialog from the builder, so the view set after create() still
        // appears.
        builder.create();
        builder.setView(view);
        builder.show();
    }

    final void showCheckLimitDialog(String message, final boolean exitOnConfirm, JSONObject response, int code) {
        if (ActivityUtils.isActivityAlive(this)) {
            // With more than one goods item, the dialog lists the limited goods. The list is read
            // from zeroPayResult for -904 and memberExclusiveResult for -942, and any other code
            // gives an empty list.
            if (!response.optBoolean("singleGoods")) {
                List list = new ArrayList<>();
                if (code == -904) {
                    list = JSON.parseArray(response.optJSONArray("zeroPayResult").toString(), CheckLimitResult.class);
                } else if (code == -942) {
                    list = JSON.parseArray(response.optJSONArray("memberExclusiveResult").toString(), CheckLimitResult.class);
                }
                final GoodsLimitDialog limitDialog = new GoodsLimitDialog(this);
                limitDialog.setRightButton(getString(com.quanoto.R.string.i_know_it_text), new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        limitDialog.dismiss();
                    }
                }).setGoodsList(list).setMessage(message).show();
            } else {
                // For a single goods item a plain alert is used. Confirming leaves the flow when
                // exitOnConfirm is true, which submitOrder passes for -942 but not for -904.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(message);
                builder.setPositiveButton(getString(com.quanoto.R.string.i_know_it_text), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (exitOnConfirm) {
                            PayPopWindowActivity.this.exitPay();
                        }
                    }
                });
                builder.setCancelable(false);
                builder.create().show();
            }
            // The zero-pay interception is reported for -904 whichever dialog form was shown. Its
            // content is "多仓" only for the multi-goods case.
            if (code == -904) {
                this.dotBuilder.attributeMap.putAll(PayDotHelper.addQuanotoBeanInfo(this.order));
                this.dotBuilder.attributeMap.put("zone", "0元支付拦截");
                this.dotBuilder.attributeMap.put("content", response.optBoolean("singleGoods") ? "" : "多仓");
                this.dotBuilder.attributeMap.put("actionType", "出现");
                this.dotBuilder.responseDot(getPageName());
                TrackUtils.trackPage("结算错误弹窗");
                reportPageDot("0元支付");
            }
        }
    }

    final void updateCoupons(JSONObject response, OrderPayModel model) {
        // Missing arrays become null. In postPreviewResult this runs after calculateCouponAmount,
        // so the lists stored here are the ones the next preview's amount lookup reads.
        this.couponList = response.optJSONArray("couponList");
        this.unavailableCouponList = response.optJSONArray("unavailableCouponList");
        CouponView view = this.couponView;
        Order currentOrder = this.order;
        String couponId = model.getCouponId();
        JSONArray available = this.couponList;
        JSONArray unavailable = this.unavailableCouponList;
        view.order = currentOrder;
        view.couponId = couponId;
        view.couponList = available;
        view.unavailableCouponList = unavailable;
        view.classifier = new CouponClassifier();
        // The classifier sorts both lists against the order's current coupon id, and the selected
        // coupon it reports becomes the view's selection.
        view.classifier.classify(view.couponList, view.unavailableCouponList, view.couponId, null);
        view.selectedCoupon = view.classifier.getSelected();
        // A null or empty classified list shows the empty layout instead of the adapter.
        if (view.classifier.coupons != null) {
            if (view.classifier.coupons.size() > 0) {
                view.emptyView.setVisibility(View.GONE);
                view.adapter.setData(view.classifier.coupons);
                view.listView.setAdapter(view.adapter);
            } else {
                view.emptyView.setVisibility(View.VISIBLE);
                view.listView.setEmptyView(view.findViewById(com.quanoto.R.id.listview_empty_layout));
            }
        } else {
            view.emptyView.setVisibility(View.VISIBLE);
            view.listView.setEmptyView(view.findViewById(com.quanoto.R.id.listview_empty_layout));
        }
    }

    /**
     * A non-cancelable alert. Confirming posts sendQuanotoMessage(9901, 11), then either leaves the
     * flow or re-arms the submit button.
     */
    private void showAlertDialog(String message, final boolean exitOnConfirm, String buttonText) {
        if (ActivityUtils.isActivityAlive(this)) {
            // Nothing is shown once the activity is no longer alive, so late callbacks don't open
            // a dialog on a closed screen.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    PayPopWindowActivity.sendQuanotoMessage(9901, 11);
                    dialog.dismiss();
                    if (exitOnConfirm) {
                        PayPopWindowActivity.this.exitPay();
                    } else {
                        PayPopWindowActivity.this.resetSubmitButton();
                    }
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    private void reportIdentifyDot(Map map, int identifyType, String action) {
        String layerName;
        // Verify level 1 reports on the account layer, and any other level on the receiver layer.
        if (identifyType == 1) {
            layerName = "accountIdentifyLayer";
        } else {
            layerName = "receiverIdentifyLayer";
        }
        // status is set to "before" for every action. An action that matches no branch adds only
        // that field.
        this.dotBuilder.attributeMap.put("status", "before");
        if (action.equals("出现")) {
            this.dotBuilder.flowDotByLayer(layerName, true);
        } else if (action.equals("认证通过") || action.equals("错误")) {
            this.dotBuilder.attributeMap.put("zone", action);
            this.dotBuilder.attributeMap.put("actionType", "出现");
            if (ObjectUtils.isNotEmpty(map)) {
                // On an error, the error type from the failure map goes out as nextType.
                this.dotBuilder.attributeMap.put("nextType", (String) map.get("错误类型"));
            }
            this.dotBuilder.responseDot(layerName);
        } else if (action.equals("提交认证") || action.equals("先去付款")) {
            this.dotBuilder.attributeMap.put("zone", action);
            this.dotBuilder.attributeMap.put("actionType", "点击");
            this.dotBuilder.clickDot(layerName);
        }
    }

    private void reportBuyDot(boolean withPage, String channel, String channelId, String pageName) {
        Map<String, String> dotParams = new HashMap<>();
        // Each buy event carries the goods info plus any pending extra params, and the extras are
        // cleared at once so they are sent one time only.
        dotParams.put("商品", TrackUtils.getGoodsInfo());
        dotParams.putAll(this.extraDotParams);
        this.extraDotParams.clear();
        if (withPage) {
            dotParams.put("页面", pageName);
        }
        TrackUtils.trackEvent("立即购买", channel, channelId, dotParams);
    }

    /** Returns true when an ID card photo is still missing and the upload prompt was shown. */
    final boolean checkIdCardPhotos(final NameAuthApi api) {
        boolean missingPhoto = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Going back to upload only closes this prompt, so the identity dialog stays open for the
        // missing photo.
        builder.setPositiveButton(com.quanoto.R.string.realname_back_upload, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(com.quanoto.R.string.identify_after_pay), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                PayPopWindowActivity.this.payWithoutIdentify(dialog);
            }
        });
        // The front photo is checked before the back photo, so at most one prompt shows at a time.
        if (ObjectUtils.isEmpty(api.getIdCardFrontUrl())) {
            builder.setMessage("请上传身份证正面照片，若身份证不在身边，可先付款，再去订单中心认证");
            builder.show();
        } else if (ObjectUtils.isEmpty(api.getIdCardOppositeUrl())) {
            builder.setMessage("请上传身份证反面照片，若身份证不在身边，可先付款，再去订单中心认证");
            builder.show();
        } else {
            missingPhoto = false;
        }
        return missingPhoto;
    }

    /**
     * Arguments are (arg1, what), the reverse of the field order. For example,
     * sendQuanotoMessage(9901, 11) posts mWhat = 11 and mArg1 = 9901.
     */
    static void sendQuanotoMessage(int arg1, int what) {
        QuanotoMessage quanotoMessage = new QuanotoMessage();
        quanotoMessage.mWhat = what;
        quanotoMessage.mArg1 = arg1;
        HTApplication.getEventBus().post(quanotoMessage);
    }

    final void showContact(Contact newContact) {
        boolean bold = true;
        // A picked contact is stored on the order, so the next preview and submit use it. It also
        // gets shown and fills the address view.
        if (ObjectUtils.isNotEmpty(newContact)) {
            this.contact = new Contact();
            this.contact = newContact;
            this.order.setContact(this.contact);
            this.tvAddress.setText(this.contact.getName() + "，" + this.contact.getAddress());
            this.addressView.setData(2, 2, this.contact, true);
            this.hasAddress = true;
        } else {
            // With no contact, the previous contact stays in the field but hasAddress is false, so
            // the submit gate asks for an address.
            this.hasAddress = false;
            this.addressView.setData(2, 1, this.contact, false);
        }
        // A missing address shows in bold pink with the pink checkbox drawable. A present one
        // shows in normal black text.
        this.tvAddress.getPaint().setFakeBoldText(this.hasAddress ? false : bold);
        this.tvAddress.setTextColor(this.hasAddress ? getResources().getColor(com.quanoto.R.color.text_color_black)
                : getResources().getColor(com.quanoto.R.color.pink_light));
        this.cbAddress.setButtonDrawable(this.hasAddress ? com.quanoto.R.drawable.select_pay_item
                : com.quanoto.R.drawable.select_pay_item_pink);
    }

    final void submitNameAuth(final NameAuthApi api) {
        // The identity dialog shows its own loading state while the check is sent.
        this.authDialog.showLoading();
        // This level was copied into the auth info in the -600 branch of submitOrder, and it picks
        // the tracking layer for every report here.
        final int needVerifyLevel = api.getNeedVerifyLevel();
        reportIdentifyDot(null, needVerifyLevel, "提交认证");
        new NameAuthManager().submit(api, new NameAuthManager.SubmitCallback() {
            @Override
            public final void onSuccess() {
                PayPopWindowActivity.this.reportIdentifyDot(null, needVerifyLevel, "认证通过");
                PayPopWindowActivity.this.authDialog.dismiss();
                PayPopWindowActivity.this.llPayContainer.setVisibility(View.VISIBLE);
                // After a successful name check, the order is submitted again from the start.
                PayPopWindowActivity.this.submitOrder();
            }

            @Override
            public final void onFail(String message, Map errorInfo) {
                PayPopWindowActivity.this.reportIdentifyDot(errorInfo, needVerifyLevel, "错误");
                AlertDialog.Builder builder = new AlertDialog.Builder(PayPopWindowActivity.this);
                builder.setMessage(message);
                PayPopWindowActivity.this.setIdentifyFailButtons(builder, needVerifyLevel);
                // The failure dialog can't be cancelled, so the user must pick retry or pay later.
                builder.setCancelable(false);
                builder.show();
            }
        });
    }

    final void postPreviewResult(final JSONObject response) {
        // The same response is parsed twice, into OrderPayModel for the coupon and credits fields
        // and into OrderPreview for the display fields. The new orderPreview is stored before any
        // row reads it.
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                OrderPayModel model = JSON.parseObject(response.toString(), OrderPayModel.class);
                PayPopWindowActivity.this.orderPreview = JSON.parseObject(response.toString(), OrderPreview.class);
                try {
                    // A JSONException from the coupon lookup skips only the amount view. The steps
                    // after it still run.
                    PayPopWindowActivity.this.showAmounts(
                            PayPopWindowActivity.this.calculateCouponAmount(model.getCouponId()),
                            PayPopWindowActivity.this.orderPreview);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                PayPopWindowActivity.this.showFirstOrderReduction();
                PayPopWindowActivity.this.updateRechargeView();
                PayPopWindowActivity.this.showInvoice(PayPopWindowActivity.this.order);
                PayPopWindowActivity.this.updateCoupons(response, model);
                // The bean row is drawn last among the rows. The loading view is then hidden and
                // the rows shown, whatever the response held.
                PayPopWindowActivity.this.updateQuanotoBean(model);
                PayPopWindowActivity.this.loadingView.setVisibility(View.GONE);
                PayPopWindowActivity.this.llPayAllItem.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Statuses 2, 3 and 4 show the quanoto bean row, and 3 also shows the tour guide keyed
     * tour_quanoto_bean_can_use. creditsChecked is true only for 2 and 4. Any other status hides the
     * row unless panel 7 is open, and leaves creditsChecked unchanged.
     */
    final void updateCreditsDisplay(int status) {
        switch (status) {
            case 2:
            case 3:
            case 4:
                this.llQuanotoBean.setVisibility(View.VISIBLE);
                if (status == 3) {
                    GuideManager.showGuide(this.llQuanotoBean, this, "考拉豆能抵扣现金了,\n快进来看看能省多少吧~", 48, com.quanoto.R.drawable.arrow_down, "tour_quanoto_bean_can_use", Overlay.Style.Rectangle, null);
                }
                this.creditsChecked = status == 4 || status == 2;
                return;
            default:
                if (this.panelOpen && this.openedPanel == 7) {
                    this.llQuanotoBean.setVisibility(View.VISIBLE);
                    return;
                } else {
                    this.llQuanotoBean.setVisibility(View.GONE);
                    return;
                }
        }
    }

    /** Looks up the selected coupon in the available list and returns its usable amount. */
    final float calculateCouponAmount(String couponId) throws JSONException {
        int size;
        // A null coupon list counts as size 0, so the loop is skipped and the no-coupon label is
        // used.
        if (this.couponList != null) {
            size = this.couponList.length();
        } else {
            size = 0;
        }
        float amount;
        // "NO_COUPON" is the id for choosing no coupon. Along with an empty id, it gives an amount
        // of 0.
        if (StringUtils.isNotEmpty(couponId) && !StringUtils.equals(couponId, "NO_COUPON")) {
            amount = 0.0F;
            // The loop doesn't break, so if an id appears twice the last match sets the name and
            // the amount.
            for (int index = 0; index < size; index++) {
                JSONObject coupon = this.couponList.getJSONObject(index);
                String id = coupon.getString("couponId");
                if (StringUtils.isNotEmpty(id) && id.equals(couponId)) {
                    this.couponName = coupon.optString("schemeName", "");
                    // For example, couponId "c1" matching {couponId:"c1", schemeName:"S",
                    // orderUsableAmount:10} returns 10.0 and labels the row "S". An id not found
                    // returns 0 and leaves the label as it was.
                    amount = (float) coupon.optDouble("orderUsableAmount", 0.0);
                    this.tvCouponName.setText(this.couponName);
                }
            }
        } else {
            amount = 0.0F;
        }
        // With coupons available but "NO_COUPON" chosen, the label invites the user to use one.
        // With no coupons at all, it offers the exchange text instead.
        if (size > 0 && StringUtils.equals(couponId, "NO_COUPON")) {
            this.couponName = getString(com.quanoto.R.string.use_coupon);
            this.tvCouponName.setText(this.couponName);
            this.tvCouponName.setTextColor(getResources().getColor(com.quanoto.R.color.text_color_black));
        } else if (size == 0) {
            this.couponName = getString(com.quanoto.R.string.exchange_coupon);
            this.tvCouponName.setText(this.couponName);
            this.tvCouponName.setTextColor(getResources().getColor(com.quanoto.R.color.text_color_black));
        }
        return amount;
    }

    final void updateQuanotoBeanDesc() {
        // The fixed name comes first, and the order's credits title is appended after it in a
        // smaller coloured span when present.
        this.tvQuanotoBeanDesc.setText("考拉豆");
        if (ObjectUtils.isNotEmpty(this.order) && ObjectUtils.isNotEmpty(this.order.getCreditsCostTitle())) {
            this.tvQuanotoBeanDesc.append(StringUtils.buildColoredText(this, this.order.getCreditsCostTitle(), com.quanoto.R.color.text_normal, 13));
        }
    }

    final void submitOrder() {
        int defaultFlag = 0;
        // Offline submits never reach the server. The toast at the end of the method shows and the
        // button is armed again.
        if (NetworkUtils.isNetworkAvailable()) {
            this.loadingDialog.show();
            // The order builds the submit body from the current contact. The two create flags and,
            // for virtual orders, the recharge account are then added to it.
            OrderPreviewJson json = this.order.submitOrder(this.contact);
            json.setMustCreateOrder(this.mustCreateOrder ? 1 : 0);
            json.setForceCreateOrder(this.forceCreateOrder ? 1 : defaultFlag);
            this.order.setOrderForm(this.orderForm);
            if (this.order.getIsVirtualOrder() == 1) {
                json.getOrderForm().setRechargeAccount(this.rechargeHint);
            }
            OrderApi orderRequester = this.orderRequester;
            String orderForm = this.order.getOrderForm();
            // onFail without data only dismisses the loading dialog. Coded failures go to
            // onFailWithData.
            ResponseCallbacks.SubmitCallback callback = new ResponseCallbacks.SubmitCallback() {
                @Override
                public final void onFail(int code, String message) {
                    if (ActivityUtils.isActivityAlive(PayPopWindowActivity.this)) {
                        PayPopWindowActivity.this.loadingDialog.dismiss();
                    }
                }

                @Override
                public final void onFailWithData(int code, String message, JSONObject response) {
                    if (ActivityUtils.isActivityAlive(PayPopWindowActivity.this)) {
                        PayPopWindowActivity.this.loadingDialog.dismiss();
                    }
                    // The button is armed again before any code is handled, so every dialog branch
                    // leaves the user able to submit again.
                    PayPopWindowActivity.this.resetSubmitButton();
                    // Negative codes with the network up are told apart one by one. Any other
                    // case, such as a non-negative code or no network, posts the close message and
                    // shows the no-network dialog.
                    if (code < 0 && NetworkUtils.isNetworkAvailable()) {
                        if (code == -600) {
                            if (ActivityUtils.isActivityAlive(PayPopWindowActivity.this)) {
                                // -600 asks for identity verification. The prompt's verify level 2
                                // marks a second check, and the level is copied into the auth info
                                // so submitNameAuth can read it back from the api.
                                AppNameAuthPrompt prompt = JSON.parseObject(response.optJSONObject("authPrompt").toString(), AppNameAuthPrompt.class);
                                if (!ObjectUtils.isEmpty(prompt)) {
                                    final boolean needSecondAuth = prompt.getNeedVerifyLevel() == 2;
                                    prompt.getHasAuthInfo().setNeedVerifyLevel(prompt.getNeedVerifyLevel());
                                    PayPopWindowActivity.this.authDialog = new IdentifyDialog(PayPopWindowActivity.this, prompt.getHasAuthInfo(), prompt.getAuthHint(), new IdentifyDialog.IdentifyCallback() {
                                        @Override
                                        public final void onSubmit(NameAuthApi api) {
                                            // The name check is sent only when both ID card photos
                                            // are present. Otherwise checkIdCardPhotos has already
                                            // shown its prompt.
                                            if (!PayPopWindowActivity.this.checkIdCardPhotos(api)) {
                                                PayPopWindowActivity.this.submitNameAuth(api);
                                            }
                                        }
                                    });
                                    PayPopWindowActivity.this.reportIdentifyDot(null, prompt.getNeedVerifyLevel(), "出现");
                                    // Cancelling the identity dialog brings back the pay
                                    // container, which is hidden below while the dialog is up.
                                    PayPopWindowActivity.this.authDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                        @Override
                                        public final void onCancel(DialogInterface dialog) {
                                            PayPopWindowActivity.this.llPayContainer.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    IdentifyDialog identifyDialog = PayPopWindowActivity.this.authDialog.setSecondAuth(needSecondAuth);
                                    identifyDialog.authReason = prompt.getAuthReason();
                                    identifyDialog.show();
                                    PayPopWindowActivity.this.llPayContainer.setVisibility(View.GONE);
                                }
                            }
                        } else if (code == -987) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PayPopWindowActivity.this);
                            builder.setMessage(message);
                            builder.setPositiveButton(PayPopWindowActivity.this.getString(com.quanoto.R.string.identify_after_pay), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    PayPopWindowActivity.this.mustCreateOrder = true;
                                    dialog.dismiss();
                                    PayPopWindowActivity.this.submitOrder();
                                }
                            });
                            builder.setCancelable(false);
                            builder.create().show();
                        } else if (-904 == code) {
                            showCheckLimitDialog(message, false, response, code);
                        } else if (-942 == code) {
                            showCheckLimitDialog(message, true, response, code);
                        } else if (-913 == code) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PayPopWindowActivity.this);
                            View view = LayoutInflater.from(PayPopWindowActivity.this).inflate(com.quanoto.R.layout.dialog_msg_view, null);
                            ((TextView) view.findViewById(com.quanoto.R.id.tv_dialog_msg)).setText(message);
                            builder.setPositiveButton(PayPopWindowActivity.this.getString(com.quanoto.R.string.force_pay), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PayPopWindowActivity.this.forceCreateOrder = true;
                                    PayPopWindowActivity.this.submitOrder();
                                }
                            });
                            builder.setNegativeButton(PayPopWindowActivity.this.getString(com.quanoto.R.string.back), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setCancelable(false);
                            builder.create();
                            builder.setView(view);
                            builder.show();
                            PayPopWindowActivity.this.dotBuilder.attributeMap.putAll(PayDotHelper.addQuanotoBeanInfo(PayPopWindowActivity.this.order));
                            PayPopWindowActivity.this.dotBuilder.attributeMap.put("content", message);
                            PayPopWindowActivity.this.dotBuilder.attributeMap.put("ID", "赠品报错");
                            PayPopWindowActivity.this.dotBuilder.attributeMap.put("actionType", "出现");
                            PayPopWindowActivity.this.dotBuilder.responseDot(PayPopWindowActivity.this.getPageName());
                        } else if (-916 == code) {
                            if (ObjectUtils.isNotEmpty(response)) {
                                showContentDialog(message, response);
                            }
                        } else if (-917 == code) {
                            PayPopWindowActivity.this.showAlertDialog(message, true, PayPopWindowActivity.this.getString(com.quanoto.R.string.i_know_it_text));
                        } else if (-1080 == code || -1081 == code || -1082 == code) {
                            PayPopWindowActivity.this.loadPreview();
                        } else if (-1301 == code) {
                            CommonDialog dialog = new CommonDialog(PayPopWindowActivity.this);
                            dialog.message = message;
                            dialog.setButtons(new String[]{"去修改"}, new DialogListeners.OnButtonClickListener() {
                                @Override
                                public final boolean onButtonClick(AdDialog adDialog, View v, int position) {
                                    PayPopWindowActivity.this.togglePanel(PayPopWindowActivity.this.llInvoice,
                                            PayPopWindowActivity.this.invoiceView, 5, PayPopWindowActivity.this.cbInvoice,
                                            PayPopWindowActivity.this.tvInvoice);
                                    InvoiceView invoiceView = PayPopWindowActivity.this.invoiceView;
                                    if (ObjectUtils.isNotEmpty(invoiceView.titleEditText)) {
                                        invoiceView.titleEditText.setFocusable(true);
                                        invoiceView.titleEditText.setFocusableInTouchMode(true);
                                        invoiceView.titleEditText.requestFocus();
                                        ClearEditText editText = invoiceView.titleEditText;
                                        InputMethodManager inputManager = (InputMethodManager) invoiceView.context.getSystemService("input_method");
                                        inputManager.showSoftInput(editText, 2);
                                        inputManager.toggleSoftInput(2, 1);
                                    }
                                    return false;
                                }
                            }).build().show();
                        } else {
                            PayPopWindowActivity.this.dotBuilder.attributeMap.putAll(PayDotHelper.addQuanotoBeanInfo(PayPopWindowActivity.this.order));
                            PayPopWindowActivity.this.dotBuilder.attributeMap.put("zone", message);
                            PayPopWindowActivity.this.dotBuilder.attributeMap.put("actionType", "出现");
                            PayPopWindowActivity.this.dotBuilder.responseDot(PayPopWindowActivity.this.getPageName());
                            if (PayPopWindowActivity.this.payFrom == 2) {
                                QuanotoMessage quanotoMessage = new QuanotoMessage();
                                quanotoMessage.mWhat = 5;
                                quanotoMessage.mObj = PayPopWindowActivity.this.order.getAllOrderFormGoods().get(0).getGoodsId();
                                HTApplication.getEventBus().post(quanotoMessage);
                            }
                            PayPopWindowActivity.sendQuanotoMessage(9900, 3);
                            PayPopWindowActivity.this.showAlertDialog(message, true, PayPopWindowActivity.this.getString(com.quanoto.R.string.i_know_it_text));
                        }
                    } else {
                        PayPopWindowActivity.sendQuanotoMessage(9900, 3);
                        if (ActivityUtils.isActivityAlive(PayPopWindowActivity.this)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PayPopWindowActivity.this);
                            builder.setMessage(PayPopWindowActivity.this.getString(com.quanoto.R.string.no_network_label));
                            builder.setPositiveButton(PayPopWindowActivity.this.getString(com.quanoto.R.string.del_order_sure), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setCancelable(false);
                            builder.create().show();
                        }
                    }
                }

                @Override
                public final void onSuccess(Object data) {
                    JSONObject response = (JSONObject) data;
                    PayPopWindowActivity.sendQuanotoMessage(9900, 3);
                    // The new order id falls back to "" when the response has no gorderId.
                    // showOrderResult then passes it to the payment view.
                    PayPopWindowActivity.this.order.setgOrderId(response.optString("gorderId", ""));
                    PayPopWindowActivity.this.showOrderResult();
                    if (ActivityUtils.isActivityAlive(PayPopWindowActivity.this)) {
                        PayPopWindowActivity.this.loadingDialog.dismiss();
                    }
                    PayPopWindowActivity.this.orderResultFlag = true;
                }
            };
            HttpRequests request = new HttpRequests();
            JSONObject body = OrderApi.buildRequestBody(json, orderForm);
            // The submit goes to "/api/user/order". The response handler routes results to the
            // callback above through orderRequester.
            request.postJson(ApiConfig.HOST, "/api/user/order", null, body.toString(), "/api/user/order/preview?V310",
                    new OrderApi.SubmitResponseHandler(orderRequester, callback));
            return;
        }
        ToastUtils.show(getString(com.quanoto.R.string.no_network_toast));
        resetSubmitButton();
    }

    final void exitPay() {
        // The address view is told to close before any exit path runs.
        if (ObjectUtils.isNotEmpty(this.addressView)) {
            this.addressView.onClose();
        }
        // Once an order exists and is unpaid, leaving asks the user to stay. Only the give-up
        // button sets the result and closes the sheet.
        if (this.paySuccess) {
            final PayRetainDialog retainDialog = new PayRetainDialog(this);
            retainDialog.setNegativeButton("狠心放弃", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PayPopWindowActivity.this.setResult(-1);
                    PayPopWindowActivity.this.closeActivity(PayPopWindowActivity.this.llAllPop);
                }
            });
            retainDialog.setPositiveButton("要要要~", new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            retainDialog.setCancelable(false);
            retainDialog.show();
            return;
        }
        // H5 callers get the pay state and whether an order was created. Other callers get no
        // result set here.
        if (this.isH5) {
            Intent intent = new Intent();
            intent.putExtra("payState", this.payState);
            intent.putExtra("orderResult", this.orderResultFlag);
            setResult(-1, intent);
        }
        closeActivity(this.llAllPop);
    }

    final void toggleAmountDetail() {
        hideKeyboard();
        // Runs only when the amount panel is about to open and both order and preview exist. The
        // tax question-mark appearance is reported with isSubsidy 1 when the order has a tax label
        // and 0 when it doesn't, and only if tax detail exists.
        if (!(this.panelOpen || !ObjectUtils.isNotEmpty(this.order) || !ObjectUtils.isNotEmpty(this.orderPreview))) {
            OrderAmountView orderAmountView = this.orderAmountView;
            Order order = this.order;
            OrderPreview orderPreview = this.orderPreview;
            if (ObjectUtils.isNotEmpty(order.getTaxLabel())) {
                if (ObjectUtils.isNotEmpty(orderPreview.getTaxDetail())) {
                    orderAmountView.dotBuilder.attributeMap.put("zone", "问号");
                    orderAmountView.dotBuilder.attributeMap.put("ID", "amountLayer");
                    orderAmountView.dotBuilder.attributeMap.put("actionType", "出现");
                    orderAmountView.dotBuilder.attributeMap.put("isSubsidy", "1");
                    orderAmountView.dotBuilder.responseDot("submitLayer");
                }
            } else {
                if (ObjectUtils.isNotEmpty(orderPreview.getTaxDetail())) {
                    orderAmountView.dotBuilder.attributeMap.put("zone", "问号");
                    orderAmountView.dotBuilder.attributeMap.put("ID", "amountLayer");
                    orderAmountView.dotBuilder.attributeMap.put("actionType", "出现");
                    orderAmountView.dotBuilder.attributeMap.put("isSubsidy", "0");
                    orderAmountView.dotBuilder.responseDot("submitLayer");
                }
            }
        }
        // Read before the toggle flips panelOpen, so the amount text shows when a panel is closing
        // and hides when one is opening.
        this.tvShowAmount.setVisibility(this.panelOpen ? View.VISIBLE : View.GONE);
        togglePanel(this.llAmount, this.orderAmountView, 4, this.cbAmount, this.tvAmount);
    }

    final void resetSubmitButton() {
        this.btnSubmitPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The listener clears itself first, so a second tap does nothing until some path
                // calls resetSubmitButton again.
                PayPopWindowActivity.this.btnSubmitPay.setOnClickListener(null);
                if (LoginUtils.isLogin(PayPopWindowActivity.this)) {
                    // The gates are checked in this order: login, recharge account, address,
                    // agreement, then deliverability. Each failing gate shows a toast and arms the
                    // button again.
                    if (!PayPopWindowActivity.this.rechargeFilled) {
                        ToastUtils.show(PayPopWindowActivity.this.getString(com.quanoto.R.string.warn_fill_the_recharge));
                        PayPopWindowActivity.this.resetSubmitButton();
                    } else if (!PayPopWindowActivity.this.hasAddress) {
                        ToastUtils.show(PayPopWindowActivity.this.getString(com.quanoto.R.string.warn_fill_the_address));
                        PayPopWindowActivity.this.resetSubmitButton();
                    } else if (!PayPopWindowActivity.this.cbDeal.isChecked()) {
                        ToastUtils.show(PayPopWindowActivity.this.getString(com.quanoto.R.string.warn_agree_the_deal));
                        PayPopWindowActivity.this.resetSubmitButton();
                    } else if (ObjectUtils.isNotEmpty(PayPopWindowActivity.this.orderPreview.getNotServiceResult())) {
                        // Any open panel is closed first, because toggleAmountDetail closes
                        // whatever sits in the panel slot.
                        if (PayPopWindowActivity.this.panelOpen) {
                            PayPopWindowActivity.this.toggleAmountDetail();
                        }
                        if (PayPopWindowActivity.this.orderPreview.isSingleGoods()) {
                            PayPopWindowActivity.this.showAlertDialog(PayPopWindowActivity.this.getString(com.quanoto.R.string.warn_address_intercept_single_good), false, "我知道了");
                        } else {
                            final GoodsLimitDialog limitDialog = new GoodsLimitDialog(PayPopWindowActivity.this);
                            String closeText = PayPopWindowActivity.this.getString(com.quanoto.R.string.pay_view_close);
                            View.OnClickListener closeListener = new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    limitDialog.dismiss();
                                    PayPopWindowActivity.this.exitPay();
                                }
                            };
                            limitDialog.leftButton.setOnClickListener(closeListener);
                            limitDialog.leftButton.setVisibility(View.VISIBLE);
                            limitDialog.leftButton.setText(closeText);
                            limitDialog.setRightButton(PayPopWindowActivity.this.getString(com.quanoto.R.string.pay_view_change_address), new View.OnClickListener() {
                                @Override
                                public final void onClick(View view) {
                                    limitDialog.dismiss();
                                    // Change address goes through the row click, so it opens the
                                    // address panel the same way a tap would.
                                    PayPopWindowActivity.this.onClick(PayPopWindowActivity.this.llAddress);
                                }
                            }).setGoodsList(PayPopWindowActivity.this.orderPreview.getNotServiceResult())
                                    .setMessage(PayPopWindowActivity.this.getString(com.quanoto.R.string.warn_address_intercept)).show();
                        }
                        PayPopWindowActivity.this.dotBuilder.attributeMap.putAll(PayDotHelper.addQuanotoBeanInfo(PayPopWindowActivity.this.order));
                        PayPopWindowActivity.this.dotBuilder.attributeMap.put("zone", "不支持配送");
                        PayPopWindowActivity.this.dotBuilder.attributeMap.put("content", PayPopWindowActivity.this.orderPreview.isSingleGoods() ? "" : "多仓");
                        PayPopWindowActivity.this.dotBuilder.attributeMap.put("actionType", "出现");
                        PayPopWindowActivity.this.dotBuilder.responseDot(PayPopWindowActivity.this.getPageName());
                        // The button is armed again here too, so the single-goods alert's own
                        // re-arm is not the only way back.
                        PayPopWindowActivity.this.resetSubmitButton();
                    } else {
                        PayPopWindowActivity.this.reportPageDot("确认支付");
                        PayPopWindowActivity.this.submitOrder();
                    }
                } else {
                    ToastUtils.show(PayPopWindowActivity.this, PayPopWindowActivity.this.getString(com.quanoto.R.string.you_have_not_login));
                    PayPopWindowActivity.this.resetSubmitButton();
                }
            }
        });
    }

    private void hideKeyboard() {
        // Without a focused view there is no window token to hide the keyboard from, so the call
        // is skipped.
        if (getCurrentFocus() != null) {
            ((InputMethodManager) getSystemService("input_method")).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        }
    }

    public final void showPayResult(int payWay) {
        // The rows are replaced by the success view. The old page's flow dot is closed before
        // payStage changes, so getPageName reports the old name first and "paySuccessLayer" after.
        this.llPayAllItem.removeAllViews();
        this.order.setPayWay(payWay);
        this.llPayContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        this.inboxScrollView.setVisibility(View.GONE);
        this.payFailView.setVisibility(View.GONE);
        this.llPayAllItem.addView(this.paySuccessView);
        this.dotBuilder.flowDotByLayer(getPageName(), false);
        this.payStage = 1;
        this.paySuccessView.setPaySuccessDate(this.order, 1, this.resultHelper);
        this.dotBuilder.flowDotByLayer(getPageName(), true);
        // Cleared so that exitPay then closes directly, without the retain dialog.
        this.paySuccess = false;
    }

    final void reportPageDot(String pageName) {
        // Buys from the goods detail page and from the cart go to different events. Any other
        // source is reported as a buy with the source page attached, and only when both source
        // page and label are set.
        if (TrackUtils.getSourcePage().equals("商品详情页")) {
            if (!ObjectUtils.isEmpty(TrackUtils.getSourceLabel())) {
                reportBuyDot(false, TrackUtils.getSourceLabel(), pageName, null);
            }
        } else if (TrackUtils.getSourcePage().equals("购物车购买")) {
            if (!ObjectUtils.isEmpty(TrackUtils.getSourceLabel())) {
                TrackUtils.trackEvent("购物车购买", TrackUtils.getSourceLabel(), pageName, this.extraDotParams);
                this.extraDotParams.clear();
            }
        } else if (!ObjectUtils.isEmpty(TrackUtils.getSourceLabel()) && !ObjectUtils.isEmpty(TrackUtils.getSourcePage())) {
            reportBuyDot(true, TrackUtils.getSourceLabel(), pageName, TrackUtils.getSourcePage());
        }
    }

    public final void switchPanel(int panelType) {
        // Each panel type maps to its row, detail view, checkbox and hint. Types with no case,
        // such as 3, are ignored.
        switch (panelType) {
            case 1:
                togglePanel(this.llAddress, this.addressView, 1, this.cbAddress, this.tvAddress);
                return;
            case 2:
                togglePanel(this.llCoupon, this.couponView, 2, this.cbCoupon, this.tvCouponName);
                return;
            case 4:
                togglePanel(this.llAmount, this.orderAmountView, 4, this.cbAmount, this.tvAmount);
                return;
            case 5:
                togglePanel(this.llInvoice, this.invoiceView, 5, this.cbInvoice, this.tvInvoice);
                return;
            case 6:
                togglePanel(this.llRecharge, this.rechargeView, 6, this.cbRecharge, this.tvRecharge);
                return;
            case 7:
                togglePanel(this.llQuanotoBean, this.quanotoBeanView, 7, this.cbQuanotoBean, this.tvQuanotoBeanName);
                return;
            default:
                return;
        }
    }

    public final void showOrderResult() {
        // Once an order exists, the rows go away and the payment view shows the new order id.
        this.llPayAllItem.removeAllViews();
        this.inboxScrollView.setVisibility(View.GONE);
        this.llPayContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        this.payFailView.setOrderDate(this.order.getgOrderId(), null, this.resultHelper);
        // The first call sets the title, moves payStage to 2 and marks paySuccess. It closes the
        // submit layer's flow dot before the stage changes and opens the new page's dot after.
        if (!this.paySuccess) {
            this.payFailView.setTitle(getString(com.quanoto.R.string.pay_view_order_submit_success));
            this.dotBuilder.flowDotByLayer(getPageName(), false);
            this.payStage = 2;
            this.paySuccess = true;
            // Removing first lets the view be added again at the end of the container without
            // already having a parent.
            this.llPayContainer.removeView(this.payFailView);
            this.llPayContainer.addView(this.payFailView);
            this.dotBuilder.attributeMap.put("status", "选择");
            this.dotBuilder.attributeMap.put("ID", this.order.getgOrderId());
            this.dotBuilder.flowDotByLayer(getPageName(), true);
        } else if (!this.payFailView.isSencondPay()) {
            this.dotBuilder.flowDotByLayer("payWayLayer", false);
            this.dotBuilder.attributeMap.put("status", "重新支付");
            this.dotBuilder.flowDotByLayer("repayLayer", true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The flow dot for the current page is closed whenever the activity finishes.
        this.dotBuilder.flowDotByLayer(getPageName(), false);
    }

    public final void loadPreview() {
        // Without an order there is nothing to preview. The alert leaves the flow on confirm.
        if (ObjectUtils.isEmpty(this.order)) {
            showAlertDialog("数据获取异常", true, "确定");
            return;
        }
        this.order.setOrderForm(this.orderForm);
        OrderApi orderRequester = this.orderRequester;
        // The preview body is built from the order's current coupon, contact and invoice state
        // after the form is written back.
        OrderPreviewJson json = this.order.bulidOrder();
        String orderForm = this.order.getOrderForm();
        ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
            @Override
            public final void onFail(int code, String message) {
                if (ActivityUtils.isActivityAlive(PayPopWindowActivity.this)) {
                    PayPopWindowActivity.this.loadingDialog.dismiss();
                }
                PayPopWindowActivity.this.previewPending = false;
                // The last good preview is drawn again, so a failed refresh keeps the earlier
                // values on screen.
                if (PayPopWindowActivity.this.cachedPreview != null) {
                    PayPopWindowActivity.this.postPreviewResult(PayPopWindowActivity.this.cachedPreview);
                }
                // A negative code with the network up is handled as a server refusal: the goods
                // message for payFrom 2 and the close message are posted, then an alert that
                // leaves the flow. Other cases show the no-network dialog.
                if (code < 0) {
                    PayPopWindowActivity.this.getApplicationContext();
                    if (NetworkUtils.isNetworkAvailable()) {
                        if (PayPopWindowActivity.this.payFrom == 2) {
                            QuanotoMessage quanotoMessage = new QuanotoMessage();
                            quanotoMessage.mWhat = 5;
                            quanotoMessage.mObj = PayPopWindowActivity.this.order.getAllOrderFormGoods().get(0).getGoodsId();
                            HTApplication.getEventBus().post(quanotoMessage);
                        }
                        PayPopWindowActivity.sendQuanotoMessage(9900, 3);
                        PayPopWindowActivity.this.showAlertDialog(message, true, "确定");
                    } else {
                        if (ActivityUtils.isActivityAlive(PayPopWindowActivity.this)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(PayPopWindowActivity.this);
                            builder.setMessage(PayPopWindowActivity.this.getString(com.quanoto.R.string.no_network_label));
                            builder.setPositiveButton(PayPopWindowActivity.this.getString(com.quanoto.R.string.del_order_sure), new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.setCancelable(false);
                            builder.create().show();
                        }
                    }
                } else {
                    if (ActivityUtils.isActivityAlive(PayPopWindowActivity.this)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(PayPopWindowActivity.this);
                        builder.setMessage(PayPopWindowActivity.this.getString(com.quanoto.R.string.no_network_label));
                        builder.setPositiveButton(PayPopWindowActivity.this.getString(com.quanoto.R.string.del_order_sure), new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setCancelable(false);
                        builder.create().show();
                    }
                }
                // Whatever the failure, the loading view is hidden and the rows shown, so the
                // sheet isn't left on the spinner.
                PayPopWindowActivity.this.loadingView.setVisibility(View.GONE);
                PayPopWindowActivity.this.llPayAllItem.setVisibility(View.VISIBLE);
                if (!PayPopWindowActivity.this.hasSentMessage) {
                    QuanotoMessage quanotoMessage = new QuanotoMessage();
                    quanotoMessage.mWhat = 7;
                    HTApplication.getEventBus().post(quanotoMessage);
                }
                PayPopWindowActivity.this.hasSentMessage = true;
            }

            @Override
            public final void onSuccess(Object data) {
                JSONObject response = (JSONObject) data;
                if (ActivityUtils.isActivityAlive(PayPopWindowActivity.this)) {
                    PayPopWindowActivity.this.loadingDialog.dismiss();
                }
                try {
                    PayPopWindowActivity.this.previewPending = false;
                    // The response is cached before it is drawn, so a later failure can draw it
                    // again.
                    PayPopWindowActivity.this.cachedPreview = response;
                    PayPopWindowActivity.this.postPreviewResult(response);
                    if (!PayPopWindowActivity.this.hasSentMessage) {
                        QuanotoMessage quanotoMessage = new QuanotoMessage();
                        quanotoMessage.mWhat = 7;
                        HTApplication.getEventBus().post(quanotoMessage);
                    }
                    PayPopWindowActivity.this.hasSentMessage = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        HttpRequests request = new HttpRequests();
        JSONObject body = OrderApi.buildRequestBody(json, orderForm);
        request.postJson(ApiConfig.HOST, "/api/user/order/preview?V310", null, body.toString(),
                "/api/user/order/preview?V310", new OrderApi.PreviewResponseHandler(orderRequester, callback));
    }

    @Override
    public final String getPageName() {
        // For example, payStage 0 gives "submitLayer", 1 gives "paySuccessLayer", and 2 gives
        // "payWayLayer" or "repayLayer" on a second payment.
        String pageName = "submitLayer";
        if (this.payStage == 1) {
            pageName = "paySuccessLayer";
        } else if (this.payStage == 2) {
            if (!this.payFailView.isSencondPay()) {
                return "payWayLayer";
            }
            pageName = "repayLayer";
        }
        return pageName;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and data go to PayManager. The result code isn't passed on.
        this.resultHelper.handleActivityResult(requestCode, data);
    }

    @Override
    public void onClick(View view) {
        // Taps that come too fast after the last one are dropped before any panel logic runs.
        if (!ClickThrottle.isFastClick()) {
            switch (view.getId()) {
                case com.quanoto.R.id.ll_recharge:
                    togglePanel(this.llRecharge, this.rechargeView, 6, this.cbRecharge, this.tvRecharge);
                    return;
                case com.quanoto.R.id.ll_address:
                    hideKeyboard();
                    // With a panel open, the address view can take the tap for its own back step.
                    // A true return from handleBack means it did, and nothing else happens.
                    if (!this.panelOpen || !this.addressView.handleBack()) {
                        if (this.panelOpen) {
                            // Closing through the row marks the preview for a reload, which
                            // togglePanel starts once the panel is shut.
                            this.previewPending = true;
                        }
                        togglePanel(this.llAddress, this.addressView, 1, this.cbAddress, this.tvAddress);
                        return;
                    }
                    return;
                case com.quanoto.R.id.ll_coupon:
                    hideKeyboard();
                    togglePanel(this.llCoupon, this.couponView, 2, this.cbCoupon, this.tvCouponName);
                    return;
                case com.quanoto.R.id.ll_amount:
                    toggleAmountDetail();
                    return;
                case com.quanoto.R.id.ll_invoice:
                    // With a panel open, the invoice row submits the invoice view instead of
                    // toggling. Its callback then closes the panel and reloads the preview.
                    if (this.panelOpen) {
                        this.invoiceView.submit();
                        return;
                    } else {
                        togglePanel(this.llInvoice, this.invoiceView, 5, this.cbInvoice, this.tvInvoice);
                        return;
                    }
                case com.quanoto.R.id.ll_quanoto_bean:
                    togglePanel(this.llQuanotoBean, this.quanotoBeanView, 7, this.cbQuanotoBean, this.tvQuanotoBeanName);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracking is turned off before the base class is created, and the window setup comes
        // before super.onCreate and setContentView, where the platform requires it.
        this.dotBuilder.track = false;
        requestWindowFeature(1);
        getWindow().setSoftInputMode(16);
        overridePendingTransition(com.quanoto.R.anim.popupwindow_enter, com.quanoto.R.anim.popupwindow_exit);
        super.onCreate(savedInstanceState);
        // Registers for QuanotoBeanEvent delivery to onEvent. onDestroy unregisters it.
        HTApplication.getEventBus().register(this);
        setContentView(com.quanoto.R.layout.pay_pop_view);
        if (this.order == null) {
            try {
                // A missing or bad extra leaves order null, and the loadPreview call at the end of
                // onCreate then shows the data error alert.
                this.order = (Order) getIntent().getSerializableExtra("order");
                this.payFrom = getIntent().getIntExtra("from", 1);
                this.isH5 = getIntent().getBooleanExtra("isH5", false);
                if (this.order != null) {
                    this.orderForm = this.order.getOrderForm();
                    // The entry source is stored on the order as a string, for example "2" for
                    // payFrom 2.
                    this.order.setS(String.valueOf(this.payFrom));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.llAddress = (LinearLayout) findViewById(com.quanoto.R.id.ll_address);
        this.llCoupon = (LinearLayout) findViewById(com.quanoto.R.id.ll_coupon);
        this.llAmount = (LinearLayout) findViewById(com.quanoto.R.id.ll_amount);
        this.llInvoice = (LinearLayout) findViewById(com.quanoto.R.id.ll_invoice);
        this.llPayAllItem = (LinearLayout) findViewById(com.quanoto.R.id.ll_pay_all_item);
        this.llQuanotoBean = (LinearLayout) findViewById(com.quanoto.R.id.ll_quanoto_bean);
        this.llRecharge = (LinearLayout) findViewById(com.quanoto.R.id.ll_recharge);
        this.llAmountPrice = (LinearLayout) findViewById(com.quanoto.R.id.ll_amount_price);
        this.llPayContainer = (LinearLayout) findViewById(com.quanoto.R.id.ll_pay_container);
        this.inboxScrollView = (InboxLayoutScrollView) findViewById(com.quanoto.R.id.inboxlayout);
        this.inboxScrollView.setBackgroundScrollView((InboxBackgroundScrollView) findViewById(com.quanoto.R.id.scroll));
        this.llAddView = (LinearLayout) findViewById(com.quanoto.R.id.ll_add_view);
        this.llAllPop = (LinearLayout) findViewById(com.quanoto.R.id.ll_all_pop);
        LinearLayout llBack = (LinearLayout) findViewById(com.quanoto.R.id.iv_back);
        this.tvShowAmount = (TextView) findViewById(com.quanoto.R.id.tv_show_amount);
        this.btnSubmitPay = (Button) findViewById(com.quanoto.R.id.btn_submit_pay);
        this.tvAddress = (TextView) findViewById(com.quanoto.R.id.tv_address);
        this.tvCouponName = (TextView) findViewById(com.quanoto.R.id.tv_coupon_name);
        this.tvInvoice = (TextView) findViewById(com.quanoto.R.id.tv_invoice);
        this.tvAmount = (TextView) findViewById(com.quanoto.R.id.tv_amount);
        this.tvRecharge = (TextView) findViewById(com.quanoto.R.id.tv_recharge);
        this.tvCouponDesc = (TextView) findViewById(com.quanoto.R.id.tv_coupon_desc);
        this.tvQuanotoBeanName = (TextView) findViewById(com.quanoto.R.id.tv_quanoto_bean_name);
        this.tvQuanotoBeanDesc = (TextView) findViewById(com.quanoto.R.id.tv_quanoto_bean_desc);
        this.tvDeal = (TextView) findViewById(com.quanoto.R.id.tv_deal);
        this.tvFirstOrderReduction = (TextView) findViewById(com.quanoto.R.id.tv_lab_diminished);
        this.cbAddress = (CheckBox) findViewById(com.quanoto.R.id.cb_address);
        this.cbCoupon = (CheckBox) findViewById(com.quanoto.R.id.cb_coupon);
        this.cbAmount = (CheckBox) findViewById(com.quanoto.R.id.cb_amount);
        this.cbInvoice = (CheckBox) findViewById(com.quanoto.R.id.cb_invoice);
        this.cbRecharge = (CheckBox) findViewById(com.quanoto.R.id.cb_recharge);
        this.cbQuanotoBean = (CheckBox) findViewById(com.quanoto.R.id.cb_quanoto_bean);
        this.cbDeal = (CheckBox) findViewById(com.quanoto.R.id.cb_deal);
        this.loadingDialog = DialogUtils.createLoadingDialog(this, 190);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Posts the same message as sendQuanotoMessage(9901, 3), and only while no order has
                // been created yet.
                if (!PayPopWindowActivity.this.paySuccess) {
                    QuanotoMessage quanotoMessage = new QuanotoMessage();
                    quanotoMessage.mWhat = 3;
                    quanotoMessage.mArg1 = 9901;
                    HTApplication.getEventBus().post(quanotoMessage);
                }
                PayPopWindowActivity.this.exitPay();
            }
        });
        // A tap on the rows area while a panel is open is passed on as a click on the outer
        // layout.
        this.llPayAllItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (PayPopWindowActivity.this.panelOpen) {
                    PayPopWindowActivity.this.onClick(PayPopWindowActivity.this.llAllPop);
                }
            }
        });
        ((LinearLayout) findViewById(com.quanoto.R.id.popup_window_out_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // A tap outside the sheet closes it directly and skips exitPay, so no retain
                // dialog shows. Before an order exists it posts the close message and sets result
                // -1.
                if (!PayPopWindowActivity.this.paySuccess) {
                    QuanotoMessage quanotoMessage = new QuanotoMessage();
                    quanotoMessage.mWhat = 3;
                    quanotoMessage.mArg1 = 9901;
                    HTApplication.getEventBus().post(quanotoMessage);
                    PayPopWindowActivity.this.setResult(-1);
                }
                PayPopWindowActivity.this.closeActivity(view);
            }
        });
        this.addressView = new AddressEditView(this);
        this.addressView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // Picking an address updates the address row and the order, then reloads the preview with
        // it.
        this.addressView.setmAddressSelectCallBack(new AddressEditView.AddressSelectCallback() {
            @Override
            public final void onAddressSelected(Contact contact, int currentOptType, boolean needShowEditView) {
                PayPopWindowActivity.this.showContact(contact);
                PayPopWindowActivity.this.loadingDialog.show();
                PayPopWindowActivity.this.loadPreview();
            }
        });
        this.llAddress.setOnClickListener(this);
        this.orderAmountView = new OrderAmountView(this);
        this.orderAmountView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.orderAmountView.setAmountCallBack(new OrderAmountView.AmountCallBack() {
            @Override
            public final void onAgreementChecked(boolean checked) {
                PayPopWindowActivity.this.cbDeal.setChecked(checked);
            }
        });
        this.llAmount.setOnClickListener(this);
        this.couponView = new CouponView(this);
        this.couponView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // Picking a coupon stores its id on the order. switchPanel(2) closes the open coupon
        // panel, and the preview reloads.
        this.couponView.setmCouponSelectCallback(new CouponView.CouponSelectCallback() {
            @Override
            public final void onCouponSelected(String couponId) {
                PayPopWindowActivity.this.order.setCouponId(couponId);
                PayPopWindowActivity.this.switchPanel(2);
                PayPopWindowActivity.this.loadingDialog.show();
                PayPopWindowActivity.this.loadPreview();
            }
        });
        this.llCoupon.setOnClickListener(this);
        this.invoiceView = new InvoiceView(this);
        // A changed invoice updates the row title right away, closes the invoice panel and reloads
        // the preview.
        this.invoiceView.setInvoiceViewCallBack(new InvoiceView.InvoiceViewCallBack() {
            @Override
            public final void onInvoiceChanged(AppOrderInvoicePreview orderInvoicePreview) {
                PayPopWindowActivity.this.showInvoiceTitle(orderInvoicePreview);
                PayPopWindowActivity.this.switchPanel(5);
                PayPopWindowActivity.this.loadingDialog.show();
                PayPopWindowActivity.this.loadPreview();
            }
        });
        this.llInvoice.setOnClickListener(this);
        this.paySuccessView = new PaySuccessView(this);
        this.paySuccessView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // Both result views leave through exitPay, so its retain and H5 result rules apply to them
        // too.
        this.paySuccessView.setPaySucccessCallBack(new PaySuccessView.PaySuccessCallback() {
            @Override
            public final void close() {
                PayPopWindowActivity.this.exitPay();
            }
        });
        this.payFailView = new PayFailView(this);
        this.payFailView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.payFailView.setPayFailCallBack(new PayFailView.PayFailCallBack() {
            @Override
            public final void close() {
                PayPopWindowActivity.this.exitPay();
            }
        });
        this.rechargeView = new RechargeView(this);
        this.rechargeView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        // Choosing an account opens the recharge gate, stores the account for submit, closes the
        // panel and reloads the preview.
        this.rechargeView.setRechargeViewCallback(new RechargeView.RechargeViewCallback() {
            @Override
            public final void onAccountSelected(String account) {
                PayPopWindowActivity.this.rechargeFilled = true;
                PayPopWindowActivity.this.rechargeHint = account;
                PayPopWindowActivity.this.tvRecharge.setText(account);
                PayPopWindowActivity.this.switchPanel(6);
                PayPopWindowActivity.this.loadingDialog.show();
                PayPopWindowActivity.this.loadPreview();
            }
        });
        this.llRecharge.setOnClickListener(this);
        // Bean selections don't use a callback here. They arrive as QuanotoBeanEvent on the event
        // bus.
        this.quanotoBeanView = new QuanotoBeanView(this);
        this.quanotoBeanView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        this.llQuanotoBean.setOnClickListener(this);
        this.loadingView = (LoadingView) findViewById(com.quanoto.R.id.lv_loading);
        // Both a tap on the loading view and its network retry start a new preview request.
        this.loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PayPopWindowActivity.this.loadingView.showLoading();
                PayPopWindowActivity.this.loadPreview();
            }
        });
        this.loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
            @Override
            public final void onRetry() {
                PayPopWindowActivity.this.loadingView.showLoading();
                PayPopWindowActivity.this.loadingDialog.show();
                PayPopWindowActivity.this.loadPreview();
            }
        });
        this.resultHelper = new PayManager(this);
        this.resultHelper.setCallback(new PayManager.PayManagerCallback() {
            @Override
            public final void onPaySuccess(int payWay) {
                PayPopWindowActivity.this.order.setPayWay(payWay);
                PayPopWindowActivity.this.payState = 1;
                PayPopWindowActivity.this.showPayResult(PayPopWindowActivity.this.order.getPayWay());
            }

            @Override
            public final void onFail() {
                PayPopWindowActivity.this.payFailView.setOrderDate(PayPopWindowActivity.this.order.getgOrderId(), null, PayPopWindowActivity.this.resultHelper);
            }

            @Override
            public final void onCancel() {
                // A cancel is handled the same way as a failure: the payment view refreshes with
                // the order id so the user can pay again.
                onFail();
            }
        });
        this.cbDeal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    TrackUtils.trackPage("确定并支付");
                }
            }
        });
        // The button is armed before the first preview is requested, so the sheet can submit as
        // soon as the preview has been drawn.
        resetSubmitButton();
        loadPreview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!ObjectUtils.isEmpty(this.resultHelper)) {
            if (HTApplication.getEventBus().isRegistered(this.resultHelper)) {
                HTApplication.getEventBus().unregister(this.resultHelper);
            }
        }
        HTApplication.getEventBus().unregister(this);
        try {
            // Reflection sets a static field of a payment SDK class to null when the screen is
            // destroyed. Any failure to find or set it is printed and ignored.
            Field declaredField = com.alipay.sdk.packet.d.class.getDeclaredField("t");
            if (declaredField != null) {
                declaredField.setAccessible(true);
                declaredField.set(null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEvent(QuanotoBeanEvent event) {
        if (ObjectUtils.isNotEmpty(event)) {
            // Type 0 means credits were changed on a goods item. The preview is reloaded and, when
            // the item is present, the click is reported as deduct or cancel. Type 1 opens the
            // bean panel.
            switch (event.getOptType()) {
                case 0:
                    this.loadingDialog.show();
                    loadPreview();
                    if (ObjectUtils.isNotEmpty(event.getAppOrderFormGoodsCreditsDetailView())) {
                        AppOrderFormGoodsCreditsDetailView appOrderFormGoodsCreditsDetailView = event.getAppOrderFormGoodsCreditsDetailView();
                        this.dotBuilder.attributeMap.putAll(PayDotHelper.addQuanotoBeanInfo(this.order));
                        this.dotBuilder.attributeMap.put("actionType", "点击");
                        this.dotBuilder.attributeMap.put("nextType", "product");
                        this.dotBuilder.attributeMap.put("nextId", "" + appOrderFormGoodsCreditsDetailView.getGoodsId());
                        this.dotBuilder.attributeMap.put("zone", appOrderFormGoodsCreditsDetailView.getOrderFormGoodsCreditsDetailView().getCreditsSelected() == 1 ? "抵扣" : "取消抵扣");
                        this.dotBuilder.clickDot(getPageName());
                        // Set to true only when the item turned deduction on, so turning it off
                        // shows no success toast later.
                        this.creditsDeductChanged = appOrderFormGoodsCreditsDetailView.getOrderFormGoodsCreditsDetailView().getCreditsSelected() == 1;
                        return;
                    }
                    return;
                case 1:
                    switchPanel(7);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is KEYCODE_BACK. It is consumed and routed through exitPay after posting
        // sendQuanotoMessage(9901, 11).
        if (keyCode == 4) {
            // Result -1 is set here only before an order exists. After that, exitPay's retain
            // dialog sets it when the user gives up.
            if (!this.paySuccess) {
                setResult(-1);
            }
            sendQuanotoMessage(9901, 11);
            exitPay();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the first preview request has already used the order from
        // the intent.
        if (savedInstanceState.getSerializable("mOrder") != null) {
            this.order = (Order) savedInstanceState.getSerializable("mOrder");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each stage tracks its own page name when the screen comes back to the front.
        if (this.payStage == 1) {
            TrackUtils.trackPage("支付成功浮层");
        } else if (this.payStage == 2) {
            TrackUtils.trackPage("重新支付浮层");
        } else {
            TrackUtils.trackPage("结算浮层");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The order is saved under "mOrder", the key onRestoreInstanceState reads back.
        outState.putSerializable("mOrder", this.order);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
