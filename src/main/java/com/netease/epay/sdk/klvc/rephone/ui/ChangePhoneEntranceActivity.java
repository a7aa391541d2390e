/*
 * Entry screen for changing the bound phone: on creation it sets its layout and immediately asks
 * the presenter to begin the operation with an empty argument, and backing out ends the flow as a
 * user abort.
 */
package com.netease.epay.sdk.klvc.rephone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.rephone.presenter.BindPhonePresenter;

/**
 * Description : 修改绑定手机的首屏，跳转到此界面后会立即拉起相应启动绑定手机界面的入口
 */
public class ChangePhoneEntranceActivity extends AbsChangePhoneActivity<BindPhonePresenter> {
    public static void start(final Context context) {
        Intent intent = new Intent(context, ChangePhoneEntranceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void back(View v) {
        super.back(v);
        // Runs after the base back handling, so the flow is marked as aborted by the user.
        failedOnInvalidateProcess(ErrorCode.CUSTOM_CODE.USER_ABORT);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.klpsdk_actv_entrance_bind_phone);
        presenter.startOperation("");
    }
}
