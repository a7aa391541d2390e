/*
 * Downloads an update APK into the app directory and hands it to the system package installer,
 * doing all its work from onCreate. It reads the expected size and download URL from preferences
 * under the same key strings Upgrade saves them with. If a file of exactly that size for the
 * current version is already on disk, it installs it at once. Otherwise it checks storage, URL and
 * network, then starts ApkDownloader, whose listener drives the progress notification and calls
 * startInstall on success. startInstall records the installed version under down_loaded_version,
 * which checkExist compares on later runs, and each terminal branch ends with stopSelf.
 */
package com.quanoto.modules.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.DeviceInfo;
import com.quanoto.base.util.LogUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.common.utils.FileUtils;
import com.quanoto.modules.net.ApkDownloader;
import com.quanoto.notification.NotificationHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.StorageUtils2;
import fileutil.FileUriUtils;
import task.TaskExecutor;

import java.io.File;
import java.io.IOException;

public class ApkDownloadService extends Service {

    private static final String TAG = "ApkDownloadService";
    private static final String UPGRADE_PATH = "upgrade";
    // 升级包名字
    private static final String UPGRADE_NAME = "quanoto.apk";

    // 安装包大小
    private long mSize;

    private String mPath;

    static {
        ReportUtil.addClassCallTime(1242378912);
    }

    /**
     * Only the started form of this service is supported; any attempt to bind throws, so callers
     * must use startService.
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        UpdateChecker.onServiceStart();

        getApplicationContext();
        // A missing key yields the default 0, which the check below treats as an error, so the
        // service stops before touching the file system or network.
        mSize = PreferenceUtils.loadInt("new_package_size", 0);

        if (mSize <= 0) {
            UpdateChecker.log("apk文件大小小于0");
            LogUtils.e(TAG, "apk file size error : 0");
            stopSelf();
        } else {

            // mPath must be set here, before checkExist and startInstall, because both read it
            // rather than taking the path as an argument.
            mPath = getUpgradeFile();

            // Reusing a complete file skips storage, URL and network checks entirely, so an
            // already downloaded package installs even while offline.
            if (checkExist()) {
                UpdateChecker.log("apk文件已经下载过");
                // exist
                startInstall();
                stopSelf();
                return;
            }

            // Checked before any bytes are written, so a download that cannot fit is refused up
            // front instead of failing partway.
            if (mSize > DeviceInfo.getAvailableStorage()) {
                UpdateChecker.log("存储空间不足，导致无法下载");
                HTApplication.getInstance().getApplicationContext();
                ToastUtils.showToast(HTApplication.getInstance().getApplicationContext(), R.string.acc, Toast.LENGTH_SHORT);
                stopSelf();
                return;
            }

            // The empty default means an absent key and a stored empty string are both caught by
            // the isEmpty check and end the service.
            String mApkUrl = PreferenceUtils.loadString("upgrade_apk_url", "");
            if (TextUtils.isEmpty(mApkUrl)) {
                UpdateChecker.log("下载链接为空，无法下载");
                HTApplication.getInstance().getApplicationContext();
                ToastUtils.showToast(HTApplication.getInstance().getApplicationContext(), R.string.acd, Toast.LENGTH_SHORT);
                stopSelf();
                return;
            }

            if (!NetworkUtils.isNetworkAvailable()) {
                UpdateChecker.log("网络连接异常，取消下载");
                HTApplication.getInstance().getApplicationContext();
                ToastUtils.showToast(HTApplication.getInstance().getApplicationContext(), R.string.a2l, Toast.LENGTH_SHORT);
                stopSelf();
                return;
            }

            UpdateChecker.log("开始下载安装包，下载链接 = " + mApkUrl);
            ApkDownloader apkDownloader = new ApkDownloader(mApkUrl, UPGRADE_PATH, UPGRADE_NAME, mSize);
            apkDownloader.prepare();
            apkDownloader.setListener(new ApkDownloader.DownloadListener2() {
                @Override
                public void onDownloadSuccess(String url, String savePath) {
                    UpdateChecker.log("安装包下载成功");
                    // 取消update的通知栏
                    final NotificationHelper notifyManager = NotificationHelper.getInstance(ApkDownloadService.this);
                    LogUtils.i("CancelUpdateNotify!");
                    // The notification is cancelled through TaskExecutor rather than directly
                    // inside this callback.
                    TaskExecutor.getInstance().submit(new Runnable() {
                        @Override
                        public void run() {
                            notifyManager.cancelUpdateNotification();
                        }
                    });
                    ToastUtils.showText(ApkDownloadService.this.getString(R.string.ace));
                    startInstall();
                }

                @Override
                public void onProgress(long currentCount, long totalCount) {
                    // The multiplication happens in long before the cast, so large byte counts do
                    // not overflow; for example 512000 of 2048000 bytes gives 51200000 / 2048000 =
                    // 25.
                    final int progress = (int) (currentCount * 100 / totalCount);
                    LogUtils.d(TAG, "---------> download apk file ----> progress = " + progress);
                    // Clamped so the notification never receives a value above 100, even if
                    // currentCount exceeds totalCount.
                    NotificationHelper.getInstance(ApkDownloadService.this).updateProgress(progress >= 100 ? 100 : progress);
                }

                @Override
                public void onDownloadFailed(String url, int errorCode, String errorMsg) {
                    UpdateChecker.log("安装包下载失败");
                    // There is no retry; the failure is reported and the service stops, so a new
                    // attempt needs a fresh start of the service.
                    UpdateChecker.onUpgradeFail();
                    ToastUtils.showText(ApkDownloadService.this.getString(R.string.ps));
                    stopSelf();
                }
            });
            apkDownloader.start();
            // Shows the notification at 0 immediately, before the first onProgress call arrives.
            NotificationHelper.getInstance(ApkDownloadService.this).updateProgress(0);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 开始安装apk文件
     */
    private void startInstall() {
        // Both guards stop the service, so a bad path never reaches the installer intent.
        if (StringUtils.isBlank(mPath)) {
            UpdateChecker.log("下载完成，下载保存路径异常");
            ToastUtils.showToast(HTApplication.getInstance().getApplicationContext(), R.string.a4j, Toast.LENGTH_LONG);
            stopSelf();
            return;
        }
        File file = new File(mPath);

        if (!file.exists()) {
            UpdateChecker.log("下载完成，在SD卡中找不到安装包");
            ToastUtils.showToast(HTApplication.getInstance().getApplicationContext(), R.string.a4j, Toast.LENGTH_LONG);
            stopSelf();
            return;
        }

        // 设置下载成功的版本号
        getApplicationContext();
        int version = PreferenceUtils.loadInt("upgrade_new_version", 0);
        getApplicationContext();
        // Stored before the installer is launched, so on the next run checkExist finds the
        // versions equal even if the user cancels installation.
        PreferenceUtils.storeInt("down_loaded_version", version);

        // 判断系统版本，旧版本需要手动授予文件访问权限
        if (!DeviceInfo.isHighSystemVersion()) {
            chmod(mPath);
        }

        LogUtils.d(TAG, "---------> apk file path = " + file.getAbsolutePath());

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the activity is started from a Service context, which has no activity
            // task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (DeviceInfo.getSdkInt() >= 24) {
                uri = FileUriUtils.getFileUri(this, file);
                LogUtils.d(TAG, "-------------> contentUri = " + uri.toString());
                FileUriUtils.addReadWriteFlags(intent);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                uri = Uri.fromFile(file);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
            startActivity(intent);
            UpdateChecker.onInstallStart();
        } catch (Exception e) {
            UpdateChecker.log("下载完成，安装过程中失败");
            UpdateChecker.onUpgradeFail();
            ToastUtils.showToast(HTApplication.getInstance().getApplicationContext(), R.string.xn, Toast.LENGTH_SHORT);
            e.printStackTrace();
        }
        // 安装或者失败，一定会走到这里，所以主动停止service
        stopSelf();
    }

    /**
     * 检测安装包是否已经下载完毕
     *
     * @return true 已下载完毕，false 尚未下载完毕
     */
    private boolean checkExist() {
        getApplicationContext();
        int version = PreferenceUtils.loadInt("upgrade_new_version", 0);
        getApplicationContext();
        int downloadedVer = PreferenceUtils.loadInt("down_loaded_version", 0);
        // 路径下空间存在，且大小一致，才表示已经存在
        boolean size = false;
        // The size must match exactly, so a partial file fails; for example a 10485760 byte file
        // matches only when mSize is also 10485760.
        if (FileUtils.isExistingFile(mPath)) {
            File file = new File(mPath);
            size = file.length() == mSize;
        }
        // 如果下载的版本正好是当前最新版本，则说明是已经下载过
        boolean version1 = version == downloadedVer;
        return size && version1;
    }

    /**
     * 修改文件的访问权限
     */
    private void chmod(String path) {
        if (!StringUtils.isBlank(path)) {
            // Octal 604 gives the owner read and write, the group nothing and others read, so
            // another process such as the installer can open the file.
            String[] commands = {"chmod", "604", path};
            try {
                ProcessBuilder builder = new ProcessBuilder(commands);
                builder.directory(new File("/"));
                builder.redirectErrorStream(true);
                Process process = builder.start();
                try {
                    process.waitFor();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so code further up the thread can still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                } finally {
                    // Runs whether waitFor completes or is interrupted, so the child process is
                    // always released.
                    process.destroy();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取apk文件的保存路径
     * 保存在cacheFile+UPGRADE_PATH+UPGRADE_NAME
     *
     * @return apk文件的保存路径
     */
    private String getUpgradeFile() {
        File file = StorageUtils2.getAppDir();
        // Yields <appDir>/upgrade/quanoto.apk, built from the same UPGRADE_PATH and UPGRADE_NAME
        // passed to ApkDownloader.
        return file.getAbsolutePath() + File.separator + UPGRADE_PATH + File.separator + UPGRADE_NAME;
    }
}
