/*
 * Collects a real name, an ID number, an optional or required phone number and two ID card photos,
 * checks them, and submits them as a name authentication record. onCreate binds the views, fills
 * them from a NameAuthApi model taken from the saved state or the intent, and then attaches
 * listeners. Photo taps open the image picker with request code 1 or 2, and onActivityResult hands
 * the returned Uri to the matching UploadImageView, whose callbacks store the uploaded URLs. The
 * title action tagged 524288 runs commitInfo, which writes each accepted field into mNameAuthApi
 * and calls sendToServer. sendToServer adds a record or edits one, depending on mEditType.
 * mNameAuthApi is the state shared by every step and is saved across recreation.
 */
package com.quanoto.modules.auth.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.edittext.ClearEditText;
import com.quanoto.modules.auth.model.NameAuthApi;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.image.UploadImageView;
import com.quanoto.modules.brick.image.imagepicker.ImageOptions;
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity;
import com.bradelor.title.TitleLayout;

import app.util.DensityUtils;
import app.util.DialogUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import com.quanoto.common.utils.AesCrypto;
import app.log2.ErrorReporter;
import app.nameauth.NameAuthManager;
import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;
import router.RouterInitializer;

import org.json.JSONObject;

/**
 * Uses the mTitleLayout field inherited from BaseActivity, both for the submit action and to
 * enable or disable it.
 */
public class NewCertificationActivity extends BaseActivity {
    private UploadImageView mCardBackImg;
    private UploadImageView mCardFrontImg;
    private ClearEditText mCetIdentifyCode;
    private ClearEditText mCetPhoneNum;
    private ClearEditText mCetRealName;
    /**
     * Holds the check dialog or the error dialog, whichever was shown last, so onStop can dismiss
     * it.
     */
    private Dialog mCheckDialog;
    /**
     * Switched to EDIT in initData when the model carries a positive auth id; sendToServer uses it
     * to choose between saveNameAuth and saveAuthInfo.
     */
    private EditType mEditType = EditType.ADD;
    private TextView mHeadFirstTv;
    private TextView mHeadSecondTv;
    private View mLlIdCardDemo;
    private View mLlIdCardUploaded;
    private View mLlIdCardUploading;
    private LinearLayout mPhoneAuthTv;
    private TextView mPhoneDescTv;
    private ProgressDialog mProgressDialog;
    private NameAuthApi mNameAuthApi;
    private String mPhotoIllustrateUrl;
    private TextView mTvAuthReason;
    private TextView mTvAuthReasonTitle;
    private TextView mTvReupload;
    private TextView mTvPaymentTip;
    private View mSvRootContainer;
    private View mViewRequest;
    /**
     * Set by the front image upload callback and cleared when that image is deleted; commitInfo
     * needs this URL and backImageUrl to be both set or both empty.
     */
    private String frontImageUrl;
    private String backImageUrl;
    /**
     * A value of 1 switches the screen to payment-account wording, hides the tip and demo areas,
     * adds verify level 8 and the order id on submit, and removes the transition animations.
     */
    private int mFromSource;
    /**
     * 0 hides the phone field, 2 makes it required, and any other value leaves it visible but
     * optional.
     */
    private int mPhoneSwitch;
    private String mAuthReasonTitle;
    private String mGorderId;
    public enum EditType{
        ADD,
        EDIT,
    }

    /**
     * Checks fields in a fixed order (name, ID number, phone, photos) and writes each accepted
     * value into mNameAuthApi as it goes. It returns at the first failure with a toast or dialog,
     * so fields checked before that point may already be written to the model. sendToServer runs
     * only when the photo check passes.
     */
    private void commitInfo() {
        String realName = mCetRealName.getText().toString();
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.showTextToast(getString(R.string.activity_certification_no_realname));
            return;
        }
        mNameAuthApi.setRealName(realName);
        String identifyCode = mCetIdentifyCode.getText().toString();
        if (TextUtils.isEmpty(identifyCode)) {
            ToastUtils.showTextToast(getString(R.string.activity_certification_no_identifycode));
            return;
        }
        // Only lengths 15 and 18 pass; for example, a 17-character entry shows the error dialog
        // and nothing is sent.
        if (identifyCode.length() != 15 && identifyCode.length() != 18) {
            displayErrorDialog(getString(R.string.indentify_code_error));
            return;
        } else {
            // Text containing "*" is the masked value that initData put in the field, so the
            // encrypted number already in the model is kept as it is. Only a newly typed number is
            // hex-encrypted with the default key. If encryption throws, the model keeps its
            // earlier value and submission still goes on.
            if (!identifyCode.contains("*")) {
                try {
                    String encryptCode = AesCrypto.encryptHex(identifyCode, AesCrypto.defaultKey);
                    mNameAuthApi.setIdCardNum(encryptCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        String phoneNumber = mCetPhoneNum.getText().toString();
        // Required mode: an empty field gives a toast that names the person, with the name cut to
        // width 16 and "…" added only when it was cut.
        if (mPhoneSwitch == 2) {//手机号码必填
            if (TextUtils.isEmpty(phoneNumber)) {
                String shortRealName = StringHelper.truncateToWidth(realName, 16);
                ToastUtils.showTextToast(getString(R.string.activity_certification_no_phonenumber , shortRealName + (realName.equals(shortRealName) ? "" : "…")));
                return;
            } else {
                try {
                    // isAuto is true when the text still equals the stored phone value, as after
                    // prefill. In that case the format check is skipped and the model is left
                    // alone. Any other entry passes if its encrypted form equals the stored value
                    // or it is a mobile number, and only then is it stored encrypted. Errors in
                    // this block are reported and do not stop the submission.
                    boolean isAuto = phoneNumber.equals(mNameAuthApi.getPhoneNo()) ;
                    if (!isAuto && !AesCrypto.encryptWithDefaultKey(phoneNumber).equals(mNameAuthApi.getPhoneNo())
                            && !StringHelper.isMobileNumber(phoneNumber)) {
                        ToastUtils.showTextToast("手机号格式错误");
                        return;
                    }
                    try {
                        if (!isAuto) {
                            mNameAuthApi.setPhoneNo(AesCrypto.encryptWithDefaultKey(phoneNumber));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    ErrorReporter.upload(e);
                }

            }
        } else if (!TextUtils.isEmpty(phoneNumber) && !phoneNumber.equals(mNameAuthApi.getPhoneNo())) {
            try {
                mNameAuthApi.setPhoneNo(AesCrypto.encryptWithDefaultKey(phoneNumber));
            } catch (Exception e) {
                ErrorReporter.upload(e);
            }
        }
        boolean isFrontUrlEmpty = TextUtils.isEmpty(frontImageUrl);
        boolean isBackUrlEmpty = TextUtils.isEmpty(backImageUrl);
        // Both present or both empty passes, and both empty overwrites the model's URLs with the
        // empty values. For example, front set and back empty shows the back-required toast and
        // nothing is sent.
        if (isFrontUrlEmpty == isBackUrlEmpty) {
            mNameAuthApi.setIdCardFrontUrl(frontImageUrl);
            mNameAuthApi.setIdCardOppositeUrl(backImageUrl);
            sendToServer();
        } else {
            if (isFrontUrlEmpty) {//正面为空
                ToastUtils.showTextToast(getString(R.string.activity_certification_frontImgRequired));
            } else if (isBackUrlEmpty) {//反面为空
                ToastUtils.showTextToast(getString(R.string.activity_certification_backImgRequired));
            }
        }
    }

    /**
     * Runs from upload callbacks, submit callbacks, null picker results and onStop, so it
     * tolerates a dialog that is missing or already hidden.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            DialogUtils.dismissSafely(mProgressDialog);
        }
    }

    /**
     * Only the confirm button is wired here. It sets the force-submit flag on the same model and
     * sends it again, using the mode chosen by mEditType.
     */
    private void displayCheckDialog(String content) {
        mCheckDialog = DialogFactory.getInstance().createSimpleDialog(this, content, getString(R.string.activity_certification_resubmit), getString(R.string.activity_certification_see_again)).setConfirmListener(new DialogBuilder.ButtonListener() {

            @Override
            public void onClick() {
                mNameAuthApi.setForceSubmitPhoto(true);
                sendToServer();
            }
        });
        DialogUtils.showSafely(mCheckDialog);
    }

    private void displayErrorDialog(String content) {
        mCheckDialog = DialogFactory.getInstance().createMessageDialog(this, content, null);
        DialogUtils.showSafely(mCheckDialog);
    }

    /**
     * Every upload callback calls this. It re-enables the submit action that uploadCardID disabled
     * and closes the progress dialog opened before the picker.
     */
    private void enableButton() {
        dismissProgressDialog();
        mTitleLayout.findViewWithTag(524288).setEnabled(true);
    }

    /**
     * Only -997, -993 and -992 open the dialog that offers a forced resubmission. The other listed
     * codes and any unlisted code all show the same plain error dialog.
     */
    private void handleFailMessage(int errCode, String message) {
        switch (errCode) {
            case -998:
            case -996:
            case -995:
            case -994:
            case -991:
            case -990:
            case -989:
            case -988:
            case -987:
            case -986:
            case -985:
            case -984:
            case -983:
            case -982:
            case -981:
            case -980:
                displayErrorDialog(message);
                break;
            // these codes offer a forced resubmission of the photos
            case -997:
            case -993:
            case -992:
                displayCheckDialog(message);
                break;
            default:
                displayErrorDialog(message);
                break;
        }
    }

    /**
     * Must run after initView because it writes to the bound views. The model comes from the saved
     * state when the activity is recreated, so edits already written to it survive. The other
     * extras are always read again from the intent.
     */
    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mNameAuthApi = (NameAuthApi) savedInstanceState.getSerializable("name_auth");
        } else {
            mNameAuthApi = (NameAuthApi) getIntent().getSerializableExtra("name_auth");
        }
        // A caller that omits phone_switch gets the required-phone behaviour, since the default is
        // 2.
        mPhoneSwitch = getIntent().getIntExtra("phone_switch", 2);
        mFromSource = getIntent().getIntExtra("from_source", 0);
        mAuthReasonTitle = getIntent().getStringExtra("auth_reason_title");
        mGorderId = getIntent().getStringExtra("gorder_id");
        // Only 0 hides the field; 1, 2 and any other value show it.
        mCetPhoneNum.setVisibility(mPhoneSwitch == 0 ? View.GONE : View.VISIBLE);//手机号输入框显示
        if (mFromSource == 1) {
            mPhoneAuthTv.setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.VISIBLE);
        }
        mPhotoIllustrateUrl = getIntent().getStringExtra("photo_illustrate_url");
        String authReason = getIntent().getStringExtra("auth_reason");
        if (TextUtils.isEmpty(authReason)) {
            findViewById(R.id.llAuthReason).setVisibility(View.GONE);
        } else {
            findViewById(R.id.llAuthReason).setVisibility(View.VISIBLE);
            mTvAuthReason.setText(authReason);
            if (!TextUtils.isEmpty(mAuthReasonTitle)) {
                mTvAuthReasonTitle.setText(mAuthReasonTitle);
            }
        }
        if (mFromSource == 1) {
            findViewById(R.id.ll_tip).setVisibility(View.GONE);
            mLlIdCardUploading.setVisibility(View.GONE);
            mLlIdCardDemo.setVisibility(View.GONE);
            mHeadFirstTv.setText("因你购买的跨境商品清关需要，请填写你将用于支付的付款账户的实名信息");
            mHeadSecondTv.setVisibility(View.GONE);
            mCetRealName.setHint("付款账户的真实姓名");
            mCetIdentifyCode.setHint("付款账户的身份证号码（将加密处理）");
            mCetPhoneNum.setHint("手机号码");
            mPhoneDescTv.setText("手机号码");
            findViewById(R.id.notice_layout).setVisibility(View.GONE);
        }
        // Prefills the form from the model. The ID number is shown masked, which is why commitInfo
        // skips encryption for text containing "*". The phone number is shown exactly as stored.
        if (ObjectUtils.notEmpty(mNameAuthApi)) {//回显
            String realName = mNameAuthApi.getRealName();
            if (!TextUtils.isEmpty(realName)) {
                mCetRealName.setText(realName);
            }
            String identifyCode = mNameAuthApi.getIdCardNum();
            if (!TextUtils.isEmpty(identifyCode)) {
                try {
                    String encryptCode = AesCrypto.maskString(identifyCode);
                    mCetIdentifyCode.setText(encryptCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String phoneNumber = mNameAuthApi.getPhoneNo();
            if (!TextUtils.isEmpty(phoneNumber)) {
                mCetPhoneNum.setText(phoneNumber);
            }
            // A hasAuthLevel of 2 means the photos were already accepted, so the uploaded view
            // replaces the upload controls.
            if (imageUploaded(mNameAuthApi)) {
                showUploadedView();
            } else {
                showNeedUploadView();
            }
            // A positive auth id marks an existing record: the submit becomes an edit, and name
            // and ID are locked.
            if (0 < mNameAuthApi.getAuthId()) {
                mEditType = EditType.EDIT;
                setNameAndIdEnable(false);
            } else {
                mEditType = EditType.ADD;
            }
            if (ObjectUtils.notEmpty(mNameAuthApi.getSourceDesc())) {
                mTvPaymentTip.setText("以上实名信息" + mNameAuthApi.getSourceDesc());
                mTvPaymentTip.setVisibility(View.VISIBLE);
                findViewById(R.id.llPaymentTip).setVisibility(View.VISIBLE);
            } else {
                mTvPaymentTip.setVisibility(View.GONE);
                findViewById(R.id.llPaymentTip).setVisibility(View.GONE);
            }
        } else {
            // With no usable model, a fresh one is created so commitInfo always has a target, and
            // the form starts in ADD mode.
            mNameAuthApi = new NameAuthApi();
            mEditType = EditType.ADD;
            ViewUtils3.focusView(mSvRootContainer);
        }
    }

    private void initListener() {
        findViewById(R.id.illustrate_clean_photograph).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mPhotoIllustrateUrl))
                    RouterInitializer.createRouter(NewCertificationActivity.this).withUrl(mPhotoIllustrateUrl).start();
            }
        });
        // Any touch on the scroll root moves focus to mViewRequest, taking it off the edit fields.
        // Returning false lets scrolling proceed.
        mSvRootContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!mViewRequest.hasFocus()) {
                    mViewRequest.requestFocus();
                }
                return false;
            }
        });
        // Each name change rewrites the ID and phone hints so they include the current name.
        mCetRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateHint();
            }
        });
        mCetIdentifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Every callback first calls enableButton. Success stores the URL, delete clears it, and
        // fail keeps whatever URL was stored before.
        mCardFrontImg.bulidDefaultImage(R.drawable.picture_front_upload_id).setUploadImageViewCallBack(new UploadImageView.UploadImageCallback() {

            @Override
            public void onUploadSuccess(String url) {
                enableButton();
                frontImageUrl = url;
            }

            @Override
            public void delete() {
                enableButton();
                frontImageUrl = null;
            }

            @Override
            public void fail(String errMsg) {
                enableButton();
            }

            @Override
            public void onImageClick(UploadImageView view) {
                // The dialog shows the front-side sample image; its take_photo button leads to
                // onSelectPhoto.
                final DialogBuilder dialog = new DialogBuilder(getActivity(), R.style.KlSdkDimBgTransparentDlgStyle);
                View cameraView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_take_photo_head_dialog, mCardFrontImg, false);
                ImageView tak_photoShouldows = (ImageView) cameraView.findViewById(R.id.take_photo_shouldows);
                tak_photoShouldows.setImageResource(R.drawable.image_id_front);
                cameraView.findViewById(R.id.take_photo).setOnClickListener(view1 -> {
                    onSelectPhoto(dialog, view1);
                });
                dialog.setContentView(cameraView, new ViewGroup.LayoutParams(DensityUtils.dpToPx(300.0F), DensityUtils.dpToPx(350.0F)));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            // Opens a cancelable progress dialog and launches the picker with request code 1,
            // which onActivityResult routes back to mCardFrontImg. The dialog stays up until an
            // upload callback, a null Uri or onStop closes it.
            private void onSelectPhoto(DialogBuilder dialog, View view1) {
                dialog.dismiss();
                mProgressDialog = ProgressDialog.show(NewCertificationActivity.this, "", getString(R.string.dialog_loading_msg), true);
                mProgressDialog.setCancelable(true);
                startSelectPhotoActivity(true, 1);
                if (!mViewRequest.hasFocus()) {
                    mViewRequest.requestFocus();
                }
            }
        });

        // Same flow as the front image but writes backImageUrl, shows the back-side sample and
        // uses request code 2.
        mCardBackImg.bulidDefaultImage(R.drawable.picture_back_upload_id).setUploadImageViewCallBack(new UploadImageView.UploadImageCallback() {

            @Override
            public void onUploadSuccess(String url) {
                enableButton();
                backImageUrl = url;
            }

            @Override
            public void delete() {
                enableButton();
                backImageUrl = null;
            }

            @Override
            public void fail(String errMsg) {
                enableButton();
            }

            @Override
            public void onImageClick(UploadImageView view) {
                final DialogBuilder dialog = new DialogBuilder(getActivity(), R.style.KlSdkDimBgTransparentDlgStyle);
                View cameraView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_take_photo_head_dialog, mCardFrontImg, false);
                ImageView tak_photoShouldows = (ImageView) cameraView.findViewById(R.id.take_photo_shouldows);
                tak_photoShouldows.setImageResource(R.drawable.image_id_back);
                cameraView.findViewById(R.id.take_photo).setOnClickListener(view1 -> {
                    onSelectPhoto(dialog, view1);
                });
                dialog.setContentView(cameraView, new ViewGroup.LayoutParams(DensityUtils.dpToPx(300.0F), DensityUtils.dpToPx(350.0F)));
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }

            // Request code 2 here must match the back-image case in onActivityResult.
            private void onSelectPhoto(DialogBuilder dialog, View view1) {
                dialog.dismiss();
                mProgressDialog = ProgressDialog.show(NewCertificationActivity.this, "", getString(R.string.dialog_loading_msg), true);
                mProgressDialog.setCancelable(true);
                startSelectPhotoActivity(false, 2);
                if (!mViewRequest.hasFocus()) {
                    mViewRequest.requestFocus();
                }
            }
        });

        mCetPhoneNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Listeners are attached after initData fills the field, so prefilling does not
                // trigger this. The first later edit that still contains "*" clears the whole
                // field, so a new number has to be typed in full.
                if (s.toString().contains("*")) { //替换掉初始的隐藏传递
                    mCetPhoneNum.setText("");
                }
            }
        });
        // Filters run in array order. A chunk containing "+86" or "86+" loses its first three
        // characters; for example, pasting "+86" followed by 11 digits leaves the 11 digits.
        // LengthFilter then caps the field at 11.
        mCetPhoneNum.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String str = source.toString();
                if (str.contains("+86") || str.contains("86+")) {
                    return str.substring(3);
                }
                return source;
            }
        }, new InputFilter.LengthFilter(11)});
    }

    /**
     * Binds all views, including the inherited mTitleLayout, and prepares both upload views for
     * name authentication uploads before any listener is attached.
     */
    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.id_certification_title);
        mSvRootContainer = findViewById(R.id.sv_root_view);
        mViewRequest = findViewById(R.id.view_request);
        mCetRealName = (ClearEditText) findViewById(R.id.kl_nameauth_identy_real_name);
        mCetIdentifyCode = (ClearEditText) findViewById(R.id.kl_nameauth_identy_code);
        mCetPhoneNum = (ClearEditText) findViewById(R.id.kl_nameauth_identy_phone);
        mPhoneAuthTv = (LinearLayout) findViewById(R.id.phone_auth_tv);
        mLlIdCardUploaded = findViewById(R.id.ll_id_card_auth_uploaded);
        mTvReupload = (TextView) findViewById(R.id.text_id_card_reupload);
        mLlIdCardUploading = findViewById(R.id.illustrate_id_card);
        mLlIdCardDemo = findViewById(R.id.ll_id_card_demo);
        mTvAuthReason = (TextView) findViewById(R.id.tvAuthReason);
        mTvAuthReasonTitle = (TextView) findViewById(R.id.tvAuthReasonTitle);
        mHeadFirstTv = (TextView) findViewById(R.id.head_first);
        mHeadSecondTv = (TextView) findViewById(R.id.tv_head_second);
        mPhoneDescTv = (TextView) findViewById(R.id.phone_desc);
        mTvPaymentTip = (TextView) findViewById(R.id.tvPaymentTip);
        mCardFrontImg = (UploadImageView) findViewById(R.id.id_certification_card_front_up);
        mCardBackImg = (UploadImageView) findViewById(R.id.id_certification_card_back_up);

        mCardFrontImg.initNameAuthUpload();
        mCardBackImg.initNameAuthUpload();
    }

    /**
     * Packs the extras under the keys that initData reads; showEdit becomes phone_switch. The
     * caller receives RESULT_OK only after a successful save.
     */
    public static void launchActivity(Activity activity, NameAuthApi model, String authReason, String photoIllustrateUrl, int from, int showEdit, String authReasonTitle, String gorderId, int requestCode) {
        Intent intent = new Intent(activity, NewCertificationActivity.class);
        intent.putExtra("name_auth", model);
        intent.putExtra("auth_reason", authReason);
        intent.putExtra("photo_illustrate_url", photoIllustrateUrl);
        intent.putExtra("from_source", from);
        intent.putExtra("phone_switch", showEdit);
        intent.putExtra("auth_reason_title", authReasonTitle);
        intent.putExtra("gorder_id", gorderId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the progress dialog, then for source 1 adds verify level 8 and the order id to the
     * model. Both the add and the edit path close the dialog; on success they toast, set RESULT_OK
     * and finish, and on failure they pass the code to handleFailMessage.
     */
    private void sendToServer() {
        mProgressDialog = ProgressDialog.show(NewCertificationActivity.this, "", getString(R.string.dialog_loading_msg), true);
        if (mFromSource == 1) {
            mNameAuthApi.setNeedVerifyLevel(8);
            mNameAuthApi.setGorderId(mGorderId);
        }
        NameAuthManager manager = new NameAuthManager();
        switch (mEditType) {
            case ADD:
                manager.saveNameAuth(mNameAuthApi, new CallbackHolder.Callback2<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        dismissProgressDialog();
                        ToastUtils.showTextToast(getString(R.string.activity_certification_submmit_success));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(int errCode, String message) {
                        dismissProgressDialog();
                        handleFailMessage(errCode, message);
                    }
                });
                break;
            case EDIT:
                manager.saveAuthInfo(mNameAuthApi, new CallbackHolder.Callback2<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        dismissProgressDialog();
                        ToastUtils.showTextToast(getString(R.string.activity_certification_submmit_success));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(int errCode, String message) {
                        dismissProgressDialog();
                        handleFailMessage(errCode, message);
                    }
                });
                break;
        }

    }

    /**
     * With false, disables the fields, removes focusability and hides the clear icons; nothing in
     * this activity calls it with true.
     */
    private void setNameAndIdEnable(boolean enable) {
        //真实姓名
        mCetRealName.setEnabled(enable);
        mCetRealName.setFocusable(enable);
        mCetRealName.setClearIconVisible(enable);
        //身份证号
        mCetIdentifyCode.setEnabled(enable);
        mCetIdentifyCode.setFocusable(enable);
        mCetIdentifyCode.setClearIconVisible(enable);
    }

    /**
     * Removes the reupload listener so it only acts while the uploaded view is showing.
     */
    private void showNeedUploadView() {
        mLlIdCardUploading.setVisibility(View.VISIBLE);
        mLlIdCardDemo.setVisibility(View.VISIBLE);
        mLlIdCardUploaded.setVisibility(View.GONE);
        mTvReupload.setOnClickListener(null);
    }

    private void showUploadedView() {
        mLlIdCardUploading.setVisibility(View.GONE);
        mLlIdCardDemo.setVisibility(View.GONE);
        mLlIdCardUploaded.setVisibility(View.VISIBLE);
        // Reupload only brings back the upload controls; it leaves the stored URLs and the model
        // unchanged.
        mTvReupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNeedUploadView();
            }
        });
    }

    /**
     * The extra marks the side (1 front, 2 back), and flag becomes the request code that
     * onActivityResult uses to pick the target view.
     */
    private void startSelectPhotoActivity(boolean isFront, int flag) {
        ImageOptions options = new ImageOptions.Builder()
                .withTrigger(1)
                .withExtra(!isFront ? 2 : 1)
                .build();
        ImagePickerActivity.launchActivity(this, options, flag);
    }

    /**
     * An empty name restores the source-specific default hints. Otherwise the name is cut to width
     * 16 and "…" is added when it was cut, as in commitInfo, before being built into both hints.
     */
    private void updateHint() {
        if (ObjectUtils.isEmpty(mCetRealName.getText().toString())) {
            if (mFromSource == 1) {
                mCetIdentifyCode.setHint("付款账户的身份证号码（将加密处理）");
                mCetPhoneNum.setHint("手机号码");
            } else {
                mCetIdentifyCode.setHint(getString(R.string.activity_certification_hint_identify_code));
                mCetPhoneNum.setHint(getString(R.string.activity_certification_hint_mobile_phone_number));
            }
        } else {
            String name = mCetRealName.getText().toString();
            String displayName = StringHelper.truncateToWidth(name, 16);
            displayName = displayName + (name.equals(displayName) ? "" : "…");
            mCetIdentifyCode.setHint(displayName + "的身份证号码（将加密处理)");
            mCetPhoneNum.setHint(displayName + "的实名手机号");
        }
    }

    /**
     * A null Uri only closes the progress dialog. Otherwise the submit action stays disabled until
     * the view's upload callback calls enableButton, so the form cannot be sent mid-upload.
     */
    private void uploadCardID(UploadImageView view, Uri uri) {
        if (uri == null) {
            dismissProgressDialog();
            return;
        }
        mTitleLayout.findViewWithTag(524288).setEnabled(false);
        view.selectIdCardPhoto(uri.getPath(), true, 0);
    }

    /**
     * For source 1, closing also runs without animation, matching the suppressed enter animation
     * in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        if (mFromSource == 1) {
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Ignores cancelled results, missing data and any request code other than 1 and 2, which come
     * from the two onSelectPhoto methods.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        switch (requestCode) {
            case 1:
                //身份证正面
                uploadCardID(mCardFrontImg, uri);
                break;
            case 2:
                //身份证反面
                uploadCardID(mCardBackImg, uri);
                break;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the enter animation is suppressed.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_id_certification_entrance);

        // The order matters: initData needs bound views, and listeners attached after prefill are
        // not fired by it.
        initView();
        // 初始化数据
        initData(savedInstanceState);
        initListener();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the model under the same key that initData reads from the saved state.
        outState.putSerializable("name_auth", mNameAuthApi);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses both dialogs when the activity stops, so none is left attached to a window
        // that is no longer in view.
        dismissErrorDialog();
        dismissProgressDialog();
    }
    @Override
    public void onTitleAction(int actionId) {
        super.onTitleAction(actionId);

        switch (actionId) {
            // 524288 is the same tag that enableButton and uploadCardID toggle on the title
            // layout.
            case 524288:
                //确定操作
                commitInfo();
                break;
            default:
                break;
        }
    }

    private void dismissErrorDialog() {
        if (null != mCheckDialog && mCheckDialog.isShowing()) {
            mCheckDialog.dismiss();
        }
    }

    private boolean imageUploaded(NameAuthApi authApi) {
       // Only a level of exactly 2 counts as having uploaded photos.
       return 2 == authApi.getHasAuthLevel();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restoring the model happens in initData through the bundle passed to onCreate; nothing
        // extra is restored here.
        super.onRestoreInstanceState(savedInstanceState);
    }
}
