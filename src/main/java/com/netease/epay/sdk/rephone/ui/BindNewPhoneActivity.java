/*
 * Collects the new phone number for the change. start passes a token as the uuid extra. onCreate
 * finishes at once if that token is absent; otherwise it wires the input and the submit button. A
 * click hands the number, without spaces, and the token to the presenter.
 */
package com.netease.epay.sdk.rephone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.ContentWithSpaceEditText;
import com.netease.epay.sdk.rephone.presenter.BindNewPhonePresenter;
import com.netease.epay.sdk.wallet.R;

public class BindNewPhoneActivity extends BasePresenterActivity<BindNewPhonePresenter> implements View.OnClickListener {

    private ContentWithSpaceEditText phoneInput;
    private Button submitButton;

    /**
     * Token from the verification step, sent along with each submission; it must be non-empty or
     * the screen closes.
     */
    String uuid;

    public static void start(Context context, String uuid) {
        Intent intent = new Intent(context, BindNewPhoneActivity.class);
        intent.putExtra("uuid", uuid);
        context.startActivity(intent);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        ClickTracker.trackClick(v);
        // The number is read without the spaces the input field displays.
        String phoneNo = phoneInput.getTextWithoutSpace();
        presenter.submitPhone(phoneNo, uuid);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_bind_new_phone);
        uuid = getIntent().getStringExtra("uuid");
        // A null or empty token finishes the screen without reporting any result to the caller.
        if (TextUtils.isEmpty(uuid)) {
            finish();
        } else {
            initViews();
        }
    }

    private void initViews() {
        phoneInput = (ContentWithSpaceEditText) findViewById(R.id.epaysdk_etPhone);
        submitButton = (Button) findViewById(R.id.epaysdk_btnOk);
        submitButton.setOnClickListener(this);
        new EditBindButtonUtil(submitButton).addEditText(phoneInput);
        // The keyboard opens on the number field as soon as the views are set up.
        LogicUtil.showSoftInput(phoneInput);
    }

}
