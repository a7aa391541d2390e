/*
 * Screen where a user enters a real name and an ID card number, uploads photos of the card's front
 * and back, and submits them for verification. All input collects in one CPSAuthItem. The intent
 * extras fill it first, the result of CPSAuthApi.getAuthInfo replaces it, the two UploadImageView
 * callbacks add the image URLs, and verifyParams copies in the text fields. The card number is
 * kept encrypted in the item and decrypted only for display. Title action 524288 validates the
 * input and calls commitAuthInfo, and the screen finishes when that succeeds.
 */
package com.quanoto.modules.auth.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.quanoto.base.ui.title.TitleLayout;
import app.util.ToastUtils;
import com.quanoto.core.intent.IntentUtils;
import com.quanoto.modules.auth.api.CPSAuthApi;
import com.quanoto.modules.auth.model.CPSAuthItem;
import com.quanoto.modules.brick.IdCardCipher;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.ComponentCallbacks;
import com.quanoto.modules.brick.image.UploadImageView;
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity;

/**
 * 资料认证Activity
 */
public class CPSCertificationActivity extends BaseActivity {

    // 图库选择相关
    private static final int REQUEST_CARD_FRONT = 1;
    /**
     * Request codes passed to the image picker; onActivityResult uses them to tell which card side
     * a picked photo belongs to.
     */
    private static final int REQUEST_CARD_BACK = 2;

    /**
     * Intent extra keys a caller can use to prefill the form; the card id extra is expected in
     * encrypted form, since initView decrypts it before showing it.
     */
    public static final String CERTIFICATION_NAME = "name";
    public static final String CERTIFICATION_CARD_ID = "idcard";

    private ProgressDialog mProgressDialog;

    /**
     * Bundle keys for onSaveInstanceState and onRestoreInstanceState.
     */
    private static final String EXTRA_REAL_NAME = "extra_real_name";
    private static final String EXTRA_CARD_ID = "extra_card_id";
    private static final String EXTRA_CARD_FRONT_URL = "extra_card_front_url";
    private static final String EXTRA_CARD_BACK_URL = "extra_card_back_url";
    private static final String EXTRA_CARD_FRONT_LOCAL_PATH = "extra_card_front_local_path";
    private static final String EXTRA_CARD_BACK_LOCAL_PATH = "extra_card_back_local_path";

    /**
     * Single model for the form; getCertificationInfo may swap it for a new instance, so no other
     * field should keep a reference to the old one.
     */
    private CPSAuthItem mCPSAuthItem;

    private EditText mRealNameEdit;
    private EditText mCardIDEdit;
    private UploadImageView mCardFrontImg;
    private UploadImageView mCardBackImg;

    /**
     * Local paths of the last picked photos, kept only so they survive state saving; they are set
     * from the picker's uri path.
     */
    private String mCardFrontLocalPath;
    private String mCardBackLocalPath;

    private Dialog mCheckDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_cps_certification);
        // Must exist before initView, which writes intent values into it.
        mCPSAuthItem = new CPSAuthItem();
        initView();
        // Runs after initView because the async result is pushed into the edit texts through
        // updateView.
        initData();
    }

    private void initData() {
        getCertificationInfo();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.cps_certification_title);
        final View rootLayout = findViewById(R.id.cps_certification_root_layout);
        // Touching outside a field makes the root focusable and focused, which pulls focus off the
        // edit texts, then hides the keyboard; it returns false so the touch still reaches the
        // normal handling.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rootLayout.setFocusableInTouchMode(true);
                rootLayout.setFocusable(true);
                rootLayout.requestFocus();
                hideSoftInput(rootLayout.getWindowToken());
                return false;
            }
        });

        mRealNameEdit = (EditText) findViewById(R.id.cps_certification_real_name);
        mCardIDEdit = (EditText) findViewById(R.id.cps_certification_card_id);

        Intent intent = getIntent();
        if (intent != null) {
            String chineseName = IntentUtils.getStringExtra(intent, CERTIFICATION_NAME);
            String idcard = IntentUtils.getStringExtra(intent, CERTIFICATION_CARD_ID);
            if (!TextUtils.isEmpty(chineseName)) {
                mCPSAuthItem.setChineseName(chineseName);
                mRealNameEdit.setText(chineseName);
                mRealNameEdit.setSelection(chineseName.length());
            }
            if (!TextUtils.isEmpty(idcard)) {
                mCPSAuthItem.setIdentityCardNo(idcard);
                // The item keeps the encrypted value, and only the edit text gets the plain
                // number; verifyParams depends on this split.
                idcard = IdCardCipher.decrypt(idcard);
                mCardIDEdit.setText(idcard);
                mCardIDEdit.setSelection(idcard.length());
            }
        }

        mCardFrontImg = (UploadImageView) findViewById(R.id.cps_certification_card_front);
        mCardBackImg = (UploadImageView) findViewById(R.id.cps_certification_card_back);
        mCardFrontImg.bulidDefaultImage(R.drawable.ic_certification_front);
        mCardBackImg.bulidDefaultImage(R.drawable.ic_certificatiom_opposite);
        // The front and back callbacks have the same structure and differ only in request code and
        // which URL field they set. Delete clears the URL, so verifyParams fails until a new photo
        // is uploaded.
        mCardFrontImg.setUploadImageViewCallBack(new UploadImageView.UploadCallback() {
            @Override
            public void onPickPhoto(UploadImageView uploadImageView) {
                // The dialog opened here is closed by onUploadSuccess or fail, by uploadCardID
                // when the picker returns no uri, or in onStop; the user can also cancel it.
                mProgressDialog = ProgressDialog.show(CPSCertificationActivity.this, "",
                        getString(R.string.load_label), true);
                mProgressDialog.setCancelable(true);
                startSelectPhotoActivity(REQUEST_CARD_FRONT);
            }

            @Override
            public void onUploadSuccess(String imageUrl) {
                dismissProgressDialog();
                mCPSAuthItem.setIdentityCardFrontImgUrl(imageUrl);
            }

            @Override
            public void delete() {
                mCPSAuthItem.setIdentityCardFrontImgUrl(null);
            }

            @Override
            public void fail(String msg) {
                dismissProgressDialog();
                ToastUtils.show(msg);
            }
        });
        mCardBackImg.setUploadImageViewCallBack(new UploadImageView.UploadCallback() {
            @Override
            public void onPickPhoto(UploadImageView uploadImageView) {
                mProgressDialog = ProgressDialog.show(CPSCertificationActivity.this, "",
                        getString(R.string.load_label), true);
                mProgressDialog.setCancelable(true);
                startSelectPhotoActivity(REQUEST_CARD_BACK);
            }

            @Override
            public void onUploadSuccess(String imageUrl) {
                dismissProgressDialog();
                mCPSAuthItem.setIdentityCardBackImgUrl(imageUrl);
            }

            @Override
            public void delete() {
                mCPSAuthItem.setIdentityCardBackImgUrl(null);
            }

            @Override
            public void fail(String msg) {
                dismissProgressDialog();
                ToastUtils.show(msg);
            }
        });
    }

    /**
     * 隐藏软键盘
     *
     * @param layoutWindowToken binder
     */
    private void hideSoftInput(IBinder layoutWindowToken) {
        if (layoutWindowToken != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(layoutWindowToken, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void updateView() {
        if (mCPSAuthItem != null) {
            // 身份证照片先不显示
            mCPSAuthItem.setIdentityCardBackImgUrl(null);
            mCPSAuthItem.setIdentityCardFrontImgUrl(null);
            mRealNameEdit.setText(mCPSAuthItem.getChineseName());
            mRealNameEdit.setSelection(mRealNameEdit.getText().length());
            String cardIDcard = mCPSAuthItem.getIdentityCardNo();
            if (!TextUtils.isEmpty(cardIDcard)) {
                cardIDcard = IdCardCipher.decrypt(cardIDcard);
                mCardIDEdit.setText(cardIDcard);
                mCardIDEdit.setSelection(cardIDcard.length());
            } else {
                // Clears a number left over from earlier input when the item has none.
                mCardIDEdit.setText(null);
            }
        }
    }

    @Override
    public void onTitleAction(int actionId) {
        super.onTitleAction(actionId);
        switch (actionId) {
            // Submission is the only title action handled here; the parent class has already seen
            // every id.
            case 524288:
                commitCertificationInfo();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_REAL_NAME, mCPSAuthItem.getChineseName());
        // Saves the card number in the encrypted form held by the item, so restore puts it back
        // unchanged.
        outState.putString(EXTRA_CARD_ID, mCPSAuthItem.getIdentityCardNo());
        outState.putString(EXTRA_CARD_FRONT_URL, mCPSAuthItem.getIdentityCardFrontImgUrl());
        outState.putString(EXTRA_CARD_BACK_URL, mCPSAuthItem.getIdentityCardBackImgUrl());
        outState.putString(EXTRA_CARD_FRONT_LOCAL_PATH, mCardFrontLocalPath);
        outState.putString(EXTRA_CARD_BACK_LOCAL_PATH, mCardBackLocalPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mCPSAuthItem.setChineseName(savedInstanceState.getString(EXTRA_REAL_NAME, null));
        mCPSAuthItem.setIdentityCardNo(savedInstanceState.getString(EXTRA_CARD_ID, null));
        mCPSAuthItem.setIdentityCardFrontImgUrl(savedInstanceState.getString(EXTRA_CARD_FRONT_URL, null));
        mCPSAuthItem.setIdentityCardBackImgUrl(savedInstanceState.getString(EXTRA_CARD_BACK_URL, null));
        mCardFrontLocalPath = savedInstanceState.getString(EXTRA_CARD_FRONT_LOCAL_PATH, null);
        mCardBackLocalPath = savedInstanceState.getString(EXTRA_CARD_BACK_LOCAL_PATH, null);
        // Restore then refreshes the fields; updateView clears the image URLs restored just above,
        // while the name, number and local paths remain.
        updateView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty picker result is ignored here.
        if (RESULT_OK == resultCode && data != null) {
            Uri uri;
            switch (requestCode) {
                case REQUEST_CARD_FRONT:
                    uri = data.getData();
                    if (null != uri) {
                        mCardFrontLocalPath = uri.getPath();
                    }
                    // Called even when uri is null, so uploadCardID can close the progress dialog.
                    uploadCardID(mCardFrontImg, uri);
                    break;
                case REQUEST_CARD_BACK:
                    uri = data.getData();
                    if (null != uri) {
                        mCardBackLocalPath = uri.getPath();
                    }
                    uploadCardID(mCardBackImg, uri);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing both dialogs here keeps them from staying attached to a window that is no
        // longer visible.
        dismissCheckDialog();
        dismissProgressDialog();
    }

    /**
     * 上传身份证照片
     *
     * @param uploadImageView 上传imageView
     * @param uri             uri
     */
    private void uploadCardID(UploadImageView uploadImageView, Uri uri) {
        // A missing uri means there is nothing to upload, so only the loading dialog is closed.
        if (uri == null) {
            dismissProgressDialog();
        } else {
            String path = uri.getPath();
            // The photo's path goes to the view; the result comes back through the UploadCallback
            // set in initView.
            uploadImageView.selectPhoto(path, true);
        }
    }

    /**
     * 图片选择
     *
     * @param requestCode requestCode
     */
    private void startSelectPhotoActivity(int requestCode) {
        // The picker is limited to one image, so each request code maps to exactly one photo.
        boolean allowMultiPick = false;
        ImagePickerActivity.launchActivity(this, allowMultiPick, requestCode);
    }

    /**
     * 校验参数是否无误
     *
     * @return 是否检查成功
     */
    private boolean verifyParams() {
        // Checks run in order: name, then card number, then photos. The first two stop at the
        // first failure, but a missing photo only sets the result to false.
        boolean commitIfVerifyPass = true;
        // 检查姓名合法
        String name = mRealNameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            displayCheckDialog(getString(R.string.please_input_real_name));
            return false;
        } else {
            // The typed name is copied into the item as soon as it is non-empty, even if a later
            // check fails.
            mCPSAuthItem.setChineseName(name);
        }
        // 检查身份证合法
        String cardID = mCardIDEdit.getText().toString();
        if (TextUtils.isEmpty(cardID)) {
            displayCheckDialog(getString(R.string.please_input_real_card_id));
            return false;
        } else {
            try {
                // The stored number is encrypted, so it is decrypted before comparing with the
                // plain text typed. If the user typed exactly the decrypted value, the stored
                // ciphertext is kept as is. Any other input is encrypted with IdCardCipher.KEY and
                // replaces it.
                String rawIDCardNo = mCPSAuthItem.getIdentityCardNo();
                rawIDCardNo = TextUtils.isEmpty(rawIDCardNo) ? rawIDCardNo : IdCardCipher.decrypt(rawIDCardNo);
                if (!cardID.equals(rawIDCardNo)) {
                    rawIDCardNo = IdCardCipher.encrypt(cardID, IdCardCipher.KEY);
                    mCPSAuthItem.setIdentityCardNo(rawIDCardNo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                displayCheckDialog(getString(R.string.please_input_real_card_id));
                return false;
            }
        }
        // 检查身份证照片上传情况
        if (TextUtils.isEmpty(mCPSAuthItem.getIdentityCardBackImgUrl()) || TextUtils.isEmpty(mCPSAuthItem.getIdentityCardFrontImgUrl())) {
            displayCheckDialog(getString(R.string.please_upload_card_id_photo));
            commitIfVerifyPass = false;
        }
        return commitIfVerifyPass;
    }

    private void displayCheckDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.hint);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.del_order_sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Each call builds a new dialog and overwrites this field, so dismissCheckDialog reaches
        // only the most recent one.
        mCheckDialog = builder.create();
        mCheckDialog.show();
    }

    private void dismissCheckDialog() {
        if (mCheckDialog != null && mCheckDialog.isShowing()) {
            mCheckDialog.dismiss();
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void getCertificationInfo() {
        new CPSAuthApi().getAuthInfo(new ComponentCallbacks.PayResultCallback() {
            // A failure leaves the form as the intent prefill set it, with no message shown.
            @Override
            public void onFail(int errorCode, String errMsg) {

            }

            @Override
            public void onSuccess(Object obj) {
                CPSAuthItem cpsAuthItem = (CPSAuthItem) obj;
                if (cpsAuthItem != null) {
                    // The fetched item replaces the whole model, dropping any intent prefill and
                    // image URLs, and updateView then clears its URLs too.
                    mCPSAuthItem = cpsAuthItem;
                    updateView();
                }
            }
        });
    }

    // 提交认证信息
    private void commitCertificationInfo() {
        if (verifyParams()) {
            // This dialog is not made cancelable, unlike the photo-picking one, so the user waits
            // for onFail or onSuccess.
            mProgressDialog = ProgressDialog.show(CPSCertificationActivity.this, "",
                    getString(R.string.load_label), true);
            new CPSAuthApi().commitAuthInfo(mCPSAuthItem, new ComponentCallbacks.PayResultCallback() {
                @Override
                public void onFail(int errorCode, String errMsg) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // On failure the screen stays open with the message from the API, and the item
                    // keeps the values from verifyParams for another try.
                    ToastUtils.show(errMsg);
                }

                @Override
                public void onSuccess(Object obj) {
                    String rst = (String) obj;
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    // Success closes the screen.
                    finish();
                }
            });
        }
    }
}
