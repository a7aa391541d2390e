/*
 * Page that verifies the phone used for a new login by SMS, building on
 * AbstractVerifyPhoneActivity. Once the code is verified, it fetches the bound accounts and either
 * opens main-account selection or shows a success toast and closes. Leaving the page posts an
 * AccountEvent of type 3 with a false success flag and waits for AccountService to answer before
 * going back. A type 6 event closes the page: success finishes it directly, and failure goes
 * through the back path.
 */
package com.quanoto.modules.account.bind.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.quanoto.account.R;
import com.quanoto.base.app.AppLockManager;
import com.quanoto.base.service.account.AccountEvent;
import account.AccountService;
import account.ServiceRegistry;
import app.util.ToastUtils;
import task.TaskExecutor;
import app.account.bind.AccountBindApi;
import app.account.bind.AccountBindApi.AccountBindCallback;
import com.quanoto.modules.account.common.activity.AbstractVerifyPhoneActivity;
import com.quanoto.modules.account.AccountConfig;
import com.quanoto.modules.account.common.dialog.AccountDialogs;
import com.quanoto.modules.account.personal.activity.SelectMainAccountActivity;
import com.quanoto.modules.account.personal.model.BoundAccount;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

/**
 * 验证新登录手机页面
 */
public class VerifyNewLoginPhoneActivity extends AbstractVerifyPhoneActivity {

    static {
        ReportUtil.addClassCallTime(583123892);
    }

    /**
     * Locks AppLockManager as soon as the page is requested and unlocks it after 2000 ms through
     * TaskExecutor. The unlock is scheduled without checking whether the activity started.
     */
    public static void launchActivity(Context context, String phone) {
        launchActivity(context, VerifyNewLoginPhoneActivity.class, phone, AccountConfig.getCheckPhoneDesc());
        AppLockManager.lock();
        TaskExecutor.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLockManager.unlock();
            }
        }, 2000);
    }

    @Override
    public void initData() {
        super.initData();
        // AccountConfig.canSkip decides whether the skip button is shown.
        if (AccountConfig.canSkip()) {
            tvSkip.setVisibility(View.VISIBLE);
        } else {
            tvSkip.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so type 6 events are
        // received only while the page exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AccountEvent event) {
        switch (event.getOptType()) {
            case 6:
                // A failed type 6 event goes through onBackPressed, so the type 3 failure is still
                // posted. A successful one finishes without posting it.
                if (!event.isSuccess()) {
                    onBackPressed();
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void pageViewDot() {
        mAccountDotHelper.verifyNewLoginPageView();
    }

    @Override
    public int getFrom() {
        return 0;
    }

    @Override
    public void onHandlePhoneExisted(String phoneNumber, String msg) {
        // 手机号占用，提示绑定的账号
        AccountDialogs.showErrorDialog(this, phoneNumber, true);
    }

    @Override
    public void onTitleAction(int what) {
        super.onTitleAction(what);
        switch (what) {
            // Title action 524288 is handled as skip: it logs a jump dot and takes the same path
            // as the back key.
            case 524288:
                mAccountDotHelper.verifyNewLoginPageJump("跳过");
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Reports the verification as not completed (type 3, false), then defers the real back
        // until the account service answers. Both answers do the same thing: release the callback,
        // and go back only while the activity is still alive.
        AccountEvent.post(3, false, true);
        // The callback unregisters itself before doing anything else, so each back press reacts to
        // only one answer. If the service never answers, the page stays open.
        ServiceRegistry.get(AccountService.class).register(new AccountService.Callback() {
            @Override
            public void onSuccess() {
                ServiceRegistry.get(AccountService.class).unregister(this);
                // By the time the answer arrives the activity may already be destroyed, so the
                // back step runs only while it is alive.
                if (isAlive()) {
                    VerifyNewLoginPhoneActivity.super.onBackPressed();
                }
            }

            @Override
            public void onFail() {
                ServiceRegistry.get(AccountService.class).unregister(this);
                if (isAlive()) {
                    VerifyNewLoginPhoneActivity.super.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onVerifySmsCodeSuccess() {
        // 查询绑定的帐号
        AccountBindApi.fetchBoundAccount(this, 1, new AccountBindCallback() {
            @Override
            public void onBound(BoundAccount boundAccount) {
                // A null result falls through to the success toast and finish, just like an
                // account with no main account to choose.
                if (boundAccount != null && boundAccount.shouldSelectMainAccount()) {
                    // 需要选择主帐号
                    SelectMainAccountActivity.launchActivity(VerifyNewLoginPhoneActivity.this, boundAccount, null, 0);
                } else {
                    ToastUtils.show(getString(R.string.success_bind));
                    VerifyNewLoginPhoneActivity.this.finish();
                }
            }
        });
    }

    @Override
    public String getStatisticPageType() {
        return "newBindVerifyingPage";
    }

    @Override
    public boolean isSwipeBackDisableForever() {
        return true;
    }
}
