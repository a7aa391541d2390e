/*
 * Edits the user's personal signature and saves it to the server, showing how many characters
 * remain as the user types. The caller passes the current signature under extra_signature.
 * initView prefills the field, sets the counter to 30 minus the text's length, and adds a watcher
 * that caps input at 30 characters and keeps the counter current. The title bar's save action runs
 * updateSignature, which trims the text, shows a progress dialog when the activity is alive, and
 * sends the request. On success it returns the trimmed signature with RESULT_OK; on failure it
 * only shows the server message.
 */
package com.quanoto.modules.personalcenter.page.userinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.modules.brick.component.BaseActivity;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DialogUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.RequestCallbacks;
import app.common.feature.personal.request.ProfileRequest;


public class PersonalSignatureEditActivity extends BaseActivity {
    private ProgressDialog mProgressDialog;
    public EditText mSignatureEdit;
    /**
     * Starting signature from the intent. It may be null, in which case the field starts empty and
     * the counter shows 30.
     */
    private String mSignatureStr;
    public TextView mWordsCounter;

    static {
        ReportUtil.addClassCallTime(-820560648);
    }

    private void initView() {
        this.mTitleLayout = (TitleLayout) findViewById(R.id.personal_signature_top_bar);
        this.mWordsCounter = (TextView) findViewById(R.id.signature_words_tv);
        this.mSignatureEdit = (EditText) findViewById(R.id.signature_edit);
        if (!TextUtils.isEmpty(this.mSignatureStr)) {
            this.mSignatureEdit.setText(this.mSignatureStr);
            this.mSignatureEdit.setSelection(this.mSignatureStr.length());
            // Example: a 12-character signature shows 18. The watcher is added only after this
            // prefill, so this setText does not go through the length check.
            this.mWordsCounter.setText(String.valueOf(30 - this.mSignatureStr.length()));
        } else {
            this.mWordsCounter.setText(String.valueOf(30));
        }
        this.mSignatureEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                // The nested setText fires this watcher again with at most 30 characters. value is
                // reassigned so the counter below uses the cut text.
                if (value.length() > 30) {
                    ToastUtils.show(String.format("签名过长，最多%1$d个字符", 30));
                    // If index 29 is a high surrogate, a cut at 30 would split a surrogate pair,
                    // so the cut falls at 29 instead. Example: 31 chars with an emoji starting at
                    // index 29 keeps 29 chars, and the counter shows 1.
                    String newStr = value.substring(0, Character.isHighSurrogate(value.charAt(29)) ? 29 : 30);
                    PersonalSignatureEditActivity.this.mSignatureEdit.setText(newStr);
                    PersonalSignatureEditActivity.this.mSignatureEdit.setSelection(newStr.length());
                    value = newStr;
                }
                // Runs on every change, so deleting text raises the count again. Length is counted
                // in UTF-16 units, so an emoji uses two of the 30.
                PersonalSignatureEditActivity.this.mWordsCounter.setText(String.valueOf(30 - value.length()));
            }
        });
    }

    /**
     * The same extra key carries the signature in and the saved text back in the result.
     */
    public static void launchActivity(Activity activity, String signatureStr, int requestCode) {
        Intent intent = new Intent(activity, PersonalSignatureEditActivity.class);
        intent.putExtra("extra_signature", signatureStr);
        activity.startActivityForResult(intent, requestCode);
    }

    private void showProgressDialog() {
        // When activityIsAlive() is false, no dialog is created but updateSignature still sends
        // the request; dismissProgressDialog copes with the missing dialog through its null check.
        if (!activityIsAlive()) {
            return;
        }
        this.mProgressDialog = ProgressDialog.show(this, "", getString(R.string.updating), true);
        this.mProgressDialog.setCancelable(true);
    }

    private void updateSignature() {
        // Whitespace is trimmed before the empty check, so a signature of only spaces is rejected.
        // The trimmed text is what gets sent and returned.
        final String signature = this.mSignatureEdit.getEditableText().toString().trim();
        if (TextUtils.isEmpty(signature)) {
            ToastUtils.show(R.string.signature_can_not_empty);
            return;
        }
        showProgressDialog();
        new ProfileRequest().updateSignature(signature, new RequestCallbacks.RequestResultCallback<Object>() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                // A failure shows the server message as a toast and leaves the activity open so
                // the user can save again.
                PersonalSignatureEditActivity.this.dismissProgressDialog();
                ToastUtils.show(errorMsg);
            }

            @Override
            public void onSuccess(Object model) {
                PersonalSignatureEditActivity.this.dismissProgressDialog();
                Intent intent = new Intent();
                intent.putExtra("extra_signature", signature);
                PersonalSignatureEditActivity.this.setResult(-1, intent);
                PersonalSignatureEditActivity.this.finish();
            }
        });
    }

    public void dismissProgressDialog() {
        if (this.mProgressDialog != null && this.mProgressDialog.isShowing()) {
            DialogUtils.dismiss(this.mProgressDialog);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quanoto_personal_edit_signature);
        Intent intent = getIntent();
        if (intent != null) {
            this.mSignatureStr = intent.getStringExtra("extra_signature");
        }
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The dialog is closed when the activity stops, even if the request has not answered yet.
        dismissProgressDialog();
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        switch (action) {
            // title bar save action
            case 524288:
                updateSignature();
                return;
            default:
                return;
        }
    }

    @Override
    public String getStatisticPageType() {
        return "personalSignatureEdiPage";
    }
}
