/*
 * Edits the Alipay account and real name used for a refund application and sends them to the
 * server. launchActivity starts it with an apply id and a RefundFreight. initData decrypts the
 * stored values, keeps them in mAccountText and mNameText, and shows masked versions in the two
 * fields. Focusing a field that still shows a mask empties it, and getAlipayAccount and
 * getAlipayName substitute the stored value whenever a field still contains "*". Submit goes
 * through a confirmation dialog, encrypts both values and calls RefundApi; back compares the
 * current values with mLastInfo to decide whether to ask before leaving.
 */
package com.quanoto.aftersale.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.aftersale.model.RefundFreight;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.bradelor.title.TitleLayout;

import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import com.quanoto.common.utils.AesCrypto;
import app.util.StringHelper;
import app.util.ToastUtils;
import refund.RefundApi;

public class UpdateAlipayActivity extends BaseActivity {

    private static final String ALIPAY_INFO = "alipay_info";
    private static final String APPLY_ID = "apply_id";

    private TextView mAccountView;
    private TextView mNameView;
    private String mApplyId;
    /**
     * Snapshot "account=...,name=..." of the starting values, compared in onBackPressed to tell
     * whether anything changed.
     */
    private String mLastInfo;
    /**
     * Unmasked account and name, returned instead of field text that still shows the mask.
     */
    private String mAccountText;
    private String mNameText;


    @Override
    public String getStatisticPageType() {
        return "payMethodInfoEditPage";
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_alipay_info);
        mTitleLayout = (TitleLayout) findViewById(R.id.update_alipay_title);
        mAccountView = (TextView) findViewById(R.id.update_alipay_account_num);
        mNameView = (TextView) findViewById(R.id.update_alipay_name);
        // The submit button only opens a confirmation dialog; submit runs from that dialog's
        // confirm button.
        findViewById(R.id.update_alipay_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(R.string.dialog_update_trade_success_title, R.string.dialog_update_trade_success, true);
            }
        });
        initData();
        mAccountView.clearFocus();
        mNameView.clearFocus();
    }

    private void initData() {
        RefundFreight info = (RefundFreight) getIntent().getSerializableExtra(ALIPAY_INFO);
        mApplyId = getIntent().getStringExtra(APPLY_ID);
        if (null != info) {
            String account = info.getCreditedAccountId();
            String name = info.getCreditedRealName();
            String hideAccount = null;
            if (StringHelper.isNotEmpty(account)) {
                account = AesCrypto.tryDecrypt(account);
                mAccountText = account;
                // An 11-character value without "@" keeps its first three and last four
                // characters, so 13812345678 shows as 138****5678. Any other value without "@"
                // shows its first character plus "***".
                if (account.length() == 11 && !account.contains("@")) {
                    hideAccount = account.substring(0, 3) + "****" + account.substring(7);
                } else if (!account.contains("@")) {
                    hideAccount = account.substring(0, 1) + "***";
                } else {
                    int index = account.indexOf("@");
                    if (index > 3) {
                        hideAccount = account.substring(0, 3) + "***" +account.substring(index);
                    } else if (index > 0) {
                        hideAccount = account.substring(0, 1) + "***" +account.substring(index);
                    }
                }
            }
            mAccountView.setText(hideAccount);
            // The length test runs on the stored value before decryption; a shorter or empty value
            // leaves the field blank and mNameText null.
            if (StringHelper.isNotEmpty(name) && name.length() > 1) {
                name = AesCrypto.tryDecrypt(name);
                mNameText = name;
                // Only the first character is replaced, so a three-character name shows as "*"
                // plus its last two characters.
                mNameView.setText("*" + name.substring(1));
            } else {
                mNameView.setText(null);
            }
            mLastInfo = "account=" + account + ",name=" + name;
        }
        mAccountView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus on masked text clears it so the user types a full new value;
                // unmasked text is left for editing.
                if (hasFocus) {
                    String lastAccount = mAccountView.getText().toString();
                    if (StringHelper.isNotEmpty(lastAccount) && lastAccount.contains("*")) {
                        mAccountView.setText(null);
                    }
                }
            }
        });
        mNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    String lastName = mNameView.getText().toString();
                    if (StringHelper.isNotEmpty(lastName) && lastName.contains("*")) {
                        mNameView.setText(null);
                    }
                }
            }
        });
    }


    /**
     * 跳转到修改支付宝页面
     */
    public static void launchActivity(Activity context, String applyId, RefundFreight alipayInfo, int requestCode) {
        // Without an apply id or account info the page is not started.
        if (!StringHelper.isNotEmpty(applyId) || null == alipayInfo) {

            return;
        }
        Intent i = new Intent(context, UpdateAlipayActivity.class);
        i.putExtra(APPLY_ID, applyId);
        i.putExtra(ALIPAY_INFO, alipayInfo);
        context.startActivityForResult(i, requestCode);
    }

    private void showDialog(int titleRes, int messageRes, final boolean isForSubmit) {
        MessageDialog dialog = DialogFactory.getInstance().createSimpleDialog(
                this,
                getText(titleRes),
                getString(R.string.dialog_button_confirm),
                getString(messageRes));
        dialog.setOnConfirmListener(new DialogBuilder.ButtonListener() {

            @Override
            public void onClick() {
                // One dialog serves both submit confirmation and leaving with unsaved changes;
                // confirm either submits or finishes.
                if (isForSubmit) {
                    submit();
                } else {
                    finish();
                }
            }
        }).setCancelableValue(true).show();
    }

    private void submit() {
        String account = mAccountView.getText().toString();
        String name = mNameView.getText().toString();
        // Either field blank stops the submit without a message.
        if (StringHelper.isBlank(account) || StringHelper.isBlank(name)) {

            return;
        }
        // 加密
        try {
            // The getters are used rather than the field text, so an untouched masked field sends
            // the stored value.
            account = AesCrypto.encryptHex(getAlipayAccount(), AesCrypto.defaultKey);
            name = AesCrypto.encryptHex(getAlipayName(), AesCrypto.defaultKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RefundApi.updateRefundAccount(mApplyId, account, name, new QuanotoRequestEngine.ResponseCallback<Void>() {

            @Override
            public void onSuccess2(Void aVoid) {
                // Success sets RESULT_OK with no data and closes the page; on error the server
                // message is shown and the page stays.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(int errCode, String errMsg, Object o) {
                ToastUtils.showTextToast(errMsg);
            }
        });
    }

    public String getAlipayAccount() {
        String account = mAccountView.getText().toString();
        if (StringHelper.isBlank(account)) {
            account = "";
        } else account = account.contains("*") ? mAccountText : account;

        return account;
    }

    public String getAlipayName() {
        String name = mNameView.getText().toString();
        if (StringHelper.isBlank(name)) {
            name = "";
        } else name = name.contains("*") ? mNameText : name;
        return name;
    }

    @Override
    public void onBackPressed() {
        // Built the same way as mLastInfo. Equal values finish at once; otherwise a dialog asks,
        // and its confirm finishes. If mLastInfo was never set, the dialog is always shown.
        String info = "account=" + getAlipayAccount() + ",name=" + getAlipayName();
        if (StringHelper.isNotEmpty(mLastInfo) && info.equals(mLastInfo)) {
            finish();
        } else {
            showDialog(R.string.dialog_cancel_update_trade_title, R.string.dialog_cancel_update_trade, false);
        }
    }
}
