/*
 * Collects an avatar and nickname into a PersonalCollectedInfo and submits it before opening the
 * main screen. start() passes the info object as an intent extra, and onCreate reads it back or
 * creates an empty one. Saved instance state then replaces it, using the same keys that
 * onSaveInstanceState writes. Picking an avatar launches ImagePickerActivity; onActivityResult
 * uploads the chosen image and writes the returned URL into the shared info object. The start
 * button copies the nickname in, adjusts the object and submits it through UserInfoRequest. On
 * success it records a tracking event labelled by what was filled in, then opens MainActivity. One
 * progress dialog field is shared by the upload and the submit, and the back key is intercepted.
 */
package com.quanoto.spring.ui.quanoto;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import imageprocess.ImageUploader;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.framework.util.DeviceUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.helper.ResponseCallbacks;
import com.quanoto.spring.model.user.PersonalCollectedInfo;
import com.quanoto.spring.model.user.PersonalInfo;
import com.quanoto.spring.statistics.BaseDotBuilder;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.spring.ui.imagepicker.ImagePickerActivity;
import com.quanoto.spring.ui.quanoto.userinfo.UserInfoRequest;

import java.util.HashMap;
import java.util.Map;

public class AvatarNicknameSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Ties the picker launch in onClick to the result check in onActivityResult; both must use
     * this same value.
     */
    private static final int AVATAR_REQUEST_CODE = 17;

    private QuanotoImageView avatarImage;
    TextView avatarHint;
    private EditText nicknameEdit;
    TextView nicknameHint;

    /**
     * Local path of the last picked image; kept across recreation but not itself submitted, since
     * the uploaded URL is what goes into collectedInfo.
     */
    private String avatarPath;
    /**
     * Filled from the edit text only when the start button is clicked, and read by the success
     * callback to choose the event label.
     */
    String nickname;

    /**
     * Shared model that the upload callback and the submit both modify; it is also what
     * onSaveInstanceState stores.
     */
    PersonalCollectedInfo collectedInfo;

    /**
     * Reused by the avatar upload and the submit; each show replaces the reference, and onDestroy
     * dismisses whatever is still showing.
     */
    ProgressDialog progressDialog;

    @Override
    public final String getPageName() {
        return "avatarNicknameSetPage";
    }

    /**
     * 启动方法.
     * @param context 上下文
     * @param param 参数
     */
    public static void start(final Activity context, final PersonalCollectedInfo param) {
        Intent intent = new Intent(context, AvatarNicknameSetActivity.class);
        // The key must match the one onCreate reads with getSerializableExtra.
        intent.putExtra("extra_collected_info", param);
        DeviceUtils.onActivityStart();
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent imageReturnedIntent) {
        // Only a successful result with the avatar request code is handled; a cancelled picker
        // leaves the current avatar and collectedInfo untouched.
        if (Activity.RESULT_OK == resultCode) {
            if (AVATAR_REQUEST_CODE == requestCode) {
                // 图片选择
                if (null != imageReturnedIntent) {
                    Uri selectedImageUri = imageReturnedIntent.getData();
                    if (null != selectedImageUri) {
                        avatarPath = selectedImageUri.getPath();
                        if (!TextUtils.isEmpty(avatarPath)) {
                            // 加载用户选择的图片
                            ImageLoader.load(avatarPath, avatarImage, 400, 400);
                            // 加载dialog
                            progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
                            // Cancelling only hides the dialog; the upload continues and its
                            // callback still updates collectedInfo.
                            progressDialog.setCancelable(true);
                            // 上传头像并回调
                            new ImageUploader(ImageUploader.UPLOAD_IMAGE_URL, avatarPath,
                                                  800, 800, new ImageUploader.UploadCallback() {

                                @Override
                                public void onSuccess(final String url) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // Setting the default-avatar flag to 0 makes the submit keep
                                    // this URL and makes the success event count a photo.
                                    collectedInfo.setAvatarQuanoto(url);
                                    collectedInfo.setIsDefaultAvatar(0);
                                }

                                @Override
                                public void onFailure(final int errorCode, final String msg) {
                                    if (progressDialog != null && progressDialog.isShowing()) {
                                        progressDialog.dismiss();
                                    }
                                    // On failure collectedInfo keeps its previous URL and flag,
                                    // even though the image view already shows the local picture.
                                    ToastUtils.showToast(getString(R.string.upload_avatar_failed));
                                }
                            }).upload();
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content transitions must be requested before setContentView, because window features
        // cannot be requested after content is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
            getWindow().setEnterTransition(new Slide(Gravity.RIGHT));
        }
        // The keyboard stays hidden on entry, and the layout resizes instead of being covered when
        // it opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_avatar_nickname_set);
        Intent intent = getIntent();
        if (null != intent) {
            // This is null if the extra is absent or the intent has none; the fallback below
            // covers that case.
            collectedInfo = (PersonalCollectedInfo) intent.getSerializableExtra("extra_collected_info");
        }
        // 兼容数据为空的情况
        if (null == collectedInfo) {
            // Gives later getters and setters a non-null object to work on.
            collectedInfo = new PersonalCollectedInfo();
        }
        // 读取保存的值
        if (null != savedInstanceState) {
            // Saved values override the intent's, so an avatar URL uploaded before recreation
            // survives.
            avatarPath = savedInstanceState.getString("extra_avatar_path");
            nickname = savedInstanceState.getString("extra_nickname");
            PersonalCollectedInfo savedInfo = (PersonalCollectedInfo) savedInstanceState.getSerializable("extra_collected_info");
            if (null != savedInfo) {
                collectedInfo = savedInfo;
            }
        }
        // 设置背景和监听
        final View rootView = findViewById(R.id.avatar_nickname_root);
        // Gender 2 selects the female background; 0, 1 and any other value fall back to the male
        // one.
        int gender = collectedInfo.getGender();
        if ((1 == gender) || (0 == gender)) {
            rootView.setBackgroundResource(R.drawable.male_bg);
        } else if (2 == gender) {
            rootView.setBackgroundResource(R.drawable.female_bg);
        } else {
            rootView.setBackgroundResource(R.drawable.male_bg);
        }
        // Touching empty space moves focus to the root and closes the keyboard; returning false
        // lets the touch continue to normal handling.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // The root must be focusable in touch mode for requestFocus to take focus away
                // from the EditText.
                rootView.setFocusableInTouchMode(true);
                rootView.setFocusable(true);
                rootView.requestFocus();
                IBinder iBinder = rootView.getWindowToken();
                if (iBinder != null) {
                    InputMethodManager manager = (InputMethodManager) AvatarNicknameSetActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (null != manager) {
                        manager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        // Assigns the root the shared-element transition name "share_view".
        ViewCompat.setTransitionName(rootView, "share_view");
        TextView startQuanotoBtn = (TextView) findViewById(R.id.avatar_nickname_start_quanoto_btn);
        startQuanotoBtn.setOnClickListener(this);
        // 设置头像图片
        avatarImage = (QuanotoImageView) findViewById(R.id.avatar_nickname_avatar_image);
        // 设置默认头像展示
        if (TextUtils.isEmpty(collectedInfo.getAvatarQuanoto())) {
            // An empty URL, or a URL flagged as the default avatar, shows the local circle
            // drawable instead of loading remotely.
            ImageLoader.load(R.drawable.circle_avatar, avatarImage);
        } else {
            if (1 == collectedInfo.getIsDefaultAvatar()) {
                ImageLoader.load(R.drawable.circle_avatar, avatarImage);
            } else {
                // 设置远程url
                ImageRequest request  = new ImageRequest();
                request.target = avatarImage;
                request.url = collectedInfo.getAvatarQuanoto();
                // The remote avatar is requested at 180x180.
                ImageLoader.load(request.build(180, 180));
            }
        }
        avatarImage.setOnClickListener(this);
        avatarHint = (TextView) findViewById(R.id.avatar_nickname_avatar_hint);
        nicknameEdit = (EditText) findViewById(R.id.nickname_edit);
        nicknameHint = (TextView) findViewById(R.id.avatar_nickname_nickname_hint);
        nicknameEdit.setOnClickListener(this);
        // 如果是第三方账号登录
        if (PreferenceUtils.getBoolean("isThirdPartAccount", false)) {
            // 设置昵称
            if (!TextUtils.isEmpty(collectedInfo.getNicknameQuanoto())) {
                // The nickname is pre-filled only for third-party accounts, trimmed, with the
                // cursor placed at the end.
                String preName = collectedInfo.getNicknameQuanoto().trim();
                nicknameEdit.setText(preName);
                nicknameEdit.setSelection(preName.length());
            }
        }
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
                // 什么也不做
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // 什么也不做
            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The length check only warns: text longer than 24 characters stays in the field
                // and is submitted as is. For example, typing a 25th and 26th character shows the
                // toast on each change.
                if (s.toString().length() > 24) {
                    ToastUtils.showToast(AvatarNicknameSetActivity.this, R.string.nickname_too_long_hint);
                }
            }
        });
        nicknameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // The avatar hint is hidden only while it shows the empty-state text, so other
                // messages in it stay visible. Returning false lets the EditText still take focus
                // and place the cursor.
                final String avatarHintContent = avatarHint.getText().toString();
                if (getString(R.string.avatar_nickname_empty_hint).equals(avatarHintContent)) {
                    avatarHint.setVisibility(View.INVISIBLE);
                }
                nicknameHint.setVisibility(View.INVISIBLE);
                return false;
            }
        });
    }

    // 重写onKeyDown 方法，屏蔽手机物理返回键
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // For the back key, super is skipped, and super is where Activity begins its default back
        // handling; all other keys go through normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        // Only delegates; the saved values are read back in onCreate instead.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle ofSaveInstance) {
        super.onSaveInstanceState(ofSaveInstance);
        // 保存图片路径和昵称
        ofSaveInstance.putString("extra_avatar_path", avatarPath);
        ofSaveInstance.putString("extra_nickname", nickname);
        ofSaveInstance.putSerializable("extra_collected_info", collectedInfo);
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so an upload or submit still running does not leave a dialog attached to
        // a destroyed window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        switch (id) {
            case R.id.avatar_nickname_avatar_image:
                avatarHint.setVisibility(View.INVISIBLE);
                // The picker is launched with cropping enabled, and its result returns through
                // onActivityResult with AVATAR_REQUEST_CODE.
                ImagePickerActivity.launchWithCropFlag(this, true, AVATAR_REQUEST_CODE);
                break;
            case R.id.nickname_edit:
                final String avatarHintContent = avatarHint.getText().toString();
                if (getString(R.string.avatar_nickname_empty_hint).equals(avatarHintContent)) {
                    avatarHint.setVisibility(View.INVISIBLE);
                }
                nicknameHint.setVisibility(View.INVISIBLE);
                break;
            case R.id.avatar_nickname_start_quanoto_btn:
                // The nickname is stored before the network check, so an offline click still
                // records it in collectedInfo.
                nickname = nicknameEdit.getText().toString();
                collectedInfo.setNicknameQuanoto(nickname);
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(getString(R.string.network_connect_error));
                } else {
                    progressDialog = ProgressDialog.show(this, null, getString(R.string.loading), true);
                    progressDialog.setCancelable(true);
                    UserInfoRequest request = new UserInfoRequest();
                    // This is the same object as collectedInfo, not a copy, so the clearing and
                    // nulling below also change collectedInfo. That includes what the success
                    // label reads and what onSaveInstanceState stores.
                    PersonalCollectedInfo submitData = collectedInfo;
                    // 清空偏好列表
                    submitData.setPreferenceList(null);
                    // 默认头像时不提交头像
                    if (1 == collectedInfo.getIsDefaultAvatar()) {
                        // With the default flag at 1, no avatar URL is sent, and the success label
                        // below then treats the avatar as absent.
                        submitData.setAvatarQuanoto(null);
                    }
                    // 如果没有输入昵称，则设置为null
                    if (TextUtils.isEmpty(submitData.getNicknameQuanoto())) {
                        // An empty string becomes null; whitespace-only text is not empty for
                        // TextUtils and is sent unchanged.
                        submitData.setNicknameQuanoto(null);
                    }
                    // 确保宝宝信息不为空
                    if (collectedInfo.getAppBabyInfo() == null) {
                        // 设置无宝宝信息
                        PersonalInfo.BabyInfo babyInfo = new PersonalInfo.BabyInfo();
                        // When no baby info was collected, an explicit hasBaby value of 0 is sent.
                        babyInfo.setHasBaby(0);
                        collectedInfo.setAppBabyInfo(babyInfo);
                    }
                    // 更新信息
                    request.submit(submitData, new ResponseCallbacks.ResultCallback<Object>() {
                        @Override
                        public void onSuccess(final Object t) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Example: nickname "Amy" with an uploaded URL and flag 0 gives "都有";
                            // an empty nickname with an uploaded URL gives "仅照片"; an empty
                            // nickname with the default avatar gives "无".
                            String avatarEvent = "";
                            if (!TextUtils.isEmpty(nickname)
                                    && !TextUtils.isEmpty(collectedInfo.getAvatarQuanoto())
                                    && 1 != collectedInfo.getIsDefaultAvatar()) {
                                avatarEvent = "都有";
                            } else if (!TextUtils.isEmpty(nickname)) {
                                avatarEvent = "仅昵称";
                            } else if (!TextUtils.isEmpty(collectedInfo.getAvatarQuanoto())
                                    && 1 != collectedInfo.getIsDefaultAvatar()) {
                                avatarEvent = "仅照片";
                            } else {
                                avatarEvent = "无";
                            }
                            TrackUtils.trackEvent("个人信息", "开启", avatarEvent, null);

                            // The same label is sent a second time through BaseDotBuilder under
                            // the "zone" attribute, alongside the fixed ID and actionType.
                            Map<String, String> avatarMap = new HashMap<String, String>();
                            avatarMap.put("ID", "开启");
                            avatarMap.put("actionType", "点击");
                            avatarMap.put("zone", avatarEvent);
                            BaseDotBuilder dotBuilder = new BaseDotBuilder();
                            dotBuilder.attributeMap.putAll(avatarMap);
                            dotBuilder.clickDot("userInfo");
                            // 启动主页
                            Intent intent = new Intent(AvatarNicknameSetActivity.this, MainActivity.class);
                            // 选中第一个标签
                            intent.putExtra("intent.select.tab", 0);
                            // 清除目标页面之上的Activity
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(final int code, final String msg) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // The server message is shown as is; collectedInfo keeps the changes
                            // made before submitting, so a retry sends them again.
                            ToastUtils.showToast(msg);
                        }
                    });
                }
                break;
            default:
                break;
        }
    }
}
