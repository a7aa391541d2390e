/*
 * Collects an avatar and nickname on a full-screen profile step and sends them with the rest of a
 * PersonalCollectedInfo to the profile service. The info arrives as an intent extra from
 * launchActivity and is restored from saved state in onCreate. Tapping the avatar routes to an
 * image picker; its result is shown locally and uploaded, and the returned URL is written back
 * into the shared info object. Tapping the start button copies the typed nickname into that
 * object, posts it with updateProfile, and on success records the nickname, sends tracking events
 * and finishes. Both uploads share one progress dialog field, which is dismissed in each callback
 * and in onDestroy.
 */
package com.quanoto.modules.personalcenter.page.userinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.Slide;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import account.AccountService;
import account.ServiceRegistry;
import app.util.PreferenceUtils;
import app.util.DeviceInfo;
import app.util.StatusBarHelper;
import app.util.ToastUtils;
import app.util.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.core.center.router.Router;
import com.quanoto.res.AppResources;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.component.callback.DataCallback;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.image.ImageLoader;
import imageprocess.ImageUploader;
import app.dialog.DialogFactory;
import app.common.feature.personal.request.ProfileRequest;
import com.quanoto.modules.personalcenter.model.PersonalCollectedInfo;
import com.quanoto.modules.personalcenter.model.PersonalInfo;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;
import fragment.TrackablePage;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class AvatarNicknameSetActivity extends BaseActivity implements View.OnClickListener, TrackablePage {
    private static final int DEFAULT_AVATAR_HEIGHT = 800;
    private static final int DEFAULT_AVATAR_WIDTH = 800;
    /**
     * Bundle keys used both for the launch intent and for saved instance state.
     */
    private static final String EXTRA_AVATAR_PATH = "extra_avatar_path";
    private static final String EXTRA_COLLECTED_INFO = "extra_collected_info";
    private static final String EXTRA_NICKNAME = "extra_nickname";
    private static final int NICKNAME_MAX_LENGTH = 24;
    /**
     * The picker request and onActivityResult use the literal 17, which matches this value.
     */
    public static final int REQUEST_PICK_AVATAR = 17;
    private TextView mAvatarHintTxt;
    private QuanotoImageView mAvatarImage;
    /**
     * Local file path of the last picked image; it is saved and restored across recreation but is
     * not re-uploaded on restore.
     */
    private String mAvatarPath;
    /**
     * The object sent to the server; it is never null after onCreate and is mutated by the avatar
     * upload, checkParameters and uploadCollectedInfo.
     */
    private PersonalCollectedInfo mCollectedInfo;
    /**
     * Raw text from the nickname box at the moment start was tapped; track() reads this rather
     * than the cleaned value in mCollectedInfo.
     */
    private String mNickname;
    private TextView mNicknameHintTxt;
    private EditText mNicknameInput;
    /**
     * Single dialog reference reused by the avatar upload and the profile update; a second show
     * replaces the reference.
     */
    private ProgressDialog mUploadProgressDialog;

    static {
        ReportUtil.addClassCallTime(-1807925007);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1655659146);
    }

    /**
     * Uses a shared-element scene transition only when animations are enabled, a view is given and
     * the API level is at least 21; the "share_view" name must match the transition name set on
     * the root view in initView, otherwise the plain startActivity path is the effective behavior.
     */
    public static void launchActivity(Activity context, View sharedElement, PersonalCollectedInfo info) {
        Intent intent = new Intent(context, AvatarNicknameSetActivity.class);
        intent.putExtra(EXTRA_COLLECTED_INFO, info);
        if (DeviceInfo.isAnimationDisabled() || sharedElement == null || Build.VERSION.SDK_INT < 21) {
            context.startActivity(intent);
        } else {
            context.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(context, sharedElement, "share_view").toBundle());
        }
    }

    @Override
    @SuppressLint({"NewApi"})
    public void onCreate(Bundle savedInstanceState) {
        // Window features and the enter transition are set before super.onCreate and
        // setContentView because window features must be requested before content is added.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().requestFeature(12);
            getWindow().setEnterTransition(new Slide(5));
        }
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        getWindow().setSoftInputMode(18);
        setContentView(AppResources.LayoutRes.activity_avatar_nickname_set);
        Intent intent = getIntent();
        // Info is resolved in order: intent extra, then an empty PersonalCollectedInfo if absent,
        // then the saved-state copy when present, so edits made before recreation win over the
        // original extra.
        if (intent != null) {
            this.mCollectedInfo = (PersonalCollectedInfo) intent.getSerializableExtra(EXTRA_COLLECTED_INFO);
        }
        if (this.mCollectedInfo == null) {
            this.mCollectedInfo = new PersonalCollectedInfo();
        }
        if (savedInstanceState != null) {
            this.mAvatarPath = savedInstanceState.getString(EXTRA_AVATAR_PATH);
            this.mNickname = savedInstanceState.getString(EXTRA_NICKNAME);
            PersonalCollectedInfo savedInfo = (PersonalCollectedInfo) savedInstanceState.getSerializable(EXTRA_COLLECTED_INFO);
            if (savedInfo != null) {
                this.mCollectedInfo = savedInfo;
            }
        }
        initView();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarHelper.applyStatusBarStyle(this);
    }

    private void initView() {
        final View root = findViewById(AppResources.IdRes.avatar_nickname_root);
        int gender = this.mCollectedInfo.getGender();
        // The condition reduces to gender == 2: for example 2 gives the female background, while
        // 1, 0 or any other value gives the male one.
        if (1 != gender && 2 == gender) {
            root.setBackgroundResource(AppResources.DrawableRes.female_bg);
        } else {
            root.setBackgroundResource(AppResources.DrawableRes.male_bg);
        }
        // Touching outside the input moves focus to the root and hides the keyboard; returning
        // false lets the touch continue to child views.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                root.setFocusableInTouchMode(true);
                root.setFocusable(true);
                root.requestFocus();
                AvatarNicknameSetActivity.this.hideSoftInput(root.getWindowToken());
                return false;
            }
        });
        ViewCompat.setTransitionName(root, "share_view");
        ((TextView) findViewById(AppResources.IdRes.avatar_nickname_start_quanoto_btn)).setOnClickListener(this);
        this.mAvatarImage = (QuanotoImageView) findViewById(AppResources.IdRes.avatar_nickname_avatar_image);
        // An empty avatar URL or a default-avatar flag of 1 both show the bundled circle
        // placeholder; only a real, non-default URL is fetched, at 180 by 180.
        if (TextUtils.isEmpty(this.mCollectedInfo.getAvatarQuanoto())) {
            ImageLoader.loadResImage(AppResources.DrawableRes.circle_avatar, this.mAvatarImage);
        } else if (1 == this.mCollectedInfo.getIsDefaultAvatar()) {
            ImageLoader.loadResImage(AppResources.DrawableRes.circle_avatar, this.mAvatarImage);
        } else {
            ImageLoader.load(new ImageRequestBuilder().setImageView(this.mAvatarImage).setImageUrl(this.mCollectedInfo.getAvatarQuanoto()).setSize(180, 180));
        }
        this.mAvatarImage.setOnClickListener(this);
        this.mAvatarHintTxt = (TextView) findViewById(AppResources.IdRes.avatar_nickname_avatar_hint);
        this.mNicknameInput = (EditText) findViewById(AppResources.IdRes.nickname_edit);
        this.mNicknameHintTxt = (TextView) findViewById(AppResources.IdRes.avatar_nickname_nickname_hint);
        this.mNicknameInput.setOnClickListener(this);
        // The nickname is prefilled only when the stored "isThirdPartAccount" flag is true and a
        // nickname exists; it is trimmed and the cursor is placed after the last character.
        if (PreferenceUtils.getBoolean("isThirdPartAccount", false) && !TextUtils.isEmpty(this.mCollectedInfo.getNicknameQuanoto())) {
            String nickname = this.mCollectedInfo.getNicknameQuanoto().trim();
            this.mNicknameInput.setText(nickname);
            this.mNicknameInput.setSelection(nickname.length());
        }
        this.mNicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Over 24 characters only shows a toast; the text is left as typed and
                // checkParameters does not check the length.
                if (s.toString().length() > 24) {
                    ToastUtils.showToastRes(AppResources.StringRes.nickname_too_long_hint);
                }
            }
        });
        // Touching the nickname box hides its hint and hides the avatar hint only while that hint
        // shows the empty-hint string; onClick repeats this for clicks.
        this.mNicknameInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View v, MotionEvent event) {
                String hint = AvatarNicknameSetActivity.this.mAvatarHintTxt.getText().toString();
                if (AvatarNicknameSetActivity.this.getString(AppResources.StringRes.avatar_nickname_empty_hint).equals(hint)) {
                    AvatarNicknameSetActivity.this.mAvatarHintTxt.setVisibility(View.INVISIBLE);
                }
                AvatarNicknameSetActivity.this.mNicknameHintTxt.setVisibility(View.INVISIBLE);
                return false;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_AVATAR_PATH, this.mAvatarPath);
        outState.putString(EXTRA_NICKNAME, this.mNickname);
        outState.putSerializable(EXTRA_COLLECTED_INFO, this.mCollectedInfo);
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For key code 4 this returns false without calling super, so the base class's handling of
        // that key does not run on this page.
        if (keyCode == 4) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @AutoDataInstrumented
    public void onClick(View v) {
        // Clicks are dispatched by view id to submit, pick an avatar, or clear hints for the
        // nickname box.
        ClickTracker.trackClick(v);
        int id = v.getId();
        if (id == AppResources.IdRes.avatar_nickname_start_quanoto_btn) {
            checkParameters();
        } else if (id == AppResources.IdRes.avatar_nickname_avatar_image) {
            pickAvatar();
        } else if (id == AppResources.IdRes.nickname_edit) {
            String hint = this.mAvatarHintTxt.getText().toString();
            if (getString(AppResources.StringRes.avatar_nickname_empty_hint).equals(hint)) {
                this.mAvatarHintTxt.setVisibility(View.INVISIBLE);
            }
            this.mNicknameHintTxt.setVisibility(View.INVISIBLE);
        }
    }

    private void hideSoftInput(IBinder binder) {
        // A null window token is ignored, as is a missing input service.
        if (binder != null) {
            InputMethodManager systemService = (InputMethodManager) getSystemService("input_method");
            if (systemService != null) {
                systemService.hideSoftInputFromWindow(binder, 2);
            }
        }
    }

    @Override
    public String getStatisticPageType() {
        return "avatarNicknameSetPage";
    }

    private void pickAvatar() {
        this.mAvatarHintTxt.setVisibility(View.INVISIBLE);
        // Requests a cropped image from the router page, asking for storage read permission first;
        // the result comes back to onActivityResult with request code 17.
        Router.from(this).url("http://m.shop.example/image/imagepick.html").putExtra("extra_crop_image", Boolean.valueOf(true)).permission("android.permission.READ_EXTERNAL_STORAGE").startForResult(17, null);
    }

    private void checkParameters() {
        // The nickname is copied as typed, untrimmed; an empty string is turned into null later in
        // uploadCollectedInfo.
        this.mNickname = this.mNicknameInput.getText().toString();
        this.mCollectedInfo.setNicknameQuanoto(this.mNickname);
        uploadCollectedInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 17 with a data intent is handled; the URI's
        // path is then treated as a local file path.
        if (-1 == resultCode && 17 == requestCode && data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                this.mAvatarPath = uri.getPath();
                if (!TextUtils.isEmpty(this.mAvatarPath)) {
                    // The picked file is shown at once at 400 by 400, before the upload finishes,
                    // so the preview can appear even if the upload later fails.
                    ImageLoader.loadFile(this.mAvatarPath, this.mAvatarImage, 400, 400);
                    uploadAvatar();
                }
            }
        }
    }

    private void dismissProgressDialog() {
        // Guarding on isShowing lets this be called from both callbacks and from onDestroy without
        // dismissing a closed or absent dialog.
        if (this.mUploadProgressDialog != null && this.mUploadProgressDialog.isShowing()) {
            DialogUtils.dismissDialog(this.mUploadProgressDialog);
        }
    }

    private void uploadAvatar() {
        this.mUploadProgressDialog = ProgressDialog.show(this, null, getString(AppResources.StringRes.loading), true);
        this.mUploadProgressDialog.setCancelable(true);
        // Uploads the picked file scaled to 800 by 800; on success the returned URL becomes the
        // avatar and the default flag is cleared to 0 so it is sent and counted as a real avatar.
        new ImageUploader(ImageUploader.USER_IMAGE_URL, this.mAvatarPath, 800, 800, new ImageUploader.UploadCallback() {
            @Override
            public final void onSuccess(String url) {
                AvatarNicknameSetActivity.this.dismissProgressDialog();
                AvatarNicknameSetActivity.this.mCollectedInfo.setAvatarQuanoto(url);
                AvatarNicknameSetActivity.this.mCollectedInfo.setIsDefaultAvatar(0);
            }

            @Override
            public final void onFailure(int code, String message) {
                AvatarNicknameSetActivity.this.dismissProgressDialog();
                ToastUtils.showToast(AvatarNicknameSetActivity.this.getString(AppResources.StringRes.upload_avatar_failed));
            }
        }).upload();
    }

    private void uploadCollectedInfo() {
        // With no network the request is skipped and no dialog is shown, so the user stays on the
        // page and can retry.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(getString(AppResources.StringRes.network_connect_error));
            return;
        }
        this.mUploadProgressDialog = ProgressDialog.show(this, null, getString(AppResources.StringRes.loading), true);
        this.mUploadProgressDialog.setCancelable(true);
        ProfileRequest personalInfoManager = new ProfileRequest();
        // The preference list is cleared and a default-avatar URL is nulled so only the avatar and
        // nickname from this page, plus baby info, are sent.
        this.mCollectedInfo.setPreferenceList(null);
        if (1 == this.mCollectedInfo.getIsDefaultAvatar()) {
            this.mCollectedInfo.setAvatarQuanoto(null);
        }
        if (TextUtils.isEmpty(this.mCollectedInfo.getNicknameQuanoto())) {
            this.mCollectedInfo.setNicknameQuanoto(null);
        }
        // When no baby info exists, one with hasBaby set to 0 is attached before sending.
        if (this.mCollectedInfo.getAppBabyInfo() == null) {
            PersonalInfo.BabyInfo babyInfo = new PersonalInfo.BabyInfo();
            babyInfo.setHasBaby(0);
            this.mCollectedInfo.setAppBabyInfo(babyInfo);
        }
        personalInfoManager.updateProfile(this.mCollectedInfo, new DataCallback<Object>() {
            @Override
            public final void onSuccess(Object data) {
                AvatarNicknameSetActivity.this.dismissProgressDialog();
                // The account service gets the nickname from mCollectedInfo, which is null if the
                // box was left empty.
                ServiceRegistry.getService(AccountService.class).setNickName(AvatarNicknameSetActivity.this.mCollectedInfo.getNicknameQuanoto());
                AvatarNicknameSetActivity.this.startHomePageActivity();
            }

            @Override
            public final void onFail(int code, String errorMsg) {
                AvatarNicknameSetActivity.this.dismissProgressDialog();
                // Error code -617 shows a titled dialog with the server message and keeps the page
                // open for another attempt; every other failure toasts the message and closes the
                // page.
                if (code == -617) {
                    DialogFactory.getInstance().buildTitledMessageDialog(AvatarNicknameSetActivity.this, "修改失败", errorMsg, "我知道了", null).show();
                    return;
                }
                ToastUtils.showToast(errorMsg);
                AvatarNicknameSetActivity.this.finish();
            }
        });
    }

    private void startHomePageActivity() {
        track();
        finish();
    }

    /**
     * Picks one label from nickname and real-avatar presence: both present gives the first label
     * in the else branch; nickname only, avatar only, or neither give the three inner labels. For
     * example, mNickname "abc" with a URL and default flag 0 skips the outer if and yields the
     * both-present label.
     */
    private void track() {
        String opeart;
        if (TextUtils.isEmpty(this.mNickname) || TextUtils.isEmpty(this.mCollectedInfo.getAvatarQuanoto()) || 1 == this.mCollectedInfo.getIsDefaultAvatar()) {
            if (!TextUtils.isEmpty(this.mNickname)) {
                opeart = "仅昵称";
            } else if (TextUtils.isEmpty(this.mCollectedInfo.getAvatarQuanoto()) || 1 == this.mCollectedInfo.getIsDefaultAvatar()) {
                opeart = "无";
            } else {
                opeart = "仅照片";
            }
        } else {
            opeart = "都有";
        }
        // The same label is sent twice: as an event value and as the "zone" attribute of the
        // userInfo click dot.
        StatisticsTracker.trackEvent("个人信息", "开启", opeart, null);
        Map<String, String> spmMap = new HashMap();
        spmMap.put("ID", "开启");
        spmMap.put("actionType", "点击");
        spmMap.put("zone", opeart);
        BaseDotBuilder builder = new BaseDotBuilder();
        builder.attributeMap.putAll(spmMap);
        builder.clickDot("userInfo");
    }
}
