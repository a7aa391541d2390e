package com.netease.epay.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.sdk.R;
import com.netease.epay.sdk.base.model.SupportBanks;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.EditBindButtonUtil;
import com.netease.epay.sdk.base.util.SdkGson;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.base.view.ContentWithSpaceEditText;
import com.netease.epay.sdk.core.SdkData;

/**
 * The card number page of the add-card line (titleText, a tip, the bank when known, the number). Next is
 * enabled while a number is typed; the subclass looks the number up (submitCardNumber) and onCardLookup
 * takes the answer: the bank found opens the card's details page, a failure is shown and next comes back.
 * An intent that asks the pages to finish (handleFinishAllPage) closes the page before it is built
 * (finishedAll).
 */
public abstract class BaseCardNumActivity extends BaseSdkActivity {

    protected String titleText = "添加银行卡";
    protected boolean finishedAll;
    protected TextView bankNameView;
    protected TextView tipView;
    protected ContentWithSpaceEditText cardNumInput;
    protected Button nextButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishedAll = handleFinishAllPage();
        if (finishedAll) {
            return;
        }
        initContentView(R.layout.epaysdk_actv_addcard_num, titleText);
        tipView = (TextView) findViewById(R.id.tv_addcard_tip);
        bankNameView = (TextView) findViewById(R.id.tv_addcard_bank_name);
        cardNumInput = (ContentWithSpaceEditText) findViewById(R.id.et_addcard_card_num);
        nextButton = (Button) findViewById(R.id.btn_addcard_next);
        new EditBindButtonUtil(nextButton).addEditText(cardNumInput);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCardNumber();
            }
        });
        findViewById(R.id.tv_titlebar_back_c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isBackAllowed()) {
                    handleExit();
                }
            }
        });
    }

    protected void hideBankInfo() {
        findViewById(R.id.ll_addcard_bank_info).setVisibility(View.GONE);
    }

    /** Looks the typed number up (the subclass's request, answered through onCardLookup). */
    protected abstract void submitCardNumber();

    /** Whether the intent asks this page to finish the line; by default none does. */
    boolean handleFinishAllPage() {
        return false;
    }

    protected void handleExit() {
        finish();
    }

    /** The card lookup's answer: its bank opens the details page; a failure is shown. */
    void onCardLookup(NewBaseResponse<Object> response) {
        nextButton.setEnabled(true);
        if (!response.isSuccess()) {
            ToastUtil.show(this, response.retdesc);
            return;
        }
        SupportBanks bank = SdkGson.getGson().fromJson(SdkGson.getGson().toJson(response.result), SupportBanks.class);
        if (bank != null) {
            SdkData.bankName = bank.bankName;
        }
        Intent intent = new Intent(this, AddOnlyCardSecondActivity.class);
        intent.putExtra("epaysdk_it_addcard_cardNum", cardNumInput.getTextWithoutSpace());
        intent.putExtra("epaysdk_it_addcard_bankId", bank == null ? null : bank.bankId);
        startActivity(intent);
    }
}
