/*
 * Bottom-anchored dialog that collects a real name, an ID card number, an optional phone number
 * and two ID card photos, prefilled from the prompt's existing auth data, and hands an edited copy
 * to a NameAuthCallback on submit. Each constructor ends in initViews, which inflates the layout,
 * fills in the data and then attaches listeners. Text watchers keep the submit button's enabled
 * state in step with the inputs. Photo picking sets pendingPhotoType before launching the picker.
 * The PhotoEvent that comes back over EventBus is routed to the matching uploader by that type.
 * The dialog registers with EventBus in show and unregisters in dismiss.
 */
package auth.realname;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.base.ui.edittext.ClearEditText;
import com.quanoto.modules.auth.model.AppNameAuthPrompt;
import com.quanoto.modules.auth.model.NameAuthApi;
import com.quanoto.modules.brick.image.UploadImageView;
import com.quanoto.modules.brick.image.imagepicker.ImageOptions;
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity;
import com.quanoto.modules.event.PhotoEvent;
import com.quanoto.modules.pay.model.Pay20kLimit;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.quanoto.modules.track.ut.UTExposureAction;
import com.quanoto.order.activity.OrderListActivity;

import app.util.DensityUtils;
import app.util.DeviceInfo;
import app.util.DialogUtils;
import app.util.KeyboardUtils;
import app.util.ObjectUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import app.util.ViewUtils3;

import com.quanoto.common.utils.AesCrypto;

import app.dialog.DialogBuilder;
import app.dialog.LoadingDialogs;

import app.dialog2.Pay20kLimitDialog;

import app.json.TimedJson;

import app.log.KLog;

import app.order.OrderEventPoster;

import fragment.TrackablePage;

import router.RouterInitializer;

import de.greenrobot.event.EventBus;

public class NameAuthDialog extends Dialog {

    public UploadImageView backPhotoUpload;
    public ClearEditText realNameInput;
    public ClearEditText phoneInput;
    public View contentView;
    public ClearEditText idCardInput;
    public Context context;
    /**
     * Null until the back uploader reports a success or a delete. submitAuthInfo falls back to the
     * original back URL only while this is null, so the empty string set on delete clears the
     * photo in the submitted copy.
     */
    public String backPhotoUrl;
    /**
     * Same rule as backPhotoUrl, for the front photo.
     */
    public String frontPhotoUrl;
    public NameAuthApi authInfo;
    public Dialog loadingDialog;
    public LinearLayout failReasonLayout;
    public TextView failReasonText;
    /**
     * Passed to selectIdCardPhoto with every picked photo. It is set only by setAuthType and stays
     * 0 otherwise.
     */
    public int authType;
    public String extraParam = "";
    public View phoneContainer;
    /**
     * Built by setAuthType; for example, authType 3 gives "?authType=3". Empty until then.
     */
    public String authQuery = "";
    public ImageView closeButton;
    public NameAuthCallback callback;
    public TextView statementView;
    public LinearLayout footerLayout;
    /**
     * Copied from the prompt. 1 or 2 shows the phone row and 0 hides it. Only 2 makes the phone
     * required, both for enabling submit and in validatePhoneNo.
     */
    public int phoneNoLevel;
    public String statisticPageType = "";
    public int certType = 0;
    public String statementHtml;
    public AppNameAuthPrompt authPrompt;
    public String sourceTag;
    /**
     * 1 means front and 2 means back, set just before the picker launches. onEvent uses it to
     * choose the uploader for the returned photo and ignores the event for any other value.
     */
    public int pendingPhotoType = 0;
    public UploadImageView frontPhotoUpload;
    public Button submitButton;

    /**
     * Takes the tracking page type from the context when it is a TrackablePage and copies the
     * prompt's buyType onto the auth data. Every field that initViews reads is assigned before it
     * runs.
     */
    public NameAuthDialog(Context context, AppNameAuthPrompt appAuthInfo, String statementHtml,
                          String sourceTag, NameAuthCallback callback) {
        super(context, R.style.NameAuthDialog);
        this.context = context;
        this.statementHtml = statementHtml;
        this.sourceTag = sourceTag;
        this.callback = callback;
        // Both constructors write onto the object returned by getHasAuthInfo. fillData, fillIdCard
        // and submitAuthInfo read that same object afterwards.
        authInfo = appAuthInfo.getHasAuthInfo();
        authInfo.buyType = appAuthInfo.buyType;
        this.authPrompt = appAuthInfo;
        phoneNoLevel = authPrompt.getNeedPhoneNoLevel();
        if (context instanceof TrackablePage) {
            statisticPageType = ((TrackablePage) context).getStatisticPageType();
        }
        initViews();
    }

    /**
     * Variant with an explicit tracking page type. Instead of buyType, it copies the prompt's
     * need-verify level onto the auth data, and submitAuthInfo later carries that level into the
     * submitted copy.
     */
    public NameAuthDialog(Context context, String statisticPageType, AppNameAuthPrompt appAuthInfo, String statementHtml,
                          String sourceTag, NameAuthCallback callback) {
        super(context, R.style.NameAuthDialog);
        this.context = context;
        this.statementHtml = statementHtml;
        this.callback = callback;
        authInfo = appAuthInfo.getHasAuthInfo();
        authPrompt = appAuthInfo;
        authInfo.setNeedVerifyLevel(appAuthInfo.getNeedVerifyLevel());
        phoneNoLevel = authPrompt.getNeedPhoneNoLevel();
        this.statisticPageType = statisticPageType;
        this.sourceTag = sourceTag;
        initViews();
    }

    /**
     * Returns true when submission should stop. That happens only when authFlag is set and the
     * front or back photo URL is empty, after a toast naming the missing side. Front is checked
     * first, so at most one toast appears. False means either no photo problem or no check
     * requested.
     */
    public static boolean validatePhotos(NameAuthApi authInfo, boolean authFlag) {
        if (!authFlag) {
            return false;
        }
        if (ObjectUtils.isEmpty2(authInfo.getIdCardFrontUrl())) {
            ToastUtils.showTextToast("请上传身份证正面照片");
            return true;
        }
        if (ObjectUtils.isEmpty2(authInfo.getIdCardOppositeUrl())) {
            ToastUtils.showTextToast("请上传身份证反面照片");
            return true;
        }
        return false;
    }

    /**
     * Same convention as validatePhotos: true means a toast was shown and the caller should stop.
     * Checks apply only at need level 2. An empty phone gives a message built from the name cut to
     * width 16, plus an ellipsis when it was cut. A non-empty phone must pass isPhoneNumber.
     */
    public static boolean validatePhoneNo(Context context, NameAuthApi authInfo, AppNameAuthPrompt twoAuthInfo) {
        String phoneNo = authInfo.getPhoneNo();
        String realName = authInfo.getRealName();
        if (twoAuthInfo.getNeedPhoneNoLevel() == 2) {
            if (ObjectUtils.isEmpty2(phoneNo)) {
                String truncated = StringHelper.truncateToWidth(realName, 16);
                ToastUtils.showTextToast(context.getString(R.string.lw, truncated + (realName.equals(truncated) ? "" : "…")));
                return true;
            }
        }
        if (twoAuthInfo.getNeedPhoneNoLevel() == 2) {
            if (!StringHelper.isPhoneNumber(phoneNo)) {
                ToastUtils.showTextToast("请输入正确的手机号");
                return true;
            }
        }
        return false;
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Submits only when auth data exists, but the click is tracked either way, with the order id
     * and the need-verify level.
     */
    private void onSubmitClick(View view) {
        if (authInfo != null) {
            submitAuthInfo();
        } else {
            KLog.info("app", "NameAuthDialog", "contact is null");
        }
        TrackHelper.trackAction(getContext(), new UTClickAction()
                .startBuild()
                .buildCurrentPage(statisticPageType)
                .buildActionType("点击实名提交")
                .buildCategory("click")
                .buildContent(authPrompt.getGorderId())
                .builderUTPosition("submit")
                .buildUTBlock("real-name_floating_layer")
                .buildUTKey("status_auth", String.valueOf(authPrompt.getNeedVerifyLevel()))
                .commit());
    }

    /**
     * Closing goes through the overridden dismiss, so it also reports onDismissed(0) and
     * unregisters from EventBus.
     */
    private void onCloseClick(View view) {
        TrackHelper.trackAction(getContext(), new UTClickAction()
                .startBuild()
                .buildCurrentPage(statisticPageType)
                .buildActionType("点击实名关闭")
                .buildCategory("click")
                .buildContent(authPrompt.getGorderId())
                .builderUTPosition("cancel")
                .buildUTBlock("real-name_floating_layer")
                .buildUTKey("status_auth", String.valueOf(authPrompt.getNeedVerifyLevel()))
                .commit());
        dismiss();
    }

    /**
     * Opens a separate dialog with the prompt's auth reason title and text. It closes through its
     * R.id.aoh view or an outside tap.
     */
    private void showAuthReasonDialog(View view) {

        DialogBuilder dialog = new DialogBuilder(context, R.style.BaseDialog);

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.anc, null);
        dialogView.findViewById(R.id.aoh).setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView reasonTitle = dialogView.findViewById(R.id.ajx);
        TextView reasonContent = dialogView.findViewById(R.id.ajw);
        reasonTitle.setText(authPrompt.getAuthReasonTitle());
        reasonContent.setText(authPrompt.getAuthReason());

        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Opens the order list at start_tab 2 and comment_tab 0. It then finishes the host when that
     * host is an Activity, so the user does not return to this page.
     */
    private void gotoOrderList() {
        RouterInitializer.createRouter(context)
                .target(OrderListActivity.class)
                .putExtra("start_tab", 2)
                .putExtra("comment_tab", 0)
                .start();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Opens the limit's cancel URL and posts order event type 14. The host activity is finished
     * only when courier is false.
     */
    private void openCancelUrl(Pay20kLimit limit, boolean courier) {
        RouterInitializer.createRouter(context).url(limit.cancelOrderUrl).start();
        OrderEventPoster.postOptType(14);
        if (!courier) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Dismisses only a loading dialog that exists and is showing, so repeated calls do nothing.
     */
    public void hideLoading() {
        if (ObjectUtils.notEmpty(loadingDialog) && loadingDialog.isShowing()) {
            DialogUtils.dismissSafely(loadingDialog);
        }
    }

    public final void initViews() {
        // Window features can only be requested before content is added, so this call has to come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.anf, null);
        int screenWidth = DensityUtils.getScreenWidth();
        // The content spans the full screen width and the window is pinned to the bottom.
        ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        addContentView(contentView, layoutParams);

        contentView.findViewById(R.id.as5).setOnClickListener(v -> showAuthReasonDialog(v));

        statementView = contentView.findViewById(R.id.aj5);
        realNameInput = contentView.findViewById(R.id.aj9);
        idCardInput = contentView.findViewById(R.id.aj8);
        phoneInput = contentView.findViewById(R.id.aj6);
        phoneContainer = contentView.findViewById(R.id.aj7);
        frontPhotoUpload = findViewById(R.id.i_);
        backPhotoUpload = findViewById(R.id.i9);
        submitButton = findViewById(R.id.aj4);
        failReasonText = findViewById(R.id.and);
        failReasonLayout = findViewById(R.id.anc);
        closeButton = findViewById(R.id.io);
        // setCompact replaces this with a new loading dialog built with 200 or 120.
        loadingDialog = LoadingDialogs.createLoadingDialog(context, 200);
        footerLayout = findViewById(R.id.aj1);
        // fillData runs before bindListeners, so the prefilled text skips the watchers. The
        // prefilled ID is not regrouped, and the initial button state is set by the
        // updateSubmitEnabled call below.
        fillData();
        bindListeners();
        setupPhotoUploaders();

        // 展示手机号
        if (phoneNoLevel != 0) {
            // Levels other than 0, 1 and 2 leave both views at their layout visibility.
            if (phoneNoLevel == 1 || phoneNoLevel == 2) {
                phoneInput.setVisibility(View.VISIBLE);
                phoneContainer.setVisibility(View.VISIBLE);
            }
        } else {
            phoneInput.setVisibility(View.GONE);
            phoneContainer.setVisibility(View.GONE);
        }
        updateSubmitEnabled();
        TrackHelper.trackAction(getContext(), new UTExposureAction()
                .startBuild()
                .buildUTBlock("real-name_floating_layer")
                .commit());
    }

    /**
     * Each uploader is half the screen width minus scaleInt(20), with a height of 345/510 of that
     * width. For example, a 1080 px screen with a 60 px margin gives a width of 480 and a height
     * of 480*345/510 = 324 after integer division. Multiplying before dividing keeps the ratio
     * from truncating to zero. bulidSize takes the height first.
     */
    public final void setupPhotoUploaders() {


        int width = DensityUtils.getScreenWidth() / 2 - DensityUtils.scaleInt(20);
        int height = width * 345 / 510;

        frontPhotoUpload.bulidDefaultImage(R.drawable.a6n)
                .bulidSize(height, width)
                .setUploadImageViewCallBack(new UploadImageView.UploadImageCallback() {
                    @Override
                    public void onImageClick(UploadImageView uploadImageView) {

                        // Shows a guide dialog with the front-side image. Its R.id.aoh view starts
                        // the picker.
                        DialogBuilder dialog = new DialogBuilder(context, R.style.BaseDialog);

                        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.aps, frontPhotoUpload, false);
                        ImageView idCardTypeIcon = (ImageView) dialogView.findViewById(R.id.bay);
                        idCardTypeIcon.setImageResource(R.drawable.a6l);
                        dialogView.findViewById(R.id.aoh).setOnClickListener(v -> {
                            pickPhoto(dialog, v);
                        });

                        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(DensityUtils.dpToPx(300.0F), DensityUtils.dpToPx(350.0F)));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    // pendingPhotoType has to be set before the picker launches so that the
                    // returning PhotoEvent goes to the front uploader. The cast requires the
                    // dialog's context to be an Activity. The callback receives the same type, 1.
                    private void pickPhoto(DialogBuilder dialog, View v) {
                        dialog.dismiss();
                        pendingPhotoType = 1;
                        ImageOptions options = new ImageOptions.Builder()
                                .withTrigger(1)
                                .withExtra(1)
                                .build();
                        ImagePickerActivity.launchActivity((Activity) getActivityContext(NameAuthDialog.this), options, 1);
                        if (getCallback(NameAuthDialog.this) != null) {
                            getCallback(NameAuthDialog.this).onPickPhoto(getPhotoType(NameAuthDialog.this));
                        }
                    }

                    @Override
                    public void onUploadSuccess(String url) {
                        // Recorded for submitAuthInfo. A later delete sets it to empty, and submit
                        // keeps that empty value rather than falling back to the prefilled URL.
                        setFrontPhotoUrl(NameAuthDialog.this, url);
                    }

                    @Override
                    public void fail(String msg) {
                    }

                    @Override
                    public void delete() {
                        setFrontPhotoUrl(NameAuthDialog.this, "");
                    }
                });
        backPhotoUpload.bulidDefaultImage(R.drawable.a6m)
                .bulidSize(height, width)
                .setUploadImageViewCallBack(new UploadImageView.UploadImageCallback() {
                    @Override
                    public void onImageClick(UploadImageView uploadImageView) {
                        // Same flow as the front uploader, using the back-side image and photo
                        // type 2.
                        DialogBuilder dialog = new DialogBuilder(context, R.style.BaseDialog);

                        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.aps, frontPhotoUpload, false);
                        ImageView idCardTypeIcon = (ImageView) dialogView.findViewById(R.id.bay);
                        idCardTypeIcon.setImageResource(R.drawable.a6k);
                        dialogView.findViewById(R.id.aoh).setOnClickListener(v -> {
                            pickPhoto(dialog, v);
                        });

                        dialog.setContentView(dialogView, new ViewGroup.LayoutParams(DensityUtils.dpToPx(300.0F), DensityUtils.dpToPx(350.0F)));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }

                    private void pickPhoto(DialogBuilder dialog, View v) {
                        dialog.dismiss();
                        pendingPhotoType = 2;
                        ImageOptions options = new ImageOptions.Builder()
                                .withTrigger(1)
                                .withExtra(2)
                                .build();
                        ImagePickerActivity.launchActivity((Activity) getActivityContext(NameAuthDialog.this), options, 1);
                        if (getCallback(NameAuthDialog.this) != null) {
                            getCallback(NameAuthDialog.this).onPickPhoto(getPhotoType(NameAuthDialog.this));
                        }
                    }

                    @Override
                    public void onUploadSuccess(String url) {
                        setBackPhotoUrl(NameAuthDialog.this, url);
                    }

                    @Override
                    public void fail(String msg) {

                    }

                    @Override
                    public void delete() {
                        setBackPhotoUrl(NameAuthDialog.this, "");
                    }
                });
    }

    /**
     * Static accessors that let the anonymous callback classes reach the dialog's fields.
     */
    public static Context getActivityContext(NameAuthDialog nameAuthDialog1) {
        return nameAuthDialog1.context;
    }

    public static int getPhotoType(NameAuthDialog nameAuthDialog1) {
        return nameAuthDialog1.pendingPhotoType;
    }

    public static void dismissDialog(DialogBuilder dialog, View view) {
        dialog.dismiss();
    }

    public static UploadImageView getFrontPhotoUpload(NameAuthDialog nameAuthDialog1) {
        return nameAuthDialog1.frontPhotoUpload;
    }

    public static String setFrontPhotoUrl(NameAuthDialog nameAuthDialog1, String url) {
        nameAuthDialog1.frontPhotoUrl = url;
        return url;
    }

    public static int setPhotoType(NameAuthDialog realNameAuthDialog, int i) {
        realNameAuthDialog.pendingPhotoType = i;
        return i;
    }

    public static NameAuthCallback getCallback(NameAuthDialog dialog) {
        return dialog.callback;
    }

    public static String setBackPhotoUrl(NameAuthDialog nameAuthDialog1, String url) {
        nameAuthDialog1.backPhotoUrl = url;
        return url;
    }

    /**
     * Registers for PhotoEvent and QuanotoMessage delivery once the dialog is shown. The check
     * prevents a second registration on repeated show calls.
     */
    @Override
    public void show() {
        super.show();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The fail-reason row appears only for a non-empty reason. A prefilled name is locked when the
     * need-verify level is 1; otherwise the keyboard opens. Either way the cursor moves to the
     * end. Existing photo URLs are handed to the uploaders for display.
     */
    public final void fillData() {
        if (authPrompt != null && ObjectUtils.notEmpty(authPrompt.getAuthFailReason())) {
            failReasonText.setText(authPrompt.getAuthFailReason());
            failReasonLayout.setVisibility(View.VISIBLE);
        } else {
            failReasonLayout.setVisibility(View.GONE);
        }
        if (ObjectUtils.notEmpty(authInfo)) {

            String realName = authInfo.getRealName();
            if (ObjectUtils.notEmpty(realName)) {
                realNameInput.setText(realName);
                if (authPrompt.getNeedVerifyLevel() == 1) {
                    realNameInput.setEnabled(false);
                } else {
                    KeyboardUtils.showKeyboardDelayed(realNameInput);
                }
                realNameInput.setSelection(realName.length());
            } else {
                KeyboardUtils.showKeyboardDelayed(realNameInput);
            }

            fillIdCard(true);
        }

        setStatementText(statementHtml);

        if (ObjectUtils.notEmpty(authInfo.getIdCardOppositeUrl())) {
            backPhotoUpload.showPhoto(authInfo.getIdCardOppositeUrl(), 1);
        }
        if (ObjectUtils.notEmpty(authInfo.getIdCardFrontUrl())) {
            frontPhotoUpload.showPhoto(authInfo.getIdCardFrontUrl(), 1);
        }
    }

    /**
     * When enableRealName is false and auth data exists, refills the name and ID and makes both
     * fields non-editable and non-focusable. Passing true changes nothing. Returns this for
     * chaining.
     */
    public NameAuthDialog disableRealName(boolean enableRealName) {
        if (!enableRealName) {
            if (ObjectUtils.notEmpty(authInfo)) {
                realNameInput.setEnabled(false);
                realNameInput.setFocusable(false);
                realNameInput.setText(authInfo.getRealName());
                fillIdCard(enableRealName);
                idCardInput.setFocusable(false);
                idCardInput.setEnabled(false);
            }
        }
        return this;
    }

    /**
     * Shows the R.id.akz view only when compact, and rebuilds the loading dialog with 200 when
     * compact or 120 otherwise.
     */
    public NameAuthDialog setCompact(boolean compact, boolean enableRealName) {
        findViewById(R.id.akz).setVisibility(compact ? View.VISIBLE : View.GONE);
        loadingDialog = LoadingDialogs.createLoadingDialog(context, compact ? 200 : 120);

        return this;
    }

    public NameAuthDialog setCertType(int certType) {
        this.certType = certType;
        return this;
    }

    public NameAuthDialog setExtraParam(String extraParam) {
        this.extraParam = extraParam;
        return this;
    }

    public NameAuthDialog setAuthType(int authType) {
        this.authQuery = "?authType=" + authType;
        this.authType = authType;
        return this;
    }

    /**
     * Shows the loading dialog only when it exists and is not already showing.
     */
    public void showLoading() {
        if (ObjectUtils.notEmpty(loadingDialog) && !loadingDialog.isShowing()) {
            DialogUtils.showSafely(loadingDialog);
        }
    }

    /**
     * Does nothing for an empty stored ID. A value of 18 or more characters is treated as hex
     * ciphertext and decrypted with AesCrypto.defaultKey; if that throws, the field is set to an
     * empty string. Shorter values are shown as stored. Need-verify level 1 locks the name and ID,
     * hides their clear icons and moves focus to the phone input. Other levels focus the ID input.
     */
    public final void fillIdCard(boolean enableRealName) {
        if (!StringHelper.isNotEmpty(authInfo.getIdCardNum())) {
            return;
        }
        String decrypted = "";
        if (authInfo.getIdCardNum().length() >= 18) {
            try {
                decrypted = AesCrypto.decryptHex(authInfo.getIdCardNum(), AesCrypto.defaultKey);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            decrypted = authInfo.getIdCardNum();
        }

        idCardInput.setText(decrypted);
        if (authPrompt.getNeedVerifyLevel() == 1) {
            realNameInput.setEnabled(false);
            realNameInput.setClearIconVisible(false);
            idCardInput.setEnabled(false);
            idCardInput.setClearIconVisible(false);
            ViewUtils3.focusView(phoneInput);
            contentView.requestLayout();
        } else {
            ViewUtils3.focusView(idCardInput);
        }
    }

    public final void bindListeners() {
        // R.id.aj3 is the cancel view; it dismisses without tracking.
        findViewById(R.id.aj3).setOnClickListener(view -> onCancelClick(view));

        submitButton.setOnClickListener(view -> onSubmitClick(view));

        closeButton.setOnClickListener(view -> onCloseClick(view));

        idCardInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitEnabled();
            }

            @Override
            public void beforeTextChanged(CharSequence input, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count) {
                // A value containing * is treated as masked. Any edit that inserts fewer
                // characters than the whole text clears the field, so a masked number is retyped
                // rather than edited in place. Setting the full text at once keeps it.
                if (idCardInput.getText().toString().contains("*")) {
                    if (count < idCardInput.getText().toString().length()) {
                        idCardInput.setText("");
                        return;
                    }
                }
                String org = input.toString();
                // Spaces are stripped and letters upper-cased before regrouping, so the grouping
                // is repeatable. For example, 123456789012345678 becomes 123 456 7890 1234 5678,
                // with spaces before indexes 3, 6, 10 and 14.
                String text = input.toString().toUpperCase().replaceAll(" ", "");
                // group the ID card number with spaces
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < text.length(); i++) {
                    if (i == 3
                            || i == 6
                            || i == 10
                            || i == 14) {
                        sb.append(" ");
                    }
                    sb.append(text.charAt(i));
                }
                text = sb.toString();
                // setText re-enters this watcher, but on that pass the text is already grouped and
                // the comparison stops the loop. The comparison ignores case, so a change that
                // differs only in case is not rewritten; submitAuthInfo upper-cases the ID anyway.
                // A failing cursor move is logged, not rethrown.
                if (!org.equalsIgnoreCase(text)) {
                    idCardInput.setText(text);
                    try {
                        idCardInput.setSelection(text.length());
                    } catch (Throwable e) {
                        KLog.errorWithThrowable("app",
                                "NameAuthDialog",
                                "auth setSelection error ", e);
                    }
                }
            }
        });
        // The name and phone watchers only refresh the submit button.
        realNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitEnabled();
            }

            @Override
            public void beforeTextChanged(CharSequence input, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count) {
            }
        });
        phoneInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitEnabled();
            }

            @Override
            public void beforeTextChanged(CharSequence input, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence input, int start, int before, int count) {
            }
        });
        // The custom filter runs before the length cap. Inserted text containing +86 or 86+ loses
        // its first three characters, wherever the marker appears. So a pasted +86 followed by 11
        // digits arrives as just those 11 digits and passes LengthFilter(11).
        phoneInput.setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String value = source.toString();
                if (value.contains("+86") || value.contains("86+")) {
                    return value.substring(3);
                }
                return source;
            }

        }, new InputFilter.LengthFilter(11)});
    }

    /**
     * The statement HTML is always shown. A trailing bullet image is appended only when the prompt
     * has both a conform page and payment info. The clickable span covers just the last character,
     * which is that image, and opens the conform page URL.
     */
    public final void setStatementText(String statementText) {
        SpannableStringBuilder spannableStringBuilder = ViewUtils3.spanImages(context, " ●", "●", R.drawable.a_r);
        ClickableSpan clickableSpan = new ClickableSpan() {

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.r7));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                RouterInitializer.createRouter(getActivityContext(NameAuthDialog.this)).url(NameAuthDialog.getAuthPrompt(NameAuthDialog.this).getConformPage()).start();
            }
        };
        spannableStringBuilder.setSpan(clickableSpan, spannableStringBuilder.length() - 1, spannableStringBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spanned htmlText = Html.fromHtml(statementText);
        SpannableStringBuilder statementTextBuilder = new SpannableStringBuilder();
        statementTextBuilder.append(htmlText);
        if (!TextUtils.isEmpty(authPrompt.getConformPage())) {
            if (!TextUtils.isEmpty(authPrompt.getPaymentInfo())) {
                statementTextBuilder.append(spannableStringBuilder);
            }
        }
        statementView.setText(statementTextBuilder);
        // LinkMovementMethod makes the ClickableSpan respond to taps, and highlight color 0 hides
        // the press highlight.
        statementView.setMovementMethod(LinkMovementMethod.getInstance());
        statementView.setHighlightColor(0);
    }

    public static AppNameAuthPrompt getAuthPrompt(NameAuthDialog nameAuthDialog1) {
        return nameAuthDialog1.authPrompt;
    }

    public static ClearEditText getIdCardInput(NameAuthDialog nameAuthDialog1) {
        return nameAuthDialog1.idCardInput;
    }

    public static void refreshSubmitState(NameAuthDialog nameAuthDialog1) {
        nameAuthDialog1.updateSubmitEnabled();
    }

    /**
     * Spaces are removed from the ID before the check, so a field holding only grouping spaces
     * counts as empty. The phone is required only at level 2.
     */
    public final void updateSubmitEnabled() {
        String realName = realNameInput.getText().toString().trim();
        String idCard = idCardInput.getText().toString().replace(" ", "").trim();
        String phone = phoneInput.getText().toString().trim();
        if (StringHelper.isEmptyChars(realName) || StringHelper.isEmptyChars(idCard)
                || (phoneNoLevel == 2 && StringHelper.isEmptyChars(phone))) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }
    }

    /**
     * Checks the name first and then the ID, showing only the first failure as a toast. Edits are
     * written to a clone rather than to authInfo. The ID is sent without spaces and in upper case.
     * Photo URLs fall back to authInfo's only while no upload or delete has happened. If clone
     * throws, a new empty NameAuthApi is passed on; if a setter throws, the partly filled clone is
     * passed.
     */
    public final void submitAuthInfo() {
        String realName = realNameInput.getText().toString();
        String idCard = idCardInput.getText().toString().replace(" ", "").toUpperCase();
        String phone = phoneInput.getText().toString();
        if (!StringHelper.isNotEmpty(realName) || !StringHelper.isNotEmpty(realName.trim())) {
            ToastUtils.showTextToast(context.getString(R.string.lz));
        } else if (ObjectUtils.isEmpty2(idCard)) {
            ToastUtils.showTextToast(context.getString(R.string.lg));
        } else if (StringHelper.isNotEmpty(idCard) && StringHelper.isNotEmpty(idCard.trim())) {
            NameAuthApi tempInfo = new NameAuthApi();
            try {
                tempInfo = (NameAuthApi) authInfo.clone();
                tempInfo.setRealName(realName.trim());
                tempInfo.setIdCardNum(idCard);
                tempInfo.setPhoneNo(phone);
                tempInfo.setIdCardFrontUrl(frontPhotoUrl != null ? frontPhotoUrl : authInfo.getIdCardFrontUrl());
                tempInfo.setIdCardOppositeUrl(backPhotoUrl != null ? backPhotoUrl : authInfo.getIdCardOppositeUrl());
                tempInfo.setNeedVerifyLevel(authInfo.getNeedVerifyLevel());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ObjectUtils.notEmpty(callback)) {
                callback.onSubmit(tempInfo);
            }
        }
    }

    /**
     * Parses the customsLimitView field of json as a Pay20kLimit. A null json, a missing or
     * unparseable field, or a null context ends the call without showing anything. The view-order
     * action goes to gotoOrderList, and the cancel action goes to openCancelUrl with the courier
     * flag.
     */
    public void showLimitDialog(JSONObject json, boolean courier) {
        if (json == null) {
            return;
        }
        Pay20kLimit limit = TimedJson.parseBean(json.getString("customsLimitView"), Pay20kLimit.class);
        if (!ObjectUtils.notEmpty(limit) || !ObjectUtils.notEmpty(context)) {
            return;
        }
        Pay20kLimitDialog pay20kLimitDialog = new Pay20kLimitDialog(context, limit);
        pay20kLimitDialog.setOnViewOrderListener(() -> {
            gotoOrderList();
        });
        pay20kLimitDialog.setOnCancelOrderListener(() -> {
            openCancelUrl(limit, courier);
        });
        pay20kLimitDialog.setExtras(null, null);
        pay20kLimitDialog.show();
    }

    /**
     * Every dismiss reports onDismissed(0) and unregisters from EventBus, including the one inside
     * onEventMainThread's re-show. Events then stop until show registers again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (ObjectUtils.notEmpty(callback)) {
            callback.onDismissed(0);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Sends the picked photo's URI path, together with authType, to the uploader chosen by
     * pendingPhotoType. A null event or URI is ignored.
     */
    public void onEvent(PhotoEvent photoEvent) {
        if (ObjectUtils.notEmpty(photoEvent)) {
            Uri uri = photoEvent.getUri();
            if (ObjectUtils.notEmpty(uri)) {
                switch (pendingPhotoType) {
                    case 1:
                        frontPhotoUpload.selectIdCardPhoto(uri.getPath(), true, authType);
                        break;
                    case 2:
                        backPhotoUpload.selectIdCardPhoto(uri.getPath(), true, authType);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * On message code 90, when the content view has window focus and DeviceInfo's device check
     * passes, the dialog is dismissed and shown again. That re-registers it with EventBus and also
     * fires onDismissed(0) on the callback.
     */
    public void onEventMainThread(QuanotoMessage quanotoMessage) {
        if (quanotoMessage.mWhat == 90) {
            if (contentView.hasWindowFocus()) {
                if (DeviceInfo.isXiaomi()) {
                    dismiss();
                    show();
                }
            }
        }
    }

    /**
     * onSubmit receives the copy built by submitAuthInfo. onDismissed is called with 0 from
     * dismiss. onPickPhoto gets 1 for the front photo and 2 for the back.
     */
    public interface NameAuthCallback {
        void onSubmit(NameAuthApi authInfo);

        void onDismissed(int result);

        void onPickPhoto(int type);
    }
}
