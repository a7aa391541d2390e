/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, phone, signature,
 * interests, address, real-name status and baby info. onCreate binds each row and calls
 * loadUserInfo, whose callback fills the labels from the PersonalInfo it stores in userInfo. Row
 * clicks open editor screens, web pages or a dialog, and onActivityResult writes returned nickname
 * and signature values back into userInfo and the labels. A picked avatar lives in avatarPath and
 * avatarUploaded, which survive recreation and drive the upload through ImageUploader. The
 * real-name dot is drawn from initUserInfo, first taken from the launch intent and fetched again
 * in onResume once onStop has set needRefresh.
 */
package com.quanoto.spring.ui.quanoto.userinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.json.JSONObject;

import com.quanoto.R;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.framework.ui.HeaderBar;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.base.util.ActivityUtils;
import app.util.PreferenceUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.spring.common.ApiConfig;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;
import com.quanoto.spring.helper.ResponseCallbacks.ResultCallback;
import com.quanoto.spring.model.user.InitializationUserInfo;
import com.quanoto.spring.model.user.PersonalCollectedInfo;
import com.quanoto.spring.model.user.PersonalInfo;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.ui.address.AddressActivity;
import com.quanoto.spring.ui.authentication.CertificatedNameActivity;
import com.quanoto.spring.ui.imagepicker.ImagePickerActivity;
import com.quanoto.spring.ui.quanoto.InterestedCategoryActivity;
import com.quanoto.spring.ui.login.LoginUtils;

import imageprocess.ImageUploader;

/**
 * Clicks on every row land in onClick below; all dialogs and network callbacks run against the
 * fields of this single instance.
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private QuanotoImageView avatarImage;
    private TextView nicknameText;
    TextView genderText;
    private TextView accountText;
    private TextView phoneText;
    private TextView signatureText;
    private ScrollView contentScroll;
    private LoadingView loadingView;
    private RelativeLayout babyLayout;
    private TextView babyText;
    /**
     * 实名认证状态信息
     */
    private TextView certificationInfo;
    /**
     * 实名认证状态
     */
    private ImageView certificationIndicator;

    /**
     * 标记是否需要刷新页面
     */
    private boolean needRefresh = false;
    /**
     * 头像地址
     */
    private String avatarPath;

    /**
     * 头像是否已上传
     */
    private boolean avatarUploaded;

    /**
     * 用户信息
     */
    PersonalInfo userInfo;

    /**
     * One progress dialog shared by the avatar upload and the gender update; showLoadingDialog
     * replaces it, and the callbacks and onDestroy close it.
     */
    ProgressDialog progressDialog;

    /**
     * 加载初始化用户信息
     */
    InitializationUserInfo initUserInfo;

    /**
     * Gender codes match setGenderText and the gender dialog: 1 gives the male drawable, 2 the
     * female one, and anything else, including 0 for an unset gender, the neutral one.
     */
    private void setDefaultAvatar(int gender) {

        int defaultAvatar;
        if (1 == gender) {
            defaultAvatar = R.drawable.default_avatar_male;
        } else if (2 == gender) {
            defaultAvatar = R.drawable.default_avatar_female;
        } else {
            defaultAvatar = R.drawable.default_avatar_unknown;
        }
        ImageLoader.loadDrawable(defaultAvatar, avatarImage);
    }

    /**
     * 打开个人资料页面
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, PersonalInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Same gender codes as setDefaultAvatar, e.g. 2 shows the female string, while 0, -1 or 3 all
     * show "not set".
     */
    static void setGenderText(TextView genderText, int gender) {

        if (1 == gender) {
            genderText.setText(R.string.male);
        } else if (2 == gender) {
            genderText.setText(R.string.female);
        } else {
            genderText.setText(R.string.not_set);
        }
    }

    @Override
    public final String getPageName() {

        return "personalInfoPage";
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        // These two keys are read back in onCreate rather than in onRestoreInstanceState, so a
        // recreated page can show the picked file again and restart an unfinished upload.
        outState.putString("extra_avatar_path", avatarPath);
        outState.putBoolean("extra_avatar_upload", avatarUploaded);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any cancelled child screen is ignored; for example the signature editor's back button
        // finishes without setting a result, so the old label stays.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        switch (requestCode) {
            // Request code 1 carries a picked image; its Uri path is used as a local file path.
            // avatarUploaded is cleared first so that, if the page is recreated before the upload
            // answers, loadUserInfo sees false and uploads again.
            case 1: {
                if (null != data) {
                    Uri imageUri = data.getData();
                    if (null != imageUri) {
                        // 加载头像
                        avatarPath = imageUri.getPath();
                        avatarUploaded = false;
                        ImageLoader.loadFile(avatarPath, avatarImage,
                                DensityUtils.dpToPx(45), DensityUtils.dpToPx(45));

                        // 上传头像
                        if (!TextUtils.isEmpty(avatarPath)) {
                            uploadAvatar(avatarPath);
                        }
                    }
                }
            }
            break;
            case 2: {
                if (null != data) {
                    String nickname = data.getStringExtra("extra_nickname");

                    // userInfo is updated as well as the label, so reopening the editor starts
                    // from the new nickname; an empty or null nickname is stored as is and shown
                    // as "not set".
                    userInfo.setNicknameQuanoto(nickname);

                    if (!TextUtils.isEmpty(nickname)) {
                        nicknameText.setText(nickname);
                    } else {
                        nicknameText.setText(R.string.not_set);
                    }
                }
            }
            break;
            // Request code 3 matches PersonalSignatureEditActivity.start, which only returns
            // RESULT_OK with "extra_signature" after the server accepted the text.
            case 3: {
                if (null != data) {
                    String intro = data.getStringExtra("extra_signature");

                    userInfo.setIntro(intro);

                    if (!TextUtils.isEmpty(intro)) {
                        signatureText.setText(intro);
                    } else {
                        signatureText.setText(R.string.not_set);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Any dialog already showing is closed before a new one is made, so the single field never
     * loses a visible dialog; nothing is shown once the activity is finishing, because a dialog
     * cannot attach to a dead window.
     */
    final void showLoadingDialog() {
        if (ActivityUtils.isActivityAlive(PersonalInfoActivity.this)) {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(PersonalInfoActivity.this, "",
                    getString(R.string.loading), true);
            progressDialog.setCancelable(true);
        }
    }

    /**
     * Returns before showing a dialog when the path is empty. Only the success callback sets
     * avatarUploaded, so after a failure the flag stays false and the next loadUserInfo that still
     * holds the path starts the upload again.
     */
    private void uploadAvatar(final String avatarPath) {

        if (TextUtils.isEmpty(avatarPath)) {
            return;
        }

        showLoadingDialog();

        // 更新用户头像
        UserInfoRequest userInfoRequest = new UserInfoRequest();
        ResultCallback<Object> updateUserInfoCallback = new ResultCallback<Object>() {

            @Override
            public final void onFail(int errcode, String errmsg) {

                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                ToastUtils.show(errmsg);
            }

            @Override
            public final void onSuccess(Object result) {

                if (null != progressDialog && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                avatarUploaded = true;
            }
        };

        // 图片上传请求
        final String url = ImageUploader.UPLOAD_IMAGE_URL;
        // The upload result is routed through UserInfoRequest.UploadCallback, which wraps
        // updateUserInfoCallback; this method only starts the upload and returns at once.
        ImageUploader imageUploadRequest =
                new ImageUploader(url, avatarPath, 800, 800, userInfoRequest.new UploadCallback(
                        updateUserInfoCallback));
        imageUploadRequest.upload();
    }

    /**
     * 获取用户资料
     */
    final void loadUserInfo() {

        // On failure the content is hidden and loadingView switches to its no-network state, whose
        // reload listener set in onCreate calls this method again; on success the content is shown
        // and each row is filled.
        UserInfoRequest userInfoRequest = new UserInfoRequest();
        ResultCallback userInfoCallback = new ResultCallback() {

            @Override
            public final void onFail(int errcode, String errmsg) {

                ToastUtils.show(errmsg);
                loadingView.noNetworkShow();
                loadingView.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.GONE);
            }

            @Override
            public final void onSuccess(Object result) {

                // The server result replaces the placeholder model from onCreate. If it is null
                // the rows keep their old text, and the click handlers later build an empty
                // PersonalInfo where they need one.
                userInfo = (PersonalInfo) result;
                loadingView.setVisibility(View.GONE);
                contentScroll.setVisibility(View.VISIBLE);
                if (null != userInfo) {
                    // 头像
                    if (TextUtils.isEmpty(avatarPath)) {
                        if (!TextUtils.isEmpty(userInfo.getAvatarQuanoto())) {
                            ImageRequest imgRequest = new ImageRequest();
                            imgRequest.url = userInfo.getAvatarQuanoto();
                            imgRequest = imgRequest.resize(45, 45);
                            imgRequest.imageView = avatarImage;
                            ImageLoader.load(imgRequest);
                        } else {
                            setDefaultAvatar(userInfo.getGender());
                        }
                    } else {
                        ImageLoader.loadFile(avatarPath, avatarImage, DensityUtils.dpToPx(45), DensityUtils.dpToPx(45));
                        if (!avatarUploaded) {
                            uploadAvatar(avatarPath);
                        }
                    }

                    // 昵称
                    if (!TextUtils.isEmpty(userInfo.getNicknameQuanoto())) {
                        nicknameText.setText(userInfo.getNicknameQuanoto());
                    } else {
                        nicknameText.setText(R.string.not_set);
                    }

                    // 个性签名
                    if (!TextUtils.isEmpty(userInfo.getIntro())) {
                        signatureText.setText(userInfo.getIntro());
                    } else {
                        signatureText.setText(R.string.not_set);
                    }

                    // 手机号
                    if (!TextUtils.isEmpty(userInfo.getMobile())) {
                        phoneText.setText(userInfo.getMobile());
                    } else {
                        phoneText.setText(R.string.not_set);
                    }

                    // 账号
                    if (!TextUtils.isEmpty(userInfo.getAccountIdShow())) {
                        accountText.setText(userInfo.getAccountIdShow());
                    }

                    // 性别
                    setGenderText(genderText, userInfo.getGender());

                    // A null baby record is treated the same as collect status 0 and shows the
                    // prompt to complete baby info; any other status shows the growth section
                    // text.
                    if (userInfo.getIsBabyInfoShow()) {
                        babyLayout.setVisibility(View.VISIBLE);
                        PersonalInfo.BabyInfo appBabyInfo = userInfo.getAppBabyInfo();
                        if (null != appBabyInfo && appBabyInfo.getCollectStatus() != 0) {
                            babyText.setText(R.string.baby_grow_section);
                        } else {
                            babyText.setText(R.string.complete_baby_info);
                        }
                    } else {
                        babyLayout.setVisibility(View.GONE);
                    }
                }
            }
        };

        new HttpRequests().getWithHeaders(ApiConfig.HOST, "/api/user/infoCenter", null,
                RequestHeaders.buildCommonHeaders(), "/api/user/infoCenter",
                userInfoRequest.new InfoCenterCallback(userInfoCallback));
    }

    /**
     * Restoring the avatar fields happens in onCreate, before loadUserInfo runs, so this override
     * only defers to the superclass.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * 设置实名认证状态标志位
     */
    final void refreshCertificationDot() {
        // With no initUserInfo, both the status text and the red dot are hidden.
        if (null == initUserInfo) {
            certificationInfo.setText("");
            this.certificationIndicator.setVisibility(View.GONE);
        } else {
            // 红点状态按用户区分保存
            String key;
            // The dot flag is kept per user: the prefix plus userId.hashCode(), or the bare prefix
            // when no user id is set. onClick builds the same key for the real-name row, and the
            // two must stay identical.
            if (TextUtils.isEmpty(LoginUtils.userId)) {
                key = "personal_point_red_dot_certification_";
            } else {
                key = "personal_point_red_dot_certification_" +
                        LoginUtils.userId.hashCode();
            }
            // A count above zero means the user is certified: text and dot are cleared and false
            // is stored, so the dot stays off from then on.
            if (initUserInfo.getNameAuthCount() > 0) {
                certificationInfo.setText("");
                this.certificationIndicator.setVisibility(View.GONE);
                PreferenceUtils.saveBoolean(key, false);
            } else {
                certificationInfo.setText(getString(R.string.identify_un_authentication));
                // The flag defaults to true, so an uncertified user sees the dot until a tap on
                // the row stores false.
                if (PreferenceUtils.getBoolean(key, true)) {
                    this.certificationIndicator.setVisibility(View.VISIBLE);
                } else {
                    this.certificationIndicator.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info);

        // Restored before loadUserInfo runs, so its callback shows the picked file instead of the
        // server avatar.
        if (null != savedInstanceState) {
            avatarPath = savedInstanceState.getString("extra_avatar_path", null);
            avatarUploaded = savedInstanceState.getBoolean("extra_avatar_upload", false);
        }
        // May be null when the launcher passed no extra, and then the real-name row starts hidden.
        initUserInfo = (InitializationUserInfo) this.getIntent().getSerializableExtra(
                LoginUtils.extraInitUserInfo);

        // 标题栏
        HeaderBar titleBar = (HeaderBar) findViewById(R.id.user_info_title_bar);
        titleBar.setTitle(getString(R.string.personal_info));

        // 头像
        RelativeLayout avatarLayout = (RelativeLayout) findViewById(
                R.id.user_info_avatar_layout);
        avatarLayout.setOnClickListener(this);
        avatarImage = (QuanotoImageView) findViewById(R.id.user_info_avatar_image);
        // Neutral placeholder until loadUserInfo picks the real avatar or a gender default.
        ImageLoader.loadDrawable(R.drawable.default_avatar_unknown, avatarImage);

        // 昵称
        RelativeLayout nicknameLayout = (RelativeLayout) findViewById(
                R.id.user_info_nickname_layout);
        nicknameLayout.setOnClickListener(this);
        nicknameText = (TextView) findViewById(R.id.user_info_nickname_txt);

        // 性别
        RelativeLayout genderLayout = (RelativeLayout) findViewById(
                R.id.user_info_sex_layout);
        genderLayout.setOnClickListener(this);
        genderText = (TextView) findViewById(R.id.user_info_sex_txt);

        // 账号
        RelativeLayout accountLayout = (RelativeLayout) findViewById(R.id.user_info_account_layout);
        // The account row has no click listener and is disabled, so it is display only.
        accountLayout.setEnabled(false);
        accountText = (TextView) findViewById(R.id.user_info_account_txt);

        // 手机号
        RelativeLayout phoneLayout = (RelativeLayout) findViewById(R.id.user_info_phone_layout);
        phoneLayout.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.user_info_phone_txt);

        // 个性签名
        RelativeLayout signatureLayout = (RelativeLayout) findViewById(
                R.id.user_info_signature_layout);
        signatureLayout.setOnClickListener(this);
        signatureText = (TextView) findViewById(R.id.user_info_signature_txt);

        // 兴趣偏好
        RelativeLayout interestLayout = (RelativeLayout) findViewById(
                R.id.user_info_interest_layout);
        interestLayout.setOnClickListener(this);

        // 收货地址
        RelativeLayout addrLayout = (RelativeLayout) findViewById(
                R.id.address_manage_layout);
        addrLayout.setOnClickListener(this);

        // 实名认证
        RelativeLayout realNameCertificationLayout = (RelativeLayout) findViewById(
                R.id.my_certification_layout);
        realNameCertificationLayout.setOnClickListener(this);
        certificationInfo = (TextView) findViewById(R.id.my_certification_info);
        certificationIndicator = (ImageView) findViewById(R.id.my_certification_indicator);

        // 宝宝信息
        babyLayout = (RelativeLayout) findViewById(R.id.user_info_baby_layout);
        babyText = (TextView) findViewById(R.id.user_info_baby_txt);
        babyLayout.setOnClickListener(this);
        contentScroll = (ScrollView) findViewById(R.id.user_info_content);
        loadingView = (LoadingView) findViewById(R.id.user_info_loading);
        // Retry hook for the no-network state set by loadUserInfo's failure callback.
        loadingView.setOnNetWrongRefreshListener(new LoadingView.NetWrongRefreshListener() {
            @Override
            public void onReloading() {
                loadUserInfo();
            }
        });

        // Uses only the intent data, so it does not wait for the profile request.
        refreshCertificationDot();

        // A non-null model exists before the network answers, so rows tapped early still open
        // their editors.
        userInfo = new PersonalInfo();

        // 获取用户资料
        loadUserInfo();
    }

    @Override
    protected void onResume() {

        super.onResume();

        // needRefresh is false on the first resume and becomes true in onStop; it is never reset,
        // so every resume after returning from another screen, such as the real-name screen,
        // fetches the status again.
        if (needRefresh) {
            // 实名认证点点状态刷新
            ResultCallback callback = new ResultCallback() {

                @Override
                public void onFail(int errcode, String errmsg) {
                    // The callback can arrive after the page finished, so fields are only touched
                    // while the activity is alive.
                    if (ActivityUtils.isActivityAlive(PersonalInfoActivity.this)) {
                        initUserInfo = null;
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    InitializationUserInfo info = (InitializationUserInfo) result;
                    if (ActivityUtils.isActivityAlive(PersonalInfoActivity.this) && info != null) {
                        initUserInfo = info;
                        refreshCertificationDot();
                    }
                }
            };
            UserInfoRequest request = new UserInfoRequest();
            request.requestUserInfo(callback);
        }
    }

    @Override
    public void onClick(View view) {

        // Each case returns on its own; ids not listed fall through to the empty default.
        switch (view.getId()) {
            case R.id.user_info_avatar_layout: {
                //更改头像
                ImagePickerActivity.launchCrop(PersonalInfoActivity.this);
            }
            return;
            case R.id.user_info_nickname_layout: {
                if (null == userInfo) {
                    userInfo = new PersonalInfo();
                }

                NicknameEditActivity.start(PersonalInfoActivity.this,
                        userInfo.getNicknameQuanoto());

            }
            return;
            case R.id.user_info_sex_layout: {

                // Gender to dialog index is gender minus one: 1 gives 0, 2 gives 1. A null model
                // or gender 0 gives -1, which leaves no item checked.
                int curGender = -1;
                if (null != userInfo) {
                    curGender = userInfo.getGender() - 1;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(
                        PersonalInfoActivity.this);
                builder.setSingleChoiceItems(R.array.sex_selection,
                        curGender, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();

                                boolean modify = true;
                                if (modify) {
                                    // Reverses the mapping: item 0 becomes gender 1 and item 1
                                    // becomes gender 2.
                                    int gender = which + 1;
                                    setGenderText(genderText, gender);

                                    // 性别变更后将默认头像更新
                                    if (TextUtils.isEmpty(userInfo.getAvatarQuanoto())
                                            && TextUtils.isEmpty(avatarPath)) {
                                        setDefaultAvatar(gender);
                                    }

                                    // 更新用户信息
                                    showLoadingDialog();
                                    UserInfoRequest userInfoRequest = new UserInfoRequest();
                                    final ResultCallback<Object> updateUserInfoCallback = new ResultCallback<Object>() {

                                        @Override
                                        public final void onFail(int errcode, String errmsg) {

                                            if (null != progressDialog && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                            ToastUtils.show(errmsg);
                                        }

                                        @Override
                                        public final void onSuccess(Object result) {

                                            if (null != progressDialog && progressDialog.isShowing()) {
                                                progressDialog.dismiss();
                                            }
                                        }
                                    };

                                    try {
                                        JSONObject user = new JSONObject();
                                        user.put("gender", gender);
                                        userInfoRequest.updateUserInfo(user, updateUserInfoCallback);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    userInfo.setGender(which + 1);
                                }
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
            return;
            case R.id.user_info_phone_layout: {
                // Nothing happens unless a "phone_bind_url" value has been stored in preferences.
                String phoneUrl = PreferenceUtils.getString("phone_bind_url", null);
                if (!TextUtils.isEmpty(phoneUrl)) {
                    ActivityUtils.startWebActivity(PersonalInfoActivity.this, phoneUrl, false);
                }
            }
            return;
            case R.id.user_info_signature_layout: {
                if (null == userInfo) {
                    userInfo = new PersonalInfo();
                }

                PersonalSignatureEditActivity.start(this,
                        userInfo.getIntro());
            }
            return;
            case R.id.user_info_interest_layout: {
                // Opens only with a model present, and passes only the gender.
                if (null != userInfo) {
                    PersonalCollectedInfo collectedInfo = new PersonalCollectedInfo();
                    collectedInfo.setGender(userInfo.getGender());
                    InterestedCategoryActivity.start(this, null,
                            collectedInfo,
                            2);
                }
            }
            return;
            case R.id.address_manage_layout: {
                Intent intent = new Intent(PersonalInfoActivity.this, AddressActivity.class);
                intent.putExtra("from", "MyQuanoto");
                startActivity(intent);
                TrackUtils.trackEvent("我的考拉", "收货地址管理", null, null);
            }
            return;
            // Stores false under the per-user key before leaving, so on return
            // refreshCertificationDot keeps the dot hidden even if the user is still uncertified.
            case R.id.my_certification_layout: {
                String key;
                if (TextUtils.isEmpty(LoginUtils.userId)) {
                    key = "personal_point_red_dot_certification_";
                } else {
                    key = "personal_point_red_dot_certification_" +
                            LoginUtils.userId.hashCode();
                }
                PreferenceUtils.saveBoolean(key, false);
                // 实名认证
                CertificatedNameActivity.start(PersonalInfoActivity.this);
                if (certificationIndicator.isShown()) {
                    certificationIndicator.setVisibility(View.GONE);
                }
                TrackUtils.trackEvent("我的考拉", "收货地址管理", null, null);
            }
            return;
            case R.id.user_info_baby_layout: {
                // 打开baby信息录入页面
                String BabyUrl = PreferenceUtils.getString("baby_info_page_url",
                        "http://m.shop.example/baby/getGrowPrivilege.html");
                ActivityUtils.openUrl(PersonalInfoActivity.this,
                        BabyUrl);

            }
            return;
            default:
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Marks that the page left the foreground, which makes onResume fetch the real-name status
        // again.
        needRefresh = true;
    }

    @Override
    protected void onDestroy() {
        // Closed before the superclass tears down the window, so the dialog does not outlive the
        // activity it is attached to.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
