/*
 * Lets the user confirm a courier pick-up for a refund application, in either union mode or single
 * mode. initData fetches the pick-up model, keeps at most one of mUnion or mSingle, and
 * handleUnion or handleSingle switches the layout to match. The pick-up-alone button and an
 * activity result can later move the screen into single mode. The submit button copies the current
 * mode's fields into a confirmation view and shows it in mSubmitDialog; on confirm, submitPickUp
 * posts the matching request. Success returns RESULT_OK and closes the screen, while fetch
 * failures go through netOnFail.
 */
package com.quanoto.modules.aftersale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.ui.listener.ViewClickListener;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.aftersale.api.RefundApi;
import com.quanoto.modules.aftersale.api.RefundApi.RefundPickUpSingleParser;
import com.quanoto.modules.aftersale.api.RefundApi.RefundPickUpUnionParser;
import com.quanoto.aftersale.model.HourRange;
import com.quanoto.aftersale.model.RefundGoods;
import com.quanoto.aftersale.model.RefundInfo;
import com.quanoto.aftersale.model.RefundPickUpModel;
import com.quanoto.aftersale.model.RefundPickUpSingle;
import com.quanoto.aftersale.model.RefundPickUpUnion;
import com.quanoto.aftersale.widgit.PickUpAddrView;
import com.quanoto.aftersale.widgit.RefundFlowView;
import com.quanoto.aftersale.widgit.RefundGoodsInfo;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.dialog.CommonDialog;
import app.dialog.ViewDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.track.TechLogAction;
import com.quanoto.modules.track.TrackUtils;
import com.bradelor.title.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RefundPickUpActivity extends BaseActivity {
    /**
     * Intent key for the application id; it has the same value as the literal read in onCreate.
     */
    public static final String APPLY_ID = "applyId";
    /**
     * Request code accepted by onActivityResult, whose returned intent must carry a
     * pick_up_single_address extra.
     */
    public static final int EDIT_PICK_UP_REQUEST_CODE = 100;
    /**
     * Intent key for the RefundInfo that onCreate reads and handleUnion passes on to the flow
     * view.
     */
    public static final String REFUND_INFO = "refund_info";
    /**
     * These views live inside mConfirmView, not the activity layout, and are refilled on each
     * submit click before the dialog shows.
     */
    private TextView cAddress;
    private TextView cDelivery;
    private TextView cExpectTime;
    private TextView cName;
    private TextView cPhone;
    private String mApplyId;
    private View mConfirmView;
    private LoadingView mLoadingView;
    private PickUpAddrView mPickUpAddrView;
    private TextView mPickUpAlone;
    private RefundFlowView mPickUpFlowView;
    private ImageView mPickUpGoodsArrow;
    private LinearLayout mPickUpGoodsContainer;
    private TextView mPickUpNotice;
    private Button mPickUpSubmit;
    private TextView mPickUpTips;
    private RefundInfo mRefundInfo;
    private ScrollView mScrollView;
    /**
     * Mode state. initData and the alone click null the other field when they set one. The click
     * handler and submitPickUp check mUnion first, so union wins whenever both are set.
     */
    private RefundPickUpSingle mSingle;
    private ViewDialog mSubmitDialog;
    private RefundPickUpUnion mUnion;
    private View mUnionLayout;
    /**
     * One listener serves the arrow, the pick-up-alone text and the submit button, and dispatches
     * on the view id.
     */
    private ViewClickListener onClickListener = new ViewClickListener() {
        @Override
        public final void onViewClick(View view) {
            switch (view.getId()) {
                case R.id.l5:
                    // With neither model loaded, a submit click does nothing.
                    if (RefundPickUpActivity.this.mUnion != null || RefundPickUpActivity.this.mSingle != null) {
                        if (RefundPickUpActivity.this.mUnion != null) {
                            RefundPickUpActivity.this.cName.setText(RefundPickUpActivity.this.mUnion.contact);
                            RefundPickUpActivity.this.cPhone.setText(RefundPickUpActivity.this.mUnion.contactPhone);
                            RefundPickUpActivity.this.cAddress.setText(RefundPickUpActivity.this.mUnion.address);
                            RefundPickUpActivity.this.cExpectTime.setText(RefundPickUpActivity.this.mUnion.expectTime);
                            RefundPickUpActivity.this.cDelivery.setText(RefundPickUpActivity.this.mUnion.logisticsCompanyName);
                        } else {
                            RefundPickUpActivity.this.cName.setText(RefundPickUpActivity.this.mSingle.contact);
                            try {
                                // The phone shown for confirmation goes through AesCrypto.decrypt.
                                // If decrypt throws, the trace is printed and cPhone keeps
                                // whatever text an earlier click left.
                                RefundPickUpActivity.this.cPhone.setText(AesCrypto.decrypt(RefundPickUpActivity.this.mSingle.contactPhone, AesCrypto.DEFAULT_KEY));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            RefundPickUpActivity.this.cAddress.setText(RefundPickUpActivity.this.mSingle.getPCD() + " " + RefundPickUpActivity.this.mSingle.address);
                            // Single mode requires a pick-up time. An empty value logs a tracking
                            // event and shows a toast, and the break leaves the switch without
                            // opening the dialog.
                            if (TextUtils.isEmpty(RefundPickUpActivity.this.mPickUpAddrView.getExpectTime())) {
                                TrackUtils.track(RefundPickUpActivity.this, new TechLogAction().startBuild().buildID("aftersale").buildNextId("submitPickUp").buildZone("RefundPickUpActivity:onclick").buildContent("取件时间为空").commit());
                                ToastUtils.show("请选择取件时间！");
                                break;
                            }
                            RefundPickUpActivity.this.cExpectTime.setText(RefundPickUpActivity.this.mPickUpAddrView.getExpectTime());
                            // The chosen company index is saved on mSingle here. submitPickUp
                            // reads the same index to send logisticsCompanyId, so the id sent
                            // matches the name shown.
                            RefundPickUpActivity.this.mSingle.selectCompanyPos = RefundPickUpActivity.this.mPickUpAddrView.getSelectCompany();
                            RefundPickUpActivity.this.cDelivery.setText(RefundPickUpActivity.this.mSingle.logisticsCompanyList.get(RefundPickUpActivity.this.mSingle.selectCompanyPos).getName());
                        }
                        // The dialog and its confirm view are reused across clicks, and confirming
                        // runs submitPickUp.
                        RefundPickUpActivity.this.mSubmitDialog.setTitleAndContent("确认取件信息", RefundPickUpActivity.this.mConfirmView).setConfirmText(RefundPickUpActivity.this.getString(R.string.acg)).setConfirmListener(() -> RefundPickUpActivity.this.submitPickUp()).show();
                        return;
                    }
                    return;
                case R.id.d3t:
                    // The arrow is shown only in union mode with more than one item. Tapping it
                    // expands the list to all goods and then hides the arrow.
                    RefundPickUpActivity.this.showRefundGoods(RefundPickUpActivity.this.mUnion.goodsList, true);
                    view.setVisibility(View.GONE);
                    return;
                case R.id.d3v:
                    // Fetches the model again, passing true where initData passes false. On
                    // success it always switches to single mode, dropping the union. On failure it
                    // goes through netOnFail.
                    RefundApi.fetchPickUp(RefundPickUpActivity.this.mApplyId, true, new RequestCallbacks.RequestCallback2() {
                        @Override
                        public final void onFail(int code, String msg) {
                            RefundPickUpActivity.this.netOnFail(code, msg);
                        }

                        @Override
                        public final void onSuccess(Object data) {
                            RefundPickUpModel refundPickUpModel = (RefundPickUpModel) data;
                            RefundPickUpActivity.this.mUnion = null;
                            RefundPickUpActivity.this.mSingle = refundPickUpModel.single;
                            RefundPickUpActivity.this.handleSingle(RefundPickUpActivity.this.mSingle);
                        }
                    });
                    return;
                default:
                    return;
            }
        }
    };

    /**
     * Called once from initViews; its text views are overwritten on each submit click.
     */
    private void buildConfirmView() {
        this.mConfirmView = LayoutInflater.from(this).inflate(R.layout.aaf, null);
        this.cName = (TextView) this.mConfirmView.findViewById(R.id.d3n);
        this.cPhone = (TextView) this.mConfirmView.findViewById(R.id.d3o);
        this.cAddress = (TextView) this.mConfirmView.findViewById(R.id.d3p);
        this.cExpectTime = (TextView) this.mConfirmView.findViewById(R.id.d3q);
        this.cDelivery = (TextView) this.mConfirmView.findViewById(R.id.d3r);
    }

    /**
     * Switches the layout to single mode even when the model is null. The address view, notice and
     * tips are filled only for a non-null model. The notice is hidden when alert is empty, but the
     * tips are only shown here when postageDesc has text and are never hidden by this method.
     */
    private void handleSingle(RefundPickUpSingle refundPickUpSingle) {
        this.mScrollView.setBackgroundColor(ContextCompat.getColor(this, R.color.pl));
        this.mUnionLayout.setVisibility(View.GONE);
        this.mPickUpAddrView.setVisibility(View.VISIBLE);
        if (refundPickUpSingle != null) {
            this.mPickUpAddrView.setData(refundPickUpSingle, this.mApplyId);
            if (TextUtils.isEmpty(refundPickUpSingle.alert)) {
                this.mPickUpNotice.setVisibility(View.GONE);
            } else {
                this.mPickUpNotice.setVisibility(View.VISIBLE);
                this.mPickUpNotice.setText(refundPickUpSingle.alert);
            }
            if (!TextUtils.isEmpty(refundPickUpSingle.postageDesc)) {
                this.mPickUpTips.setVisibility(View.VISIBLE);
                this.mPickUpTips.setText(refundPickUpSingle.postageDesc);
            }
        }
    }

    /**
     * Switches to union mode: the union section is shown and the address view hidden. At first the
     * goods container shows only the first item, and the arrow appears for two or more items;
     * three goods, for example, give one row plus the arrow. The flow view gets a detail built
     * from the union and the intent's mRefundInfo.
     */
    private void handleUnion(RefundPickUpUnion refundPickUpUnion) {
        this.mScrollView.setBackgroundColor(ContextCompat.getColor(this, R.color.fb));
        this.mUnionLayout.setVisibility(View.VISIBLE);
        this.mPickUpAddrView.setVisibility(View.GONE);
        if (refundPickUpUnion != null) {
            if (CollectionUtils.isEmpty(refundPickUpUnion.goodsList)) {
                this.mPickUpGoodsContainer.setVisibility(View.GONE);
            } else {
                this.mPickUpGoodsContainer.setVisibility(View.VISIBLE);
                showRefundGoods(refundPickUpUnion.goodsList, false);
                if (refundPickUpUnion.goodsList.size() > 1) {
                    this.mPickUpGoodsArrow.setVisibility(View.VISIBLE);
                } else {
                    this.mPickUpGoodsArrow.setVisibility(View.GONE);
                }
            }
            this.mPickUpFlowView.setData(refundPickUpUnion.parseToRefundDetail(this.mRefundInfo), false, 0);
        }
    }

    /**
     * Runs at start and from the reload listener set in netOnFail. On success the loading view
     * hides and the server's applyId replaces the intent value, so later requests use it. If both
     * union and single come back, single is handled last and wins. If neither comes back, or the
     * model is null, the mode fields and layout stay as they were.
     */
    private void initData() {
        RefundApi.fetchPickUp(this.mApplyId, false, new RequestCallbacks.RequestCallback2() {
            @Override
            public final void onFail(int code, String msg) {
                RefundPickUpActivity.this.netOnFail(code, msg);
            }

            @Override
            public final void onSuccess(Object data) {
                RefundPickUpModel refundPickUpModel = (RefundPickUpModel) data;
                RefundPickUpActivity.this.mLoadingView.setVisibility(View.GONE);
                if (refundPickUpModel != null) {
                    RefundPickUpActivity.this.mApplyId = refundPickUpModel.applyId;
                    if (refundPickUpModel.union != null) {
                        RefundPickUpActivity.this.mUnion = refundPickUpModel.union;
                        RefundPickUpActivity.this.mSingle = null;
                        RefundPickUpActivity.this.handleUnion(refundPickUpModel.union);
                    }
                    if (refundPickUpModel.single != null) {
                        RefundPickUpActivity.this.mUnion = null;
                        RefundPickUpActivity.this.mSingle = refundPickUpModel.single;
                        RefundPickUpActivity.this.handleSingle(refundPickUpModel.single);
                    }
                }
            }
        });
    }

    /**
     * Must run before initData, since both network callbacks use these views and the dialog.
     */
    private void initViews() {
        this.mTitleLayout = (TitleLayout) findViewById(R.id.ky);
        this.mLoadingView = (LoadingView) findViewById(R.id.l6);
        this.mPickUpNotice = (TextView) findViewById(R.id.kz);
        this.mScrollView = (ScrollView) findViewById(R.id.l0);
        this.mUnionLayout = findViewById(R.id.l2);
        this.mPickUpGoodsContainer = (LinearLayout) findViewById(R.id.d3s);
        this.mPickUpGoodsArrow = (ImageView) findViewById(R.id.d3t);
        this.mPickUpFlowView = (RefundFlowView) findViewById(R.id.d3u);
        this.mPickUpAlone = (TextView) findViewById(R.id.d3v);
        this.mPickUpAddrView = (PickUpAddrView) findViewById(R.id.l3);
        this.mPickUpTips = (TextView) findViewById(R.id.l4);
        this.mPickUpSubmit = (Button) findViewById(R.id.l5);
        this.mPickUpGoodsArrow.setOnClickListener(this.onClickListener);
        this.mPickUpAlone.setOnClickListener(this.onClickListener);
        this.mPickUpSubmit.setOnClickListener(this.onClickListener);
        this.mSubmitDialog = new ViewDialog(this);
        buildConfirmView();
    }

    /**
     * Codes strictly between -90000 and 0 show the server message in a dialog that closes the
     * screen; -3, for example, takes this path. Any other code, such as -90000, 0 or 500, shows a
     * generic toast and the no-network view, whose reload calls initData again.
     */
    private void netOnFail(int code, String msg) {
        if (code < 0 && code > -90000) {
            showNetErrorDialog(msg);
        } else {
            ToastUtils.show(getString(R.string.ab_));
            this.mLoadingView.noNetworkShow();
            this.mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
                @Override
                public final void onReloading() {
                    RefundPickUpActivity.this.initData();
                }
            });
        }
    }

    /**
     * Does nothing once the activity is no longer alive, so a late callback shows no dialog. The
     * positive button dismisses the dialog and finishes the screen.
     */
    private void showNetErrorDialog(String msg) {
        if (activityIsAlive()) {
            DialogUtils.init();
            final CommonDialog dialog = DialogUtils.createCommonDialog((Context) this, (CharSequence) msg, "", (DialogCallbacks.DialogClickListener) null);
            dialog.setPositiveButton(getString(R.string.pn), () -> {
                dialog.dismiss();
                finish();
            });
            dialog.show();
        }
    }

    /**
     * Appends one goods row with its price hidden and 10/15/10/5 dp padding.
     */
    private void showOne(RefundGoods refundGoods) {
        RefundGoodsInfo refundGoodsInfo = new RefundGoodsInfo(this);
        refundGoodsInfo.setData(refundGoods.parseToRefundOrderItem(), false, 0.0f);
        refundGoodsInfo.hidePriceView();
        refundGoodsInfo.setPadding(DensityUtils.dpToPx(10), DensityUtils.dpToPx(15), DensityUtils.dpToPx(10), DensityUtils.dpToPx(5));
        this.mPickUpGoodsContainer.addView(refundGoodsInfo);
    }

    /**
     * Clears the container first, so repeated calls replace rows rather than adding to them. With
     * showAll false the loop stops after the first item. A 1 px divider with a 10 dp left margin
     * goes between rows but not after the last. Example: three goods with showAll true give row,
     * divider, row, divider, row; with false they give one row. An empty list leaves the container
     * empty.
     */
    private void showRefundGoods(List<RefundGoods> list, boolean showAll) {
        int i = 0;
        this.mPickUpGoodsContainer.removeAllViews();
        int size = list.size();
        if (size != 0) {
            if (!showAll) {
                size = 1;
            }
            while (i < size) {
                showOne(list.get(i));
                if (i != size - 1) {
                    View view = new View(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 1);
                    layoutParams.leftMargin = DensityUtils.dpToPx(10);
                    view.setLayoutParams(layoutParams);
                    view.setBackgroundResource(R.color.fb);
                    this.mPickUpGoodsContainer.addView(view);
                }
                i++;
            }
        }
    }

    /**
     * The confirm button is disabled before the request and re-enabled in both callbacks, so it
     * cannot be pressed again while the request is in flight. On error the message is toasted and
     * the dialog closed, leaving the screen open to retry. On success the result is RESULT_OK (-1)
     * and the screen finishes.
     */
    final void submitPickUp() {
        QuanotoRequestEngine.ResponseCallback<String> callback = new QuanotoRequestEngine.ResponseCallback<String>() {
            @Override
            public final void onError(int code, String msg, Object data) {
                RefundPickUpActivity.this.mSubmitDialog.confirmButton.setEnabled(true);
                ToastUtils.show(msg);
                RefundPickUpActivity.this.mSubmitDialog.dismiss();
            }

            @Override
            public final void onSuccess2(String data) {
                RefundPickUpActivity.this.mSubmitDialog.confirmButton.setEnabled(true);
                RefundPickUpActivity.this.setResult(-1);
                RefundPickUpActivity.this.finish();
            }
        };
        this.mSubmitDialog.confirmButton.setEnabled(false);
        if (this.mUnion != null) {
            String applyId = this.mApplyId;
            RefundPickUpUnion refundPickUpUnion = this.mUnion;
            QuanotoRequestEngine netClient = new QuanotoRequestEngine();
            // The union request sends only applyId, taskId as a string, and logisticsAmount.
            Map hashMap = new HashMap();
            RefundPickUpUnionParser refundPickUpUnionParser = new RefundPickUpUnionParser();
            hashMap.put("applyId", applyId);
            hashMap.put("taskId", String.valueOf(refundPickUpUnion.taskId));
            hashMap.put("logisticsAmount", refundPickUpUnion.logisticsAmount);
            RequestBuilder builder = new RequestBuilder();
            builder.setParser(refundPickUpUnionParser).setCallback(callback);
            // The gateway takes the map wrapped under appRefundPickUpUnion in a JSON object, while
            // the legacy path posts the flat map.
            if (RefundApi.isGatewayEnabled()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appRefundPickUpUnion", hashMap);
                netClient.post(builder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/aftersale/user/refund/pickup/union").setBody(jsonObject));
                return;
            }
            netClient.post(builder.setHost(ApiHosts.getSpHost()).setPath("/api/user/refund/pickup/union").setBody(hashMap));
        } else if (this.mSingle != null) {
            String applyId = this.mApplyId;
            RefundPickUpSingle refundPickUpSingle = this.mSingle;
            // The time and hour range are read from the address view at submit time, not from the
            // text copied into the confirm view.
            String expectTime = this.mPickUpAddrView.getExpectTime();
            HourRange selectHour = this.mPickUpAddrView.getSelectHour();
            QuanotoRequestEngine netClient = new QuanotoRequestEngine();
            Map hashMap = new HashMap();
            RefundPickUpSingleParser refundPickUpSingleParser = new RefundPickUpSingleParser();
            hashMap.put("applyId", applyId);
            hashMap.put("address", refundPickUpSingle.address);
            hashMap.put("contact", refundPickUpSingle.contact);
            hashMap.put("contactPhone", refundPickUpSingle.contactPhone);
            // Uses the selectCompanyPos set during the submit click. contactPhone is sent as
            // stored on mSingle, not as the decrypted text shown in the dialog.
            hashMap.put("logisticsCompanyId", String.valueOf(refundPickUpSingle.logisticsCompanyList.get(refundPickUpSingle.selectCompanyPos).getId()));
            hashMap.put("provinceCode", refundPickUpSingle.provinceCode);
            hashMap.put("cityCode", refundPickUpSingle.cityCode);
            hashMap.put("districtCode", refundPickUpSingle.districtCode);
            hashMap.put("expectTime", expectTime);
            // The start and end of the chosen hour range are sent as strings through
            // String.valueOf.
            hashMap.put("expectBeginDate", String.valueOf(selectHour.startDate));
            hashMap.put("expectEndDate", String.valueOf(selectHour.endDate));
            hashMap.put("logisticsAmount", refundPickUpSingle.logisticsAmount);
            RequestBuilder builder = new RequestBuilder();
            builder.setParser(refundPickUpSingleParser).setCallback(callback);
            // The gateway wraps the map under appRefundPickUp, while the legacy path posts it flat
            // to a different path.
            if (RefundApi.isGatewayEnabled()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("appRefundPickUp", hashMap);
                netClient.post(builder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/aftersale/user/refund/pickup/submit").setBody(jsonObject));
                return;
            }
            netClient.post(builder.setHost(ApiHosts.getSpHost()).setPath("/api/user/refund/pickup").setBody(hashMap));
        }
    }

    /**
     * Accepts only request code 100 with RESULT_OK (-1) and a non-null intent. The returned model
     * replaces mSingle and the screen is redrawn in single mode; mUnion is left as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == EDIT_PICK_UP_REQUEST_CODE && resultCode == -1 && intent != null) {
            this.mSingle = (RefundPickUpSingle) intent.getSerializableExtra("pick_up_single_address");
            handleSingle(this.mSingle);
        }
    }

    /**
     * Reads applyId and refund_info only when an intent exists, then sets up the views before the
     * first fetch.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ah);
        if (getIntent() != null) {
            this.mApplyId = getIntent().getStringExtra("applyId");
            this.mRefundInfo = (RefundInfo) getIntent().getSerializableExtra("refund_info");
        }
        initViews();
        initData();
    }
}
