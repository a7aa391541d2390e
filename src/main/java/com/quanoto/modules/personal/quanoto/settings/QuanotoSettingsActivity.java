/*
 * Main settings screen with rows for push settings, cache clearing, the about page, certification,
 * personal info, address management, logout, a danmaku toggle and a network error report. onCreate
 * calls initView, which binds the views, routes their clicks to onClick and draws the
 * login-dependent rows. onResume redraws those rows only after the activity has been stopped once,
 * which mIsReturn tracks. Rows that need an account start login with a request code, and
 * onActivityResult replays the same row when login returns RESULT_OK. Cache clearing runs as a
 * confirm dialog, then a progress dialog, then a background ClearCacheTask that closes the
 * progress dialog through a weak reference.
 */
package com.quanoto.modules.personal.quanoto.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.common.utils.AppInfo;
import app.context.AppGlobals;
import com.bradelor.title.TitleLayout;
import app.util.StorageUtils2;
import app.util.PushUtils;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.common.utils.FileUtils;
import account.ServiceRegistry;
import account.AccountService;
import config.AppConfig;
import com.quanoto.modules.account.login.LoginHelper;
import com.quanoto.modules.address.activity.AddressActivity;
import com.quanoto.modules.auth.activity.CertificatedNameActivity;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.debugpanel.DebugPanelActivity;
import com.quanoto.modules.debugpanel.DebugPanelConfig;
import com.quanoto.modules.dialog.DialogUtils;
import app.dialog.MessageDialog;
import app.dialog.DialogFactory;
import dialog.BaseDialog;
import com.quanoto.modules.laboratory.ui.QuanotoLaboratoryActivity;
import com.taobao.tlog.adapter.TLogFileUploader;
import com.quanoto.modules.personal.quanoto.userinfo.PersonalInfoActivity;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.statistics.StatisticsTracker;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class QuanotoSettingsActivity extends BaseActivity implements View.OnClickListener, AccountService.SuccessCallback {
    /**
     * 彩蛋代码显示弹框所需的点击次数
     */
    private static final int DEBUG_PANEL_SHOW_NUM = 10;

    /**
     * 自动登录请求码
     */
    private static final int REQUEST_AUTO_LOGIN = 0;

    /**
     * 个人信息请求码
     */
    private static final int REQUEST_PERSONAL_INFO = 6;

    /**
     * 地址管理请求码
     */
    private static final int REQUEST_ADDRESS_MANAGER = 7;

    /**
     * 我的认证请求码
     */
    private static final int REQUEST_MY_CERTIFICATION = 13;

    private TextView mTvLogout;

    private TextView mCertificationInfo;

    private ImageView mUnCertificationIndicator;

    /**
     * Default for the "barrage_switch" preference, so the danmaku toggle starts off until the user
     * turns it on.
     */
    public static final boolean SWITCH_BARRAGE = false;
    /**
     * Counts title taps for the debug entry. It is never reset, so it keeps growing for the life
     * of this activity instance.
     */
    private int mDebugCount;

    private ProgressDialog mClearCacheProgressDialog;

    private MessageDialog mClearCacheDialog;

    private MessageDialog mLogoutDialog;

    private MessageDialog mNetErrorDialog;

    private ImageView mIvSwitchBarrage;

    private ImageView mNewVersionDot;

    /**
     * Stays false until the first onStop. This lets onResume skip the redraw on first start,
     * because initView has just done it.
     */
    private boolean mIsReturn = false;

    private void clearCache() {
        showClearCacheDialog();
    }

    private void dismissLogoutDialog() {
        if (mLogoutDialog != null && mLogoutDialog.isShowing()) {
            DialogUtils.dismiss(mLogoutDialog);
        }
    }

    /**
     * Returns true only when the stored "upgrade_new_version" code is greater than the installed
     * version code. For example, stored 120 against installed 118 gives true, while stored 118 or
     * a missing value read as 0 gives false.
     */
    private boolean existNewVersion() {
        int versionCode = AppInfo.getVersionCode(this);
        int newVersion = PreferenceUtils.getIntValue("upgrade_new_version", 0);
        return newVersion > versionCode;
    }

    private void initView() {
        RelativeLayout pushMsgLyt = (RelativeLayout) findViewById(R.id.push_msg_layout);
        RelativeLayout clearCacheLyt = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        RelativeLayout aboutQuanotoLyt = (RelativeLayout) findViewById(R.id.about_quanoto_layout);

        // 我的认证
        RelativeLayout myCertificationLyt = (RelativeLayout) findViewById(R.id.my_certification_layout);

        // 个人信息
        RelativeLayout personalInfoLayout = (RelativeLayout) findViewById(R.id.personal_info);

        // 地址管理
        RelativeLayout addressManageLayout = (RelativeLayout) findViewById(R.id.address_manage_layout);

        // 未认证标识
        mUnCertificationIndicator = (ImageView) findViewById(R.id.my_certification_indicator);

        TextView tv = (TextView)findViewById(R.id.version_information_tv_left_text);
        tv.setText(getString(R.string.about_quanoto));
        TextView versionInfo = (TextView) findViewById(R.id.version_information_tv_right_text);
        versionInfo.setText(getString(R.string.version_format_2, AppInfo.getVersionName()));

        mCertificationInfo = (TextView) findViewById(R.id.my_certification_info);
        mIvSwitchBarrage = (ImageView) findViewById(R.id.barrageview_switch);
        mTvLogout = (TextView) findViewById(R.id.logout);

        TextView errorReport = (TextView) findViewById(R.id.net_error_report_tv);
        Paint tp = errorReport.getPaint();
        // Adds underline and anti-aliasing to the flags already on the report text's paint and
        // keeps the existing ones.
        tp.setFlags(tp.getFlags() | Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTitleLayout = (TitleLayout) findViewById(R.id.setting_title);

        // Logout is enabled and shown only while an account is logged in. onSuccess hides it, and
        // onActivityResult shows it again after a login.
        mTvLogout.setEnabled(ServiceRegistry.get(AccountService.class).isLogin());
        boolean isLogin = ServiceRegistry.get(AccountService.class).isLogin();
        //监听
        mIvSwitchBarrage.setOnClickListener(this);
        pushMsgLyt.setOnClickListener(this);
        clearCacheLyt.setOnClickListener(this);
        aboutQuanotoLyt.setOnClickListener(this);
        myCertificationLyt.setOnClickListener(this);
        personalInfoLayout.setOnClickListener(this);
        mTvLogout.setOnClickListener(this);
        addressManageLayout.setOnClickListener(this);
        mNewVersionDot = (ImageView) findViewById(R.id.version_information_iv_red_dot);

        View netErrorReportLyt = findViewById(R.id.net_error_report_lyt);
        netErrorReportLyt.setOnClickListener(this);
        // A long press on the report row opens the laboratory screen instead of sending a report.
        // Returning true consumes the press, so the short click does not fire as well.
        netErrorReportLyt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                QuanotoLaboratoryActivity.launch(QuanotoSettingsActivity.this);
                return true;
            }
        });
        mTvLogout.setVisibility(isLogin ? View.VISIBLE:View.GONE);

        // 根据弹幕开关设置界面显示
        if(PreferenceUtils.getBoolean("barrage_switch", SWITCH_BARRAGE)) {
            mIvSwitchBarrage.setImageResource(R.drawable.switch_on);
        } else {
            mIvSwitchBarrage.setImageResource(R.drawable.switch_off);
        }
        mCertificationInfo.setVisibility(isLogin?View.VISIBLE:View.GONE);
        // This refreshes the certification views (cleared and hidden for a logged-out user). The red
        // dot is only evaluated for logged-in users.
        updateUpgradeView();
        // 设置埋点上报添加参数
        baseDotBuilder.propertyDot(getStatisticPageType(), new DotParamsCallback() {
            @Override
            public void fillParams(Map<String, String> attributeMap) {
                super.fillParams(attributeMap);
                attributeMap.put("isSystemPush", PushUtils.isNotificationEnabled() ? "1" : "0");
            }
        });
    }

    /**
     * Builds a new confirm dialog on each call and keeps it in mLogoutDialog so onBackPressed can
     * close it. On confirm, it calls AccountService.loginWithToken with this activity, which
     * implements AccountService.SuccessCallback.
     */
    private void showLogoutDialog() {
        // 创建退出dialog
        DialogUtils.init();
        mLogoutDialog = DialogFactory.getInstance().createConfirmDialog(this, getString(R.string.logout_confirm_msg),
                getString(R.string.no), getString(R.string.yes)).setOnConfirmListener(new BaseDialog.ClickCallback() {
            @Override
            public void onClick() {
                QuanotoSettingsActivity.this.getApplicationContext();
                ServiceRegistry.get(AccountService.class).loginWithToken(QuanotoSettingsActivity.this, "QuanotoSettingsActivity");
            }
        });
        mLogoutDialog.show();
    }

    /**
     * 进入地址管理界面
     */
    private void startAddressManagerActivity() {
        // Logged-in users go straight to AddressActivity with a "from" extra. Others are sent to
        // login with REQUEST_ADDRESS_MANAGER, and onActivityResult calls this method again on
        // success. The event is tracked in both branches, so the login-then-retry path tracks it
        // twice.
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            Intent intent = new Intent(this, AddressActivity.class);
            intent.putExtra("from", "MyQuanoto");
            startActivity(intent);
        } else {
            startLoginActivity(REQUEST_ADDRESS_MANAGER);
        }
        StatisticsTracker.trackEvent("我的考拉", "收货地址管理", null, null);
    }

    /**
     * 进入实名认证界面
     */
    private void startCertificationActivity() {
        // Clears the certification red-dot flag before anything else, even when login is still
        // needed. The key is the prefix alone when no user id is stored, otherwise the prefix plus
        // the id's hashCode; updateNameAuthInfo uses the same rule.
        PreferenceUtils.saveBoolean(TextUtils.isEmpty(PreferenceUtils.getUserId()) ? "personal_point_red_dot_certification_" : "personal_point_red_dot_certification_" +
                PreferenceUtils.getUserId().hashCode(), false);
        if(ServiceRegistry.get(AccountService.class).isLogin()) {
            CertificatedNameActivity.launchActivity(this, -1);
            // Hides the indicator right away instead of waiting for the next redraw in onResume.
            if (mUnCertificationIndicator.isShown()) {
                mUnCertificationIndicator.setVisibility(View.GONE);
            }
        } else {
            startLoginActivity(REQUEST_MY_CERTIFICATION);
        }
        StatisticsTracker.trackEvent("我的考拉", "实名认证", null, null);
    }

    /**
     * 进入登录界面
     */
    private void startLoginActivity(int request) {
        ServiceRegistry.get(AccountService.class).login(this, request);
    }

    /**
     * 进入个人信息界面
     */
    private void startPersonalInfoActivity() {
        // 检测是否已登录, 需登录之后跳入个人信息
        if (ServiceRegistry.get(AccountService.class).isLogin()) {
            PersonalInfoActivity.launchActivity(QuanotoSettingsActivity.this);
        } else {
            startLoginActivity(REQUEST_PERSONAL_INFO);
        }
    }

    /**
     * Chooses the certification text and the red dot. When logged out, both are cleared. When
     * logged in with a positive "sp_certificated_count", the text is cleared, the dot hidden and
     * the per-user flag stored as false. Otherwise the text says not certified and the dot follows
     * the per-user flag. A missing flag counts as true and is then stored as true. So a new user
     * id with no flag shows the dot, while an id whose flag startCertificationActivity cleared
     * does not.
     */
    private void updateNameAuthInfo() {
        if(!ServiceRegistry.get(AccountService.class).isLogin()) {
            mUnCertificationIndicator.setVisibility(View.GONE);
            mCertificationInfo.setText("");
        } else {
            String certificationSpKey;
            if (TextUtils.isEmpty(PreferenceUtils.getUserId())) {
                certificationSpKey = "personal_point_red_dot_certification_";
            } else {
                certificationSpKey = new StringBuilder("personal_point_red_dot_certification_").append(PreferenceUtils.getUserId().hashCode()).toString();
            }
            int authCount = PreferenceUtils.getInt("sp_certificated_count", 0);
            if (authCount > 0) {
                mCertificationInfo.setText("");
                mUnCertificationIndicator.setVisibility(View.GONE);
                PreferenceUtils.saveBoolean(certificationSpKey, false);
            } else {
                // This first check can only show the dot. The check below decides the final
                // visibility, because a missing flag reads false here but true there.
                if (PreferenceUtils.getBoolean(certificationSpKey, false)) {
                    mUnCertificationIndicator.setVisibility(View.VISIBLE);
                }
                mCertificationInfo.setText(getString(R.string.identify_un_authentication));
                if (PreferenceUtils.getBoolean(certificationSpKey, true)) {
                    mUnCertificationIndicator.setVisibility(View.VISIBLE);
                    PreferenceUtils.saveBoolean(certificationSpKey, true);
                } else {
                    mUnCertificationIndicator.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With a newer version stored, the dot follows "exist_unread_upgrade", which the about row
     * sets to false when tapped. Without one, the dot is hidden and the flag is set back to true,
     * so the next newer version starts as unread. When logged out, the dot is left as it was.
     */
    private void updateUpgradeView() {
        updateView();
        if (!ServiceRegistry.get(AccountService.class).isLogin()) {
            return;
        }
        if (existNewVersion()) {
            boolean haveUnRead = PreferenceUtils.getBoolean("exist_unread_upgrade");
            mNewVersionDot.setVisibility(haveUnRead?View.VISIBLE:View.GONE);
        } else {
            mNewVersionDot.setVisibility(View.GONE);
            PreferenceUtils.putBoolean("exist_unread_upgrade", true);
        }
    }

    /**
     * Shows the certification text and fills it from updateNameAuthInfo when logged in. Otherwise
     * it clears and hides the text and the indicator.
     */
    private void updateView() {
        boolean isLogin = ServiceRegistry.get(AccountService.class).isLogin();
        if (isLogin) {
            mCertificationInfo.setVisibility(View.VISIBLE);
            updateNameAuthInfo();
        } else {
            mUnCertificationIndicator.setVisibility(View.GONE);
            mCertificationInfo.setText("");
            mCertificationInfo.setVisibility(View.GONE);
        }
    }

    public void dismissClearCacheDialog() {
        if (mClearCacheDialog != null && mClearCacheDialog.isShowing()) {
            DialogUtils.dismiss(mClearCacheDialog);
        }
    }

    /**
     * Called by ClearCacheTask on completion or cancellation and by onBackPressed. It does nothing
     * when the dialog was never created or is already hidden.
     */
    public void dismissClearCacheProgressDialog() {
        if (mClearCacheProgressDialog != null && mClearCacheProgressDialog.isShowing()) {
            DialogUtils.dismiss(mClearCacheProgressDialog);
        }
    }

    @Override
    public String getStatisticPageType() {
        return "quanotoSettingsPage";
    }

    /**
     * Writes to the static jumpAttributeMap the opposite of the stored danmaku flag: stored true
     * records "关" (off), stored false records "开" (on). Zone and menu position are added alongside
     * it.
     */
    @Override
    public void menuItemClickDot(int position) {
        super.menuItemClickDot(position);
        boolean isChecked = PreferenceUtils.getBoolean("barrage_switch", SWITCH_BARRAGE);
        if(isChecked) {
            BaseDotBuilder.jumpAttributeMap.put("status", "关");
        } else {
            BaseDotBuilder.jumpAttributeMap.put("status", "开");
        }

        BaseDotBuilder.jumpAttributeMap.put("zone", "导航菜单栏");
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(position));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled. The logout row is shown because a login has just
        // completed. The row that asked for login is then retried, and its own isLogin check
        // decides whether it goes ahead; REQUEST_AUTO_LOGIN falls to default.
        if (Activity.RESULT_OK == resultCode) {
            mTvLogout.setEnabled(ServiceRegistry.get(AccountService.class).isLogin());
            mTvLogout.setVisibility(View.VISIBLE);
            switch (requestCode) {
                case REQUEST_PERSONAL_INFO:
                    startPersonalInfoActivity();
                    break;
                case REQUEST_ADDRESS_MANAGER:
                    startAddressManagerActivity();
                    break;
                case REQUEST_MY_CERTIFICATION:
                    startCertificationActivity();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the logout, clear-cache and progress dialogs if they are showing, before
        // finishing. The net-error dialog is not among them.
        dismissLogoutDialog();
        dismissClearCacheDialog();
        dismissClearCacheProgressDialog();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.push_msg_layout:
                // jumpAttributeMap is a static map on BaseDotBuilder, so these values are put in
                // before the push settings screen is launched.
                BaseDotBuilder.jumpAttributeMap.put("isSystemPush", PushUtils.isNotificationEnabled() ? "1" : "0");
                BaseDotBuilder.jumpAttributeMap.put("Zone", "消息通知设置");
                PushMsgSettingsActivity.launch(this);
                break;
            case R.id.clear_cache_layout:
                clearCache();
                StatisticsTracker.trackEvent("设置页", "清除缓存", null, null);
                break;
            case R.id.barrageview_switch:
                baseDotBuilder.attributeMap.put("actionType", "状态");
                // Flips the stored flag and the icon together and records the new state. For
                // example, stored false becomes true, the icon becomes switch_on and the status
                // becomes "开".
                boolean isChecked = PreferenceUtils.getBoolean("barrage_switch", SWITCH_BARRAGE);
                if(isChecked) {
                    PreferenceUtils.saveBoolean("barrage_switch", false);
                    mIvSwitchBarrage.setImageResource(R.drawable.switch_off);
                    baseDotBuilder.attributeMap.put("status", "关");
                } else {
                    PreferenceUtils.saveBoolean("barrage_switch", true);
                    mIvSwitchBarrage.setImageResource(R.drawable.switch_on);
                    baseDotBuilder.attributeMap.put("status", "开");
                }
                baseDotBuilder.responseDot("Danmaku");
                break;
            case R.id.about_quanoto_layout:
                // Opening the about page marks the upgrade as read. It also sets aboutPageOpened,
                // which onTitleAction requires before it offers the debug input.
                mNewVersionDot.setVisibility(View.GONE);
                PreferenceUtils.putBoolean("exist_unread_upgrade", false);
                startActivity(new Intent(this, AboutQuanotoActivity.class));
                StatisticsTracker.trackEvent("设置页", "关于考拉", null, null);
                DebugPanelConfig.aboutPageOpened = true;
                break;
            case R.id.personal_info:
                startPersonalInfoActivity();
                break;
            case R.id.my_certification_layout:
                startCertificationActivity();
                break;
            case R.id.address_manage_layout:
                startAddressManagerActivity();
                break;
            case R.id.logout:
                showLogoutDialog();
                break;
            case R.id.net_error_report_lyt:
                // The thank-you dialog is shown before the log upload call. The upload uses fixed
                // feedback labels for both title and content.
                showNetErrorDialog();
                Map<String, String> extras = new HashMap<>();
                extras.put("title", "设置-上传网络异常报告-主动上传");
                extras.put("content", "设置-上传网络异常报告-主动上传");
                TLogFileUploader.uploadLogFile(getApplicationContext(), "FEEDBACK", "quanoto_feedback", extras);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanoto_settings);
        initView();
    }

    public void onFail() {
        ToastUtils.show(getApplicationContext(), "注销失败");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the first resume. After any stop, login or upgrade state may have changed on other
        // screens, so the certification and upgrade views are recomputed.
        if (mIsReturn) {
            updateUpgradeView();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mIsReturn = true;
    }

    @Override
    public void onSuccess() {
        // Runs as the account success callback: it hides logout, shows a toast and finishes the
        // screen.
        mTvLogout.setVisibility(View.GONE);
        ToastUtils.show(getApplicationContext(), "注销成功");
        finish();
    }

    @Override
    public void onTitleAction(int id) {
        super.onTitleAction(id);
        switch (id) {
            // 标题栏调试入口
            case 1048576:
                // In debug builds the panel opens directly and the tap is not counted. Otherwise
                // each tap adds one. Once the count reaches DEBUG_PANEL_SHOW_NUM and the about
                // page has been opened, every further tap shows an input dialog, and the panel
                // opens only when the entered text equals the fixed code.
                if(AppConfig.debug){
                    startActivity(new Intent(this, DebugPanelActivity.class));
                    return;
                }
                mDebugCount++;
                if (mDebugCount >= DEBUG_PANEL_SHOW_NUM && DebugPanelConfig.aboutPageOpened) {
                    final EditText debugInput = new EditText(QuanotoSettingsActivity.this);
                    DialogUtils.init();
                    DialogFactory.getInstance().createInputDialog(this, "", "是否开启Debug模式？", debugInput, "关闭", "打开")
                            .setOnConfirmListener(new BaseDialog.ClickCallback() {
                                @Override
                                public void onClick() {
                                    if (debugInput.getText().toString().equals("2016-818")) {
                                        startActivity(new Intent(QuanotoSettingsActivity.this, DebugPanelActivity.class));
                                    }
                                }
                            }).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns early when the activity is not alive. A new confirm dialog replaces the field only
     * when none is showing, so repeated taps while it is open do not stack dialogs.
     */
    public void showClearCacheDialog() {
        if (!activityIsAlive()) {
            return;
        }

        if (mClearCacheDialog == null || !mClearCacheDialog.isShowing()) {
            DialogUtils.init();
            mClearCacheDialog = DialogFactory.getInstance().createConfirmDialog(this, getString(R.string.clear_cache_confirm_msg),
                    getString(R.string.no), getString(R.string.yes)).setOnConfirmListener(new BaseDialog.ClickCallback() {
                @Override
                public void onClick() {
                    // The progress dialog is shown before the task starts, so it is already up
                    // when the task's callbacks dismiss it.
                    showClearCacheProgressDialog();
                    new ClearCacheTask(QuanotoSettingsActivity.this).execute();
                }
            });
            mClearCacheDialog.show();
        }
    }

    /**
     * Static, holding only a weak reference, so a running clear does not keep the activity alive.
     * If the activity is gone before doInBackground runs, nothing is deleted. The cast requires it
     * to be built with a QuanotoSettingsActivity.
     */
    private static final class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        private WeakReference<Activity> activityRef;

        public ClearCacheTask(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            QuanotoSettingsActivity activity = (QuanotoSettingsActivity) activityRef.get();
            if (activity != null) {
                StorageUtils2.clearCache(activity);
                // The path is built from the application cache directory, not the activity's, with
                // image_cache appended as a string.
                FileUtils.deleteRecursively(AppGlobals.application.getCacheDir() + "/image_cache");
            }
            return null;
        }

        /**
         * Both cancellation forms close the progress dialog, and neither shows a toast, so a
         * cancelled clear ends silently.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            QuanotoSettingsActivity activity = (QuanotoSettingsActivity) activityRef.get();
            if (activity != null) {
                activity.dismissClearCacheProgressDialog();
            }
        }

        @Override
        protected void onCancelled(Void obj) {
            super.onCancelled(obj);
            QuanotoSettingsActivity activity = (QuanotoSettingsActivity) activityRef.get();
            if (activity != null) {
                activity.dismissClearCacheProgressDialog();
            }
        }

        @Override
        protected void onPostExecute(Void obj) {
            super.onPostExecute(obj);
            QuanotoSettingsActivity activity = (QuanotoSettingsActivity) activityRef.get();
            if (activity != null) {
                activity.dismissClearCacheProgressDialog();
                ToastUtils.show(activity, R.string.clear_cache_success, Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Shows an indeterminate spinner that the user can cancel. Closing it does not cancel
     * ClearCacheTask, which keeps running.
     */
    public void showClearCacheProgressDialog() {
        if (!activityIsAlive()) {
            return;
        }

        if (mClearCacheProgressDialog == null || !mClearCacheProgressDialog.isShowing()) {
            mClearCacheProgressDialog = new ProgressDialog(this);
            mClearCacheProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mClearCacheProgressDialog.setMessage(getResources().getString(R.string.clear_cache_ing));
            mClearCacheProgressDialog.setIndeterminate(true);
            mClearCacheProgressDialog.setCancelable(true);
            DialogUtils.show(mClearCacheProgressDialog);
        }
    }

    /**
     * Shows a plain message dialog with only the thank-you text, and creates a new one unless the
     * previous one is still showing.
     */
    public void showNetErrorDialog() {
        if (!activityIsAlive()) {
            return;
        }

        if (mNetErrorDialog == null || !mNetErrorDialog.isShowing()) {
            DialogUtils.init();
            mNetErrorDialog = DialogFactory.getInstance().createMessageDialog(this, getString(R.string.thank_you_for_report),
                    null);
            mNetErrorDialog.show();
        }
    }
}
