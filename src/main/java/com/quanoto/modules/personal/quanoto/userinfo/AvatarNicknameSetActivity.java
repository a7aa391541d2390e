/*
 * Collects an avatar and a nickname for a new profile, submits them with the profile data passed
 * in the launch intent, then opens the main screen. The PersonalCollectedInfo from the intent, or
 * a fresh one, is the shared state. Picking a picture uploads it at once and writes the returned
 * path into that object. The start button copies the typed nickname into it before
 * uploadCollectedInfo adjusts and sends it. The avatar path, nickname and that object survive
 * recreation through onSaveInstanceState and onCreate, and one ProgressDialog field serves both
 * uploads.
 */
package com.quanoto.modules.personal.quanoto.userinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DeviceInfo;
import app.util.StatusBarHelper;
import app.util.DialogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.modules.brick.component.ApiCallbacks;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.main.controller.MainActivity;
import imageprocess.ImageUploader;
import com.quanoto.modules.personalcenter.model.PersonalCollectedInfo;
import com.quanoto.modules.personalcenter.model.PersonalInfo;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.StatisticsTracker;

import app.common.feature.personal.request.ProfileRequest;

import java.util.HashMap;
import java.util.Map;

public class AvatarNicknameSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code given to the image picker and matched in onActivityResult; results with any
     * other code are ignored.
     */
    public static final int REQUEST_PICK_AVATAR = 17;
    private static final String EXTRA_AVATAR_PATH = "extra_avatar_path";
    private static final String EXTRA_NICKNAME = "extra_nickname";
    private static final String EXTRA_COLLECTED_INFO = "extra_collected_info";
    /**
     * Length above which the text watcher shows a warning toast; the text itself is not shortened
     * here.
     */
    private static final int NICKNAME_MAX_LENGTH = 24;
    /**
     * Size handed to the uploader for the avatar, which is larger than the 400 by 400 preview
     * loaded after picking.
     */
    private static final int DEFAULT_AVATAR_WIDTH = 800;
    private static final int DEFAULT_AVATAR_HEIGHT = 800;

    /**
     * Profile data carried through the whole screen and finally sent by uploadCollectedInfo; it is
     * never null once onCreate has run.
     */
    private PersonalCollectedInfo mCollectedInfo;
    private TextView mAvatarHintTxt;
    private QuanotoImageView mAvatarImage;
    private EditText mNicknameInput;
    private String mAvatarPath;
    private String mNickname;
    private TextView mNicknameHintTxt;
    /**
     * Shared by uploadAvatar and uploadCollectedInfo; each show replaces the reference to the
     * previous dialog.
     */
    private ProgressDialog mUploadProgressDialog;

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        StatusBarHelper.applyStatusBarStyle(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);

        // The window feature must be requested before setContentView or the framework throws; the
        // slide-in enter transition pairs with the scene transition started in launchActivity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Slide(Gravity.RIGHT));
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(R.layout.activity_avatar_nickname_set);
        Intent intent = getIntent();
        // The intent copy is read first so that a saved state, when present, can replace it below.
        if (null != intent) {
            mCollectedInfo = (PersonalCollectedInfo) (intent.getSerializableExtra(EXTRA_COLLECTED_INFO));
        }

        // A missing extra leaves an empty info object, so the later getters and setters always
        // have an object to act on.
        if (null == mCollectedInfo) {
            mCollectedInfo = new PersonalCollectedInfo();
        }

        // 数据恢复
        if (null != savedInstanceState) {
            // After recreation the saved info replaces the intent copy, so an avatar uploaded
            // before a rotation is kept; a null saved value keeps the intent copy.
            mAvatarPath = savedInstanceState.getString(EXTRA_AVATAR_PATH);
            mNickname = savedInstanceState.getString(EXTRA_NICKNAME);
            PersonalCollectedInfo savedInfo = (PersonalCollectedInfo) savedInstanceState.getSerializable(EXTRA_COLLECTED_INFO);
            if (null != savedInfo) {
                mCollectedInfo = savedInfo;
            }
        }

        initView();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stores the three values that onCreate reads back; the info object goes in through
        // putSerializable.
        outState.putString(EXTRA_AVATAR_PATH, mAvatarPath);
        outState.putString(EXTRA_NICKNAME, mNickname);
        outState.putSerializable(EXTRA_COLLECTED_INFO, mCollectedInfo);
    }

    @Override
    public void onDestroy() {
        // Closes any upload dialog before the base teardown so it is not left attached to a
        // destroyed window.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns false without calling super, so the base key handling is skipped
        // for it; every other key goes to the base class.
        if (KeyEvent.KEYCODE_BACK != keyCode) {
            return super.onKeyDown(keyCode, event);
        } else {
            return false;
        }
    }

    private void initView() {
        final View root = findViewById(R.id.avatar_nickname_root);
        // Gender 1 selects the male background and 2 the female one; any other value also gets the
        // male background.
        final int gender = mCollectedInfo.getGender();
        if (1 == gender) {
            root.setBackgroundResource(R.drawable.male_bg);
        } else if (2 == gender) {
            root.setBackgroundResource(R.drawable.female_bg);
        } else {
            root.setBackgroundResource(R.drawable.male_bg);
        }

        // Touching the background makes the root focusable and gives it focus, so the nickname
        // field loses focus and the keyboard is hidden; returning false lets the touch carry on to
        // other handlers.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                root.setFocusableInTouchMode(true);
                root.setFocusable(true);
                root.requestFocus();
                AvatarNicknameSetActivity.this.hideSoftInput(root.getWindowToken());
                return false;
            }
        });

        // Must match the name used in launchActivity so the shared-element transition finds this
        // view.
        ViewCompat.setTransitionName(root, "share_view");
        TextView startQuanotoBtn = (TextView) findViewById(R.id.avatar_nickname_start_quanoto_btn);
        startQuanotoBtn.setOnClickListener(this);

        mAvatarImage = (QuanotoImageView) findViewById(R.id.avatar_nickname_avatar_image);
        // An empty avatar URL or a default-avatar flag of 1 shows the bundled circle placeholder;
        // only a real avatar URL is fetched, at 180 by 180.
        if (TextUtils.isEmpty(mCollectedInfo.getAvatarQuanoto())) {
            ImageLoader.load(R.drawable.circle_avatar, mAvatarImage);
        } else if (1 == mCollectedInfo.getIsDefaultAvatar()) {
            ImageLoader.load(R.drawable.circle_avatar, mAvatarImage);
        } else {
            ImageRequest imageRequest = new ImageRequest();
            imageRequest.mQuanotoImageView = mAvatarImage;
            imageRequest.avatarUrl = mCollectedInfo.getAvatarQuanoto();
            ImageLoader.load(imageRequest.setSize(180, 180));
        }
        mAvatarImage.setOnClickListener(this);
        mAvatarHintTxt = (TextView) findViewById(R.id.avatar_nickname_avatar_hint);
        mNicknameInput = (EditText) findViewById(R.id.nickname_edit);
        mNicknameHintTxt = (TextView) findViewById(R.id.avatar_nickname_nickname_hint);

        mNicknameInput.setOnClickListener(this);

        // The field is pre-filled only for third-party accounts that already carry a nickname,
        // trimmed, with the cursor at its end.
        if (PreferenceUtils.getBoolean("isThirdPartAccount", false)
                && !TextUtils.isEmpty(mCollectedInfo.getNicknameQuanoto())) {
            String nickname = mCollectedInfo.getNicknameQuanoto().trim();
            mNicknameInput.setText(nickname);
            mNicknameInput.setSelection(nickname.length());
        }
        mNicknameInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String smsCode = s.toString();

                // Example: typing a 25th character shows the toast, but the text stays as typed
                // and checkParameters later sends it unchanged.
                if (smsCode.length() > NICKNAME_MAX_LENGTH) {
                    ToastUtils.showToast(AvatarNicknameSetActivity.this, R.string.nickname_too_long_hint);
                }
            }
        });
        // Touching the field hides the avatar hint only while it shows the empty-input text, and
        // always hides the nickname hint; returning false leaves the touch to the EditText so it
        // still gains focus.
        mNicknameInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String emptyTxt = mAvatarHintTxt.getText().toString();
                if (getString(R.string.avatar_nickname_empty_hint).equals(emptyTxt)) {
                    mAvatarHintTxt.setVisibility(View.INVISIBLE);
                }

                mNicknameHintTxt.setVisibility(View.INVISIBLE);
                return false;
            }
        });
    }

    /**
     * Runs a scene transition from shareView only when the device is not marked old, the view is
     * non-null and the API level is Lollipop or later; otherwise it starts plainly.
     */
    public static void launchActivity(Activity activity, View shareView, PersonalCollectedInfo collectedInfo) {
        Intent intent = new Intent(activity, AvatarNicknameSetActivity.class);
        intent.putExtra(EXTRA_COLLECTED_INFO, collectedInfo);

        if (!DeviceInfo.isOldDevice() && null != shareView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity, shareView, "share_view").toBundle());
        } else {
            activity.startActivity(intent);
        }
    }

    private void hideSoftInput(IBinder token) {
        // A null token, as from a view not attached to a window, skips the call.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    private void pickAvatar() {
        mAvatarHintTxt.setVisibility(View.INVISIBLE);
        // This activity is the result target, so the choice comes back through onActivityResult
        // under REQUEST_PICK_AVATAR.
        ImagePickerActivity.launchActivity(this, true, REQUEST_PICK_AVATAR);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks return before the request code is looked at.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            case REQUEST_PICK_AVATAR: {
                if (null == data) {
                    return;
                }

                Uri uri = data.getData();
                if (null == uri) {
                    return;
                }

                // The URI's path is both shown as a preview and uploaded; an empty path does
                // neither, though mAvatarPath still takes the new value.
                mAvatarPath = uri.getPath();
                if (!TextUtils.isEmpty(mAvatarPath)) {
                    ImageLoader.load(mAvatarPath, mAvatarImage, 400, 400);
                    uploadAvatar();
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_nickname_avatar_image:
                pickAvatar();
                break;
            case R.id.nickname_edit:
                // Same hint handling as the touch listener on the field, applied on click.
                String emptyTxt = mAvatarHintTxt.getText().toString();
                if (getString(R.string.avatar_nickname_empty_hint).equals(emptyTxt)) {
                    mAvatarHintTxt.setVisibility(View.INVISIBLE);
                }

                mNicknameHintTxt.setVisibility(View.INVISIBLE);
                break;
            case R.id.avatar_nickname_start_quanoto_btn:
                checkParameters();
                break;
        }
    }

    private void checkParameters() {
        // The typed text is used as is, with no trim or length check; it is kept for tracking and
        // written into the info object before sending.
        String nickname = mNicknameInput.getText().toString();

        mNickname = nickname;
        mCollectedInfo.setNicknameQuanoto(nickname);

        uploadCollectedInfo();
    }

    private void startHomePageActivity() {
        // Tracking runs before navigation so it records the final nickname and avatar state.
        track();

        Intent intent = new Intent(AvatarNicknameSetActivity.this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the task,
        // and the extra asks for tab 0.
        intent.putExtra("intent.select.tab", 0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void track() {
        // The label depends on whether a nickname was entered and whether a non-default avatar URL
        // is set; e.g. nickname "abc" with avatar flag 1 gives the nickname-only label, and no
        // nickname with no avatar gives the last one.
        String type = null;
        if (!TextUtils.isEmpty(mNickname)
                && !TextUtils.isEmpty(mCollectedInfo.getAvatarQuanoto())
                && 1 != mCollectedInfo.getIsDefaultAvatar()) {
            type = "都有";
        } else if (!TextUtils.isEmpty(mNickname)) {
            type = "仅昵称";
        } else if (!TextUtils.isEmpty(mCollectedInfo.getAvatarQuanoto())
                && 1 != mCollectedInfo.getIsDefaultAvatar()) {
            type = "仅照片";
        } else {
            type = "无";
        }

        // The same label goes to two trackers, as an event here and as the zone attribute of the
        // click dot below.
        StatisticsTracker.trackEvent("个人信息", "开启", type, null);
        Map<String, String> map = new HashMap<>();
        map.put("ID", "开启");
        map.put("actionType", "点击");
        map.put("zone", type);
        BaseDotBuilder builder = new BaseDotBuilder();
        builder.attributeMap.putAll(map);
        builder.clickDot("userInfo");
    }

    private void uploadAvatar() {
        mUploadProgressDialog = ProgressDialog.show(this,
                null,
                getString(R.string.loading),
                true);
        // Cancelable, so the user can close the dialog while the upload keeps running; the
        // callbacks still call dismissProgressDialog.
        mUploadProgressDialog.setCancelable(true);

        ImageUploader imageUploader = new ImageUploader(ImageUploader.USER_IMAGE_URL, mAvatarPath,
                DEFAULT_AVATAR_WIDTH, DEFAULT_AVATAR_HEIGHT, new ImageUploader.UploadCallback() {
            @Override
            public void onSuccess(String imagePath) {
                dismissProgressDialog();
                // Success stores the server path and clears the default flag, so
                // uploadCollectedInfo keeps the avatar and track counts it; failure leaves the
                // earlier avatar values in place.
                mCollectedInfo.setAvatarQuanoto(imagePath);
                mCollectedInfo.setIsDefaultAvatar(0);
            }

            @Override
            public void onFailure(int code, String errorMsg) {
                dismissProgressDialog();
                ToastUtils.showToast(getString(R.string.upload_avatar_failed));
            }
        });
        imageUploader.upload();
    }

    private void uploadCollectedInfo() {
        // Without a network only a toast is shown and nothing is sent, so the user stays on this
        // screen.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(getString(R.string.network_connect_error));
        } else {
            mUploadProgressDialog = ProgressDialog.show(this,
                    null,
                    getString(R.string.loading),
                    true);
            mUploadProgressDialog.setCancelable(true);
            ProfileRequest userInfoUploader = new ProfileRequest();
            mCollectedInfo.setPreferenceList(null);

            // A default avatar is sent as null and an empty nickname as null; both changes remain
            // in mCollectedInfo afterwards.
            if (1 == mCollectedInfo.getIsDefaultAvatar()) {
                mCollectedInfo.setAvatarQuanoto(null);
            }

            if (TextUtils.isEmpty(mCollectedInfo.getNicknameQuanoto())) {
                mCollectedInfo.setNicknameQuanoto(null);
            }

            // Missing baby info is filled with hasBaby 0 before sending.
            if (null == mCollectedInfo.getAppBabyInfo()) {
                PersonalInfo.BabyInfo babyInfo = new PersonalInfo.BabyInfo();
                babyInfo.setHasBaby(0);
                mCollectedInfo.setAppBabyInfo(babyInfo);
            }

            // Only success moves on to the main screen; an error shows the server message and
            // keeps the user here to try again.
            userInfoUploader.updateProfile(mCollectedInfo, new ApiCallbacks.RequestCallback<Object>() {
                @Override
                public void onError(int errorCode, String message) {
                    dismissProgressDialog();
                    ToastUtils.showToast(message);
                }

                @Override
                public void onSuccess(Object data) {
                    dismissProgressDialog();
                    startHomePageActivity();
                }
            });
        }
    }

    private void dismissProgressDialog() {
        // The null and isShowing check makes repeated calls, such as from a callback after
        // onDestroy, do nothing.
        if (null != mUploadProgressDialog && mUploadProgressDialog.isShowing()) {
            DialogUtils.dismiss(mUploadProgressDialog);
        }
    }

    @Override
    public String getStatisticPageType() {
        return "avatarNicknameSetPage";
    }
}
