/*
 * Shows the success screen at the end of the phone change flow. It has no buttons of its own, and
 * whenever it finishes it opens the homePage app route with tab extra 4.
 */
package com.quanoto.modules.account.rebind.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseActivity;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChangePhoneSuccessActivity extends BaseActivity {
    private ImageView mAccountChangePhoneSuccessIv;
    private TextView mAccountChangePhoneSuccessTv;

    static {
        ReportUtil.addClassCallTime(-95840434);
    }

    public static void launchActivity(Context context) {
        Router.with(context).toClass(ChangePhoneSuccessActivity.class).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_success);
        initView();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.account_change_phone_title);
        mAccountChangePhoneSuccessIv =
            (ImageView) findViewById(R.id.account_change_phone_success_iv);
        mAccountChangePhoneSuccessTv =
            (TextView) findViewById(R.id.account_change_phone_success_tv);
    }

    /**
     * This runs on every finish regardless of login state, unlike the failure screen, so leaving
     * this screen always lands on the homePage route.
     */
    @Override
    public void finish() {
        super.finish();
        Router.with(getApplicationContext())
                .toUrl("http://m.shop.example/klapp?klpn=homePage")
                .putExtra("intent.select.tab", 4)
                .build().start();
    }
}
