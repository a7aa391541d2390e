package com.netease.epay.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.view.ContentWithSpaceEditText;
import com.netease.epay.sdk.net.BaseRequest;
import com.netease.epay.sdk.net.IOnResponseListener;

/**
 * The card's details page of the add-card line (pageTitle): the holder's name, ID number and the phone the
 * bank knows, for the card the number page found ("epaysdk_it_addcard_cardNum", "epaysdk_it_addcard_bankId").
 * Done checks that every row is filled (checkInput) before the subclass sends them (submitRequest);
 * onCardInfoSent takes the answer: the SMS page opens, or the failure is shown and done comes back.
 */
public abstract class BaseCardActivity extends BaseSdkActivity {

    protected String pageTitle = "填写银行卡信息";
    protected Button doneButton;
    protected TextView stepTipView;
    private ContentWithSpaceEditText nameInput;
    private ContentWithSpaceEditText certInput;
    private ContentWithSpaceEditText phoneInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.epaysdk_actv_addcard_second, pageTitle);
        stepTipView = (TextView) findViewById(R.id.tv_addcard_step_tip);
        nameInput = (ContentWithSpaceEditText) findViewById(R.id.et_addcard_name);
        certInput = (ContentWithSpaceEditText) findViewById(R.id.et_addcard_cert_no);
        phoneInput = (ContentWithSpaceEditText) findViewById(R.id.et_addcard_phone);
        doneButton = (Button) findViewById(R.id.btn_addcard_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCardInfo();
            }
        });
        findViewById(R.id.tv_titlebar_back_c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBackAllowed()) {
                    finish();
                }
            }
        });
    }

    /** Done: the keyboard goes; the subclass sends the rows when checkInput passes. */
    void submitCardInfo() {
        LogicUtil.hideSoftInput(this);
    }

    /** Every row filled; the first empty one is named in a toast (its hint). */
    protected boolean checkInput() {
        for (ContentWithSpaceEditText input : new ContentWithSpaceEditText[]{nameInput, certInput, phoneInput}) {
            if (input.checkTextWrong(false)) {
                ToastUtil.show(this, String.valueOf(input.getHint()));
                return false;
            }
        }
        return true;
    }

    /** Sends the card and its rows. */
    protected void submitRequest(String url, IOnResponseListener listener) {
        BaseRequest request = new BaseRequest(true, true);
        request.addParam("bankId", getIntent().getStringExtra("epaysdk_it_addcard_bankId"));
        request.addParam("cardNo", getIntent().getStringExtra("epaysdk_it_addcard_cardNum"));
        request.addParam("cardAccountName", nameInput.getTextWithoutSpace());
        request.addParam("certNo", certInput.getTextWithoutSpace());
        request.addParam("mobilePhone", phoneInput.getTextWithoutSpace());
        request.startRequest(url, listener);
    }

    /** The rows' answer: the code was sent, the SMS page opens; else the failure is shown. */
    void onCardInfoSent(NewBaseResponse<Object> response) {
        doneButton.setEnabled(true);
        if (!response.isSuccess()) {
            ToastUtil.show(this, response.retdesc);
            return;
        }
        Intent intent = new Intent(this, AddCardSmsActivity.class);
        intent.putExtra("epaysdk_it_addcard_bankId", getIntent().getStringExtra("epaysdk_it_addcard_bankId"));
        intent.putExtra("epaysdk_it_addcard_cardNum", getIntent().getStringExtra("epaysdk_it_addcard_cardNum"));
        intent.putExtra("epaysdk_it_addcard_name", nameInput.getTextWithoutSpace());
        intent.putExtra("epaysdk_it_addcard_certNum", certInput.getTextWithoutSpace());
        intent.putExtra("epaysdk_it_addcard_phone", phoneInput.getTextWithoutSpace());
        startActivity(intent);
    }
}
