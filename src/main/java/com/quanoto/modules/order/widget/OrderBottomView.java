/*
 * Renders a row of up to four action buttons and a status line under one order, and runs the
 * action behind each button. The buttons are chosen from the order's deposit state when one
 * exists, and from its order status otherwise. setData stores the gorder, its first order list and
 * its deposit info, then rebuilds the layout; the click handlers read those fields, so setData has
 * to come before any click. Button choice passes through setButtons, which assigns the requested
 * kinds to slots left to right, and setButton, which picks the label, style and listener for each
 * kind. The handlers start network requests, payment flows, dialogs and page routes, and report to
 * analytics and OrderRefreshHelper; some requests drive the optional LoadingListener.
 */
package com.quanoto.modules.order.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quanoto.R;
import com.quanoto.base.ui.CodeNumberInputView;
import com.quanoto.base.ui.click.ViewClickListener;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.auth.model.NameAuthApi;
import com.quanoto.modules.auth.request.NameAuthRequest;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.LoadingListener;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.meta.Goods;
import com.quanoto.modules.comment.CommentLauncher;
import com.quanoto.modules.comment.order.OrderCommentActivity;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.GatewayConfig;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.order.OrderAnalytics;
import com.quanoto.modules.order.OrderOperationCallback;
import com.quanoto.modules.order.PhoneLinkHelper;
import com.quanoto.modules.order.activity.LogisticsActivity;
import com.quanoto.modules.order.activity.OrderDetailActivity;
import com.quanoto.modules.order.activity.OrderManagerActivity;
import com.quanoto.modules.order.manager.OrderActions;
import com.quanoto.modules.order.manager.OrderApi;
import com.quanoto.modules.order.manager.OrderRefreshHelper;
import com.quanoto.modules.order.model.DialogModel;
import com.quanoto.modules.order.model.Gorder;
import com.quanoto.modules.order.model.OrderFailApply;
import com.quanoto.modules.order.model.OrderHandlerModel;
import com.quanoto.modules.order.model.OrderItemList;
import com.quanoto.modules.order.model.OrderList;
import com.quanoto.modules.order.model.StatusStatic;
import com.quanoto.modules.order.model.SubmitOrderResp;
import com.quanoto.modules.order.model.detail.AntispamRechargeResult;
import com.quanoto.modules.order.model.detail.DepositInfoModel;
import com.quanoto.modules.pay.OrderSubmitHelper;
import com.quanoto.modules.pay.activity.PayPopWindowActivity;
import com.quanoto.modules.pay.launcher.PayLauncher;
import com.quanoto.modules.pay.model.AppNameAuthPrompt;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.pay.model.Order;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ExposureAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.router.core.page.PageRouter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrderBottomView extends LinearLayout {
    /**
     * Origin codes. mFrom is derived from the context type in initView, while mParentPage comes
     * from the caller through setData; both are compared against these two values.
     */
    public static final int FROM_ORDER_DETAIL = 1;
    public static final int FROM_ORDER_LIST = 0;

    /**
     * Marks an empty position that setButtons skips, so callers can pass optional buttons inline
     * through a ternary.
     */
    private static final int BUTTON_NONE = -1;
    private static final int BUTTON_CANCEL = 1;
    private static final int BUTTON_PAY = 2;
    private static final int BUTTON_LOGISTICS = 3;
    private static final int BUTTON_URGE_LOGISTICS = 4;
    private static final int BUTTON_CERTIFICATION = 5;
    private static final int BUTTON_DELETE = 6;
    private static final int BUTTON_PAY_DEPOSIT = 7;
    private static final int BUTTON_PAY_FULL = 8;
    private static final int BUTTON_PUSH_DELIVERY = 9;
    private static final int BUTTON_BUY_AGAIN = 10;
    private static final int BUTTON_CONFIRM_RECEIVER = 11;
    private static final int BUTTON_COMMENT = 12;
    private static final int BUTTON_COMMENT_MORE = 13;
    private static final int BUTTON_EDIT_ADDRESS = 14;
    private static final int BUTTON_GROUP_BUY = 15;
    private static final int BUTTON_CHECK_CODE = 16;
    private static final int BUTTON_CANCEL_PAYED = 17;
    private static final int BUTTON_CERTIFICATION_INCONSISTENT = 18;

    private static final int NOT_SUPPORT_CANCEL_ORDER = -1501;
    private static final int DIFFERENT_WAREHOUSE_NOTIFICATION = -1502;

    /**
     * Visual styles for setButton. Style E has no background and a 53 dp minimum width; A, C and D
     * use 73 dp with their own text color and background.
     */
    private static final int BUTTON_STYLE_A = 1;
    private static final int BUTTON_STYLE_C = 2;
    private static final int BUTTON_STYLE_D = 3;
    private static final int BUTTON_STYLE_E = 4;

    Context mContext;
    /**
     * Four slots filled in layout order from order_bottom_button_1 to _4; setButtons never writes
     * past index 3.
     */
    private TextView mButton[] = new TextView[4];
    /**
     * Shows after-sale tips or pre-pay tips; its visibility also decides whether the whole view is
     * shown.
     */
    private TextView mCancelStatusTv;
    Gorder mGorder;
    OrderList mOrderList;
    private DepositInfoModel mDepositInfo;
    /**
     * Set only by setData. Decides whether the delete button is drawn (detail page only), what
     * buy-again dots report, and how needRefresh matches.
     */
    private int mParentPage;
    /**
     * Passed to OrderRefreshHelper when the pre-payment order check fails.
     */
    int posInAdapter;
    /**
     * Analytics ID used by the tracking calls here and in ConfirmReceiptListener and
     * DeliveredCheckCallback for the detail page.
     */
    String mDotId;
    /**
     * The name-auth dialog shown most recently; submitIdentify drives its loading and result, so
     * one of the two identify dialogs must have been shown first.
     */
    private NameAuthDialog mNameAuthDialog;
    /**
     * Optional; showLoading and dismissLoading do nothing while it is null.
     */
    LoadingListener mLoadingListener;
    /**
     * The default value is overwritten in initView from the context type.
     */
    int mFrom = FROM_ORDER_LIST;

    public OrderBottomView(Context context) {
        super(context);
        initView(context);
    }

    public OrderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Contexts that are not activities count as alive, so dialogs are suppressed only for an
     * activity that ActivityUtils reports as not alive.
     */
    private boolean activityIsAlive() {
        if (mContext instanceof Activity) {
            return ActivityUtils.isAlive(mContext);
        }
        return true;
    }

    /**
     * Checks all four slots; a slot that is INVISIBLE still counts as shown, because only GONE
     * counts as hidden.
     */
    private boolean allButtonsGone() {
        for (int i = 0; i < 4; i++) {
            if (mButton[i].getVisibility() != GONE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the server how to cancel. A non-empty URL in the success data opens a cancel page for a
     * paid order; an empty one falls back to the unpaid-cancel flow in showCancelDialog.
     */
    private void cancelOrder() {
        showLoading();
        OrderActions.cancelOrder(mGorder, new QuanotoRequestEngine.NetCallback2() {
            @Override
            public void onError(int errorCode, String msg, Object extObj) {
                dismissLoading();
                DialogUtils.dismissAll();
                // Earlier dialogs are closed, then the server message is shown with a single
                // confirm label.
                DialogUtils.create(mContext, (CharSequence) msg, mContext.getString(R.string.order_cancel_fail_confirm),
                        (DialogCallbacks.DialogClickListener) null).show();
                OrderAnalytics.trackFailure(getContext(), "orderButtons", "取消订单接口",
                        String.valueOf(errorCode), msg, false);
            }

            @Override
            public void onSuccess(Object data) {
                // The success data is the cancel URL string; null or empty means there is no page
                // to open.
                final String url = (String) data;
                dismissLoading();
                if (!TextUtils.isEmpty(url)) {
                    OrderAnalytics.trackEvent("order_cancel", "", "支付后");
                    PageRouter.with(mContext).url(url).putExtra("show_menu", false)
                        .startForResult(2001, new CancelResultCallback(this));
                } else {
                    OrderAnalytics.trackEvent("order_cancel", "", "支付前");
                    showCancelDialog();
                }
                OrderAnalytics.trackContextClick(getContext(), "orderButtons", "取消订单接口");
            }
        });
        // Runs right after the request is issued, whatever its outcome.
        dotCancelOrder(mContext, mGorder);
    }

    void dismissLoading() {
        if (mLoadingListener != null) {
            mLoadingListener.endLoading();
        }
    }

    private void doPay() {
        // Honey pay is offered only when the view exists and its flag is 1; otherwise payment
        // starts at once.
        if (mGorder.appHoneyPayView != null && mGorder.appHoneyPayView.honeyPay == 1) {
            final View customView = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_pay_method_choice, null);
            TextView directPayTv = (TextView) customView.findViewById(R.id.direct_pay_tv);
            View honeyPayView = customView.findViewById(R.id.honey_pay_layout);
            TextView honeyPayDescTv = (TextView) customView.findViewById(R.id.pay_desc_tv);
            ImageView honeyPayImg = (ImageView) customView.findViewById(R.id.honey_pay_check_iv);
            honeyPayDescTv.setText(mGorder.appHoneyPayView.directPayDesc);
            // Selecting direct pay shows a check on the direct row and hides the honey-pay check.
            directPayTv.setOnClickListener(clickView -> {
                directPayTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pay_method_checked, 0);
                honeyPayImg.setVisibility(INVISIBLE);
            });
            // Selecting honey pay does the reverse. No flag is stored, so onConfirm reads the
            // choice back from honeyPayImg's visibility.
            honeyPayView.setOnClickListener(clickView -> {
                directPayTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                honeyPayImg.setVisibility(VISIBLE);
            });
            DialogUtils.dismissAll();
            CommonDialog commonDialog = DialogUtils.create(getContext(), "请选择支付方式", customView);
            commonDialog.setPositiveText("确认支付")
                .cancelable(true).onConfirm(() -> {
                    // The URL branch also needs a non-empty honeyPayUrl. Without one, the honey-pay
                    // choice falls through to an in-place payment.
                    if (honeyPayImg.getVisibility() == VISIBLE
                        && !TextUtils.isEmpty(mGorder.appHoneyPayView.honeyPayUrl)) {
                        OrderAnalytics.trackContextClick(getContext(), "orderButtons", "亲友代付h5");
                        Router.with(mContext).url(mGorder.appHoneyPayView.honeyPayUrl).start();
                        // Action 14 is recorded because the payment finishes on the web page; the
                        // inconsistent-identity button records the same action after its page
                        // returns.
                        OrderRefreshHelper.recordAction(14);
                    } else {
                        OrderAnalytics.trackContextClick(getContext(), "orderButtons", "亲友代付支付");
                        OrderActions.pay(mContext, mGorder);
                    }
                }).show();
        } else {
            OrderAnalytics.trackContextClick(getContext(), "orderButtons", "去支付");
            OrderActions.pay(mContext, mGorder);
        }
    }

    /**
     * List pages report the status title as the ID; detail pages report the gorder ID and put the
     * title under status. Other contexts send nothing.
     */
    private void dotCancelOrder(Context context, Gorder gorderTemp) {
        if (context instanceof OrderManagerActivity) {
            OrderManagerActivity activity = (OrderManagerActivity) context;
            activity.baseDotBuilder.attributeMap.put("actionType", "点击");
            activity.baseDotBuilder.attributeMap.put("ID", gorderTemp.gorderStatusTitle);
            activity.baseDotBuilder.attributeMap.put("zone", "点击取消");
            activity.baseDotBuilder.clickDot(activity.getStatisticPageType());
        } else if (context instanceof OrderDetailActivity) {
            OrderDetailActivity activity = (OrderDetailActivity) context;
            activity.baseDotBuilder.attributeMap.put("actionType", "点击");
            activity.baseDotBuilder.attributeMap.put("ID", gorderTemp.gorderId);
            activity.baseDotBuilder.attributeMap.put("status", gorderTemp.gorderStatusTitle);
            activity.baseDotBuilder.attributeMap.put("zone", "点击取消");
            activity.baseDotBuilder.clickDot(activity.getStatisticPageType());
        }
    }

    /**
     * Chooses buttons from an order status code; initializeBottomLayout also calls this with fixed
     * codes 2, 3 and 4 for deposit states 8, 9 and 10. A code outside 0 to 5 leaves every slot as
     * initializeBottomLayout reset it, which is hidden.
     */
    private void handleNormalOrder(int orderStatus) {
        int waybillStatus;
        // Without waybill data the state is 0, which in status 2 takes the urge-logistics branch.
        if (mOrderList.wayBill4View != null) {
            waybillStatus = mOrderList.wayBill4View.getState();
        } else {
            waybillStatus = 0;
        }
        final OrderFailApply afterSaleInfo = mOrderList.orderFailApply;
        final boolean canChangeAddress = mOrderList.changeAddressView != null
            && mOrderList.changeAddressView.canChangeAddress;
        // Virtual orders (type 9) get the check-code button wherever other orders get logistics.
        final boolean isVirtual = mOrderList.virtualOrderType == 9;
        switch (orderStatus) {
            case 0:
                // Sub-status 1 offers cancel only; any other sub-status gives [cancel, pay].
                if (mGorder.gorderSubStatus == 1) {
                    setButtons(BUTTON_CANCEL);
                } else {
                    setButtons(BUTTON_CANCEL, BUTTON_PAY);
                }
                break;
            case 1:
                // Both flags are computed once and feed every status-1 branch below.
                final boolean isNeedCertification = isNeedCertification(mGorder);
                final boolean isDifferentWarehouse = mGorder.isInconsistentOrder == 1;
                // An after-sale application with a status takes priority and always shows a tip
                // line. In both tip branches the checks then run in the same order: open group
                // buy, different warehouse, certification, fallback.
                if (afterSaleInfo != null && afterSaleInfo.applyStatus != null) {
                    // the status text stays visible while an after-sale application exists
                    if (afterSaleInfo.applyStatus == 4) {
                        mCancelStatusTv.setText(R.string.order_apply_status_four_tip);
                        mCancelStatusTv.setVisibility(View.VISIBLE);
                        if (mGorder.groupBuyView != null && mGorder.groupBuyView.status == 0) {
                            // An open group buy (view status 0) wins over the warehouse and
                            // certification checks; the inconsistent-identity button is added only
                            // for a different-warehouse order.
                            setButtons(BUTTON_GROUP_BUY,
                                    isDifferentWarehouse ? BUTTON_CERTIFICATION_INCONSISTENT : BUTTON_NONE);
                        } else if (isDifferentWarehouse) {
                            setButtons(isVirtual ? BUTTON_CHECK_CODE : BUTTON_LOGISTICS,
                                    BUTTON_CERTIFICATION_INCONSISTENT);
                        } else if(isNeedCertification) {
                            setButtons(isVirtual ? BUTTON_CHECK_CODE : BUTTON_LOGISTICS, BUTTON_CERTIFICATION);
                        } else {
                            setButtons(BUTTON_PUSH_DELIVERY, isVirtual ? BUTTON_CHECK_CODE : BUTTON_LOGISTICS);
                        }
                    } else {
                        mCancelStatusTv.setText(R.string.order_apply_status_other_tip);
                        mCancelStatusTv.setVisibility(View.VISIBLE);
                        if (mGorder.groupBuyView != null && mGorder.groupBuyView.status == 0) {
                            setButtons(BUTTON_GROUP_BUY,
                                    isDifferentWarehouse ? BUTTON_CERTIFICATION_INCONSISTENT : BUTTON_NONE);
                        } else if (isDifferentWarehouse) {
                            setButtons(isVirtual ? BUTTON_CHECK_CODE : BUTTON_LOGISTICS,
                                    BUTTON_CERTIFICATION_INCONSISTENT);
                        } else if (isNeedCertification) {
                            setButtons(isVirtual ? BUTTON_CHECK_CODE : BUTTON_LOGISTICS, BUTTON_CERTIFICATION);
                        } else {
                            setButtons(isVirtual ? BUTTON_CHECK_CODE : BUTTON_LOGISTICS);
                        }
                    }
                } else {
                    if (mGorder.groupBuyView != null && mGorder.groupBuyView.status == 0) {
                        // Without an application, cancel-after-pay appears only on the detail page
                        // and edit-address only when an address change is allowed; both collapse
                        // to BUTTON_NONE otherwise.
                        setButtons(mFrom == FROM_ORDER_DETAIL ? BUTTON_CANCEL_PAYED : BUTTON_NONE
                                , canChangeAddress ? BUTTON_EDIT_ADDRESS : BUTTON_NONE
                                , BUTTON_GROUP_BUY
                                , isDifferentWarehouse ? BUTTON_CERTIFICATION_INCONSISTENT : BUTTON_NONE);
                    } else if (isDifferentWarehouse){
                        setButtons(mFrom == FROM_ORDER_DETAIL ? BUTTON_CANCEL_PAYED : BUTTON_NONE,
                                canChangeAddress ? BUTTON_EDIT_ADDRESS : BUTTON_NONE,
                                isVirtual ? BUTTON_CHECK_CODE : BUTTON_LOGISTICS,
                                BUTTON_CERTIFICATION_INCONSISTENT);
                    } else if(isNeedCertification) {
                        setButtons(mFrom == FROM_ORDER_DETAIL ? BUTTON_CANCEL_PAYED : BUTTON_NONE,
                                canChangeAddress ? BUTTON_EDIT_ADDRESS : BUTTON_NONE,
                                isVirtual ? BUTTON_CHECK_CODE : BUTTON_LOGISTICS, BUTTON_CERTIFICATION);
                    } else {
                        // Example: on the list page with no address change and neither flag set,
                        // this becomes setButtons(NONE, NONE, PUSH_DELIVERY, LOGISTICS), which
                        // fills slots 0 and 1.
                        setButtons(mFrom == FROM_ORDER_DETAIL ? BUTTON_CANCEL_PAYED : BUTTON_NONE,
                                canChangeAddress ? BUTTON_EDIT_ADDRESS : BUTTON_NONE,
                                BUTTON_PUSH_DELIVERY, isVirtual ? BUTTON_CHECK_CODE : BUTTON_LOGISTICS);
                    }
                    // Cleared here because only the application branches above use the tip line.
                    mCancelStatusTv.setVisibility(View.GONE);
                }
                break;
            case 2:
                // Waybill states 2 and 4 swap urge-logistics for buy-again; logistics and
                // confirm-receipt are offered either way.
                if (waybillStatus == 2
                    || waybillStatus == 4) {
                    setButtons(BUTTON_BUY_AGAIN, BUTTON_LOGISTICS, BUTTON_CONFIRM_RECEIVER);
                } else {
                    setButtons(BUTTON_URGE_LOGISTICS, BUTTON_LOGISTICS, BUTTON_CONFIRM_RECEIVER);
                }
                break;
            case 3:
                // showComment 0 adds no comment button, 1 adds BUTTON_COMMENT and 2 adds
                // BUTTON_COMMENT_MORE; any other value leaves status 3 with no buttons.
                switch (mOrderList.showComment) {
                    case 0:
                        setButtons(BUTTON_DELETE, BUTTON_BUY_AGAIN,
                            isVirtual ? BUTTON_CHECK_CODE : BUTTON_LOGISTICS);
                        break;
                    case 1:
                        if (isVirtual) {
                            // Virtual orders put comment before check code, while others put
                            // logistics before comment.
                            setButtons(BUTTON_DELETE, BUTTON_BUY_AGAIN, BUTTON_COMMENT, BUTTON_CHECK_CODE);
                        } else {
                            setButtons(BUTTON_DELETE, BUTTON_BUY_AGAIN, BUTTON_LOGISTICS, BUTTON_COMMENT);
                        }
                        break;
                    case 2:
                        setButtons(BUTTON_DELETE, BUTTON_BUY_AGAIN,
                            isVirtual ? BUTTON_CHECK_CODE : BUTTON_LOGISTICS, BUTTON_COMMENT_MORE);
                        break;
                }
                break;
            case 4:
            case 5:
                // Statuses 4 and 5 share one layout; delete shows only on the detail page and
                // buy-again only when the gorder allows it.
                setButtons(BUTTON_DELETE, BUTTON_BUY_AGAIN);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by all three constructors, which call it after super().
     */
    private void initView(Context context) {
        mContext = context;
        // mFrom depends only on whether the context is an OrderDetailActivity, not on what setData
        // is later told.
        mFrom = mContext instanceof OrderDetailActivity ?  FROM_ORDER_DETAIL : FROM_ORDER_LIST;
        LayoutInflater.from(context).inflate(R.layout.order_bottom_view, this);
        mButton[0] = (TextView) findViewById(R.id.order_bottom_button_1);
        mButton[1] = (TextView) findViewById(R.id.order_bottom_button_2);
        mButton[2] = (TextView) findViewById(R.id.order_bottom_button_3);
        mButton[3] = (TextView) findViewById(R.id.order_bottom_button_4);
        mCancelStatusTv = (TextView) findViewById(R.id.order_cancel_status_tv);
        // cancelListener is already set here, because field initialisers run before the
        // constructor body that calls initView; it debounces at 2000, while mUrgeListener sets
        // 2500 itself.
        cancelListener.debounceInterval = 2000;
    }

    /**
     * Resets all slots and the tip line, picks buttons from the deposit status when deposit info
     * exists (from the order status otherwise), then hides the whole view if nothing ended up
     * visible.
     */
    private void initializeBottomLayout() {
        for (int i = 0; i < 4; i++) {
            mButton[i].setVisibility(View.GONE);
        }
        mCancelStatusTv.setVisibility(View.GONE);
        // Restores the default tip color, because setPrePayTips may have changed it during an
        // earlier bind of this view.
        mCancelStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.order_cancel_status_text));
        if (mDepositInfo != null) {
            switch (mDepositInfo.depositStatus) {
                case 0:
                    setButtons(BUTTON_CANCEL, BUTTON_PAY_DEPOSIT);
                    break;
                case 1:
                // Statuses 1 and 7 offer only delete, which setButton draws only on the detail
                // page, so on the list page the whole view ends up hidden.
                case 7:
                    setButtons(BUTTON_DELETE);
                    break;
                case 2:
                    setButtons(BUTTON_PAY_FULL);
                    // The pre-pay tip takes over the status line; an empty tip keeps it hidden.
                    setPrePayTips(mDepositInfo.paymentTips);
                    break;
                case 3:
                    setButtons(BUTTON_PAY_FULL);
                    setPrePayTips(mDepositInfo.paymentTips);
                    break;
                case 4:
                    setButtons(BUTTON_PAY);
                    setPrePayTips(mDepositInfo.paymentTips);
                    break;
                case 5:
                    // Push delivery comes first here, and cancel-after-pay second and only on the
                    // detail page; elsewhere the order is reversed.
                    setButtons(BUTTON_PUSH_DELIVERY, mFrom == FROM_ORDER_DETAIL ? BUTTON_CANCEL_PAYED : BUTTON_NONE, BUTTON_LOGISTICS);
                    break;
                case 6:
                    // An isInconsistentOrder value of 1 swaps the certification button for the
                    // inconsistent-identity one.
                    final boolean isDifferentWarehouse = mGorder.isInconsistentOrder == 1;
                    int buttonId1 = isDifferentWarehouse ? BUTTON_CERTIFICATION_INCONSISTENT : BUTTON_CERTIFICATION;
                    setButtons(mFrom == FROM_ORDER_DETAIL ? BUTTON_CANCEL_PAYED : BUTTON_NONE, BUTTON_LOGISTICS,
                            buttonId1);
                    break;
                case 8:
                    // Deposit statuses 8, 9 and 10 reuse the normal-order layouts for codes 2, 3
                    // and 4.
                    handleNormalOrder(2);
                    break;
                case 9:
                    handleNormalOrder(3);
                    break;
                case 10:
                    handleNormalOrder(4);
                    break;
                default:
                    break;
            }
        } else {
            handleNormalOrder(mOrderList.orderStatus);
        }
        // Shown if any slot or the tip line is visible. Example: status 3 with showComment 0 on
        // the list page and buy-again off draws only logistics, so the view stays visible.
        if (!allButtonsGone() || mCancelStatusTv.getVisibility() != View.GONE) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * Covers verify statuses 1, 3, 11, 12 and 14. needIdentify is this set without 3, and
     * needUploadPicture is exactly 3, so each status here leads certificationListener to one of
     * the two dialogs.
     */
    private boolean isNeedCertification(Gorder gorder) {
        return 1 == gorder.verifyStatus
                || 3 == gorder.verifyStatus
                || 11 == gorder.verifyStatus
                || 12 == gorder.verifyStatus
                || 14 == gorder.verifyStatus;
    }

    private boolean needIdentify() {
        return 1 == mGorder.verifyStatus
            || 11 == mGorder.verifyStatus
            || 12 == mGorder.verifyStatus || 14 == mGorder.verifyStatus;
    }

    /**
     * On the detail page both the gorder ID and the order ID must match; on the list page the
     * gorder ID alone is enough. Any other parent-page value never matches.
     */
    boolean needRefresh(String gorderId, String orderId) {
        if (mParentPage == FROM_ORDER_DETAIL) {
            return TextUtils.equals(mGorder.gorderId, gorderId)
                && TextUtils.equals(mOrderList.getOrderId(), orderId);
        } else if (mParentPage == FROM_ORDER_LIST) {
            return TextUtils.equals(mGorder.gorderId, gorderId);
        }
        return false;
    }

    private boolean needUploadPicture() {
        return 3 == mGorder.verifyStatus;
    }

    /**
     * Level 4 and level 1 pick their own layer names, and any other level uses
     * receiverIdentifyLayer. The button name picks the dot kind: appearance flow, a response for
     * passed or error, or a click for submit or pay-first; other names send nothing.
     */
    private void realnameDot(Map map, int level, String buttonName) {
        String pageName = mContext instanceof OrderDetailActivity ? "orderDetailPage" : "myOrderPag";
        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        String dotLayerName = "receiverIdentifyLayer";
        if (level == 4) {
            dotLayerName = "receiverIdentifyNEWLayer";
        } else if (level == 1) {
            dotLayerName = "accountIdentifyLayer";
        }

        baseDotBuilder.attributeMap.put("status", "after");
        baseDotBuilder.attributeMap.put("origin", pageName);
        if ("出现".equals(buttonName)) {
            baseDotBuilder.flowDotByLayer(dotLayerName, true);
        } else if ("认证通过".equals(buttonName) || "错误".equals(buttonName)) {
            baseDotBuilder.attributeMap.put("zone", buttonName);
            baseDotBuilder.attributeMap.put("actionType", "出现");
            if (ObjectUtils.isNotEmpty(map)) {
                // Reads the error-type key that submitIdentify's onError puts in the map; a null
                // map skips it.
                baseDotBuilder.attributeMap.put("nextType", (String) map.get("错误类型"));
            }
            baseDotBuilder.responseDot(dotLayerName);
        } else if("提交认证".equals(buttonName) || "先去付款".equals(buttonName)){
            baseDotBuilder.attributeMap.put("zone", buttonName);
            baseDotBuilder.attributeMap.put("actionType", "点击");
            baseDotBuilder.clickDot(dotLayerName);
        }
    }

    /**
     * Reports a photo-upload click on the receiver identify layer; the page name follows the same
     * context rule as realnameDot.
     */
    private void selectPhotoDot() {
        new BaseDotBuilder().clickDot("receiverIdentifyLayer", new DotParamsCallback() {
            @Override
            public void fillParams(Map params) {
                super.fillParams(params);
                String pageName = mContext instanceof OrderDetailActivity ? "orderDetailPage" : "myOrderPag";
                params.put("actionType", "点击");
                params.put("status", "after");
                params.put("zone", "上传照片");
                params.put("origin", pageName);
            }
        });
    }

    /**
     * Applies label, style, visibility and listener to one slot. The layout params are read and
     * set back without change.
     */
    private void setButton(int which, int textResId, int style, int visibillity,
        OnClickListener buttonListener) {
        String text = mContext.getString(textResId);
        // An empty resource string becomes "", so the slot never keeps an earlier label.
        mButton[which].setText(TextUtils.isEmpty(text) ? "" : text);
        int defaultWith = DensityUtils.dpToPx(73);
        LinearLayout.LayoutParams lp =
                (LinearLayout.LayoutParams) mButton[which].getLayoutParams();
        switch (style) {
            case BUTTON_STYLE_A:
                mButton[which].setTextColor(ContextCompat.getColor(mContext, R.color.order_button_style_a_text));
                mButton[which].setBackgroundResource(R.drawable.order_button_style_a_bg);
                mButton[which].setMinWidth(defaultWith);
                break;
            case BUTTON_STYLE_C:
                mButton[which].setTextColor(ContextCompat.getColor(mContext, R.color.order_button_style_c_text));
                mButton[which].setBackgroundResource(R.drawable.order_button_style_c_bg);
                mButton[which].setMinWidth(defaultWith);
                break;
            case BUTTON_STYLE_D:
                mButton[which].setTextColor(ContextCompat.getColor(mContext, R.color.order_button_style_d_text));
                mButton[which].setBackgroundResource(R.drawable.order_button_style_d_bg);
                mButton[which].setMinWidth(defaultWith);
                break;
            case BUTTON_STYLE_E:
                mButton[which].setTextColor(ContextCompat.getColor(mContext, R.color.order_button_style_a_text));
                mButton[which].setBackgroundResource(0);
                mButton[which].setMinWidth(DensityUtils.dpToPx(53));
            default:
                break;
        }
        mButton[which].setLayoutParams(lp);
        mButton[which].setVisibility(visibillity);
        mButton[which].setOnClickListener(buttonListener);
    }

    /**
     * Maps a button kind to its label, style and listener. DELETE draws only on the detail page
     * and BUY_AGAIN only when showBuyAgain is set; when they draw nothing, the slot stays hidden
     * but setButtons still counts it.
     */
    private void setButton(int which, int buttonName) {
        switch (buttonName) {
            case BUTTON_CANCEL:
                final boolean canChangeAddress = mOrderList.changeAddressView != null
                    && mOrderList.changeAddressView.canChangeAddress;
                // Cancel becomes text-only (style E) when an address change is allowed;
                // cancel-after-pay below follows the same rule.
                setButton(which, R.string.order_button_cancel, canChangeAddress ? BUTTON_STYLE_E : BUTTON_STYLE_A,
                    View.VISIBLE, cancelListener);
                break;
            case BUTTON_DELETE:
                if (mParentPage == FROM_ORDER_DETAIL) {
                    setButton(which, R.string.order_button_delete, BUTTON_STYLE_A, View.VISIBLE, deleteOrderListening);
                }
                break;
            case BUTTON_PAY_DEPOSIT:
                setButton(which, R.string.order_button_pay_deposit, BUTTON_STYLE_D, View.VISIBLE, payDepositListener);
                break;
            case BUTTON_PAY_FULL:
                setButton(which, R.string.order_button_pay_full, BUTTON_STYLE_D, View.VISIBLE, payFullListener);
                break;
            case BUTTON_PAY:
                setButton(which, R.string.order_button_pay, BUTTON_STYLE_D, View.VISIBLE, payListener);
                break;
            case BUTTON_BUY_AGAIN:
                if (mGorder.showBuyAgain) {
                    setButton(which, R.string.order_button_buy_again, BUTTON_STYLE_A, View.VISIBLE, buyAgainListener);
                }
                break;
            case BUTTON_LOGISTICS:
                setButton(which, R.string.order_button_logistics, BUTTON_STYLE_A, View.VISIBLE, checkLogisticsListener);
                break;
            case BUTTON_CERTIFICATION:
                setButton(which, R.string.order_button_certification, BUTTON_STYLE_C, View.VISIBLE, certificationListener);
                break;
            case BUTTON_URGE_LOGISTICS:
                setButton(which, R.string.order_button_urge_logistics, BUTTON_STYLE_A, View.VISIBLE, mUrgeListener);
                break;
            case BUTTON_PUSH_DELIVERY:
                // Shares mUrgeListener with urge-logistics and logs an exposure every time it is
                // bound, that is, on each setData that selects it.
                setButton(which, R.string.order_button_push_delivery, BUTTON_STYLE_A, View.VISIBLE, mUrgeListener);
                TrackUtils.track(getContext(), new ExposureAction().startBuild().buildActionType("曝光").buildZone("提醒发货").commit());
                break;
            case BUTTON_CONFIRM_RECEIVER:
                setButton(which, R.string.order_button_confirm_receive, BUTTON_STYLE_D, View.VISIBLE, confirmListener);
                break;
            case BUTTON_COMMENT:
                // A lottery flag of 1 swaps in the lottery label; virtual orders get the plainer
                // style A instead of D.
                setButton(which, mOrderList.hasLottery == 1 ? R.string.order_button_comment_lottery : R.string.order_button_comment,
                    mOrderList.virtualOrderType == 9 ? BUTTON_STYLE_A : BUTTON_STYLE_D,
                    View.VISIBLE, commentListener);
                break;
            case BUTTON_COMMENT_MORE:
                setButton(which, R.string.order_button_comment_more, BUTTON_STYLE_A, View.VISIBLE, commentTwiceListener);
                break;
            case BUTTON_EDIT_ADDRESS:
                setButton(which, R.string.order_button_edit_address, BUTTON_STYLE_A, View.VISIBLE, editAddressListener);
                break;
            case BUTTON_GROUP_BUY:
                setButton(which, R.string.order_button_group_buy, BUTTON_STYLE_D, View.VISIBLE, groupBuyListener);
                break;
            case BUTTON_CHECK_CODE:
                setButton(which, R.string.order_button_check_code, BUTTON_STYLE_D, View.VISIBLE, checkCodeListener);
                break;
            case BUTTON_CANCEL_PAYED:
                // Logs an exposure on every bind, before the slot is drawn.
                TrackUtils.track(mContext, new ResponseAction().startBuild().buildActionType("申请退款按钮曝光").buildID(mDotId).buildZone("订单操作").buildPosition("申请退款").commit());
                final boolean canChangeAddressIfPayed = mOrderList.changeAddressView != null
                    && mOrderList.changeAddressView.canChangeAddress;
                setButton(which, R.string.order_button_cancel_payed,
                    canChangeAddressIfPayed ? BUTTON_STYLE_E : BUTTON_STYLE_A, View.VISIBLE,
                        cancelPayedListener);
                break;
            case BUTTON_CERTIFICATION_INCONSISTENT:
                // The zone text depends on mFrom, not on mParentPage.
                final String zone = mFrom == FROM_ORDER_LIST ? "操作按钮区" : "订单操作";
                TrackUtils.track(getContext(), new ResponseAction().startBuild().buildActionType("补充身份信息按钮曝光").buildID(mDotId).buildZone(zone).buildPosition("补充身份信息").commit());
                setButton(which, R.string.order_button_certification_inconsistent, BUTTON_STYLE_D, View.VISIBLE, (View.OnClickListener) v -> {
                    TrackUtils.track(getContext(), new ClickAction().startBuild().buildActionType("补充身份信息按钮点击").buildID(mDotId).buildZone(zone).buildPosition("补充身份信息").commit());
                    // Without an inconsistentUrl the click is tracked and nothing opens; when the
                    // page returns, action 14 is recorded whatever its result.
                    if (!TextUtils.isEmpty(mGorder.inconsistentUrl)) {
                        Router.with(getContext())
                                .url(mGorder.inconsistentUrl)
                                .startForResult((requestCode, resultCode, resultIntent) -> OrderRefreshHelper.recordAction(14));
                    }
                });
                break;
            default:
                break;
        }
    }

    // BUTTON_NONE entries are skipped without taking a slot
    private void setButtons(int... buttonNames) {
        int size = buttonNames.length;
        int buttonIndex = 0;
        // Kinds after the fourth non-NONE entry are dropped. A kind that setButton leaves undrawn
        // still uses up its index: on the list page, [DELETE, BUY_AGAIN, LOGISTICS] leaves slot 0
        // hidden, tries buy-again in slot 1 and puts logistics in slot 2.
        for (int i = 0; i < size && buttonIndex < 4; i++) {
            if (BUTTON_NONE != buttonNames[i]) {
                setButton(buttonIndex, buttonNames[i]);
                buttonIndex++;
            }
        }
    }

    /**
     * A non-empty tip shows the status line in the pre-pay color; initializeBottomLayout restores
     * the default color on the next bind.
     */
    private void setPrePayTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            mCancelStatusTv.setVisibility(VISIBLE);
            mCancelStatusTv.setText(tips);
            mCancelStatusTv.setTextColor(ContextCompat.getColor(getContext(), R.color.order_pre_pay_tips_text));
        } else {
            mCancelStatusTv.setVisibility(GONE);
        }
    }

    /**
     * Does nothing once the activity is gone. The unpaid-cancel flow runs through OrderActions
     * with mLoadingListener, and success refreshes with action 0.
     */
    private void showCancelDialog() {
        if (activityIsAlive()) {
            OrderActions.cancelUnpaid(mContext, mGorder, new OrderOperationCallback() {
                @Override
                public void onSuccess(StatusStatic status, OrderHandlerModel model) {
                    // Checked again because the activity may have closed while the request ran.
                    if (activityIsAlive()) {
                        // The success toast appears only for order status 0; other statuses
                        // refresh silently.
                        if (mOrderList.orderStatus == 0) {
                            ToastUtils.show(mContext.getString(R.string.order_cancel_success));
                        }
                        OrderRefreshHelper.refresh(0,
                                mGorder, status, -1);
                        OrderAnalytics.trackContextClick(getContext(), "orderButtons",
                                "支付前取消订单");
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // Negative codes show the server text, and other codes the fixed
                    // order_cancel_fail string, the same rule ConfirmResultCallback uses.
                    showFailDialog(errorCode < 0 ? msg : mContext.getString(R.string.order_cancel_fail));
                    OrderAnalytics.trackFailure(getContext(), "orderButtons", "支付前取消订单",
                            String.valueOf(errorCode), msg, false);
                }
            }, mLoadingListener);
        }
    }

    /**
     * Closes other dialogs first. The callback given with the message refreshes with action 8 and
     * a null status, so an order shown with a failure here gets refreshed.
     */
    void showFailDialog(String msg) {
        if (activityIsAlive()) {
            DialogUtils.dismissAll();
            DialogUtils.create(mContext, msg, () ->
                    OrderRefreshHelper.refresh(8, mGorder, null, -1))
                    .show();
        }
    }

    private void showIdentifyDialog(final AppNameAuthPrompt authPrompt) {
        if (!activityIsAlive()) {
            return;
        }
        // A required level of 2 turns on the second-verify mode of this first dialog and the
        // stricter checkAuthInfo call in submit.
        boolean isNeedSecond = authPrompt.getNeedVerifyLevel() == 2 ? true: false;
        // The required level is copied into the auth-info object that the dialog is built from.
        authPrompt.getHasAuthInfo().setNeedVerifyLevel(authPrompt.getNeedVerifyLevel());
        mNameAuthDialog = new NameAuthDialog(mContext, authPrompt, authPrompt.getAuthHint(),
            new NameAuthDialog.NameAuthListener() {
                @Override
                public void onPhotoSelect() {
                    selectPhotoDot();
                }

                @Override
                public void onDismiss() {
                }

                @Override
                public void submit(final NameAuthApi nameAuthApi) {
                    // Only 15- or 18-character ID numbers pass; any other length shows an error
                    // dialog and stops before the checks below.
                    if (nameAuthApi.getIdCardNum().length() != 15
                            && nameAuthApi.getIdCardNum().length() != 18) {
                        DialogUtils.dismissAll();
                        DialogUtils.create(mContext, (CharSequence) mContext.getString(R.string.id_card_number_invalid),
                                (DialogCallbacks.DialogClickListener) null)
                                .show();
                        return;
                    }
                    // A true result from either check stops the submit before any field of
                    // nameAuthApi is changed.
                    if (NameAuthDialog.checkAuthInfo(mContext, nameAuthApi, authPrompt)) {
                        return;
                    }
                    if (NameAuthDialog.checkAuthInfo(nameAuthApi, isNeedSecond)) {
                        return;
                    }

                    nameAuthApi.setGorderId(mGorder.gorderId);
                    // The order ID is attached only for unmerged gorders (gorderMerged 0); merged
                    // ones send the gorder ID alone.
                    if (mGorder.gorderMerged == 0) {
                        nameAuthApi.setOrderId(mOrderList.getOrderId());
                    }
                    try {
                        // The ID number and the phone are encrypted before submitIdentify sends
                        // them.
                        nameAuthApi.setIdCardNum(AesCrypto.encrypt(nameAuthApi.getIdCardNum(),
                            AesCrypto.DEFAULT_KEY));
                        nameAuthApi.setPhoneNo(AesCrypto.encryptWithDefaultKey(nameAuthApi.getPhoneNo()));
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    submitIdentify(nameAuthApi);
                }
            });
        // The appearance dot is sent before the dialog is shown.
        realnameDot(null, authPrompt.getNeedVerifyLevel(), "出现");
        mNameAuthDialog.authType = 1;
        // setSecondVerify returns the dialog, so reason is set on it in the same statement.
        mNameAuthDialog.setSecondVerify(isNeedSecond).reason = authPrompt.getAuthReason();
        app.util.DialogUtils.show(mNameAuthDialog);
    }

    void showLoading() {
        if (mLoadingListener != null) {
            mLoadingListener.showLoadingTranslate();
        }
    }

    /**
     * Shows a code-entry dialog for a check-code order. Asking for a code sends it and starts the
     * input's timer; confirm disables itself, sends the entered value and is enabled again when
     * the server answers.
     */
    private void showRechargeSecurityCodeDialog(final Context context, final String orderId,
        final String title, final String content) {
        final View contentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_recharge_security_code, null);
        CodeNumberInputView codeNumberInputView = (CodeNumberInputView) contentView.findViewById(R.id.security_code_input);
        TextView errorMsgTv = (TextView) contentView.findViewById(R.id.security_code_error_tv);
        DialogUtils.dismissAll();
        // Null content is treated as an empty string before the HTML is parsed.
        final CommonDialog dialog = DialogUtils.create(context, title, Html.fromHtml(content == null ? "" : content), contentView
            , context.getString(R.string.dialog_confirm), context.getString(R.string.recharge_dialog_cancel));
        dialog.setCanceledOnTouchOutside(false);
        codeNumberInputView.setOnGetCodeListener(view -> {
            OrderApi.sendVerifyCode(orderId);
            codeNumberInputView.startTimer();
        });
        dialog.setPositiveClick(button -> {
            button.setEnabled(false);
            // The button stays disabled until either callback runs, so a second tap cannot send a
            // second check.
            OrderApi.checkAntispamRecharge(orderId, codeNumberInputView.getPhoneNumber(), new QuanotoRequestEngine.NetCallback2() {
                @Override
                public void onError(int errorCode, String msg, Object extObj) {
                    // Error -2080 is shown inline under the input; other non-empty messages become
                    // a toast, and empty ones show nothing.
                    if (errorCode == -2080) {
                        errorMsgTv.setVisibility(VISIBLE);
                        errorMsgTv.setText(msg);
                    } else if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.show(msg);
                    }
                    button.setEnabled(true);

                }

                @Override
                public void onSuccess(Object data) {
                    AntispamRechargeResult antispamRechargeResult = (AntispamRechargeResult) data;
                    // On success a returned URL is opened, and the dialog closes either way.
                    if (!TextUtils.isEmpty(antispamRechargeResult.url)) {
                        Router.with(getContext()).url(antispamRechargeResult.url).start();
                    }
                    button.setEnabled(true);
                    dialog.dismiss();
                }
            });
        });
        // Confirm starts disabled and is enabled only while the input holds text; every edit also
        // hides the inline error.
        dialog.confirmButton.setEnabled(false);
        codeNumberInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dialog.confirmButton.setEnabled(s.length() > 0);
                errorMsgTv.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        dialog.show();
    }

    /**
     * Second-level auth dialog. Unlike showIdentifyDialog, it skips the ID length check, encrypts
     * only the phone, always runs the strict checkAuthInfo and marks the request as a second auth.
     */
    private void showSecondIdentify(final AppNameAuthPrompt authPrompt) {
        mNameAuthDialog = new NameAuthDialog(mContext, authPrompt, "海关要求提供身份证正反面照片补充认证信息哦",
                new NameAuthDialog.NameAuthListener() {
                    @Override
                    public void submit(final NameAuthApi nameAuthApi) {
                        if (NameAuthDialog.checkAuthInfo(mContext, nameAuthApi, authPrompt)) {
                            return;
                        }
                        if (NameAuthDialog.checkAuthInfo(nameAuthApi, true)) {
                            return;
                        }
                        try {
                            nameAuthApi.setPhoneNo(AesCrypto.encryptWithDefaultKey(nameAuthApi
                                .getPhoneNo()));
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                        nameAuthApi.setGorderId(mGorder.gorderId);
                        nameAuthApi.setSecondAuth(true);
                        if (mGorder.gorderMerged == 0) {
                            nameAuthApi.setOrderId(mOrderList.getOrderId());
                        }
                        submitIdentify(nameAuthApi);
                    }

                    @Override
                    public void onPhotoSelect() {
                        selectPhotoDot();
                    }

                    @Override
                    public void onDismiss() {

                    }
                });
        // The fields are set on the dialog returned by prepare().setSecondVerify(true), and then
        // mNameAuthDialog itself is shown.
        NameAuthDialog nameAuthDialog = mNameAuthDialog.prepare().setSecondVerify(true);
        nameAuthDialog.urlParams = "?authType=1";
        nameAuthDialog.authType = 1;
        nameAuthDialog.reason = authPrompt.getAuthReason();
        app.util.DialogUtils.show(mNameAuthDialog);
    }

    /**
     * Sends the auth request while the dialog shows loading. The level is read once so that every
     * dot for this attempt uses the same layer.
     */
    private void submitIdentify(final NameAuthApi nameAuthApi) {
        mNameAuthDialog.showLoading();
        final int verifyLevel = nameAuthApi.getNeedVerifyLevel();
        realnameDot(null, verifyLevel, "提交认证");
        new NameAuthRequest()
            .submit(nameAuthApi, new RequestCallbacks.RequestCallback2() {
                @Override
                public void onError(int errCode, String errMsg) {
                    mNameAuthDialog.hideLoading();
                    // Codes -997, -993 and -992 offer a forced resubmit: confirming sets
                    // forceSubmitPhoto and calls this method again with the same NameAuthApi. Any
                    // other code shows the error through NameAuthDialog.
                    switch (errCode) {
                        case -997:
                        case -993:
                        case -992:
                            DialogUtils.dismissAll();
                            DialogUtils.create(mContext,
                                errMsg, mContext.getString(R.string.auth_force_submit_cancel),
                                mContext.getString(R.string.auth_force_submit_confirm))
                                .setPositiveListener(new DialogCallbacks.DialogClickListener() {
                                    @Override
                                    public void onClick() {
                                        nameAuthApi.setForceSubmitPhoto(true);
                                        nameAuthApi.setNeedVerifyLevel(nameAuthApi.getNeedVerifyLevel());
                                        submitIdentify(nameAuthApi);
                                    }
                                }).show();
                            break;
                        default:
                            NameAuthDialog.showError(errMsg, mContext);
                            break;
                    }
                    // The error dot is sent for every failure, including those that lead to a
                    // forced resubmit.
                    Map map = new HashMap();
                    map.put("错误类型", errMsg);
                    realnameDot(map, verifyLevel, "错误");
                }

                @Override
                public void onSuccess(Object object) {
                    // The success data is a JSONObject; it is handed to showResult after the
                    // dialog has been dismissed and the order refreshed with action 3.
                    JSONObject json = (JSONObject) object;
                    mNameAuthDialog.hideLoading();
                    mNameAuthDialog.dismiss();
                    realnameDot(null, verifyLevel, "认证通过");
                    ToastUtils.show("提交成功!");
                    OrderRefreshHelper.refresh(3, mGorder, null, -1);
                    mNameAuthDialog.showResult(json,true);

                }
            });
    }

    /**
     * Binds one gorder and keeps only its first order list. Each call rebuilds the buttons at once
     * through initializeBottomLayout, so rebinding a recycled view needs no extra reset.
     */
    public void setData(Gorder gOrderTemp, int parentPageTemp, String dotId, int posInAdapter) {
        mGorder = gOrderTemp;
        mOrderList = gOrderTemp.getOrderListFirst();
        mDepositInfo = gOrderTemp.depositInfoModel;
        this.mParentPage = parentPageTemp;
        this.mDotId = dotId;
        this.posInAdapter = posInAdapter;
        initializeBottomLayout();
    }

    /**
     * Can be set before or after setData; every loading call checks it for null.
     */
    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    private OnClickListener certificationListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            AppNameAuthPrompt authPromptTemp = mGorder.needVerifyInfo;
            // Without needVerifyInfo the click does nothing, not even tracking.
            if (ObjectUtils.isNull(authPromptTemp)) {
                return;
            }
            OrderAnalytics.trackClick("order_certification");
            // Identify takes priority over upload; a verify status in neither set only tracks the
            // click.
            if (needIdentify()) {
                showIdentifyDialog(authPromptTemp);
            } else if (needUploadPicture()) {
                showSecondIdentify(authPromptTemp);
            }
        }
    };

    private OnClickListener checkLogisticsListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens logistics with the gorder summary and the first item's image URL; nothing
            // happens before setData has set an order list.
            if (mOrderList != null) {
                LogisticsActivity.launchActivity(mContext, mGorder.gorderId,
                    mOrderList.getOrderId(), mGorder.gpayAmount,
                    mGorder.gorderTime, mGorder.gorderStatusTitle,
                    mOrderList.getOrderItemListFirst().getImageUrl());
            }
        }
    };

    private ViewClickListener checkCodeListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // A configured popupView replaces the recharge check entirely; the dialog's positive
            // button hands this listener to RechargeConfirmListener.
            if (mGorder.popupView != null) {
                DialogUtils.dismissAll();
                DialogUtils.create(getContext(), mGorder.popupView.getContent(), mGorder.popupView.getLeftButton()
                    , mGorder.popupView.getRightButton())
                    .setPositiveListener(new RechargeConfirmListener(this)).show();
                return;
            }
            OrderApi.checkAntispamRecharge(mOrderList.orderId, new QuanotoRequestEngine.NetCallback2() {
            @Override
            public void onError(int errorCode, String msg, Object extObj) {
                // Error -2081 shows a titled dialog with the server message; other non-empty
                // messages are toasted, and empty ones are ignored.
                if (errorCode == -2081) {
                    DialogUtils.dismissAll();
                    DialogUtils.create(getContext(), "请绑定手机号", (CharSequence) msg,
                            (DialogCallbacks.DialogClickListener) null).show();
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                AntispamRechargeResult antispamRechargeResult = (AntispamRechargeResult) data;
                DialogModel antispamRechargeConfig = antispamRechargeResult.antispamRechargeConfig;
                // A missing config becomes a new DialogModel, so the title and description reads
                // below never hit a null model.
                if (antispamRechargeConfig == null) {
                    antispamRechargeConfig = new DialogModel();
                }
                // needCheck 1 asks for a security code first; otherwise a returned URL is opened,
                // or, failing that, an information dialog is shown.
                if (antispamRechargeResult.needCheck == 1) {
                    showRechargeSecurityCodeDialog(getContext(), mOrderList.orderId, antispamRechargeConfig.tipTitle, antispamRechargeConfig.tipDesc);
                } else if (!TextUtils.isEmpty(antispamRechargeResult.url)) {
                    Router.with(getContext()).url(antispamRechargeResult.url).start();
                } else {
                    DialogUtils.dismissAll();
                    CommonDialog commonDialog = DialogUtils.create(getContext(), antispamRechargeConfig.tipTitle
                        , Html.fromHtml(antispamRechargeConfig.tipDesc == null ? "" : antispamRechargeConfig.tipDesc), null);
                    // A phone number on the created dialog is passed to PhoneLinkHelper before the
                    // dialog is shown.
                    if (commonDialog.phoneNumber != null) {
                        PhoneLinkHelper.dial(getContext(), commonDialog.phoneNumber);
                    }
                    commonDialog.show();
                }
            }
        });
        }
    };

    private ViewClickListener payDepositListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Both the gorder and the deposit info are required; a click on an unbound view does
            // nothing.
            if (mGorder == null || mDepositInfo == null) {
                return;
            }
            OrderAnalytics.trackEvent("order_pay", "Click", "定金");
            final Order order = new Order();
            order.setGorderId(mGorder.gorderId);
            order.setDepositId(mDepositInfo.depositId);
            // The deposit is paid as order type 1 with request code 303; full payment uses type 2
            // and code -1.
            order.setDepositOrderType(1);
            order.setDepositStatus(mDepositInfo.depositStatus);
            LaunchPayModel payModel = new LaunchPayModel(order.getAllOrderFormGoods(), 1);
            payModel.setGorderId(mGorder.gorderId);
            payModel.setDepositId(mDepositInfo.depositId);
            payModel.setDepositStatus(mDepositInfo.depositStatus);
            PayLauncher.launch(mContext, payModel, 303, new PayLauncher.PayCallback() {
                @Override
                public void onPayStart() {
                    PayPopWindowActivity.launchActivity(mContext, 0,
                        order, mGorder.medicineHKDomain);
                }

                @Override
                public boolean onPayCheck() {
                    // Deposit status 0 first submits the order through OrderSubmitHelper and
                    // reports true; other statuses report false to PayLauncher.
                    if (order.getDepositStatus() == 0) {
                        SubmitOrderResp submitOrderResp = new SubmitOrderResp();
                        submitOrderResp.setDepositStatus(mDepositInfo.depositStatus);
                        submitOrderResp.setGorderId(mGorder.gorderId);
                        submitOrderResp.from = 0;
                        submitOrderResp.setMedicineHKDomain(mGorder.medicineHKDomain);
                        OrderSubmitHelper.submit(mContext, submitOrderResp, new DepositSubmitCallback(this, order));
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    };

    private ViewClickListener payFullListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (mGorder == null || mDepositInfo == null) {
                return;
            }
            OrderAnalytics.trackEvent("order_pay", "Click", "全款");
            // Deposit status 2 only shows a toast; any other status starts full payment.
            if (mDepositInfo.depositStatus == 2) {
                ToastUtils.show("全款支付未开始");
            } else {
                final Order order = new Order();
                order.setGorderId(mGorder.gorderId);
                order.setDepositId(mDepositInfo.depositId);
                order.setDepositOrderType(2);
                order.setDepositStatus(mDepositInfo.depositStatus);
                LaunchPayModel payModel = new LaunchPayModel(order.getAllOrderFormGoods(), 1);
                payModel.setGorderId(mGorder.gorderId);
                payModel.setDepositId(mDepositInfo.depositId);
                payModel.setDepositStatus(mDepositInfo.depositStatus);
                PayLauncher.launch(mContext, payModel, -1, new PayLauncher.PayCallback() {
                    @Override
                    public void onPayStart() {
                        PayPopWindowActivity.launchActivity(mContext, 0,
                            order, mGorder.medicineHKDomain);
                    }

                    @Override
                    public boolean onPayCheck() {
                        if (order.getDepositStatus() == 0) {
                            SubmitOrderResp submitOrderResp = new SubmitOrderResp();
                            submitOrderResp.setDepositStatus(mDepositInfo.depositStatus);
                            submitOrderResp.setGorderId(mGorder.gorderId);
                            submitOrderResp.setMedicineHKDomain(mGorder.medicineHKDomain);
                            OrderSubmitHelper.submit(mContext, submitOrderResp,
                                new FullPaySubmitCallback(this, order));
                            return true;
                        }
                        return false;
                    }
                });
            }
        }
    };

    private ViewClickListener payListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            if (mGorder != null) {
                OrderAnalytics.trackEvent("order_pay", "Click", "普通支付");
                // With needCheckOrder the order is checked on the server first, and doPay runs
                // only on success. A failed check shows the message and refreshes with action 13
                // at posInAdapter.
                if (mGorder.needCheckOrder) {
                    String gorderId = mGorder.gorderId;
                    QuanotoRequestEngine.NetCallback2 checkCallback = new QuanotoRequestEngine.NetCallback2() {
                        @Override
                        public void onError(int errorCode, String msg, Object extObj) {
                            DialogUtils.dismissAll();
                            DialogUtils.create(mContext, "", null, mContext.getString(R.string.order_check_fail_confirm)).
                                    setMessage(msg, Gravity.CENTER).show();
                            OrderRefreshHelper.refresh(13,
                                    mGorder, null, posInAdapter);
                        }

                        @Override
                        public void onSuccess(Object data) {
                            doPay();
                        }
                    };
                    QuanotoRequestEngine netClient = new QuanotoRequestEngine();
                    HashMap<String, String> params = new HashMap<>();
                    params.put("gid", gorderId);
                    params.put("type", "0");
                    RequestBuilder requestBuilder = new RequestBuilder<>();
                    requestBuilder.setCallback(checkCallback);
                    // The orderCheck gateway switch picks the endpoint; the same params go as
                    // request params on the gateway and as headers on the legacy GET.
                    if (GatewayConfig.getInstance().isGatewayEnabled("orderCheck")) {
                        netClient.sendRequest(requestBuilder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/order/checkOrder")
                                .setParams(params));
                    } else {
                        netClient.get(requestBuilder.setHost(ApiHosts.getSpHost()).setPath("/api/user/order/checkGorder")
                                .setHeaders(params));
                    }
                } else {
                    doPay();
                }
            } else {
                LogUtils.d("Gorder equals to null!");
            }
        }
    };

    private ViewClickListener buyAgainListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            final String orderId = mOrderList.getOrderId();
            if (mContext instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) mContext;

                // The dot is sent only from BaseActivity contexts; content carries the order ID
                // only on the list page and is empty otherwise.
                baseActivity.getDotBuilder().clickDot(baseActivity.getStatisticPageType(), new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> params) {
                        super.fillParams(params);
                        params.put("ID", mDotId);
                        params.put("status", mGorder.gorderStatusTitle);
                        params.put("zone", "操作按钮区");
                        params.put("position", "再次购买");
                        params.put("content", mParentPage == FROM_ORDER_LIST ? orderId : "");
                    }
                });
            }
            OrderAnalytics.trackClick("order_buy_again");
            // Buy-again runs whether or not a dot was sent.
            OrderActions.buyAgain(mContext, mGorder, mLoadingListener);
        }
    };

    private ViewClickListener cancelPayedListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Tracked on its own, then runs the same cancelOrder flow as the plain cancel button.
            TrackUtils.track(getContext(), new ClickAction().startBuild().buildActionType("点击申请退款按钮").buildID(mDotId).buildZone("订单操作").buildPosition("申请退款").commit());
            cancelOrder();
        }
    };

    /**
     * Its debounce interval is set in initView.
     */
    private ViewClickListener cancelListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            cancelOrder();
        }
    };

    private ViewClickListener editAddressListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Does nothing without an address-change view and URL; EditAddressResultCallback
            // receives the page's result.
            if (mOrderList.changeAddressView == null || StringUtils.isEmpty(mOrderList.changeAddressView.changeAddressUrl)) {
                return;
            }
            Router.with(getContext()).url(mOrderList.changeAddressView.changeAddressUrl)
                    .startForResult(new EditAddressResultCallback(this));
        }
    };

    private ViewClickListener groupBuyListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Sharing needs both the group-buy view and its share data; otherwise the click does
            // nothing.
            if (mGorder.groupBuyView != null && mGorder.groupBuyView.groupBuyShare != null) {
                OrderActions.shareGroupBuy(mContext, mGorder.groupBuyView.groupBuyShare);
            }
        }
    };

    private ViewClickListener commentListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            OrderAnalytics.trackClick("order_comment");
            // Exactly one item opens the single-goods comment page with its SKU, goods ID and
            // image; zero or several items open the whole-order comment page.
            if (mOrderList.getOrderItemList().size() == 1) {
                OrderItemList orderItem = mOrderList.getOrderItemListFirst();
                GoodsComment goodsComment = new GoodsComment();
                goodsComment.setSkuId(orderItem.skuId);
                goodsComment.setGoodsId(String.valueOf(orderItem.goodsId));
                Goods goods = new Goods();
                goods.setImageUrl(orderItem.getImageUrl());
                goodsComment.setGoods(goods);

                CommentLauncher.launch(getContext(), goodsComment, mOrderList.getOrderId());
            } else {
                OrderCommentActivity.launchActivity(mContext, mOrderList.getOrderId());
            }
        }
    };

    private ViewClickListener commentTwiceListener = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            OrderCommentActivity.launchActivity(mContext, mOrderList.getOrderId());
        }
    };

    /**
     * Created while the view is constructed, with a reference to this view; the confirm-receipt
     * chain in ConfirmReceiptListener starts from here.
     */
    private ViewClickListener confirmListener = new ConfirmReceiptListener(this);

    private ViewClickListener deleteOrderListening = new ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Deletion, with its confirmation and loading, is left to OrderActions.
            OrderActions.deleteOrder(mContext, mGorder, mLoadingListener);
        }
    };

    private ViewClickListener mUrgeListener = new ViewClickListener() {
        {
            // The instance initializer sets this listener's debounce to 2500, above
            // cancelListener's 2000.
            debounceInterval = 2500;
        }

        @Override
        public void onViewClick(View v) {
            OrderActions.urgeDelivery(mContext, mGorder);
            // The click is tracked after the urge request has been handed to OrderActions.
            TrackUtils.track(getContext(), new ClickAction().startBuild().buildActionType("点击").buildZone("提醒发货").commit());
        }
    };

}
