/*
 * Screen where the user types the new number. It needs the uuid from the verification step in its
 * intent and closes at once without it. On the button it strips whitespace from the input, rejects
 * non-digits with a toast, and hands number and uuid to its presenter, which checks the number and
 * sends the SMS code.
 */
package com.netease.epay.sdk.klvc.rephone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.rephone.presenter.BindNewPhonePresenter;

public class BindNewPhoneActivity extends AbsChangePhoneActivity<BindNewPhonePresenter> implements View.OnClickListener{
    private EditText edtInputPhone;
    private ActivityTitleBar atb;
    private Button btnNext;

    /**
     * Passed back as the second presenter argument, matching the presenter's two-value check.
     */
    String uuid;

    public static void start(Context ctx, String uuid) {
        Intent intent = new Intent(ctx, BindNewPhoneActivity.class);
        intent.putExtra("uuid", uuid);
        ctx.startActivity(intent);
    }


    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // e.g. "138 0013 8000" becomes "13800138000" before the digit test.
        String input = edtInputPhone.getText().toString().replaceAll("\\s+", "");

        if (!isOnlyContainsNumber (input)) {
            showToast("请输入正确的手机号");
        } else {
            // Order matters: the presenter reads index 0 as the phone and index 1 as the uuid.
            presenter.startOperation(input,uuid);
        }
    }

    private boolean isOnlyContainsNumber(String str) {
        return TextUtils.isDigitsOnly(str);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.klpsdk_actv_bind_new_phone);

        uuid = getIntent().getStringExtra("uuid");
        // Without the uuid the views are never set up.
        if (TextUtils.isEmpty(uuid)){
            //uuid不能为空
            finish();
        } else {
            setupViews();
        }
    }

    private void setupViews(){
        atb = (ActivityTitleBar) findViewById(R.id.atb);
        edtInputPhone = (EditText) findViewById(R.id.epaysdk_etPhone);
        btnNext = (Button) findViewById(R.id.epaysdk_btnOk);
        btnNext.setOnClickListener(this);

        atb.setSubtitleShow(false);

        // The helper ties the next button to the phone field's input.
        EditBindButtonUtil editHelper = new EditBindButtonUtil(btnNext);
        editHelper.addEditText(edtInputPhone);

        LogicUtil.showSoftInput(edtInputPhone);
    }
}
