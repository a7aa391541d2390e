/*
 * Warns the user before the rebinding step and lets them either leave or continue. The caller's
 * values arrive as extras; initData copies them into fields, picks the warning title from the
 * alert value and shows the message. Continue sends those fields as a RebindingPhoneDto to
 * rebindPhone and replaces this screen with ChangePhoneSuccessActivity or ChangePhoneFailActivity.
 * Exit closes the screen and opens the homePage app route. The overridden finish also clears the
 * AccountService listener.
 */
package com.quanoto.modules.account.rebind.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import account.AccountService;
import account.ServiceRegistry;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.account.rebind.model.RebindingApi;
import com.quanoto.modules.account.rebind.model.RebindingPhoneDto;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChangePhoneFoundTenureActivity extends BaseActivity {
    /**
     * These keys link each putExtra in the long launchActivity overload to its read in initData.
     */
    private static final String MESSAGE = "message";
    private static final String YD_ACCOUNT = "mYdAccount";
    private static final String BIND = "bind";
    private static final String ALERT = "mAlert";
    private static final String TOKEN = "mToken";
    private ImageView mAccountChangePhoneWarnIv;
    private TextView mAccountChangePhoneWarnTv;
    private TextView mAccountChangePhoneWarnMsgTv;
    private TextView mAccountExitChangePhone;
    private TextView mAccountContinueChangePhone;
    private String mMsg;
    private String mYdAccount;
    private boolean mBind;
    private int mAlert;
    private String mToken;

    static {
        ReportUtil.addClassCallTime(1815088536);
    }

    /**
     * The short form fills in a null account, bind true, ALERT_DEFAULT and a null token, so
     * continuing from it sends null account and token fields.
     */
    public static void launchActivity(Context context, String errorMessage) {
        launchActivity(context, errorMessage, null, true, RebindingApi.ALERT_DEFAULT, null);
    }

    /**
     * Takes every value that the continue request needs; onCreate has no other source for them.
     */
    public static void launchActivity(Context context, String errorMessage, String ydAccount, boolean bind, int alert, String token) {
        Router.with(context).toClass(ChangePhoneFoundTenureActivity.class).
                putExtra(MESSAGE, errorMessage).
                putExtra(YD_ACCOUNT, ydAccount).
                putExtra(BIND, bind).
                putExtra(ALERT, alert).
                putExtra(TOKEN, token).
                start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_found_tenure);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.account_change_phone_title);
        mAccountChangePhoneWarnIv = (ImageView) findViewById(R.id.account_change_phone_warn_iv);
        mAccountChangePhoneWarnTv = (TextView) findViewById(R.id.account_change_phone_warn_tv);
        mAccountChangePhoneWarnMsgTv =
                (TextView) findViewById(R.id.account_change_phone_warn_msg_tv);
        mAccountExitChangePhone = (TextView) findViewById(R.id.account_exit_change_phone);
        mAccountContinueChangePhone = (TextView) findViewById(R.id.account_continue_change_phone);
    }

    private void initData() {

        mMsg = getIntent().getStringExtra(MESSAGE);
        mYdAccount = getIntent().getStringExtra(YD_ACCOUNT);
        // The default of true matches the short launchActivity overload, so a missing extra
        // behaves like that call.
        mBind = getIntent().getBooleanExtra(BIND, true);
        mAlert = getIntent().getIntExtra(ALERT, RebindingApi.ALERT_DEFAULT);
        // An alert value of 1 selects the import warning text; any other value, including a
        // missing extra, selects the general warning.
        mAccountChangePhoneWarnTv.setText(
            mAlert == 1 ? R.string.account_change_phone_import_warn : R.string.account_change_phone_warn);
        mToken = getIntent().getStringExtra(TOKEN);
        if (!TextUtils.isEmpty(mMsg)) {
            mAccountChangePhoneWarnMsgTv.setText(mMsg);
        }
    }

    private void initListener() {
        mAccountExitChangePhone.setOnClickListener(new View.OnClickListener() {

            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Finishes first, which also clears the AccountService listener, and then opens
                // the homePage route with tab extra 4 from the application context.
                finish();
                Router.with(getApplicationContext())
                        .toUrl("http://m.shop.example/klapp?klpn=homePage")
                        .putExtra("intent.select.tab", 4)
                        .build().start();
            }
        });

        mAccountContinueChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                // Disabled to block repeated requests. It is never re-enabled, because both
                // outcomes close this screen.
                mAccountContinueChangePhone.setClickable(false);
                RebindingPhoneDto dto = new RebindingPhoneDto();
                // The request carries only the values received at launch, with no user input from
                // this screen.
                dto.newYdAccountId = mYdAccount;
                dto.token = mToken;
                dto.bind = mBind;
                RebindingApi.rebindPhone(dto, new QuanotoRequestEngine.NetCallback<Object>() {
                    @Override
                    public void onError(int errorCode, String msg, Object extra) {
                        ChangePhoneFailActivity.launchActivity(ChangePhoneFoundTenureActivity.this, msg);
                        finish();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        ChangePhoneSuccessActivity.launchActivity(ChangePhoneFoundTenureActivity.this);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Passing null removes any AccountService listener whenever this screen closes, whether by
        // exit or after a rebind result.
        ServiceRegistry.get(AccountService.class).setListener((AccountService.Listener) null);
    }
}
