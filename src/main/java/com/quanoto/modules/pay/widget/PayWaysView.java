/*
 * Loads the ways to pay for one order from the server, shows them in a list with the time left and
 * the amount, and starts the payment for the entry the user picks. A host calls setOrderDate with
 * the order id and a PayManager. That sets the title and calls getPayWay, which checks login and
 * sends the payway request. On success, the callback fills the list, the time line, and the auth
 * and disabled-mode notices, and may submit at once. The pay button goes through
 * payTheOrderPreCheck, which may first ask for confirmation, and then payTheOrder posts the
 * payment request. The flags isDefault, isPaySelect, isJumpFail and isPageViewDot carry state
 * between these callbacks and the TrackReporter calls.
 */
package com.quanoto.modules.pay.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.address.widget.AuthReasonDialog;
import account.AccountService;
import account.ServiceRegistry;
import app.util.DensityUtils;
import com.quanoto.base.util.ObjectUtils;
import com.quanoto.base.util.LogUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.ActivityRouter;
import com.quanoto.modules.brick.component.ActionCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.dialog.DialogCallbacks.DialogClickListener;
import com.quanoto.modules.net.JsonRequest;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.pay.PayDotHelper;
import com.quanoto.modules.pay.PayParams;
import com.quanoto.modules.pay.manager.PayManager;
import com.quanoto.modules.pay.adapter.PayWayAdapter;
import com.quanoto.modules.pay.model.GetPayUrlJson;
import com.quanoto.modules.pay.model.PayWayInfo;
import com.quanoto.modules.pay.model.PayWayMapEntity;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.ClickAction;
import com.quanoto.modules.track.ResponseAction;
import com.quanoto.modules.track.TrackReporter;
import com.quanoto.modules.track.click.ClickTracker;
import com.quanoto.order.activity.OrderListActivity;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each constructor casts its context to Activity, so inflating this view with any other kind of
 * context throws a ClassCastException before initView runs.
 */
@Deprecated
public class PayWaysView extends LinearLayout {
    public static final String TAG = "PayWaysView";
    private TextView mRemainTime;
    private TextView mPayfailTitleTv;
    private TextView mAuthLinkTv;
    private Button mPayButton;
    private ListView mListView;
    /**
     * Rebuilt by bulidPayWayView on each successful load and null before the first one.
     */
    private PayWayAdapter mAdapter;
    /**
     * Starts as an empty list in initView and is then replaced by the list from each server
     * response.
     */
    private List<PayWayMapEntity> mPayWayList;
    private Activity mContext;
    private LoadingView mLoadingView;
    private String mOrderId;
    /**
     * Amount text from the last successful response, shown in the remaining-time line.
     */
    private String mTotalPay;
    private RelativeLayout allItemRl;
    private TextView mPayModeDisableTipTv;

    /**
     * 是否已经确定了默认的数据
     */
    private boolean isDefault = false;
    /**
     * Becomes true when the server default matches an available entry or the user checks an entry,
     * and nothing in this class sets it back to false. While it is false, the pay button and auto
     * submit only show a warning.
     */
    private boolean isPaySelect = false;
    /**
     * May stay null, and then close() neither notifies anyone nor tracks the close.
     */
    private PayFailCallback payFailCallBack;

    /**
     * Set by setOrderDate and read by getAllPayWay for depositStatus. If getPayWay runs before
     * setOrderDate, the resulting NullPointerException is caught and printed in getPayWay, and no
     * request is sent.
     */
    private PayManager payManager;

    /**
     * 是否是跳转到了支付失败页面
     */
    private boolean isJumpFail = false;
    /**
     * 是否是加载支付失败页面
     */
    private boolean isPageViewDot = false;

    /**
     * 页面从哪儿执行的获取支付方式 0：正常流程
     */
    public int requestSource = 0;

    static {
        // Runs once when the class is loaded and passes a fixed id to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1066844868);
    }

    public PayWaysView(Context context) {
        super(context);
        this.mContext = (Activity) context;
        initView();
    }

    public PayWaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = (Activity) context;
        initView();
    }

    public PayWaysView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = (Activity) context;
        initView();
    }

    public void setPayFailCallBack(PayFailCallback payFailCallBack) {
        this.payFailCallBack = payFailCallBack;
    }

    public void setJumpFail(boolean jumpFail) {
        isJumpFail = jumpFail;
    }

    public boolean isJumpFail() {
        return isJumpFail;
    }

    /**
     * Inflates the layout with this view as the attached root, then looks up the child views.
     * Attaching to the root means the returned layout is this view itself, so the lookups search
     * its children.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.arr, this);
        mLoadingView = (LoadingView) layout.findViewById(R.id.xj);
        mRemainTime = (TextView) layout.findViewById(R.id.eta);
        mPayfailTitleTv = (TextView) layout.findViewById(R.id.et_);
        mAuthLinkTv = (TextView) layout.findViewById(R.id.etd);
        mPayButton = (Button) layout.findViewById(R.id.ete);
        mListView = (ListView) layout.findViewById(R.id.etc);
        allItemRl = (RelativeLayout) layout.findViewById(R.id.et8);
        mPayModeDisableTipTv = (TextView) layout.findViewById(R.id.etb);
        // After a network failure, the retry runs the whole request again with the current order
        // id and requestSource.
        mLoadingView.setOnNetWrongRefreshListener(() -> getPayWay());
        layout.findViewById(R.id.aeg).setOnClickListener(new View.OnClickListener() {
            @AutoDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                onCloseClicked(v);
            }
        });
        // The list starts empty so that buildPayWayList can call clear() on the first load.
        mPayWayList = new ArrayList<>();
    }

    /**
     * 关闭当前页面
     */
    void onCloseClicked(View view) {
        close();
    }

    /**
     * 关闭当前页面
     */
    private void close() {
        // Only notifies and tracks when a callback has been set.
        if (payFailCallBack != null) {
            payFailCallBack.close();
            payFailDot("close");
        }
    }

    public void payFailDot(String zone) {
        // The page name depends on isSencondPay, so after a failed payment has set the failure
        // title, close clicks are tracked as repayLayer.
        ClickAction action = new ClickAction().startBuild().buildZone(zone).buildCurrentPage(isSencondPay() ? "repayLayer" : "payWayLayer").commit();
        TrackReporter.report(getContext(), action);
    }

    /**
     * 获取支付方式列表，模块对外暴露方法；
     */
    public void getPayWay() {
        // Any exception, including one from ServiceRegistry or from building the request, is only
        // printed, so the caller never learns that loading did not start.
        try {
            AccountService accountService = ServiceRegistry.get(AccountService.class);
            if (accountService.isLogin()) {
                getAllPayWay();
            } else {
                ToastUtils.show("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only acts until the first successful load sets isDefault. After that, every call is ignored,
     * even one with a different order id. An empty title falls back to the string resource.
     */
    public void setOrderDate(String orderId, String title, PayManager manager) {
        if (!isDefault) {
            mOrderId = orderId;
            payManager = manager;
            if (!ObjectUtils.isNotEmpty(title)) {
                title = getContext().getString(R.string.a8f);
            }
            setTitle(title);
            getPayWay();
        }
    }

    /**
     * Sends a GET request whose parser and listener come from PayManager. The listener passes
     * results through the wrapped callback into onSuccess or onFail below.
     */
    private void getAllPayWay() {
        ActionCallbacks.ApiCallback callback = new ActionCallbacks.ApiCallback<PayWayInfo>() {
            @Override
            public void onSuccess(PayWayInfo data) {
                if (data != null) {
                    mTotalPay = data.getPayAmount();
                    buildPayWayList(data);
                    // pageFlowDot runs next and reads the title shown before the server title
                    // replaces it, so the tracked reason is the caller's title.
                    buildRemianTime(data);
                    // pageflow埋点
                    pageFlowDot(isJumpFail, getTitle(), data.getPayWayList());
                    // The server title is applied only on the first successful load, because
                    // isDefault is set to true just below.
                    if (ObjectUtils.isNotEmpty(data.getPayTitle()) && !isDefault) {
                        setTitle(data.getPayTitle());
                    }
                    // bindModeDisableData runs after pageFlowDot, so its setJumpFail(false) undoes
                    // the true that pageFlowDot may have just set.
                    bindModeDisableData(data);
                    // From here on, setOrderDate ignores further calls.
                    isDefault = true;
                    mLoadingView.setVisibility(GONE);
                    allItemRl.setVisibility(VISIBLE);
                    // 开放专卖认证原因数据
                    bindAuthData(data);

                    // An autoSubmit of 1 makes the load behave like a press of the pay button: it
                    // shows a warning if nothing is selected, and otherwise pre-checks and pays.
                    if (data.autoSubmit == 1) {
                        if (!isPaySelect) {
                            ToastUtils.showWarning(mContext.getString(R.string.b7g));
                        } else {
                            payTheOrderPreCheck();
                        }
                    }

                    // Reset only on success. After a failure, the retry sends whatever
                    // requestSource value was set before.
                    requestSource = 0;
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Hides the list and shows the loading view's network-error state, whose refresh
                // calls getPayWay again. A toast appears only for negative error codes.
                mLoadingView.noNetworkShow();
                allItemRl.setVisibility(GONE);
                if (errorCode < 0) {
                    ToastUtils.show(errorMsg);
                }
            }
        };
        ActionCallbacks.WrappedCallback wrappedCallback = new ActionCallbacks.WrappedCallback<>(callback, null);

        QuanotoRequestEngine netRequest = new QuanotoRequestEngine();
        RequestBuilder builder = new RequestBuilder<>();
        Map<String, String> params = new HashMap<>();
        // The order id comes from setOrderDate. The payType and errCode values are read from
        // static fields of PayParams at the moment of the request.
        params.put("gorderId", mOrderId);
        params.put("depositStatus", String.valueOf(payManager.depositStatus));
        params.put("payType", PayParams.seType);
        params.put("errCode", PayParams.errCode);
        params.put("requestSource", String.valueOf(requestSource));
        builder.setParams(params);
        builder.setPath("/api/user/order/payway?V430");
        builder.setHost(PayManager.getHost("/api/user/order/payway?V430"));
        builder.setParser(new PayManager.PayWayParser(payManager));
        builder.setListener(new PayManager.PayWayListener(payManager, wrappedCallback));
        netRequest.get(builder);
    }

    public String getTitle() {
        return ObjectUtils.isNotEmpty(mPayfailTitleTv) ? "" + mPayfailTitleTv.getText() : "";
    }

    /**
     * Each response replaces the click listener, so a tap opens the link of the latest response.
     */
    private void bindAuthData(final PayWayInfo data) {
        if (data != null) {
            final String extraNote = data.getExtraNote();
            if (ObjectUtils.isNotEmpty(extraNote)) {
                mAuthLinkTv.setVisibility(VISIBLE);
                mAuthLinkTv.setText(extraNote);
                mAuthLinkTv.setOnClickListener(new View.OnClickListener() {
                    @AutoDataInstrumented
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        onAuthLinkClicked(data, v);
                    }
                });
            } else {
                mAuthLinkTv.setVisibility(GONE);
            }
        }
    }

    /**
     * 点击认证跳转
     */
    void onAuthLinkClicked(PayWayInfo data, View view) {
        ActivityRouter.with(getContext()).url(data.getExtraLink()).start();
    }

    /**
     * 填充支付方式禁用信息数据
     */
    private void bindModeDisableData(final PayWayInfo data) {
        // The tip appears only when the response has an unavailable title. Showing it is tracked
        // once per load, and each tap opens a dialog with the description and is tracked again.
        if (ObjectUtils.isNotEmpty(data.getUnavailableTitle())) {
            mPayModeDisableTipTv.setVisibility(VISIBLE);
            mPayModeDisableTipTv.setText(data.getUnavailableTitle());
            mPayModeDisableTipTv.setOnClickListener(new View.OnClickListener() {
                @AutoDataInstrumented
                @Override
                public void onClick(View v) {
                    ClickTracker.trackClick(v);
                    AuthReasonDialog dialog = new AuthReasonDialog(getContext());
                    dialog.setDesc(data.getUnavailableDesc())
                            .setContent(new SpannableString(""))
                            .show();
                    DialogUtils.show(dialog);
                    ClickAction action = new ClickAction().startBuild().buildPosition("").buildCurrentPage("paywayLayer").commit();
                    TrackReporter.report(getContext(), action);
                }
            });
            ClickAction action = new ClickAction().startBuild().buildCurrentPage("paywayLayer").buildPosition("").commit();
            TrackReporter.report(getContext(), action);
        } else {
            mPayModeDisableTipTv.setVisibility(GONE);
        }

        // A non-empty error message opens a dialog that cannot be cancelled. Its only button opens
        // OrderListActivity with start_tab set to 1 and then calls close().
        final String unavilableErrorMsg = data.getUnavailableErrorMsg();
        if (ObjectUtils.isNotEmpty(unavilableErrorMsg)) {
            View showDialog = LayoutInflater.from(getContext()).inflate(R.layout.a3j, null);
            TextView tipTextView = (TextView) showDialog.findViewById(R.id.crj);
            tipTextView.setText(unavilableErrorMsg);
            DialogUtils.reset().create(getContext(), "", "", showDialog, "", "")
                    .setPositiveListener((DialogClickListener) () -> {
                ActivityRouter.with(getContext())
                        .activity(OrderListActivity.class)
                        .extra("start_tab", 1).start();
                close();
            }).setCancelable(false).show();
            TrackReporter.report(getContext(),
                    new ResponseAction().startBuild().buildCurrentPage("paywayLayer").buildStatus("暂无可用支付方式").buildContent(unavilableErrorMsg).commit());
            // Resets the flag that pageFlowDot set earlier in the same onSuccess. The next load
            // therefore tracks the first-view branch again, not the repayLayer branch.
            setJumpFail(false);
        }
    }

    /**
     * Marks the entry that matches the server default as checked. An entry without a card matches
     * on value, and an entry with a card matches on quickPayId, and only when the default also has
     * a card. In both cases the entry must have available == 1. Example: for values [1, 2
     * unavailable, 2 available] and a default of 2, only index 2 is checked, isCheck becomes 2,
     * and isPaySelect becomes true. With no match, isCheck stays 0 and isPaySelect is left as it
     * was.
     */
    private void buildPayWayList(PayWayInfo whole) {
        int isCheck = 0;
        PayWayMapEntity defaultPayWay;
        defaultPayWay = whole.getDefaultPayWay();
        // Empties the previous list object, which the previous adapter still holds, before the
        // field points to the new list from the server.
        mPayWayList.clear();
        mPayWayList = whole.getPayWayList();
        // 判断默认支付方式
        if (ObjectUtils.isEmpty(defaultPayWay)) {
            // Without a default, the adapter is built with position -1 and no selected value, name
            // or entity is set on it.
            bulidPayWayView(-1);
        } else {
            PayWayMapEntity entity;
            for (int i = 0; i < mPayWayList.size(); i++) {
                // 默认支付方式
                entity = mPayWayList.get(i);
                boolean isEquals = false;
                if (entity.getCard() == null) {
                    if (entity.getValue() == defaultPayWay.getValue() && entity.getAvailable() == 1) {
                        isEquals = true;
                    } else {
                        isEquals = false;
                    }
                } else {
                    if (defaultPayWay.getCard() != null) {
                        if (entity.getCard().getQuickPayId().equals(defaultPayWay.getCard().getQuickPayId()) && entity.getAvailable() == 1)
                            isEquals = true;
                        else
                            isEquals = false;
                    } else {
                        isEquals = false;
                    }
                }
                if (isEquals) {
                    isCheck = i;
                    isPaySelect = true;
                }
                // Every entry's check flag is rewritten here, so only matching entries stay
                // checked.
                entity.setIsCheck(isEquals);
            }
            setAdapter(defaultPayWay.getValue(), defaultPayWay, isCheck);
        }
        trackCreditResponse();
    }

    /**
     * 支付金额信息构造
     */
    private void buildRemianTime(PayWayInfo data) {
        // getRemainSecond is divided by 60, so this local holds whole minutes, not seconds.
        // Example: 5400 gives 90, so minute is 30 and hour is 1. 7200 gives 120, so minute is 0
        // and only the hour text is used.
        int remainSecond = data.getRemainSecond() / 60;
        int minute = remainSecond % 60;
        int hour = remainSecond / 60;

        String time;
        if (minute == 0) {
            time = "" + hour + "小时内完成支付";
        } else if (minute < 10) {
            // This branch and the next one build the same string.
            time = "" + hour + "" + minute + "分钟内完成支付";
        } else {
            time = "" + hour + "" + minute + "分钟内完成支付";
        }

        // oneLine is used only to measure the text width. If it is wider than the screen minus
        // 30dp, the amount moves below the time after two line breaks. Otherwise the time and the
        // amount share one line.
        String oneLine = time + "" + mTotalPay;
        String twoLine = time + " 金额<font color='#e31436'><b>" + mTotalPay + "</b></font>元";
        int realWidth = StringUtils.measureWidth(mRemainTime, oneLine);

        int maxWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(30);
        String text = realWidth > maxWidth ? time + "<br><br>  金额<font color='#e31436'><b>" + mTotalPay + "</b></font>元" : twoLine;
        mRemainTime.setText(Html.fromHtml(text));
    }

    /**
     * Builds a fresh adapter and scrolls to position, then stores the selected value, name and
     * entity on the adapter. payTheOrder later reads these fields.
     */
    private void setAdapter(int selectedPay, PayWayMapEntity defaultPayWay, int position) {
        bulidPayWayView(position);
        mAdapter.mPayWay = selectedPay;
        if (defaultPayWay != null) {
            mAdapter.payWayName = defaultPayWay.getName();
        }
        mAdapter.selectedPayWay = defaultPayWay;
    }

    /**
     * Creates a new adapter for every load and then calls initialListener. Until the first
     * successful load, the pay button has no listener, and pressing it does nothing.
     */
    private void bulidPayWayView(int position) {
        mAdapter = new PayWayAdapter(mContext, mPayWayList);
        // Checking any entry allows payment to go ahead, reports the click, and reports the credit
        // click if the entry qualifies.
        mAdapter.onCheckListener = o -> {
            isPaySelect = true;
            ClickAction action = new ClickAction().startBuild().buildID(mOrderId).buildOrigin(getTitle())
                    .buildStatus(getJumpState() ? "" : "")
                    .buildZone(mAdapter.getZone())
                    .buildCurrentPage("paywayLayer")
                    .commit();
            TrackReporter.report(getContext(), action);
            trackCreditClick(o);
        };
        mAdapter.mOnClickListener = new OnClickListener() {
            @AutoDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                onPayWayContainerClicked(v);
            }
        };
        mListView.setAdapter(mAdapter);
        mListView.setSelection(position);
        initialListener();
    }

    void onPayWayContainerClicked(View view) {
        ClickAction action = new ClickAction().startBuild().buildID(mOrderId).buildOrigin(getTitle())
                .buildStatus(getJumpState() ? "" : "")
                .buildZone(mAdapter.getZone())
                .buildCurrentPage("paywayLayer")
                .buildPosition("")
                .commit();
        TrackReporter.report(getContext(), action);
    }

    // 获取支付方式区域是否是跳转状态
    public boolean getJumpState() {
        // True for every title other than that exact literal, including server titles and the
        // failure title.
        return !getTitle().equals("请选择支付方式");
    }

    /**
     * Attached after each load and again after each payment callback, because payTheOrder removes
     * it while a request is running.
     */
    private void initialListener() {
        mPayButton.setOnClickListener(new View.OnClickListener() {
            @AutoDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                if (!isPaySelect) {
                    ToastUtils.showWarning(mContext.getString(R.string.b7g));
                } else {
                    payTheOrderPreCheck();
                }
            }
        });
    }

    /**
     * 发起支付
     *
     * @param extraType 0：无二次弹窗； 1：有二次弹窗
     */
    private void payTheOrder(int extraType) {
        // Removing the listener stops a second submit until the payment callback attaches it
        // again.
        mPayButton.setOnClickListener(null);
        // The pay value comes from the adapter's mPayWay field, set in setAdapter, and the entity
        // comes from the adapter's current selection.
        int payWay = mAdapter.mPayWay;
        PayWayMapEntity selectedEntity = mAdapter.getSelectedEntity();
        ActionCallbacks.ApiCallback<String> callback = new ActionCallbacks.ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                initialListener();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                initialListener();
                // Sets the failure title that isSencondPay compares against, so later tracking
                // reports repayLayer.
                setTitle(mContext.getString(R.string.a9x));
            }
        };
        // The order id and pay value are also stored on the PayManager, which is shared with
        // PaymentCallback.
        payManager.mPayWay = payWay;
        JsonRequest jsonRequest = new JsonRequest();
        GetPayUrlJson json = new GetPayUrlJson();
        json.extraType = extraType;
        json.setDepositStatus(payManager.depositStatus);
        if (selectedEntity != null) {
            // androidPayWay is sent only when the adapter has a selected entity.
            json.androidPayWay = selectedEntity.payType;
        }
        json.setGorderId(mOrderId);
        json.setPayWay(payWay);
        jsonRequest.post(PayManager.getHost("/api/user/order/payment?V430"), "/api/user/order/payment?V430", json,
                "/api/user/order/payment?V430", new PayManager.PaymentCallback(payManager, callback, mOrderId, payWay));
        payManager.mOrderId = mOrderId;
        if (mAdapter != null) {
            ClickAction clickAction=new ClickAction().startBuild().buildActionType("选择支付方式").buildID(mOrderId).buildPosition(mAdapter.getZone()).buildCurrentPage("paywayLayer").buildZone("").commit();
            TrackReporter.report(getContext(),clickAction);
        }
    }

    /**
     * 支付前检查是否需要二次弹窗
     */
    private void payTheOrderPreCheck() {
        // The confirmation dialog appears only when there is a selected entity with both an alert
        // title and alert info. Its positive button pays with extraType 1. Without those fields,
        // the order is paid at once with extraType 0.
        PayWayMapEntity selectedEntity = mAdapter.getSelectedEntity();
        if (ObjectUtils.isNotEmpty(selectedEntity) && ObjectUtils.isNotEmpty(selectedEntity.getPopUpAlertTitle()) && ObjectUtils.isNotEmpty(selectedEntity.getPopUpAlertInfo())) {
            DialogUtils.reset().create((Context) mContext, (CharSequence) selectedEntity.getPopUpAlertTitle(), (CharSequence) Html.fromHtml(selectedEntity.getPopUpAlertInfo()), mContext.getString(R.string.a_n), String.format("", "", selectedEntity.getName()))
                    .setPositiveListener((DialogClickListener) () -> payTheOrder(1)).show();
        } else {
            payTheOrder(0);
        }
    }

    public boolean isSencondPay() {
        // True only while the title text equals the failure string that payTheOrder sets after a
        // failed payment.
        return ObjectUtils.isNotEmpty(mPayfailTitleTv) && mPayfailTitleTv.getText().equals(mContext.getString(R.string.a9x));
    }

    public void setTitle(String title) {
        mPayfailTitleTv.setText(title);
    }

    /**
     * pageFlow埋点
     */
    public void pageFlowDot(boolean isJump, String reason, List<PayWayMapEntity> payWayList) {
        // The first call on a view, when isJump is false, tracks payWayLayer and sets isJumpFail
        // to true. Later calls with isJump true track repayLayer at most once per view, guarded by
        // isPageViewDot.
        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        if (!isJump) {
            PayDotHelper.trackPayFailView(reason, baseDotBuilder, "", "payWayLayer", mOrderId, payWayList);
            setJumpFail(true);
        } else {
            if (!isPageViewDot) {
                isPageViewDot = true;
                baseDotBuilder.flowDotByLayer("payWayLayer", false);
                PayDotHelper.trackPayFailView(reason, baseDotBuilder, "", "repayLayer", mOrderId, payWayList);
            }
        }
    }

    /**
     * 支付回响埋点
     */
    private void trackCreditResponse() {
        // Reports only the first list entry whose value is 61. Any throwable is logged and not
        // rethrown, so tracking cannot break the load.
        try {
            if (ObjectUtils.isNotEmpty(mPayWayList)) {
                for (PayWayMapEntity bean : mPayWayList) {
                    if (bean != null && bean.getValue() == 61) {
                        ResponseAction responseAction = new ResponseAction().startBuild()
                                .buildCurrentPage("paywayLayer")
                                .buildActionType("")
                                .buildID(mOrderId)
                                .buildStatus(String.valueOf(bean.getStatus()))
                                .buildContent(bean.getStatusDesc())
                                .commit();
                        TrackReporter.report(getContext(), responseAction);
                        break;
                    }
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
        }
    }

    /**
     * 支付点击埋点
     */
    private void trackCreditClick(Object item) {
        // Reports the clicked item only when it is a PayWayMapEntity with value 61. The inner
        // check repeats the outer one.
        try {
            if (item instanceof PayWayMapEntity) {
                if (((PayWayMapEntity) item).getValue() == 61) {
                    PayWayMapEntity bean = (PayWayMapEntity) item;
                    if (bean.getValue() == 61) {
                        ClickAction clickAction = new ClickAction().startBuild()
                                .buildCurrentPage("payWayLayer")
                                .buildActionType("")
                                .buildID(mOrderId)
                                .buildStatus(String.valueOf(bean.getStatus()))
                                .buildContent(bean.getStatusDesc())
                                .commit();
                        TrackReporter.report(getContext(), clickAction);
                    }
                }
            }
        } catch (Throwable throwable) {
            LogUtils.e(TAG, throwable);
        }
    }

    /**
     * Implemented by the host to close the container. close() calls it from the close button and
     * from the dialog shown when no payment way is available.
     */
    public interface PayFailCallback {
        void close();
    }

}
