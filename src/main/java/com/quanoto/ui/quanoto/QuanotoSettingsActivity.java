/*
 * Settings screen with entries for push settings, cache clearing, version check, about and logout,
 * all routed through onClick. Each dialog it opens is kept in a field so that onBackPressed can
 * dismiss them all before leaving. A stored upgrade version above the installed version code means
 * an update exists. Cache clearing runs a confirm dialog, then a spinner, then ClearCacheTask on a
 * background thread. Logout goes through LogoutConfirmListener and reports back through the
 * LogoutCallback methods here.
 */
package com.quanoto.ui.quanoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.CacheDirUtils;
import com.quanoto.common.utils.FileUtils;
import com.quanoto.common.utils.SpUtils;
import app.util.ToastUtils;
import com.quanoto.meta.cart.CartGoodsItem;
import com.quanoto.spring.common.stat.SessionState;
import com.quanoto.spring.service.CartManager;
import com.quanoto.spring.ui.BaseActivity;
import com.quanoto.spring.ui.login.LogoutCallback;
import com.quanoto.spring.ui.login.UserInfoStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 设置界面
 * 包括设置-退出登录、设置-消息推送、设置-清除缓存、设置-新版本检测、设置-关于
 */
public class QuanotoSettingsActivity extends BaseActivity implements View.OnClickListener, LogoutCallback { 

    /**
     * Each dialog field holds only the most recently created dialog of its kind; opening another
     * replaces the reference.
     */
    private AlertDialog logoutDialog;
    private AlertDialog upgradeDialog;
    private AlertDialog noNewVersionDialog;
    
    private AlertDialog clearCacheDialog;
    
    /// 一个没有设置最大进度值的进度框,用于等待数据不肯定的加载过程
    private ProgressDialog clearCacheProgress; 
    
    private ImageView newVersionDot;
    /// 有两种状态：1.您已经是最新版本了，2.有新版本可以升级
    private TextView newVersionLabel;
    
    /**
     * Enabled and visible only if the user was logged in when the screen was created;
     * onLogoutSuccess hides it.
     */
    private TextView logoutButton;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quanoto_settings);
        
        initViews();
    }
    
    private void initViews() {
        RelativeLayout pushMsgLayout = (RelativeLayout)findViewById(R.id.push_msg_layout);
        RelativeLayout clearCacheLayout = (RelativeLayout)findViewById(R.id.clear_cache_layout);
        RelativeLayout checkNewVersionLayout = (RelativeLayout)findViewById(R.id.check_new_version_layout);
        RelativeLayout aboutQuanotoLayout = (RelativeLayout)findViewById(R.id.about_quanoto_layout);
        
        newVersionDot = (ImageView)findViewById(R.id.new_version_dot);
        newVersionLabel = (TextView)findViewById(R.id.new_version_label);
        logoutButton = (TextView)findViewById(R.id.logout);
        
        ((FrameLayout)findViewById(R.id.left_layout)).setOnClickListener(this);
        
        findViewById(R.id.right_layout).setVisibility(View.GONE); // 隐藏右侧按钮
        
        ((TextView)findViewById(R.id.middle_title)).setText(R.string.quanoto_settings_title);
        
        // 如果未登录的话，退出按钮不可用
        logoutButton.setEnabled(UserInfoStore.isLoggedIn(this));
        
        pushMsgLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        checkNewVersionLayout.setOnClickListener(this);
        aboutQuanotoLayout.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        
        // 如果未登录的话，不显示退出按钮
        logoutButton.setVisibility(UserInfoStore.isLoggedIn(this) ? View.VISIBLE : View.GONE);
        
        // Must come after the views are looked up, because it writes to newVersionLabel and
        // newVersionDot.
        updateVersionLabel();
    }
    
    private boolean hasNewVersion() {
        int versionCode = AppInfo.getVersionCode(this);
        // A missing key reads as 0, so with no stored upgrade record no positive installed code
        // counts as outdated. Example: installed 12 and stored 13 give true; stored 12 gives
        // false.
        int upgradeVersion = SpUtils.getInt(this, "upgrade_new_version", 0);
        return upgradeVersion > versionCode;
    }
    
    /**
     * 判断当前版本是否处于强制更新状态：
     * 强制更新标识为真，且当前版本号不大于记录的旧版本号
     */
    final boolean isForceUpgrade() {
        // Example: force flag true, stored old version 20 and installed 20 give true. Installed 21
        // gives false, as does a false flag whatever the versions.
        boolean forceUpgrade = SpUtils.getBoolean(this, "upgrade_force", false);
        if(forceUpgrade) {
            int oldVersion = SpUtils.getInt(this, "upgrade_old_version", 0);
            int currentVersion = AppInfo.getVersionCode();
            if(currentVersion <= oldVersion) {
                return true;
            }
        }
        
        return false;
    }
    
    private void updateVersionLabel() {
        if(hasNewVersion()) {
            int strId = R.color.title_background;
            newVersionLabel.setTextColor(getResources().getColor(strId));
            newVersionLabel.setText(R.string.exist_new_version);
            
            // 判断是否存在未读取的新版本信息
            boolean unRead = SpUtils.getBoolean(this, "exist_unread_upgrade", false);
            // The dot appears only when a newer version exists and the unread flag is set; the
            // version-check tap clears that flag.
            newVersionDot.setVisibility(unRead ? View.VISIBLE : View.GONE);
        } else {
            int strId = R.color.text_color_gray;
            newVersionLabel.setTextColor(getResources().getColor(strId));
            newVersionLabel.setText(R.string.has_been_newest_version);
            
            // 没有新版本的情况下，永远都不显示未读标签
            newVersionDot.setVisibility(View.GONE);
        }
    }
    
    private void showLogoutDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.logout_confirm_msg);
        // Confirming clears the stored user and starts logout, which reports to onLogoutSuccess or
        // onLogoutFailure on this activity.
        builder.setPositiveButton(R.string.yes, new LogoutConfirmListener(this));
        builder.setNegativeButton(R.string.no, new LogoutCancelListener(this));
        
        logoutDialog = builder.create();
        logoutDialog.show();
    }
    
    /**
     * 弹出升级的确认对话框
     */
    private void showUpgradeDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.upgrade_confirm_msg);
        // Yes starts DownloadService. No closes the dialog and also finishes this screen when a
        // forced upgrade is pending.
        builder.setPositiveButton(R.string.yes, new StartDownloadListener(this));
        builder.setNegativeButton(R.string.no, new ExitAfterUpgradeListener(this));
        
        upgradeDialog = builder.create();
        upgradeDialog.show();
    }
    
    /**
     * 针对没有新版本的情况弹出Dialog
     */
    private void showNoNewVersionDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.no_new_version_msg);
        builder.setPositiveButton(android.R.string.ok, new NoOpClickListener(this));
        
        noNewVersionDialog = builder.create();
        noNewVersionDialog.show();
    }
    
    /**
     * The null and showing checks let onBackPressed call this whether or not the dialog was ever
     * created or is still open.
     */
    private void dismissLogoutDialog() {
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
    }
    
    private void dismissUpgradeDialog() {
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
    }
    
    private void dismissNoNewVersionDialog() {
        if (noNewVersionDialog != null && noNewVersionDialog.isShowing()) {
            noNewVersionDialog.dismiss();
        }
    }
    
    private void onClearCacheClicked() {
        showClearCacheDialog();
    }
    
    /**
     * This is the LogoutCallback success hook reached after the logout started in
     * LogoutConfirmListener. It clears the local cart state and closes the screen.
     */
    @Override
    public void onLogoutSuccess() { // 登出成功后的调用
        logoutButton.setVisibility(View.GONE);
        // Both the in-memory cart list and the stored amount are reset before the screen closes.
        CartManager.setCartGoods(new ArrayList<CartGoodsItem>());
        CartManager.saveCartAmount(0);
        ToastUtils.showToastOnUiThread(getApplicationContext(), "注销成功");
        finish();
    }

    @Override
    public void onLogoutFailure() { // 登出失败
        // On failure the screen stays open and the logout button keeps its current state.
        ToastUtils.showToastOnUiThread(getApplicationContext(), "注销失败");
    }
    
    public void showClearCacheDialog() {
        // Skips a closing activity, and the showing check stops a repeated tap from stacking a
        // second confirmation dialog.
        if(!QuanotoSettingsActivity.this.isFinishing() && 
                (clearCacheDialog == null || !clearCacheDialog.isShowing())) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.clear_cache_confirm_msg);
            builder.setPositiveButton(R.string.yes, new ClearCacheConfirmListener(this));
            builder.setNegativeButton(R.string.no, new ClearCacheCancelListener(this));
            
            clearCacheDialog = builder.create();
            clearCacheDialog.show();
        }
    }
    
    public void showClearCacheProgress() {
        if (!QuanotoSettingsActivity.this.isFinishing() && 
                (clearCacheProgress == null || !clearCacheProgress.isShowing())) {
            // The spinner is cancelable, so back can dismiss it, but nothing here cancels
            // ClearCacheTask, which keeps running.
            clearCacheProgress = new ProgressDialog(this);
            clearCacheProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            clearCacheProgress.setMessage(getResources().getString(R.string.clear_cache_ing));
            clearCacheProgress.setIndeterminate(true);
            clearCacheProgress.setCancelable(true);
            clearCacheProgress.show();
        }
    }
    
    public void dismissClearCacheDialog() {
        if (clearCacheDialog != null && clearCacheDialog.isShowing()) {
            clearCacheDialog.dismiss();
        }
    }
    
    public void dismissClearCacheProgress() {
        if(clearCacheProgress != null && clearCacheProgress.isShowing()) {
            clearCacheProgress.dismiss();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Every tracked dialog and the spinner are closed before super finishes the activity, so
        // none stays attached to a finished window.
        dismissLogoutDialog();
        dismissUpgradeDialog();
        dismissNoNewVersionDialog();
        dismissClearCacheDialog();
        dismissClearCacheProgress();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.push_msg_layout:
            startActivity(new Intent(this, PushMsgSettingsActivity.class));
            SessionState.trackEventWithParams("设置页", "消息推送设置", null, null);
            break;
        case R.id.clear_cache_layout:
            onClearCacheClicked();
            SessionState.trackEventWithParams("设置页", "清除缓存", null, null);
            break;
        case R.id.check_new_version_layout:
            SessionState.trackEventWithParams("设置页", "新版本检测", null, null);
            // Opening the check marks the upgrade as read before branching, so the dot stays
            // hidden on later visits as well.
            SpUtils.setBoolean(this, "exist_unread_upgrade", false);
            if(hasNewVersion()) {
                /// 用户点击之后，隐藏新版本升级的提示圆点
                newVersionDot.setVisibility(View.GONE);
                showUpgradeDialog();
            } else {
                showNoNewVersionDialog();
            }
            break;
        case R.id.about_quanoto_layout:
            startActivity(new Intent(this, AboutQuanotoActivity.class));
            SessionState.trackEventWithParams("设置页", "关于Mallapp", null, null);
            break;
        case R.id.logout:
            showLogoutDialog();
            break;
        case R.id.left_layout:
            finish();
            break;
        default:
            break;
        }
    }
    

    // 清除缓存的操作，一般会花费比较大的时间，所以需要放到后台线程去执行
    static class ClearCacheTask extends AsyncTask<Void, Void, Void> {
        /**
         * A weak reference keeps the task from holding a closed activity. Each callback re-reads
         * it and skips its work when the activity has been collected.
         */
        private WeakReference<Activity> activityRef;
        
        public ClearCacheTask(Activity activity) {
            this.activityRef = new WeakReference<Activity>(activity);
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        
        @Override
        protected Void doInBackground(Void... params) {
            // The caller must pass a QuanotoSettingsActivity; any other Activity makes this cast
            // throw.
            QuanotoSettingsActivity context = (QuanotoSettingsActivity)activityRef.get();
            if (context != null) {
                // Order of clearing: app cache directories, then the image loader's disk and
                // memory caches, then the image cache folder on storage.
                CacheDirUtils.clearCache(context);
                 
                // clear image loader caches
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();
                
                // delete the image cache directory
                FileUtils.deleteRecursively("/examplecorp/mallapp/imagecache");
                FileUtils.deleteRecursively("/examplecorp/mallapp/imagecache");
            }
            return null;
        }
        
        @Override
        protected void onCancelled() {
            super.onCancelled();
            QuanotoSettingsActivity context = (QuanotoSettingsActivity)activityRef.get();
            if (context != null) {
            	context.dismissClearCacheProgress();
            }
        }
        
        @Override
        protected void onPostExecute(Void x) {
        	// Runs on the main thread only when the task finished without being cancelled, and
        	// delegates to onClearSucceeded.
        	onClearSucceeded(x);
        }
        
        @Override
        protected void onCancelled(Void x) {
        	onClearCancelled(x);
        }
        
        /**
         * Dismisses the spinner and shows a success toast, unless the activity is already gone.
         */
        protected void onClearSucceeded(Void x) {
            super.onPostExecute(x);
            QuanotoSettingsActivity context = (QuanotoSettingsActivity)activityRef.get();
            if (context != null) {
            	context.dismissClearCacheProgress();
                Toast.makeText(context, R.string.clear_cache_success, Toast.LENGTH_SHORT).show();
            }
        }
        
        protected void onClearCancelled(Void x) {
            super.onCancelled(x);
            QuanotoSettingsActivity context = (QuanotoSettingsActivity)activityRef.get();
            if (context != null) {
            	context.dismissClearCacheProgress();
            }
        }
    }
    
    

}
