/*
 * Shows the wallet home page: balance, card and red-paper counts, and entries for deposit,
 * withdraw, red papers, bank cards and payment settings. The first render reads
 * WalletDataHolder.accountDetail. After that, the needRefresh flag gates reloads from main.htm,
 * which can be started by onResume, pull-to-refresh or a local refresh broadcast. Each successful
 * reload stores the new detail back in the holder and redraws through showBalance. On destroy the
 * page unregisters its receiver and hands the end of the flow to the wallet controller.
 */
package com.netease.epay.sdk.wallet.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.core.SdkConfig;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.AccountDetail;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.SharedPreferencesUtil;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;
import com.netease.epay.sdk.wallet.WalletController;
import com.netease.epay.sdk.wallet.WalletDataHolder;

public class AccountDetailActivity extends SdkActivity implements View.OnClickListener {

    private View balanceHintView;
    private View depositButton;
    private View withdrawButton;
    private View redPaperItemView;
    private View bankCardItemView;
    private View payManageItemView;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Starts true and is cleared at the end of onCreateSdkActivity. Pull-to-refresh and the
     * broadcast set it again, and refresh clears it once a request is sent.
     */
    public boolean needRefresh = true;

    private String couponMainUrl;
    /**
     * Text shown by the balance hint. It is set from balanceInfo.msg at creation only, and
     * handleDetail does not change it.
     */
    private String balanceMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeTempKeepActivityClass in onDestroy.
        FrameworkActivityManager.getInstance().setTempKeepActivityClass(this);
        // Registered on the application context and unregistered on the same context in onDestroy.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(refreshReceiver, new IntentFilter("epaysdk.wallet.refresh"));
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_account_detail);
        CoreData.isOnWalletMode = true;
        // The holder must be filled before this page starts. If balanceInfo is null, balance,
        // state and msg stay null, and showBalance shows the unavailable text.
        AccountDetail accountDetail = WalletDataHolder.accountDetail;
        String balance = null;
        String availableState = null;
        String msg = null;
        if (accountDetail.balanceInfo != null) {
            balance = accountDetail.balanceInfo.amount;
            availableState = accountDetail.balanceInfo.useable;
            msg = accountDetail.balanceInfo.msg;
        }
        showBalance(balance, accountDetail.cardCount, accountDetail.hongbaoCount, accountDetail.isAllowCharge, availableState);
        balanceMsg = msg;
        couponMainUrl = accountDetail.couponMainUrl;

        swipeRefreshLayout = findViewById(R.id.swiperefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needRefresh = true;
                refresh();
            }
        });
        swipeRefreshLayout.setColorSchemeColors(SdkConfig.getMainColor());
        // Cleared after the first render from holder data, so an onResume with no other trigger
        // sends no request.
        needRefresh = false;

        // The red-paper entry is hidden only when the stored preference is false. A missing key
        // reads as true and keeps it visible.
        if (!SharedPreferencesUtil.readBoolean(this, "epaysdk_wallet_need_redpaper_inter", true)) {
            findViewById(R.id.rl_redpaper).setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, and sends a request only if needRefresh is set.
        refresh();
        super.onResume();
    }

    /**
     * Called at creation and after each reload, so it looks up the views and attaches the
     * listeners each time. Counts starting with "0" show empty text; for example "0" shows
     * nothing, while "3" shows the count with its unit suffix.
     */
    private void showBalance(String balance, String cardCount, String redpaperCount, boolean isAllowCharge, String availableState) {
        balanceHintView = findViewById(R.id.ivBalanceHint);
        depositButton = findViewById(R.id.btn_deposit);
        withdrawButton = findViewById(R.id.btn_withdraw);
        redPaperItemView = findViewById(R.id.rl_redpaper);
        bankCardItemView = findViewById(R.id.rl_item_bankcard);
        payManageItemView = findViewById(R.id.rl_paymanage);
        balanceHintView.setOnClickListener(this);
        depositButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        redPaperItemView.setOnClickListener(this);
        bankCardItemView.setOnClickListener(this);
        payManageItemView.setOnClickListener(this);

        // Any state other than exactly USEABLE, null included, shows the unavailable text in a
        // smaller size and reveals the hint icon, which opens balanceMsg.
        if ("USEABLE".equals(availableState)) {
            ((TextView) findViewById(R.id.tvBalanceAmount)).setTextSize(35);
            ((TextView) findViewById(R.id.tvBalanceAmount)).setText(balance);
            balanceHintView.setVisibility(View.GONE);
        } else {
            ((TextView) findViewById(R.id.tvBalanceAmount)).setTextSize(28);
            ((TextView) findViewById(R.id.tvBalanceAmount)).setText("余额不可用");
            balanceHintView.setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.tvCardsCount)).setText(cardCount.startsWith("0") ? "" : cardCount + "张");
        ((TextView) findViewById(R.id.tvRedPapersCount)).setText(redpaperCount.startsWith("0") ? "" : redpaperCount + "个");

        // The deposit button appears only when the detail allows charging.
        depositButton.setVisibility(isAllowCharge ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by every main.htm reload. onResponseArrived stops the spinner once a response
     * arrives.
     */
    NetCallback<AccountDetail> accountDetailCallback = new NetCallback<AccountDetail>() {
        @Override
        public void success(FragmentActivity activity, AccountDetail accountDetail) {
            handleDetail(activity, accountDetail);
        }

        @Override
        public void onResponseArrived() {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }

        public void handleDetail(FragmentActivity activity, AccountDetail accountDetail) {
            // The holder is replaced first, so other screens that read WalletDataHolder see the
            // reloaded detail.
            WalletDataHolder.accountDetail = accountDetail;
            showBalance(accountDetail.balanceInfo != null ? accountDetail.balanceInfo.amount : null, accountDetail.cardCount, accountDetail.hongbaoCount, accountDetail.isAllowCharge, accountDetail.balanceInfo != null ? accountDetail.balanceInfo.useable : null);
            couponMainUrl = accountDetail.couponMainUrl;
        }

    };

    void refresh() {
        // Locks on the activity so the check of needRefresh, the send and the reset run as one
        // step for callers of refresh.
        synchronized (this) {
            if (needRefresh) {
                if (!swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(true);
                HttpClient
                        .startRequest("main.htm", new JsonBuilder()
                                        .build(),
                                false, this, accountDetailCallback, false);
                // Cleared right after sending rather than on response, so repeated onResume calls
                // during a pending request send nothing more.
                needRefresh = false;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FrameworkActivityManager.getInstance().removeTempKeepActivityClass(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(refreshReceiver);
        // If the wallet controller is still registered, its deal ends the flow with code 000000,
        // either by exiting the SDK or through its callback.
        WalletController controller = (WalletController) ControllerRouter.getController("wallet");
        if (controller != null)
            controller.deal(new BaseEvent("000000", null, this));
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // Views are matched by identity against the fields assigned in showBalance.
        if (v == balanceHintView) {
            LogicUtil.showFragmentInActivity(OnlyMessageFragment.getInstance(balanceMsg), AccountDetailActivity.this);
        } else if (v == depositButton) {
            // Deposit and withdraw use the same route and JSON. Only CoreData.biz, set before
            // routing, tells them apart.
            CoreData.biz = BizType.BIZ_DEPOSIT;
            ControllerRouter.route("dw", AccountDetailActivity.this, ControllerJsonBuilder.getDepositWithdrawJson(true), null);
        } else if (v == withdrawButton) {
            CoreData.biz = BizType.BIZ_WITHDRAW;
            ControllerRouter.route("dw", AccountDetailActivity.this, ControllerJsonBuilder.getDepositWithdrawJson(true), null);
        } else if (v == redPaperItemView) {
            Intent intent = new Intent(this, RedPaperActivity.class);
            // Passes the couponMainUrl from the latest detail, which may be null.
            intent.putExtra("key_redpaper_url", couponMainUrl);
            startActivity(intent);
        } else if (v == bankCardItemView) {
            Intent intent = new Intent(this, WalletBankCardListActivity.class);
            startActivity(intent);
        } else if (v == payManageItemView) {
            JumpUtil.go2Activity(this, WalletPayManagerActivity.class, new Bundle());
        }
    }

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "epaysdk.wallet.refresh".equals(intent.getAction())) {
                // The flag is set even in the background, so the next onResume reloads. An
                // immediate reload happens only in the foreground.
                needRefresh = true;
                if (!isBackground) {
                    refresh();
                }
            }
        }
    };

}
