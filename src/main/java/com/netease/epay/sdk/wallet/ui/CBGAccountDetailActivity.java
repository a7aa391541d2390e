/*
 * Shows a merchant wallet page: verified name, balance, and entries for withdraw, bank cards, bill
 * list, help center, online service and settings. It starts from WalletDataHolder.cbgAccountDetail
 * and reloads the balance from get_merchant_wallet_balance.htm only when needRefresh is set. That
 * happens on pull-to-refresh or on the refresh and card-added local broadcasts. The web entries
 * first check an expiry timestamp from the top data bus; once it has passed, a message closes the
 * page. On destroy the page unregisters, drops its keep-class entry and lets the wallet controller
 * end the flow.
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
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.JumpUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.wallet.R;
import com.netease.epay.sdk.wallet.WalletController;
import com.netease.epay.sdk.wallet.WalletDataHolder;
import com.netease.epay.sdk.wallet.WalletExplainPopup;
import com.netease.epay.sdk.wallet.model.CBGAccountDetail;

import org.json.JSONObject;

public class CBGAccountDetailActivity extends SdkActivity implements View.OnClickListener {

    private TextView nameText, verifyTagText, moneyText, withdrawText, bankCardListText, billListText, onlineServiceText, helpCenterText, settingText;
    private View explainIcon;
    private WalletExplainPopup wallletPopup;
    private CBGAccountDetail accountDetail;
    private CBGAccountDetail.CBGBalanceInfo balanceInfo;

    private SwipeRefreshLayout refreshLayout;
    /**
     * Starts false, so onResume on its own never reloads. Only a broadcast or pull-to-refresh sets
     * it.
     */
    private boolean needRefresh = false;

    /**
     * Captured once when the activity object is built. checkExpired treats a null bus as timestamp
     * 0.
     */
    private CustomerDataBus topBus = ControllerRouter.getTopBus();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The holder must be filled before launch. balanceInfo is used later without a null check.
        accountDetail = WalletDataHolder.cbgAccountDetail;
        balanceInfo = accountDetail.balanceInfo;
        FrameworkActivityManager.getInstance().setTempKeepActivityClass(this);
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("epaysdk.wallet.refresh");
        // Listens for both actions, and the receiver treats them the same.
        intentFilter.addAction("com.netease.epay.sdk.add.card.suc");
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(refreshReceiver,
                        intentFilter);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        trackEvent("enter");
        CoreData.isOnWalletMode = true;
        setContentView(R.layout.epaysdk_actv_cbg_account_detail);
        nameText = findViewById(R.id.tvName);
        verifyTagText = findViewById(R.id.tvVerifyTag);
        moneyText = findViewById(R.id.tvMoney);
        withdrawText = findViewById(R.id.btnWithdraw);
        bankCardListText = findViewById(R.id.tvBankCardList);
        billListText = findViewById(R.id.tvBillList);
        onlineServiceText = findViewById(R.id.tvOnlineService);
        helpCenterText = findViewById(R.id.tvHelpCenter);
        settingText = findViewById(R.id.tvSetting);
        explainIcon = findViewById(R.id.ivExplain);

        // Entries whose URL is empty are hidden, so their click branches run only when a URL is
        // present.
        onlineServiceText.setVisibility(TextUtils.isEmpty(BaseData.onlineCustomerServiceUrl) ? View.GONE : View.VISIBLE);
        helpCenterText.setVisibility(TextUtils.isEmpty(BaseData.helpMainUrl) ? View.GONE : View.VISIBLE);

        // The masked real name and verify tag are shown only for an identified account.
        if (accountDetail.identified) {
            findViewById(R.id.llVerify).setVisibility(View.VISIBLE);
            nameText.setText(getString(R.string.epaysdk_somebodys_wallet, accountDetail.maskRealName));
        } else {
            findViewById(R.id.llVerify).setVisibility(View.GONE);
        }
        // The balance is shown as a small yen sign followed by the value getBigDecimalFromString
        // derives from walletAmount.
        moneyText.setText(Html.fromHtml("<small>¥</small>" + LogicUtil
                .getBigDecimalFromString(balanceInfo.walletAmount)));

        bankCardListText.setOnClickListener(this);
        billListText.setOnClickListener(this);
        onlineServiceText.setOnClickListener(this);
        settingText.setOnClickListener(this);
        explainIcon.setOnClickListener(this);
        helpCenterText.setOnClickListener(this);
        withdrawText.setOnClickListener(this);

        refreshLayout = findViewById(R.id.swiperefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                needRefresh = true;
                loadBalance();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume, and sends a request only if needRefresh was set.
        loadBalance();
    }

    private void loadBalance() {
        if (needRefresh) {
            if (!refreshLayout.isRefreshing())
                refreshLayout.setRefreshing(true);
            JSONObject jsonObject = new JsonBuilder().build();
            // Adds walletType CBG_WALLET to the base request body.
            LogicUtil.jsonPut(jsonObject, "walletType", "CBG_WALLET");
            HttpClient
                    .startRequest("get_merchant_wallet_balance.htm", jsonObject,
                            false, this, new NetCallback<CBGAccountDetail>() {
                                @Override
                                public void success(FragmentActivity activity, CBGAccountDetail accountDetail) {
                                    showAccount(activity, accountDetail);
                                }

                                @Override
                                public void onResponseArrived() {
                                    if (refreshLayout.isRefreshing())
                                        refreshLayout.setRefreshing(false);
                                }

                                public void showAccount(FragmentActivity activity, CBGAccountDetail accountDetail) {
                                    // Updates the holder and both activity fields, so later
                                    // withdraw and explain-popup taps use the reloaded
                                    // balanceInfo.
                                    WalletDataHolder.cbgAccountDetail = accountDetail;
                                    CBGAccountDetailActivity.this.accountDetail = WalletDataHolder.cbgAccountDetail;
                                    CBGAccountDetailActivity.this.balanceInfo = CBGAccountDetailActivity.this.accountDetail.balanceInfo;

                                    // Redraws the name and balance with the same rules as
                                    // onCreateSdkActivity.
                                    if (CBGAccountDetailActivity.this.accountDetail.identified) {
                                        findViewById(R.id.llVerify).setVisibility(View.VISIBLE);
                                        nameText.setText(getString(R.string.epaysdk_somebodys_wallet, CBGAccountDetailActivity.this.accountDetail.maskRealName));
                                    } else {
                                        findViewById(R.id.llVerify).setVisibility(View.GONE);
                                    }
                                    moneyText.setText(Html.fromHtml("<small>¥</small>" + LogicUtil
                                            .getBigDecimalFromString(CBGAccountDetailActivity.this.balanceInfo.walletAmount)));
                                }

                            },
                            false);
            // Cleared right after sending, so another onResume before the response sends nothing.
            needRefresh = false;
        }
    }


    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext())
                .unregisterReceiver(refreshReceiver);
        FrameworkActivityManager.getInstance().removeTempKeepActivityClass(this);
        // If the wallet controller is still registered, its deal ends the flow with code 000000.
        WalletController controller = (WalletController) ControllerRouter.getController("wallet");
        if (controller != null)
            controller.deal(new BaseEvent("000000", null, this));
    }

    private void trackEvent(String event) {
        // Every event is logged under the same category and page labels with no extra attributes.
        // The cast fixes which parameter type the null argument matches.
        DATrackUtil.trackEvent(event, "my_cbg_wallet", "wallet_page", (java.util.Map<String, String>) null);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View view) {
        ClickTracker.trackClick(view);
        if (view == bankCardListText) {
            trackEvent("click_bankCard");
            startActivity(new Intent(this, WalletBankCardListActivity.class));
        } else if (view == withdrawText) {
            trackEvent("click_getMoney");
            CoreData.biz = BizType.BIZ_WITHDRAW;
            // CoreData.biz is set before routing, and the current balanceInfo goes into the route
            // JSON.
            ControllerRouter.route("dw", this, ControllerJsonBuilder
                    .getDepositWithdrawJson(true, balanceInfo), null);
        } else if (view == explainIcon) {
            // Built fresh on each tap from the current balanceInfo note, inspect amount and
            // withdraw amount.
            wallletPopup = new WalletExplainPopup.WalletExplainPopupBuilder()
                    .setWalletNote(balanceInfo.walletNote)
                    .setInspectAmount(balanceInfo.inspectAmount)
                    .setWithdrawAmount(balanceInfo.withdrawAmount)
                    .build();
            wallletPopup.show(this, explainIcon);
        } else if (view == settingText) {
            trackEvent("click_saveset");
            Bundle bundle = new Bundle();
            // Tells the settings screen not to show the modify-password hint.
            bundle.putBoolean("showModifyPwdHint", false);
            JumpUtil.go2Activity(this, WalletPayManagerActivity.class, bundle);
        } else if (view == helpCenterText) {
            // Once expired, the message is shown instead, and the click is neither tracked nor
            // opened.
            if (!checkExpired()) {
                trackEvent("click_help");
                WebViewActivity.launch(this, BaseData.helpMainUrl);
            }
        } else if (view == onlineServiceText) {
            if (!checkExpired()) {
                trackEvent("click_service");
                WebViewActivity.launch(this, BaseData.onlineCustomerServiceUrl);
            }
        } else if (view == billListText) {
            if (!checkExpired()) {
                trackEvent("click_detail");
                // The bill list opens a fixed page address rather than one taken from BaseData.
                WebViewActivity.launch(this, "https://wallet.example/wap/merchantWallet/balance_detail_page.htm");
            }
        }

    }

    private boolean checkExpired() {
        // A null bus gives 0, which is passed to isExpired unchanged.
        long epayCookieExpiredTimeStamp = topBus != null ? topBus.epayCookieExpTimeStamp : 0;
        if (LogicUtil.isExpired(epayCookieExpiredTimeStamp)) {
            // The message carries code -100. Its callback finishes the activity whatever code or
            // text it receives.
            LogicUtil.showFragmentInActivity(OnlyMessageFragment.getInstance("-100", getString(R.string.epaysdk_page_expired_try_again), new OnlyMessageFragment.IOnlyMessageCallback() {
                        @Override
                        public void callback(String code, String message) {
                            CBGAccountDetailActivity.this.finish();
                        }
                    }),
                    CBGAccountDetailActivity.this);
            return true;
        } else {
            return false;
        }
    }

    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets the flag for either registered action. In the background, the reload waits for
            // the next onResume.
            needRefresh = true;
            if (!isBackground) {
                loadBalance();
            }
        }
    };

}
