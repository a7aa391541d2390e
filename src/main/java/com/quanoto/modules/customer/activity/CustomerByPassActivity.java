/*
 * A short-lived popup screen that signs in to the customer-service SDK, queries shop info and then
 * opens the chat screen. The launch parameters come from the "webviewParam" extra. Control runs
 * onCreate → qiyuLogin → start (on status 200) → queryShopInfo → gotoCustomer, which launches the
 * chat screen and finishes. A cancellable progress dialog covers the login and the query, and
 * dismissing it finishes the activity unless login failed or the common dialog is showing. A
 * failed login shows a retry view that runs qiyuLogin again.
 */
package com.quanoto.modules.customer.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.util.AppContextHolder;
import com.quanoto.modules.brick.component.BasePopupActivity;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.qiyu.model.QiyuModel;
import com.quanoto.modules.qiyu.model.ShopSimpleInfo;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.bradelor.title.TitleLayout;
import com.qiyukf.unicorn.api.ILoginCallBack;
import com.qiyukf.unicorn.api.ProductDetail;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.core.biz.ui.keyboard.KeyboardVisibilityListener;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogUtils;
import quanoto.common.business.customer.api.CustomerApi;
import quanoto.common.business.net.callback.ResultCallback;
import quanoto.common.business.qiyu.track.QiyuTracker;
import shared.base.modules.customer.login.QiyuLoginHelper;
import account.ServiceRegistry;
import quanoto.common.base.service.qiyu.QiyuService;
import app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomerByPassActivity extends BasePopupActivity implements KeyboardVisibilityListener {
    /**
     * These are the launch parameters from the intent. When they are missing, onCreate returns
     * before login, so start never reads a null builder.
     */
    public CustomerLauncher.Builder mBuilder;

    public LoadingView mLoadingView;
    public ProgressDialog progressDialog;
    public CommonDialog dialog = null;
    /**
     * This is set when login fails, so the progress dialog's dismiss listener keeps the activity
     * open for the retry view.
     */
    public boolean mQiyuLoginError = false;

    static {
        ReportUtil.addClassCallTime(998197595);
        ReportUtil.addClassCallTime(293997574);
    }

    /**
     * VIP staff fields are copied into the chat model only when the shop has VIP service info. The
     * merchant id is recorded as "nextId" for tracking, then the chat screen opens and this one
     * finishes.
     */
    public void gotoCustomer(QiyuModel.Builder builder, ShopSimpleInfo res) {
        if (res.vipCsInfo != null) {
            builder.setPrompt(res.vipCsInfo.tips);
            builder.setId(res.vipCsInfo.id);
            builder.setNickName(res.vipCsInfo.nickName);
            builder.setVIPStaffAvatarUrl(res.vipCsInfo.headPhoto);
            builder.setWelcomeMsg(res.vipCsInfo.desc);
        }

        BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(res.getMerchantId()));
        QiyuActivity.launchActivity(this, builder.model);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing zero for both animations suppresses the transition, so this pass-through screen
        // appears without animating.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_customer_by_pass);
        mTitleLayout = (TitleLayout) findViewById(R.id.customer_by_pass_title);
        mLoadingView = (LoadingView) findViewById(R.id.customer_by_pass_loading);
        mLoadingView.setVisibility(View.GONE);
        // Retrying from the no-network view runs the whole login again, including a new progress
        // dialog.
        mLoadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override public void onReloading() {
                qiyuLogin();
            }
        });

        mBuilder = (CustomerLauncher.Builder) getIntent().getSerializableExtra("webviewParam");
        if (mBuilder == null) {
            return;
        }

        qiyuLogin();

    }

    /**
     * A new progress dialog is shown on every attempt, and the SDK is initialised with the
     * application context only if that has not already happened.
     */
    public void qiyuLogin() {
        progressDialog = DialogUtils.showProgressDialog(this, getString(R.string.customer_by_pass_loading_tip));

        QiyuService qiyuService = ServiceRegistry.get(QiyuService.class);
        if (!qiyuService.isInited()) {
            qiyuService.init(AppContextHolder.sApplication, "error");
        }

        progressDialog.setCancelable(true);
        // Cancelling or dismissing the progress dialog finishes the activity only when no common
        // dialog is showing and login has not failed. The dismissals in start()'s callbacks also
        // pass through this check.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                if (CustomerByPassActivity.this.dialog == null || !CustomerByPassActivity.this.dialog.isShowing()) {
                    if (!mQiyuLoginError) {
                        finish();
                    }
                }
            }
        });
        QiyuLoginHelper.login(true, null, true, new ILoginCallBack() {
            @Override
            public void onEvent(int statusCode) {
                // Status 200 counts as a successful login: it is tracked as a success, then the
                // shop query starts.
                if (statusCode == 200) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("cause", "startLogin");
                    QiyuTracker.shared.getTracker().track(map, "CustomerLogin", true, false);

                    start();
                } else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("cause", "startLogin");
                    QiyuTracker.shared.getTracker().track(map, "CustomerLogin", false, false);

                    // The error flag is set before the dialog is dismissed, so the dismiss
                    // listener sees it and does not finish. The retry view then stays visible.
                    mQiyuLoginError = true;
                    // The isAlive check skips the dismissal once the activity is gone.
                    if (isAlive() && progressDialog != null && progressDialog.isShowing()) {
                        DialogUtils.dismiss(progressDialog);
                    }
                    mLoadingView.noNetworkShow();
                }
            }
        });
    }

    public void start() {
        // An empty shop id, or one equal to the default, both map to the default shop id. For
        // example, "" becomes DEFAULT_SHOP_ID, while any other id passes through unchanged.
        final String shopId = TextUtils.isEmpty(mBuilder.getShopId()) || CustomerApi.DEFAULT_SHOP_ID.equals(mBuilder.getShopId())
                ? CustomerApi.DEFAULT_SHOP_ID : mBuilder.getShopId();
        CustomerApi.queryShopInfo(shopId,
                mBuilder.getFrom(), mBuilder.getMerchantId(), mBuilder.getOrderId(),
                mBuilder.getApplyId(), mBuilder.getOrderItemId(), mBuilder.getGoodsId(),
                mBuilder.getOperateType(), new ResultCallback<ShopSimpleInfo>() {
                    @Override
                    public void onFailed(int errorCode, String message, Object extra) {
                        // A failed query shows the server message and closes the screen, but only
                        // while the activity is still alive.
                        if (isAlive()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                DialogUtils.dismiss(progressDialog);
                            }
                            ToastUtils.show(message);
                            finish();
                        }
                    }

                    @Override
                    public void onSuccess(ShopSimpleInfo res) {
                        if (isAlive()) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                DialogUtils.dismiss(progressDialog);
                            }
                            QiyuModel.Builder builder = new QiyuModel.Builder();
                            builder.setShopId(shopId);
                            builder.setShopSimpleInfo(res);
                            builder.setFrom(mBuilder.getFrom());
                            builder.setComplaintMerchantInfo(res.complaintMerchantInfo);

                            // The launcher's source title is set first, and the response's title,
                            // if non-empty, overwrites it below.
                            if (!TextUtils.isEmpty(mBuilder.getSourceTitle())) {
                                builder.setSourceTile(mBuilder.getSourceTitle());
                            }

                            res.mFrom = mBuilder.getFrom();
                            // The group id comes from the response when positive, otherwise from
                            // the launcher when positive, otherwise it is 0. For example, response
                            // 3 and launcher 5 gives 3, response 0 and launcher 5 gives 5, and
                            // both -1 gives 0.
                            int groupId = 0;
                            if (mBuilder.getGroupId() > 0) {
                                groupId = mBuilder.getGroupId();
                            }
                            builder.setGroupId(res.getGroupId() > 0 ? res.getGroupId() : groupId);

                            if (!TextUtils.isEmpty(res.getSourceTitle())) {
                                builder.setSourceTile(res.getSourceTitle());
                            }
                            builder.setGoodsId(mBuilder.getGoodsId());
                            builder.setOrderId(mBuilder.getOrderId());
                            builder.setAfteralseOrderId(mBuilder.getApplyId());
                            builder.setOrderItemId(mBuilder.getOrderItemId());
                            builder.setIsCustPassAi(res.getToCustPassAi());
                            builder.setShowReqStaff(res.customServiceSwitch);
                            builder.setBotShowActionList(res.plusSignSwitch);
                            builder.setSendCardUnderAi(res.sendCardUnderAi);
                            builder.setAutoSendTextMsg(mBuilder.getAutoSendTextMsg());
                            builder.setSkipAction(mBuilder.getSkipAction());

                            // The product card is attached only when the launch data is a
                            // ProductDetail and either there is no token model or its send-info
                            // switch is on.
                            if ((mBuilder.getCustomerTokenModel() == null || mBuilder.getCustomerTokenModel().isSendInfoSwitch()) &&
                                    mBuilder.getData() instanceof ProductDetail) {
                                builder.setProductDetail((ProductDetail) mBuilder.getData());
                            }

                            gotoCustomer(builder, res);
                        }
                    }
                });
    }
}
