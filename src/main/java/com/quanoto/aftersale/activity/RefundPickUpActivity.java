/*
 * Shows the pick-up details for a refund application and submits the chosen pick-up. It has two
 * exclusive modes: a combined "union" pick-up and a "single" pick-up with an editable address.
 * onCreate reads the application id and refund info from the intent, and initData loads the detail
 * from RefundApi. The result goes to handleUnion or handleSingle, which switch which layouts are
 * visible. The submit button fills a reusable confirmation view from whichever model is active and
 * shows it in a dialog. Confirming calls submitPickUp, which posts that same model and finishes
 * the activity with RESULT_OK on success.
 */
package com.quanoto.aftersale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.aftersale.model.RefundGoods;
import com.quanoto.aftersale.model.RefundInfo;
import com.quanoto.aftersale.model.RefundPickUpModel;
import com.quanoto.aftersale.model.RefundPickUpNoticeEvent;
import com.quanoto.aftersale.model.RefundPickUpSingle;
import com.quanoto.aftersale.model.RefundPickUpUnion;
import com.quanoto.aftersale.widgit.PickUpAddrView;
import com.quanoto.aftersale.widgit.RefundFlowView;
import com.quanoto.aftersale.widgit.RefundGoodsInfo;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import com.bradelor.title.TitleLayout;

import app.util.DensityUtils;
import app.util.ToastUtils;
import app.util2.ListUtils;
import com.quanoto.common.utils.AesCrypto;
import app.ui.touch.ForbidFastClickListener;
import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import app.dialog.ViewDialog;
import res.ResourceUtils;
import refund.RefundApi;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RefundPickUpActivity extends BaseActivity {
    private PickUpAddrView mPickUpAddrView;
    private Button mPickUpSubmit;
    private TextView mPickUpAlone, mPickUpTips, mPickUpNotice;
    private ImageView mPickUpGoodsArrow;
    private RefundFlowView mPickUpFlowView;
    private LinearLayout mPickUpGoodsContainer;

    /**
     * Container for the union mode's goods list and flow view; it is visible only while a union is
     * shown.
     */
    private View mUnionLayout;
    /**
     * Inflated once in buildConfirmView and reused as the body of mSubmitDialog on every submit,
     * so its c* text views are overwritten each time.
     */
    private View mConfirmView;
    private TextView cName, cPhone, cAddress, cExpectTime, cDelivery;

    /**
     * Starts as the intent's "applyId" and is replaced by the server's applyId after the first
     * successful load, so later requests use the server value.
     */
    private String mApplyId;
    private RefundInfo mRefundInfo;
    private ScrollView mScrollView;

    /**
     * At most one of mUnion and mSingle is non-null after a load; submit and submitPickUp choose
     * the mode by checking mUnion first.
     */
    private RefundPickUpUnion mUnion;
    private RefundPickUpSingle mSingle;
    private ViewDialog mSubmitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund_pick_up_activity);
        if (getIntent() != null) {
            mApplyId = getIntent().getStringExtra("applyId");
            mRefundInfo = (RefundInfo) getIntent().getSerializableExtra("refund_info");
        }
        initViews();
        initData();

        // Registered after the views exist, because events write into mPickUpNotice; it is
        // unregistered in onDestroy so the bus stops delivering to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread for each posted notice. A non-empty alert is shown and copied, with
     * its logistics amount, into mSingle, so submitPickUp sends them along. An empty alert only
     * hides the notice.
     */
    public void onEventMainThread(RefundPickUpNoticeEvent event) {
        if (event != null) {
            if (!TextUtils.isEmpty(event.getAlert())) {
                mPickUpNotice.setVisibility(View.VISIBLE);
                mPickUpNotice.setText(event.getAlert());
                mSingle.alert = event.getAlert();
                mSingle.logisticsAmount = event.getLogisticsAmount();
            } else {
                mPickUpNotice.setVisibility(View.GONE);
            }
        }
    }

    private void handleUnion(RefundPickUpUnion union) {
        // Union mode: the address editor is hidden, and the flow view gets a refund detail built
        // from the union plus the intent's refund info.
        mScrollView.setBackgroundColor(ResourceUtils.getColor(this, R.color.fk));
        mUnionLayout.setVisibility(View.VISIBLE);
        mPickUpAddrView.setVisibility(View.GONE);
        if (union != null) {
            if (!ListUtils.isEmptyCollection(union.goodsList)) {
                mPickUpGoodsContainer.setVisibility(View.VISIBLE);
                showRefundGoods(union.goodsList, false);
                // Only the first item is drawn at first; the arrow appears when more items are
                // hidden. For example, three goods give one item plus a visible arrow, while one
                // item hides the arrow.
                if (union.goodsList.size() > 1) {
                    mPickUpGoodsArrow.setVisibility(View.VISIBLE);
                } else {
                    mPickUpGoodsArrow.setVisibility(View.GONE);
                }
            } else {
                mPickUpGoodsContainer.setVisibility(View.GONE);
            }

            mPickUpFlowView.setData(union.parseToRefundDetail(mRefundInfo), false, 0);
        }
    }

    private void handleSingle(RefundPickUpSingle single) {
        // Single mode: the address editor receives the single model and the application id, and
        // the union layout is hidden.
        mScrollView.setBackgroundColor(ResourceUtils.getColor(this, R.color.tv));
        mUnionLayout.setVisibility(View.GONE);
        mPickUpAddrView.setVisibility(View.VISIBLE);
        if (single != null) {
            mPickUpAddrView.setData(single, mApplyId);
            if (!TextUtils.isEmpty(single.alert)) {
                mPickUpNotice.setVisibility(View.VISIBLE);
                mPickUpNotice.setText(single.alert);
            } else {
                mPickUpNotice.setVisibility(View.GONE);
            }

            // The tips line is only made visible here when postageDesc has text; this method does
            // not hide it.
            if (!TextUtils.isEmpty(single.postageDesc)) {
                mPickUpTips.setVisibility(View.VISIBLE);
                mPickUpTips.setText(single.postageDesc);
            }
        }
    }

    private void initViews() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title_layout_10);
        mLoadingView = (LoadingView) findViewById(R.id.loading_view_12);

        // On the no-network screen, retrying reruns the whole initial load.
        setLoadingNoNetworkListener(() -> initData());

        mPickUpNotice = (TextView) findViewById(R.id.pick_up_notice);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view_3);
        mUnionLayout = findViewById(R.id.union_layout);
        mPickUpGoodsContainer = (LinearLayout) findViewById(R.id.pick_up_goods_container);
        mPickUpGoodsArrow = (ImageView) findViewById(R.id.pick_up_goods_arrow);
        mPickUpFlowView = (RefundFlowView) findViewById(R.id.pick_up_flow_view);

        mPickUpAlone = (TextView) findViewById(R.id.pick_up_alone);
        mPickUpAddrView = (PickUpAddrView) findViewById(R.id.pick_up_addr_view);
        mPickUpTips = (TextView) findViewById(R.id.pick_up_tips);
        mPickUpSubmit = (Button) findViewById(R.id.pick_up_submit);

        mPickUpGoodsArrow.setOnClickListener(onClickListener);
        mPickUpAlone.setOnClickListener(onClickListener);
        mPickUpSubmit.setOnClickListener(onClickListener);

        mSubmitDialog = new ViewDialog(this);
        buildConfirmView();
    }

    private void buildConfirmView() {
        mConfirmView = LayoutInflater.from(this).inflate(R.layout.refund_pick_up_activity_2, null);
        cName = (TextView) mConfirmView.findViewById(R.id.c_name);
        cPhone = (TextView) mConfirmView.findViewById(R.id.c_phone);
        cAddress = (TextView) mConfirmView.findViewById(R.id.c_address);
        cExpectTime = (TextView) mConfirmView.findViewById(R.id.c_expect_time);
        cDelivery = (TextView) mConfirmView.findViewById(R.id.c_delivery);
    }

    /**
     * Shows loading, then requests the detail with the flag false. If a response has both union
     * and single, single wins because it is handled second and clears mUnion. A response with
     * neither leaves the screen empty.
     */
    private void initData() {
        showLoadingNoTranslate();
        RefundApi.getPickUpDetail(mApplyId, false, new CallbackHolder.Callback2<RefundPickUpModel>() {
            @Override
            public void onSuccess(RefundPickUpModel model) {
                endLoading();
                if (model != null) {
                    mApplyId = model.applyId;
                    if (model.union != null) {
                        mUnion = model.union;
                        // 互斥
                        mSingle = null;
                        handleUnion(model.union);
                    }
                    if (model.single != null) {
                        mUnion = null;
                        mSingle = model.single;
                        handleSingle(model.single);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                endLoading();
                netOnFail(errorCode, errorMsg);
            }
        });
    }

    private void netOnFail(int errorCode, String errorMsg) {
        // The code range decides the handling. A code from -1 down to -89999 (for example -500)
        // shows the server message in a dialog that closes the page. Any other code (0, positives,
        // or -90000 and below) shows a toast and the no-network screen, whose retry calls
        // initData.
        if (errorCode < 0 && errorCode > -90000) {
            showNetErrorDialog(errorMsg);
        } else {
            ToastUtils.showTextToast(getString(R.string.after_sale_activity_text_18));
            showLoadingNoNetwork();
        }
    }

    private void showNetErrorDialog(String errorMsg) {
        // Returns without a dialog when activityIsAlive reports false, for example when a callback
        // arrives after the page has closed.
        if (!activityIsAlive()) {
            return;
        }

        MessageDialog dialog = DialogFactory.getInstance().createMessageDialogWithButton(this, errorMsg, "", null);
        dialog.setPositiveButton(getString(R.string.order_actions_text_5), view -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }

    /**
     * ForbidFastClickListener routes every tap here through onForbidFastClick; the handling below
     * branches on the view id.
     */
    private ForbidFastClickListener onClickListener = new ForbidFastClickListener() {
        @Override
        public void onForbidFastClick(View v) {
            // Expands the goods list to all items, then hides the arrow because there is nothing
            // left to expand.
            if (v.getId() == R.id.pick_up_goods_arrow) {
                showRefundGoods(mUnion.goodsList, true);
                v.setVisibility(View.GONE);

            } else if (v.getId() == R.id.pick_up_alone) {
                // Same detail request with the flag true. It switches the page to single mode
                // using the returned single and drops the union.
                RefundApi.getPickUpDetail(mApplyId, true, new CallbackHolder.Callback2<RefundPickUpModel>() {
                    @Override
                    public void onSuccess(RefundPickUpModel model) {
                        mUnion = null;
                        mSingle = model.single;
                        handleSingle(mSingle);
                    }

                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        netOnFail(errorCode, errorMsg);
                    }
                });

            } else if (v.getId() == R.id.pick_up_submit) {
                // Nothing is loaded yet, so there is no pick-up to confirm.
                if (mUnion == null && mSingle == null)
                    return;

                // 将信息填到Dialog里
                if (mUnion != null) {
                    cName.setText(mUnion.contact);
                    cPhone.setText(mUnion.contactPhone);
                    cAddress.setText(mUnion.address);
                    cExpectTime.setText(mUnion.expectTime);
                    cDelivery.setText(mUnion.logisticsCompanyName);

                } else {
                    cName.setText(mSingle.contact);
                    try {
                        // The single's phone is decrypted for display; if decryption throws, the
                        // phone line keeps whatever text it had from an earlier submit.
                        cPhone.setText(AesCrypto.decryptHex(mSingle.contactPhone, AesCrypto.defaultKey));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    cAddress.setText(mSingle.getPCD() + " " + mSingle.address);
                    // A single pick-up needs a time chosen in the address view. Without one, the
                    // event is tracked, a toast asks for a time, and no dialog is shown.
                    if (TextUtils.isEmpty(mPickUpAddrView.getExpectTime())) {
                        TrackHelper.trackAction(RefundPickUpActivity.this, new MonitorAction()
                                .startBuild()
                                .buildID("aftersale")
                                .buildNextId("submitPickUp")
                                .buildZone("RefundPickUpActivity:onclick")
                                .buildContent("取件时间为空")
                                .commit());
                        ToastUtils.showTextToast("请选择取件时间！");
                        return;
                    }

                    cExpectTime.setText(mPickUpAddrView.getExpectTime());
                    // Stores the chosen company index in the model before it is read back, so the
                    // index shown here is the one submitPickUp sends.
                    mSingle.selectCompanyPos = mPickUpAddrView.getSelectCompany();
                    cDelivery.setText(mSingle.logisticsCompanyList.get(mSingle.selectCompanyPos).getName());
                }

                // The dialog's setOnCancel callback is the hook that starts the submit here,
                // through confirmSubmit.
                mSubmitDialog.setTitleAndView("确认取件信息", mConfirmView)
                        .setNegativeText(getString(R.string.order_actions_text_8))
                        .setOnCancel(() -> confirmSubmit()).show();

            }
        }

        private void confirmSubmit() {
            submitPickUp();
        }
    };

    /**
     * Rebuilds the container from scratch, so expanding does not duplicate items. When collapsed,
     * showCount is 1; when expanded, it is the full size. Dividers go only between items: three
     * goods expanded give item, divider, item, divider, item (five children).
     */
    private void showRefundGoods(List<RefundGoods> goodsList, boolean showAll) {
        mPickUpGoodsContainer.removeAllViews();

        int size = goodsList.size();
        if (size == 0) {
            return;
        }

        int showCount = showAll ? size : 1;
        for (int i = 0; i < showCount; i++) {
            showOne(goodsList.get(i));

            if (i != showCount - 1) {
                View divider = new View(this);
                // A one-pixel, full-width divider with a 10-unit scaled left margin.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = DensityUtils.scaleInt(10);
                divider.setLayoutParams(params);
                divider.setBackgroundResource(R.color.fk);
                mPickUpGoodsContainer.addView(divider);
            }
        }
    }

    private void showOne(RefundGoods data) {
        RefundGoodsInfo goodsItem = new RefundGoodsInfo(this);
        // Each item is shown without its price view.
        goodsItem.setData(data.parseToRefundOrderItem(), false, 0.0F);
        goodsItem.hidePriceView();
        goodsItem.setPadding(DensityUtils.scaleInt(10), DensityUtils.scaleInt(15),
                DensityUtils.scaleInt(10), DensityUtils.scaleInt(5));
        mPickUpGoodsContainer.addView(goodsItem);
    }

    private void submitPickUp() {
        // The confirm button stays disabled while the request is pending, which blocks duplicate
        // submissions; both callbacks enable it again.
        mSubmitDialog.confirmButton.setEnabled(false);
        QuanotoRequestEngine.ResponseCallback<String> callback = new QuanotoRequestEngine.ResponseCallback<String>() {
            @Override
            public void onSuccess2(String s) {
                mSubmitDialog.confirmButton.setEnabled(true);
                // Success returns RESULT_OK to the caller and closes the page.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(int errorCode, String errorMessage, Object errorData) {
                mSubmitDialog.confirmButton.setEnabled(true);
                ToastUtils.showTextToast(errorMessage);
                // On error, the server message is shown and the dialog is dismissed so the user
                // can edit and submit again.
                mSubmitDialog.dismiss();
            }
        };

        // Union is checked first, matching the submit branch. The single request also sends the
        // time and hour currently chosen in the address view.
        if (mUnion != null) {
            RefundApi.submitPickUpUnion(mApplyId, mUnion, callback);

        } else if (mSingle != null) {
            RefundApi.submitPickUp(mApplyId, mSingle,
                    mPickUpAddrView.getExpectTime(), mPickUpAddrView.getSelectHour(), callback);
        }
    }

    @Override
    public String getStatisticPageType() {
        return "refundPickUpPage";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with request code 100 and RESULT_OK may carry an updated single under
        // "pick_up_single_address". It replaces mSingle and redraws single mode; mUnion is left as
        // it was.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mSingle = (RefundPickUpSingle) data.getSerializableExtra("pick_up_single_address");
                handleSingle(mSingle);
            }
        }
    }
}
