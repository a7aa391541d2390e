/*
 * Shows the after-sale detail screen for one order item. initData reads the item from the
 * launching Intent and asks RefundApi for a RefundDetail. On success, mOnResponseListener stores
 * the detail in mRefundDetail and redraws the screen through refreshView and showButton. Each
 * server button is built from the detail's button list and dispatches by type to another screen, a
 * dialog or a RefundApi call, and most completed actions call initData again so the page shows
 * fresh server state. EventBus events and activity results with known request codes also trigger
 * reloads, and several of them repost mGoodsInfo so subscribers holding the order item can update
 * it.
 */
package com.quanoto.aftersale.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import account.ServiceRegistry;

import app.customer.CustomerServiceEntrance;
import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import app.dialog.DialogFactory2;
import app.dialog.MessageDialog;
import app.dialog.ViewDialog;
import app.image2.ImageLoaderManager;
import app.json.TimedJson;
import app.log2.IntentExtras;
import app.order.OrderViewHelper;
import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.UrlUtils;

import com.quanoto.R;
import com.quanoto.aftersale.AfterSaleEvent;
import com.quanoto.aftersale.model.FreightInsuranceModel;
import com.quanoto.aftersale.model.RefundButton;
import com.quanoto.aftersale.model.RefundDetail;
import com.quanoto.aftersale.model.RefundFreight;
import com.quanoto.aftersale.model.RefundInfo;
import com.quanoto.aftersale.model.RefundOrderItem;
import com.quanoto.aftersale.model.RefundPickData;
import com.quanoto.aftersale.model.RefundPickUpReason;
import com.quanoto.aftersale.model.RefundStatus;
import com.quanoto.aftersale.widgit.LogisticsDetailView;
import com.quanoto.aftersale.widgit.RefundAlipayView;
import com.quanoto.aftersale.widgit.RefundFlowView;
import com.quanoto.aftersale.widgit.RefundMoneyView;
import com.quanoto.aftersale.widgit.RefundStatesView;
import com.quanoto.aftersale.widgit.RefundsInfoView;
import com.quanoto.base.service.customer.CustomerEntrance;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.order.model.OrderItemList;
import com.bradelor.title.TitleLayout;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import task.TaskExecutor;

import task.DelayedTask;

import res.ResourceUtils;

import refund.RefundApi;
import refund.ui.RefundReasonAdapter;

import router.RouterInitializer;

/**
 * Most handlers read mRefundDetail at the moment they run rather than capturing it, so each one
 * sees the latest loaded detail.
 */
public class ReturnGoodsActivity extends BaseActivity {
    /**
     * Set by event type 4. After the next successful load, the response handler shows the submit
     * state, posts a type 6 event and clears this flag.
     */
    private boolean bindSuccess = false;
    /**
     * Same role as bindSuccess but set by event type 7. Both flags are cleared together after one
     * successful load.
     */
    private boolean bindWithH5 = false;
    /**
     * The reason last picked in the pick-up cancellation list. It is never reset in this class, so
     * a reopened dialog starts with the previous pick. Null blocks the confirm action.
     */
    private RefundPickUpReason cancelReason;
    /**
     * Created lazily on the first type 10 click and reused afterwards; setDetail refreshes its
     * data on each opening.
     */
    private RefundReasonAdapter mCancelAdapter;
    private RecyclerView mCancelReasonView;
    private ViewDialog mCancelDialog;
    /**
     * Customer service icon taken from the title bar. It stays hidden until showCustomerEntrance
     * receives an entrance whose selectType is non-zero.
     */
    private ImageView cust_img;
    /**
     * Null until the first successful response. Every later load replaces it, and the redraw and
     * click code reads it.
     */
    private RefundDetail mRefundDetail;
    private LogisticsDetailView mLogisticsDetailView;
    private RefundsInfoView mContainer;
    private RefundStatesView mStateView;
    private LinearLayout mBtContainer;
    private RelativeLayout mCommentButton;
    private RefundMoneyView mRefundMoneyView;
    private RefundFlowView mRefundFlowView;
    private QuanotoImageView mFlowFlagImg;
    private View mFlowsBtnLayout;
    private LinearLayout mFlowsButtons;
    private LinearLayout mPickUpLayout;
    private View mPickUpArrow;
    private TextView mPickUpTextView;
    private RefundAlipayView mAlipayView;
    private View mFreightInsuranceLayout;
    private TextView mFreightInsuranceTitle;
    private TextView mFreightInsuranceTip;
    private TextView mFreightInsuranceEntrance;
    private View mFreightInsuranceDivider;
    private LinearLayout mFreightFeeLayout;
    private TextView mFreightFeeTv;
    private LinearLayout mTopTipLayout;
    private TextView mTopTipTv;

    /**
     * Rebuilt from the current Intent on every initData call. It is posted on EventBus after
     * actions that change the refund state.
     */
    private OrderItemList mGoodsInfo;
    /**
     * When true, the next onResume clears it and reloads once. Event type 1 and the
     * supplement-payment flow set it.
     */
    private boolean refreshResume = false;
    /**
     * Milliseconds to wait before the first load, taken from the "refresh_delay" extra with 0 as
     * the default.
     */
    private int mRefresh_delay;

    /**
     * Null until the entrance fetch succeeds. The flow view and the cancel adapter substitute
     * merchant id 0 while it is null, but getCrdInfo dereferences it directly.
     */
    private CustomerEntrance mEntrance;

    /**
     * Builds an Intent whose fresh OrderItemList carries only the order item id. It goes under
     * "cart_goods_item", the first key initData checks.
     */
    public static Intent createIntent(Context context, String orderItemId) {
        OrderItemList item = new OrderItemList();
        item.setOrderItemId(orderItemId);
        Intent data = new Intent(context, ReturnGoodsActivity.class);
        data.putExtra("cart_goods_item", item);
        return data;
    }

    @Override
    public String getStatisticPageType() {
        return "refundProcessPage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView has to run before any load, because the response handler writes into the views
        // it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_goods_layout);
        initView();
        mRefresh_delay = getIntent().getIntExtra("refresh_delay", 0);
        // The first detail request is deferred by the delay extra instead of running straight
        // away.
        TaskExecutor.getInstance().postDelayed(new DelayedTask(() -> initData(), this), mRefresh_delay);
        // Registration enables onEventMainThread; onDestroy undoes it.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        // Clears pending callbacks held by the flow view before the activity goes away.
        if (mRefundFlowView != null) {
            mRefundFlowView.removeCallbacksAndMessages();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initData(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshResume) {
            // The flag is cleared before reloading so that only the first resume after it was set
            // triggers a reload.
            refreshResume = false;
            initData();
        }
    }

    /**
     * Dispatches on the event's opt type: 3 runs updateApplyInfo, 0 reloads, 1 defers a reload to
     * the next resume, 4 and 7 mark a bind and reload, and 5 switches the payment view to submit.
     * Type 6, which this screen posts itself, falls to default and is ignored here.
     */
    public void onEventMainThread(AfterSaleEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getOptType()) {
            case 3:
                updateApplyInfo();
                break;
            case 0:
                initData();
                break;
            case 1:
                refreshResume = true;
                break;
            case 4:
                bindSuccess = true;
                initData();
                break;
            case 7:
                bindWithH5 = true;
                initData();
                break;
            case 5:
                mAlipayView.showSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        // Code 500 comes from the intervention screens, 1000 from the evaluation page and 200 from
        // the logistics and pick-up screens; these reload, and 500, 600 and 1000 also repost the
        // item. Code 300 comes from the after-sale edit screen and goes through updateApplyInfo.
        switch (requestCode) {
            case 500:
            case 600:
                initData();
                EventBus.getDefault().post(mGoodsInfo);
                break;
            case 200:
                initData();
                break;
            case 1000:
                initData();
                EventBus.getDefault().post(mGoodsInfo);
                break;
            case 300:
                updateApplyInfo();
                break;
            default:
                break;
        }
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout);
        // The icon is found by the same tag value that onTitleAction treats as the customer
        // service action. It is hidden until an entrance is known.
        cust_img = (ImageView) mTitleLayout.findViewWithTag(131072);
        cust_img.setVisibility(View.GONE);
        mTopTipLayout = (LinearLayout) findViewById(R.id.top_tip_layout);
        mTopTipTv = (TextView) findViewById(R.id.top_tip_tv);

        mContainer = (RefundsInfoView) findViewById(R.id.refund_detail);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view);
        mStateView = (RefundStatesView) findViewById(R.id.rv_reasons);

        mRefundFlowView = (RefundFlowView) findViewById(R.id.ll_refund_schedule);
        mFlowFlagImg = (QuanotoImageView) findViewById(R.id.flow_flag_img);
        mFlowsBtnLayout = findViewById(R.id.btn_container_layout);

        mFlowsButtons = (LinearLayout) findViewById(R.id.flows_buttons);
        mPickUpLayout = (LinearLayout) findViewById(R.id.pick_up_tip_layout);
        mPickUpArrow = findViewById(R.id.pick_up_arrow);
        mPickUpTextView = (TextView) findViewById(R.id.pick_up_tv);

        mBtContainer = (LinearLayout) findViewById(R.id.bt_container);
        mCommentButton = (RelativeLayout) findViewById(R.id.container);
        mRefundMoneyView = (RefundMoneyView) findViewById(R.id.refund_money_view);

        //运费险
        mFreightInsuranceLayout = findViewById(R.id.freight_insurance_layout);
        mFreightInsuranceDivider = findViewById(R.id.freight_insurance_divider);
        mFreightInsuranceTitle = (TextView) findViewById(R.id.freight_insurance_title);
        mFreightInsuranceTip = (TextView) findViewById(R.id.freight_insurance_tip);
        mFreightInsuranceEntrance = (TextView) findViewById(R.id.freight_insurance_entrance);

        mLogisticsDetailView = (LogisticsDetailView) findViewById(R.id.rl_logistics_container);
        mFreightFeeLayout = (LinearLayout) findViewById(R.id.freight_fee_layout);
        mFreightFeeTv = (TextView) findViewById(R.id.freight_fee_tv);
        mAlipayView = (RefundAlipayView) findViewById(R.id.alipay_refund_container);

        // The retry action of the no-network state simply reloads the detail.
        loadingNoNetworkListener(() -> initData());
        // Does nothing until a detail with refund info has loaded. goodsId stays 0 when there is
        // no normal refund item. Navigation needs a non-empty apply id, but the click is tracked
        // either way.
        findViewById(R.id.refunds_tab).setOnClickListener(view -> {
            if (mRefundDetail == null || mRefundDetail.getRefundInfo() == null) {
                return;
            }
            RefundInfo refundInfo = mRefundDetail.getRefundInfo();
            long goodsId = 0;
            if (refundInfo.getNormalRefundOrderItem() != null) {
                goodsId = refundInfo.getNormalRefundOrderItem().getGoodsId();
            }
            if (StringHelper.isNotEmpty(refundInfo.getApplyId())) {
                RouterInitializer.createRouter(this).withActivity(AfterSaleLogActivity.class)
                        .putExtra("refund_id", refundInfo.getApplyId())
                        .putExtra("order_id", refundInfo.getOrderId())
                        .putExtra("goods_id", goodsId)
                        .putExtra("com_quanoto_modules_track_skip_action", setJumpPageDot("协商记录")).start();
            }
            new HashMap<>();
            // The logistics key is "1" when the postage bearer equals 2 and "0" otherwise, the
            // same rule setJumpPageDot and showDialog use.
            TrackHelper.trackAction(this, new UTClickAction().startBuild()
                    .buildUTBlock("view_record_details")
                    .buildActionType("点击")
                    .buildID(mGoodsInfo.getOrderItemId())
                    .buildStatus(String.valueOf(refundInfo.getApplyStatus()))
                    .buildUTKey("logistics", refundInfo.getRefundPostageBearer() == 2 ? "1" : "0")
                    .commit());
        });
        // Opens the evaluation page for result 1000, which onActivityResult turns into a reload
        // and a repost. It reads mRefundDetail without a check, and showButton only makes this
        // button visible from a loaded detail.
        mCommentButton.findViewById(R.id.comment_button).setOnClickListener(view -> {
            RouterInitializer.createRouter(this).withPage("aftersaleEvaluatePage")
                    .putExtra("applyId", mRefundDetail.getRefundInfo().getApplyId())
                    .putExtra("refund_pay_amount", mRefundDetail.getRefundInfo().getRefundAmount())
                    .startForResult(1000, null);
        });

        // The list and dialog are built once here and reused by every type 10 click; the list is
        // placed into the dialog each time it opens.
        mCancelReasonView = new RecyclerView(this);
        mCancelReasonView.setLayoutManager(new LinearLayoutManager(this));
        mCancelDialog = new ViewDialog(this);
    }

    /**
     * Plain detail fetch, used by every reload except the one from onNewIntent.
     */
    private void initData() {
        initData(false);
    }

    /**
     * Resolves the order item in order: serialized extra, then JSON extra, then a bare
     * "orderItemId" string. For example, an Intent from createIntent is satisfied by the first
     * step.
     */
    private void initData(boolean fromNewIntent) {
        Intent readyPay = getIntent();
        mGoodsInfo = (OrderItemList) readyPay.getSerializableExtra("cart_goods_item");
        String jsonString = readyPay.getStringExtra("cart_goods_item_json");
        if (mGoodsInfo == null && !TextUtils.isEmpty(jsonString)) {
            mGoodsInfo = TimedJson.parseBean(jsonString, OrderItemList.class);
        }
        // This fallback always produces an object, so the check below only stops on a blank id. In
        // that case no request is sent and no loading is shown.
        if (mGoodsInfo == null) {
            String orderItemId = readyPay.getStringExtra("orderItemId");
            mGoodsInfo = new OrderItemList();
            mGoodsInfo.setOrderItemId(orderItemId);
        }
        if (mGoodsInfo == null || StringHelper.isBlank(mGoodsInfo.getOrderItemId())) {
            return;
        }
        // The loading state is ended by the response listener, on both success and error.
        showLoadingNoTranslate();
        // Forwards the extras carried by the new Intent (accessible flag, error code and message,
        // amount, goods count defaulting to 0, scene level and buyer id). Both branches deliver a
        // RefundDetail to the same listener.
        if (fromNewIntent) {
            RefundApi.refundBindSesameGrantSercet(mGoodsInfo.getOrderItemId(),
                    IntentExtras.getBooleanExtra(readyPay, "accessible", false),
                    readyPay.getStringExtra("errorCode"),
                    readyPay.getStringExtra("errorMessage"),
                    readyPay.getStringExtra("topAmount"),
                    IntentExtras.getLongExtra(readyPay, "topGoodsCount", 0l),
                    readyPay.getStringExtra("sceneLevel"),
                    readyPay.getStringExtra("buyerId"), mOnResponseListener);
        } else {
            RefundApi.getRefundDetail(mGoodsInfo.getOrderItemId(), mOnResponseListener);
        }
    }

    /**
     * Redraws every section from mRefundDetail. The sections do not depend on each other, except
     * that showButton reads the logistics view's visibility, so it must run last.
     */
    private void refreshView() {
        if (mRefundDetail == null) {
            return;
        }
        int index = mRefundDetail.getScheduleIndex();
        RefundInfo refundInfo = mRefundDetail.getRefundInfo();
        RefundPickData pickupData = mRefundDetail.getPickup();
        mStateView.setData(index, mRefundDetail.getScheduleList());
        if (!TextUtils.isEmpty(mRefundDetail.vipUserNoNeedReturnTips)) {
            mTopTipLayout.setVisibility(View.VISIBLE);
            OrderViewHelper.setTextWithIcon(this, mRefundDetail.vipUserNoNeedReturnIcon, mRefundDetail.vipUserNoNeedReturnTips, mTopTipTv, 18);
        } else {
            mTopTipLayout.setVisibility(View.GONE);
        }
        if (refundInfo != null) {
            // The second argument is true only when a pick-up exists and its status is 0. Merchant
            // id is 0 until an entrance has loaded; on the first load the entrance is fetched
            // after this call, so the first render always passes 0.
            mRefundFlowView.setData(mRefundDetail, pickupData != null
                    && pickupData.status == 0, mEntrance == null ? 0
                    : mEntrance.merchantId);
            if (!TextUtils.isEmpty(mRefundDetail.refundIconUrl)) {
                // The icon size is parsed from the URL and only a two-element result is used.
                // Width and height then go through DensityUtils.scaleInt before being applied, so
                // a parsed [40, 20] becomes the scaled 40 by 20.
                float[] refundIconSize = StringHelper.parseImageSize(mRefundDetail.refundIconUrl);
                if (refundIconSize != null && refundIconSize.length == 2) {
                    mFlowFlagImg.setVisibility(View.VISIBLE);
                    int width = (int) refundIconSize[0];
                    int height = (int) refundIconSize[1];
                    width = DensityUtils.scaleInt(width);
                    height = DensityUtils.scaleInt(height);
                    RelativeLayout.LayoutParams flagLayoutParams = (RelativeLayout.LayoutParams) mFlowFlagImg.getLayoutParams();
                    flagLayoutParams.width = width;
                    flagLayoutParams.height = height;
                    mFlowFlagImg.setLayoutParams(flagLayoutParams);
                    ImageLoaderManager.displayImageSized(new ImageOptions2(mFlowFlagImg, mRefundDetail.refundIconUrl).setRoundingColor(R.drawable.shape_fff6f6).setPlaceholderImageResId(R.drawable.shape_fff6f6).setFailureImageResId(R.drawable.shape_fff6f6), width, height);
                } else {
                    mFlowFlagImg.setVisibility(View.GONE);
                }
            } else {
                mFlowFlagImg.setVisibility(View.GONE);

            }
            // Schedule indexes 5, 6, 11 and 12 hide the info block and its divider; any other
            // index fills it from refundInfo.
            if (index == 5 || index == 6 || index == 11 || index == 12) {
                mContainer.setVisibility(View.GONE);
                findViewById(R.id.refund_detail_divider).setVisibility(View.GONE);
            } else {
                mContainer.setData(index, refundInfo);
                findViewById(R.id.refund_detail_divider).setVisibility(View.VISIBLE);
            }
            // Shown only when the pick-up postage is above zero and at least one of the two flags
            // is 1. For example, bind 0 and submit 1 shows the view with submit enabled and bind
            // disabled.
            if (mRefundDetail.pickupPostageAmount > 0 && (mRefundDetail.showBindAlipay == 1 || mRefundDetail.showSubmitPostage == 1)) {
                mAlipayView.setVisibility(View.VISIBLE);
                RefundFreight alipayInfo = RefundFreight.parseRefundFreight(mRefundDetail);
                mAlipayView.setAlipayInfo(
                        alipayInfo,
                        mRefundDetail.showBindAlipay == 1,
                        mRefundDetail.showSubmitPostage == 1);
                mAlipayView.setMApplyId(refundInfo.getApplyId());
            } else {
                mAlipayView.setVisibility(View.GONE);
            }
        }

        // The money view needs a non-empty item list. The divider below it switches between a thin
        // 2dp line inset 10dp on each side when money is shown and a 10dp full-width band when it
        // is not.
        if (mRefundDetail.getRefundMoney() != null &&
               mRefundDetail.getRefundMoney().getItemList() != null &&
               mRefundDetail.getRefundMoney().getItemList().size() > 0) {
            // This runs at click time and re-reads the current detail. Compensate type 1 does
            // nothing. Other types open the account update screen when an apply id exists, and its
            // result callback reloads and reposts without inspecting the result code.
            mRefundMoneyView.setData(mRefundDetail.getRefundMoney(), view -> {
                if (mRefundDetail == null || mRefundDetail.getRefundInfo() == null) {
                    return;
                }
                RefundInfo refundInfo1 = mRefundDetail.getRefundInfo();
                RefundFreight alipayInfo = new RefundFreight();
                int type = mRefundDetail.getRefundMoney().compensateType;
                alipayInfo.setCreditedRealName(refundInfo1.getRefundPostageName());
                alipayInfo.setCreditedAccountId(refundInfo1.getRefundPostageAccount());
                if (type != 1) {
                    if (StringHelper.isNotEmpty(refundInfo1.getApplyId())) {
                        RouterInitializer.createRouter(this).withActivity(UpdateAlipayActivity.class).
                                putExtra("apply_id", refundInfo1.getApplyId())
                                .putExtra("alipay_info", alipayInfo)
                                .putExtra("com_quanoto_modules_track_skip_action",
                                        setJumpPageDot("修改支付宝信息"))
                                .startForResult((requestCode, resultCode, data) -> {
                                    initData();
                                    EventBus.getDefault().post(mGoodsInfo);
                                });
                    }
                }
            });
            mRefundMoneyView.setVisibility(View.VISIBLE);
            mFreightInsuranceDivider.setBackgroundResource(R.drawable.freight_insurance_divider);
            LinearLayout.LayoutParams freightDividerParams = (LinearLayout.LayoutParams) mFreightInsuranceDivider.getLayoutParams();
            freightDividerParams.height = DensityUtils.dpToPx(2.0f);
            freightDividerParams.leftMargin = DensityUtils.dpToPx(10.0f);
            freightDividerParams.rightMargin = DensityUtils.dpToPx(10.0f);
            mFreightInsuranceDivider.setLayoutParams(freightDividerParams);
        } else {
            mRefundMoneyView.setVisibility(View.GONE);
            mFreightInsuranceDivider.setBackgroundResource(R.color.fk);
            LinearLayout.LayoutParams freightDividerParams = (LinearLayout.LayoutParams) mFreightInsuranceDivider.getLayoutParams();
            freightDividerParams.height = DensityUtils.dpToPx(10.0f);
            freightDividerParams.leftMargin = 0;
            freightDividerParams.rightMargin = 0;
            mFreightInsuranceDivider.setLayoutParams(freightDividerParams);
        }

        // The fee row mirrors the payment-view condition on pick-up postage, formatted to two
        // decimals.
        if (mRefundDetail.pickupPostageAmount > 0) {
            mFreightFeeLayout.setVisibility(View.VISIBLE);
            mFreightFeeTv.setText(StringHelper.formatTwoDecimalUs(mRefundDetail.pickupPostageAmount));
        } else {
            mFreightFeeLayout.setVisibility(View.GONE);
        }

        FreightInsuranceModel freightInsurance = mRefundDetail.freightInsurance;
        // With both content and remark empty, only the entrance stays visible, drawn as bare text
        // with no padding or background. Otherwise the title is rendered from HTML and the
        // entrance gets a background and 10dp side padding.
        if (freightInsurance != null && freightInsurance.getCanShowNotify()) {
            mFreightInsuranceLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mRefundDetail.freightInsurance.getFreightInsuranceContent()) && TextUtils.isEmpty(mRefundDetail.freightInsurance.getFreightInsuranceRemark())) {
                mFreightInsuranceLayout.setPadding(0,0,0,0);
                mFreightInsuranceTitle.setVisibility(View.GONE);
                mFreightInsuranceTip.setVisibility(View.GONE);
                mFreightInsuranceEntrance.setBackgroundResource(0);
                mFreightInsuranceEntrance.setPadding(0,0,0,0);
            } else {
                mFreightInsuranceLayout.setPadding(0,0,0,DensityUtils.dpToPx(15.0f));
                mFreightInsuranceTitle.setText(Html.fromHtml(mRefundDetail.freightInsurance.getFreightInsuranceContent()));
                mFreightInsuranceTip.setText(mRefundDetail.freightInsurance.getFreightInsuranceRemark());
                mFreightInsuranceTitle.setVisibility(View.VISIBLE);
                mFreightInsuranceTip.setVisibility(View.VISIBLE);
                mFreightInsuranceEntrance.setBackgroundResource(R.drawable.refund_flow_released);
                mFreightInsuranceEntrance.setPadding(DensityUtils.dpToPx(10.0f),0, DensityUtils.dpToPx(10.0f),0);
            }
            // Opens the insurance URL only when it is non-empty, reading it from the detail loaded
            // at click time.
            mFreightInsuranceEntrance.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(mRefundDetail.freightInsurance.getFreightInsuranceUrl())) {
                    RouterInitializer.createRouter(this).withUrl(mRefundDetail.freightInsurance.getFreightInsuranceUrl()).start();
                }
            });
        } else {
            mFreightInsuranceLayout.setVisibility(View.GONE);
        }
        if (mRefundDetail.getPostageInfo() != null && mRefundDetail.getPostageInfo().size() > 0) {
            mLogisticsDetailView.setData(mRefundDetail.getPostageInfo(), mRefundDetail.getLogisticsDesc());
            mLogisticsDetailView.setVisibility(View.VISIBLE);
        } else {
            mLogisticsDetailView.setVisibility(View.GONE);
        }

        // Must follow the logistics block, because showButton decides where buttons go from that
        // view's visibility.
        showButton();
    }

    /**
     * Clears both button rows before adding, so a reload does not duplicate buttons. All buttons
     * go into mBtContainer when logistics is visible and into mFlowsButtons otherwise, and only
     * the chosen row is shown.
     */
    private void showButton() {
        boolean isLogisticsShowing = mLogisticsDetailView.getVisibility() == View.VISIBLE;
        if (mRefundDetail.showComment()) {
            mCommentButton.setVisibility(View.VISIBLE);
        } else {
            mCommentButton.setVisibility(View.GONE);
        }
        List<RefundButton> buttonList = mRefundDetail.getButtonList();
        DensityUtils.scaleInt(10);
        if (buttonList != null && buttonList.size() > 0) {
            mFlowsButtons.removeAllViews();
            mBtContainer.removeAllViews();
            int size = buttonList.size();
            for (RefundButton button : buttonList) {
                View refundButton = getRefundButton(button, size);
                if (isLogisticsShowing) {
                    mBtContainer.addView(refundButton);
                } else {
                    mFlowsButtons.addView(refundButton);
                }
            }
            // Shows the pick-up hint only when the last button has type 8 and the hint text is
            // non-empty. For example, [1, 8] with a hint shows it, while [8, 1] hides it.
            if (!(size <= 0 || buttonList.get(size - 1).getType() != 8
                    || TextUtils.isEmpty(mRefundDetail.pickUpButtonHint))) {
                mPickUpLayout.setVisibility(View.VISIBLE);
                // Posted so that it runs after layout, when child widths are known. With exactly
                // two buttons, the arrow's right padding is half the second button's width, so a
                // 300px button gives 150px. Any other count leaves the padding unchanged.
                mPickUpArrow.post(() -> {
                    if (size != 2) {
                        return;
                    }
                    View view = (isLogisticsShowing ? mBtContainer : mFlowsButtons).getChildAt(1);
                    mPickUpArrow.setPadding(
                            0,
                            DensityUtils.dpToPx(6.0f),
                            (view.getWidth() / 2), 0);
                });
                mPickUpTextView.setText(mRefundDetail.pickUpButtonHint);
            } else {
                mPickUpLayout.setVisibility(View.GONE);
            }
            if (isLogisticsShowing) {
                mFlowsButtons.setVisibility(View.GONE);
                mFlowsBtnLayout.setVisibility(View.GONE);
                mBtContainer.setVisibility(View.VISIBLE);
                return;
            }
            mFlowsButtons.setVisibility(View.VISIBLE);
            mFlowsBtnLayout.setVisibility(View.VISIBLE);
            mBtContainer.setVisibility(View.GONE);
            return;
        }
        // Reached only when the button list is null or empty; every button row is then hidden.
        mFlowsButtons.setVisibility(View.GONE);
        mFlowsBtnLayout.setVisibility(View.GONE);
        mBtContainer.setVisibility(View.GONE);
    }

    /**
     * Inflates one button at a scaled 100 by 39 size with 5 margins on each side. A description
     * shrinks the name to 12 and shows the tip; otherwise the name is 13 and the tip is hidden.
     * Colour 1 gets the red-bordered style and every other value the grey one.
     */
    private View getButton(RefundButton bt) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.scaleInt(100),
                DensityUtils.scaleInt(39));
        params.leftMargin = DensityUtils.scaleInt(5);
        params.rightMargin = DensityUtils.scaleInt(5);
        params.gravity = Gravity.CENTER_VERTICAL;
        View buttonContainer = LayoutInflater.from(this).inflate(R.layout.refund_button_view, null);
        TextView buttonName = buttonContainer.findViewById(R.id.button_name_tv);
        TextView buttonTip = buttonContainer.findViewById(R.id.button_tip_tv);
        buttonName.setText(bt.getName());
        if (!TextUtils.isEmpty(bt.getDesc())) {
            buttonName.setTextSize(12);
            buttonTip.setVisibility(View.VISIBLE);
            buttonTip.setText(bt.getDesc());
        } else {
            buttonName.setTextSize(13);
            buttonTip.setVisibility(View.GONE);
        }
       if (bt.getColor() == 1) {
           // 红色按钮
           buttonContainer.setBackground(new RoundRectDrawable(DensityUtils.scaleInt(4),
                    Color.parseColor("#FFF0F0"), Color.parseColor("#F5002B"), /** borderWidth */DensityUtils.scaleInt(1)));
           buttonName.setTextColor(Color.parseColor("#F5002B"));
           buttonTip.setTextColor(Color.parseColor("#F5002B"));
       } else {
           buttonContainer.setBackground(new RoundRectDrawable(DensityUtils.scaleInt(4),
                   Color.parseColor("#FFFFFF"), Color.parseColor("#BBBBBB"), /** borderWidth */1));
           buttonName.setTextColor(ResourceUtils.getColor(this, R.color.r3));
           buttonTip.setTextColor(ResourceUtils.getColor(this, R.color.ee));
       }

        buttonContainer.setLayoutParams(params);
        return buttonContainer;
    }

    /**
     * Adjusts the width by how many buttons share the row. One button gets a scaled fixed width of
     * 160; two or three get weight 1, so they split the spare space equally; four or more keep the
     * base width.
     */
    private View getRefundButton(RefundButton bt, int size) {
        View buttonContainer = getButton(bt);
        setOnButtonClickListener(buttonContainer, bt.getType(), bt.notice);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonContainer.getLayoutParams();
        switch (size){
            case 1:
                params.width = DensityUtils.scaleInt(160);
                break;
            case 2:
                params.weight = 1.0f;
                break;
            case 3:
                params.weight = 1.0f;
                break;
            default:
                break;
        }
        buttonContainer.setLayoutParams(params);
        return buttonContainer;
    }

    /**
     * Builds the skip-tracking action attached to navigation extras. The id and the status keys
     * are added only when those objects are loaded, and ownerType is "0" when getSelf is non-zero
     * and "1" otherwise.
     */
    private BaseAction setJumpPageDot(String actionStr) {
        BaseAction.ActionBuilder builder = new SkipAction().startBuild();
        if (mGoodsInfo != null) {
            builder.buildID(mGoodsInfo.getOrderItemId());
        }

        if (mRefundDetail != null && mRefundDetail.getRefundInfo() != null) {
            RefundInfo info = mRefundDetail.getRefundInfo();
            builder.buildStatus(String.valueOf(info.getApplyStatus()))
                    .buildExtKey("logistics", info.getRefundPostageBearer() == 2 ? "1" : "0")
                    .buildExtKey("ownerType", mRefundDetail.getSelf() != 0 ? "0" : "1");
        }
        builder.buildZone(actionStr);
        return builder.commit();
    }

    /**
     * Opens customer service with an order card. Apply and order ids fall back to empty strings
     * without refund info, and the card is sent with the item id only when a normal refund item
     * exists. It requires mEntrance to be loaded.
     */
    private void getCrdInfo() {
        RefundInfo info = mRefundDetail.getRefundInfo();
        String applyId = "";
        if (info != null) {
            applyId = info.getApplyId();
        }
        String orderId = "";
        if (info != null) {
            orderId = info.getOrderId();
        }
        String shopId = mRefundDetail.getShopId();

        if (info != null && info.getNormalRefundOrderItem() != null) {
            RefundOrderItem orderItem = info.getNormalRefundOrderItem();
            ServiceRegistry.getService(CustomerServiceEntrance.class).createCardBuilder(this)
                    .setFrom(3)
                    .setMerchantId(mEntrance.merchantId)
                    .sendCard(true)
                    .setApplyId(applyId)
                    .setOrderId(orderId)
                    .setShopId(shopId)
                    .setOrderItemId(orderItem.getOrderItemId())
                    .launch();
        } else {
            ServiceRegistry.getService(CustomerServiceEntrance.class).createCardBuilder(this)
                    .setFrom(3)
                    .setMerchantId(mEntrance.merchantId)
                    .sendCard(false)
                    .setApplyId(applyId)
                    .setOrderId(orderId)
                    .setShopId(shopId)
                    .launch();
        }

    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        // This action value is the tag of cust_img, which becomes visible only after an entrance
        // has loaded.
        if (131072 == action) {
            getCrdInfo();
        } else if (524288 == action) {
            RouterInitializer.createRouter(this).withUrl("https://aftersale.example/refund/policy.html").putExtra("com_quanoto_modules_track_skip_action", setJumpPageDot("售后政策")).start();
        }
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        finish();
    }

    private void hideSoftKeyboard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Needs a focused view to get a window token. With no focus, or no token, nothing
                // is hidden.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getCurrentFocus();
                if (view == null) {
                    return;
                }
                IBinder binder = view.getWindowToken();
                if (binder != null) {
                    imm.hideSoftInputFromWindow(binder, 0);
                }
            }
        });
    }

    private void setOnButtonClickListener(View view, int type, String notice) {
        // The button type and notice are captured when the button is built; the detail is read at
        // click time, and nothing happens before one has loaded.
        view.setOnClickListener(v -> {
            RefundDetail data = mRefundDetail;
            if (data == null) {
                return;
            }
            RefundInfo refund = data.getRefundInfo();
            switch (type) {
                case 1:
                    // 取消申请退款
                    if (mRefundDetail.cancelAfsFlag == 0) {
                        showDialog();
                    } else if (mRefundDetail.cancelAfsFlag == 1 || mRefundDetail.cancelAfsFlag == 2) {
                        DialogFactory2.INSTANCE.createSimpleDialog(this,
                                "", "您的售后单已享受0秒退服务，如需取消退款，请返还垫付款；",
                                getString(R.string.cancel_dialog_cancel_btn_text), "支付")
                                .setConfirmAction(() -> {
                                    // A non-empty returned URL is opened and refreshResume is set,
                                    // so returning to this screen reloads the detail. An error
                                    // only shows the server message.
                                    showLoadingTranslate();
                                    RefundApi.createSupplementTransfer(refund.getOrderId(), String.valueOf(refund.getRefundAmount()), refund.getApplyId(), new QuanotoRequestEngine.ResponseCallback<String>(){
                                        @Override
                                        public void onSuccess2(String data) {
                                            endLoading();
                                            if (!TextUtils.isEmpty(data)) {
                                                RouterInitializer.createRouter(ReturnGoodsActivity.this).withUrl(data).start();
                                                refreshResume = true;
                                            }
                                        }

                                        @Override
                                        public void onError(int code, String msg, Object o) {
                                            endLoading();
                                            ToastUtils.showTextToast(msg);
                                        }
                                    });
                                }).show();
                    }
                    break;
                case 2:
                    // 修改退款申请
                    updateAfterSale();
                    break;
                case 3:
                    //修改物流
                    if (mGoodsInfo == null || mRefundDetail == null || refund == null) {
                        return;
                    }
                    String insuranceH5Url = "";
                    FreightInsuranceModel freightInsuranceModel = mRefundDetail.freightInsurance;
                    if (freightInsuranceModel != null && freightInsuranceModel.getCanShowNotify()) {
                        insuranceH5Url = mRefundDetail.freightInsurance.getFreightInsuranceUrl();
                    }
                    FillLogisticsActivity.launchForResult(ReturnGoodsActivity.this, 2,
                            mRefundDetail, mGoodsInfo, insuranceH5Url, 200, setJumpPageDot("修改物流轨迹"));
                    break;
                case 4:
                    // 查看物流
                    if (refund != null) {
                        RouterInitializer.createRouter(this).withActivity(RefundLogisticsActivity.class)
                                .putExtra("applyId", refund.getApplyId())
                                .putExtra("logistics_name", refund.getLogisticsName())
                                .putExtra("logistics_code", refund.getLogisticsNo())
                                .putExtra("gorderId", mRefundDetail.getRefundInfo().getGorderId())
                                .putExtra("orderId", mRefundDetail.getRefundInfo().getOrderId())
                                .putExtra("orderItemId", mGoodsInfo.getOrderItemId())
                                .putExtra("com_quanoto_modules_track_skip_action",
                                        setJumpPageDot("查看物流轨迹"))
                                .start();
                    }
                    break;
                case 5:
                    // 申请介入
                    if (refund != null && StringHelper.isNotEmpty(refund.getApplyId())) {
                        RouterInitializer.createRouter(this).withActivity(RefundQuanotoActivity.class)
                                .putExtra("apply_id", refund.getApplyId())
                                .putExtra("arbitration", mRefundDetail.getArbitration())
                                .putExtra("update", false)
                                .putExtra("com_quanoto_modules_track_skip_action",
                                        setJumpPageDot("申请平台介入"))
                                .startForResult(500, null);
                    }
                    break;
                case 6:
                    // 修改介入申请
                    if (refund != null && StringHelper.isNotEmpty(refund.getApplyId())) {
                        RouterInitializer.createRouter(this).withActivity(RefundQuanotoActivity.class)
                                .putExtra("apply_id", refund.getApplyId())
                                .putExtra("arbitration", mRefundDetail.getArbitration())
                                .putExtra("update", true)
                                .putExtra("com_quanoto_modules_track_skip_action",
                                        setJumpPageDot("申请平台介入"))
                                .startForResult(500, null);
                    }
                    break;
                case 8:
                    // Opens the pick-up screen when an apply id exists; its result code 200
                    // reloads the detail.
                    if (refund != null && !TextUtils.isEmpty(refund.getApplyId())) {
                        RouterInitializer.createRouter(ReturnGoodsActivity.this)
                                .withActivity(RefundPickUpActivity.class)
                                .putExtra("applyId", refund.getApplyId())
                                .putExtra("refund_info", mRefundDetail.getRefundInfo())
                                .startForResult(200, null);
                    }
                    break;
                case 9:
                    // 确认已经交给快递员
                    MessageDialog dialog = DialogFactory.getInstance().createBaseDialog(this,
                            "", "确认商品已交给快递员？",
                            null,
                            getString(R.string.cancel_dialog_cancel_btn_text),
                            getString(R.string.confirm_text));
                    dialog.setOnConfirmListener(new DialogBuilder.ButtonListener() {
                        @Override
                        public void onClick() {
                            confirmPickUp();
                        }
                    }).show();
                    break;
                case 10:
                    // 取消上门取件
                    if (mRefundDetail.getPickup() == null) {
                        return;
                    }
                    if (mCancelAdapter == null) {
                        // Picking a reason stores it and recolours the confirm button. Disabled
                        // reasons get one colour and enabled reasons the other, matching the rule
                        // applied when the dialog opens.
                        mCancelAdapter = new RefundReasonAdapter(this, new RefundReasonAdapter.ReasonSelectListener() {
                            @Override
                            public void onSelect(RefundPickUpReason reason) {
                                cancelReason = reason;
                                if (reason.disable == 1) {
                                    mCancelDialog.confirmButton.setTextColor(ResourceUtils.getColor(ReturnGoodsActivity.this, R.color.rr));
                                } else {
                                    mCancelDialog.confirmButton.setTextColor(ResourceUtils.getColor(ReturnGoodsActivity.this, R.color.tv));
                                }
                            }
                        });
                    }
                    mCancelAdapter.setDetail(mRefundDetail, mEntrance == null ? 0 : mEntrance.merchantId);
                    mCancelReasonView.setAdapter(mCancelAdapter);

                    mCancelDialog.setContent("请选择取消原因", mCancelReasonView).setConfirmText(getString(R.string.refund_cancel_confirm))
                            .setCancelText(getString(R.string.refund_cancel_null))
                            .setDescription(mRefundDetail.getPickup().cancelDesc);
                    // Re-set on each opening. No reason shows a toast, a disabled reason shows a
                    // toast and highlights it in the list, and a valid reason runs cancelPickUp
                    // and closes the dialog.
                    mCancelDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                        // cancel
                        @Override
                        public void onClick(View v) {
                            if (cancelReason == null) {
                                ToastUtils.showTextToast("请选择取消原因");
                            } else if (cancelReason.disable == 1) {
                                ToastUtils.showTextToast("此情况请联系客服处理");
                                mCancelAdapter.highlightReason(cancelReason.id);
                            } else {
                                cancelPickUp();
                                mCancelDialog.cancel();
                            }
                        }
                    });
                    // Because cancelReason persists, a reopened dialog starts with the colour that
                    // matches the previous pick.
                    mCancelDialog.confirmButton.setTextColor(ResourceUtils.getColor(this,
                            (cancelReason == null || cancelReason.disable == 1) ? R.color.rr : R.color.tv));
                    mCancelDialog.show();
                    break;
                case 11:
                    // Same form as case 3 but in mode 1 and without a tracking action.
                    String insuranceH5UrlModify = "";
                    FreightInsuranceModel freightInsuranceModelModify = mRefundDetail.freightInsurance;
                    if (freightInsuranceModelModify != null && freightInsuranceModelModify.getCanShowNotify()) {
                        insuranceH5UrlModify = mRefundDetail.freightInsurance.getFreightInsuranceUrl();
                    }
                    FillLogisticsActivity.launchForResult(this, 1, mRefundDetail, mGoodsInfo, insuranceH5UrlModify, 200, null);
                    break;
                case 12:
                    if (!TextUtils.isEmpty(mRefundDetail.milavanPayH5Url)) {
                        RouterInitializer.createRouter(this).withUrl(mRefundDetail.milavanPayH5Url).start();
                    }
                    break;
                case 13:
                    // The confirmation text is the notice the server sent with the button. The
                    // cancel request is sent only with a non-empty arbitration id; success reloads
                    // and failure shows the server message.
                    DialogFactory2.INSTANCE.createSimpleDialog(this, "",
                            notice, "取消", "确认").setConfirmAction(() -> {
                        if (mRefundDetail.getArbitration() != null && !TextUtils.isEmpty(mRefundDetail.getArbitration().getArbitrationId())) {
                            RefundApi.cancelArbitration(mRefundDetail.getArbitration().getArbitrationId(), new QuanotoRequestEngine.ResponseCallback<Void>() {
                                @Override
                                public void onSuccess2(Void data) {
                                    initData();
                                }

                                @Override
                                public void onError(int code, String msg, Object o) {
                                    ToastUtils.showTextToast(msg);
                                }
                            });
                        }
                    }).show();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Shared by both initData branches, so the detail fetch and the bind-result request end the
     * same way.
     */
    private QuanotoRequestEngine.ResponseCallback<RefundDetail> mOnResponseListener = new QuanotoRequestEngine.ResponseCallback<RefundDetail>() {
        @Override
        public void onSuccess2(RefundDetail data) {
            endLoading();
            mRefundDetail = data;
            try {
                refreshView();
                // Passes the gorder id as the first argument and the order id as the second, after
                // the redraw.
                showCustomerEntrance(mRefundDetail.getRefundInfo().getGorderId(), mRefundDetail.getRefundInfo().getOrderId());
                Long goodsId = null;
                if (mRefundDetail.getRefundInfo().getNormalRefundOrderItem() != null) {
                    goodsId = mRefundDetail.getRefundInfo().getNormalRefundOrderItem().getGoodsId();
                }
                // goodsId stays null without a normal refund item, and String.valueOf then gives
                // "null".
                mRefundMoneyView.setDotData(mRefundDetail.getRefundInfo().getOrderId(), String.valueOf(goodsId));
                // After a bind, the next successful load switches the payment view to submit and
                // broadcasts type 6 with freight data parsed from the new detail, then clears both
                // flags.
                if (bindSuccess || bindWithH5) {
                    mAlipayView.showSubmit();
                    AfterSaleEvent event = new AfterSaleEvent();
                    event.setOptType(6);
                    event.setEvent(RefundFreight.parseRefundFreight(data));
                    EventBus.getDefault().post(event);
                    bindSuccess = false;
                    bindWithH5 = false;
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onError(int code, String msg, Object o) {
            endLoading();
            // Codes from -1 to -89999 show the message in a dialog that closes the screen on
            // confirm. Any other code, for example -90000 or 500, shows a toast and the no-network
            // state, whose retry reloads.
            if (code < 0 && code > -90000) {
                showDialog(msg, true);
            } else {
                ToastUtils.showTextToast(getString(R.string.refund_data_error));
                showLoadingNoNetwork();
            }
        }
    };

    /**
     * Shown only while the activity is alive. Confirming cancels the refund and records the click,
     * with the status keys added only when refund info is loaded.
     */
    private void showDialog() {
        if (!isAlive()) {
            return;
        }
        MessageDialog builder = DialogFactory.getInstance().createSimpleDialog(this,
                getString(R.string.cancel_dialog_title),
                getString(R.string.cancel_dialog_cancel_btn_text),
                getString(R.string.cancel_dialog_confirm));
        builder.setOnConfirmListener(new DialogBuilder.ButtonListener() {
            @Override
            public void onClick() {
                cancelRefund();
                BaseAction.ActionBuilder actionBuilder = new UTClickAction().startBuild()
                        .buildUTBlock("apply_after_confirming_withdrawal").buildActionType("点击").buildID(mGoodsInfo.getOrderItemId());
                if (mRefundDetail != null && mRefundDetail.getRefundInfo() != null) {
                    RefundInfo info = mRefundDetail.getRefundInfo();
                    actionBuilder.buildStatus(String.valueOf(info.getApplyStatus()))
                            .buildUTKey("logistics", info.getRefundPostageBearer() == 2 ? "1" : "0");
                }
                TrackHelper.trackAction(ReturnGoodsActivity.this, actionBuilder.commit());
            }
        }).show();
    }

    /**
     * Uses the detail loaded before the edit. With an apply count of 3, it marks the item's
     * back-money status as 1 and posts it; then it reloads in every case.
     */
    private void updateApplyInfo() {
        if (mRefundDetail != null && mRefundDetail.getRefundInfo() != null) {
            if (mRefundDetail.getRefundInfo().getApplyCount() == 3) {
                mGoodsInfo.setBackMoneyStatus(1);
                EventBus.getDefault().post(mGoodsInfo);
            }
        }
        initData();
    }

    private void updateAfterSale() {
        if (mRefundDetail == null || mGoodsInfo == null) {
            return;
        }
        // The web form is used only when its switch is on and its URL is non-empty, and the order
        // item id is appended as a query. Otherwise the native form opens for result 300.
        if (mRefundDetail.modifyH5Switch && !TextUtils.isEmpty(mRefundDetail.modifyH5Url)) {
            RouterInitializer.createRouter(this).withUrl(UrlUtils.appendQuery(mRefundDetail.modifyH5Url, "orderItemId=" + mGoodsInfo.getOrderItemId())).start();
        } else {
            if (mRefundDetail.getRefundInfo() != null) {
                RouterInitializer.createRouter(this).withActivity(AfterSaleActivity.class)
                        .putExtra("refund_certified_text", mRefundDetail.certifiedTitle)
                        .putExtra("refund_certified_link", mRefundDetail.certifiedLink)
                        .putExtra("cart_goods_item", mGoodsInfo)
                        .putExtra("refund_info", mRefundDetail.getRefundInfo())
                        .putExtra("refund_update_apple", true)
                        .putExtra("com_quanoto_modules_track_skip_action", setJumpPageDot("修改售后申请"))
                        .startForResult(300, null);
            }
        }
    }

    /**
     * Needs a non-empty apply id, and otherwise sends nothing. No loading state is shown.
     */
    private void cancelRefund() {
        if (mRefundDetail != null && mRefundDetail.getRefundInfo() != null
                && StringHelper.isNotEmpty(mRefundDetail.getRefundInfo().getApplyId())) {
            RefundApi.cancelRefund(mRefundDetail.getRefundInfo().getApplyId(), new CallbackHolder.Callback2<RefundStatus>() {
                @Override
                public void onSuccess(RefundStatus data) {
                    // The reload starts first. Then a returned status, when present, is copied
                    // into mGoodsInfo and posted so other screens see the new refund state.
                    initData();
                    if (data != null) {
                        mGoodsInfo.setBackMoneyStatus(data.getApplyStatus());
                        mGoodsInfo.setRefundStatusDescApp(data.getApplyStatusDesc());
                        EventBus.getDefault().post(mGoodsInfo);
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtils.showTextToast(getResources().getString(R.string.refund_cancel_error) + msg);
                }
            });
        }
    }

    private void confirmPickUp() {
        // Assumes pick-up data exists, since its task id is read directly.
        showLoadingNoTranslate();
        RefundApi.confirmPickUp(mRefundDetail.getPickup().taskId, new QuanotoRequestEngine.ResponseCallback<String>() {
            @Override
            public void onSuccess2(String data) {
                // Loading is not ended here: initData shows it again and the response listener
                // ends it.
                initData();
            }

            @Override
            public void onError(int code, String msg, Object o) {
                endLoading();
                // Errors show the message without closing the screen.
                showDialog(msg, false);
            }
        });
    }

    private void cancelPickUp() {
        showLoadingNoTranslate();
        // cancelReason is non-null here, because the confirm handler calls this only after a
        // non-disabled reason has been picked.
        RefundApi.cancelPickUp(mRefundDetail.getPickup().taskId, cancelReason.id, new QuanotoRequestEngine.ResponseCallback<String>() {
            @Override
            public void onSuccess2(String data) {
                initData();
            }

            @Override
            public void onError(int code, String msg, Object o) {
                endLoading();
                showDialog(msg, false);
            }
        });
    }

    private void showCustomerEntrance(String orderId, String goodsInfo) {
        // Requests entrance type 4. Success stores the entrance and shows the icon when selectType
        // is non-zero; a zero value leaves the icon as it was. Failure hides the icon.
        ServiceRegistry.getService(CustomerServiceEntrance.class).fetchEntrance(4, orderId, goodsInfo, new QuanotoRequestEngine.ResponseCallback<CustomerEntrance>() {
            @Override
            public void onSuccess2(CustomerEntrance data) {
                mEntrance = data;
                if (mEntrance.selectType != 0) {
                    cust_img.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int code, String msg, Object data) {
                cust_img.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A single-button message dialog. finishActivity is true for load errors and false for pick-up
     * action errors. Nothing is shown once the activity is no longer alive.
     */
    private void showDialog(String msg, boolean finishActivity) {
        if (!activityIsAlive()) {
            return;
        }
        MessageDialog dialog = DialogFactory.getInstance().createMessageDialogWithButton(this, msg, "", null);
        dialog.setPositiveButton(getString(R.string.bottom_dialog_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (finishActivity) {
                    ReturnGoodsActivity.this.finish();
                }
            }
        });
        dialog.show();
    }
}
