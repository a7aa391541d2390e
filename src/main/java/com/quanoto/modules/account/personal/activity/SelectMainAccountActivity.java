/*
 * Lets the user choose which of two accounts, the current one or the one being bound, becomes the
 * main account, then submits that choice. The caller puts a BoundAccount, an optional phone number
 * and an origin code into intent extras through launchActivity, and initData reads them to fill
 * two AccountInfoView rows. onChecked keeps the rows mutually exclusive and can veto a choice
 * through a dialog. The bind button leads through bind() to a confirm dialog and then to
 * bindAccount(), which calls AccountBindApi.selectMainAccount. Success posts an AccountEvent with
 * true and the phone number and closes the screen; leaving by back or swipe posts it with false.
 */
package com.quanoto.modules.account.personal.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanoto.account.R;
import com.quanoto.base.service.account.AccountEvent;
import app.util.ToastUtils;
import com.quanoto.core.center.router.ActivityRouter;
import app.account.bind.AccountBindApi;
import com.quanoto.modules.account.common.util.AccountTypeUtils;
import com.quanoto.modules.account.common.dialog.AccountDialogs;
import com.quanoto.modules.account.common.dot.AccountDotHelper;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.modules.account.personal.model.BoundAccount;
import com.quanoto.modules.account.personal.widget.AccountInfoView;
import com.quanoto.modules.brick.component.ActionCallbacks;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.dialog.callback.ButtonPosition;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.loginapi.NEConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SelectMainAccountActivity extends BaseActivity implements View.OnClickListener, AccountInfoView.AccountCheckedListener {

    /**
     * Intent extra keys written by launchActivity and read back in initData and bindAccount, so
     * both sides must use the same constants.
     */
    private static final String BOUND_ACCOUNT = "bound_account";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String FROM = "from";


    private TextView mTvTitle;
    private TextView mTvDesc;
    private AccountInfoView mViewCurrentAccount;
    private AccountInfoView mViewBindAccount;
    /**
     * Stays null when the screen is started without the extra; bind() then returns early and the
     * header texts are never set.
     */
    private BoundAccount mBoundAccount;
    private AccountDotHelper mAccountDotHelper;
    private String mPhoneNumber;
    private TextView mTvBind;

    static {
        ReportUtil.addClassCallTime(1482202077);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1644889865);
    }

    /**
     * The short form passes no phone number and origin 1, so a later success posts the event with
     * a null phone.
     */
    public static void launchActivity(Context context, BoundAccount boundAccount) {
        launchActivity(context, boundAccount,null, 1);
    }

    public static void launchActivity(Context context, BoundAccount boundAccount, String phoneNumber, int from) {
        ActivityRouter.with(context).to(SelectMainAccountActivity.class)
                .putExtra(BOUND_ACCOUNT, boundAccount)
                .putExtra(PHONE_NUMBER, phoneNumber)
                .putExtra(FROM,from)
                .start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_main_account);
        // Order matters: initListener and initData use the view fields that initViews assigns.
        initViews();
        initListener();
        initData();
    }

    private void initViews() {
        // mTitleLayout is inherited from BaseActivity and only assigned here.
        mTitleLayout = (TitleLayout) findViewById(R.id.select_main_account_title_tl);
        mTvTitle = (TextView) findViewById(R.id.select_main_account_header_title_tv);
        mTvDesc = (TextView) findViewById(R.id.select_main_account_header_desc_tv);
        mViewCurrentAccount = (AccountInfoView) findViewById(R.id.select_main_account_current_account_view);
        mViewBindAccount = (AccountInfoView) findViewById(R.id.select_main_account_bind_account_view);
        mTvBind = (TextView) findViewById(R.id.select_account_action_bind_tv);
    }

    private void initListener() {
        mViewCurrentAccount.setCheckedChangeListener(this);
        mViewBindAccount.setCheckedChangeListener(this);
        mTvBind.setOnClickListener(this);
        findViewById(R.id.select_account_action_give_up_tv).setOnClickListener(this);
    }

    private void initData() {
        mBoundAccount = (BoundAccount) getIntent().getSerializableExtra(BOUND_ACCOUNT);
        mPhoneNumber = getIntent().getStringExtra(PHONE_NUMBER);
        if (mBoundAccount != null) {
            mTvTitle.setText(mBoundAccount.getDescHeader());
            mTvDesc.setText(mBoundAccount.getDescContent());
            mViewCurrentAccount.setData(mBoundAccount.getCurrentAccount());
            mViewBindAccount.setData(mBoundAccount.getBindAccount());
        }
        // These tags come back as the type argument of onChecked: 1 is the current-account row and
        // 2 is the bind-account row.
        mViewCurrentAccount.setType(1);
        mViewBindAccount.setType(2);
        // The helper is stored in the inherited baseDotBuilder and kept as a typed reference. The
        // page view is recorded even when mBoundAccount is null.
        baseDotBuilder = new AccountDotHelper();
        mAccountDotHelper = (AccountDotHelper) baseDotBuilder;
        mAccountDotHelper.selectMainAccountPageView(mBoundAccount);
    }

    @AutoDataInstrumented
    @Override
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        if (v.getId() == R.id.select_account_action_give_up_tv) {
            onBackPressed();
        } else if (v.getId() == R.id.select_account_action_bind_tv) {
            // The button stays clickable while it is drawn as disabled, so this check is what
            // stops an empty submission.
            if (!mViewCurrentAccount.isChecked() && !mViewBindAccount.isChecked()){
                ToastUtils.show(getString(R.string.please_choose_one_account));
            } else {
                bind();
            }
        }
    }

    /**
     * 绑定账号,二次确认
     */
    private void bind() {
        // Both accounts are needed to name the main and bound types in the confirm text.
        if (mBoundAccount == null || mBoundAccount.getCurrentAccount() == null || mBoundAccount.getBindAccount() == null) {
            return;
        }
        int mainAccountType;
        int bindAccountType;
        // The checked row decides the order in the text. For example, if the bind-account row is
        // checked, the bind account's type name is shown as the main account and the current one
        // as the bound account.
        if (mViewCurrentAccount.isChecked()) { // 当前账号作为主账号
            mainAccountType = mBoundAccount.getCurrentAccount().getType();
            bindAccountType = mBoundAccount.getBindAccount().getType();
        } else { //绑定账号作为主账号
            mainAccountType = mBoundAccount.getBindAccount().getType();
            bindAccountType = mBoundAccount.getCurrentAccount().getType();
        }
        String title  = getString(R.string.main_account_confirm);
        String content = getString(R.string.main_account_confirm_info, AccountTypeUtils.getTypeName(mainAccountType), AccountTypeUtils.getTypeName(bindAccountType));
        // Text sent with the bound account replaces the default title and content. Placeholders
        // are substituted only when both tokens are present; with just one, the content is shown
        // as it is, token and all.
        if (mBoundAccount.getConfirmDesc() != null ) {
            title = mBoundAccount.getConfirmDesc().getTitle();
            content = mBoundAccount.getConfirmDesc().getContent();
            if (!TextUtils.isEmpty(mBoundAccount.getConfirmDesc().getContent())
                    && mBoundAccount.getConfirmDesc().getContent().contains("{mainAccount}")
                    && mBoundAccount.getConfirmDesc().getContent().contains("{bindAccount}")) {
                content = content.replace("{mainAccount}", AccountTypeUtils.getTypeName(mainAccountType))
                        .replace("{bindAccount}", AccountTypeUtils.getTypeName(bindAccountType));
            }
        }
        AccountDialogs.showConfirmDialog(this, title, content, (dialog, view, buttonPosition) -> {
            // Only the right button submits; any other button just lets the dialog close.
            if (buttonPosition == ButtonPosition.RIGHT) {
                bindAccount();
            }
            return false;
        });
    }

    private void bindAccount() {
        // Falls back to -1 only if the screen was not started through launchActivity, which always
        // puts this extra.
        int from = getIntent().getIntExtra(FROM,-1);
        int mainAccountType;
        // The API uses its own encoding, 0 when the current account is main and 1 when the bound
        // account is main, which differs from the row tags 1 and 2.
        if (mViewCurrentAccount.isChecked()){
            mainAccountType = 0;
        } else {
            mainAccountType = 1;
        }
        ActionCallbacks.ApiCallback apiCallback = new ActionCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object responseData) {
                AccountEvent.post(6,true,mPhoneNumber);
                finish();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Two server codes get dedicated error or retry dialogs; every other failure shows
                // the server message as a toast and leaves the screen open.
                if (errorCode == -612) {
                    AccountDialogs.showErrorDialog(SelectMainAccountActivity.this,errorMsg,true);
                } else if (errorCode == -615) {
                    AccountDialogs.showRetryDialog(SelectMainAccountActivity.this, errorMsg);
                } else {
                    ToastUtils.show(errorMsg);
                }
            }
        };
        // Authorization is built from NEConfig's id and token through LoginSession.encryptAuth,
        // and the bind token comes from the BoundAccount.
        AccountBindApi.selectMainAccount(mBoundAccount.getBindToken(), LoginSession.encryptAuth(NEConfig.getId(), NEConfig.getToken()), mainAccountType,from,apiCallback);
    }

    @Override
    public void onChecked(int type, boolean check) {
        // Checking one row unchecks the other. If the other account is flagged as required to be
        // main (value 1), a dialog shows its reason. When that dialog is answered, this row is
        // unchecked, the other row gets setCanNotChooseReason, and the rows and button are
        // refreshed.
        if (type == 1 && check){
            mViewBindAccount.setChecked(false);
            if (mBoundAccount != null && mBoundAccount.getBindAccount() != null && mBoundAccount.getBindAccount().getMustBeMainAccount() == 1) {
                AccountDialogs.showMainAccountDialog(this, mBoundAccount.getBindAccount().getMustBeMainAccountReason(), (dialog, view, buttonPosition) -> {
                    mViewCurrentAccount.setChecked(false);
                    mViewBindAccount.setCanNotChooseReason();
                    // This runs after the user answers the dialog, so the button state set below
                    // at the time of checking has to be recomputed here.
                    clearCheckBox();
                    setBindBtnEnabled();
                    return false;
                });
            }
        } else if (type == 2 && check){
            mViewCurrentAccount.setChecked(false);
            if (mBoundAccount != null && mBoundAccount.getCurrentAccount() != null && mBoundAccount.getCurrentAccount().getMustBeMainAccount() == 1){
                AccountDialogs.showMainAccountDialog(this, mBoundAccount.getCurrentAccount().getMustBeMainAccountReason(), (dialog, view, buttonPosition) -> {
                    mViewBindAccount.setChecked(false);
                    mViewCurrentAccount.setCanNotChooseReason();
                    clearCheckBox();
                    setBindBtnEnabled();
                    return false;
                });
            }
        }
        // Runs for every check change, including unchecks, so the button background always matches
        // the current selection.
        setBindBtnEnabled();
    }

    /**
     * 两个账号都未选中时，重置两个账号的状态
     */
    private void clearCheckBox() {
        // Rows are reset only when neither is checked; a selection that is still active is kept.
        if (!mViewBindAccount.isChecked() && !mViewCurrentAccount.isChecked()) {
            mViewCurrentAccount.clear();
            mViewBindAccount.clear();
        }
    }

    private void setBindBtnEnabled() {
        if (!mViewBindAccount.isChecked() && !mViewCurrentAccount.isChecked()) {
            mTvBind.setBackgroundResource(R.drawable.button_solid_corner_disable);
        } else {
            mTvBind.setBackgroundResource(R.drawable.button_red_corner);
        }
    }

    @Override
    public void onBackPressed() {
        // The failure toast and event are posted before super finishes the activity.
        onBackPressedInternal();
        super.onBackPressed();
    }

    protected void onBackPressedInternal() {
        ToastUtils.show(getString(R.string.error_bind));
        AccountEvent.post(6, false, null);
    }

    @Override
    public void onSwipeBackEnd() {
        super.onSwipeBackEnd();
        onBackPressedInternal();
    }

    @Override
    public String getStatisticPageType() {
        // Page identifier that BaseActivity's statistics use for this screen.
        return "principalAccountSelectPage";
    }

}
