/*
 * Lets the user enter or edit the return shipment for a refund application: carrier, tracking
 * number and, when a return fee applies, the fee payee details, all shown and collected by a
 * RefundPostFeeView. Callers start it through launchForResult, which packs the refund data into
 * intent extras. onCreate runs initViews and then init, which fills the view from those extras.
 * Carrier picking and code scanning come back through onActivityResult, EventBus events update the
 * fee view, and submit sends the data through RefundApi and returns the resulting status to the
 * caller. lastInfo records the preloaded values so onBackPressed can ask before discarding edits.
 */
package com.quanoto.aftersale.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quanoto.aftersale.AfterSaleEvent;
import com.quanoto.aftersale.model.FreightInsuranceModel;
import com.quanoto.aftersale.model.RefundDetail;
import com.quanoto.aftersale.model.RefundFreight;
import com.quanoto.aftersale.model.RefundInfo;
import com.quanoto.aftersale.model.RefundStatus;
import com.quanoto.aftersale.widgit.RefundPostFeeView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.order.model.OrderItemList;
import com.bradelor.title.TitleLayout;

import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import app.util.ActivityStack;
import app.util.StringHelper;
import app.util.ToastUtils;

import refund.RefundApi;

import router.RouteRequest;
import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FillLogisticsActivity extends BaseActivity {

    private RefundPostFeeView mPostFeeView;
    public TextView mSubmitBtn;
    private String applyId;
    /**
     * Snapshot built by init and initBackFee from the values preloaded into the form;
     * onBackPressed compares it with mPostFeeView.getPostInfo() to tell whether anything was
     * edited.
     */
    private String lastInfo;
    private TextView mBottomTip;
    /**
     * Entry mode from the "from" extra, defaulting to 2. Values 2 and 1 pick different title,
     * button and dialog texts; any other value keeps the layout's defaults and an empty
     * confirmation title.
     */
    private int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.quanoto.R.layout.fill_logistics_activity);
        // Paired with the unregister in onDestroy, so onEventMainThread receives events only while
        // the activity exists.
        EventBus.getDefault().register(this);
        // initViews must come first: init dereferences mPostFeeView and mBottomTip, which are
        // still null before it.
        initViews();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        Intent intent = getIntent();
        applyId = intent.getStringExtra("apply_id");
        // Reset before appending, so the snapshot holds only the parts added here and in
        // initBackFee, in the order name, code, then account, name and amount.
        lastInfo = "";
        String logisticsName = intent.getStringExtra("logistics_name");
        if (StringHelper.isNotEmpty(logisticsName)) {
            // The id is read only when a name exists; a missing id extra becomes 0.
            long logisticsId = intent.getLongExtra("logistics_id", 0);
            mPostFeeView.setLogisticsCompany(logisticsName, logisticsId);
            lastInfo += ("name=" + logisticsName);
        }
        String logisticsCode = intent.getStringExtra("logistics_no");
        if (StringHelper.isNotEmpty(logisticsCode)) {
            // Preloaded codes pass false, while codes returned by the scanner in onActivityResult
            // pass true.
            mPostFeeView.setLogisticsCode(logisticsCode, false);
            lastInfo += ("code=" + logisticsCode);
        }

        String insuranceLink = intent.getStringExtra("insurance_url");
        // The tip is hidden unless the caller passed a link; tapping it routes to that link as
        // path parameters.
        if (!TextUtils.isEmpty(insuranceLink)) {
            mBottomTip.setVisibility(View.VISIBLE);
            mBottomTip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterInitializer.createRouter(FillLogisticsActivity.this)
                            .withPathParams(insuranceLink)
                            .start();
                }
            });
        } else {
            mBottomTip.setVisibility(View.GONE);
        }

        mPostFeeView.setPostAddress(intent.<String>getStringArrayListExtra("post_back_address"));
        mPostFeeView.setCopyAddress(intent.getStringExtra("copy_address"));
        // A missing maximum amount extra is passed as 0.
        mPostFeeView.setFeeMax(intent.getFloatExtra("max_post_money", 0), intent.getStringExtra("max_post_string"));
        // Runs after the name and code parts are in lastInfo, so the fee parts always follow them.
        initBackFee();
        mPostFeeView.setListener(new RefundPostFeeView.RefundPostFeeListener() {
            @Override
            public void onCompanyClick() {
                // Request code 100 is matched in onActivityResult, which reads the chosen
                // carrier's name and id from the result.
                RouterInitializer.createRouter(FillLogisticsActivity.this)
                        .toActivity(SelectLogisticsActivity.class)
                        .startForResultCode(100, null);
                Map<String, String> params = new HashMap<>();
                TrackHelper.trackAction(FillLogisticsActivity.this, new UTClickAction().startBuild()
                        .buildUTBlock("logistics")
                        .buildActionType("点击")
                        .buildID(applyId)
                        .buildUTKey("logistics", getIntent().getBooleanExtra("need_return_fee", false) ? "1" : "0")
                        .commit());
            }

            @Override
            public void onAddressCopied() {
                Map<String, String> params = new HashMap<>();
                TrackHelper.trackAction(FillLogisticsActivity.this, new UTClickAction().startBuild()
                        .buildUTBlock("copy")
                        .buildActionType("点击")
                        .buildID(applyId)
                        .buildUTKey("logistics", getIntent().getBooleanExtra("need_return_fee", false) ? "1" : "0")
                        .commit());
            }

            @Override
            public void onScanRequested() {
                // Request code 200 sends the scanner's "scan_result" back to onActivityResult,
                // which fills the tracking number.
                RouterInitializer.createRouter(FillLogisticsActivity.this).toPage("qrCodePage")
                        .withSerializable("is_qrcode", Boolean.FALSE)
                        .startForResultCode(200, null);
                Map<String, String> params = new HashMap<>();
                TrackHelper.trackAction(FillLogisticsActivity.this, new UTClickAction().startBuild()
                        .buildUTBlock("scan_it")
                        .buildActionType("点击")
                        .buildID(applyId)
                        .buildUTKey("logistics", getIntent().getBooleanExtra("need_return_fee", false) ? "1" : "0")
                        .commit());
            }
            @Override
            public void onSubmit(final long logisticsId, final String logisticsCode, final String bindMobile, final String backMsg, final float backFee) {
                String positiveText = FillLogisticsActivity.this.getString(com.quanoto.R.string.positive_text_2);
                DialogFactory dialogFactory = DialogFactory.getInstance();
                String title = "";
                // A from of 1 or 2 gets its own title and positive label; any other value keeps an
                // empty title and positive_text_2.
                if (2 == from) {
                    title = FillLogisticsActivity.this.getString(com.quanoto.R.string.title_2);
                    positiveText = FillLogisticsActivity.this.getString(com.quanoto.R.string.positive_text);
                } else if (1 == from) {
                    title = FillLogisticsActivity.this.getString(com.quanoto.R.string.title);
                    positiveText = FillLogisticsActivity.this.getString(com.quanoto.R.string.positive_text_2);
                }
                dialogFactory.createSimpleDialog(FillLogisticsActivity.this, title, FillLogisticsActivity.this.getString(com.quanoto.R.string.dialog_text_2), positiveText).setOnCancel(new DialogBuilder.ButtonListener() {
                    @Override
                    public void onClick() {
                        submit(logisticsId, logisticsCode, bindMobile, backMsg, backFee);
                    }
                }).show();
            }
        });
    }

    private void initBackFee() {
        Intent intent = getIntent();
        // Without a return fee, the fee section is hidden and lastInfo gets no fee parts.
        if (intent.getBooleanExtra("need_return_fee", false)) {
            // Any exception here, such as a missing freight extra leading to a null dereference,
            // is printed and stops the appending, so lastInfo keeps only the parts added before
            // the failure.
            try {
                RefundFreight refundFreight = (RefundFreight) intent.getSerializableExtra("freight");
                mPostFeeView.setAlipayInfo(refundFreight);
                // A blank value still appends its key with nothing after it, so the key sequence
                // stays the same whether or not the account is set.
                if (StringHelper.isBlank(refundFreight.getCreditedAccountId())) {
                    lastInfo += "account=";
                } else {
                    lastInfo += ("account=" + refundFreight.getCreditedAccountId());
                }
                if (StringHelper.isBlank(refundFreight.getCreditedRealName())) {
                    lastInfo += "name=";
                } else {
                    lastInfo += ("name=" + refundFreight.getCreditedRealName());
                }
                // Always two decimals: an amount of 5 gives "amount=5.00" and 0.5 gives
                // "amount=0.50".
                lastInfo += ("amount=" + new DecimalFormat("#0.00").format(refundFreight.getPayFreightAmount()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mPostFeeView.hideFee();
        }
    }

    private void initViews() {
        // Keeps the keyboard hidden when the screen opens, and pans the window rather than
        // resizing it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mTitleLayout = (TitleLayout) findViewById(com.quanoto.R.id.title_layout_6);
        mPostFeeView = (RefundPostFeeView) findViewById(com.quanoto.R.id.post_fee_view);
        mPostFeeView.hideLine();
        mBottomTip = (TextView) findViewById(com.quanoto.R.id.bottom_tip);
        mSubmitBtn = (TextView) findViewById(com.quanoto.R.id.submit_btn);
        // The bottom button does not call this activity's submit directly; it delegates to
        // mPostFeeView.submit().
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPostFeeView != null) {
                    mPostFeeView.submit();
                }
            }
        });
        // Read here, before init runs, because the texts below, the confirmation in init's
        // listener and onBackPressed all branch on it.
        from = getIntent().getIntExtra("from", 2);
        if (2 == from) {
            mTitleLayout.setTitleText(FillLogisticsActivity.this.getString(com.quanoto.R.string.fill_logistics_activity_text_5));
            mSubmitBtn.setText(FillLogisticsActivity.this.getString(com.quanoto.R.string.after_sale_activity_text_30));
        } else if (1 == from) {
            mTitleLayout.setTitleText(FillLogisticsActivity.this.getString(com.quanoto.R.string.fill_logistics_activity_text_2));
            mSubmitBtn.setText(FillLogisticsActivity.this.getString(com.quanoto.R.string.after_sale_activity_text_14));
        }
    }

    /**
     * Starts this screen for a result with every extra it reads. It returns without launching when
     * refundDetail, cartGoodsItems or the detail's RefundInfo is null.
     */
    public static void launchForResult(BaseActivity activity, int from, RefundDetail refundDetail, OrderItemList cartGoodsItems, String uri, int requestCode, final BaseAction action) {
        if (refundDetail == null || cartGoodsItems == null) {
            return;
        }
        RefundInfo refundInfo = refundDetail.getRefundInfo();
        if (refundInfo == null) {
            return;
        }
        final RouteRequest routerBuilder = RouterInitializer.createRouter(activity)
                .toActivity(FillLogisticsActivity.class)
                .withSerializable("from", from)
                .withSerializable("apply_id", refundInfo.getApplyId())
                .withSerializable("logistics_name", refundInfo.getLogisticsName())
                .withSerializable("logistics_no", refundInfo.getLogisticsNo())
                .withSerializable("logistics_id", refundInfo.getLogisticsCompanyId())
                .withSerializable("copy_address", refundDetail.getCopyRefundAddress())
                .withSerializable("max_post_string", refundDetail.getMaxPostageMoneyDesc())
                .withSerializable("max_post_money", refundDetail.getMaxPostageMoney())
                .withSerializable("insurance_url", uri);

        boolean isNeedReturnFee = false;
        // The fee section is needed when the postage bearer equals 2, or otherwise when a
        // freight-insurance model exists and getCanShowNotify is true. For example, bearer 1 with
        // no insurance model gives false.
        if (refundInfo.getRefundPostageBearer() == 2) {
            isNeedReturnFee = true;
        } else {
            FreightInsuranceModel insuranceModel = refundDetail.freightInsurance;
            if (insuranceModel != null && insuranceModel.getCanShowNotify() == true) {
                isNeedReturnFee = true;
            }
        }
        // The freight object is attached in every case; initBackFee reads it only when
        // need_return_fee is true.
        routerBuilder.withSerializable("freight", RefundFreight.parseRefundFreight(refundDetail));
        routerBuilder.withSerializable("need_return_fee", isNeedReturnFee);
        // Copied into an ArrayList because init reads it back with getStringArrayListExtra. A null
        // or empty list is left out, so the view then receives null.
        if (refundDetail.getRefundAddress() != null && refundDetail.getRefundAddress().size() > 0) {
            ArrayList<String> runAddress = new ArrayList<>(refundDetail.getRefundAddress());
            routerBuilder.withSerializable("post_back_address", runAddress);
        }
        if (action != null) {
            routerBuilder.withSerializable("com_quanoto_modules_track_skip_action", action);
        }
        routerBuilder
                .withSerializable("cart_goods_item", cartGoodsItems)
                .startForResultCode(requestCode, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored for both request codes.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 100:
                // A missing company id falls back to 0.
                mPostFeeView.setLogisticsCompany(data.getStringExtra("selected_company_name"), data.getLongExtra("selected_company_id", 0));
                break;
            case 200:
                String logicticsCode = data.getStringExtra("scan_result");
                if (StringHelper.isNotEmpty(logicticsCode)) {
                    mPostFeeView.setLogisticsCode(logicticsCode, true);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Ask before leaving when the entered info differs from what was loaded
        if (!mPostFeeView.getPostInfo().equals(lastInfo.trim())) {
            // If the activity is no longer alive, the back press does nothing.
            if (!activityIsAlive()) {
                return;
            }
            final MessageDialog messageDialog = DialogFactory.getInstance().createSimpleDialog(FillLogisticsActivity.this
                    , ""
                    , FillLogisticsActivity.this.getString(com.quanoto.R.string.dialog_text_2)
                    , FillLogisticsActivity.this.getString(com.quanoto.R.string.dialog_text));
            if (2 == from) {
                messageDialog.setMessage(FillLogisticsActivity.this.getString(com.quanoto.R.string.fill_logistics_activity_text_4));
            } else if (1 == from) {
                messageDialog.setMessage(FillLogisticsActivity.this.getString(com.quanoto.R.string.fill_logistics_activity_text_3));
            }
            // Only the positive button hides the keyboard, closes the dialog and finishes. Leaving
            // the dialog any other way keeps the screen and its edits.
            messageDialog.setPositiveClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideSoftKeyboard();
                    messageDialog.dismiss();
                    finish();
                }
            });
            messageDialog.show();
        } else {
            finish();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted AfterSaleEvent. Types 5 and 7 show
     * the submit control again, type 6 replaces the payee info, and any other type is ignored.
     */
    public void onEventMainThread(AfterSaleEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getOptType()) {
            case 5:
            case 7:
                mPostFeeView.showSubmit();
                break;
            case 6:
                // For type 6 the payload is cast to RefundFreight, and its showBindAlipay is set
                // to 0 before the view gets it.
                RefundFreight refundFreight = (RefundFreight) event.getEvent();
                refundFreight.showBindAlipay = 0;
                mPostFeeView.setAlipayInfo(refundFreight);
                break;
        }
    }

    private void hideSoftKeyboard() {
        // Posted through runOnUiThread so any thread can call it. It stops when no view has focus
        // or the focused view has no window token.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = FillLogisticsActivity.this.getCurrentFocus();
                if (view == null) {
                    return;
                }
                IBinder iBinder = view.getWindowToken();
                if (iBinder != null) {
                    inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
                }
            }
        });
    }

    private void submit(final long logisticsId, final String logisticsCode, final String bindMobile, String backMsg, float backFee) {
        // Sends the captured values together with the applyId read from the intent in init.
        RefundApi.updateRefundLogistics(true, applyId, logisticsId, logisticsCode, bindMobile, backFee, backMsg, new CallbackHolder.Callback2<RefundStatus>() {
            @Override
            public void onSuccess(RefundStatus refundStatus) {
                // Skips the result when the activity is no longer alive. Otherwise the returned
                // RefundStatus goes back to the caller as the "status" extra with RESULT_OK, then
                // the screen finishes.
                if (!activityIsAlive()) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("status", refundStatus);
                setResult(RESULT_OK, intent);
                ToastUtils.showTextToast(FillLogisticsActivity.this.getString(com.quanoto.R.string.fill_logistics_activity_text_1));
                finish();
            }

            @Override
            public void onFail(int code, String msg) {
                // Code -422 shows msg in a dialog with one button, and only if the activity is
                // still alive. Any other failure code shows msg as a toast.
                if (code == -422) {
                    if (!ActivityStack.isActivityAlive(FillLogisticsActivity.this)) {
                        return;
                    }
                    DialogFactory.getInstance().createMessageDialogWithButton(FillLogisticsActivity.this
                            ,msg
                            , FillLogisticsActivity.this.getResources().getString(com.quanoto.R.string.order_actions_text_8)
                            ,null).show();
                } else {
                    ToastUtils.showTextToast(msg);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public String getStatisticPageType() {

        return "logisticsEditPage";
    }
}
