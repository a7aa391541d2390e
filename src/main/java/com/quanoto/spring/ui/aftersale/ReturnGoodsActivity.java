/*
 * Shows the after-sale progress of one order item, passed in the launching intent as
 * "cart_goods_item", and lets the user act on it. loadRefundStatus requests the refund status and
 * delivers the result to callback. On success, callback fills the step indicator, a flow list of
 * status lines with a live countdown row, the returned item and gifts, the reason, amount,
 * description and message logs, and sets the single action button according to the apply status.
 * The action button, the logistics company picker and the scanner start other screens with request
 * codes 100 to 400, and onActivityResult either fills an input or reloads. refundDetail is shared
 * state set only by callback; updateCountdown reschedules itself through handler each second, and
 * onDestroy clears every pending task.
 */
package com.quanoto.spring.ui.aftersale;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.framework.ui.LoadingView;
import com.quanoto.framework.ui.TitleBar;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.helper.RefundApi;
import com.quanoto.spring.helper.ResponseCallbacks.ResultCallback;
import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.model.order.OrderItemList;
import com.quanoto.spring.model.refund.RefundDetail;
import com.quanoto.spring.model.refund.RefundGift;
import com.quanoto.spring.model.refund.RefundInfo;
import com.quanoto.spring.model.refund.RefundLog;
import com.quanoto.spring.model.refund.RefundOrderInfo;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.aftersale.model.RefundOrderItem;
import com.quanoto.aftersale.model.RefundStatus;
import com.quanoto.spring.ui.qrcode.QrCodeActivity;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnGoodsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Step indicator, set to the server's schedule index; hidden together with refundFillView when
     * that index is zero or negative.
     */
    private RefundStateView stateView;

    private View refundFillView;

    private GiftGridView giftGrid;

    private View giftSection;

    private EditText codeInput;

    private EditText companyInput;

    private LinearLayout productContainer;

    private TextView moneyText;

    private TextView reasonText;

    private TextView introduceText;

    private TextView discussToggle;

    private LinearLayout discussContainer;

    private LoadingView loadingView;

    private View discussDetailView;

    private TextView updateButton;

    private LinearLayout stateContainer;

    private TextView countdownText;

    private ScrollView scrollView;

    /**
     * Last status response. It stays null until the first success, and becomes null again if a
     * later response carries no data, which is why onClick checks it before use.
     */
    private RefundDetail refundDetail;

    /**
     * Reread from the intent on every load; its status fields are updated and posted on the event
     * bus after an after-sale change or a logistics submission.
     */
    OrderItemList orderItem;

    private LayoutInflater inflater;

    /**
     * Runs the one-second countdown ticks and the deferred scroll from the message toggle;
     * onDestroy removes everything queued on it.
     */
    private Handler handler = new Handler();

    /**
     * A single shared instance, so that updateCountdown can cancel any tick already queued before
     * it posts a new one.
     */
    private final Runnable countdownTask = new Runnable() {
        public void run() {
            updateCountdown();
        }
    };

    /**
     * Recreated as the last row of stateContainer on each successful load, and hidden until
     * updateCountdown finds a countdown text for the current status.
     */
    private View countdownView;

    /**
     * Id of the logistics company picked in SelectLogisticsActivity. It falls back to 0 when the
     * result has no id extra, and is sent with the logistics submission.
     */
    private long companyId;

    /**
     * Replaces the URLSpans in the HTML status lines, so that a tapped link opens through
     * ActivityUtils.openUrl instead of URLSpan's default handling; an empty URL does nothing.
     */
    private final class LinkSpan extends ClickableSpan {
        private String url;

        LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public final void onClick(View widget) {
            if (StringUtils.isNotEmpty(url)) {
                ActivityUtils.openUrl(ReturnGoodsActivity.this, url, -1, false);
            }

        }

    }

    /**
     * Receives the parsed refund status. On success it rebuilds every status-dependent part of the
     * page; on failure it either closes the page through a dialog or offers a retry.
     */
    private ResultCallback callback = new ResultCallback() {
        @Override
        public void onSuccess(Object data) {
            RefundDetail temp = (RefundDetail) data;
            loadingView.setVisibility(View.GONE);
            refundDetail = temp;
            // For a null response only the loading view is hidden; every other view keeps what it
            // showed before.
            if (refundDetail == null) {
                return;
            }
            RefundInfo info = refundDetail.getRefundInfo();
            if (refundDetail.getScheduleIndex() > 0) {
                stateView.setState(refundDetail.getScheduleIndex());
            } else {
                stateView.setVisibility(View.GONE);
                refundFillView.setVisibility(View.GONE);
            }
            // Without refund info, only the step indicator is updated. The flow list, button, item
            // and logs are left as they were.
            if (info == null) {
                return;
            }
            List<String> status = refundDetail.getInfoList();
            // Cleared first so a reload replaces the flow rows instead of appending duplicates.
            stateContainer.removeAllViews();
            if (StringUtils.isNotEmpty(refundDetail.getHeadLine())) {
                View outerV = inflater.inflate(R.layout.after_sale_flow_item, null);
                TextView contentV = (TextView) outerV.findViewById(R.id.flow_item_text);
                ImageView markV = (ImageView) outerV.findViewById(R.id.flow_item_image);
                contentV.setText(refundDetail.getHeadLine());
                contentV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) 13);
                contentV.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                stateContainer.addView(outerV);
                int newRsc = R.drawable.aftersale_process;
                // The headline icon follows the apply status: 3 gives the deny icon, 6 or 10 the
                // complete icon, 8 or 9 the close icon, and any other value keeps the in-process
                // icon.
                switch (refundDetail.getRefundInfo().getApplyStatus()) {
                    case 3:
                        newRsc = R.drawable.aftersale_deny;
                        break;
                    case 6:
                    case 10:
                        newRsc = R.drawable.aftersale_complete;
                        break;
                    case 8:
                    case 9:
                        newRsc = R.drawable.aftersale_close;
                        break;
                }
                markV.setImageResource(newRsc);
            }
            // Each info line is parsed as HTML, so status text can carry formatting and links.
            for (int i = 0; i < status.size(); i++) {
                View v = inflater.inflate(R.layout.after_sale_flow_item, null);
                TextView txtV = (TextView) v.findViewById(R.id.flow_item_text);
                txtV.setText(Html.fromHtml(status.get(i)));
                txtV.setMovementMethod(LinkMovementMethod.getInstance());
                CharSequence htmlContent = txtV.getText();
                // Only Spannable text has its links rewritten; otherwise the parsed HTML is shown
                // as it was set.
                if (htmlContent != null && htmlContent instanceof Spannable) {
                    int end = htmlContent.length();
                    Spannable spannable = (Spannable) txtV.getText();
                    URLSpan[] urls = spannable.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(htmlContent);
                    if (urls != null && urls.length > 0) {
                        // clearSpans removes every span, formatting included. A line that has
                        // links ends up with only the LinkSpans, while a line without links keeps
                        // its HTML styling.
                        style.clearSpans();
                        for (URLSpan urlSpan : urls) {
                            LinkSpan link = new LinkSpan(urlSpan.getURL());
                            // Start and end offsets come from the original spannable, and they
                            // still match because style was built from the same text.
                            style.setSpan(link, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                    txtV.setText(style);
                }
                txtV.setClickable(true);
                stateContainer.addView(v);
            }
            countdownView = inflater.inflate(R.layout.after_sale_flow_item, null);
            countdownText = (TextView) countdownView.findViewById(R.id.flow_item_text);
            countdownView.setVisibility(View.GONE);
            stateContainer.addView(countdownView);
            // First tick, run now so the countdown row is shown or hidden before the rest of the
            // page is filled.
            updateCountdown();
            View buttonContainer = findViewById(R.id.return_goods_button_container);
            // The button container starts hidden and is shown only for apply status 1, 3, 4 or 5.
            // Status 4 also reveals the logistics input area and relabels the button. Status 5
            // relabels it for updating logistics and falls only into the empty default.
            buttonContainer.setVisibility(View.GONE);
            // 根据售后状态设置按钮样式
            switch (refundDetail.getRefundInfo().getApplyStatus()) {
                case 1:
                    updateButton.setBackgroundResource(R.drawable.round_corner_grey_border);
                    updateButton.setTextColor(getResources().getColor(R.color.text_color_gray_2));
                    buttonContainer.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    updateButton.setBackgroundResource(R.drawable.login_bt_bg);
                    updateButton.setTextColor(getResources().getColor(R.color.white));
                    buttonContainer.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    updateButton.setBackgroundResource(R.drawable.login_bt_bg);
                    updateButton.setTextColor(getResources().getColor(R.color.white));
                    buttonContainer.setVisibility(View.VISIBLE);
                    findViewById(R.id.return_goods_fill_logistic).setVisibility(View.VISIBLE);
                    updateButton.setText(getString(R.string.fill_refund_logistics));
                    break;
                case 5:
                    updateButton.setBackgroundResource(R.drawable.round_corner_grey_border);
                    updateButton.setTextColor(getResources().getColor(R.color.text_color_gray_2));
                    buttonContainer.setVisibility(View.VISIBLE);
                    updateButton.setText(getString(R.string.update_refund_logistics));
                default:
                    break;
            }

            // 初始化退货商品
            bindRefundInfo(info);

            // 退货原因
            reasonText.setText(info.getRefundReason());

            // 退款金额
            DecimalFormat df = new DecimalFormat("#0.00");
            // The "#0.00" pattern always gives two decimals and no grouping: 0.5 becomes "0.50"
            // and 1234.5 becomes "1234.50", shown with the yuan suffix.
            String money = df.format(info.getRefundAmount());
            moneyText.setText(money + "元");
            // 退货说明
            if (StringUtils.isNotEmpty(info.getRefundDescription())) {
                introduceText.setText(info.getRefundDescription());
            } else {
                introduceText.setText("");
            }

            // 商品留言
            List<RefundLog> logs = refundDetail.getRefundLogList();
            // Log rows are cleared only when new logs exist, so a null or empty list leaves any
            // rows from an earlier load in place.
            if (logs != null && logs.size() > 0) {
                int number = logs.size();
                discussContainer.removeAllViews();
                for (int i = 0; i < number; i++) {
                    RefundLogView logView = new RefundLogView(ReturnGoodsActivity.this);
                    logView.setData(logs.get(i));
                    discussContainer.addView(logView);
                }
            }
        }

        @Override
        public void onFailure(int code, String desc) {
            // Codes between -90000 and 0, both exclusive, are treated as errors reported by the
            // server. For example, -1 shows desc in a dialog that cannot be cancelled and whose
            // confirm button closes the page, and only while the activity is alive. Any other
            // code, such as 0, 500 or -90001, shows the network toast and a retry on the loading
            // view.
            if (code < 0 && code > -90000) {
                if (ActivityUtils.isActivityAlive(ReturnGoodsActivity.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ReturnGoodsActivity.this);
                    builder.setMessage(desc);
                    builder.setPositiveButton(getString(R.string.del_order_sure),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    builder.setCancelable(false);
                    builder.create().show();
                }
            } else {
                ToastUtils.show(getString(R.string.no_network_toast));
                loadingView.showLoading();
                // The retry listener repeats the whole status request through loadRefundStatus.
                loadingView.setOnNetWrongRefreshListener(new LoadingView.OnNetWrongRefreshListener() {
                    @Override
                    public void onRetry() {
                        loadRefundStatus();
                    }
                });
            }
        }
    };

    /**
     * Rebuilds the single returned-item row from the normal refund item, then the gift section and
     * the warning line. Each of these depends only on refundInfo.
     */
    private void bindRefundInfo(RefundInfo refundInfo) {
        productContainer.removeAllViews();
        RefundItemView iV = new RefundItemView(this);
        RefundOrderInfo orderInfo = null;
        RefundOrderItem refundOrderItem = refundInfo.getNormalRefundOrderItem();
        // Copies the item's fields into a RefundOrderInfo for RefundItemView. When there is no
        // normal item, orderInfo stays null and is passed as null.
        if (refundOrderItem != null) {
            orderInfo = new RefundOrderInfo();
            orderInfo.setBuyCount(refundOrderItem.getBuyCount());
            orderInfo.setOrderItemId(refundOrderItem.getOrderItemId());
            orderInfo.setRefundAmount(refundOrderItem.getRefundAmount());
            orderInfo.setUnitPrice(refundOrderItem.getUnitPrice());
            orderInfo.setImageUrl(refundOrderItem.getImageUrl());
            orderInfo.setApplyCount(refundOrderItem.getApplyCount());
            orderInfo.setSkuPropertyValue(refundOrderItem.getSkuPropertyValue());
            orderInfo.setGoodsId(refundOrderItem.getGorderId());
            orderInfo.setApplyId(refundOrderItem.getApplyId());
            orderInfo.setItemPayAmount(refundOrderItem.getItemPayAmount());
            orderInfo.setGoodsTypeStr(refundOrderItem.getGoodsTypeStr());
            orderInfo.setProductName(refundOrderItem.getProductName());
        }
        iV.bind(orderInfo, true);
        // Only one item row is added here, and its refund_state_item_line view is hidden.
        iV.findViewById(R.id.refund_state_item_line).setVisibility(View.GONE);
        productContainer.addView(iV);
        List<RefundGift> gifts = refundInfo.getRefundGiftItems();
        giftSection.setVisibility(View.GONE);
        // The gift grid appears only if at least one gift has a positive count, but the whole list
        // is passed to it, zero-count entries included.
        if (gifts != null && gifts.size() > 0) {
            boolean hasGift = false;
            for (RefundGift gift : gifts) {
                if (gift.getNum() > 0) {
                    hasGift = true;
                    break;
                }
            }
            if (hasGift) {
                giftGrid.setData(gifts);
                giftSection.setVisibility(View.VISIBLE);
            }
        }
        TextView giftNotice = (TextView) findViewById(R.id.return_goods_gift);
        // The warning line is shown only for a non-empty refund warning and is hidden otherwise.
        if (StringUtils.isNotEmpty(refundInfo.getRefundWarning())) {
            giftNotice.setText(refundInfo.getRefundWarning());
            giftNotice.setVisibility(View.VISIBLE);
        } else {
            giftNotice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled. 100 returns a picked logistics company, 200 follows
        // a logistics update, 300 follows the after-sale page, and 400 returns a scan result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    if (data != null) {
                        companyInput.setText(data.getStringExtra("selected_company_name"));
                        // The id defaults to 0 if the picker returns a name without an id.
                        companyId = data.getLongExtra("selected_company_id", 0);
                    }
                    break;
                case 200:
                    loadRefundStatus();
                    break;
                case 300:
                    if (refundDetail != null && refundDetail.getRefundInfo() != null
                            && refundDetail.getRefundInfo().getApplyCount() == 3) {
                        orderItem.setBackMoneyStatus(1);
                        HTApplication.getEventBus().post(orderItem);
                    }
                    loadRefundStatus();
                    break;
                case 400:
                    if (data != null) {
                        String code = data.getStringExtra("scan_result");
                        // A blank scan result is ignored; anything else is trimmed into the
                        // logistics code field.
                        if (StringUtils.isNotEmpty(code)) {
                            codeInput.setText(code.trim());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_goods);
        inflater = LayoutInflater.from(this);

        TitleBar title = (TitleBar) findViewById(R.id.return_goods_title);
        title.setTitle(getString(R.string.after_sale_process));
        stateContainer = (LinearLayout) findViewById(R.id.return_goods_state);
        updateButton = (TextView) findViewById(R.id.return_goods_update);
        scrollView = (ScrollView) findViewById(R.id.return_goods_scroll);
        productContainer = (LinearLayout) findViewById(R.id.return_goods_container);
        // Smooth scrolling is turned off on the page's scroll view, which the message toggle later
        // scrolls with scrollTo.
        scrollView.setSmoothScrollingEnabled(false);

        moneyText = (TextView) findViewById(R.id.return_goods_money);
        reasonText = (TextView) findViewById(R.id.return_goods_reason);
        introduceText = (TextView) findViewById(R.id.return_goods_introduce);
        discussToggle = (TextView) findViewById(R.id.return_goods_discuss);
        discussContainer = (LinearLayout) findViewById(R.id.return_goods_discuss_container);
        loadingView = (LoadingView) findViewById(R.id.return_goods_loading);
        discussDetailView = findViewById(R.id.return_goods_discuss_detail);

        updateButton.setOnClickListener(this);
        discussDetailView.setOnClickListener(this);

        giftSection = findViewById(R.id.return_goods_gift_container);
        giftGrid = (GiftGridView) findViewById(R.id.return_goods_gift_grid);

        refundFillView = findViewById(R.id.return_goods_refund_fill);
        // The gift grid's own header view is hidden on this page.
        giftGrid.headerView.setVisibility(View.GONE);
        stateView = (RefundStateView) findViewById(R.id.return_goods_refund_state);

        codeInput = (EditText) findViewById(R.id.return_goods_fill_logistics_code);
        companyInput = (EditText) findViewById(R.id.return_goods_fill_logistics_company);
        companyInput.setOnClickListener(this);
        findViewById(R.id.return_goods_scan).setOnClickListener(this);
        // 开始加载售后状态
        loadRefundStatus();
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removes the queued countdown tick and any pending scroll, so neither runs after the
            // activity is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * @Description :加载售后状态
     */
    private void loadRefundStatus() {
        // The order item is reread from the intent on each call. No request is sent when the item
        // or its order item id is missing or empty, and in that case the loading view is left as
        // it is.
        orderItem = (OrderItemList) getIntent().getSerializableExtra("cart_goods_item");
        if (orderItem != null && !StringUtils.isEmpty(orderItem.getOrderItemId())) {
            String orderItemId = orderItem.getOrderItemId();
            Map<String, String> params = new HashMap<>();
            params.put("orderItemId", orderItemId);
            // The response is wrapped in RefundApi.RefundStatusCallback together with callback,
            // which receives the refund detail on success.
            new HttpRequests().getWithHeaders(ApiConfig.HOST, "/api/user/refund/status", params, RequestHeaders.buildCommonHeaders(),
                    "/api/user/refund/status", new RefundApi.RefundStatusCallback(callback));
        }
    }

    /**
     * Remaining time is the deadline minus the current time minus InitializationAppInfo.sDiffTime,
     * in milliseconds. It is split into days, hours, minutes and seconds. For example, 90061000 ms
     * is 90061 s, which gives 1 s, then 1501 min gives 1 min, then 25 h gives 1 h, and 1 day:
     * "1天1时1分1秒".
     */
    private void updateCountdown() {
        // Cancels any queued tick first, so a load that arrives while a tick is pending still
        // leaves only one chain running.
        handler.removeCallbacks(countdownTask);
        long left = refundDetail.getDeadLine() - System.currentTimeMillis() - InitializationAppInfo.sDiffTime;
        // When time has run out, the page reloads only if the countdown row was visible. After a
        // reload the new row starts hidden, so an already-expired deadline does not cause repeated
        // reloads, and no further tick is scheduled.
        if (left <= 0) {
            if (countdownView.getVisibility() == View.VISIBLE) {
                loadRefundStatus();
            }
        } else {
            left /= 1000;
            long second = left % 60;
            left /= 60;
            long minute = left % 60;
            left /= 60;
            long hour = left % 24;
            left /= 24;
            long day = left;
            // Without refund info, neither the text nor the next tick is set.
            if (refundDetail.getRefundInfo() == null) {
                return;
            }
            String time = null;
            String timeStr = "<font color=\"#e31436\">" + day + "天" + hour + "时" + minute + "分" + second + "秒</font>";
            // Only statuses 1, 3 and 4 have a countdown text, each using its own string resource
            // with the red time in place of %s. Any other status hides the row and stops the
            // ticks.
            switch (refundDetail.getRefundInfo().getApplyStatus()) {
                case 1:
                    time = String.format(getResources().getString(R.string.time_1), timeStr);
                    break;
                case 3:
                    time = String.format(getResources().getString(R.string.time_2), timeStr);
                    break;
                case 4:
                    time = String.format(getResources().getString(R.string.time_3), timeStr);
                    break;
                default:
                    break;
            }
            if (StringUtils.isNotEmpty(time)) {
                countdownView.setVisibility(View.VISIBLE);
                countdownText.setText(Html.fromHtml(time));
            } else {
                countdownView.setVisibility(View.GONE);
                return;
            }

            long duration = 1000;
            // Reschedules the next tick one second later, only while the countdown row is showing.
            handler.postDelayed(countdownTask, duration);
        }
    }

    @Override
    public String getPageName() {
        // Constant page name returned to BaseActivity.
        return "ReturnGoodsPage";
    }

    @Override
    public void onClick(View v) {
        // The company field opens the picker (100) and the scan button opens the scanner (400).
        // The update button's action depends on the apply status, and the message header shows or
        // hides the log list.
        switch (v.getId()) {
            case R.id.return_goods_fill_logistics_company:
                // 选择物流公司
                Intent intent = new Intent(this, SelectLogisticsActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.return_goods_scan:
                // 扫描物流单号
                QrCodeActivity.startWithSupportType(this, false, 400);
                break;
            case R.id.return_goods_update:
                // Ignored until both the intent item and a loaded refund detail exist.
                if (orderItem != null && refundDetail != null) {
                    Intent gotoIntent = new Intent();
                    int status = refundDetail.getRefundInfo().getApplyStatus();
                    // Status 5 opens FillLogisticsActivity in update mode, prefilled with the
                    // current logistics name, number, note, phone and company id. Its result code
                    // 200 triggers a reload.
                    if (status == 5) {
                        // 更新物流
                        gotoIntent.setClass(this, FillLogisticsActivity.class);
                        gotoIntent.putExtra("apply_id", refundDetail.getRefundInfo().getApplyId());
                        gotoIntent.putExtra("update", true);
                        gotoIntent.putExtra("logistics_name", refundDetail.getRefundInfo().getLogisticsName());
                        gotoIntent.putExtra("logistics_no", refundDetail.getRefundInfo().getLogisticsNo());
                        gotoIntent.putExtra("logistics_note", refundDetail.getRefundInfo().getLogisticsNote());
                        gotoIntent.putExtra("receiver_phone", refundDetail.getRefundInfo().getPhoneNumber());
                        gotoIntent.putExtra("logistics_id", refundDetail.getRefundInfo().getLogisticsCompanyId());
                        gotoIntent.putExtra("cart_goods_item", orderItem);
                        startActivityForResult(gotoIntent, 200);
                    } else if (status == 4) {
                        // 提交物流
                        if (companyInput.getText() == null || StringUtils.isEmpty(companyInput.getText().toString())) {
                            ToastUtils.show(this, R.string.select_logistics);
                            return;
                        } else if (codeInput.getText() == null || StringUtils.isEmpty(codeInput.getText().toString())) {
                            ToastUtils.show(this, R.string.input_logistics_code);
                            return;
                        }

                        // On success the order item takes the new status and description, is
                        // posted on the event bus and the page finishes, all only while the
                        // activity is alive. On failure only the server message is toasted.
                        ResultCallback cb = new ResultCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                RefundStatus status = (RefundStatus) data;
                                if (ActivityUtils.isActivityAlive(ReturnGoodsActivity.this)) {
                                    orderItem.setBackMoneyStatus(status.getApplyStatus());
                                    orderItem.setRefundStatusDescApp(status.getApplyStatusDesc());
                                    HTApplication.getEventBus().post(orderItem);
                                    findViewById(R.id.return_goods_fill_logistic).setVisibility(View.GONE);
                                    finish();
                                }
                            }

                            @Override
                            public void onFailure(int code, String desc) {
                                ToastUtils.show(desc);
                            }
                        };
                        // Sends the untrimmed code text and companyId, which is still 0 if no
                        // company id came back from the picker.
                        RefundApi.submitLogistics(false, refundDetail.getRefundInfo().getApplyId(), companyId, codeInput.getText()
                                .toString(), cb);

                    } else {
                        // 进入售后申请页
                        gotoIntent.setClass(this, AfterSaleActivity.class);
                        gotoIntent.putExtra("refund_info", refundDetail.getRefundInfo());
                        gotoIntent.putExtra("cart_goods_item", orderItem);
                        startActivityForResult(gotoIntent, 300);
                    }
                }
                break;
            case R.id.return_goods_discuss_detail:
                // Hiding the list sets the jianhao icon, and showing it sets jiahao. setBounds is
                // needed because setCompoundDrawables uses each drawable's existing bounds.
                if (discussContainer.getVisibility() == View.VISIBLE) {
                    discussContainer.setVisibility(View.GONE);
                    Drawable drawable1 = getResources().getDrawable(R.drawable.jianhao);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    discussToggle.setCompoundDrawables(null, null, drawable1, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.jiahao);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    discussToggle.setCompoundDrawables(null, null, drawable, null);
                    discussContainer.setVisibility(View.VISIBLE);
                    // The scroll is posted so it runs after this click handler returns, not during
                    // the visibility change. It scrolls to half of the header's top offset.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, discussDetailView.getTop() / 2);
                        }

                    });
                }
                break;
            default:
                break;
        }
    }

}
