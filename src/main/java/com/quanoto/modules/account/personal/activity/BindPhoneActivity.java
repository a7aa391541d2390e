/*
 * A phone-binding screen built on AbstractVerifyPhoneActivity. It hides the skip and tips views,
 * relabels the title and button, and after a successful SMS check fetches the bound account and
 * posts an AccountEvent of type 3 with the phone number. A back press posts a type 3 failure and
 * opens the home page when no activity sits below this one. When back_action_enable is false, the
 * actual close waits for an AccountService callback. An EventBus registration, kept from initViews
 * until onDestroy, reacts to type 6 events.
 */
package com.quanoto.modules.account.personal.activity;

import android.content.Context;

import com.quanoto.annotation.page.PageName;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.base.util.ActivityUtils;
import app.util.ToastUtils;
import com.quanoto.core.center.router.Router;
import app.account.bind.AccountBindApi;
import app.account.bind.AccountBindApi.AccountBindCallback;
import com.quanoto.modules.account.common.activity.AbstractVerifyPhoneActivity;
import com.quanoto.modules.account.common.dialog.AccountDialogs;
import com.quanoto.modules.account.personal.model.BoundAccount;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;
import android.view.View;

@PageName(name = "initiativeMobNoBindPage")
public class BindPhoneActivity extends AbstractVerifyPhoneActivity {
    /**
     * Read from the back_action_enable extra, default true. A false value makes onBackPressed wait
     * for AccountService before closing.
     */
    public boolean mBackActionEnable = true;

    static {
        ReportUtil.addClassCallTime(416155766);
    }

    public static void launchActivity(Context context) {
        launchActivity(context, BindPhoneActivity.class, null, null);
    }

    public static void launchActivity(Context context, String phone) {
        launchActivity(context, BindPhoneActivity.class, phone, null);
    }

    public static void launchActivity(Context context, String phone, String message, boolean backActionEnable) {
        launchActivity(context, BindPhoneActivity.class, phone, message, backActionEnable);
    }

    @Override
    public void initViews() {
        super.initViews();
        this.tvSkip.setVisibility(View.GONE);
        this.tvTips.setVisibility(View.GONE);
        // Swipe-back is turned off here, so only back presses and events close the screen.
        this.mBackActionEnable = getIntent().getBooleanExtra("back_action_enable", true);
        setSwipeBackEnable(false);
        // Registered here and unregistered in onDestroy. EventBus delivers events to
        // onEventMainThread on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AccountEvent accountEvent) {
        // Only type 6 is handled. A failure goes through onBackPressed, which posts a type 3
        // failure and may wait on AccountService, while a success just finishes.
        if (accountEvent.getOptType() == 6) {
            if (!accountEvent.isSuccess()) {
                onBackPressed();
            } else {
                finish();
            }
        }
    }

    @Override
    public void initData() {
        super.initData();
        this.mTitleLayout.setTitleText(getString(R.string.bind_phone_account));
        this.aavVerify.setText(getString(R.string.bind_right_now));
    }

    @Override
    public void pageViewDot() {
    }

    @Override
    public int getFrom() {
        return 2;
    }

    @Override
    public void onHandlePhoneExisted(String phone, String message) {
        AccountDialogs.showErrorDialog(this, phone, true);
    }

    @Override
    public void onVerifySmsCodeSuccess() {
        AccountBindApi.fetchBoundAccount(this, 1, new AccountBindCallback() {
            @Override
            public final void onBound(BoundAccount boundAccount) {
                // A null account, or one with no main-account choice, finishes with a toast.
                // Otherwise selection opens and this screen stays.
                if (boundAccount == null || !boundAccount.shouldSelectMainAccount()) {
                    ToastUtils.show(BindPhoneActivity.this.getString(R.string.success_bind));
                    BindPhoneActivity.this.finish();
                } else {
                    SelectMainAccountActivity.launchActivity(BindPhoneActivity.this, boundAccount);
                }
                // Posted in both branches, with the number taken from ivPhone.
                AccountEvent.post(3, true, BindPhoneActivity.this.ivPhone.getPhoneNumber());
            }
        });
    }

    @Override
    public void onBackPressed() {
        ToastUtils.show(getString(R.string.operation_cancel));
        AccountEvent.post(3, false, null);
        // When nothing sits below this activity, the home page is started before the screen
        // closes.
        if (ActivityUtils.getSecondTopActivity() == null) {
            Router.from(this).url("homePage").start();
        }
        if (!this.mBackActionEnable) {
            // The callback unregisters itself on either result and closes the screen only if the
            // activity is still alive. Until it fires, each further back press posts another event
            // and registers another callback.
            ServiceRegistry.get(AccountService.class).register(new AccountService.Callback() {
                @Override
                public final void onSuccess() {
                    ServiceRegistry.get(AccountService.class).unregister(this);
                    if (BindPhoneActivity.this.isAlive()) {
                        // Calls the base onBackPressed directly, so this override's toast and
                        // event are not repeated.
                        BindPhoneActivity.super.onBackPressed();
                    }
                }

                @Override
                public final void onFail() {
                    ServiceRegistry.get(AccountService.class).unregister(this);
                    if (BindPhoneActivity.this.isAlive()) {
                        BindPhoneActivity.super.onBackPressed();
                    }
                }
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public String getStatisticPageType() {
        return "initiativeMobNoBindPage";
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }
}
