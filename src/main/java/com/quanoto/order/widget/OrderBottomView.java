/*
 * Draws the action bar under one order card and runs each button's action. setData stores the
 * Gorder, its first OrderList and its deposit info, then initializeBottomLayout hides everything
 * and picks button keys. For deposit orders the keys come from the deposit status; otherwise
 * handleNormalOrder picks them from the order status. setButtons packs the keys into the four
 * slots through setButton(pos, what), which binds text, style, listener and an exposure event for
 * each. Click handlers read the same fields (mGorder, mOrderList, mDepositInfo, mDotInfo), so
 * setData must run before any click. They log a click, call OrderApi or OrderActions, and post
 * refresh events through OrderEventPoster; pay, cancel and full payment first pass through
 * checkRelatedEnt and relatedNext.
 */
package com.quanoto.order.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import account.ServiceRegistry;

import app.auth.AuthService;
import app.dialog.DialogFactory;
import app.dialog.DialogFactory2;
import app.dialog.MessageDialog;
import app.order.LinkSpanHelper;
import app.order.OrderActionListener;
import app.order.OrderActions;
import app.order.OrderEventPoster;
import app.order.OrderTrack;
import app.order.OrderViewHelper;
import app.pay.PayLauncher;
import res.ResourceUtils;
import app.ui.touch.ForbidFastClickListener;
import app.util.ActivityStack;
import app.util.DensityUtils;
import app.util.ObjectUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util2.ListUtils;
import router.IntentUtils;
import router.RouterInitializer;
import order.logistics.OrderApi;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.service.comment.CommentParam;
import com.quanoto.base.service.comment.CommentService;
import com.quanoto.base.ui.CodeNumberInputView;
import com.quanoto.modules.auth.model.AppNameAuthPrompt;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.component.LoadingView2;
import com.quanoto.meta.Goods;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.cart.model.LaunchCartModel;
import com.quanoto.meta.usercomment.GoodsComment;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.order.model.StatusStatic;
import com.quanoto.modules.pay.model.LaunchPayModel;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.order.activity.NewLogisticsActivity;
import com.quanoto.order.activity.OrderConfirmFloatActivity;
import com.quanoto.order.activity.OrderListActivity;
import com.quanoto.order.model.AntispamRechargeResult;
import com.quanoto.order.model.BatchCartView;
import com.quanoto.order.model.CommentImmediateModel;
import com.quanoto.order.model.DeliveredCheckModel;
import com.quanoto.order.model.DepositInfoModel;
import com.quanoto.order.model.DialogModel;
import com.quanoto.order.model.EditAddressModel;
import com.quanoto.order.model.Gorder;
import com.quanoto.order.model.OrderAttributes;
import com.quanoto.order.model.OrderCommentModel;
import com.quanoto.order.model.OrderFailApply;
import com.quanoto.order.model.OrderHandlerModel;
import com.quanoto.order.model.OrderItemList;
import com.quanoto.order.model.OrderList;
import com.quanoto.spring.model.order.detail.WayBill4View;
import com.quanoto.order.model.comment.CommentGoodsView;
import com.quanoto.ultron.order.OrderDetailDynamicContainerActivity;
import com.quanoto.ultron.order.model.RelatedLayerModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Can be built from code or inflated from XML; every constructor ends in initView. The same
 * instance can be reused for another order by calling setData again, because each call rebuilds
 * the whole bar from the new data.
 */
public class OrderBottomView extends LinearLayout {

    // actions passed to checkRelatedEnt / relatedNext
    private static final int RELATED_PAY = 1;
    private static final int RELATED_CANCEL = 2;
    /**
     * RELATED_PAY_FULL is sent to the server as RELATED_PAY in checkRelatedEnt, so the query only
     * ever gets 1 or 2; relatedNext still tells 3 apart so that it calls payFull and not pay.
     */
    private static final int RELATED_PAY_FULL = 3;

    // button keys
    private static final int BUTTON_CANCEL = 1;
    /**
     * Only the uniqueness of these keys matters, and none may be -1, because setButtons reads -1
     * as "no button here" and skips it without using a slot.
     */
    private static final int BUTTON_PAY = 2;
    private static final int EDIT_ADDRESS = 14;

    private static final int BUTTON_CHECK_LOGISTICS = 3;

    private static final int BUTTON_BUY_AGAIN = 10;
    private static final int BUTTON_COMMENT_DETAIL = 13;

    private static final int BUTTON_CONFIRM = 11;
    private static final int BUTTON_COMMENT = 12;

    private static final int BUTTON_URGE_SHIP = 9;

    private static final int PAY_DEPOSIT = 7;
    private static final int PAY_FULL = 8;

    private static final int CERTIFICATION = 5;
    private static final int ALREADY_CERTIFICATION = 18;
    private static final int SEE_CHECK_CODE = 16;

    private static final int BUTTON_URGE = 4;

    private static final int BUTTON_DELETE_ON_ORDER_LIST = 6;

    private static final int ADD_TO_CART = 21;
    private static final int IN_THE_CART = 22;

    private static final int GROUP_BUY = 15;
    private static final int CANCEL_PAYED = 17;

    private static final int WITHDRAW_CANCEL = 19;

    /**
     * The four slot containers, in the order initView finds them. In each slot child 0 is the
     * TextView label that setButton styles, and child 1 is a second TextView used only as the
     * buy-again bubble.
     */
    private final RelativeLayout[] mButton = new RelativeLayout[4];
    /**
     * Shows the cancel-application status. Its visibility counts, along with the four slots, when
     * initializeBottomLayout decides whether the whole bar stays visible.
     */
    private TextView mCancelStatusTv;
    private View mDivider;

    /**
     * Tip bar above the buttons, set only through setPrePayTips for deposit statuses 2, 3 and 4.
     */
    private TextView mTopTipTv;
    /**
     * Shows Gorder.payWithRelatedOrdersTip; hidden when that text is empty.
     */
    private TextView mRelatedTipTv;
    private Context mContext;
    /**
     * The first OrderList of the Gorder. Nearly every button rule and click handler reads only
     * this order, even when the Gorder holds more.
     */
    private OrderList mOrderList;
    private Gorder mGorder;
    /**
     * Page 1 shows the divider, allows the delete button and makes needRefresh match both ids;
     * page 0 matches only the Gorder id; any other value never refreshes.
     */
    private int mParentPage;
    /**
     * Used as the tracking ID in the confirm-receipt layer events when mFrom is not 0.
     */
    private String mDotId;
    /**
     * The row index of this card, passed with event 13 so that the receiver can find the row to
     * refresh.
     */
    private int posInAdapter;

    private DepositInfoModel mDepositInfo;
    /**
     * May be null; showLoading and dismissLoading then do nothing. It is also passed on to
     * OrderActions calls.
     */
    private LoadingView2 mLoadingListener;
    /**
     * Tracking keys gOrderId and orderId, written by setData. put replaces old values, so a reused
     * view keeps exactly those two entries with the current order's ids.
     */
    private HashMap<String, String> mDotInfo = new HashMap<>(4);
    /**
     * Set to 0 in initView. It picks the tracking ID in the confirm layers and is one of the two
     * conditions in showCancelPayed.
     */
    private int mFrom = 0;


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
     * Shared by all three constructors. The layout is inflated with this view as its root, and the
     * views are then looked up once and cached.
     */
    private void initView(Context context) {
        mContext = context;
        mFrom = 0;
        LayoutInflater.from(context).inflate(R.layout.order_bottomview, this);
        mButton[0] = findViewById(R.id.order_footer_button_layout_one);
        mButton[1] = findViewById(R.id.order_footer_button_layout_two);
        mButton[2] = findViewById(R.id.order_footer_button_layout_three);
        mButton[3] = findViewById(R.id.order_footer_button_layout_four);
        mDivider = findViewById(R.id.order_bottom_divider);
        mCancelStatusTv = findViewById(R.id.order_cancel_status_tv);
        mRelatedTipTv = findViewById(R.id.order_bottom_related_tip_tv);
        mTopTipTv = findViewById(R.id.order_bottom_top_bar);
        // Field initializers run before a constructor body, so cancelListener already exists here.
        // Its fast-click window becomes 2000 ms; the two urge listeners set 2500 ms in their own
        // initializer blocks.
        cancelListener.mClickDelayTime = 2000L;
    }


    /**
     * gorder and its first OrderList must be non-null, since both are dereferenced before the
     * layout is built. Every field that initializeBottomLayout reads is assigned first, so the
     * call comes last.
     */
    public void setData(Gorder gorder, int page, String dotId, int posInAdapter) {
        mGorder = gorder;
        mOrderList = gorder.getOrderListFirst();
        mDepositInfo = gorder.depositInfoModel;
        mParentPage = page;
        mDotId = dotId;
        this.posInAdapter = posInAdapter;
        // The divider line appears only when the parent page is 1.
        mDivider.setVisibility(page == 1 ? VISIBLE : GONE);
        mDotInfo.put("gOrderId", mGorder.gorderId);
        mDotInfo.put("orderId", mOrderList.orderId);
        initializeBottomLayout();
    }

    public void setLoadingListener(LoadingView2 listener) {
        mLoadingListener = listener;
    }

    /**
     * Hides all four slots and both children of each before choosing keys. setButtons only
     * switches on the slots it fills, so without this reset a reused view would keep buttons from
     * the previous order.
     */
    private void initializeBottomLayout() {
        for (int i = 0; i < 4; i++) {
            mButton[i].setVisibility(GONE);
            mButton[i].getChildAt(0).setVisibility(GONE);
            mButton[i].getChildAt(1).setVisibility(GONE);
        }

        mCancelStatusTv.setVisibility(GONE);
        // The cancel status color is reset on every pass, so any earlier change to it does not
        // carry over to a reused view.
        mCancelStatusTv.setTextColor(ResourceUtils.getColor(mContext, R.color.rc));
        mTopTipTv.setVisibility(GONE);

        if (TextUtils.isEmpty(mGorder.payWithRelatedOrdersTip)) {
            mRelatedTipTv.setVisibility(GONE);
        } else {
            mRelatedTipTv.setText(mGorder.payWithRelatedOrdersTip);
            mRelatedTipTv.setVisibility(VISIBLE);
        }
        // Deposit orders use their own status table; all other orders go straight to
        // handleNormalOrder with the order status.
        if (mDepositInfo != null) {
            // withoutRookie is true when there is no order or getIfShowRookie() is -1; in that
            // case each check-logistics key below becomes -1 and is dropped.
            boolean withoutRookie = mOrderList == null || mOrderList.getIfShowRookie() == -1;
            // For example, deposit status 0 gives setButtons(1, 7): cancel in slot 0 and pay
            // deposit in slot 1. Statuses 8, 9 and 10 reuse the normal-order rules for order
            // statuses 2, 3 and 4. Any other status adds no buttons.
            switch (mDepositInfo.depositStatus) {
                case 0:
                    setButtons(BUTTON_CANCEL, PAY_DEPOSIT);
                    break;
                case 1:
                case 7:
                    setButtons(BUTTON_DELETE_ON_ORDER_LIST);
                    break;
                case 2:
                case 3:
                    // For deposit statuses 2 and 3 an orderStatusTag of 1 leaves the bar with no
                    // buttons and no top tip.
                    if (mGorder.getOrderListFirst().orderStatusTag == 1) {
                        break;
                    }
                    // hasAddCart switches between the add-to-cart and in-cart keys.
                    // addCartListener sets it to true and calls this method again, so the label
                    // changes without new server data.
                    setButtons(mDepositInfo.hasAddCart ? IN_THE_CART : ADD_TO_CART, PAY_FULL);
                    setPrePayTips(mDepositInfo.paymentTips);
                    break;
                case 4:
                    setButtons(BUTTON_CANCEL, BUTTON_PAY);
                    setPrePayTips(mDepositInfo.paymentTips);
                    break;
                case 5:
                    // Example: with showCancelPayed false and withoutRookie true this is
                    // setButtons(9, -1, -1), so only urge-ship is placed, in slot 0.
                    setButtons(BUTTON_URGE_SHIP, showCancelPayed() ? CANCEL_PAYED : -1, withoutRookie ? -1 : BUTTON_CHECK_LOGISTICS);
                    break;
                case 6:
                    // When isInconsistentOrder is 1 the last key is the add-certification button;
                    // otherwise it is the plain certification button.
                    setButtons(showCancelPayed() ? CANCEL_PAYED : -1, withoutRookie ? -1 : BUTTON_CHECK_LOGISTICS, mGorder.isInconsistentOrder == 1 ? ALREADY_CERTIFICATION : CERTIFICATION);
                    break;
                case 8:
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

        // Only the four slots and the cancel status text are checked here, so a tip bar alone does
        // not keep the bar visible.
        if (allButtonsGone() && mCancelStatusTv.getVisibility() == GONE) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * status is either OrderList.orderStatus or a value mapped from the deposit status. Each case
     * picks keys from the order's delivery state, cancel application, address editing, virtual
     * type and certification fields.
     */
    private void handleNormalOrder(int status) {
        WayBill4View logistics = mOrderList.wayBill4View;
        // With no waybill the delivery state counts as 0, which in case 2 leads to the
        // urge-delivery set of buttons.
        int deliveryState = logistics != null ? logistics.getState() : 0;
        OrderFailApply orderFailApply = mOrderList.orderFailApply;
        EditAddressModel editAddressModel = mOrderList.changeAddressView;
        boolean canEditAddress = editAddressModel != null && editAddressModel.canChangeAddress;
        // When virtualOrderType is 9, the see-check-code key takes the place of check logistics in
        // most of the branches below.
        boolean isVirtualGorderAll = mOrderList.virtualOrderType == 9;
        boolean withoutIfShowRookie = mOrderList.getIfShowRookie() == -1;
        switch (status) {
            case 0:
                // 取消订单
                if (mGorder.gorderSubStatus == 1) {
                    setButtons(BUTTON_CANCEL);
                } else {
                    setButtons(BUTTON_CANCEL, BUTTON_PAY);
                }
                break;
            case 1: {
                // 已支付未发货按钮逻辑
                boolean isInconsistencyOrder = mGorder.isInconsistentOrder == 1;
                boolean needCertification = isNeedCertification(mGorder);
                // applyStatus is compared with null, so it is a boxed value; this branch runs only
                // when a cancel application record exists.
                if (orderFailApply != null && orderFailApply.applyStatus != null) {
                    // Any applyStatus other than 4, 1 or 8 (for example 2) shows the
                    // order_cancel_passed text, and withdraw-cancel may then replace other
                    // buttons.
                    if (orderFailApply.applyStatus != 4 && orderFailApply.applyStatus != 1 && orderFailApply.applyStatus != 8) {
                        mCancelStatusTv.setText(R.string.order_cancel_passed);
                        mCancelStatusTv.setVisibility(VISIBLE);
                        // withdrawButton 1 makes withdraw-cancel take the slot that would
                        // otherwise hold the group-buy or check-logistics key, or nothing.
                        boolean cancelGroupBuy = mOrderList.withdrawButton == 1;
                        if (mGorder.getOrderListFirst().orderStatusTag == 1) {
                            setButtons(cancelGroupBuy ? WITHDRAW_CANCEL : -1);
                            break;
                        }
                        if (mGorder.groupBuyView != null && mGorder.groupBuyView.status == 0) {
                            setButtons(cancelGroupBuy ? WITHDRAW_CANCEL : GROUP_BUY, isInconsistencyOrder ? ALREADY_CERTIFICATION : -1);
                            break;
                        }
                        if (isInconsistencyOrder) {
                            setButtons(isVirtualGorderAll ? SEE_CHECK_CODE : (cancelGroupBuy ? WITHDRAW_CANCEL : (withoutIfShowRookie ? -1 : BUTTON_CHECK_LOGISTICS)), ALREADY_CERTIFICATION);
                        } else if (needCertification) {
                            setButtons(isVirtualGorderAll ? SEE_CHECK_CODE : (cancelGroupBuy ? WITHDRAW_CANCEL : (withoutIfShowRookie ? -1 : BUTTON_CHECK_LOGISTICS)), CERTIFICATION);
                        } else {
                            setButtons(cancelGroupBuy ? WITHDRAW_CANCEL : -1, isVirtualGorderAll ? SEE_CHECK_CODE : (withoutIfShowRookie ? -1 : BUTTON_CHECK_LOGISTICS));
                        }
                        break;
                    }
                    // For applyStatus 4 or 1 the canceling text appears; for 8 no status text is
                    // shown, but the same buttons are chosen.
                    if (orderFailApply.applyStatus != 8) {
                        mCancelStatusTv.setText(R.string.order_apply_canceling);
                        mCancelStatusTv.setVisibility(VISIBLE);
                    }
                    if (mGorder.groupBuyView != null && mGorder.groupBuyView.status == 0) {
                        setButtons(GROUP_BUY, isInconsistencyOrder ? ALREADY_CERTIFICATION : -1);
                        break;
                    }
                    if (isInconsistencyOrder) {
                        setButtons(isVirtualGorderAll ? SEE_CHECK_CODE : (withoutIfShowRookie ? -1 : BUTTON_CHECK_LOGISTICS), ALREADY_CERTIFICATION);
                    } else if (needCertification) {
                        setButtons(isVirtualGorderAll ? SEE_CHECK_CODE : (withoutIfShowRookie ? -1 : BUTTON_CHECK_LOGISTICS), CERTIFICATION);
                    } else {
                        setButtons(BUTTON_URGE_SHIP, isVirtualGorderAll ? SEE_CHECK_CODE : (withoutIfShowRookie ? -1 : BUTTON_CHECK_LOGISTICS));
                    }
                    break;
                }
                // With no cancel application, orderStatusTag 1 shows at most the cancel-payed
                // button. Otherwise up to four keys are passed, and any that is -1 or skipped by
                // setButton leaves the other buttons shifted left.
                if (mGorder.getOrderListFirst().orderStatusTag == 1) {
                    setButtons(showCancelPayed() ? CANCEL_PAYED : -1);
                } else if (mGorder.groupBuyView != null && mGorder.groupBuyView.status == 0) {
                    setButtons(
                            showCancelPayed() ? CANCEL_PAYED : -1,
                            canEditAddress ? EDIT_ADDRESS : -1,
                            GROUP_BUY,
                            isInconsistencyOrder ? ALREADY_CERTIFICATION : -1);
                } else if (isInconsistencyOrder) {
                    setButtons(
                            showCancelPayed() ? CANCEL_PAYED : -1,
                            canEditAddress ? EDIT_ADDRESS : -1,
                            isVirtualGorderAll ? SEE_CHECK_CODE : (withoutIfShowRookie ? -1 : BUTTON_CHECK_LOGISTICS),
                            ALREADY_CERTIFICATION);
                } else if (needCertification) {
                    setButtons(
                            showCancelPayed() ? CANCEL_PAYED : -1,
                            canEditAddress ? EDIT_ADDRESS : -1,
                            isVirtualGorderAll ? SEE_CHECK_CODE : (withoutIfShowRookie ? -1 : BUTTON_CHECK_LOGISTICS),
                            CERTIFICATION);
                } else {
                    setButtons(
                            showCancelPayed() ? CANCEL_PAYED : -1,
                            canEditAddress ? EDIT_ADDRESS : -1, BUTTON_URGE_SHIP,
                            isVirtualGorderAll ? SEE_CHECK_CODE : (withoutIfShowRookie ? -1 : BUTTON_CHECK_LOGISTICS));
                }
                mCancelStatusTv.setVisibility(GONE);
                break;
            }
            // Example: delivery state 1, isInconsistentOrder 0 and verifyStatus 3 give urge, check
            // logistics and certification. Delivery state 2 or 4 always ends with confirm,
            // whatever the certification state.
            case 2: {
                // 已发货未收货按钮逻辑
                boolean isInconsistencyOrder = mGorder.isInconsistentOrder == 1;
                boolean needCertification = isNeedCertification(mGorder);
                int lastButton = isInconsistencyOrder ? ALREADY_CERTIFICATION
                        : (needCertification ? CERTIFICATION : BUTTON_CONFIRM);
                if (deliveryState != 2 && deliveryState != 4) {
                    setButtons(BUTTON_URGE, withoutIfShowRookie ? -1 : BUTTON_CHECK_LOGISTICS, lastButton);
                } else {
                    setButtons(BUTTON_BUY_AGAIN, withoutIfShowRookie ? -1 : BUTTON_CHECK_LOGISTICS, BUTTON_CONFIRM);
                }
                break;
            }
            // showCommentFlag -1 or 0 shows no comment button; 1 or 2 adds comment (2 uses the
            // add-comment text in setButton); 3 adds comment detail. Any other value adds no
            // buttons.
            case 3:
                if (mOrderList.showCommentFlag == -1
                        || mOrderList.showCommentFlag == 0) {
                    setButtons(BUTTON_DELETE_ON_ORDER_LIST, BUTTON_BUY_AGAIN, isVirtualGorderAll ? SEE_CHECK_CODE : (withoutIfShowRookie ? -1 : BUTTON_CHECK_LOGISTICS));
                } else if (mOrderList.showCommentFlag == 1 || mOrderList.showCommentFlag == 2) {
                    if (isVirtualGorderAll) {
                        setButtons(BUTTON_DELETE_ON_ORDER_LIST, BUTTON_BUY_AGAIN, BUTTON_COMMENT, SEE_CHECK_CODE);
                    } else {
                        setButtons(BUTTON_DELETE_ON_ORDER_LIST, BUTTON_BUY_AGAIN, withoutIfShowRookie ? -1 : BUTTON_CHECK_LOGISTICS, BUTTON_COMMENT);
                    }
                } else if (mOrderList.showCommentFlag == 3) {
                    setButtons(BUTTON_DELETE_ON_ORDER_LIST, BUTTON_BUY_AGAIN, isVirtualGorderAll ? SEE_CHECK_CODE : (withoutIfShowRookie ? -1 : BUTTON_CHECK_LOGISTICS), BUTTON_COMMENT_DETAIL);
                }
                break;
            // Statuses 4 and 5 show delete and buy again; delete is only drawn when the parent
            // page is 1.
            case 4:
            case 5:
                setButtons(BUTTON_DELETE_ON_ORDER_LIST, BUTTON_BUY_AGAIN);
                break;
            default:
                break;
        }
    }


    /**
     * Does nothing when the host Activity is gone. The callback given to the dialog posts event 8
     * for this Gorder.
     */
    private void showFailDialog(String message) {
        if (!activityIsAlive()) {
            return;
        }
        DialogFactory.getInstance()
                .createMessageDialog(mContext, message,
                        () -> OrderEventPoster.postGorder(8, mGorder))
                .show();
    }

    /**
     * colorKey picks text color, background and minimum width. Keys 1, 2, 3 and 5 use a minimum
     * width of 73 scaled units. Key 4 removes the background and uses 53, so the button draws as
     * text only. Any other key leaves the old styling in place, and a null listener clears the
     * slot's previous one.
     */
    private void setButton(int pos, int resKey, int colorKey, OnClickListener listener) {
        String text = mContext.getString(resKey);
        TextView button = (TextView) mButton[pos].getChildAt(0);
        button.setText(TextUtils.isEmpty(text) ? "" : text);
        int width = DensityUtils.scaleInt(73);
        switch (colorKey) {    //设置button颜色、背景图、最小宽度
            case 1:
                button.setTextColor(ResourceUtils.getColor(mContext, R.color.r7));
                button.setBackgroundResource(R.drawable.order_footer_button_clickable);
                button.setMinWidth(width);
                break;
            case 2:
                button.setTextColor(ResourceUtils.getColor(mContext, R.color.rg));
                button.setBackgroundResource(R.drawable.order_footer_buttontextface_clickable);
                button.setMinWidth(width);
                break;
            case 3:
                button.setTextColor(ResourceUtils.getColor(mContext, R.color.rp));
                button.setBackgroundResource(R.drawable.order_footer_button_reference_bg);
                button.setMinWidth(width);
                break;
            case 4:
                button.setTextColor(ResourceUtils.getColor(mContext, R.color.r7));
                button.setBackgroundResource(0);
                button.setMinWidth(DensityUtils.scaleInt(53));
                break;
            case 5:
                button.setTextColor(ResourceUtils.getColor(mContext, R.color.ek));
                button.setBackgroundResource(R.drawable.order_footer_button_clickable);
                button.setMinWidth(width);
                break;
            default:
                break;
        }

        button.setVisibility(VISIBLE);
        // The slot container is the clickable view, not the label, so the listener is set on
        // mButton[pos].
        mButton[pos].setVisibility(VISIBLE);
        mButton[pos].setOnClickListener(listener);
    }

    /**
     * Does nothing when mGorder is null. When needCheckOrder is set, the server check must succeed
     * before doPay runs. On failure the server message is shown in a scrollable dialog and event
     * 13 is posted with the row index so the card can be refreshed.
     */
    private void pay() {
        if (mGorder != null) {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("pay")
                            .buildUTKeys(mDotInfo)
                            .buildUTScm(mGorder.utScm)
                            .commit());
            OrderTrack.trackEvent("order_pay", "Click", "普通支付");
            if (mGorder.needCheckOrder) {
                OrderApi.checkOrder(mGorder.gorderId, new QuanotoRequestEngine.ResponseCallback<Void>() {
                    @Override
                    public void onError(int errorCode, String errorMsg, Object extraData) {
                        DialogFactory.getInstance()
                                .createSimpleDialog(mContext, "", null,
                                        mContext.getString(R.string.btn_ok))
                                .setScrollableMessage(errorMsg, Gravity.CENTER)
                                .show();
                        OrderEventPoster.postGorderFull(13, mGorder, null, posInAdapter);
                    }

                    @Override
                    public void onSuccess2(Void result) {
                        doPay();
                    }
                });
            } else {
                doPay();
            }
        }
    }

    /**
     * Depends on mDepositInfo; returns at once when it is null. Status 2 only shows a toast, which
     * matches the disabled look that setButton gives the pay-full button.
     */
    private void payFull() {
        if (mDepositInfo == null) {
            return;
        }
        OrderTrack.trackEvent("order_pay", "Click", "全款");
        if (mDepositInfo.depositStatus == 2) {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("disable_pay_full")
                            .buildUTKeys(mDotInfo)
                            .commit());
            ToastUtils.showTextToast("全款支付未开始");
        } else {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("enable_pay_full")
                            .buildUTKeys(mDotInfo)
                            .commit());
            // Same setup as payDepositListener, except that depositOrderType is 2 and the launch
            // request code is -1 instead of 303.
            LaunchPayModel payModel = new LaunchPayModel(new ArrayList<>(), 1);
            payModel.setGorderId(mGorder.gorderId);
            payModel.setDepositId(mDepositInfo.depositId);
            payModel.setDepositStatus(mDepositInfo.depositStatus);
            payModel.setSpecialDomain(mGorder.medicineHKDomain);
            payModel.setFrom(0);
            payModel.depositOrderType = 2;
            // Opt-type event 14 is posted before the payment page is launched, not after it
            // returns.
            OrderEventPoster.postOptType(14);
            ServiceRegistry.getService(PayLauncher.class).launchPay(mContext, payModel, -1, null, new PayLauncher.PayCallback() {
                // When the deposit status is 0 the callback runs the plain payOrder flow and
                // returns true; otherwise it returns false.
                @Override
                public boolean shouldIntercept() {
                    if (mDepositInfo.depositStatus == 0) {
                        OrderActions.payOrder(mContext, mGorder, 0, mLoadingListener);
                    }
                    return mDepositInfo.depositStatus == 0;
                }
            });
        }
    }

    /**
     * When honeyPay is 1 a chooser dialog is shown first; otherwise payment goes straight to
     * payOrder. In the chooser the current choice is kept only in honeyIconView's visibility.
     */
    private void doPay() {
        if (mGorder.appHoneyPayView != null && mGorder.appHoneyPayView.honeyPay == 1) {
            final View payView = LayoutInflater.from(mContext)
                    .inflate(R.layout.bought_pay_choose_dialog, null);

            final TextView payTextView = payView.findViewById(R.id.bought_pay_choose_dialog_pay_tv);
            final View honeyPayArea = payView.findViewById(R.id.bought_honey_pay_area);
            TextView directPayDescView = payView.findViewById(R.id.bought_pay_direct_desc_tv);
            final ImageView honeyIconView = payView.findViewById(R.id.bought_pay_honey_icon_iv);
            directPayDescView.setText(mGorder.appHoneyPayView.directPayDesc);

            // Tapping the direct-pay row puts the check drawable on that row and hides the icon;
            // tapping the other area clears the drawable and shows the icon. Confirm then reads
            // that visibility.
            payTextView.setOnClickListener(view -> {
                payTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_logistic_check_point, 0);
                honeyIconView.setVisibility(INVISIBLE);
            });
            honeyPayArea.setOnClickListener(view -> {
                payTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                honeyIconView.setVisibility(VISIBLE);
            });

            DialogFactory.getInstance()
                    .createTitledViewDialog(getContext(), "请选择支付方式", payView)
                    .setConfirmText("确认支付")
                    .setDismissible(true)
                    .setOnConfirmClick(() -> {
                        // The H5 path runs only when the icon is not visible and honeyPayUrl is
                        // non-empty; every other case falls back to payOrder.
                        if (honeyIconView.getVisibility()!= VISIBLE && !TextUtils.isEmpty(mGorder.appHoneyPayView.honeyPayUrl)) {
                            OrderTrack.trackSuccess(getContext(), "orderButtons", "亲友代付h5", true);
                            if (!TextUtils.isEmpty(mGorder.getBizOrderId())) {
                                // parId stays null when the first order has no attributes;
                                // otherwise it is attrs.ko_owTy.
                                String parId = null;
                                OrderAttributes attrs = mGorder.getOrderListFirst().orderAttributes;
                                if (attrs != null) {
                                    parId = attrs.ko_owTy;
                                }
                                OrderActions.requestPay(mGorder.getBizOrderId(), parId, new OrderActions.CashierUrlCallback() {
                                    @Override
                                    public void onCashierUrl(String url) {
                                        String payUrl;
                                        // An empty cashier URL falls back to the bare honeyPayUrl.
                                        // Otherwise the query parameters of the cashier URL are
                                        // merged into honeyPayUrl by OrderActions.buildUrl.
                                        if (TextUtils.isEmpty(url)) {
                                            payUrl = mGorder.appHoneyPayView.honeyPayUrl;
                                        } else {
                                            Map<String, String> queryMap = IntentUtils.parseQueryParams(Uri.parse(url));
                                            payUrl = OrderActions.buildUrl(mGorder.appHoneyPayView.honeyPayUrl, queryMap);
                                        }
                                        goToH5(mContext, payUrl, "pay");
                                    }
                                }, mLoadingListener);
                            } else {
                                goToH5(mContext, mGorder.appHoneyPayView.honeyPayUrl, "pay");
                            }
                            OrderEventPoster.postOptType(14);
                        } else {
                            OrderTrack.trackSuccess(getContext(), "orderButtons", "亲友代付支付", true);
                            OrderActions.payOrder(mContext, mGorder, 0, mLoadingListener);
                        }
                    })
                    .show();
        } else {
            OrderTrack.trackSuccess(getContext(), "orderButtons", "去支付", true);
            OrderActions.payOrder(mContext, mGorder, 0, mLoadingListener);
        }
    }

    /**
     * Opens the URL through the router and attaches a skip-action tracking extra built from the
     * block name, positionKey and mDotInfo.
     */
    private void goToH5(Context context, String url, String positionKey) {
        RouterInitializer.createRouter(context)
                .withUrl(url)
                .putExtra("com_quanoto_modules_track_skip_action",
                        new SkipAction()
                                .startBuild()
                                .buildUTBlock("operation_button_area")
                                .builderUTPosition(positionKey)
                                .buildUTKeys(mDotInfo)
                                .commit())
                .start();
    }

    /**
     * Empty or null tips hide the bar instead of showing an empty one.
     */
    private void setPrePayTips(String tips) {
        if (!TextUtils.isEmpty(tips)) {
            mTopTipTv.setVisibility(VISIBLE);
            mTopTipTv.setText(tips);
        } else {
            mTopTipTv.setVisibility(GONE);
        }
    }

    /**
     * Places keys from left to right. A -1 is skipped without using a slot, and once four slots
     * are used the rest are ignored. Example: (-1, -1, 9, 3) puts urge-ship in slot 0 and
     * check-logistics in slot 1. A key that setButton(pos, what) declines still uses its slot,
     * which stays GONE.
     */
    private void setButtons(int... keys) {
        int pos = 0;
        for (int i = 0; i < keys.length; i++) {
            if (pos >= 4) {
                break;
            }
            if (-1 == keys[i]) {
                continue;
            }
            setButton(pos, keys[i]);
            pos++;
        }
    }

    /**
     * True only when all four slot containers are GONE; the visibility of the labels inside them
     * is not checked.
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
     * 是否需要身份认证
     */
    private boolean isNeedCertification(Gorder gorder) {
        return 1 == gorder.verifyStatus
                || 3 == gorder.verifyStatus
                || 11 == gorder.verifyStatus
                || 12 == gorder.verifyStatus
                || 14 == gorder.verifyStatus;
    }


    /**
     * 是否需要身份信息
     */
    private boolean needIdentify() {
        return 1 == mGorder.verifyStatus
                || 11 == mGorder.verifyStatus
                || 12 == mGorder.verifyStatus
                || 14 == mGorder.verifyStatus;
    }

    /**
     * 是否需要上传照片
     */
    private boolean needUploadPicture() {
        return 3 == mGorder.verifyStatus;
    }

    /**
     * True only when mFrom is 1 and hideCancelPayed is false.
     */
    private boolean showCancelPayed() {
        return mFrom == 1 && !hideCancelPayed;
    }

    /**
     * Contexts that are not an Activity count as alive, so dialogs are still tried for them.
     */
    private boolean activityIsAlive() {
        if (mContext instanceof Activity) {
            return ActivityStack.isActivityAlive(mContext);
        }
        return true;
    }


    private void showLoading() {
        if (mLoadingListener != null) {
            mLoadingListener.showLoadingTranslate();
        }
    }

    private void dismissLoading() {
        if (mLoadingListener != null) {
            mLoadingListener.endLoading();
        }
    }

    /**
     * 事件是否需要刷新
     */
    private boolean needRefresh(String gorderId, String orderId) {
        if (mParentPage == 1) {
            return TextUtils.equals(mGorder.gorderId, gorderId)
                    && TextUtils.equals(mOrderList.getOrderId(), orderId);
        } else if (mParentPage == 0) {
            return TextUtils.equals(mGorder.gorderId, gorderId);
        } else {
            return false;
        }
    }

    /**
     * Does nothing when the Activity is gone. Error code -90006 shows the network toast. Any other
     * negative code shows the server message, and a non-negative code shows the generic cancel
     * error.
     */
    private void showCancelDialog() {
        if (!activityIsAlive()) {
            return;
        }
        OrderActions.showCancelOrderDialog(mContext, mGorder, new OrderActionListener() {
            @Override
            public void onEvent(int eventCode, String msg, Object extra) {
                if (eventCode == -90006) {
                    ToastUtils.showTextToast(mContext.getString(R.string.order_list_network_error));
                } else {
                    showFailDialog(eventCode < 0 ? msg : mContext.getString(R.string.order_cancel_error));
                }
                OrderTrack.trackError(getContext(), "orderButtons", "支付前取消订单", String.valueOf(eventCode), msg, false);
            }

            @Override
            public void onHandle(StatusStatic statics, OrderHandlerModel result) {
                // The Activity is checked again because the cancel request may finish after the
                // host is destroyed.
                if (!activityIsAlive()) {
                    return;
                }
                // The toast is shown only for orders with status 0; for every order event 0 is
                // posted with the returned statistics.
                if (mOrderList.orderStatus == 0) {
                    ToastUtils.showTextToast(mContext.getString(R.string.order_cancel_success_not_pay_order));
                }
                OrderEventPoster.postGorderWithStatus(0, mGorder, statics);
                OrderTrack.trackSuccess(getContext(), "orderButtons", "支付前取消订单", true);
            }
        }, mLoadingListener);
    }

    /**
     * Differs from showSecondIdentify only in the Activity check and in passing false instead of
     * true as the flag. Success shows a toast and posts event 3; failure is ignored.
     */
    private void showIdentifyDialog(AppNameAuthPrompt prompt) {
        if (!activityIsAlive()) {
            return;
        }
        ServiceRegistry.getService(AuthService.class)
                .showAppNamePrompt(mContext, prompt, mGorder.gorderId, mGorder.gorderMerged, mOrderList.getOrderId(), false,
                        new CallbackHolder.Callback2<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject object) {
                                ToastUtils.showTextToast("提交成功!");
                                OrderEventPoster.postGorder(3, mGorder);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                            }
                        });
    }

    /**
     * Same prompt with the flag set to true and no Activity check.
     */
    private void showSecondIdentify(AppNameAuthPrompt prompt) {
        ServiceRegistry.getService(AuthService.class)
                .showAppNamePrompt(mContext, prompt, mGorder.gorderId, mGorder.gorderMerged, mOrderList.getOrderId(), true,
                        new CallbackHolder.Callback2<JSONObject>() {
                            @Override
                            public void onSuccess(JSONObject object) {
                                ToastUtils.showTextToast("提交成功!");
                                OrderEventPoster.postGorder(3, mGorder);
                            }

                            @Override
                            public void onFail(int code, String msg) {
                            }
                        });
    }

    /**
     * 取消订单，在返回结果后刷新列表
     */
    private void cancelOrder() {
        // The loading overlay is shown before the request and dismissed in both callbacks.
        showLoading();
        OrderActions.fetchOrderDetail(mGorder, new QuanotoRequestEngine.ResponseCallback<String>() {
            @Override
            public void onError(int errorCode, String errorMsg, Object extraData) {
                dismissLoading();
                // -90006 is treated as a network error and gets only a toast; other codes show the
                // server message in a dialog.
                if (errorCode == -90006) {
                    ToastUtils.showTextToast(mContext.getString(R.string.order_list_network_error));
                } else {
                    DialogFactory2.INSTANCE.createSimpleDialog(mContext, "", errorMsg, null,
                            mContext.getString(R.string.order_i_know)).show();
                }
                OrderTrack.trackError(getContext(), "orderButtons", "取消订单接口", String.valueOf(errorCode), errorMsg, false);
            }

            @Override
            public void onSuccess2(String result) {
                dismissLoading();
                // A non-empty result is a URL to a cancel page, opened for result with request
                // code 2001. An empty result falls back to the cancel dialog shown by
                // showCancelDialog.
                if (!TextUtils.isEmpty(result)) {
                    OrderTrack.trackEvent("order_cancel", "", "支付后");
                    TrackHelper.trackAction(getContext(),
                            new UTClickAction().startBuild()
                                    .buildUTBlock("click_cancel").commit());
                    RouterInitializer.createRouter(mContext)
                            .withUrl(result)
                            .putExtra("show_menu", Boolean.FALSE)
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild()
                                    .buildUTBlock("operation_button_area")
                                    .builderUTPosition("cancel")
                                    .commit())
                            .startWithRequestCode(2001, (requestCode, resultCode, data) -> {
                                // Refreshes only on RESULT_OK with extras whose gorderId and
                                // orderId pass needRefresh for this page; in that case event 13 is
                                // posted with the row index.
                                if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
                                    if (data != null) {
                                        String createOrderId = data.getStringExtra("gorderId");
                                        String orderId = data.getStringExtra("orderId");
                                        if (needRefresh(createOrderId, orderId)) {
                                            OrderEventPoster.postGorderFull(13, mGorder, null, posInAdapter);
                                        }
                                    }
                                }
                            });
                } else {
                    OrderTrack.trackEvent("order_cancel", "", "支付前");
                    showCancelDialog();
                }
                OrderTrack.trackSuccess(getContext(), "orderButtons", "取消订单接口", true);
            }
        });
    }

    /**
     * Maps one key to its label, style and listener. Urge, confirm and edit-address are skipped
     * when deliveryMode is 3, urge-ship when buyType is 4, delete unless the page is 1, and
     * buy-again unless showBuyAgain is set. A skipped key leaves the slot GONE, and its exposure
     * is still logged with position "-".
     */
    private void setButton(final int pos, int what) {
        String trackName = "-";
        switch (what) {
            case BUTTON_CANCEL: {    //取消订单
                EditAddressModel addressModel = mOrderList.changeAddressView;
                boolean canEditAddress = addressModel != null && addressModel.canChangeAddress;
                // When the address can be changed the cancel button is drawn text-only (style 4),
                // so the edit-address button next to it stands out. Otherwise style 1 is used.
                setButton(pos, R.string.order_buy_cancel, canEditAddress ? 4 : 1, cancelListener);
                trackName = "cancel";
                break;
            }
            case BUTTON_PAY:    //去支付
                setButton(pos, R.string.order_buy_pay, 3, payListener);
                trackName = "pay";
                break;
            case BUTTON_CHECK_LOGISTICS:    //查看物流
                setButton(pos, R.string.order_buy_logistics, 1, checkLogisticsListener);
                trackName = "check_shipping";
                break;

            case BUTTON_URGE:    //提醒发货
                if (mGorder.deliveryMode != 3) {
                    setButton(pos, R.string.order_buy_urge, 1, mUrgeListener);
                    trackName = "push_logistics";
                }
                break;
            case CERTIFICATION:    //身份认证

                setButton(pos, R.string.order_buy_certification, 2, certificationListener);
                trackName = "name_identify";
                break;
            case BUTTON_DELETE_ON_ORDER_LIST:    //删除订单

                if (mParentPage == 1) {
                    setButton(pos, R.string.order_buy_delete, 1, deleteOrderListening);
                    trackName = "delete_order";
                }
                break;
            case PAY_DEPOSIT:    //支付预售商品定金
                setButton(pos, R.string.order_pay_deposit, 3, payDepositListener);
                trackName = "pay_deposit";
                break;
            case PAY_FULL:    //支付预售商品尾款
                setButton(pos, R.string.order_pay_full, 3, payFullListener);
                // Status 2 draws a disabled background, but the listener stays attached; a click
                // then reaches payFull, which only shows the "not started" toast.
                if (mDepositInfo.depositStatus == 2) {
                    mButton[pos].getChildAt(0).setBackgroundResource(R.drawable.green_disable_bg);
                    trackName = "disable_pay_full";
                } else {
                    trackName = "enable_pay_full";
                }
                break;
            case BUTTON_URGE_SHIP:        //提醒发货
                if (mGorder.buyType != 4) {
                    setButton(pos, R.string.order_buy_urge_ship, 1, mUrgeShipListener);
                    trackName = "push_delivery";
                }
                break;
            case SEE_CHECK_CODE:        //查看核销码
                setButton(pos, R.string.order_check_code, 3, checkCodeListener);
                trackName = "see_gift_card_code";
                break;
            case BUTTON_CONFIRM:        //确认收货
                if (mGorder.deliveryMode != 3) {
                    setButton(pos, R.string.order_buy_confirm, 3, confirmListener);
                    trackName = "confirm_received";
                }
                break;
            case BUTTON_BUY_AGAIN:        //再次购买
                if (mGorder.showBuyAgain) {
                    // The bubble is filled in before styling and only when there is text.
                    // initializeBottomLayout hides child 1 again on every pass, so an old bubble
                    // does not stay.
                    if (!TextUtils.isEmpty(mGorder.buttonBubbleText)) {
                        TextView tv = (TextView) mButton[pos].getChildAt(1);
                        tv.setVisibility(VISIBLE);
                        tv.setText(mGorder.buttonBubbleText);
                    }

                    setButton(pos, R.string.order_buy_again, 1, buyAgainListener);
                    trackName = "buy_again";
                }
                break;

            case BUTTON_COMMENT:        //评价晒单

                // showCommentFlag 2 shows the add-comment text in style 2. Otherwise hasLottery 1
                // picks the lottery text, and the style is 1 for virtualOrderType 9 and 3 for
                // anything else.
                if (mOrderList.showCommentFlag == 2) {
                    setButton(pos, R.string.order_buy_comment_add, 2, commentListener);
                } else {
                    int commentTextId = mOrderList.hasLottery == 1 ?
                            R.string.order_buy_comment_lottery :
                            R.string.order_buy_comment;

                    setButton(pos, commentTextId,
                            mOrderList.virtualOrderType == 9 ? 1 : 3,
                            commentListener);
                }

                trackName = "evaluate";
                break;
            case BUTTON_COMMENT_DETAIL:       //追加评论
                setButton(pos, R.string.order_check_comment, 1, commentTwiceListener);
                trackName = "evaluate_append";
                break;

            case EDIT_ADDRESS:       //补充收获地址
                if (mGorder.deliveryMode != 3) {
                    setButton(pos, R.string.order_buy_edit_address, 1, editAddressListener);
                    trackName = "modify_address";
                }
                break;
            case GROUP_BUY:   //邀请好友
                setButton(pos, R.string.order_group_share, 3, groupBuyListener);
                trackName = "group_buyinvite_friend";
                break;
            case CANCEL_PAYED: {   //取消已支付订单
                EditAddressModel addressModel = mOrderList.changeAddressView;
                boolean canEditAddress = addressModel != null && addressModel.canChangeAddress;
                setButton(pos, R.string.order_buy_cancel_payed, canEditAddress ? 4 : 1, cancelPayedListener);
                trackName = "cancel";
                break;
            }
            case ALREADY_CERTIFICATION:   //补充身份认证
                // Does nothing when inconsistentUrl is empty. Any result from the opened page,
                // whatever its code, posts opt-type event 14.
                setButton(pos, R.string.order_buy_add_certification, 3, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackHelper.trackAction(getContext(),
                                new UTClickAction().startBuild()
                                        .buildUTBlock("operation_button_area").builderUTPosition("supplement_identity")
                                        .buildUTKeys(mDotInfo)
                                        .commit());
                        if (!TextUtils.isEmpty(mGorder.inconsistentUrl)) {
                            RouterInitializer.createRouter(getContext())
                                    .withUrl(mGorder.inconsistentUrl)
                                    .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                            .startBuild()
                                            .buildUTBlock("operation_button_area").builderUTPosition("supplement_identity")
                                            .buildUTKeys(mDotInfo)
                                            .commit())
                                    .startForResult((requestCode, resultCode, data) ->
                                            OrderEventPoster.postOptType(14));
                        }
                    }
                });
                trackName = "supplement_identity";
                break;
            case WITHDRAW_CANCEL:   //撤销取消申请
                // The click first asks for confirmation; only the confirm action calls
                // withdrawCancelApply.
                setButton(pos, R.string.order_cancel_groupbuy, 1, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackHelper.trackAction(getContext(),
                                new UTClickAction().startBuild()
                                        .buildUTBlock("operation_button_area").builderUTPosition("withdraw_cancel")
                                        .buildUTKeys(mDotInfo)
                                        .commit());
                        DialogFactory.getInstance().createSimpleDialog(mContext, mContext.getString(R.string.order_cancel_groupbuy_tips_content), "确认撤销", "取消")
                                .setOnConfirm(() -> withdrawCancelApply())
                                .show();
                    }
                });
                trackName = "withdraw_cancel";
                break;
            case ADD_TO_CART:   //加入购物车
                setButton(pos, R.string.order_add_cart, 1, addCartListener);
                trackName = "add_cart";
                break;
            case IN_THE_CART:   //已在购物车
                // Style 5 with a null listener: the in-cart state is shown but has no click
                // action.
                setButton(pos, R.string.order_in_cart, 5, null);
                trackName = "add_cart";
                break;
            default:
                break;
        }

        // Runs for every key, including skipped ones, with mGorder.utScm and the current tracking
        // keys.
        TrackHelper.trackAction(mContext,
                new UTExposureAction().startBuild()
                        .buildUTBlock("operation_button_area").builderUTPosition(trackName)
                        .buildUTScm(mGorder.utScm)
                        .buildUTKeys(mDotInfo).commit());
    }

    /**
     * Error code -6 shows the message in a dialog whose callback posts refresh event 15; any other
     * error only shows a toast. Success posts event 15 at once.
     */
    private void withdrawCancelApply() {
        OrderApi.withdrawOrderCancel(mGorder.gorderId, mOrderList.orderId, new QuanotoRequestEngine.ResponseCallback<Void>() {
            private void refreshGorder() {
                OrderEventPoster.postGorder(15, mGorder);
            }

            @Override
            public void onError(int errorCode, String errorMsg, Object extraData) {
                if (errorCode == -6) {
                    DialogFactory.getInstance().createMessageDialog(mContext, errorMsg, () -> refreshGorder()).show();
                } else {
                    ToastUtils.showTextToast(errorMsg);
                }
            }

            @Override
            public void onSuccess2(Void result) {
                OrderEventPoster.postGorder(15, mGorder);
            }
        });
    }

    private void showRechargeSecurityCodeDialog(Context context, String orderId, String title, String desc) {
        // Builds the security-code dialog from its own layout. desc is parsed as HTML, and null
        // becomes an empty string.
        View view = LayoutInflater.from(context).inflate(R.layout.order_recharge_security_code_dialog, null);
        CodeNumberInputView codeInputView = (CodeNumberInputView) view.findViewById(R.id.recharge_code_input_view);
        TextView errorTv = (TextView) view.findViewById(R.id.recharge_code_error_tv);
        MessageDialog dialog = DialogFactory.getInstance()
                .buildCustomViewDialog(context, title, Html.fromHtml(desc == null ? "" : desc), view,
                        context.getString(R.string.btn_confirm), context.getString(R.string.cancel))
                .setCancelableOutside(false);
        // The input view's get-code action sends the SMS through sendRechargeSecurityCode.
        codeInputView.setOnGetCodeListener(phone -> sendRechargeSecurityCode(orderId, codeInputView, phone));
        dialog.setPositiveClickListener(v -> submitRechargeSecurityCode(orderId, codeInputView, errorTv, dialog, v));
        // Confirm starts disabled. The watcher enables it once the field has any text and hides
        // the inline error on each edit.
        dialog.positiveButton.setEnabled(false);
        codeInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                dialog.positiveButton.setEnabled(s.length() > 0);
                errorTv.setVisibility(GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        dialog.show();
    }

    /**
     * The countdown in the input view starts only after the SMS request succeeds; a failure shows
     * only a toast with the server message.
     */
    private void sendRechargeSecurityCode(String orderId, CodeNumberInputView codeInputView, String phone) {
        OrderApi.sendRechargeSms(orderId, new QuanotoRequestEngine.ResponseCallback<String>() {
            @Override
            public void onError(int errorCode, String errorMsg, Object extraData) {
                ToastUtils.showTextToast(errorMsg);
            }

            @Override
            public void onSuccess2(String result) {
                codeInputView.startTimer();
            }
        });
    }

    private void submitRechargeSecurityCode(String orderId, CodeNumberInputView codeInputView, TextView errorTv,
            MessageDialog dialog, View confirmView) {
        // Confirm is disabled while the request runs so that it cannot be sent twice, and it is
        // enabled again in both callbacks.
        confirmView.setEnabled(false);
        OrderApi.checkAntispamRecharge(orderId, codeInputView.getPhoneNumber(),
                new QuanotoRequestEngine.ResponseCallback<AntispamRechargeResult>() {
                    @Override
                    public void onError(int errorCode, String errorMsg, Object extraData) {
                        // -2080 shows the server message inline under the input and keeps the
                        // dialog open; other errors show a toast when there is a message.
                        if (errorCode == -2080) {
                            errorTv.setVisibility(VISIBLE);
                            errorTv.setText(errorMsg);
                        } else if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showTextToast(errorMsg);
                        }
                        confirmView.setEnabled(true);
                    }

                    @Override
                    public void onSuccess2(AntispamRechargeResult result) {
                        // On success the dialog closes, and the returned URL is opened only when
                        // it is non-empty.
                        if (!TextUtils.isEmpty(result.url)) {
                            RouterInitializer.createRouter(getContext()).withUrl(result.url).start();
                        }
                        confirmView.setEnabled(true);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Only the first goods entry is used to prefill the comment. Nothing opens when the model is
     * null or its list is empty, and a failure shows the fail dialog.
     */
    private void goCommentFloatLayer(String orderId, String gorderId) {
        OrderApi.fetchDeliveredComment(orderId, new CallbackHolder.Callback2<CommentImmediateModel>() {
            @Override
            public void onSuccess(CommentImmediateModel model) {
                if (model != null && !ListUtils.isEmptyCollection(model.goodsList)) {
                    CommentGoodsView goodsView = (OrderCommentModel) model.goodsList.get(0);
                    GoodsComment comment = new GoodsComment();
                    comment.setSkuId(goodsView.getSkuId());
                    comment.setGoodsId(String.valueOf(goodsView.getGoodsId()));
                    Goods goods = new Goods();
                    goods.setImageUrl(goodsView.getPic());
                    comment.setGoods(goods);
                    RouterInitializer.createRouter(mContext)
                            .withActivity(OrderConfirmFloatActivity.class)
                            .putExtra("order_confirm_comment_btn", model.btnText)
                            .putExtra("order_confirm_goods_comment", comment)
                            .putExtra("order_confirm_order_id", orderId)
                            .putExtra("gorderId", gorderId)
                            .putExtra("order_goods_id_list", mGorder.getGoodsIdList())
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                    .startBuild()
                                    .buildUTBlock("operation_button_area")
                                    .builderUTPosition("confirm_received")
                                    .commit())
                            .start();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                showFailDialog(msg);
            }
        });
    }

    private OnClickListener certificationListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("name_identify")
                            .buildUTKeys(mDotInfo)
                            .commit());

            // Nothing opens unless inconsistentUrl passes StringHelper.isValidString. Any result
            // from the page posts opt-type event 14.
            if (StringHelper.isValidString(mGorder.inconsistentUrl)) {
                RouterInitializer.createRouter(mContext)
                        .withUrl(mGorder.inconsistentUrl)
                        .startForResult((requestCode, resultCode, data) -> onCertificationResult(requestCode, resultCode, data));
            }

        }

        void onCertificationResult(int requestCode, int resultCode, Intent data) {
            OrderEventPoster.postOptType(14);
        }
    };


    private OnClickListener checkLogisticsListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Returns without tracking when there is no order.
            if (mOrderList == null) {
                return;
            }

            // A non-empty rookie URL is preferred and opened directly. Otherwise the built-in
            // logistics screen is opened with gid, orderId and buyType, and the tracking position
            // tells the two paths apart.
            if (!TextUtils.isEmpty(mOrderList.getRookieUrl())) {
                TrackHelper.trackAction(getContext(),
                        new UTClickAction().startBuild()
                                .buildUTBlock("operation_button_area").builderUTPosition("check_shipping_new")
                                .buildUTKey("buyType", String.valueOf(mGorder.buyType))
                                .buildUTKeys(mDotInfo)
                                .commit());
                RouterInitializer.createRouter(mContext)
                        .withUrl(mOrderList.getRookieUrl())
                        .start();
            } else {
                TrackHelper.trackAction(getContext(),
                        new UTClickAction().startBuild()
                                .buildUTBlock("operation_button_area").builderUTPosition("check_shipping")
                                .buildUTKey("buyType", String.valueOf(mGorder.buyType))
                                .buildUTKeys(mDotInfo)
                                .commit());

                RouterInitializer.createRouter(mContext)
                        .withActivity(NewLogisticsActivity.class)
                        .putExtra("gid", mGorder.gorderId)
                        .putExtra("orderId", mOrderList.getOrderId())
                        .putExtra("buyType", mGorder.buyType)
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                .startBuild()
                                .buildUTBlock("operation_button_area")
                                .builderUTPosition("check_shipping")
                                .buildUTKey("buyType", String.valueOf(mGorder.buyType))
                                .commit())
                        .start();
            }


        }
    };

    private ForbidFastClickListener checkCodeListener = new ForbidFastClickListener() {

        @Override
        public void onForbidFastClick(View v) {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("see_gift_card_code")
                            .buildUTKeys(mDotInfo)
                            .commit());

            // When popupView is set, a dialog is shown and its cancel action opens popupView's
            // URL; the recharge check is then skipped.
            if (mGorder.popupView != null) {
                DialogFactory.getInstance()
                        .createSimpleDialog(getContext(), mGorder.popupView.getContent(), mGorder.popupView.getLeftButton(), mGorder.popupView.getRightButton())
                        .setOnCancel(() -> goToGiftCardCode())
                        .show();
            } else {
                OrderApi.verifyAntispamRecharge(mOrderList.orderId, new QuanotoRequestEngine.ResponseCallback<AntispamRechargeResult>() {
                    @Override
                    public void onError(int errorCode, String errorMsg, Object extraData) {
                        // -2081 opens a dialog titled with a request to bind a phone number and
                        // shows the server message; other errors show a toast when there is a
                        // message.
                        if (errorCode == -2081) {
                            DialogFactory.getInstance().createDialogWithTitle(getContext(),
                                    "请绑定手机号",
                                    errorMsg,
                                    null)
                                    .show();
                        } else if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.showTextToast(errorMsg);
                        }
                    }

                    @Override
                    public void onSuccess2(AntispamRechargeResult result) {
                        // A missing config is replaced by an empty DialogModel, so the title and
                        // description used below may be null; a null description becomes an empty
                        // string.
                        DialogModel config = result.antispamRechargeConfig;
                        if (config == null) {
                            config = new DialogModel();
                        }
                        // needCheck 1 asks for the security code first. Otherwise a non-empty URL
                        // opens directly, and failing that a tip dialog is shown with its phone
                        // numbers made into links.
                        if (result.needCheck == 1) { //需要校验安全码
                            showRechargeSecurityCodeDialog(getContext(), mOrderList.orderId, config.tipTitle, config.tipDesc);
                        } else if (!TextUtils.isEmpty(result.url)) {
                            goToH5(getContext(), result.url, "see_gift_card_code");
                        } else {
                            String tipDesc = config.tipDesc;
                            MessageDialog dialog = DialogFactory.getInstance().createDialogWithTitle(
                                                        getContext(), config.tipTitle, Html.fromHtml(tipDesc == null ? "" : tipDesc), null);
                            if (dialog.messageText != null) {
                                LinkSpanHelper.linkifyTelUrls(getContext(), dialog.messageText);
                            }
                            dialog.show();
                        }
                    }
                });
            }


        }

        private void goToGiftCardCode() {
            if (!TextUtils.isEmpty(mGorder.popupView.getUrl())) {
                goToH5(getContext(), mGorder.popupView.getUrl(), "see_gift_card_code");
            }
        }
    };

    /**
     * 拼团分享按钮
     */
    private ForbidFastClickListener groupBuyListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View v) {
            // Without group-buy share data the click does nothing, not even tracking.
            if (mGorder.groupBuyView != null && mGorder.groupBuyView.groupBuyShare != null) {
                TrackHelper.trackAction(getContext(),
                        new UTClickAction().startBuild()
                                .buildUTBlock("operation_button_area").builderUTPosition("group_buyinvite_friend")
                                .buildUTKeys(mDotInfo)
                                .commit());
                OrderActions.shareGroupBuy(mContext, mGorder.groupBuyView.groupBuyShare);
            }
        }
    };

    /**
     * 补充收货地址按钮
     */
    private ForbidFastClickListener editAddressListener = new ForbidFastClickListener() {

        @Override
        public void onForbidFastClick(View view) {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("modify_address")
                            .buildUTKeys(mDotInfo)
                            .commit());
            // Nothing opens when there is no change-address model or its URL is empty.
            if (mOrderList.changeAddressView != null && !StringHelper.isEmptyChars(mOrderList.changeAddressView.changeAddressUrl)) {
                RouterInitializer.createRouter(getContext())
                        .withUrl(mOrderList.changeAddressView.changeAddressUrl)
                        .startForResult((requestCode, resultCode, data) -> onChangeAddressResult(requestCode, resultCode, data));
            }
        }

        void onChangeAddressResult(int requestCode, int resultCode, Intent data) {
            // Only RESULT_OK refreshes: event 15 is posted, and when the host is OrderListActivity
            // the order detail screen is also opened.
            if (resultCode == Activity.RESULT_OK) {
                OrderEventPoster.postGorder(15, mGorder);
                if (getContext() instanceof OrderListActivity) {
                    RouterInitializer.createRouter(getContext())
                            .withActivity(OrderDetailDynamicContainerActivity.class)
                            .putExtra("gorder_id", mGorder.gorderId)
                            .putExtra("order_id", mOrderList.getOrderId())
                            .putExtra("com_quanoto_modules_track_skip_action", new SkipAction()
                                    .startBuild()
                                    .buildUTBlock("operation_button_area").builderUTPosition("modify_address")
                                    .buildUTKeys(mDotInfo)
                                    .commit())
                            .start();
                }
            }
        }
    };
    /**
     * 评论按钮点击事件
     */
    private ForbidFastClickListener commentListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View view) {
            OrderTrack.trackOrderEvent("order_comment");
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("evaluate")
                            .buildUTKey("orderId", mOrderList.orderId)
                            .buildUTKeys(mDotInfo)
                            .commit());

            // Exactly one item lets the comment screen be prefilled with that item's SKU, goods id
            // and image. With several items param stays null and useOrderInfo is false.
            // getOrderItemList() must not be null.
            boolean useOrderInfo = mOrderList.getOrderItemList().size() == 1;// 使用orderInfo，普通单个商品评论
            CommentParam param = null;
            if (useOrderInfo) {
                OrderItemList itemList = mOrderList.getOrderItemListFirst();
                GoodsComment comment = new GoodsComment();
                comment.setSkuId(itemList.skuId);
                comment.setGoodsId(String.valueOf(itemList.goodsId));
                Goods goods = new Goods();
                goods.setImageUrl(itemList.getImageUrl());
                comment.setGoods(goods);
                param = OrderViewHelper.toCommentParam(comment);
            }
            // Starts the comment flow for this order with a fixed mode of 1 and request code 1005.
            ServiceRegistry.getService(CommentService.class)
                    .startComment(getContext(), mOrderList.getOrderId(), 1, new SkipAction()
                            .startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("evaluate")
                            .commit(), useOrderInfo, param, 1005, null);
        }
    };
    /**
     * 追评按钮点击事件
     */
    private ForbidFastClickListener commentTwiceListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View view) {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("evaluate_append")
                            .buildUTKeys(mDotInfo)
                            .commit());
            // Opens the existing comment detail for this order with no extra arguments and false
            // as the last flag.
            ServiceRegistry.getService(CommentService.class)
                    .openCommentDetail(mContext, mOrderList.getOrderId(), null, new SkipAction()
                                    .startBuild()
                                    .buildUTBlock("operation_button_area")
                                    .builderUTPosition("evaluate_append")
                                    .buildUTKeys(mDotInfo)
                                    .commit(),
                            false);
        }
    };


    /**
     * 再次购买按钮
     */
    private ForbidFastClickListener buyAgainListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View view) {
            OrderTrack.trackOrderEvent("order_buy_again");
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("buy_again")
                            .buildUTKey("buyType", String.valueOf(mGorder.buyType))
                            .buildUTKeys(mDotInfo)
                            .commit());
            // The buy-again call receives the loading view so that it can show progress itself.
            OrderActions.buyAgain(mContext, mGorder, mLoadingListener);
        }
    };

    /**
     * 订单进入申请取消页面后需要刷新订单界面
     */
    private ForbidFastClickListener cancelPayedListener = new ForbidFastClickListener() {
        // Goes straight to cancelOrder without the related-orders check that cancelListener
        // performs; for the other path the same click tracking is done in relatedNext.
        @Override
        public void onForbidFastClick(View view) {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("cancel")
                            .buildUTKeys(mDotInfo)
                            .buildUTScm(mGorder.utScm)
                            .commit());
            cancelOrder();
        }
    };
    /**
     * 支付前取消订单
     */
    private ForbidFastClickListener cancelListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View view) {
            // The pre-payment cancel first checks for related orders; the cancel itself runs in
            // relatedNext.
            checkRelatedEnt(RELATED_CANCEL);
        }
    };

    private ForbidFastClickListener payListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View view) {
            // Payment also checks related orders first; relatedNext then calls pay.
            checkRelatedEnt(RELATED_PAY);
        }
    };

    /**
     * 确认收货按钮
     */
    private ForbidFastClickListener confirmListener = new ForbidFastClickListener() {
        // Confirming receipt takes two steps. checkDelivered gives the dialog text, and only the
        // dialog's confirm action sends /gw/order/confirmOrder with type 1. The cancel action only
        // logs.
        @Override
        public void onForbidFastClick(View view) {
            OrderTrack.trackOrderEvent("order_confirm");
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("confirm_received")
                            .buildUTKeys(mDotInfo)
                            .commit());
            showLoading();
            OrderApi.checkDelivered(mOrderList.orderId,
                    new QuanotoRequestEngine.ResponseCallback<DeliveredCheckModel>() {
                        private void trackConfirmReceivedLayer(DeliveredCheckModel checkModel) {
                            // getDelivered() 1 selects the second-confirm layer names; any other
                            // value selects the not-delivered layer names. The ID comes from
                            // mGorder when mFrom is 0 and is mDotId otherwise.
                            TrackHelper.trackAction(mContext,
                                    new UTClickAction().startBuild()
                                            .buildActionType(checkModel.getDelivered() == 1 ?
                                                    "确认收货二次确认浮层-确认" :
                                                    "确认收货未妥投浮层-确认")
                                            .buildID(mFrom == 0 ? mGorder.getNextId4mta() : mDotId)
                                            .buildUTBlock(checkModel.getDelivered() == 1 ?
                                                    "secondary_confirm_received_layer" :
                                                    "not_delivered_layer")
                                            .builderUTPosition("ok")
                                            .commit());
                            Map<String, String> param = new HashMap<>();
                            param.put("type", "1");
                            OrderActions.postOrderAction(mContext,
                                    "/gw/order/confirmOrder",
                                    mGorder,
                                    param,
                                    new OrderActionListener() {
                                        @Override
                                        public void onEvent(int eventCode, String msg, Object extra) {
                                            // Error handling follows showCancelDialog: -90006
                                            // shows a toast, other negative codes show the server
                                            // message, and non-negative codes show the generic
                                            // confirm error.
                                            if (eventCode == -90006) {
                                                ToastUtils.showTextToast(mContext.getString(R.string.order_list_network_error));
                                            } else {
                                                showFailDialog(eventCode < 0 ? msg : mContext.getString(R.string.order_confirm_error));
                                            }
                                            OrderTrack.trackError(getContext(), "orderButtons", "确认收货", String.valueOf(eventCode), msg, false);
                                        }

                                        @Override
                                        public void onHandle(StatusStatic statics, OrderHandlerModel result) {
                                            OrderList order = mOrderList;
                                            String groupBuyConfirmOrderUrl = result.getGroupBuyConfirmOrderUrl();
                                            // A group-buy confirm URL takes priority over the
                                            // comment layer. Status event 1 is posted in both
                                            // cases.
                                            if (ObjectUtils.notEmpty(groupBuyConfirmOrderUrl)) {
                                                goToH5(getContext(), groupBuyConfirmOrderUrl, "confirm_received");
                                            } else {
                                                goCommentFloatLayer(order.getOrderId(), order.gorderId);
                                            }

                                            OrderEventPoster.postGorderWithStatus(1,
                                                    mGorder, statics);
                                            OrderTrack.trackSuccess(getContext(), "orderButtons", "确认收货", true);
                                        }
                                    },
                                    mLoadingListener);
                        }

                        private void trackConfirmCancelLayer(DeliveredCheckModel checkModel) {
                            TrackHelper.trackAction(mContext,
                                    new UTClickAction().startBuild()
                                            .buildActionType(checkModel.getDelivered() == 1 ?
                                                    "确认收货二次确认浮层-取消" :
                                                    "确认收货未妥投浮层-取消")
                                            .buildID(mFrom == 0 ? mGorder.getNextId4mta() : mDotId)
                                            .buildUTBlock(checkModel.getDelivered() == 1 ?
                                                    "secondary_confirm_received_layer" :
                                                    "not_delivered_layer")
                                            .builderUTPosition("cancel")
                                            .commit());
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg, Object extraData) {
                            // Loading is dismissed before the error toast, since the dialog will
                            // not open.
                            dismissLoading();
                            ToastUtils.showTextToast(errorMsg);
                            OrderTrack.trackError(getContext(), "orderButtons", "确认收货妥投校验", String.valueOf(errorCode), errorMsg, false);
                        }

                        @Override
                        public void onSuccess2(DeliveredCheckModel model) {
                            dismissLoading();
                            // The third argument, labelled with the confirm-receipt text, runs the
                            // confirm request; the action added by withPositive is labelled cancel
                            // and only logs.
                            DialogFactory.getInstance()
                                    .createTextDialog(mContext,
                                            model.getConfirmText(),
                                            mContext.getString(R.string.order_buy_confirm),
                                            () -> trackConfirmReceivedLayer(model))
                                    .withPositive(mContext.getString(R.string.cancel),
                                            () -> trackConfirmCancelLayer(model))
                                    .show();
                            OrderTrack.trackSuccess(getContext(), "orderButtons", "确认收货妥投校验", true);
                        }
                    });
        }
    };

    /**
     * 删除订单监听事件
     */
    private ForbidFastClickListener deleteOrderListening = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View v) {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("delete_order")
                            .buildUTKeys(mDotInfo)
                            .commit());
            // Deleting is handed to OrderActions, which shows its own confirm step and uses the
            // loading view.
            OrderActions.showDeleteConfirm(mContext, mGorder, mLoadingListener);
        }
    };

    private ForbidFastClickListener mUrgeListener = new ForbidFastClickListener() {
        {
            // A click within 2500 ms of the previous one is ignored, a longer window than the 2000
            // ms set on cancelListener.
            mClickDelayTime = 2500L;
        }

        @Override
        public void onForbidFastClick(View v) {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("push_logistics")
                            .buildUTKeys(mDotInfo)
                            .commit());
            // Both urge listeners call the same urgeOrder and differ only in their tracking
            // position.
            OrderActions.urgeOrder(mContext, mGorder);
        }
    };

    private ForbidFastClickListener mUrgeShipListener = new ForbidFastClickListener() {
        {
            mClickDelayTime = 2500L;
        }

        @Override
        public void onForbidFastClick(View v) {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("push_delivery")
                            .buildUTKeys(mDotInfo)
                            .commit());
            OrderActions.urgeOrder(mContext, mGorder);
        }
    };

    private ForbidFastClickListener payDepositListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View v) {
            // Guards against a click before setData or on a non-deposit order.
            if (mGorder == null || mDepositInfo == null) {
                return;
            }

            OrderTrack.trackEvent("order_pay", "Click", "定金");
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("pay_deposit")
                            .buildUTKeys(mDotInfo)
                            .commit());

            LaunchPayModel payModel = new LaunchPayModel(new ArrayList<>(), 1);
            payModel.setGorderId(mGorder.gorderId);
            payModel.setDepositId(mDepositInfo.depositId);
            payModel.setDepositStatus(mDepositInfo.depositStatus);
            payModel.setSpecialDomain(mGorder.medicineHKDomain);
            payModel.setFrom(0);
            payModel.depositOrderType = 1;
            // Request code 303 and depositOrderType 1 set the deposit payment apart from the full
            // payment, which uses -1 and 2. As in payFull, status 0 sends the order to the plain
            // payOrder flow.
            ServiceRegistry.getService(PayLauncher.class).launchPay(mContext, payModel, 303, null, new PayLauncher.PayCallback() {
                @Override
                public boolean shouldIntercept() {
                    if (mDepositInfo.depositStatus == 0) {
                        OrderActions.payOrder(mContext, mGorder, 0, mLoadingListener);
                    }
                    return mDepositInfo.depositStatus == 0;
                }
            });
        }
    };

    private ForbidFastClickListener payFullListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View v) {
            // The same guard as the deposit button, so that payFull and relatedNext never run
            // without deposit data.
            if (mGorder == null || mDepositInfo == null) {
                return;
            }
            checkRelatedEnt(RELATED_PAY_FULL);
        }
    };

    private ForbidFastClickListener addCartListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View v) {
            TrackHelper.trackAction(mContext, new UTClickAction().startBuild()
                    .buildUTBlock("operation_button_area").builderUTPosition("add_cart")
                    .buildUTKeys(mDotInfo)
                    .commit());
            showLoading();
            // Adds the Gorder's goods with a flag from the first order's isVirtualOrder and true
            // as the third argument.
            OrderApi.buyAgainGorder(mGorder, mGorder.getOrderListFirst().isVirtualOrder == 1, true, new QuanotoRequestEngine.ResponseCallback<BatchCartView>() {
                @Override
                public void onError(int errorCode, String errorMsg, Object extraData) {
                    dismissLoading();
                    ToastUtils.showTextToast(errorMsg);
                }

                @Override
                public void onSuccess2(BatchCartView cartView) {
                    dismissLoading();
                    // A null body counts as a failure, even though the request succeeded.
                    if (cartView == null) {
                        ToastUtils.showTextToast("加入购物车失败");
                        return;
                    }
                    ToastUtils.showTextToast("加入购物车成功");
                    // The returned cartGoodsTotalNum is passed to CartService.removeItem, and then
                    // the cart page opens with the returned SKU list.
                    ServiceRegistry.getService(CartService.class).removeItem(cartView.cartGoodsTotalNum);
                    LaunchCartModel cartModel = new LaunchCartModel(1, cartView.skuIdList);
                    RouterInitializer.createRouter(mContext).withRoute("cartPage")
                            .putExtra("cart_data", cartModel)
                            .start();
                    // This button appears only in the deposit branch, so mDepositInfo is set here.
                    // Marking it and redrawing turns the button into the in-cart state.
                    mDepositInfo.hasAddCart = true;
                    initializeBottomLayout();
                }
            });
        }
    };

    /**
     * Shows loading, then asks the server for related orders. An error or an empty layer goes on
     * with proceed false. A layer is shown first, and its continue action goes on with proceed
     * true.
     */
    private void checkRelatedEnt(final int from) {
        showLoading();
        OrderViewHelper.queryRelatedOrders(from == RELATED_PAY_FULL ? RELATED_PAY : from, mGorder.gorderId,
                new QuanotoRequestEngine.ResponseCallback<RelatedLayerModel.LayerModel>() {
                    @Override
                    public void onError(int errorCode, String errorMsg, Object extraData) {
                        dismissLoading();
                        relatedNext(from, false);
                    }

                    @Override
                    public void onSuccess2(RelatedLayerModel.LayerModel layerModel) {
                        dismissLoading();
                        if (layerModel != null) {
                            OrderViewHelper.showRelatedOrders(mContext, from == RELATED_PAY_FULL ? RELATED_PAY : from,
                                    layerModel, () -> relatedNext(from, true));
                        } else {
                            relatedNext(from, false);
                        }
                    }
                });
    }

    /**
     * proceed matters only for cancel. Example: deposit status 4 with no related layer shows an
     * extra dialog saying that the deposit goods go back to the cart before cancelOrder runs. The
     * same order confirmed through the layer, or any non-deposit order, cancels directly.
     */
    private void relatedNext(int from, boolean proceed) {
        if (from == RELATED_PAY) {
            pay();
        } else if (from == RELATED_CANCEL) {
            TrackHelper.trackAction(getContext(),
                    new UTClickAction().startBuild()
                            .buildUTBlock("operation_button_area").builderUTPosition("cancel")
                            .buildUTKeys(mDotInfo)
                            .buildUTScm(mGorder.utScm)
                            .commit());
            if (proceed || mDepositInfo == null || mDepositInfo.depositStatus != 4) {
                cancelOrder();
            } else {
                DialogFactory2.INSTANCE.createConfirmDialog(getContext(), "", "定金订单取消后将为您恢复至购物车",
                        () -> cancelOrder()
                ).show();
            }
        } else if (from == RELATED_PAY_FULL) {
            payFull();
        }
    }

    /**
     * Read by showCancelPayed while the layout is built, so it must be set before setData to
     * affect the buttons drawn.
     */
    public boolean hideCancelPayed = false;
}
