/*
 * Runs the settings screen: initView binds every row to the single onClick handler, and onClick
 * branches on the view id to toggle stored preference switches, open other pages through the
 * router, or ask for login first. Login-dependent views (nickname, avatar, certification text,
 * logout button) are filled from the account service at start, refreshed by MyQuanotoEvent events,
 * and re-run the pending action when a login started with request code 6, 7 or 13 returns
 * RESULT_OK. Cache clearing runs as confirm dialog, then progress dialog, then ClearCacheTask in
 * the background, which dismisses the progress dialog when it ends. Feedback and shop identity
 * rows take their visibility from preferences at once, while remote config callbacks rewrite those
 * preferences later. The activity is registered with EventBus from onCreate until onDestroy.
 */
package com.quanoto.modules.personalcenter.page.settings;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.personalcenter.event.MyQuanotoEvent;
import com.quanoto.modules.personalcenter.page.userinfo.PersonalInfoActivity;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.ut.UTClickAction;
import com.bradelor.title.TitleLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tlog.adapter.TLogFileUploader;

import de.greenrobot.event.EventBus;

import config.AppConfig;
import app.context.AppGlobals;
import account.ServiceRegistry;
import account.AccountService;
import app.config.ConfigService;
import app.seeding2.SeedingView;
import app.util.StorageUtils2;
import app.util.DialogUtils;
import app.util.PushUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.common.utils.FileUtils;
import com.quanoto.core.center.router.RouterBuilder;
import com.quanoto.core.center.router.Router;
import task.TaskExecutor;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.component.RequestCallbacks.RequestResultCallback;
import app.dialog.MessageDialog;
import dialog.BaseDialog;
import app.dialog.DialogFactory;
import com.quanoto.modules.statistics.StatisticsTracker;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.image.ImageLoader;
import app.common.feature.personal.PersonalLauncher;
import personalcenter2.PersonalCenterInfo;
import com.quanoto.modules.track.TrackReporter;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.TrackUtils;
import com.quanoto.modules.track.exposure.ExposureTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Also acts as the AccountService success callback: the logout dialog passes this activity to
 * loginWithToken, and onSuccess then hides the logout button and closes the screen.
 */
public class QuanotoSettingsActivity extends BaseActivity implements View.OnClickListener, AccountService.SuccessCallback {
    private RelativeLayout mNightModeSwitchLayout;
    private View mNightModeSwitchLayoutSeparate;
    private ImageView mNightModeSwitch;

    private ImageView mIvSwitchHomeTwoFloor;
    private ImageView mIvSwitchLikeHomeAutoPlayVideo;
    private View mTvLogout;
    private ImageView mNewVersionDot;
    private TextView mCertificationInfo;
    private ImageView mUnCertificationIndicator;
    /**
     * Dialog references are kept so each show method can skip a second show while one is on
     * screen, and so onBackPressed can dismiss them.
     */
    private MessageDialog mLogoutDialog;
    private MessageDialog mClearCacheDialog;
    private MessageDialog mNetErrorDialog;
    private ProgressDialog mClearCacheProgressDialog;

    private QuanotoImageView mAvatarImg;
    private SeedingView mSeedingService;
    public RelativeLayout liveRecordLayout;
    public TextView mLiveRecordNumber;

    private TextView mTvNickName;
    /**
     * Set in onStop, so onResume refreshes the upgrade dot and live record row only after the
     * screen has been stopped at least once; the first onResume relies on the values initView
     * already set.
     */
    private boolean mIsReturn = false;

    /**
     * Static, so it holds for the whole process across instances; it starts from the debug build
     * flag, turns true once the About row is tapped, and together with sDebugCount gates the debug
     * input dialog in onTitleAction.
     */
    public static boolean isDebugCanShowDebugPanel;
    /**
     * Counts title actions with code 1048576 across all instances; it is reset to 0 only when the
     * debug dialog is actually shown.
     */
    public static int sDebugCount;

    static {
        ReportUtil.addClassCallTime(-1298981519);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(1632948203);
        isDebugCanShowDebugPanel = AppConfig.debug;
    }

    /**
     * Result callback of the login started from the account security row; only RESULT_OK opens the
     * account security page, and the request code and data are not used.
     */
    private void onAccountSecurityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Router.from(this).page("accountSecurityPage").start();
        }
    }

    private void onLiveRecordResult(int requestCode, int resultCode, Intent data) {
        // Result code 25 hides the live record row and closes settings; 26 runs a token login
        // whose success starts a normal login with this activity; any other code does nothing.
        if (resultCode == 25) {
            liveRecordLayout.setVisibility(View.GONE);
            finish();
        } else if (resultCode == 26) {
            ServiceRegistry.get(AccountService.class).loginWithToken(new AccountService.SuccessCallback() {
                @Override
                public void onSuccess() {
                    ServiceRegistry.get(AccountService.class).login(QuanotoSettingsActivity.this);
                }
            }, "MyLiveRecordListActivity");
        }
    }

    /**
     * Needs both a RESULT_OK login result and a logged-in account; the target url comes from the
     * preference written by saveShopIdentityUrl, so a null or empty url ends the method without
     * tracking or navigation.
     */
    private void onShopIdentityResult(AccountService userInfo, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (!userInfo.isLogin()) {
            return;
        }
        String url = PreferenceUtils.getString("shop_identity_url", null);
        if (!TextUtils.isEmpty(url)) {
            TrackUtils.track(QuanotoSettingsActivity.this, new UTClickAction().startBuild().buildUTBlock("shop_identity").builderUTPositionEmpty().commit());
            RouterBuilder builder = Router.from(QuanotoSettingsActivity.this).url(url);
            BaseAction skipAction = new SkipAction().startBuild().buildUTBlock("shop_identity").builderUTPositionEmpty().commit();
            // The skip action travels with the route as an extra so the opened page can attribute
            // the jump to the shop identity block.
            builder.putExtra("com_quanoto_modules_track_skip_action", skipAction);
            builder.start();
        }
    }

    /**
     * Must run after setContentView. Fields read by later helpers are assigned before those
     * helpers run: liveRecordLayout and mLiveRecordNumber before updateLiveView, whose callback
     * writes to them, and mCertificationInfo, mTvLogout and mNewVersionDot before
     * updateUpgradeView and refreshUserInfo.
     */
    private void initView() {
        RelativeLayout messageNotificationLayout = (RelativeLayout) findViewById(R.id.rl_mykaola_message_notification_layout);
        RelativeLayout clearCacheLayout = (RelativeLayout) findViewById(R.id.rl_mykaola_clear_cache_layout);
        liveRecordLayout = (RelativeLayout) findViewById(R.id.rl_mykaola_live_record_layout);
        mLiveRecordNumber = (TextView) findViewById(R.id.tv_mykaola_live_record_number);
        RelativeLayout feedbackLayout = (RelativeLayout) findViewById(R.id.rl_mykaola_feedback_layout);
        RelativeLayout aboutLayout = (RelativeLayout) findViewById(R.id.rl_mykaola_about_layout);
        RelativeLayout personalInfoLayout = (RelativeLayout) findViewById(R.id.rl_mykaola_personal_info_layout);
        RelativeLayout certificationLayout = (RelativeLayout) findViewById(R.id.rl_mykaola_certification_layout);
        RelativeLayout addressLayout = (RelativeLayout) findViewById(R.id.rl_mykaola_address_layout);
        RelativeLayout tvInvoiceLayout = (RelativeLayout) findViewById(R.id.rl_invoice_layout);
        RelativeLayout accountSecurityLayout = (RelativeLayout) findViewById(R.id.rl_account_security_layout);
        RelativeLayout shopIdentityLayout = (RelativeLayout) findViewById(R.id.shop_identity_layout);
        RelativeLayout permissionSettingLayout = (RelativeLayout) findViewById(R.id.rl_permission_setting);
        mUnCertificationIndicator = (ImageView) findViewById(R.id.iv_certification_cart_indicator);

        TextView clearCacheText = (TextView) findViewById(R.id.tv_mykaola_clear_cache_txt);
        clearCacheText.setText(getString(R.string.mykaola_clear_cache));

        TextView version = (TextView) findViewById(R.id.tv_mykaola_about_layout_txt);
        version.setText(getString(R.string.mykaola_current_version, AppInfo.getVersionName()));

        mCertificationInfo = (TextView) findViewById(R.id.tv_mykaola_certification_layout_info);

        mIvSwitchHomeTwoFloor = (ImageView) findViewById(R.id.item_image_switch_homepage_two_floor_mode);
        mIvSwitchLikeHomeAutoPlayVideo = (ImageView) findViewById(R.id.item_image_switch_4g_video_auto_play_mode);

        mTvLogout = findViewById(R.id.tv_setting_logout);

        TextView tvUpload = (TextView) findViewById(R.id.tv_upload_error_report);
        Paint paint = tvUpload.getPaint();
        // OR-ing keeps the paint flags already set and adds underline and anti-aliasing on top.
        paint.setFlags(paint.getFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        mTitleLayout = (TitleLayout) findViewById(R.id.title_my_settings);

        mIvSwitchHomeTwoFloor.setOnClickListener(this);
        mIvSwitchLikeHomeAutoPlayVideo.setOnClickListener(this);

        messageNotificationLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        certificationLayout.setOnClickListener(this);
        personalInfoLayout.setOnClickListener(this);
        tvInvoiceLayout.setOnClickListener(this);
        accountSecurityLayout.setOnClickListener(this);
        shopIdentityLayout.setOnClickListener(this);
        permissionSettingLayout.setOnClickListener(this);
        liveRecordLayout.setOnClickListener(this);
        updateLiveView();
        mTvLogout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        mNewVersionDot = (ImageView) findViewById(R.id.iv_mykaola_about_layout_version_dot);
        findViewById(R.id.rl_upload_error_report).setOnClickListener(this);

        accountSecurityLayout.setVisibility(View.VISIBLE);
        // Both helpers return values cached in preferences and start remote fetches that only
        // affect preferences or later UI updates, so a first launch uses the defaults: feedback
        // shown, shop identity hidden until both a name and a url are stored.
        feedbackLayout.setVisibility(getFeedBackConfig() ? View.VISIBLE : View.GONE);
        shopIdentityLayout.setVisibility(getShopIdentityConfig() ? View.VISIBLE : View.GONE);
        ExposureTracker.bindExposure(shopIdentityLayout, "shop_identity", "1", null);

        // The two switches differ in default: the two-floor home switch shows as open until the
        // user turns it off, the 4G auto-play switch shows as closed until turned on.
        if (PreferenceUtils.getBoolean("home_two_floor", true)) {
            mIvSwitchHomeTwoFloor.setImageResource(R.drawable.item_switch_open);
        } else {
            mIvSwitchHomeTwoFloor.setImageResource(R.drawable.item_switch_close);
        }
        if (PreferenceUtils.getBoolean("like_4g_auto_play_video", false)) {
            mIvSwitchLikeHomeAutoPlayVideo.setImageResource(R.drawable.item_switch_open);
        } else {
            mIvSwitchLikeHomeAutoPlayVideo.setImageResource(R.drawable.item_switch_close);
        }

        // Login state is read once here and drives the certification text, the logout button and
        // the user info row below.
        AccountService userInfo = ServiceRegistry.get(AccountService.class);
        boolean isLogin = userInfo.isLogin();
        mCertificationInfo.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mTvLogout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        updateUpgradeView();
        // Adds whether system notifications are enabled as "1" or "0" to the page property
        // statistics.
        baseDotBuilder.propertyDot(getStatisticPageType(), new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> params) {
                super.fillParams(params);
                params.put("isSystemPush", String.valueOf(PushUtils.isNotificationEnabled() ? 1 : 0));
            }
        });

        // 初始化昵称和头像
        mAvatarImg = (QuanotoImageView) personalInfoLayout.findViewById(R.id.mykaola_head_img);
        // The placeholder stays when logged out, because refreshUserInfo only loads an avatar for
        // a logged-in user.
        mAvatarImg.setImageResource(R.drawable.mykaola_head_placeholder);

        mTvNickName = (TextView) personalInfoLayout.findViewById(R.id.tv_mykaola_nickname_layout_info);

        // Empty strings are passed when logged out; refreshUserInfo ignores them in that case and
        // shows the not-logged-in text.
        String headUrl = "";
        String nickName = "";
        if (isLogin) {
            headUrl = userInfo.getUserAvatar();
            nickName = userInfo.getNickName();
        }
        refreshUserInfo(isLogin, headUrl, nickName);

        initNightModeSwitch();
    }

    /**
     * The row and its separator appear only when the nightModeOrangeSwitch preference is true,
     * while the icon always mirrors the nightMode preference; the click listener is set either
     * way.
     */
    private void initNightModeSwitch() {
        mNightModeSwitchLayout = (RelativeLayout) findViewById(R.id.rl_mykaola_night_mode_layout);
        mNightModeSwitch = (ImageView) findViewById(R.id.item_image_switch_night_mode);
        mNightModeSwitchLayoutSeparate = findViewById(R.id.mykaola_night_mode_layout_separate);

        boolean isNightModeOrangeSwitchOn = PreferenceUtils.getBoolean("nightModeOrangeSwitch", false);
        boolean isNightModeOn = PreferenceUtils.getBoolean("nightMode", false);
        if (isNightModeOrangeSwitchOn) {
            mNightModeSwitchLayout.setVisibility(View.VISIBLE);
            mNightModeSwitchLayoutSeparate.setVisibility(View.VISIBLE);
        } else {
            mNightModeSwitchLayout.setVisibility(View.GONE);
            mNightModeSwitchLayoutSeparate.setVisibility(View.GONE);
        }
        if (isNightModeOn) {
            mNightModeSwitch.setImageResource(R.drawable.item_switch_open);
        } else {
            mNightModeSwitch.setImageResource(R.drawable.item_switch_close);
        }
        mNightModeSwitch.setOnClickListener(this);
    }

    private void startCertificationActivity() {
        // Clears the certification red-dot flag under the same key updateNameAuthInfo reads: the
        // bare prefix when the email is empty, otherwise the prefix followed by the email's
        // hashCode. It runs before the login check, so a logged-out tap clears the key for the
        // current email state too.
        PreferenceUtils.putBoolean(!TextUtils.isEmpty(ServiceRegistry.get(AccountService.class).getUserEmail()) ? "personal_point_red_dot_certification_" + ServiceRegistry.get(AccountService.class).getUserEmail().hashCode() : "personal_point_red_dot_certification_", false);
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            PersonalLauncher.startCertification(QuanotoSettingsActivity.this);
            if (mUnCertificationIndicator.isShown()) {
                mUnCertificationIndicator.setVisibility(View.GONE);
            }
        } else {
            // Request code 13 lets onActivityResult call this method again after a successful
            // login.
            startLoginActivity(13);
        }
        StatisticsTracker.trackEvent("我的考拉", "实名认证", null, null);
    }

    private void startAddressManagerActivity() {
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            PersonalLauncher.startAddressManager(QuanotoSettingsActivity.this, "MyQuanoto");
        } else {
            // Request code 7 is matched in onActivityResult to reopen address management after
            // login.
            startLoginActivity(7);
        }
        StatisticsTracker.trackEvent("我的考拉", "收货地址管理", null, null);
    }

    private void startPersonalInfoActivity() {
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            PersonalInfoActivity.launchActivity(this);
        } else {
            // Request code 6 is matched in onActivityResult to reopen personal info after login.
            startLoginActivity(6);
        }
    }

    /**
     * The login code is used as the request code that onActivityResult receives back.
     */
    private void startLoginActivity(int loginCode) {
        ServiceRegistry.get(AccountService.class).login(this, loginCode);
    }

    private void showLogoutDialog() {
        MessageDialog dialog = DialogFactory.getInstance().createConfirmDialog(this, getString(R.string.settings_confirm_logout),
        		getString(R.string.personalInfo_dialog_negative), getString(R.string.personalInfo_dialog_positive));
        dialog.setOnConfirmListener(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                // Logout goes through loginWithToken with this activity as the success callback;
                // onSuccess then hides the logout button and finishes.
                ServiceRegistry.get(AccountService.class).loginWithToken(QuanotoSettingsActivity.this, "QuanotoSettingsActivity");
            }
        });
        mLogoutDialog = dialog;
        mLogoutDialog.show();
    }

    private void dismissLogoutDialog() {
        if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
            DialogUtils.dismiss(mLogoutDialog);
        }
    }

    private void clearCache() {
        showClearCacheDialog();
    }
    
    public void showClearCacheDialog() {
        // activityIsAlive guards against showing a dialog on an activity that is going away.
        if (!activityIsAlive()) {
            return;
        }

        // A dialog already on screen is left as is, so repeated taps do not stack confirm dialogs.
        if (mClearCacheDialog != null && mClearCacheDialog.isShowing()) {
            return;
        }
        MessageDialog dialog = DialogFactory.getInstance().createConfirmDialog(this, getString(R.string.mykaola_dialog_clear_cache),
                getString(R.string.personalInfo_dialog_negative), getString(R.string.personalInfo_dialog_positive));
        dialog.setOnConfirmListener(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                // The progress dialog is shown before the task starts; the task's post-execute and
                // cancel callbacks are what dismiss it.
                showClearCacheProgressDialog();
                new ClearCacheTask(QuanotoSettingsActivity.this).execute();
            }
        });
        mClearCacheDialog = dialog;
        mClearCacheDialog.show();
    }

    public void dismissClearCacheDialog() {
        if (mClearCacheDialog != null && mClearCacheDialog.isShowing()) {
            DialogUtils.dismiss(mClearCacheDialog);
        }
    }

    public void showClearCacheProgressDialog() {
        if (!activityIsAlive()) {
            return;
        }
        if (mClearCacheProgressDialog != null && mClearCacheProgressDialog.isShowing()) {
            return;
        }
        // A new progress dialog is built each time the previous one is not showing; it is
        // cancelable, so backing out hides it while the task keeps clearing in the background.
        mClearCacheProgressDialog = new ProgressDialog(this);
        mClearCacheProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mClearCacheProgressDialog.setMessage(getResources().getString(R.string.cache_clearing));
        mClearCacheProgressDialog.setIndeterminate(true);
        mClearCacheProgressDialog.setCancelable(true);
        DialogUtils.show(mClearCacheProgressDialog);

    }

    public void dismissClearCacheProgressDialog() {
        if (mClearCacheProgressDialog != null && mClearCacheProgressDialog.isShowing()) {
            DialogUtils.dismiss(mClearCacheProgressDialog);
        }
    }

    public void showNetErrorDialog() {
        if (!activityIsAlive()) {
            return;
        }
        if (mNetErrorDialog != null && mNetErrorDialog.isShowing()) {
            return;
        }
        // Shown straight after the log upload is requested, without waiting for any upload result.
        mNetErrorDialog = DialogFactory.getInstance().createMessageDialog(this, getString(R.string.mykaola_upgrade_upload_dialog_content), null);
        mNetErrorDialog.show();
    }


    /**
     * Static with a weak reference, so a running clear does not keep a finished activity in
     * memory. The constructor takes any Activity, but every callback casts it to
     * QuanotoSettingsActivity, so the task must be given this class.
     */
    public static class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        /**
         * Read at each callback; a null referent means the activity was collected and the callback
         * does nothing.
         */
        public WeakReference<Activity> activityRef;

        static {
            ReportUtil.addClassCallTime(2124736525);
        }

        public ClearCacheTask(Activity clearCacheActivity) {
            activityRef = new WeakReference<>(clearCacheActivity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Runs off the main thread. The activity is needed only for StorageUtils2; the two
            // media subfolders are resolved from the application cache directory.
            QuanotoSettingsActivity quanotoSettingsActivity = (QuanotoSettingsActivity) activityRef.get();
            if (quanotoSettingsActivity == null) {
                return null;
            }

            StorageUtils2.clearCache(quanotoSettingsActivity);
            FileUtils.deleteRecursively(AppGlobals.application.getCacheDir() + "/image_cache");
            FileUtils.deleteRecursively(AppGlobals.application.getCacheDir() + "/video_cache");
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Runs on the main thread after the background clear, so it may touch the dialog and
            // show a toast.
            QuanotoSettingsActivity quanotoSettingsActivity = (QuanotoSettingsActivity) activityRef.get();
            if (quanotoSettingsActivity == null) {
                return;
            }

            quanotoSettingsActivity.dismissClearCacheProgressDialog();
            ToastUtils.show(quanotoSettingsActivity, R.string.clear_cache_success, Toast.LENGTH_SHORT);
        }

        @Override
        public void onCancelled(Void aVoid) {
            super.onCancelled(aVoid);
            QuanotoSettingsActivity quanotoSettingsActivity = (QuanotoSettingsActivity) activityRef.get();
            if (quanotoSettingsActivity == null) {
                return;
            }

            quanotoSettingsActivity.dismissClearCacheProgressDialog();
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            QuanotoSettingsActivity quanotoSettingsActivity = (QuanotoSettingsActivity) activityRef.get();
            if (quanotoSettingsActivity == null) {
                return;
            }

            quanotoSettingsActivity.dismissClearCacheProgressDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quanoto_settings);
        initView();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        // Refreshes the upgrade dot and live record row when coming back from another page, since
        // those can change while this screen is stopped.
        super.onResume();
        if (mIsReturn) {
            updateUpgradeView();
            updateLiveView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsReturn = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate; without it EventBus would keep delivering to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread. Only operation type 1 with a PersonalCenterInfo
     * payload is used, and it refreshes nickname and avatar as a logged-in user; anything else is
     * ignored.
     */
    public void onEventMainThread(MyQuanotoEvent myQuanotoEvent) {
        if (myQuanotoEvent == null) {
            return;
        }
        int optType = myQuanotoEvent.getOptType();
        if (1 == optType) {
            Object object = myQuanotoEvent.getEvent();
            if (object instanceof PersonalCenterInfo) {
                PersonalCenterInfo userInfoEvent = (PersonalCenterInfo) object;
                refreshUserInfo(true, userInfoEvent.getPCHeadImgUrl(), userInfoEvent.getPCNickName());
            }
        }
    }

    /**
     * For a logged-in user the avatar is loaded at 60 by 60 into mAvatarImg; when logged out only
     * the nickname text changes and the avatar keeps what it had.
     */
    private void refreshUserInfo(boolean isLogin, String headImgUrl, String nickName) {
        if (isLogin) {
            mTvNickName.setText(nickName);
            ImageRequest request = new ImageRequest();
            request.setUrl(headImgUrl);
            request.setSize(60, 60);
            request.into(mAvatarImg);
            ImageLoader.load(request);
        } else {
            mTvNickName.setText(R.string.not_login_status);
        }
        mCertificationInfo.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mTvLogout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getStatisticPageType() {
        return "quanotoSettingsPage";
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // Every row and switch shares this listener, so the branch is chosen by the clicked view's
        // id.
        int i = v.getId();
        if (i == R.id.rl_mykaola_personal_info_layout) {
            startPersonalInfoActivity();
        } else if (i == R.id.rl_mykaola_certification_layout) {
            startCertificationActivity();
        } else if (i == R.id.rl_mykaola_address_layout) {
            startAddressManagerActivity();
        } else if (i == R.id.rl_invoice_layout) {
            // Without login the invoice page is not opened; a login is started and the method
            // returns.
            if (!ServiceRegistry.get(AccountService.class).isLogin()) {
                ServiceRegistry.get(AccountService.class).login(this);
                return;
            }
            RouterBuilder builder = Router.from(QuanotoSettingsActivity.this).url("http://m.mall.example/native/invoiceTitle.html");
            builder.putExtra("from", 0);
            builder.start();
        } else if (i == R.id.rl_account_security_layout) {
            if (!ServiceRegistry.get(AccountService.class).isLogin()) {
                // The login result is delivered to onAccountSecurityResult through the callback
                // rather than onActivityResult.
                ServiceRegistry.get(AccountService.class).loginWithCallback(this, (requestCode, resultCode, data) -> {
                    onAccountSecurityResult(requestCode, resultCode, data);
                });
            } else {
                Router.from(this).page("accountSecurityPage").start();
            }
        } else if (i == R.id.shop_identity_layout) {
            final AccountService userInfo = ServiceRegistry.get(AccountService.class);
            // This row always goes through loginWithCallback, whatever the login state;
            // onShopIdentityResult then requires RESULT_OK and a logged-in account before
            // navigating.
            userInfo.loginWithCallback(this, (requestCode, resultCode, data) -> {
                    onShopIdentityResult(userInfo, requestCode, resultCode, data);
            });
        } else if (i == R.id.rl_permission_setting) {
            Router.from(this).page("permissionSettingPage").start();
        } else if (i == R.id.rl_mykaola_live_record_layout) {
            // The live record page's result comes back through this callback and is handled by
            // onLiveRecordResult.
            Router.from(QuanotoSettingsActivity.this).page("myLiveRecordListPage").startForResult((requestCode, resultCode, data) -> {
                onLiveRecordResult(requestCode, resultCode, data);
            });
        } else if (i == R.id.tv_setting_logout) {
            showLogoutDialog();
        } else if (i == R.id.rl_mykaola_message_notification_layout) {
            // jumpAttributeMap is a static map shared with BaseDotBuilder, so these values are
            // filled in before the route starts.
            BaseDotBuilder.jumpAttributeMap.put("isSystemPush", PushUtils.isNotificationEnabled() ? String.valueOf(1) : String.valueOf(0));
            BaseDotBuilder.jumpAttributeMap.put("Zone", "消息通知设置");
            TrackUtils.track(this, new UTClickAction().startBuild().buildUTBlock("message_notification_settings").builderUTPositionEmpty().commit());
            Router.from(QuanotoSettingsActivity.this).url("http://m.mall.example/app?klpn=pushMsgSettingsPage").start();
        } else if (i == R.id.rl_mykaola_clear_cache_layout) {
            clearCache();
            StatisticsTracker.trackEvent("设置页", "清除缓存", null, null);
        } else if (i == R.id.rl_mykaola_feedback_layout) {
            Router.from(QuanotoSettingsActivity.this).page("userFeedbackEntryPage").start();
        } else if (i == R.id.rl_mykaola_about_layout) {
            // Visiting About clears the new-version dot and the unread flag, and also opens the
            // gate for the debug panel.
            mNewVersionDot.setVisibility(View.GONE);
            PreferenceUtils.saveBoolean(QuanotoSettingsActivity.this, "exist_unread_upgrade", false);
            startActivity(new Intent(QuanotoSettingsActivity.this, AboutQuanotoActivity.class));
            StatisticsTracker.trackEvent("设置页", "关于考拉", null, null);

            // 如果进过关于页，开放调试页面
            isDebugCanShowDebugPanel = true;
        } else if (i == R.id.item_image_switch_homepage_two_floor_mode) {
            // Each switch reads the stored value, writes its inverse and sets the icon to match
            // the new value.
            if (PreferenceUtils.getBoolean("home_two_floor", true)) {
                PreferenceUtils.putBoolean("home_two_floor", false);
                mIvSwitchHomeTwoFloor.setImageResource(R.drawable.item_switch_close);
            } else {
                PreferenceUtils.putBoolean("home_two_floor", true);
                mIvSwitchHomeTwoFloor.setImageResource(R.drawable.item_switch_open);
            }
        } else if (i == R.id.item_image_switch_4g_video_auto_play_mode) {
            if (PreferenceUtils.getBoolean("like_4g_auto_play_video", false)) {
                PreferenceUtils.putBoolean("like_4g_auto_play_video", false);
                mIvSwitchLikeHomeAutoPlayVideo.setImageResource(R.drawable.item_switch_close);
            } else {
                PreferenceUtils.putBoolean("like_4g_auto_play_video", true);
                mIvSwitchLikeHomeAutoPlayVideo.setImageResource(R.drawable.item_switch_open);
            }
        } else if (i == R.id.rl_upload_error_report) {
            Map<String, String> extras = new HashMap<>();
            extras.put("title", "设置-上传网络异常报告-主动上传");
            extras.put("content", "设置-上传网络异常报告-主动上传");
            // Uploads log files with a title and content extra, then shows the message dialog
            // right away.
            TLogFileUploader.uploadLogFile(getApplicationContext(), "FEEDBACK", "quanoto_feedback", extras);
            showNetErrorDialog();
        } else if (i == R.id.item_image_switch_night_mode) {
            // The new value is the inverse of the stored one; the icon updates first, then the
            // change is tracked, stored and applied through NightModeUtils.
            boolean isOpen = !PreferenceUtils.getBoolean("nightMode", false);
            if (isOpen) {
                mNightModeSwitch.setImageResource(R.drawable.item_switch_open);
            } else {
                mNightModeSwitch.setImageResource(R.drawable.item_switch_close);
            }
            TrackReporter.trackEvent(this, "nightMode", "nightMode", null, isOpen + "", null, true);
            PreferenceUtils.putBoolean("nightMode", isOpen);
            NightModeUtils.setNightMode(this, isOpen);

        }
    }

    /**
     * Message code 100 closes this screen when the account is no longer logged in; other codes are
     * ignored.
     */
    public void onEventMainThread(QuanotoMessage quanotoMessage) {
        if (quanotoMessage == null) {
            return;
        }
        if (quanotoMessage.mWhat == 100) {
            if (!ServiceRegistry.get(AccountService.class).isLogin()) {
                finish();
            }
        }
    }

    @Override
    public void onSuccess() {
        mTvLogout.setVisibility(View.GONE);
        finish();
    }

    /**
     * Failure callback; failure leaves the screen as it is.
     */
    public void onFail() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK != resultCode) {
            return;
        }

        mTvLogout.setEnabled(ServiceRegistry.get(AccountService.class).isLogin());
        mTvLogout.setVisibility(View.VISIBLE);
        switch (requestCode) {
            case 6:
                startPersonalInfoActivity();
                break;
            case 7:
                startAddressManagerActivity();
                break;
            case 13:
                startCertificationActivity();
                break;
        }
    }

    @Override
    public void menuItemClickDot(int position) {
        super.menuItemClickDot(position);
        if (PreferenceUtils.getBoolean("barrage_switch", false)) {
            BaseDotBuilder.jumpAttributeMap.put("status", "关");
        } else {
            BaseDotBuilder.jumpAttributeMap.put("status", "开");
        }
        BaseDotBuilder.jumpAttributeMap.put("zone", "导航菜单栏");
        BaseDotBuilder.jumpAttributeMap.put("position", "" + position);
    }

    @Override
    public void onTitleAction(int action) {
        super.onTitleAction(action);
        // Action 2048 tracks a navigation menu click. Action 1048576 opens the debug page directly
        // in a test environment, with the write-storage permission requested. Otherwise each such
        // action adds 1 to sDebugCount; once it reaches 10 and the gate is open, an input dialog
        // appears whose confirm opens the debug page only when the typed text matches a fixed
        // string. For example, 12 taps before visiting About and one after shows the dialog on the
        // 13th tap.
        if (action == 2048) {
            TrackUtils.track(this, new UTClickAction().startBuild().buildUTBlock("navigation_menu_bar").builderUTPositionEmpty().commit());
        } else if (action == 1048576) {
            if (AppConfig.isTestEnv()) {
                RouterBuilder builder = Router.from(this).page("debugPage");
                builder.withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                builder.start();
            } else {
                if (++sDebugCount >= 10 && isDebugCanShowDebugPanel) {
                    final EditText input = new EditText(this);
                    MessageDialog dialog = DialogFactory.getInstance().createInputDialog(this, "", "是否开启Debug模式？", input,
                        "关闭", "打开");
                    dialog.setOnConfirmListener(new BaseDialog.ClickCallback() {
                        @Override
                        public void onClick() {
                            if (input.getText().toString().equals("2016-818")) {
                                Router.from(QuanotoSettingsActivity.this).page("debugPage").start();
                            }
                        }
                    });
                    dialog.show();

                    sDebugCount = 0;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        dismissLogoutDialog();
        dismissClearCacheDialog();
        dismissClearCacheProgressDialog();
        super.onBackPressed();
    }

    /**
     * The dot shows only when a newer version is stored and the unread flag is true. With no newer
     * version the dot is hidden and the flag is stored as true, so a newer version seen later
     * shows the dot until About is tapped.
     */
    private void updateUpgradeView() {
        updateView();

        if (existNewVersion()) {
            boolean bExistUnreadUpgrade = PreferenceUtils.getBoolean("exist_unread_upgrade", false);
            if (bExistUnreadUpgrade) {
                mNewVersionDot.setVisibility(View.VISIBLE);
            } else {
                mNewVersionDot.setVisibility(View.GONE);
            }
        } else {
            mNewVersionDot.setVisibility(View.GONE);
            //如果暂时没有新版本时仍然不显示
            PreferenceUtils.saveBoolean(QuanotoSettingsActivity.this, "exist_unread_upgrade", true);
        }

    }

    /**
     * Logged in: certification text shown and filled by updateNameAuthInfo; logged out: text and
     * indicator cleared and hidden.
     */
    private void updateView() {
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            mCertificationInfo.setVisibility(View.VISIBLE);
            updateNameAuthInfo();
        } else {
            mUnCertificationIndicator.setVisibility(View.GONE);
            mCertificationInfo.setText("");
            mCertificationInfo.setVisibility(View.GONE);
        }
    }

    /**
     * A positive sp_certificated_count means certified: text and indicator cleared and the flag
     * stored false. Otherwise the not-certified text is shown and the flag decides the indicator.
     * For example, a user with no stored flag reads the default true, gets the indicator and the
     * flag stored as true; after tapping the row startCertificationActivity stores false and the
     * indicator stays hidden.
     */
    private void updateNameAuthInfo() {
        if (!ServiceRegistry.get(AccountService.class).isLogin()) {
            mUnCertificationIndicator.setVisibility(View.GONE);
            mCertificationInfo.setText("");
            return;
        }

        String key = "personal_point_red_dot_certification_";
        if (!TextUtils.isEmpty(ServiceRegistry.get(AccountService.class).getUserEmail())) {
            key = key + ServiceRegistry.get(AccountService.class).getUserEmail().hashCode();
        }
        int count = PreferenceUtils.getInt("sp_certificated_count", 0);
        if (count > 0) {
            mCertificationInfo.setText("");
            mUnCertificationIndicator.setVisibility(View.GONE);
            PreferenceUtils.putBoolean(key, false);
        } else {
            if (PreferenceUtils.getBoolean(key, false)) {
                mUnCertificationIndicator.setVisibility(View.VISIBLE);
            }
            mCertificationInfo.setText(getString(R.string.personalinfo_certification_uncheck));
            if (PreferenceUtils.getBoolean(key, true)) {
                mUnCertificationIndicator.setVisibility(View.VISIBLE);
                PreferenceUtils.putBoolean(key, true);
            } else {
                mUnCertificationIndicator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The SeedingView service or its request may be absent, and then the row keeps its layout
     * visibility. Success shows the row with the count; failure hides it only for code -28675 and
     * leaves it unchanged otherwise.
     */
    private void updateLiveView() {
        mSeedingService = ServiceRegistry.get(SeedingView.class);
        if (mSeedingService != null && mSeedingService.getLiveRecordCount() != null) {
            mSeedingService.getLiveRecordCount().request(new RequestResultCallback<Integer>() {

                @Override
                public void onSuccess(Integer integer) {
                    liveRecordLayout.setVisibility(View.VISIBLE);
                    mLiveRecordNumber.setText(getResources().getString(R.string.quanoto_live_record_number, integer));
                }

                @Override
                public void onFail(int code, String msg) {
                    if (-28675 == code) {
                        liveRecordLayout.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    private boolean existNewVersion() {
        // Compares the installed version code with the stored upgrade version, default 0. For
        // example, stored 120 and installed 118 gives true; nothing stored gives false.
        int iCurrentVersion = AppInfo.getVersionCode(QuanotoSettingsActivity.this);
        int iCurrentNewVersion = PreferenceUtils.getIntValue(QuanotoSettingsActivity.this, "upgrade_new_version", 0);
        return iCurrentNewVersion > iCurrentVersion;
    }

    private boolean getFeedBackConfig() {
        // The remote value is fetched asynchronously and only written to preferences; a null value
        // leaves the stored one in place.
        ServiceRegistry.get(ConfigService.class).getConfigGroup("feedBackEntrance", "QuanotoAndroidPublicOpinionNS", Boolean.class, feedBack -> {
            if (feedBack == null) {
                return;
            }
            PreferenceUtils.putBoolean("feedBackEntrance", feedBack);
        });
        // Returns the cached preference, default true, so a remote change takes effect the next
        // time the screen is built.
        return PreferenceUtils.getBoolean("feedBackEntrance", true);
    }

    private boolean getShopIdentityConfig() {
        // Both fetches write through the save helpers, which refresh the row once a value arrives.
        ServiceRegistry.get(ConfigService.class).getConfigGroup("shop_identity_url", "personalcenter_setting_ns", String.class, url -> {
            saveShopIdentityUrl(url);
        });
        ServiceRegistry.get(ConfigService.class).getConfigGroup("shop_identity_name", "personalcenter_setting_ns", String.class, name -> {
            saveShopIdentityName(name);
        });
        String name = PreferenceUtils.getString("shop_identity_name", null);
        String url = PreferenceUtils.getString("shop_identity_url", null);
        if (!TextUtils.isEmpty(name)) {
            TextView titleText = (TextView)findViewById(R.id.shop_identity_text);
            if (null != titleText) {
                titleText.setText(name);
            }
        }
        // The row counts as available only when both the cached name and url are non-empty; the
        // title text is set from the name whenever it is non-empty.
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(url);
    }

    private void saveShopIdentityName(String shopIdentityName) {
        // A null value removes the stored name and returns without refreshing the row.
        if (shopIdentityName == null) {
            PreferenceUtils.remove3("shop_identity_name");
            return;
        }
        PreferenceUtils.putString("shop_identity_name", shopIdentityName);
        updateShopIdentity();
    }

    private void saveShopIdentityUrl(String shopIdentityUrl) {
        // A null value removes the stored url and returns without refreshing the row.
        if (shopIdentityUrl == null) {
            PreferenceUtils.remove3("shop_identity_url");
            return;
        }
        PreferenceUtils.putString("shop_identity_url", shopIdentityUrl);
        updateShopIdentity();
    }

    private void updateShopIdentity() {
        // Config callbacks can call this off the main thread; in that case the method re-posts
        // itself to the main thread and returns, so views are only touched there.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            TaskExecutor.getInstance().runOnMainThread(() -> updateShopIdentity());
            return;
        }
        String name = PreferenceUtils.getString("shop_identity_name", null);
        String url = PreferenceUtils.getString("shop_identity_url", null);
        RelativeLayout shopIdentityLayout = (RelativeLayout) findViewById(R.id.shop_identity_layout);
        if (!TextUtils.isEmpty(name)) {
            TextView titleText = (TextView) findViewById(R.id.shop_identity_text);
            if (null != titleText) {
                titleText.setText(name);
            }
        }
        // The row is shown only when both the stored name and url are non-empty, matching
        // getShopIdentityConfig.
        if (null != shopIdentityLayout) {
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
                shopIdentityLayout.setVisibility(View.VISIBLE);
            } else {
                shopIdentityLayout.setVisibility(View.GONE);
            }
        }
    }
}
