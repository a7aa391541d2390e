/*
 * Edits the account and real name that a refund-postage payout goes to for one after-sale
 * application. launchActivity passes the apply id and a RefundFreight. initData decrypts the
 * stored values, shows masked forms and keeps the plain values in mAccountText and mNameText.
 * getAlipayAccount and getAlipayName turn what the fields show back into real values. submit uses
 * them to encrypt and post the change, and onBackPressed compares them with the mLastInfo snapshot
 * to spot unsaved edits. Both submitting and leaving with changes go through a confirm dialog.
 */
package com.quanoto.modules.aftersale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.aftersale.model.RefundFreight;
import com.quanoto.modules.aftersale.api.RefundApi;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.dialog.CommonDialog;
import com.quanoto.modules.dialog.DialogCallbacks;
import com.quanoto.modules.dialog.DialogUtils;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.net.ResponseParsers;
import com.bradelor.title.TitleLayout;

import java.util.HashMap;
import java.util.Map;

public class UpdateAlipayActivity extends BaseActivity {

    public static final String APPLY_ID = "apply_id";
    public static final String ALIPAY_ACCOUNT = "alipay_info";
    private String mApplyId;

    private String mLastInfo;
    private TextView mAccountView;
    private TextView mNameView;
    private String mAccountText;
    private String mNameText;

    /**
     * Does nothing when the apply id is empty or the info is null, so the screen never opens
     * without both. RESULT_OK comes back only after a successful submit.
     */
    public static void launchActivity(Activity context, String applyId, RefundFreight alipayInfo, int requestCode) {
        if (StringUtils.isNotEmpty(applyId) && alipayInfo != null) {
            Intent intent = new Intent(context, UpdateAlipayActivity.class);
            intent.putExtra(APPLY_ID, applyId);
            intent.putExtra(ALIPAY_ACCOUNT, alipayInfo);
            context.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public String getStatisticPageType() {
        return "payMethodInfoEditPage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.db);
        mTitleLayout = (TitleLayout) findViewById(R.id.a3b);
        mAccountView = (TextView) findViewById(R.id.a3d);
        mNameView = (TextView) findViewById(R.id.a3e);

        findViewById(R.id.a3c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isUpdate true means confirming this dialog runs submit().
                showDialog(R.string.dy, R.string.fj, true);
            }
        });
        initData();
        mAccountView.clearFocus();
        mNameView.clearFocus();
    }

    @Override
    public void onBackPressed() {
        // Builds the same "account=...,name=..." form that initData stores. Leaving is silent only
        // when this matches the snapshot. Otherwise a dialog asks first, and confirming it
        // finishes without saving. When no snapshot was taken, the dialog always appears.
        String info = "account=" + getAlipayAccount() + ",name=" + getAlipayName();
        if (StringUtils.isNotEmpty(mLastInfo) && info.equals(mLastInfo)) {
            finish();
        } else {
            showDialog(R.string.ew, R.string.f6, false);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        RefundFreight alipay = (RefundFreight) intent.getSerializableExtra(ALIPAY_ACCOUNT);
        mApplyId = getIntent().getStringExtra(APPLY_ID);
        if (alipay != null) {
            String account = alipay.getCreditedAccountId();
            String name = alipay.getCreditedRealName();
            String accountDisplay = null;
            if (StringUtils.isNotEmpty(account)) {
                // mAccountText keeps the decrypted account, which getAlipayAccount returns while
                // the field still shows the mask.
                account = AesCrypto.decrypt(account);
                mAccountText = account;
                // Mask the account for display: phone numbers keep the first 3 and last 4 digits
                if (account.length() == 11 && !account.contains("@")) {
                    accountDisplay = account.substring(0, 3) + "****" + account.substring(7);
                } else if (!account.contains("@")) {
                    accountDisplay = account.substring(0, 1) + "***";
                } else {
                    int index = account.indexOf("@");
                    if (index > 3) {
                        accountDisplay = account.substring(0, 3) + "***" + account.substring(index);
                    } else if (index > 0) {
                        accountDisplay = account.substring(0, 1) + "***" + account.substring(index);
                    }
                }
            }
            mAccountView.setText(accountDisplay);

            // The length check runs on the stored, still-encrypted value. When it passes, the
            // decrypted name shows with its first character replaced, e.g. "Wang" shows as "*ang".
            if (StringUtils.isNotEmpty(name) && name.length() > 1) {
                name = AesCrypto.decrypt(name);
                mNameText = name;
                mNameView.setText("*" + name.substring(1));
            } else {
                mNameView.setText(null);
            }
            // Snapshot of the decrypted values, compared with the getters' output in
            // onBackPressed.
            mLastInfo = "account=" + account + ",name=" + name;
        }
        mAccountView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // When a field that still shows a mask (any "*") gains focus, it is emptied so a
                // fresh value can be typed; text typed without "*" is kept.
                if (hasFocus) {
                    String account = mAccountView.getText().toString();
                    if (StringUtils.isNotEmpty(account) && account.contains("*")) {
                        mAccountView.setText(null);
                    }
                }
            }
        });
        mNameView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    String name = mNameView.getText().toString();
                    if (StringUtils.isNotEmpty(name) && name.contains("*")) {
                        mNameView.setText(null);
                    }
                }
            }
        });
    }

    private void showDialog(final int message, int rightButton, final boolean isUpdate) {
        // Clears other dialogs first so only this confirm is shown. The caller picks the message
        // and right-button label, and isUpdate picks between submitting and leaving.
        DialogUtils.clearDialogs();
        CommonDialog dialog = DialogUtils.create(UpdateAlipayActivity.this, getText(message), getString(R.string.jd), getString(rightButton))
                .setOnConfirmListener(new DialogCallbacks.DialogClickListener() {
                    @Override
                    public void onClick() {
                        if (isUpdate) {
                            submit();
                        } else {
                            finish();
                        }
                    }
                });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void submit() {
        String displayAccount = mAccountView.getText().toString();
        String displayName = mNameView.getText().toString();
        // Both fields must be non-empty, or nothing is sent and no message appears. Masked fields
        // count as filled and resolve to the stored values through the getters.
        if (!StringUtils.isEmpty(displayAccount) && !StringUtils.isEmpty(displayName)) {
            String updatedAccount = displayAccount;
            String updatedName = displayName;
            // If encryption throws, the displayed text assigned above is what gets sent.
            try {
                updatedAccount = AesCrypto.encrypt(getAlipayAccount(), AesCrypto.DEFAULT_KEY);
                updatedName = AesCrypto.encrypt(getAlipayName(), AesCrypto.DEFAULT_KEY);
            } catch (Exception e) {
                e.printStackTrace();
            }
            QuanotoRequestEngine.ResponseListener callback = new QuanotoRequestEngine.ResponseListener() {
                @Override
                public void onFail(int errorCode, String errorMessage, Object result) {
                    ToastUtils.showLong(errorMessage);
                }

                @Override
                public void onSuccess(Object data) {
                    // Success sets RESULT_OK with no data Intent before closing.
                    setResult(RESULT_OK);
                    finish();
                }
            };
            QuanotoRequestEngine client = new QuanotoRequestEngine();
            Map<String, String> args = new HashMap<String, String>();
            args.put("applyId", mApplyId);
            args.put("refundPostageAccount", updatedAccount);
            args.put("refundPostageName", updatedName);
            RequestBuilder builder = new RequestBuilder<>();
            builder.setParser(ResponseParsers.nullParser()).setResponseCallback(callback);
            // Both paths send the same three keys: as a body through the gateway, or as POST
            // params to the other host.
            if (RefundApi.isGatewayEnabled()) {
                client.sendRequest(builder.setHost(ApiHosts.getGatewayHost()).setPath("/gw/aftersale/user/refund/logistics/account").setBody(args));
            } else {
                client.post(builder.setHost(ApiHosts.getSpHost()).setPath("/api/user/refund/logistics/account").setParams(args));
            }
        }
    }

    /**
     * Returns "" for an empty field, and the stored decrypted account when the text contains any
     * "*", including "*" the user typed; otherwise it returns the typed text.
     */
    public String getAlipayAccount() {
        String account = mAccountView.getText().toString();
        if (StringUtils.isEmpty(account)) {
            return "";
        }
        if (account.contains("*")) return mAccountText;
        return account;
    }

    /**
     * Resolves the name by the same rule as getAlipayAccount, falling back to mNameText.
     */
    public String getAlipayName() {
        String name = mNameView.getText().toString();
        if (StringUtils.isEmpty(name)) {
            return "";
        }
        if (name.contains("*")) return mNameText;
        return name;
    }
}
