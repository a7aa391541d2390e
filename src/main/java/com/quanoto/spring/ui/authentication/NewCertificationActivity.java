/*
 * Lets the user enter or edit a real-name verification record (a real name, an ID card number and
 * optional front and back ID card photos) and save it to the server. onCreate fills the form from
 * the NameAuthApi in the launch intent or saved state, picks add or edit mode from its auth id,
 * and wires the save button, both photo views and focus handling. Picking a photo launches
 * ImagePickerActivity; onActivityResult passes the returned URI to handleImageResult, which
 * previews and uploads it, and the view callbacks keep the resulting URL in frontUrl or backUrl.
 * Saving validates the fields, copies them into nameAuth and calls submit, which posts or puts the
 * record and finishes with RESULT_OK on success.
 */
package com.quanoto.spring.ui.authentication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.framework.ui.edittext.ClearEditText;
import com.quanoto.framework.util.ClickUtil;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.common.utils.PhotoUtils;
import app.util.BitmapUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.base.util.ObjectUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.widget.NameAuthUploadImageView;
import com.quanoto.spring.helper.NameAuthRequester;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.certification.NameAuthApi;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.imagepicker.ImagePickerActivity;
import com.quanoto.spring.ui.login.LoginUtils;

import imageprocess.ImageUploader;

/**
 * Form state lives in fields shared by the lifecycle methods and the anonymous listeners; nameAuth
 * is the one object that is filled in and sent by submit.
 */
public class NewCertificationActivity extends BaseActivity {
    /**
     * These codes launch the picker and route its result in onActivityResult, so the two values
     * must stay distinct.
     */
    public static final int REQUEST_CODE_ID_CARD_FRONT_UPLOAD = 1;
    public static final int REQUEST_CODE_ID_CARD_OPPOSITE_UPLOAD = 2;

    /**
     * Puts nameAuth under "name_auth" and the warning text under "auth_reason", the keys onCreate
     * reads back. A requestCode of -1 starts the screen with no result expected; any other value
     * lets the caller receive the RESULT_OK set after a successful save.
     */
    public static void start(Activity activity, NameAuthApi nameAuth, String warningText, int requestCode) {
        Intent intent = new Intent(activity, NewCertificationActivity.class);
        intent.putExtra("name_auth", nameAuth);
        intent.putExtra("auth_reason", warningText);
        if (requestCode == -1) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * A null URI only closes the loading dialog opened when picking began. Otherwise the image is
     * previewed and uploaded, and the view's callbacks later report the outcome.
     */
    private void handleImageResult(NameAuthUploadImageView view, Uri uri) {
        if (uri == null) {
            dismissProgress();
        } else {
            // Save stays disabled until onUploadSuccess, onUploadFailed or onImageDeleted
            // re-enables it, so a record can't be submitted while an upload is running.
            headerBar.setFunctionButtonEnable(false);
            String imagePath = uri.getPath();
            // The toast is only a notice; the preview and upload below still run without a
            // network.
            if (!NetworkUtils.isNetworkAvailable()) {
                ToastUtils.show("网络连接异常，请检查网络后，重新上传");
            }
            view.progressLayout.setVisibility(View.VISIBLE);
            // The view keeps the file path; the upload below also reads from this path rather than
            // from the preview bitmap.
            view.imagePath = imagePath;
            int degree = BitmapUtils.readExifRotation(imagePath);

            // The preview is decoded at a size bounded by the screen width in both directions,
            // which keeps large camera photos from being loaded at full size.
            Bitmap bitmap = PhotoUtils.decodeSampledBitmap(imagePath, DensityUtils.getScreenWidth(),
                    DensityUtils.getScreenWidth());
            // EXIF rotation is applied only to the preview; for example, a photo tagged with 90
            // degrees is turned 90 degrees so it shows upright, and a degree of 0 skips the extra
            // bitmap.
            if (degree != 0) {
                bitmap = BitmapUtils.rotateBitmap(bitmap, degree);
            }

            view.imageView.setImageBitmap(bitmap);
            view.uploadState = 1;
            view.refreshState();
            // Upload uses NameAuthRequester.UPLOAD_URL with the original file path, and the view's
            // own upload callback receives the response.
            new ImageUploader(NameAuthRequester.UPLOAD_URL, imagePath, 600, 800, view.uploadCallback()).upload();
        }
    }

    HeaderBar headerBar;
    private RelativeLayout warningContainer;
    private View rootLayout;
    View focusView;
    ClearEditText realNameEdit;
    ClearEditText idNumEdit;
    private TextView warningContent;
    private View idCardUploadedLayout;
    private View uploadingLayout;
    private View demoLayout;
    private NameAuthUploadImageView frontImageView;
    private NameAuthUploadImageView backImageView;
    private TextView reuploadButton;
    /**
     * The record being edited or created; onCreate always sets it, creating an empty one when none
     * was passed in.
     */
    NameAuthApi nameAuth;
    /**
     * Last alert dialog shown, kept so onStop can dismiss it; each new alert replaces the
     * reference.
     */
    private Dialog dialog;
    /**
     * Shared loading dialog, opened when a photo is picked and when submit starts, and closed
     * through dismissProgress.
     */
    ProgressDialog progressDialog;
    /**
     * URLs of finished uploads; they reach nameAuth only when save is pressed and both are
     * present.
     */
    String frontUrl;
    String backUrl;
    /**
     * Chooses POST (ADD) or PUT (EDIT) in submit; set from the record's auth id in onCreate.
     */
    private int editMode = EditMode.ADD;

    @Override
    protected void onCreate(Bundle bundle) {
        // Called before super.onCreate so the screen opens without a transition animation.
        overridePendingTransition(0, 0);
        super.onCreate(bundle);
        getWindow().setSoftInputMode(0x12);
        setContentView(R.layout.activity_new_certification);
        this.headerBar = (HeaderBar) findViewById(R.id.new_certification_hb_header_bar);
        this.headerBar.setTitle(getString(R.string.title_activity_new_certification));
        this.headerBar.updateFunctionVisibility(false);
        this.headerBar.setFunctionText(getString(R.string.save));
        this.rootLayout = findViewById(R.id.new_certification_sv_root_layout);
        this.focusView = findViewById(R.id.new_certification_et_focus);
        this.realNameEdit = (ClearEditText) findViewById(R.id.new_certification_et_real_name);
        this.idNumEdit = (ClearEditText) findViewById(R.id.new_certification_et_id_num);
        this.idCardUploadedLayout = findViewById(R.id.new_certification_ll_id_card_uploaded);
        this.reuploadButton = (TextView) findViewById(R.id.new_certification_tv_reupload_id_card);
        this.uploadingLayout = findViewById(R.id.new_certification_ll_id_card_uploading);
        this.demoLayout = findViewById(R.id.new_certification_ll_id_card_demo);
        this.warningContent = (TextView) findViewById(R.id.new_certification_tv_warning_content);
        this.warningContainer = (RelativeLayout) findViewById(R.id.new_certification_rl_warning_container);
        this.frontImageView = (NameAuthUploadImageView) findViewById(R.id.new_certification_uiv_id_card_front);
        this.backImageView = (NameAuthUploadImageView) findViewById(R.id.new_certification_uiv_id_card_back);
        // After recreation the saved record wins over the intent extra, so edits copied into
        // nameAuth before the restart are kept.
        if (bundle != null) {
            this.nameAuth = (NameAuthApi) bundle.getSerializable("name_auth");
        } else {
            this.nameAuth = (NameAuthApi) this.getIntent().getSerializableExtra("name_auth");
        }

        // The warning always comes from the intent, since onSaveInstanceState stores only
        // nameAuth.
        String authReason = this.getIntent().getStringExtra("auth_reason");
        if (TextUtils.isEmpty(authReason)) {
            findViewById(R.id.new_certification_ll_warning).setVisibility(View.GONE);
        } else {
            findViewById(R.id.new_certification_ll_warning).setVisibility(View.VISIBLE);
            this.warningContent.setText(authReason);
        }

        if (ObjectUtils.isNotNull(this.nameAuth)) {
            String realName = this.nameAuth.getRealName();
            if (!TextUtils.isEmpty(realName)) {
                this.realNameEdit.setText(realName);
            }

            String idCardNum = this.nameAuth.getIdCardNum();
            if (!TextUtils.isEmpty(idCardNum)) {
                try {
                    // The stored number is decrypted for display; if decryption throws, the field
                    // stays empty, which later also leaves it editable in edit mode.
                    idCardNum = AesCrypto.decrypt(idCardNum);
                    this.idNumEdit.setText(idCardNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only level 2 starts with the collapsed "uploaded" layout and a reupload button; any
            // other level opens the upload form right away.
            boolean hasAuth = (2 == this.nameAuth.getHasAuthLevel()) ? true : false;
            if (hasAuth) {
                this.uploadingLayout.setVisibility(View.GONE);
                this.demoLayout.setVisibility(View.GONE);
                this.warningContainer.setVisibility(View.GONE);
                this.idCardUploadedLayout.setVisibility(View.VISIBLE);
                // Reupload just reveals the form; showUploadForm then removes this listener again.
                this.reuploadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        NewCertificationActivity.this.showUploadForm();
                    }
                });
            } else {
                this.showUploadForm();
            }

            // An existing record keeps its name, and any ID number it shows, read-only
            if (0x0 < this.nameAuth.getAuthId()) {
                // A positive auth id means the record exists on the server, so submit will use
                // PUT.
                this.editMode = EditMode.EDIT;
                this.realNameEdit.setEnabled(false);
                this.realNameEdit.setFocusable(false);
                this.realNameEdit.setClearIconVisible(false);
                // The ID field is locked only when a number is shown; a record whose number was
                // empty or failed to decrypt still lets the user type one.
                if (!TextUtils.isEmpty(this.idNumEdit.getText())) {
                    this.idNumEdit.setEnabled(false);
                    this.idNumEdit.setFocusable(false);
                    this.idNumEdit.setClearIconVisible(false);
                }
            } else {
                this.editMode = EditMode.ADD;
            }
        } else {
            // With no record passed in, an empty one is created and always saved with POST.
            this.nameAuth = new NameAuthApi();
            this.editMode = EditMode.ADD;
            ClickUtil.attach(this.rootLayout);
        }

        // Save flow: name, then ID number, then photos; each failed check shows a message and
        // stops before submit.
        this.headerBar.setClickFunctionListener(new View.OnClickListener() {
            @Override
            public final void onClick(View ignore) {
                String realName = NewCertificationActivity.this.realNameEdit.getText().toString();
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.show(NewCertificationActivity.this.getString(R.string
                            .new_certification_enter_real_name));
                } else {
                    // The name is copied into nameAuth before the ID number is checked, so it is
                    // kept even when a later check fails.
                    nameAuth.setRealName(realName);
                    String idCardNum = NewCertificationActivity.this.idNumEdit.getText().toString();
                    // An empty number shows a toast; otherwise only lengths of 15 or 18 pass, so a
                    // 17-character entry falls through to the error dialog in the final branch.
                    if (TextUtils.isEmpty(idCardNum)) {
                        ToastUtils.show(NewCertificationActivity.this.getString(R.string.new_certification_enter_id_card_num));
                    } else if (idCardNum.length() == 15 || idCardNum.length() == 18) {
                        // A masked number is the one loaded from the server and is sent unchanged
                        if (!idCardNum.contains("*")) {
                            try {
                                // The encrypted text replaces the record's number; if encryption
                                // throws, nameAuth keeps whatever number it held before.
                                idCardNum = AesCrypto.encrypt(idCardNum, "ID_CARD_ENCRYPTION_KEY_PLACEHOLDER");
                                nameAuth.setIdCardNum(idCardNum);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Photos may be left out, but front and back only go together
                        boolean frontUrlEmpty = TextUtils.isEmpty(frontUrl);
                        boolean backUrlEmpty = TextUtils.isEmpty(backUrl);
                        // With neither photo uploaded, submit runs without touching the photo URLs
                        // already in nameAuth.
                        if (frontUrlEmpty && backUrlEmpty) {
                            NewCertificationActivity.this.submit();
                        } else if (frontUrlEmpty) {
                            ToastUtils.show(getString(R.string.new_certification_upload_id_card_front));
                        } else if (backUrlEmpty) {
                            ToastUtils.show(getString(R.string.new_certification_upload_id_card_back));
                        } else {
                            // Only when both uploads finished are their URLs copied in, so the
                            // front and back in a record always come from the same save.
                            nameAuth.setIdCardFrontUrl(frontUrl);
                            nameAuth.setIdCardOppositeUrl(backUrl);
                            NewCertificationActivity.this.submit();
                        }
                    } else {
                        showErrorDialog(getString(R.string.warn_id_no_erro));
                    }
                }
            }
        });
        // Any touch on the form moves focus to the hidden focus view, taking it away from the two
        // text fields.
        this.rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                if (!focusView.hasFocus()) {
                    focusView.requestFocus();
                }
                // Returning false leaves the touch unconsumed, so scrolling and child views still
                // get it.
                return false;
            }
        });
        this.realNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence text, int start, int count,
                                                int after) {
            }

            @Override
            public final void onTextChanged(CharSequence text, int start, int before, int count) {
            }
        });
        this.idNumEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence text, int start, int count,
                                                int after) {
            }

            @Override
            public final void onTextChanged(CharSequence text, int start, int before, int count) {
            }
        });
        // The image view calls these; the front photo's URL is kept in frontUrl.
        this.frontImageView.setUploadImageViewCallBack(new NameAuthUploadImageView.UploadImageViewCallBack() {
            @Override
            public final void onPickImage() {
                // The loading dialog covers the time from picking to the upload result; it is
                // cancelable, and onStop or a null URI in handleImageResult also closes it.
                NewCertificationActivity.this.progressDialog = ProgressDialog.show
                        (NewCertificationActivity.this, "", NewCertificationActivity.this.getString
                                (R.string.load_label), true);
                NewCertificationActivity.this.progressDialog.setCancelable(true);
                ImagePickerActivity.launchWithCropFlag(NewCertificationActivity.this, false,
                        REQUEST_CODE_ID_CARD_FRONT_UPLOAD);
                // Focus moves off the text fields before the picker opens.
                if (!NewCertificationActivity.this.focusView.hasFocus()) {
                    NewCertificationActivity.this.focusView.requestFocus();
                }
            }

            @Override
            public final void onUploadSuccess(String url) {
                NewCertificationActivity.this.dismissProgress();
                NewCertificationActivity.this.headerBar.setFunctionButtonEnable(true);
                // The latest successful upload replaces any earlier front URL.
                frontUrl = url;
            }

            @Override
            public final void onImageDeleted() {
                NewCertificationActivity.this.dismissProgress();
                NewCertificationActivity.this.headerBar.setFunctionButtonEnable(true);
                // Clearing the URL makes the save check ask for the front photo again if the back
                // is still present.
                frontUrl = null;
            }

            @Override
            public final void onUploadFailed() {
                // On failure the URL is left unchanged, so a previously uploaded front photo is
                // still used.
                NewCertificationActivity.this.dismissProgress();
                NewCertificationActivity.this.headerBar.setFunctionButtonEnable(true);
            }
        });
        // Mirrors the front callbacks, routing the back photo through its own request code and
        // backUrl.
        this.backImageView.setUploadImageViewCallBack(new NameAuthUploadImageView.UploadImageViewCallBack() {
            @Override
            public final void onPickImage() {
                NewCertificationActivity.this.progressDialog = ProgressDialog.show
                        (NewCertificationActivity.this, "", NewCertificationActivity.this.getString
                                (R.string.load_label), true);
                NewCertificationActivity.this.progressDialog.setCancelable(true);
                ImagePickerActivity.launchWithCropFlag(NewCertificationActivity.this, false,
                        REQUEST_CODE_ID_CARD_OPPOSITE_UPLOAD);
                if (!NewCertificationActivity.this.focusView.hasFocus()) {
                    NewCertificationActivity.this.focusView.requestFocus();
                }
            }

            @Override
            public final void onUploadSuccess(String url) {
                NewCertificationActivity.this.dismissProgress();
                NewCertificationActivity.this.headerBar.setFunctionButtonEnable(true);
                backUrl = url;
            }

            @Override
            public final void onImageDeleted() {
                NewCertificationActivity.this.dismissProgress();
                NewCertificationActivity.this.headerBar.setFunctionButtonEnable(true);
                backUrl = null;
            }

            @Override
            public final void onUploadFailed() {
                NewCertificationActivity.this.dismissProgress();
                NewCertificationActivity.this.headerBar.setFunctionButtonEnable(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; cancelled picks and results without an intent are ignored
        // here.
        if ((-1 == resultCode) && (intent != null)) {
            Uri data = intent.getData();
            // Request codes other than the two upload codes are ignored.
            switch (requestCode) {
                case REQUEST_CODE_ID_CARD_FRONT_UPLOAD: {
                    this.handleImageResult(this.frontImageView, data);
                    return;
                }
                case REQUEST_CODE_ID_CARD_OPPOSITE_UPLOAD: {
                    this.handleImageResult(this.backImageView, data);
                    return;
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the record is saved; the photo URLs and edit mode are rebuilt in onCreate from the
        // record or start empty.
        outState.putSerializable("name_auth", this.nameAuth);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closing dialogs when the screen stops keeps none attached while the screen is not
        // visible.
        if ((this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.dismiss();
        }

        this.dismissProgress();
    }

    /**
     * Can be called at any time: it does nothing when no loading dialog exists or it is already
     * closed.
     */
    final void dismissProgress() {
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * The alert has a single button that only closes it; storing it in dialog lets onStop close
     * it.
     */
    final void showErrorDialog(String message) {
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.i_know, okListener);
        this.dialog = builder.create();
        this.dialog.show();
    }

    /**
     * Opens the upload form and hides the "uploaded" layout; removing the listener makes the
     * reupload button inert from then on.
     */
    final void showUploadForm() {
        this.uploadingLayout.setVisibility(View.VISIBLE);
        this.demoLayout.setVisibility(View.VISIBLE);
        this.warningContainer.setVisibility(View.VISIBLE);
        this.idCardUploadedLayout.setVisibility(View.GONE);
        this.reuploadButton.setOnClickListener(null);
    }

    /**
     * Sends nameAuth as JSON to /api/user/nameAuth, POST for ADD and PUT for EDIT. Both branches
     * share the same failure handling and close the screen with RESULT_OK on success.
     */
    final void submit() {
        // A new loading dialog is opened on each call, including the resubmit from the "commit
        // anyway" button; the callbacks close it.
        this.progressDialog = ProgressDialog.show(this, "", this.getString(R.string.load_label),
                true);
        NameAuthRequester helper = new NameAuthRequester();
        switch (this.editMode) {
            case EditMode.ADD: {
                // The record is captured for the callbacks, which read this same object.
                NameAuthApi nameAuth = this.nameAuth;
                ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
                    @Override
                    public final void onFailure(int errorNo, String errorMsg) {
                        NewCertificationActivity.this.dismissProgress();
                        // The listed codes and the default all show a plain error dialog; only the
                        // three codes below offer a forced resubmit.
                        switch (errorNo) {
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
                            case -980: {
                                NewCertificationActivity.this.showErrorDialog(errorMsg);
                                break;
                            }
                            // The user may confirm and submit the photos anyway
                            case -997:
                            case -993:
                            case -992: {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder
                                        (NewCertificationActivity.this);
                                dialogBuilder.setMessage(errorMsg);
                                dialogBuilder.setPositiveButton(R.string
                                                .new_certification_commit_anyway,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(DialogInterface dialog,
                                                                      int which) {
                                                // The force flag stays set on the record for any
                                                // later save from this screen; submit then resends
                                                // it in the same mode.
                                                nameAuth.setForceSubmitPhoto(true);
                                                NewCertificationActivity.this.submit();
                                            }
                                        }
                                );
                                dialogBuilder.setNegativeButton(R.string
                                                .new_certification_return_and_modify,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public final void onClick(DialogInterface dialog,
                                                                      int which) {
                                                dialog.dismiss();
                                            }
                                        }
                                );
                                NewCertificationActivity.this.dialog = dialogBuilder.create();
                                NewCertificationActivity.this.dialog.show();
                                break;
                            }
                            default: {
                                showErrorDialog(errorMsg);
                                break;
                            }
                        }
                    }

                    @Override
                    public final void onSuccess(Object data) {
                        NewCertificationActivity.this.dismissProgress();
                        ToastUtils.show(NewCertificationActivity.this.getString(R.string
                                .new_certification_save_successfully));
                        // -1 is RESULT_OK, delivered to a caller that used start with a
                        // requestCode other than -1.
                        NewCertificationActivity.this.setResult(-1);
                        NewCertificationActivity.this.finish();
                    }
                };

                HttpRequests netRequest = new HttpRequests();
                // Only new records get the logged-in account id; the EDIT branch sends the record
                // without setting it.
                nameAuth.setAccountId(LoginUtils.account);
                // saveCallback wraps the result callback, so onSuccess and onFailure above receive
                // the response.
                netRequest.postJson(ApiConfig.BASE_URL, "/api/user/nameAuth", null, nameAuth,
                        "/api/user/nameAuth", helper.saveCallback(callback));
                break;
            }
            // Same handling as ADD, but the record is sent with PUT and no account id is set.
            case EditMode.EDIT: {
                NameAuthApi editedNameAuth = this.nameAuth;
                ResponseCallbacks.ResultCallback callback = new ResponseCallbacks.ResultCallback() {
                    @Override
                    public final void onFailure(int errorNo, String errorMsg) {
                        NewCertificationActivity.this.dismissProgress();
                        switch (errorNo) {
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
                            case -980: {
                                NewCertificationActivity.this.showErrorDialog(errorMsg);
                                break;
                            }
                            // The user may confirm and submit the photos anyway
                            case -997:
                            case -993:
                            case -992: {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(NewCertificationActivity.this);
                                dialogBuilder.setMessage(errorMsg);
                                dialogBuilder.setPositiveButton(R.string.new_certification_commit_anyway, new DialogInterface
                                        .OnClickListener
                                        () {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        nameAuth.setForceSubmitPhoto(true);
                                        NewCertificationActivity.this.submit();
                                    }
                                });
                                dialogBuilder.setNegativeButton(R.string.new_certification_return_and_modify, new
                                        DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                NewCertificationActivity.this.dialog = dialogBuilder.create();
                                NewCertificationActivity.this.dialog.show();
                                break;
                            }
                            default: {
                                showErrorDialog(errorMsg);
                                break;
                            }
                        }
                    }

                    @Override
                    public final void onSuccess(Object data) {
                        NewCertificationActivity.this.dismissProgress();
                        ToastUtils.show(NewCertificationActivity.this.getString(R.string
                                .new_certification_save_successfully));
                        NewCertificationActivity.this.setResult(-1);
                        NewCertificationActivity.this.finish();
                    }
                };
                HttpRequests netRequest = new HttpRequests();
                netRequest.putJson(ApiConfig.BASE_URL, "/api/user/nameAuth", null, editedNameAuth, "/api/user/nameAuth",
                        helper.saveCallback(callback));
                break;
            }
        }
    }

    /**
     * The two values only need to differ; editMode starts as ADD until onCreate finds a positive
     * auth id.
     */
    static final class EditMode {
        public static final int ADD = 0x1;
        public static final int EDIT = 0x2;
    }
}
