/*
 * Displays a screen with a phone number input and a submit button. onCreate inflates the layout,
 * finds the views in initView and then attaches the click listener in initListener. The listener
 * only reports the click to ClickTracker, and nothing in this class reads the entered number.
 */
package com.quanoto.modules.account.rebind.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.track.click.ClickTracker;
import com.bradelor.title.TitleLayout;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChangePhoneEnterOldPhoneActivity extends BaseActivity {
    private TextView mAccountChangePhoneTip;
    private EditText mAccountPhoneNumEt;
    private TextView mVerifyPhoneSubmit;

    static {
        ReportUtil.addClassCallTime(1257883850);
    }

    /**
     * Starts this screen through Router with no extras.
     */
    public static void launchActivity(Context context) {
        Router.with(context).toClass(ChangePhoneEnterOldPhoneActivity.class).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_enter_old_phone);
        initView();
        // Called after initView because the listener is attached to mVerifyPhoneSubmit, which
        // initView assigns.
        initListener();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.account_change_phone_title);
        mAccountChangePhoneTip = (TextView) findViewById(R.id.account_change_phone_tip);
        mAccountPhoneNumEt = (EditText) findViewById(R.id.account_phone_num_et);
        mVerifyPhoneSubmit = (TextView) findViewById(R.id.verify_phone_submit);
    }

    private void initListener() {
        mVerifyPhoneSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @AutoDataInstrumented
            public void onClick(View v) {
                ClickTracker.trackClick(v);
            }
        });
    }
}
