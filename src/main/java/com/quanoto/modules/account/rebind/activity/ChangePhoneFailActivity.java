/*
 * Shows the failure screen of the phone change flow. The message passed as an extra replaces the
 * layout's text only when it is non-empty. The exit button finishes the activity. The overridden
 * finish then sends a user who is no longer logged in to the homePage app route with tab extra 4.
 */
package com.quanoto.modules.account.rebind.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChangePhoneFailActivity extends BaseActivity {
    /**
     * Extra key shared by launchActivity and initView.
     */
    private static final String MESSAGE = "message";
    private ImageView mAccountChangePhoneFailIv;
    private TextView mAccountChangePhoneFailTv;
    private TextView mAccountChangePhoneFailMsgTv;
    private TextView mAccountExitChangePhone;

    static {
        ReportUtil.addClassCallTime(2144973489);
    }

    /**
     * Other screens of the flow call this with the server's error message, which may be null or
     * empty.
     */
    public static void launchActivity(Context context, String s) {
        Router.with(context).toClass(ChangePhoneFailActivity.class).putExtra(MESSAGE, s).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_fail);
        initView();
    }

    private void initView() {
        String msg = getIntent().getStringExtra(MESSAGE);
        mTitleLayout = (TitleLayout) findViewById(R.id.account_change_phone_title);
        mAccountChangePhoneFailIv = (ImageView) findViewById(R.id.account_change_phone_fail_iv);
        mAccountChangePhoneFailTv = (TextView) findViewById(R.id.account_change_phone_fail_tv);
        mAccountChangePhoneFailMsgTv =
                        (TextView) findViewById(R.id.account_change_phone_fail_msg_tv);
        mAccountExitChangePhone = (TextView) findViewById(R.id.account_exit_change_phone);
        // A null or empty message leaves the layout's default text in place.
        if (!TextUtils.isEmpty(msg)) {
            mAccountChangePhoneFailMsgTv.setText(msg);
        }
        mAccountExitChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
                finish();
            }
        });
    }

    /**
     * Overriding finish makes the redirect apply to every finish call, not just the exit button.
     */
    @Override
    public void finish() {
        super.finish();
        // A logged-in user simply returns to whatever screen lies below. The route is started from
        // the application context because this activity is already finishing.
        if (!LoginHelper.isLogin()) {
            Router.with(getApplicationContext())
                    .toUrl("http://m.shop.example/klapp?klpn=homePage")
                    .putExtra("intent.select.tab", 4)
                    .build().start();
        }
    }
}
