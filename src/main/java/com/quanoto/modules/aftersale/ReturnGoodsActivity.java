/*
 * Loads the after-sale status of one order item and renders it as a refund screen: state steps,
 * flow, refund money, return logistics and a row of server-chosen action buttons. initView must
 * run before initData, because the request callback writes into the views it looks up. A
 * successful status request stores the RefundDetail in mRefundDetail and calls refreshView, which
 * fills the views, tracking attributes and buttons from that one object. Button clicks either open
 * other screens or send confirm-pickup, cancel-pickup or cancel-refund requests. Every such
 * success, and every RESULT_OK return, calls initData again so the screen reloads from the server.
 * Each request goes to the gateway host or the older host, depending on
 * RefundApi.isGatewayEnabled().
 */
package com.quanoto.modules.aftersale;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.aftersale.activity.RefundQuanotoActivity;
import com.quanoto.app.HTApplication;
import com.quanoto.base.service.customer.CustomerEntrance;
import app.customer.CustomerServiceEntrance;
import account.ServiceRegistry;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import app.util.DensityUtils;
import lifecycle.LifecycleContext;
import com.quanoto.core.app.ActivityResultCallback;
import task.DelayedTask;
import com.quanoto.core.center.router.Router;
import task.TaskExecutor;
import refund.ui.RefundReasonAdapter;
import com.quanoto.modules.aftersale.api.RefundApi.CancelPickUpRequest;
import com.quanoto.modules.aftersale.api.RefundApi.ConfirmPickUpRequest;
import com.quanoto.modules.aftersale.api.RefundApi.RefundStatusRequestCallback;
import com.quanoto.modules.aftersale.api.RefundApi.RefundStatusRequest;
import com.quanoto.modules.aftersale.api.RefundApi;
import com.quanoto.aftersale.model.RefundButton;
import com.quanoto.aftersale.model.RefundDetail;
import com.quanoto.aftersale.model.RefundFreight;
import com.quanoto.aftersale.model.RefundInfo;
import com.quanoto.aftersale.model.RefundOrderItem;
import com.quanoto.aftersale.model.RefundPickData;
import com.quanoto.aftersale.model.RefundPickUpReason;
import com.quanoto.modules.aftersale.model.RefundStatus;
import com.quanoto.aftersale.widgit.LogisticsDetailView;
import com.quanoto.aftersale.widgit.RefundFlowView;
import com.quanoto.aftersale.widgit.RefundMoneyView;
import com.quanoto.aftersale.widgit.RefundStatesView;
import com.quanoto.aftersale.widgit.RefundsInfoView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.dialog.CommonDialog;
import app.dialog.ViewDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.order.model.OrderItemList;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.title.TitleLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnGoodsActivity extends BaseActivity {
    /**
     * Intent extra key whose int value delays the first load. It is read in onCreate and defaults
     * to 0, meaning no delay; going by the 2000L two-second highlight below, the unit is
     * milliseconds.
     */
    public static final String REFRESH_DELAY = "refresh_delay";
    /**
     * Request codes for screens started from here. onActivityResult switches on UPDATE_APPLY_INFO,
     * QUANOTO_ENTER, ALIPAY_INFO, REQUEST_CODE_REFRESH and REQUEST_CODE_RETURN_GOODS_EVALUATE.
     */
    private static final int SELECT_LOGISTICS = 100;
    public static final int REQUEST_CODE_RETURN_GOODS_EVALUATE = 1000;
    private static final int REQUEST_CODE_REFRESH = 200;
    private static final int UPDATE_APPLY_INFO = 300;
    private static final int GET_LOGISTICS_CODE = 400;
    private static final int QUANOTO_ENTER = 500;
    private static final int ALIPAY_INFO = 600;
    private int mRefresh_delay;
    private RefundsInfoView mContainer;
    private RefundStatesView mStateView;
    private RefundFlowView mRefundFlowView;
    private RelativeLayout mCommentButton;
    /**
     * Latest status response from the server. It stays null until the first successful load and is
     * replaced on each reload; click handlers read whatever copy is current.
     */
    private RefundDetail mRefundDetail;
    private LinearLayout mFlowsButtons;
    private LinearLayout mBtContainer;
    private ImageView mCustImg;
    private RefundMoneyView mRefundMoneyView;
    private LogisticsDetailView mLogisticsDetailView;
    private QuanotoImageView mFlowFlagImg;
    /**
     * Built once in initView and reused every time the cancel-pickup reason dialog is opened.
     */
    private ViewDialog mCancelDialog;

    /**
     * Created lazily on the first cancel-pickup click; later openings only swap in new data.
     */
    private RefundReasonAdapter mCancelAdapter;
    private RecyclerView mCancelReasonView;
    /**
     * Reason last picked in the cancel-pickup dialog. It survives closing and reopening the
     * dialog, which is why the confirm colour is recomputed on each opening.
     */
    private RefundPickUpReason cancelReason;
    /**
     * Filled asynchronously by showCustomerEntrance after a successful load. refreshView and
     * getCrdInfo read its merchantId.
     */
    private CustomerEntrance mEntrance;

    /**
     * Order item read from the intent on each initData. Its status fields are updated and it is
     * posted on the event bus after some results.
     */
    OrderItemList mGoodsInfo;

    @Override
    public String getStatisticPageType() {
        return "refundProcessPage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cw);
        // Page tracking stays off until refreshView has filled the status attributes and turns it
        // back on, so no page event goes out without them.
        baseDotBuilder.track = false;
        initView();
        mRefresh_delay = getIntent().getIntExtra(REFRESH_DELAY, 0);
        // The first load runs through a DelayedTask that gets the activity as its lifecycle
        // context, after mRefresh_delay. With the default 0 it is scheduled with no delay.
        TaskExecutor.getInstance().schedule(new DelayedTask(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        }, this), mRefresh_delay);
    }

    @Override
    public void onDestroy() {
        // Clears pending callbacks posted by the flow view, so none of them runs after the
        // activity is gone.
        if (mRefundFlowView != null) {
            mRefundFlowView.removeCallbacksAndMessages();
        }
        super.onDestroy();
    }

    /**
     * Builds an intent that carries only the order item id, inside an OrderItemList. initData
     * reads it back under the same "cart_goods_item" key.
     */
    public static Intent createIntent(Context context, String orderItemId) {
        OrderItemList goods = new OrderItemList();
        goods.setOrderItemId(orderItemId);
        Intent intent = new Intent(context, ReturnGoodsActivity.class);
        intent.putExtra("cart_goods_item", goods);
        return intent;
    }

    private void initView() {
        // mTitleLayout and mLoadingView are not declared in this class; these lines assign the
        // inherited fields.
        mTitleLayout = (TitleLayout) findViewById(R.id.a05);
        // The customer-service icon is found by tag 131072, the same value onTitleAction handles
        // as a button id. It starts hidden and is shown only when showCustomerEntrance gets a
        // nonzero selectType.
        mCustImg = (ImageView) mTitleLayout.findViewWithTag(131072);
        mCustImg.setVisibility(View.GONE);
        mContainer = (RefundsInfoView) findViewById(R.id.a0g);
        mLoadingView = (LoadingView) findViewById(R.id.a0i);

        mStateView = (RefundStatesView) findViewById(R.id.a06);
        mRefundFlowView = (RefundFlowView) findViewById(R.id.a07);

        mFlowFlagImg = (QuanotoImageView) findViewById(R.id.a08);
        mFlowsButtons = (LinearLayout) findViewById(R.id.a09);

        mBtContainer = (LinearLayout) findViewById(R.id.a0e);

        mCommentButton = (RelativeLayout) findViewById(R.id.a0_);
        mRefundMoneyView = (RefundMoneyView) findViewById(R.id.a0c);
        mLogisticsDetailView = (LogisticsDetailView) findViewById(R.id.a0d);

        // Retry from the no-network state runs the whole status load again.
        setLoadingNoNetworkListener(() -> initData());
        // Record-detail entry. It needs a loaded RefundInfo. goodsId falls back to 0 when there is
        // no normal refund order item. Navigation happens only with a non-empty apply id, but the
        // click statistic is sent in both cases.
        findViewById(R.id.a0h).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRefundDetail != null && mRefundDetail.getRefundInfo() != null) {
                    RefundInfo info = mRefundDetail.getRefundInfo();
                    long goodsId = 0;
                    if (info.getNormalRefundOrderItem() != null) {
                        goodsId = info.getNormalRefundOrderItem().getGoodsId();
                    }
                    if (StringUtils.isNotEmpty(info.getApplyId())) {
                        Router.from(ReturnGoodsActivity.this).to(AfterSaleLogActivity.class).withExtra("refund_id", info.getApplyId()).withExtra("order_id", info.getOrderId()).withExtra("goods_id", goodsId).withExtra("com_quanoto_modules_track_skip_action", setJumpPageDot("")).start();
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("zone", "查看记录详情");
                    clickDot(map);
                }
            }
        });
        mCommentButton.findViewById(R.id.a0a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The evaluate page URL carries the apply id and the refund amount as query
                // values. Its result comes back as REQUEST_CODE_RETURN_GOODS_EVALUATE, which
                // reloads and posts mGoodsInfo.
                String evaluateUrl = "http://m.shop.example/about?klpn=aftersaleEvaluatePage&applyId=" + mRefundDetail.getRefundInfo().getApplyId() + "&refund_pay_amount=" + mRefundDetail.getRefundInfo().getRefundAmount();
                Router.from(ReturnGoodsActivity.this).toUrl(evaluateUrl).startForResult(REQUEST_CODE_RETURN_GOODS_EVALUATE, null);
            }
        });

        // The reason list and its dialog are built once here. The cancel-pickup branch attaches
        // the adapter and content to them on each opening.
        mCancelReasonView = new RecyclerView(this);
        mCancelReasonView.setLayoutManager(new LinearLayoutManager(this));
        mCancelDialog = new ViewDialog(this);
    }

    /**
     * Sends one status request for the order item id taken from the intent. With no item or an
     * empty id, nothing happens and the loading view is left as it was.
     */
    final void initData() {
        mGoodsInfo = (OrderItemList) getIntent().getSerializableExtra("cart_goods_item");
        if (mGoodsInfo != null && !StringUtils.isEmpty(mGoodsInfo.getOrderItemId())) {
            baseDotBuilder.commAttributeMap.put("", mGoodsInfo.getOrderItemId());
            String orderItemId = mGoodsInfo.getOrderItemId();
            QuanotoRequestEngine client = new QuanotoRequestEngine();
            RefundStatusRequest request = new RefundStatusRequest();
            RefundStatusRequestCallback callback = new RefundStatusRequestCallback(new RequestCallbacks.RequestCallback2() {
                @Override
                public void onError(int code, String msg) {
                    // Negative codes above -90000 are shown as a dialog whose button finishes the
                    // activity, for example -500. All other codes, such as 0, 404 or -90001, show
                    // a toast and the no-network view, whose retry calls initData again.
                    if (code < 0 && code > -90000) {
                        showDialog(msg, true);
                    } else {
                        ToastUtils.show(getString(R.string.ab_));
                        showLoadingNoNetwork();
                    }
                }

                @Override
                public void onSuccess(Object c) {
                    // On success the response replaces mRefundDetail before refreshView runs,
                    // because refreshView and showButton read only that field.
                    RefundDetail data = (RefundDetail) c;
                    endLoading();
                    mRefundDetail = data;
                    refreshView();
                    // The customer entrance is fetched after rendering. On the first render
                    // mEntrance is still null, so the flow view gets merchant id 0.
                    showCustomerEntrance(mRefundDetail.getRefundInfo().getGorderId(), mRefundDetail.getRefundInfo().getOrderId());
                    mRefundMoneyView.setDotData(mRefundDetail.getRefundInfo().getOrderId(), String.valueOf(mRefundDetail.getRefundInfo().getNormalRefundOrderItem().getGoodsId()));
                }
            });
            RequestBuilder builder = new RequestBuilder().setParser(request).setCallback(callback);
            Map<String, String> param = new HashMap<>();
            param.put("orderItemId", orderItemId);
            // Gateway mode sends orderItemId in the request body to the gateway path. The older
            // host gets a GET with orderItemId passed through setHeaders.
            if (RefundApi.isGatewayEnabled()) {
                builder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/aftersale/user/refund/status");
                client.sendRequest(builder.setBody(param));
            } else {
                builder.setHost(ApiHosts.getSpHost()).setPath("/api/user/refund/status");
                client.get(builder.setHeaders(param));
            }
        }
    }

    private void refreshView() {
        if (mRefundDetail != null) {
            // The schedule index picks the highlighted step in the state view. It also decides
            // below whether the info container is shown.
            int index = mRefundDetail.getScheduleIndex();
            RefundInfo refundInfo = mRefundDetail.getRefundInfo();
            RefundPickData refundPickData = mRefundDetail.getPickup();
            mStateView.setData(index, mRefundDetail.getScheduleList());
            if (refundInfo != null) {
                // Status, postage bearer and owner attributes must be in commAttributeMap before
                // tracking is switched on and statisticsTrack fires. logistics is "1" only when
                // the bearer is 2, and ownerType is "1" only when self is 0.
                baseDotBuilder.commAttributeMap.put("status", String.valueOf(refundInfo.getApplyStatus()));
                baseDotBuilder.commAttributeMap.put("logistics", refundInfo.getRefundPostageBearer() == 2 ? "1" : "0");
                baseDotBuilder.commAttributeMap.put("ownerType", mRefundDetail.getSelf() == 0 ? "1" : "0");
                baseDotBuilder.track = true;
                statisticsTrack();
                // The flag is true only when a pickup exists and its status is 0. The merchant id
                // is 0 until mEntrance has been fetched.
                mRefundFlowView.setData(mRefundDetail, (null != refundPickData) && (refundPickData.status == 0), mEntrance == null ? 0 : mEntrance.merchantId);
                if (!TextUtils.isEmpty(mRefundDetail.refundIconUrl)) {
                    // The icon size comes from the URL as two dp values. For [40.7, 20] the floats
                    // are cut to 40 and 20 before dpToPx. Any other result, including null, hides
                    // the icon.
                    float size[] = StringUtils.parseSize(mRefundDetail.refundIconUrl);
                    if (size != null && size.length == 2) {
                        mFlowFlagImg.setVisibility(View.VISIBLE);
                        int width = DensityUtils.dpToPx((int) size[0]);
                        int height = DensityUtils.dpToPx((int) size[1]);

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFlowFlagImg.getLayoutParams();
                        params.width = width;
                        params.height = height;
                        mFlowFlagImg.setLayoutParams(params);

                        ImageRequest request = new ImageRequest(mFlowFlagImg, mRefundDetail.refundIconUrl);
                        // The same drawable serves as the default, loading and error image.
                        request.mDefaultImage = R.drawable.e6;
                        request.loadingImage = R.drawable.e6;
                        request.errorImage = R.drawable.e6;
                        ImageLoader.load(request, width, height);
                    } else {
                        mFlowFlagImg.setVisibility(View.GONE);
                    }
                } else {
                    mFlowFlagImg.setVisibility(View.GONE);
                }
                // Schedule indices 5, 6, 11 and 12 hide the info container and the a0f view. Every
                // other index fills the container and shows a0f.
                if (index != 5 && index != 6 && index != 11 && index != 12) {
                    mContainer.setData(index, refundInfo);
                    findViewById(R.id.a0f).setVisibility(View.VISIBLE);
                } else {
                    mContainer.setVisibility(View.GONE);
                    findViewById(R.id.a0f).setVisibility(View.GONE);
                }
            }
            // The money view is shown only when its item list is non-empty. Its click opens the
            // payee-account editor, prefilled with the postage name and account, and reloads when
            // that screen returns with any result code.
            if (mRefundDetail.getRefundMoney() != null && mRefundDetail.getRefundMoney().getItemList() != null && mRefundDetail.getRefundMoney().getItemList().size() > 0) {
                mRefundMoneyView.setData(mRefundDetail.getRefundMoney(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRefundDetail != null && mRefundDetail.getRefundInfo() != null) {
                            RefundInfo refundInfo = mRefundDetail.getRefundInfo();
                            RefundFreight cancelRefundFreight = new RefundFreight();
                            cancelRefundFreight.setCreditedRealName(refundInfo.getRefundPostageName());
                            cancelRefundFreight.setCreditedAccountId(refundInfo.getRefundPostageAccount());
                            if (StringUtils.isNotEmpty(refundInfo.getApplyId())) {
                                Router.from(ReturnGoodsActivity.this).to(UpdateAlipayActivity.class).withExtra("apply_id", refundInfo.getApplyId()).withExtra("alipay_info", cancelRefundFreight).withExtra("com_quanoto_modules_track_skip_action", setJumpPageDot("")).startForResult(new ActivityResultCallback() {
                                    @Override
                                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        initData();
                                    }
                                });
                            }
                        }
                    }
                });
                mRefundMoneyView.setVisibility(View.VISIBLE);
            } else {
                mRefundMoneyView.setVisibility(View.GONE);
            }
            // The logistics view must get its visibility before showButton runs, because
            // showButton uses that visibility to choose the button container.
            if (mRefundDetail.getPostageInfo() != null && mRefundDetail.getPostageInfo().size() > 0) {
                mLogisticsDetailView.setData(mRefundDetail.getPostageInfo(), mRefundDetail.getLogisticsDesc());
                mLogisticsDetailView.setVisibility(View.VISIBLE);
            } else {
                mLogisticsDetailView.setVisibility(View.GONE);
            }
            showButton();
        }
    }

    /**
     * Buttons go into mBtContainer when the logistics view is visible, otherwise into
     * mFlowsButtons. Both containers are emptied first, so a reload does not duplicate buttons.
     * With no buttons, both are hidden.
     */
    private void showButton() {
        int logistics = 0;
        if (mLogisticsDetailView.getVisibility() == View.VISIBLE) {
            logistics = 1;
        }
        if (mRefundDetail.showComment()) {
            mCommentButton.setVisibility(View.VISIBLE);
        } else {
            mCommentButton.setVisibility(View.GONE);
        }
        List<RefundButton> buttons = mRefundDetail.getButtonList();
        int marginPadding = DensityUtils.dpToPx(10);
        if (buttons != null && buttons.size() > 0) {
            mFlowsButtons.removeAllViews();
            mBtContainer.removeAllViews();
            int size = buttons.size();
            for (RefundButton button : buttons) {
                View v = getRefundButton(button, size);
                if (logistics != 0) {
                    mBtContainer.addView(v);
                } else {
                    mFlowsButtons.addView(v);
                }
            }
            if (logistics != 0) {
                mBtContainer.setVisibility(View.VISIBLE);
            } else {
                mFlowsButtons.setVisibility(View.VISIBLE);
            }
        } else {
            mFlowsButtons.setVisibility(View.GONE);
            mBtContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Width depends on the button count. One button is 160dp. Two are (screen − 85dp)/2 each, so a
     * 1080px screen at density 3 gives (1080 − 255)/2 = 412px. Three are (screen − 80dp)/3, giving
     * 280px. Four or more keep getButton's 100dp.
     */
    private View getRefundButton(RefundButton refundButton, int size) {
        View v = getButton(refundButton);
        setOnButtonClickListener(v, refundButton.getType());
        // The cast holds because getButton always attaches LinearLayout.LayoutParams.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
        switch (size) {
            case 1:
                layoutParams.width = DensityUtils.dpToPx(160);
                break;
            case 2:
                layoutParams.width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(85)) / 2;
                break;
            case 3:
                layoutParams.width = (DensityUtils.getScreenWidth() - DensityUtils.dpToPx(80)) / 3;
                break;
        }
        v.setLayoutParams(layoutParams);
        return v;
    }

    private View getButton(RefundButton refundButton) {
        // The inflate below passes a null parent, so the layout's own root params are not applied.
        // These explicit 100×36dp params with 5dp side margins are set instead.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dpToPx(100), DensityUtils.dpToPx(36));
        layoutParams.leftMargin = DensityUtils.dpToPx(5);
        layoutParams.rightMargin = DensityUtils.dpToPx(5);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        View v = LayoutInflater.from(this).inflate(R.layout.i2, null);
        TextView title = (TextView) v.findViewById(R.id.b9);
        TextView subTitle = (TextView) v.findViewById(R.id.akf);
        title.setText(refundButton.getName());
        // A description shows the subtitle and shrinks the title to 12, from 13.
        if (!TextUtils.isEmpty(refundButton.getDesc())) {
            title.setTextSize(12);
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(refundButton.getDesc());
        } else {
            subTitle.setVisibility(View.GONE);
            title.setTextSize(13);
        }
        // Color 1 selects one background and text palette; every other value gets the second.
        if (refundButton.getColor() == 1) {
            v.setBackgroundResource(R.drawable.fi);
            title.setTextColor(ContextCompat.getColor(this, R.color.pl));
            subTitle.setTextColor(ContextCompat.getColor(this, R.color.og));
        } else {
            v.setBackgroundResource(R.drawable.fg);
            title.setTextColor(ContextCompat.getColor(this, R.color.o2));
            subTitle.setTextColor(ContextCompat.getColor(this, R.color.o1));
        }
        v.setLayoutParams(layoutParams);
        return v;
    }

    /**
     * Maps the server button type to an action. 1 asks to cancel the application, 2 edits it, 3
     * and 11 fill in logistics in modes 2 and 1, 4 shows the logistics trail, 5 and 6 open
     * RefundQuanotoActivity, 8 opens pickup, 9 confirms pickup, 10 cancels pickup. Other types do
     * nothing.
     */
    private void setOnButtonClickListener(View view, final int type) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view may be clicked before a reload has finished, so this guards against
                // having no data yet.
                if (mRefundDetail == null) return;
                RefundInfo details = mRefundDetail.getRefundInfo();
                switch (type) {
                    case 1:
                        showDialog();
                        break;
                    case 2:
                        updateAfterSale();
                        break;
                    case 3:
                        if (mGoodsInfo != null && mRefundDetail != null && details != null) {
                            // The screen returns with REQUEST_CODE_REFRESH, so an OK result
                            // reloads the status.
                            FillLogisticsActivity.launchForResult(ReturnGoodsActivity.this, 2, mRefundDetail, mGoodsInfo, REQUEST_CODE_REFRESH, setJumpPageDot(""));
                        }
                        break;
                    case 4:
                        if (details != null) {
                            Router.from(ReturnGoodsActivity.this).to(RefundLogisticsActivity.class).withExtra("applyId", details.getApplyId()).withExtra("logistics_name", details.getLogisticsName()).withExtra("logistics_code", details.getLogisticsNo()).withExtra("gorderId", mRefundDetail.getRefundInfo().getGorderId()).withExtra("orderId", mRefundDetail.getRefundInfo().getOrderId()).withExtra("orderItemId", mGoodsInfo.getOrderItemId()).withExtra("com_quanoto_modules_track_skip_action", setJumpPageDot("查看物流轨迹")).start();
                        }
                        break;
                    case 5:
                    case 6:
                        if (details != null && StringUtils.isNotEmpty(details.getApplyId())) {
                            // Type 6 opens the same screen as type 5, but with the update flag
                            // set. An OK return arrives as QUANOTO_ENTER, which reloads and posts
                            // mGoodsInfo.
                            Router.from(ReturnGoodsActivity.this).to(RefundQuanotoActivity.class).withExtra("apply_id", details.getApplyId()).withExtra("arbitration", mRefundDetail.getArbitration()).withExtra("update", type == 6).withExtra("com_quanoto_modules_track_skip_action", setJumpPageDot("")).startForResult(QUANOTO_ENTER, null);
                        }
                        break;
                    case 8:
                        if (details != null && !TextUtils.isEmpty(details.getApplyId())) {
                            // The literal 200 equals REQUEST_CODE_REFRESH, so an OK return from
                            // the pickup screen reloads the status.
                            Router.from(ReturnGoodsActivity.this).to(RefundPickUpActivity.class).withExtra("applyId", details.getApplyId()).withExtra("refund_info", mRefundDetail.getRefundInfo()).startForResult(200, null);
                        }
                        break;
                    case 9:
                        DialogUtils.init();
                        // A confirmation dialog; only the confirm button triggers confirmPickUp.
                        DialogUtils.create(ReturnGoodsActivity.this, "", "", null, getString(R.string.jd), getString(R.string.a1c)).setOnConfirmListener(new DialogCallbacks.DialogClickListener() {
                            @Override
                            public void onClick() {
                                confirmPickUp();
                            }
                        }).show();
                        break;
                    case 10:
                        if (mRefundDetail.getPickup() != null) {
                            if (mCancelAdapter == null) {
                                // The select listener records the choice and colours the confirm
                                // text og for a disabled reason and pl otherwise. This previews
                                // whether confirming will be accepted.
                                mCancelAdapter = new RefundReasonAdapter(ReturnGoodsActivity.this, new RefundReasonAdapter.ReasonSelectListener() {
                                    @Override
                                    public void onSelect(RefundPickUpReason reason) {
                                        cancelReason = reason;
                                        if (reason.disable == 1) {
                                            mCancelDialog.confirmButton.setTextColor(ContextCompat.getColor(ReturnGoodsActivity.this, R.color.og));
                                        } else {
                                            mCancelDialog.confirmButton.setTextColor(ContextCompat.getColor(ReturnGoodsActivity.this, R.color.pl));
                                        }
                                    }
                                });
                            }
                            // Detail and reasons are refreshed on each opening, because a reload
                            // may have replaced mRefundDetail since the adapter was created.
                            mCancelAdapter.detail = mRefundDetail;
                            if (mRefundDetail.getPickup() != null) {
                                mCancelAdapter.reasons = mRefundDetail.getPickup().reasonList;
                            } else {
                                mCancelAdapter.reasons = new ArrayList<>();
                            }
                            mCancelReasonView.setAdapter(mCancelAdapter);
                            mCancelDialog.setContent("", mCancelReasonView).setTitleText(getString(R.string.b0s)).setConfirmText(getString(R.string.acg)).setDescription(mRefundDetail.getPickup().cancelDesc);
                            // The confirm listener is set again on each opening, so it always acts
                            // on the current mCancelAdapter.
                            mCancelDialog.confirmButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With no reason picked, it shows a toast and the dialog stays
                                    // open.
                                    if (cancelReason == null) {
                                        ToastUtils.show("");
                                        return;
                                    }
                                    if (cancelReason.disable == 1) {
                                        ToastUtils.show("");
                                        RefundReasonAdapter adapter = mCancelAdapter;
                                        // For a disabled reason, the matching row is found by id,
                                        // not by position. It is highlighted, and the dialog stays
                                        // open; if the id is not in the list, the handler still
                                        // returns without sending anything.
                                        int reasonId = cancelReason.id;
                                        for (int i = 0; i < adapter.reasons.size(); i++) {
                                            RefundPickUpReason reason = adapter.reasons.get(i);
                                            if (reasonId == reason.id) {
                                                // highlight the unavailable reason, then clear it again after two seconds
                                                reason.highLight = true;
                                                adapter.notifyItemChanged(i);
                                                final int position = i;
                                                // The two-second reset is tied to the adapter's
                                                // context, cast to LifecycleContext, and uses the
                                                // captured position to refresh the same row.
                                                TaskExecutor.getInstance().schedule(new DelayedTask(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        reason.highLight = false;
                                                        adapter.notifyItemChanged(position);
                                                    }
                                                }, (LifecycleContext) adapter.context), 2000L);
                                                return;
                                            }
                                        }
                                        return;
                                    }
                                    // Only an enabled reason gets here. cancelPickUp reads
                                    // cancelReason, so it runs before the dialog is closed.
                                    cancelPickUp();
                                    mCancelDialog.cancel();
                                }
                            });
                            // The initial confirm colour reflects a reason kept from an earlier
                            // opening: pl only when a non-disabled reason is already selected.
                            mCancelDialog.confirmButton.setTextColor(ContextCompat.getColor(ReturnGoodsActivity.this, cancelReason != null && cancelReason.disable != 1 ? R.color.pl : R.color.og));
                            mCancelDialog.show();
                        }
                        break;
                    case 11:
                        // Same screen as type 3, but in mode 1 and without a jump-tracking action.
                        FillLogisticsActivity.launchForResult(ReturnGoodsActivity.this, 1, mRefundDetail, mGoodsInfo, REQUEST_CODE_REFRESH, null);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Shows a loading view and confirms the pickup task. Success reloads through initData, whose
     * callback ends the loading. An error ends loading and shows the message in a dialog that does
     * not finish the activity.
     */
    private void confirmPickUp() {
        showLoadingNoTranslate();
        int taskId = mRefundDetail.getPickup().taskId;
        QuanotoRequestEngine client = new QuanotoRequestEngine();
        ConfirmPickUpRequest request = new ConfirmPickUpRequest();
        RequestBuilder builder = new RequestBuilder().setParser(request).setCallback(new QuanotoRequestEngine.ResponseCallback() {
            @Override
            public void onError(int errCode, String errMsg, Object data) {
                endLoading();
                showDialog(errMsg, false);
            }

            @Override
            public void onSuccess(Object data) {
                initData();
            }
        });

        // Gateway mode sends taskId in the body. The older host puts it in the POST path, so task
        // 42 becomes /api/user/refund/pickup/42/confirm.
        if (RefundApi.isGatewayEnabled()) {
            builder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/aftersale/user/refund/pickup/confirm");
            Map<String, String> params = new HashMap<>();
            params.put("taskId", String.valueOf(taskId));
            client.sendRequest(builder.setBody(params));
        } else {
            builder.setHost(ApiHosts.getSpHost()).setPath("/api/user/refund/pickup/" + taskId + "/confirm");
            client.post(builder);
        }
    }

    /**
     * Cancels the pickup task with the chosen reason. It reads cancelReason.id, so it relies on
     * the confirm handler having checked for a selection. Success and error are handled as in
     * confirmPickUp.
     */
    private void cancelPickUp() {
        showLoadingNoTranslate();
        int taskId = mRefundDetail.getPickup().taskId;
        int reasonId = cancelReason.id;
        QuanotoRequestEngine client = new QuanotoRequestEngine();
        CancelPickUpRequest request = new CancelPickUpRequest();
        Map<String, String> params = new HashMap<>();
        params.put("taskId", String.valueOf(taskId));
        params.put("reasonId", String.valueOf(reasonId));
        RequestBuilder builder = new RequestBuilder().setParser(request).setCallback(new QuanotoRequestEngine.ResponseCallback() {
            @Override
            public void onError(int errCode, String errMsg, Object data) {
                endLoading();
                showDialog(errMsg, false);
            }

            @Override
            public void onSuccess(Object data) {
                initData();
            }
        });
        // Gateway mode nests the fields under "cancel", as
        // {"cancel":{"taskId":"42","reasonId":"7"}}. The older host gets the flat map as the POST
        // body.
        if (RefundApi.isGatewayEnabled()) {
            JSONObject object = new JSONObject();
            object.put("cancel", params);
            client.sendRequest(builder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/aftersale/user/refund/pickup/cancel").setBody(object));
        } else {
            client.post(builder.setHost(ApiHosts.getSpHost()).setPath("/api/user/refund/pickup").setBody(params));
        }
    }


    /**
     * Opens the application form in update mode with the current refund info. An OK result returns
     * as UPDATE_APPLY_INFO.
     */
    private void updateAfterSale() {
        if (mGoodsInfo != null && mRefundDetail != null && mRefundDetail.getRefundInfo() != null) {
            Router.from(this).to(AfterSaleActivity.class).withExtra("refund_certified_text", mRefundDetail.certifiedTitle).withExtra("refund_certified_link", mRefundDetail.certifiedLink).withExtra("cart_goods_item", mGoodsInfo).withExtra("refund_info", mRefundDetail.getRefundInfo()).withExtra("refund_update_apple", true).withExtra("com_quanoto_modules_track_skip_action", setJumpPageDot("修改售后申请")).startForResult(UPDATE_APPLY_INFO, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Screens started with an ActivityResultCallback, such as the
        // payee-account editor, report there instead.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case UPDATE_APPLY_INFO:
                    // An apply count of exactly 3 marks the item's back-money status as 1 and
                    // broadcasts it. This uses the old mRefundDetail, because the reload below is
                    // asynchronous.
                    if (mRefundDetail != null && mRefundDetail.getRefundInfo() != null && mRefundDetail.getRefundInfo().getApplyCount() == 3) {
                        mGoodsInfo.setBackMoneyStatus(1);
                        HTApplication.getEventBus().post(mGoodsInfo);
                    }
                    initData();
                    break;
                case QUANOTO_ENTER:
                case ALIPAY_INFO:
                    // The post happens right after the reload request is sent, before it finishes.
                    // Listeners therefore get mGoodsInfo as it is at that moment.
                    initData();
                    HTApplication.getEventBus().post(mGoodsInfo);
                    break;
                case REQUEST_CODE_REFRESH:
                    initData();
                    break;
                case REQUEST_CODE_RETURN_GOODS_EVALUATE:
                    initData();
                    HTApplication.getEventBus().post(mGoodsInfo);
                    break;
            }
        }
    }

    /**
     * Sends a response statistic carrying the zone and refund status, then asks for confirmation.
     * Only confirming cancels the refund and sends a click statistic. Because putAll adds to
     * attributeMap, values stay there across calls.
     */
    private void showDialog() {
        if (isAlive()) {
            Map<String, String> cancelData = new HashMap<>();
            cancelData.put("zone", "撤销售后申请弹窗");
            cancelData.put("actionType", "");
            cancelData.put("", mGoodsInfo.getOrderItemId());
            if (mRefundDetail != null && mRefundDetail.getRefundInfo() != null) {
                RefundInfo refundInfo = mRefundDetail.getRefundInfo();
                cancelData.put("status", String.valueOf(refundInfo.getApplyStatus()));
                cancelData.put("logistics", refundInfo.getRefundPostageBearer() == 2 ? "1" : "0");
            }
            baseDotBuilder.attributeMap.putAll(cancelData);
            baseDotBuilder.responseDot(getStatisticPageType(), null);
            DialogUtils.init();
            DialogUtils.create(ReturnGoodsActivity.this, getString(R.string.amy), getString(R.string.jd), getString(R.string.amt)).setOnConfirmListener(new DialogCallbacks.DialogClickListener() {
                @Override
                public void onClick() {
                    cancelRefund();
                    Map<String, String> fillLogisticsData = new HashMap<>();
                    fillLogisticsData.put("zone", "确认撤销售后申请");
                    clickDot(fillLogisticsData);
                }
            }).show();
        }
    }

    /**
     * A one-button message dialog. isFinish is true only for status-load errors, where the screen
     * cannot show anything, so the button closes the activity; pickup errors pass false.
     */
    private void showDialog(String title, boolean isFinish) {
        if (activityIsAlive()) {
            DialogUtils.init();
            final CommonDialog dialog = DialogUtils.create(ReturnGoodsActivity.this, title, "", (DialogCallbacks.DialogClickListener) null);
            dialog.setButton(ReturnGoodsActivity.this.getString(R.string.pn), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (isFinish) {
                        ReturnGoodsActivity.this.finish();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Cancels the application by its apply id. Gateway mode sends applyId in a body; the older
     * host uses HTTP DELETE on /api/user/refund/{applyId}. On success it reloads and, if a status
     * came back, copies its status and description into mGoodsInfo and posts it.
     */
    private void cancelRefund() {
        if (mRefundDetail != null && mRefundDetail.getRefundInfo() != null && StringUtils.isNotEmpty(mRefundDetail.getRefundInfo().getApplyId())) {
            String applyId = mRefundDetail.getRefundInfo().getApplyId();
            QuanotoRequestEngine client = new QuanotoRequestEngine();
            RequestCallbacks.RequestCallback2 callback = new RequestCallbacks.RequestCallback2() {
                @Override
                public void onError(int code, String msg) {
                    // The error toast is the resource string followed directly by the server
                    // message.
                    ToastUtils.show(getResources().getString(R.string.jf) + msg);
                }

                @Override
                public void onSuccess(Object c) {
                    RefundStatus result = (RefundStatus) c;
                    initData();
                    if (result != null) {
                        mGoodsInfo.setBackMoneyStatus(result.getApplyStatus());
                        mGoodsInfo.setRefundStatusDescApp(result.getApplyStatusDesc());
                        HTApplication.getEventBus().post(mGoodsInfo);
                    }
                }
            };
            RequestBuilder builder = new RequestBuilder().setParser(new RefundApi.RefundStatusParser()).setCallback(new RefundApi.RefundStatusCallback(callback));
            if (RefundApi.isGatewayEnabled()) {
                Map<String, String> param = new HashMap<>();
                param.put("applyId", applyId);
                client.sendRequest(builder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/aftersale/user/refund/cancel").setBody(param));
            } else {
                client.delete(builder.setHost(ApiHosts.getSpHost()).setPath("/api/user/refund/" + applyId));
            }
        }
    }

    private void clickDot(Map<String, String> orderCancelData) {
        // A fresh builder keeps the click attributes apart from the page builder's common
        // attributes. The caller's map is changed in place and becomes its attribute map; a null
        // map sends nothing.
        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        if (orderCancelData != null) {
            orderCancelData.put("actionType", "");
            orderCancelData.put("", mGoodsInfo.getOrderItemId());
            if (mRefundDetail != null && mRefundDetail.getRefundInfo() != null) {
                RefundInfo refundInfo = mRefundDetail.getRefundInfo();
                orderCancelData.put("status", String.valueOf(refundInfo.getApplyStatus()));
                orderCancelData.put("logistics", refundInfo.getRefundPostageBearer() == 2 ? "1" : "0");
            }
            baseDotBuilder.commAttributeMap = orderCancelData;
            baseDotBuilder.clickDot(getStatisticPageType());
        }
    }

    /**
     * Launches the customer-service card for the title icon. mEntrance must already be set; the
     * icon is only made visible by the callback that sets it. A normal refund order item adds its
     * order item id and sends the card; otherwise no card is sent.
     */
    private void getCrdInfo() {
        RefundInfo refundInfo = mRefundDetail.getRefundInfo();
        String applyId = refundInfo == null ? "" : refundInfo.getApplyId();
        String orderId = refundInfo == null ? "" : refundInfo.getOrderId();
        String shopId = mRefundDetail.getShopId();
        if (refundInfo != null && refundInfo.getNormalRefundOrderItem() != null) {
            RefundOrderItem item = refundInfo.getNormalRefundOrderItem();
            ServiceRegistry.getService(CustomerServiceEntrance.class).createCardBuilder(this).setFrom(3).setMerchantId(mEntrance.merchantId).sendCard(true).setApplyId(applyId).setOrderId(orderId).setShopId(shopId).setOrderItemId(item.getOrderItemId()).launch();
        } else {
            ServiceRegistry.getService(CustomerServiceEntrance.class).createCardBuilder(this).setFrom(3).setMerchantId(mEntrance.merchantId).sendCard(false).setApplyId(applyId).setOrderId(orderId).setShopId(shopId).launch();
        }
    }

    private void showCustomerEntrance(String gid, String applyId) {
        // Success stores the entrance and shows the icon only for a nonzero selectType; otherwise
        // the icon keeps the GONE set in initView. Errors hide it.
        ServiceRegistry.getService(CustomerServiceEntrance.class).fetchEntrance(4, gid, applyId, new QuanotoRequestEngine.ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                CustomerEntrance entrance = (CustomerEntrance) data;
                mEntrance = entrance;
                if (entrance.selectType != 0) {
                    mCustImg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(int errCode, String errMsg, Object data) {
                mCustImg.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onTitleAction(int buttonId) {
        // The base handler runs first. 131072 is the customer-service icon; 524288 opens the
        // refund policy page on the M host.
        super.onTitleAction(buttonId);
        switch (buttonId) {
            case 131072:
                getCrdInfo();
                break;
            case 524288:
                Router.from(this).toUrl(ApiHosts.getMHost() + "/refund/policy.html").withExtra("com_quanoto_modules_track_skip_action", setJumpPageDot("")).start();
                break;
        }
    }

    /**
     * Builds the jump-tracking action: the order item id, the status, and the same logistics and
     * ownerType rules as refreshView, when data is loaded. The zone is the given event label, and
     * callers mostly pass an empty one.
     */
    private BaseAction setJumpPageDot(String event) {
        BaseAction.ActionBuilder builder = new SkipAction().startBuild();
        if (null != mGoodsInfo) {
            builder.buildID(mGoodsInfo.getOrderItemId());
        }
        if (null != mRefundDetail && null != mRefundDetail.getRefundInfo()) {
            RefundInfo refundInfo = mRefundDetail.getRefundInfo();
            builder.buildStatus(String.valueOf(refundInfo.getApplyStatus()))
                    .buildExtKey("logistics", refundInfo.getRefundPostageBearer() == 2 ? "1" : "0")
                    .buildExtKey("ownerType", mRefundDetail.getSelf() == 0 ? "1" : "0");
        }
        builder.buildZone(event);
        return builder.commit();
    }

    @Override
    public void onBackPressed() {
        hideSoftKeyboard();
        finish();
    }

    private void hideSoftKeyboard() {
        // Posted to the UI thread. The keyboard is hidden only when a view has focus and that view
        // has a window token.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View v = getCurrentFocus();
                if (v != null) {
                    IBinder binder = v.getWindowToken();
                    if (binder != null) {
                        imm.hideSoftInputFromWindow(binder, 0);
                    }
                }
            }
        });
    }

}
