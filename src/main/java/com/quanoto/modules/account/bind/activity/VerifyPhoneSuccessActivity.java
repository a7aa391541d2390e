/*
 * Shows the confirmation screen after a phone number is verified: a message with the masked number
 * and, when the passed ConnectedAccount has a non-empty account id, a link that opens
 * BindAccountActivity. launchActivity packs the phone number and account into the intent, and
 * onCreate registers with EventBus, wires the views and then reads the extras in initData. Leaving
 * by Back or by swipe posts AccountEvent type 3 with both flags false, and the completion button
 * posts type 3 with both flags true. A type 5 AccountEvent closes the page, and the EventBus
 * registration is undone in onDestroy.
 */
package com.quanoto.modules.account.bind.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.AppContextHolder;
import com.quanoto.base.service.account.AccountEvent;
import com.quanoto.base.util.StringUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.account.bind.model.ConnectedAccount;
import com.quanoto.modules.account.common.dot.AccountDotHelper;
import com.quanoto.modules.account.common.widget.LinkClickListener;
import com.quanoto.modules.account.common.widget.LinkClickableTextView;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.R;
import com.bradelor.title.TitleLayout;

import de.greenrobot.event.EventBus;

public class VerifyPhoneSuccessActivity extends BaseActivity implements View.OnClickListener, LinkClickListener {

    private TextView tvMessage;
    private LinkClickableTextView tvBind;
    private AccountDotHelper mAccountDotHelper;
    /**
     * Null when the caller passed no account; initData and both click handlers check for this.
     */
    private ConnectedAccount mAccount;
    private String mPhoneNumber;

    /**
     * Intent extra keys written by launchActivity and read back in initData.
     */
    public static final String PHONE_NUMBER = "phone_number";
    public static final String CONNECTED_ACCOUNT = "connected_account";

    /**
     * launch page
     * @param phoneNumber phone number
     * @param account connected account. if it has an account id, a bind account link is shown
     */
    public static void launchActivity(Context context, String phoneNumber, ConnectedAccount account) {
        // initData reads the account back with getSerializableExtra.
        Router.from(context).to(VerifyPhoneSuccessActivity.class)
                .withExtra(PHONE_NUMBER, phoneNumber)
                .withExtra(CONNECTED_ACCOUNT, account)
                .start();
    }

    private void initViews() {
        mTitleLayout = (TitleLayout) findViewById(R.id.verify_success_title_tl);
        tvMessage = (TextView) findViewById(R.id.verify_success_message_tv);
        tvBind = (LinkClickableTextView) findViewById(R.id.verify_success_bind_tv);
        View next = findViewById(R.id.verify_success_complete_tv);
        // Taps on the completion view go to onClick(View).
        next.setOnClickListener(this);
        // Link taps inside the bind text go to onClick(View, String).
        tvBind.setOnLinkClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        mPhoneNumber = intent.getStringExtra(PHONE_NUMBER);
        // The helper is stored in the inherited baseDotBuilder and also kept as its concrete type,
        // so this page can make its own tracking calls on the same instance.
        baseDotBuilder = new AccountDotHelper();
        mAccountDotHelper = (AccountDotHelper) baseDotBuilder;
        mAccount = (ConnectedAccount) intent.getSerializableExtra(CONNECTED_ACCOUNT);
        // A missing account and an account with an empty id are handled the same way: the page
        // view is tracked with false and the bind link stays hidden.
        if (mAccount == null || TextUtils.isEmpty(mAccount.getAccountId())) {
            mAccountDotHelper.verifySuccessPageView(false);
            showNoConnectedAccount();
        } else {
            mAccountDotHelper.verifySuccessPageView(true);
            tvBind.setVisibility(View.VISIBLE);
            tvBind.setText(AppContextHolder.sApplication.getString(R.string.to_bind_account, "native://bind.account"));
            tvMessage.setText(getString(R.string.use_phone_account_to_login, StringUtils.maskPhone(mPhoneNumber)));
        }
    }

    private void showNoConnectedAccount() {
        tvBind.setVisibility(View.GONE);
        tvMessage.setText(getString(R.string.use_phone_account_to_login, StringUtils.maskPhone(mPhoneNumber)));
    }

    @Override
    public String getStatisticPageType() {
        return "bindVerifySuccessPage";
    }

    @Override
    public void onBackPressed() {
        // The account event is posted before super.onBackPressed finishes the page.
        onBackPressedInternal();
        super.onBackPressed();
    }

    protected void onBackPressedInternal() {
        // Shared by Back and swipe-back, so both exits report the same event.
        AccountEvent.post(3, false, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone_success);
        // Registered before the views are built and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        // Must run after initViews, because it writes to tvBind and tvMessage.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AccountEvent event) {
        // Only type 5 is handled; every other type is ignored.
        switch (event.getOptType()) {
            case 5:
                finish();
                break;
        }
    }

    @Override
    public void onSwipeBackEnd() {
        super.onSwipeBackEnd();
        // Swipe-back posts the same event as Back, but only after the superclass has handled the
        // swipe.
        onBackPressedInternal();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.verify_success_complete_tv) {
            // The flag only records whether an account object was received, whatever its id.
            mAccountDotHelper.verifyPhoneSuccessPageJump(mAccount != null, "完成");
            AccountEvent.post(3, true, true);
            finish();
        }
    }

    @Override
    public boolean onClick(View view, String url) {
        switch (url) {
            case "native://bind.account":
                if (mAccount != null) {
                    mAccountDotHelper.verifyPhoneSuccessPageJump(true, "去看看");
                    BindAccountActivity.launchActivity(VerifyPhoneSuccessActivity.this,
                            mAccount, mPhoneNumber, true);
                    // Returning true marks the link as handled. Any other URL, or a null account,
                    // falls through and returns false.
                    return true;
                }
                break;
        }
        return false;
    }
}
