/*
 * Lets the user edit a profile signature of at most 30 UTF-16 units, starting from the text passed
 * in through launchActivity. A TextWatcher on the edit box cuts input that runs over the limit and
 * keeps a remaining-count label in step. The submit title action sends the text through
 * ProfileRequest while a progress dialog shows. On success the sent text is returned to the caller
 * under EXTRA_SIGNATURE and the screen finishes; on error a toast shows the message.
 */
package com.quanoto.modules.personal.quanoto.userinfo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import com.bradelor.title.TitleLayout;
import app.util.DialogUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.ApiCallbacks;
import com.quanoto.modules.brick.component.BaseActivity;

import app.common.feature.personal.request.ProfileRequest;


public class PersonalSignatureEditActivity extends BaseActivity {

    /**
     * The same key carries the starting text in and the saved text back out in the result Intent.
     */
    public static final String EXTRA_SIGNATURE = "extra_signature";
    private static final int MAX_NUMBER_COUNT = 30;
    private TextView mWordsCounter;
    private ProgressDialog mProgressDialog;
    private EditText mSignatureEdit;

    /**
     * Starting text from the launching Intent; it is null when the extra is absent, and initView
     * treats that like an empty string.
     */
    private String mSignatureStr;

    /**
     * Starts this screen for a result, so the caller receives the saved signature in
     * onActivityResult with the given request code.
     */
    public static void launchActivity(Activity activity, String signature, int code) {
        Intent intent = new Intent(activity, PersonalSignatureEditActivity.class);
        intent.putExtra(EXTRA_SIGNATURE, signature);
        activity.startActivityForResult(intent, code);
    }

    @Override
    public String getStatisticPageType() {
        return "personalSignatureEdiPage";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_edit);
        Intent intent = getIntent();
        if (intent != null) {
            mSignatureStr = intent.getStringExtra(EXTRA_SIGNATURE);
        }
        initView();
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgressDialog();
    }

    @Override
    public void onTitleAction(int which) {
        super.onTitleAction(which);
        switch (which) {
            // title bar action that submits the signature
            case 524288:
                updateSignature();
                break;
        }
    }

    private void initView() {
        mTitleLayout = (TitleLayout) this.findViewById(R.id.signature_title);
        mWordsCounter = (TextView) findViewById(R.id.signature_edit_words_number);
        mSignatureEdit = (EditText) findViewById(R.id.signature_edit);
        if (!TextUtils.isEmpty(mSignatureStr)) {
            mSignatureEdit.setText(mSignatureStr);
            // Places the cursor after the prefilled text.
            mSignatureEdit.setSelection(mSignatureStr.length());
            // The remaining count is 30 minus the UTF-16 length: a 12-unit signature shows 18, and
            // an emoji made of a surrogate pair uses 2.
            mWordsCounter.setText(String.valueOf(MAX_NUMBER_COUNT - mSignatureStr.length()));
        } else {
            mWordsCounter.setText(String.valueOf(MAX_NUMBER_COUNT));
        }
        mSignatureEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // setText below re-enters this watcher. The second pass sees at most 30 units and
                // only updates the counter, so the re-entry stops there. Pasting 35 units keeps
                // the first 30 and shows 0.
                if (str.length() > MAX_NUMBER_COUNT) {
                    ToastUtils.show(getString(R.string.nickname_too_long, MAX_NUMBER_COUNT));
                    // If unit 30 would be the first half of a surrogate pair, the cut is made at
                    // 29 so no half character is kept. For example, 31 units whose unit at index
                    // 29 starts an emoji leave 29 units, and the counter shows 1.
                    str = str.substring(0, Character.isHighSurrogate(str.charAt(MAX_NUMBER_COUNT - 1)) ? MAX_NUMBER_COUNT - 1 : MAX_NUMBER_COUNT);
                    mSignatureEdit.setText(str);
                    mSignatureEdit.setSelection(str.length());
                }
                mWordsCounter.setText(String.valueOf(MAX_NUMBER_COUNT - str.length()));
            }
        });
    }

    private void showProgressDialog() {
        // Once the activity is no longer alive nothing is shown and mProgressDialog keeps its old
        // value. dismissProgressDialog checks for null and isShowing, so it copes with either
        // state.
        if (activityIsAlive()) {
            mProgressDialog = ProgressDialog.show(this, "", getString(R.string.loading), true);
            // Back can close the dialog, but the request still runs and its callback can still
            // finish the screen.
            mProgressDialog.setCancelable(true);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            DialogUtils.dismissDialog((DialogInterface) mProgressDialog);
        }
    }

    private void updateSignature() {
        // Sent as typed, with no trimming or empty check here; the watcher has already capped it
        // at 30 units.
        final String signature = mSignatureEdit.getEditableText().toString();
        showProgressDialog();
        final ProfileRequest uploader = new ProfileRequest();
        ApiCallbacks.RequestCallback<Object> callback = new ApiCallbacks.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object userModel) {
                dismissProgressDialog();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_SIGNATURE, signature);
                // Returns the text that was sent, not a value from the response, under the same
                // extra key the caller used to pass it in.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(int errCode, String errMessage) {
                dismissProgressDialog();
                // On error the screen stays open with the text unchanged, so the user can submit
                // again.
                ToastUtils.show(errMessage);
            }
        };
        uploader.updateSignature(signature, callback);
    }
}
