/*
 * Drives an identity verification form in which the user enters a real name and an ID card number,
 * uploads front and back card photos, and the activity posts the collected CPSAuthItem to
 * /api/user/cps/auth. onCreate fills the form from intent extras, then fetches any existing record
 * from the same endpoint in the background and, when one arrives, replaces authItem with it
 * through fillForm. Tapping a photo shows a progress dialog and opens ImagePickerActivity tagged
 * CARD_FRONT or CARD_BACK. onActivityResult hands the picked path to the matching UploadImageView,
 * whose callbacks store or clear the uploaded URL in authItem. The commit button runs
 * validateInput, which writes the name and encrypted card number into authItem before it is
 * posted.
 */
package com.quanoto.spring.ui.cps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.quanoto.R;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.modules.brick.image.UploadImageView;
import app.util.ToastUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.helper.CpsAuthApi;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.cps.CPSAuthItem;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.imagepicker.ImagePickerActivity;

/**
 * 身份认证
 */
public class CPSCertificationActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The typed values are read from these fields on each commit; authItem, not the fields, is
     * what gets posted.
     */
    private EditText nameInput;//姓名
    private EditText cardIdInput;//身份证号
    private UploadImageView frontImageView;//正面
    private UploadImageView backImageView;//反面

    /**
     * Tags passed to the picker so that onActivityResult can route each result to the front or
     * back view.
     */
    private final static int
            CARD_FRONT = 1,//正面上传
            CARD_BACK = 2;//反面上传

    /**
     * Local paths of the last picked images; they are kept here only so that onSaveInstanceState
     * can store them.
     */
    private String
            frontImagePath,//正面图片地址
            backImagePath;//反面图片地址

    /**
     * Shared by both photo pickers and the submit request; each new dialog replaces the reference,
     * so dismissProgress closes only the latest one.
     */
    ProgressDialog
            progressDialog;//进度条

    /**
     * Holds the most recent validation message dialog so that onStop can close it.
     */
    private Dialog alertDialog;
    //个人信息提交表单
    CPSAuthItem authItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始隐藏软键盘，键盘弹出时调整布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        setContentView(R.layout.activity_cps_certification);

        // Created before any listener or network callback can touch it; the query callback may
        // later replace this instance entirely.
        authItem = new CPSAuthItem();
        View
                back = findViewById(R.id.cps_certification_back_layout),//返回按钮
                commit = findViewById(R.id.cps_certification_commit_layout);//提交按钮
        back.setOnClickListener(this);
        commit.setOnClickListener(this);


        //点击输入框（EditText）旁的区域，可隐藏软键盘
        final View rootView = findViewById(R.id.cps_certification_root_layout);
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs after the keyboard is hidden.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Making the root focusable and giving it focus takes focus away from the
                // EditText, so the cursor leaves the field as the keyboard closes.
                rootView.setFocusableInTouchMode(true);
                rootView.setFocusable(true);
                rootView.requestFocus();

                // The token is null while the view is not attached to a window, and then there is
                // no keyboard to hide.
                IBinder windowToken = rootView.getWindowToken();
                if(windowToken != null) {
                    InputMethodManager inputMgr =
                            (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if(inputMgr != null) {
                        inputMgr.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });

        nameInput = (EditText)findViewById(R.id.cps_certification_real_name);
        cardIdInput = (EditText)findViewById(R.id.cps_certification_card_id);

        // The card_id extra is expected in encrypted form; a missing or empty extra leaves its
        // field and the matching authItem value unset.
        Intent intent = getIntent();
        if(intent != null) {
            String
                    name = intent.getStringExtra("name"),//姓名
                    cardId = intent.getStringExtra("card_id");//身份证号
            if(!TextUtils.isEmpty(name)) {
                authItem.setChineseName(name);
                nameInput.setText(name);
                // Places the cursor after the filled-in text.
                nameInput.setSelection(name.length());
            }
            if(!TextUtils.isEmpty(cardId)) {
                authItem.setIdentityCardNo(cardId);
                // authItem keeps the value as received (encrypted) while the field shows it decrypted.
                // validateInput compares the field against that value.
                cardId = AesCrypto.decrypt(cardId);
                cardIdInput.setText(cardId);
                cardIdInput.setSelection(cardId.length());
            }
        }


        frontImageView = (UploadImageView) findViewById(R.id.cps_certification_card_front);
        backImageView = (UploadImageView) findViewById(R.id.cps_certification_card_back);
        frontImageView.bulidDefaultImage(R.drawable.ic_certification_front);
        backImageView.bulidDefaultImage(R.drawable.ic_certificatiom_opposite);
        // The front and back callbacks differ only in which authItem URL they set or clear and in
        // the tag passed to the picker.
        frontImageView.setUploadImageViewCallBack(new UploadImageView.UploadImageCallback() {
            @Override
            public void onImageClick(UploadImageView view) {
                // The progress dialog is closed by onUploadSuccess, by a null picker result in
                // setImageFromUri, by fail, or in onStop. It is cancelable so the user can close it by
                // hand.
                progressDialog = ProgressDialog.show(CPSCertificationActivity.this,
                        "", getString(R.string.load_label), true);
                progressDialog.setCancelable(true);

                ImagePickerActivity.launchWithCropFlag(CPSCertificationActivity.this, false, CARD_FRONT);
            }

            @Override
            public void onUploadSuccess(String url) {
                dismissProgress();
                // Only a successful upload sets the URL that validateInput requires.
                authItem.setIdentityCardFrontImgUrl(url);
            }

            @Override
            public void delete() {
                // Clearing the URL makes validateInput reject the form until a new photo is
                // uploaded.
                authItem.setIdentityCardFrontImgUrl(null);
            }

            @Override
            public void fail(String message) {
                dismissProgress();
                ToastUtils.showToast(message);
            }
        });
        backImageView.setUploadImageViewCallBack(new UploadImageView.UploadImageCallback() {
            @Override
            public void onImageClick(UploadImageView view) {
                progressDialog = ProgressDialog.show(CPSCertificationActivity.this,
                        "", getString(R.string.load_label), true);
                progressDialog.setCancelable(true);

                ImagePickerActivity.launchWithCropFlag(CPSCertificationActivity.this, false, CARD_BACK);
            }

            @Override
            public void onUploadSuccess(String url) {
                dismissProgress();
                authItem.setIdentityCardBackImgUrl(url);
            }

            @Override
            public void delete() {
                authItem.setIdentityCardBackImgUrl(null);
            }

            @Override
            public void fail(String message) {
                dismissProgress();
                ToastUtils.showToast(message);
            }
        });

        CpsAuthApi cpsAuthApi = new CpsAuthApi();
        ResponseCallbacks.ResultCallback queryCallback = new ResponseCallbacks.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                // This local shadows the field and holds the server's record; a null result keeps
                // the current authItem and the filled-in form.
                CPSAuthItem authItem = (CPSAuthItem) obj;
                if(authItem != null) {
                    // Replacing the whole item drops the name and number taken from the intent and
                    // any photo URL stored so far; fillForm then shows the server values.
                    CPSCertificationActivity.this.authItem = authItem;
                    fillForm();
                }
            }

            // Query failures are ignored, so the form keeps whatever the intent supplied.
            @Override
            public void onError(int errCode, String msg) {
            }
        };
        // The response can arrive at any point after onCreate, and onSuccess applies it whenever
        // it comes.
        new HttpRequests().getWithHeaders(ApiConfig.host, "/api/user/cps/auth", null, RequestHeaders.buildCommonHeaders(),
                "/api/user/cps/auth", cpsAuthApi.queryCallback(queryCallback));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Both dialogs are closed when the activity stops, so neither outlives its window when the
        // screen is left.
        if(alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        dismissProgress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A canceled pick is ignored here, so the progress dialog shown on tap stays open until
        // the user cancels it or onStop closes it.
        if(Activity.RESULT_OK == resultCode && data != null) {
            Uri uri = data.getData();
            switch (requestCode) {
                case CARD_FRONT:
                    if(uri != null) {
                        // Only the path part of the URI is kept; for a file URI this is the file's
                        // location on disk.
                        frontImagePath = uri.getPath();
                    }
                    setImageFromUri(frontImageView, uri);
                    break;
                case CARD_BACK:
                    if(uri != null) {
                        backImagePath = uri.getPath();
                    }
                    setImageFromUri(backImageView, uri);
                    break;
            }
        }
    }

    /**
     * A null URI leaves nothing to upload, so only the progress dialog is closed; otherwise the
     * view receives the path and reports back through its upload callbacks.
     */
    private void setImageFromUri(final UploadImageView imageView, final Uri uri) {
        if(uri == null) {
            dismissProgress();
            return;
        }

        imageView.selectPhoto(uri.getPath(), true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cps_certification_back_layout:
                finish();
                break;
            case R.id.cps_certification_commit_layout:
                if(validateInput()) {
                    // Unlike the picker dialogs, this one is not made cancelable, so it stays
                    // until the request answers or onStop closes it.
                    progressDialog = ProgressDialog.show(CPSCertificationActivity.this,
                            "", getString(R.string.load_label), true);
                    CpsAuthApi cpsAuthApi = new CpsAuthApi();
                    // The same instance is posted, so it carries the name and the encrypted number
                    // that validateInput has just written.
                    CPSAuthItem submitItem = authItem;
                    ResponseCallbacks.ResultCallback submitCallback = new ResponseCallbacks.ResultCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            if(progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            // A successful submit closes the screen without passing a result back
                            // to the caller.
                            finish();
                        }

                        @Override
                        public void onError(int errCode, String msg) {
                            if(progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            ToastUtils.showToast(msg);
                        }
                    };
                    // The whole CPSAuthItem is sent as the JSON body, including the encrypted card
                    // number and both photo URLs.
                    new HttpRequests().postJson(ApiConfig.host, "/api/user/cps/auth", null, submitItem,
                            "/api/user/cps/auth", cpsAuthApi.submitCallback(submitCallback));
                }
                break;
        }
    }

    /**
     * 弹提示框
     */
    private void showMessageDialog(String messageRes) {
        // Each call builds a new dialog and overwrites alertDialog, so onStop closes only the most
        // recent one.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(messageRes);
        builder.setPositiveButton(R.string.del_order_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 将数据填充到各控件中
     */
    final void fillForm() {
        if(authItem == null) return;
        // Both photo URLs are cleared on every fill, so validateInput passes only after fresh
        // uploads.
        authItem.setIdentityCardBackImgUrl(null);
        authItem.setIdentityCardFrontImgUrl(null);

        String name = authItem.getChineseName();
        // A null name clears the field; the cursor is positioned only when there is text.
        nameInput.setText(name);
        if(name != null) {
            nameInput.setSelection(name.length());
        }

        String cardId = authItem.getIdentityCardNo();
        if(!TextUtils.isEmpty(cardId)) {
            // The stored number is encrypted; the field shows the decrypted text, the same form
            // that validateInput compares against.
            cardId = AesCrypto.decrypt(cardId);
            cardIdInput.setText(cardId);
            cardIdInput.setSelection(cardId.length());
        } else {
            // An empty or null stored number clears the field so that no earlier input remains.
            cardIdInput.setText(null);
        }
    }

    /**
     * 验证表单数据
     */
    private boolean validateInput() {
        boolean result = false;

        String name = nameInput.getText().toString();

        if(TextUtils.isEmpty(name)) {
            showMessageDialog(getString(R.string.please_input_real_name));
            return result;
        }

        // The name is copied into authItem before the card number is checked, so it is updated
        // even when validation fails later.
        authItem.setChineseName(name);

        String cardId = cardIdInput.getText().toString();
        if(TextUtils.isEmpty(cardId)) {
            showMessageDialog(getString(R.string.please_input_real_card_id));
            return result;
        }

        // 输入的身份证号与已保存的不一致时，加密后重新保存
        try{
            final String encryptedCardId = authItem.getIdentityCardNo();
            // With a saved number, the typed text counts as unchanged when it equals the decrypted
            // saved number. Otherwise it is encrypted
            // and replaces the saved number. With no saved number, the non-empty input never
            // equals that empty or null value, so it is always encrypted.
            String editTextCardId = !TextUtils.isEmpty(encryptedCardId) ?
                    AesCrypto.decrypt(encryptedCardId) :
                    encryptedCardId;
            if(!cardId.equals(editTextCardId)) {
                // The encrypted text replaces the saved value, so the next validation decrypts it
                // and treats the same typed number as unchanged.
                cardId = AesCrypto.encrypt(cardId, "YOUR_IDENTITY_KEY");
                authItem.setIdentityCardNo(cardId);
            }
        } catch (Exception e){
            // A failure in decrypt or encrypt is only printed; validation goes on, and authItem
            // keeps the number it held before.
            e.printStackTrace();
        }

        // Photos are checked last. Both URLs are set only by onUploadSuccess and cleared by
        // delete and fillForm.
        if(TextUtils.isEmpty(authItem.getIdentityCardBackImgUrl()) ||
                TextUtils.isEmpty(authItem.getIdentityCardFrontImgUrl())) {
            showMessageDialog(getString(R.string.please_upload_card_id_photo));
            return result;
        }

        // Reached only when the name, the card number and both photo URLs are all non-empty.
        result = true;

        return result;
    }

    /**
     * Does nothing when no dialog has been shown or it is already closed, so callbacks and onStop
     * can call it in any order.
     */
    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState.
     */
    private final static String
            EXTRA_REAL_NAME = "extra_real_name",
            EXTRA_CARD_ID = "extra_card_id",
            EXTRA_CARD_FRONT_URL = "extra_card_front_url",
            EXTRA_CARD_BACK_URL = "extra_card_back_url",
            EXTRA_CARD_FRONT_LOCAL_PATH = "extra_card_front_local_path",
            EXTRA_CARD_BACK_LOCAL_PATH = "extra_card_back_local_path";
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_REAL_NAME, authItem.getChineseName());
        // The card number is saved in the encrypted form that authItem holds.
        outState.putString(EXTRA_CARD_ID, authItem.getIdentityCardNo());
        outState.putString(EXTRA_CARD_FRONT_URL, authItem.getIdentityCardFrontImgUrl());
        outState.putString(EXTRA_CARD_BACK_URL, authItem.getIdentityCardBackImgUrl());
        // The local paths are saved alongside the uploaded URLs so that both survive recreation.
        outState.putString(EXTRA_CARD_FRONT_LOCAL_PATH, frontImagePath);
        outState.putString(EXTRA_CARD_BACK_LOCAL_PATH, backImagePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restored values overwrite the fresh authItem created in onCreate; a missing key yields
        // null for that field.
        authItem.setChineseName(savedInstanceState.getString(EXTRA_REAL_NAME, null));
        authItem.setIdentityCardNo(savedInstanceState.getString(EXTRA_CARD_ID, null));
        authItem.setIdentityCardFrontImgUrl(savedInstanceState.getString(EXTRA_CARD_FRONT_URL, null));
        authItem.setIdentityCardBackImgUrl(savedInstanceState.getString(EXTRA_CARD_BACK_URL, null));
        frontImagePath = savedInstanceState.getString(EXTRA_CARD_FRONT_LOCAL_PATH, null);
        backImagePath = savedInstanceState.getString(EXTRA_CARD_BACK_LOCAL_PATH, null);

        // Shows the restored name and decrypted card number in the input fields.
        fillForm();
    }
}
