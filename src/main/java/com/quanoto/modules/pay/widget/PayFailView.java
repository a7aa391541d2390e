/*
 * Shows the pay-way chooser for an order once setOrderDate gives it an order id, a title and a
 * PayManager. It fetches the available pay ways, the remaining time and the amount, fills a list,
 * and lets the user pay with the chosen way. Data from getAllPayWay's reply flows through
 * buildPayWayList, buildRemianTime and the bind methods into the views. PayManager carries the
 * deposit status, the chosen pay way and the order id shared with the payment request. The pay
 * button is wired only after a list has been built, is unwired on each tap, and is rewired when
 * the payment callback reports back; a failed payment changes the title, which steers the tracking
 * dots from the pay-way layer to the repay layer.
 */
package com.quanoto.modules.pay.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.brick.component.callback.ApiCallback;
import com.quanoto.modules.brick.component.ActionCallbacks.WrappedCallback;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.order.activity.OrderListActivity;
import com.quanoto.modules.pay.PayDotHelper;
import com.quanoto.modules.pay.adapter.PayWayAdapter;
import com.quanoto.modules.pay.event.OnPayWaySelectListener;
import com.quanoto.modules.pay.manager.PayManager;

import com.quanoto.modules.pay.manager.PayManager.PayWayParser;

import com.quanoto.modules.pay.model.GetPayUrlJson;
import com.quanoto.modules.pay.model.PayWayInfo;
import com.quanoto.modules.pay.model.PayWayMapEntity;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import router.RouterInitializer;

public class PayFailView extends LinearLayout {

    /**
     * Becomes true after the first successful pay-way load; from then on setOrderDate is ignored
     * and a server title no longer replaces the current one.
     */
    private boolean isDefault = false;
    /**
     * The hosting activity; every constructor casts the given context, so a context that is not an
     * Activity throws ClassCastException.
     */
    private Activity mContext;
    private Button mPayButton;
    private LoadingView mLoadingView;
    private RelativeLayout allItemRl;
    private TextView mRemainTime;
    private TextView mPayfailTitleTv;
    private TextView mAuthLinkTv;
    private PayFailCallBack payFailCallBack;
    /**
     * Amount text from the last pay-way reply; it is stored before buildRemianTime reads it.
     */
    private String mTotalPay;

    private ListView mListView;
    /**
     * Replaced by the reply's list on each load; this is the list handed to the adapter.
     */
    private List<PayWayMapEntity> mPayWayList;
    private PayManager payManager;
    private String mOrderId;
    private PayWayAdapter mAdapter;
    /**
     * True once a pay way is selected, either matched from the server default or picked by the
     * user; the pay button refuses to pay while it is false.
     */
    private boolean isPaySelect = false;
    /**
     * Chooses which page-view dot pageFlowDot sends; false until the first load records the
     * pay-way layer.
     */
    private boolean isJumpFail = false;

    /**
     * Shared builder for the click dots sent by the adapter handlers and by the mode-disable tip.
     */
    private BaseDotBuilder mBaseDotBuilder = new BaseDotBuilder();
    private TextView mPayModeDisableTipTv;

    public PayFailView(Context context) {
        super(context);
        mContext = (Activity) context;
        initView();
    }

    public PayFailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        initView();
    }

    public PayFailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (Activity) context;
        initView();
    }

    /**
     * Inflates the layout into this view and wires reload and close; the pay button stays unwired
     * here because it needs an adapter, which exists only after a pay-way reply.
     */
    private void initView() {
        View payFailView = LayoutInflater.from(mContext).inflate(R.layout.view_pay_fail, this);
        mLoadingView = (LoadingView) payFailView.findViewById(R.id.load_view);
        mRemainTime = (TextView) payFailView.findViewById(R.id.pay_gate_remain_time);
        mPayfailTitleTv = (TextView) payFailView.findViewById(R.id.tv_pay_fail_title);
        mAuthLinkTv = (TextView) payFailView.findViewById(R.id.tv_auth_link);
        mPayButton = (Button) payFailView.findViewById(R.id.pay_gate_go_pay);
        mListView = (ListView) payFailView.findViewById(R.id.pay_gate_listview);
        allItemRl = (RelativeLayout) payFailView.findViewById(R.id.rl_all_item);
        mPayModeDisableTipTv = (TextView) payFailView.findViewById(R.id.tv_pay_mode_disable_tip);
        // A retry from the network error state repeats the whole pay-way fetch.
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                getPayWay();
            }
        });
        Button btnClose = (Button) payFailView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        mPayWayList = new ArrayList<>();
    }

    /**
     * Binds the pay button; called after each list build and again when a payment attempt returns,
     * because a tap removes the listener.
     */
    private void initialListener() {
        mPayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPaySelect) {
                    ToastUtils.toast(mContext.getString(R.string.warn_fill_the_pay_way));
                } else {
                    // 避免多次点击
                    mPayButton.setOnClickListener(null);
                    // The dot is sent after the request is posted, with an empty zone.
                    payTheOrder();
                    payFailDot("");
                }
            }
        });
    }

    /**
     * Posts a payment request for mOrderId with the pay way and entry the adapter holds;
     * setOrderDate and a built list must come first, otherwise payManager or mAdapter is null.
     */
    private void payTheOrder() {
        int payWay = mAdapter.payWay;
        PayWayMapEntity payWayEntity = mAdapter.payWayEntity;
        // Both outcomes rebind the pay button; a failure also sets the retry title, which makes
        // isSencondPay true and moves later dots to the repay layer.
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onSuccess(Object info) {
                initialListener();
            }

            @Override
            public void onFail(int code, String message) {
                initialListener();
                setTitle(mContext.getString(R.string.pay_fail_try_again));
            }
        };
        // PayManager keeps the chosen way before the request and the order id after posting.
        payManager.payWay = payWay;
        QuanotoRequestEngine requester = new QuanotoRequestEngine();
        GetPayUrlJson json = new GetPayUrlJson();
        json.setDepositStatus(payManager.depositStatus);
        json.setGorderId(mOrderId);
        json.setPayWay(payWay);
        RequestBuilder<JSONObject> payment = new RequestBuilder<>();
        // The host is looked up from the same path string that is used as both path and track
        // path.
        payment.setHost(PayManager.getHost("/api/user/order/payment?new")).setPath("/api/user/order/payment?new")
                .setBody(json).setTrackPath("/api/user/order/payment?new");
        payment.setParser(new JsonResponseParser<JSONObject>() {
            @Override
            public JSONObject onSimpleParse(String response) throws Exception {
                // An empty body reaches the payment callback as null, which counts as a failed payment.
                return TextUtils.isEmpty(response) ? null : new JSONObject(response);
            }
        });
        // Bundles the manager, order id, chosen way and entry with the callback above.
        payment.setCallback(new PayManager.PaymentCallback(payManager, callback, mOrderId, payWay, payWayEntity));
        requester.post(payment);
        payManager.mOrderId = mOrderId;
    }

    /**
     * Fetches pay ways only for a logged-in user; any exception from the check or the request
     * set-up is printed and swallowed, leaving the view as it was.
     */
    public void getPayWay() {
        try {
            if (LoginHelper.isLogin()) {
                // 订单id， 订单总价，支付方式对应id， 价格, 倒计时
                getAllPayWay();
            } else {
                ToastUtils.show(mContext, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取全部支付方式
     */
    private void getAllPayWay() {
        // On success the order of steps matters: the amount is stored before buildRemianTime uses
        // it, and pageFlowDot reads the title before a server title can replace it.
        WrappedCallback callbackWrapper = new WrappedCallback<>(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                PayWayInfo info = (PayWayInfo) o;

                mTotalPay = info.getPayAmount();

                buildPayWayList(info);

                buildRemianTime(info);

                pageFlowDot(isJumpFail, getTitle(), info.getPayWayList());

                // A server title applies only on the first successful load, since isDefault is set
                // right after.
                if (ObjectUtils.isNotEmpty(info.getPayTitle())  && !isDefault) {
                    setTitle(info.getPayTitle());
                }
                bindModeDisableData(info);
                isDefault = true;
                mLoadingView.setVisibility(GONE);
                allItemRl.setVisibility(VISIBLE);

                bindAuthData(info);

            }
            @Override
            public void onFail(int code, String message) {
                // 网络出错
                mLoadingView.noNetworkShow();
                allItemRl.setVisibility(GONE);
                // A negative code shows the message given; any other code shows a fixed error
                // text.
                if (code < 0) {
                    ToastUtils.show(mContext, message);
                } else {
                    ToastUtils.show(mContext, "获取支付方式错误");
                }
            }
        }, null);
        QuanotoRequestEngine requester = new QuanotoRequestEngine();
        RequestBuilder<PayWayInfo> option = new RequestBuilder<>();
        // The request carries the order id and the deposit status as text, both taken at call
        // time.
        Map<String, String> params = new HashMap<>();
        params.put("gorderId", mOrderId);
        params.put("depositStatus", String.valueOf(payManager.depositStatus));
        option.setParams(params);
        option.setPath("/api/user/order/payway?V3811");
        option.setHost(PayManager.getHost("/api/user/order/payway?V3811"));
        // The parser and the listener both get the manager, and the listener wraps the callback
        // above.
        option.setParser(new PayWayParser(payManager));
        option.setCallback(new PayManager.PayWayListener(payManager, callbackWrapper));
        requester.get(option);
    }

    /**
     * Shows the extra note as a link when it is non-empty; a tap routes to the extra link of the
     * same reply.
     */
    private void bindAuthData(final PayWayInfo payWayInfo) {
        if (payWayInfo == null) {
            return;
        }
        String extraNote = payWayInfo.getExtraNote();
        if(ObjectUtils.isNotEmpty(extraNote)) {
            mAuthLinkTv.setVisibility(VISIBLE);
            mAuthLinkTv.setText(extraNote);
            mAuthLinkTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    RouterInitializer.createRouter(getContext()).buildByUrl(payWayInfo.getExtraLink()).start();
                }
            });
        }else {
            mAuthLinkTv.setVisibility(GONE);
        }
    }

    /**
     * A non-empty unavailable title shows a tappable tip whose dialog gives the unavailable
     * description, and a display dot is sent each time the tip is bound. Separately, a non-empty
     * error message opens a dialog that cannot be cancelled and whose confirm leads to the order
     * list and closes this view.
     */
    private void bindModeDisableData(final PayWayInfo payWayInfo) {
        final String unavailableTitle = payWayInfo.getUnavailableTitle();
        if (ObjectUtils.isNotEmpty(unavailableTitle)) {
            mPayModeDisableTipTv.setVisibility(VISIBLE);
            mPayModeDisableTipTv.setText(unavailableTitle);
            mPayModeDisableTipTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tip without title and with one button that only closes it.
                    DialogUtils.createAlert(getContext(), payWayInfo.getUnavailableDesc(), null, null).show();
                    PayDotHelper.clickPayModeDisable(mBaseDotBuilder);
                }
            });
            PayDotHelper.respPayModedisable(mBaseDotBuilder);
        } else {
            mPayModeDisableTipTv.setVisibility(GONE);
        }
        final String unavailableErrorMsg = payWayInfo.getUnavailableErrorMsg();
        if (ObjectUtils.isNotEmpty(unavailableErrorMsg)) {
            LayoutInflater factory = LayoutInflater.from(getContext());
            final View view = factory.inflate(R.layout.dialog_msg_view, null);
            TextView textView = (TextView) view.findViewById(R.id.tv_dialog_msg);
            textView.setText(unavailableErrorMsg);

            DialogUtils.getInstance();
            CommonDialog builder = DialogUtils.createDialog(getContext(), "", "", view, "",   "").setConfirmListener(new DialogClickListener() {
                @Override
                public void onClick() {
                    // The order list on its second tab (to pay).
                    RouterInitializer.createRouter(getContext()).target(OrderListActivity.class).putExtra("start_tab", 1).start();
                    close();
                }
            });
            builder.setCancelable(false);
            builder.show();
            PayDotHelper.respNoPayMode(unavailableErrorMsg, mBaseDotBuilder);
            // Resetting the flag makes the next load's pageFlowDot record the pay-way layer again;
            // this load's dot has already been sent.
            setJumpFail(false);
        }
    }

    /**
     * 创建支付方式view
     */
    private void buildPayWayList(PayWayInfo payWayInfo) {

        // Marks as checked each entry that matches the server default and is available (available
        // == 1): entries without a card match on value, and entries with a card match on quick-pay
        // id only if the default also has a card. Example: two available entries without cards,
        // values 1 and 2, with a default of value 2, check the second entry, so selectPostion is
        // 1.
        PayWayMapEntity payWay = payWayInfo.getDefaultPayWay();

        mPayWayList.clear();
        mPayWayList = payWayInfo.getPayWayList();

        // Without a default nothing is checked, the list is built with position -1 and isPaySelect
        // keeps its earlier value.
        if (ObjectUtils.isEmpty(payWay)) {
            bulidPayWayView(-1);
        } else {
            int position = 0;
            int selectPostion = 0;
            for (PayWayMapEntity payWayMapEntity : mPayWayList) {
                // 当支付方式一致itemview选中
                boolean isSelect = false;
                if (payWayMapEntity.getCard() == null) {
                    if (payWayMapEntity.getValue() == payWay.getValue() && payWayMapEntity.getAvailable() == 1) {
                        isSelect = true;
                    }
                } else if (payWay.getCard() != null){
                    if (payWayMapEntity.getCard().getQuickPayId().equals(payWay.getCard().getQuickPayId()) && payWayMapEntity.getAvailable() == 1) {
                        isSelect = true;
                    }
                }

                // If several entries match, all of them are checked and the last one decides the
                // scroll position.
                if (isSelect) {
                    isPaySelect = true;
                    selectPostion = position;
                }
                payWayMapEntity.setIsCheck(isSelect);
                position ++;
            }
            // 设置默认item, 设置listview, 设置适配器
            setAdapter(payWay.getValue(), payWay, selectPostion);
        }
    }

    /**
     * 绑定剩余支付时间及金额
     */
    private void buildRemianTime(PayWayInfo payWayInfo) {
        // The remaining seconds become whole minutes, then hours and leftover minutes; for example
        // 5400 seconds give 90 minutes, so hour is 1 and minute is 30.
        int second = payWayInfo.getRemainSecond() / 60;
        int minute = second % 60;
        int hour = second / 60;
        String halfOneLine = "";
        // With no leftover minutes, only the hours are written.
        if (minute == 0) {
            halfOneLine = halfOneLine + hour + "小时内完成支付";
        } else if (minute < 10) {
            halfOneLine = halfOneLine + hour + "" + minute + "分钟内完成支付";
        } else {
            halfOneLine = halfOneLine + hour + "" + minute + "分钟内完成支付";
        }

        // This plain line is used only for measuring; the text shown is one of the two HTML lines.
        String oneLine = halfOneLine + "" + mTotalPay;
        String suiteLine = halfOneLine + " 金额<font color='#e31436'><b>" + mTotalPay + "</b></font>元";

        // 文字超出可用宽度时金额换行显示
        int screenWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30);
        // A line that is too wide puts the amount after two line breaks; otherwise the amount
        // stays on the same line.
        if (StringUtils.getTextWidth(mRemainTime, oneLine) > screenWidth) {
            oneLine = halfOneLine + "<br><br>  金额<font color='#e31436'><b>" + mTotalPay + "</b></font>元";
        } else {
            oneLine = suiteLine;
        }

        // Html.fromHtml turns the font and bold tags into styled text.
        mRemainTime.setText(Html.fromHtml(oneLine));
    }

    /**
     * Builds a fresh adapter over mPayWayList on each load, wires its two tracking handlers and
     * rebinds the pay button.
     */
    private void bulidPayWayView(int selectPosition) {
        mAdapter = new PayWayAdapter(mContext, mPayWayList);
        // A user choice enables paying and sends a click dot with the order id, title, status and
        // the adapter's zone.
        mAdapter.payWaySelectListener = new OnPayWaySelectListener() {
            @Override
            public void onPayWaySelected() {
                isPaySelect = true;
                mBaseDotBuilder.clickDot("paywayLayer", new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> map) {
                        super.fillParams(map);
                        map.put("", mOrderId);
                        map.put("origin", getTitle());
                        map.put("status", getJumpState() ? "" : "");
                        map.put("zone", mAdapter.zone);
                    }
                });
            }
        };
        // Other row clicks send the same dot plus a position entry.
        mAdapter.mOnClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                mBaseDotBuilder.clickDot("paywayLayer", new DotParamsCallback() {
                    @Override
                    public void fillParams(Map<String, String> map) {
                        super.fillParams(map);
                        map.put("", mOrderId);
                        map.put("origin", getTitle());
                        map.put("status", getJumpState() ? "" : "");
                        map.put("zone", mAdapter.zone);
                        map.put("position", "");
                    }
                });
            }
        };

        mListView.setAdapter(mAdapter);
        mListView.setSelection(selectPosition);
        initialListener();
    }

    /**
     * The adapter is built first, then given the way and entry that payTheOrder reads.
     */
    private void setAdapter(int payWay, PayWayMapEntity payWayMapEntity, int position) {
        bulidPayWayView(position);
        mAdapter.payWay = payWay;
        mAdapter.payWayEntity = payWayMapEntity;
    }

    public void setPayFailCallBack(PayFailCallBack payFailCallBack) {
        this.payFailCallBack = payFailCallBack;
    }

    /**
     * False only while the title equals the literal prompt text; any other title, such as the
     * retry title, gives true.
     */
    public boolean getJumpState() {
        return !getTitle().equals("请选择支付方式");
    }

    /**
     * True only when the title text equals the retry string that is set after a failed payment.
     */
    public boolean isSencondPay() {
        if (ObjectUtils.isNotEmpty(mPayfailTitleTv) && mPayfailTitleTv.getText().equals(mContext.getString(R.string.pay_fail_try_again))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Never returns null; an absent title view gives an empty string.
     */
    public String getTitle() {
        String title = "";
        if (ObjectUtils.isNotEmpty(mPayfailTitleTv)) {
            title += mPayfailTitleTv.getText();
        }
        return title;
    }

    public void setTitle(String title) {
        mPayfailTitleTv.setText(title);
    }

    /**
     * Makes sure the repay-layer page view is recorded at most once per view.
     */
    private boolean isPageViewDot = false;

    /**
     * 支付流程埋点
     */
    public void pageFlowDot(boolean jumpState, String title, List<PayWayMapEntity> payWayList) {
        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        if (!jumpState) {
            PayDotHelper.trackPayFailView(title, baseDotBuilder, "", "payWayLayer", mOrderId, payWayList);
            setJumpFail(true);
        } else {
            if (!isPageViewDot) {
                isPageViewDot = true;
                baseDotBuilder.flowDotByLayer("payWayLayer", false);
                PayDotHelper.trackPayFailView(title, baseDotBuilder, "", "repayLayer", mOrderId, payWayList);
            }
        }
    }

    /**
     * Sends a click dot under the repay layer after a failed payment and under the pay-way layer
     * otherwise; type goes in as the zone.
     */
    public void payFailDot(String type) {
        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        baseDotBuilder.attributeMap.put("zone", type);
        baseDotBuilder.attributeMap.put("actionType", "");
        baseDotBuilder.clickDot(isSencondPay() ? "repayLayer" : "payWayLayer");

    }

    /**
     * Takes effect only before the first successful load; an empty title falls back to the default
     * prompt string, and the pay-way fetch starts right away. It must run before paying, since it
     * supplies payManager and the order id.
     */
    public void setOrderDate(String orderId, String title, PayManager payManager) {
        if (!isDefault) {
            mOrderId = orderId;

            this.payManager = payManager;

            if (!ObjectUtils.isNotEmpty(title)) {
                title = getContext().getString(R.string.order_pay_chose);
            }
            setTitle(title);

            // 获取支付方式
            getPayWay();
        }
    }

    /**
     * Both the close call and its dot need a callback; without one the close button does nothing.
     */
    private void close() {
        if (payFailCallBack != null) {
            payFailCallBack.close();
            payFailDot("close");
        }
    }

    public boolean isJumpFail() {
        return isJumpFail;
    }

    public void setJumpFail(boolean jumpFail) {
        isJumpFail = jumpFail;
    }

    /**
     * Receives the close request from the close button and from the confirm of the error dialog.
     */
    public interface PayFailCallBack {
        void close();
    }
}
