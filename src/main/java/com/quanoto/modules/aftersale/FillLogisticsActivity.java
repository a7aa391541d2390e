/*
 * Lets the user fill in or edit the return shipment for a refund application. The caller packs the
 * refund's logistics, address, postage limit and freight refund details into intent extras through
 * launchForResult, and onCreate loads them into a RefundPostFeeView. The view drives the rest
 * through a listener: its company and scan callbacks start child screens whose results come back
 * in onActivityResult, and its submit callback asks for confirmation before submit posts the data
 * and hands a RefundStatus back to the caller. mLastInfo records the prefilled values at start so
 * onBackPressed can warn before edits are discarded, and mFrom, read once from the intent, picks
 * the texts for the fill or edit mode.
 */
package com.quanoto.modules.aftersale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.modules.aftersale.api.RefundApi;
import com.quanoto.aftersale.model.RefundDetail;
import com.quanoto.aftersale.model.RefundFreight;
import com.quanoto.aftersale.model.RefundInfo;
import com.quanoto.modules.aftersale.model.RefundStatus;
import com.quanoto.modules.aftersale.widget.RefundPostFeeView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.order.model.OrderItemList;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.BaseAction;
import com.bradelor.title.TitleLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FillLogisticsActivity extends BaseActivity {
    /**
     * Intent extra keys that launchForResult writes and init and initBackFee read back, so both
     * sides must agree on each value's type; for example MAX_POST_MONEY is read as a float and
     * LOGISTICS_ID as a long.
     */
    public static final String APPLY_ID = "apply_id";
    public static final String NEED_RETURN_FEE = "need_return_fee";
    public static final String POST_BACK_ADDRESS = "post_back_address";
    public static final String COPY_ADDRESS = "copy_address";
    public static final String MAX_POST_STRING = "max_post_string";
    public static final String MAX_POST_MONEY = "max_post_money";
    public static final String FREIGHT = "freight";
    public static final String LOGISTICS_NAME = "logistics_name";
    public static final String LOGISTICS_NO = "logistics_no";
    public static final String LOGISTICS_ID = "logistics_id";
    public static final String FROM = "from";
    /**
     * Request codes for the two child screens started from the listener; onActivityResult
     * dispatches on them.
     */
    private static final int SELECT_LOGISTICS = 100;
    private static final int GET_LOGISTICS_CODE = 200;
    /**
     * Values of the FROM extra. initViews treats a missing extra as FROM_EDIT, and any other value
     * sets no title or button text at all.
     */
    public static final int FROM_FILL = 1;
    public static final int FROM_EDIT = 2;
    private RefundPostFeeView mPostFeeView;
    private String mApplyId;
    /**
     * Snapshot of the prefilled logistics and freight values built in init and initBackFee,
     * compared on back press with the view's current post info.
     */
    private String mLastInfo;
    public TextView mSubmitBtn;
    private int mFrom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bg);
        initViews();
        // initViews must run first, because init writes into mPostFeeView and its listener reads
        // mFrom, and both are set there.
        init();
    }

    private void initViews() {
        // Keeps the keyboard hidden on entry, and pans the window instead of resizing it when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mTitleLayout = (TitleLayout) findViewById(R.id.rd);
        mPostFeeView = (RefundPostFeeView) findViewById(R.id.rf);
        mPostFeeView.hideLine();
        mSubmitBtn = (TextView) findViewById(R.id.re);

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The button only asks the view to submit; the confirmation dialog and the request
                // live in the listener's onSubmit set up in init.
                if (null != mPostFeeView) {
                    mPostFeeView.submit();
                }
            }
        });

        mFrom = getIntent().getIntExtra(FROM, FROM_EDIT);
        if (FROM_EDIT == mFrom) {
            mTitleLayout.setTitleText(getString(R.string.azo));
            mSubmitBtn.setText(getString(R.string.ax5));
        } else if (FROM_FILL == mFrom) {
            mTitleLayout.setTitleText(getString(R.string.y0));
            mSubmitBtn.setText(getString(R.string.mt));
        }
    }

    private void init() {
        Intent intent = getIntent();
        mApplyId = intent.getStringExtra(APPLY_ID);
        // Page-level statistics attributes: the application id, and "1" or "0" for whether a
        // postage refund is shown.
        baseDotBuilder.commAttributeMap.put("ID", mApplyId);
        baseDotBuilder.commAttributeMap.put("logistics", intent.getBooleanExtra(NEED_RETURN_FEE, false) ? "1" : "0");
        // Starts empty and is appended in a fixed order: company name, tracking code, then
        // account, name and amount. onBackPressed compares it by exact string equality, so this
        // order and these labels must stay in step with what getPostInfo returns for unchanged
        // input.
        mLastInfo = "";

        // 设置物流公司，默认用的上次的
        String company_name = intent.getStringExtra(LOGISTICS_NAME);
        if (StringUtils.isNotEmpty(company_name)) {
            // The company id defaults to 0 when the extra is missing.
            long companyId = intent.getLongExtra(LOGISTICS_ID, 0);
            mPostFeeView.setLogisticsCompany(company_name, companyId);
            mLastInfo += "name=" + company_name;
        }

        // 既要设置物流单号，默认用的上次的
        String code = intent.getStringExtra(LOGISTICS_NO);
        if (StringUtils.isNotEmpty(code)) {
            mPostFeeView.setLogisticsCode(code, false);
            mLastInfo += "code=" + code;
        }

        // 设置退货地址
        mPostFeeView.setPostAddress(intent.getStringArrayListExtra(POST_BACK_ADDRESS));
        // 设置拷贝的退货地址
        mPostFeeView.setCopyAddress(intent.getStringExtra(COPY_ADDRESS));
        // 设置最大运费
        mPostFeeView.setFeeMax(intent.getFloatExtra(MAX_POST_MONEY, 0), intent.getStringExtra(MAX_POST_STRING));

        // 设置退货运费打款信息
        initBackFee();

        // Handles every user action inside the fee view. Each callback except onSubmit also sends
        // a click event through clickDot with its own zone label.
        mPostFeeView.setListener(new RefundPostFeeView.PostFeeListener() {
            @Override
            public void onSubmit(final long applyId, final String code, final String name, final String account, final float amount) {
                String tip = "";
                String sure = getString(R.string.mr);

                // The dialog texts follow mFrom. For any other value the tip stays empty and the
                // confirm text keeps the default set above.
                if (FROM_EDIT == mFrom) {
                    tip = getString(R.string.g6);
                    sure = getString(R.string.fj);
                } else if (FROM_FILL == mFrom) {
                    tip = getString(R.string.g4);
                    sure = getString(R.string.mr);
                }
                DialogUtils.getInstance();
                DialogUtils.createDialog(FillLogisticsActivity.this, tip,
                        getString(R.string.jd), sure)
                        .setOnConfirmListener(new DialogCallbacks.DialogClickListener() {
                            @Override
                            public void onClick() {
                                // The request is sent only after the user confirms, and the values
                                // captured from the view are passed through unchanged.
                                submit(applyId, code, name, account, amount);
                            }
                        }).show();
            }

            @Override
            public void onLogisticsCompanyClick() {
                // The chosen company comes back under SELECT_LOGISTICS in onActivityResult.
                Router.with(FillLogisticsActivity.this).toClass(SelectLogisticsActivity.class).startForResult(SELECT_LOGISTICS, null);

                Map<String, String> attrs = new HashMap<>();
                attrs.put("zone", "物流");
                clickDot(attrs);
            }

            @Override
            public void onScanClick() {
                // Opens the scan page by its route URL; the scanned code comes back under
                // GET_LOGISTICS_CODE.
                Router.with(FillLogisticsActivity.this)
                        .toUrl("http://m.store.example/about?klpn=qrCodePage&is_qrcode=false")
                        .startForResult(GET_LOGISTICS_CODE, null);

                Map<String, String> attrs = new HashMap<>();
                attrs.put("zone", "扫一扫");
                clickDot(attrs);
            }

            @Override
            public void onCopyAddressClick() {
                Map<String, String> attrs = new HashMap<>();
                attrs.put("zone", "复制");
                clickDot(attrs);
            }
        });
    }

    /**
     * 设置退货运费打款信息
     */
    private void initBackFee() {
        Intent intent = getIntent();
        boolean needReturnFee = intent.getBooleanExtra(NEED_RETURN_FEE, false);
        if (needReturnFee) {
            try {
                // If reading the freight throws, the exception is printed and the account, name
                // and amount parts of mLastInfo that follow are not appended.
                RefundFreight freight = (RefundFreight) intent.getSerializableExtra(FREIGHT);

                mPostFeeView.setAlipayInfo(freight);

                // Empty fields still add their label, so an empty account and name add
                // "account=name=" to the snapshot before the amount.
                if (StringUtils.isEmpty(freight.getCreditedAccountId())) {
                    mLastInfo += "account=";
                } else {
                    mLastInfo += "account=" + freight.getCreditedAccountId();
                }

                if (StringUtils.isEmpty(freight.getCreditedRealName())) {
                    mLastInfo += "name=";
                } else {
                    mLastInfo += "name=" + freight.getCreditedRealName();
                }

                // Always two decimals: 5 gives "5.00" and 0.5 gives "0.50".
                mLastInfo += "amount=" + new DecimalFormat("#0.00").format(freight.getPayFreightAmount());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 不需要返运费就不显示
            mPostFeeView.hideFee();
        }
    }

    /**
     * Builds a new event builder for each click, adds the action type, application id and postage
     * flag to the caller's map, and sends it with this page's type. A null map sends nothing.
     */
    private void clickDot(Map<String, String> attrs) {
        BaseDotBuilder baseDotBuilder = new BaseDotBuilder();
        if (attrs != null) {
            attrs.put("actionType", "点击");
            attrs.put("ID", mApplyId);
            attrs.put("logistics", getIntent().getBooleanExtra(NEED_RETURN_FEE, false) ? "1" : "0");
            baseDotBuilder.commAttributeMap = attrs;
            baseDotBuilder.clickDot(this.getStatisticPageType());
        }
    }

    @Override
    public String getStatisticPageType() {
        return "logisticsEditPage";
    }

    /**
     * Caller entry point; it starts nothing when the detail, the item list or the refund info is
     * null. The postage account, name and amount are always packed into a RefundFreight, but
     * NEED_RETURN_FEE is true only when the postage bearer equals 2, and initBackFee reads the
     * freight only in that case.
     */
    public static void launchForResult(BaseActivity from, int type, RefundDetail detail, OrderItemList itemList, int requestCode, BaseAction action) {
        if (detail == null || itemList == null) {
            return;
        }
        RefundInfo refundInfo = detail.getRefundInfo();
        if (refundInfo == null) {
            return;
        }
        RouterBuilder builder = Router.with(from).toClass(FillLogisticsActivity.class)
                .putExtra(FROM, type)
                .putExtra(APPLY_ID, refundInfo.getApplyId())
                .putExtra(LOGISTICS_NAME, refundInfo.getLogisticsName())
                .putExtra(LOGISTICS_NO, refundInfo.getLogisticsNo())
                .putExtra(LOGISTICS_ID, refundInfo.getLogisticsCompanyId())
                .putExtra(COPY_ADDRESS, detail.getCopyRefundAddress())
                .putExtra(MAX_POST_STRING, detail.getMaxPostageMoneyDesc())
                .putExtra(MAX_POST_MONEY, detail.getMaxPostageMoney());

        RefundFreight freight = new RefundFreight();
        freight.setCreditedAccountId(refundInfo.getRefundPostageAccount());
        freight.setCreditedRealName(refundInfo.getRefundPostageName());
        freight.setPayFreightAmount(refundInfo.getRefundPostageAmount());
        builder.putExtra(FREIGHT, freight).putExtra(NEED_RETURN_FEE, refundInfo.getRefundPostageBearer() == 2);

        // The address extra is added only for a non-empty list. It is copied into an ArrayList so
        // init can read it with getStringArrayListExtra; without it, init passes null to
        // setPostAddress.
        if (null != detail.getRefundAddress() && detail.getRefundAddress().size() > 0) {
            ArrayList<String> refundAddress = new ArrayList<>(detail.getRefundAddress());
            builder.putExtra(POST_BACK_ADDRESS, refundAddress);
        }
        if (action != null) {
            builder.putExtra("com_quanoto_modules_track_skip_action", action);
        }
        builder.putExtra("cart_goods_item", itemList).startForResult(requestCode, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case SELECT_LOGISTICS:
                    String company_name = data.getStringExtra("selected_company_name");
                    // A missing id falls back to 0, as in init.
                    long company_id = data.getLongExtra("selected_company_id", 0);
                    mPostFeeView.setLogisticsCompany(company_name, company_id);
                    break;
                case GET_LOGISTICS_CODE:
                    String code = data.getStringExtra("scan_result");
                    // An empty scan result leaves the current tracking code unchanged.
                    if (StringUtils.isNotEmpty(code)) {
                        mPostFeeView.setLogisticsCode(code, true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The screen closes at once only when the view's current info equals the start snapshot;
        // otherwise the user must accept a confirm dialog first. If the activity is no longer
        // alive, the back press does nothing.
        if (!mPostFeeView.getPostInfo().equals(mLastInfo.trim())) {
            if (activityIsAlive()) {
                DialogUtils.getInstance();
                final CommonDialog dialog = DialogUtils.createDialog(this,
                        "", getString(R.string.jd),
                        getString(R.string.f6));

                if (FROM_EDIT == mFrom) {
                    dialog.setMessage(getString(R.string.ac2));
                } else if (FROM_FILL == mFrom) {
                    dialog.setMessage(getString(R.string.abq));
                }

                dialog.setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideSoftKeyboard();
                        dialog.dismiss();
                        FillLogisticsActivity.this.finish();
                    }
                });
                dialog.show();
            }
        } else {
            finish();
        }
    }

    /**
     * Posts to the UI thread and hides the keyboard for the focused view's window. Nothing happens
     * if no view has focus or that view has no window token.
     */
    private void hideSoftKeyboard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != getCurrentFocus()) {
                    IBinder windowToken = getCurrentFocus().getWindowToken();
                    if (windowToken != null) {
                        imm.hideSoftInputFromWindow(windowToken, 0);
                    }
                }
            }
        });
    }

    private void submit(final long applyId, final String code, final String name, final String account, final float amount) {
        // The id string taken from the intent is sent as applyId, while the applyId parameter from
        // the view goes out as id.
        String url = mApplyId;
        RequestCallbacks.RequestCallback2 requestCallback = new RequestCallbacks.RequestCallback2() {
            @Override
            public void onSuccess(Object object) {
                // If the activity died while the request was running, the result and finish are
                // skipped. Otherwise the caller receives the RefundStatus under "status" with
                // RESULT_OK.
                RefundStatus status = (RefundStatus) object;
                if (activityIsAlive()) {
                    Intent intent = new Intent();
                    intent.putExtra("status", status);
                    setResult(RESULT_OK, intent);
                    ToastUtils.show(getString(R.string.kg));
                    finish();
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                // Error -422 shows the server message in an alert dialog with no click listener;
                // any other error is shown as a toast.
                if (errorCode == -422) {
                    if (ActivityUtils.isActivityAlive(FillLogisticsActivity.this)) {
                        DialogUtils.getInstance();
                        DialogUtils.createAlertDialog(FillLogisticsActivity.this, msg,
                                FillLogisticsActivity.this.getResources().getString(R.string.acg),
                                (DialogCallbacks.DialogClickListener) null).show();
                    }
                } else {
                    ToastUtils.show(msg);
                }
            }
        };

        final QuanotoRequestEngine netClient = new QuanotoRequestEngine();
        final RequestBuilder builder = new RequestBuilder<>();

        JSONObject data = new JSONObject();
        try {
            data.put("applyId", url);
            data.put("id", applyId);
            data.put("no", code);
            // The three postage refund fields are sent only together, and only when an account was
            // given.
            if (StringUtils.isNotEmpty(account)) {
                data.put("refundPostageAccount", account);
                data.put("refundPostageAmount", amount);
                data.put("refundPostageName", name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both endpoints share this parser and callback, so success and failure reach
        // requestCallback the same way.
        builder.setParser(new RefundApi.RefundStatusParser())
                .setCallback(new RefundApi.RefundStatusCallback(requestCallback));

        // the gateway endpoint expects the body wrapped under "refundLogistics"
        if (RefundApi.isGatewayEnabled()) {
            JSONObject parameters = new JSONObject();
            parameters.put("refundLogistics", data);
            netClient.sendRequest(builder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/aftersale/user/refund/logistics/modify")
                    .setBody(parameters));
        } else {
            // Without the gateway, the unwrapped data is sent to this path on the getSpHost host.
            builder.setHost(ApiHosts.getSpHost()).setPath("/api/user/refund/logistics");
            netClient.sendRequest(builder.setBody(data));
        }
    }
}
