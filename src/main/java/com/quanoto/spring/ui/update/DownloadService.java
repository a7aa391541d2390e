/*
 * Gets the app's update package onto storage and hands it to the system installer. onCreate picks
 * external storage or the private files dir. It reuses an existing file only when its length
 * equals the saved package size and the downloaded version matches the newly detected one.
 * Otherwise it starts ApkDownloadThread with the handler, falling back to the files dir when
 * external space is short. The handler maps message codes 0, 1 and 2 to a toast followed by
 * stopSelf or installApk. installApk checks the file's package name and signatures against this
 * app, records the version, makes a private copy readable and launches the install view intent.
 */
package com.quanoto.spring.ui.update;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.framework.util.DiskCacheUtils;
import com.quanoto.common.utils.NetworkUtils;
import app.util.PreferenceUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

public class DownloadService extends Service {
    /**
     * what 1 toasts that the file is saved and installs it. Codes 0 and 2 toast the
     * network-disconnected or download-failed string and stop the service. Other codes are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ToastUtils.showToast(DownloadService.this.getString(R.string.sd_card_save_ok_start_install));
                    DownloadService.this.installApk();
                    break;
                case 0:
                    ToastUtils.showToast(DownloadService.this.getString(R.string.net_disconnected_retry_later));
                    DownloadService.this.stopSelf();
                    break;
                case 2:
                    ToastUtils.showToast(DownloadService.this.getString(R.string.download_fail_retry_later));
                    DownloadService.this.stopSelf();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Target file path, chosen in onCreate and moved to the files dir when external space is
     * short.
     */
    private String apkPath;
    /**
     * Expected package size from the new_package_size preference, compared in bytes against file
     * length and free space; 0 when unset.
     */
    private long apkSize;
    /**
     * Whether the file lives on external storage. It is cleared on fallback to the files dir,
     * which makes installApk widen the file's permissions.
     */
    private boolean sdCardMounted;

    /**
     * Free space must be strictly greater than apkSize. Above API 17 available bytes are read
     * directly; older levels multiply block size by free blocks. For example, 4096 * 1000 =
     * 4,096,000 bytes fails for a 4,096,000-byte package. Any exception counts as not enough.
     */
    private boolean hasEnoughSpace(String path) {
        boolean enough = true;
        try {
            StatFs statFs = new StatFs(new File(path).getPath());
            if (Build.VERSION.SDK_INT > 17) {
                if (statFs.getAvailableBytes() <= this.apkSize) {
                    enough = false;
                }
            } else if (((long) statFs.getBlockSize()) * Long.valueOf((long) statFs.getAvailableBlocks()).longValue() <= this.apkSize) {
                enough = false;
            }
            return enough;
        } catch (Exception e) {
            enough = false;
            e.printStackTrace();
            return enough;
        }
    }

    /**
     * Accepts the archive only if it parses, carries signatures, declares this app's package name
     * and has exactly the same signature set as the installed app. Sets ignore order and
     * duplicates. Any exception returns false.
     */
    private boolean isSignedAsThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo self = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (self == null || self.signatures == null || self.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(self.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A missing path or file stops the service with a toast; a package failing the signature check
     * is deleted first.
     */
    private void installApk() {
        if (StringUtils.isEmpty(this.apkPath)) {
            Toast.makeText(this, R.string.no_new_package_in_sd_card_install_cancel, Toast.LENGTH_LONG).show();
            stopSelf();
            return;
        }
        File file = new File(this.apkPath);
        if (!file.exists()) {
            Toast.makeText(this, R.string.no_new_package_in_sd_card_install_cancel, Toast.LENGTH_LONG).show();
            stopSelf();
            return;
        }
        if (!isSignedAsThisApp(file)) {
            file.delete();
            Toast.makeText(this, R.string.install_failure, Toast.LENGTH_SHORT).show();
            stopSelf();
            return;
        }
        // Recording the version before launch lets the next onCreate reuse this file instead of
        // downloading again.
        PreferenceUtils.saveInt("down_loaded_version", PreferenceUtils.getInt("upgrade_new_version", 0));//当前新检测到的版本
        // A copy in the private files dir must be world-readable for the installer, which runs in
        // another process. Mode 604 gives owner read/write and others read.
        if (!this.sdCardMounted) {
            String path = this.apkPath;
            if (!StringUtils.isEmpty(path)) {
                try {
                    ProcessBuilder processBuilder = new ProcessBuilder(new String[]{"chmod", "604", path});
                    processBuilder.directory(new File("/"));
                    processBuilder.redirectErrorStream(true);
                    Process process = processBuilder.start();
                    try {
                        process.waitFor();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    } finally {
                        process.destroy();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Opens the file with the package-archive MIME type. If no activity handles it, a
            // toast reports failure and the service still stops.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(268435456);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.install_failure, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        // Starts true and is cleared when the file is absent or its length differs from apkSize.
        boolean readyToInstall = true;
        super.onCreate();
        // Compares with the literal "mounted", the value of Environment.MEDIA_MOUNTED.
        this.sdCardMounted = Environment.getExternalStorageState().equals("mounted");
        this.apkSize = PreferenceUtils.getInt("new_package_size", 0);
        String dirPath;
        if (this.sdCardMounted) {
            dirPath = Environment.getExternalStorageDirectory().getPath();
            this.apkPath = dirPath + "/example/shop/download/shop.apk";
        } else {
            dirPath = getFilesDir().getPath();
            this.apkPath = dirPath + "/shop.apk";
        }
        if (DiskCacheUtils.exists(this.apkPath)) {
            // For example, an existing 5,000,000-byte file against a saved size of 5,200,000
            // counts as incomplete and is downloaded again.
            if (new File(this.apkPath).length() != Long.valueOf(this.apkSize).longValue()) {
                readyToInstall = false;
            }
        } else {
            readyToInstall = false;
        }
        // A download is needed when the file is not ready or the detected version differs from the
        // one installApk last recorded; otherwise the file is installed straight away.
        if (!readyToInstall || PreferenceUtils.getInt("upgrade_new_version", 0) != PreferenceUtils.getInt("down_loaded_version", 0)) {
            // Only the external path is checked here. On shortage the target moves to the files
            // dir, which must also have room or the service stops.
            if (this.sdCardMounted && !hasEnoughSpace(dirPath)) {
                String filesPath = getFilesDir().getPath();
                this.apkPath = filesPath + "/shop.apk";
                this.sdCardMounted = false;
                if (!hasEnoughSpace(filesPath)) {
                    ToastUtils.showToast(HTApplication.getInstance().getApplicationContext(), R.string.sd_card_not_enough_space, 0);
                    stopSelf();
                    return;
                }
            }
            if (NetworkUtils.isNetworkAvailable()) {
                // A zero or negative size stops the service instead of downloading. The thread
                // receives the handler, the upgrade_apk_url preference, the target path and the
                // size.
                if (this.apkSize > 0) {
                    new ApkDownloadThread(this.handler, PreferenceUtils.getString("upgrade_apk_url", ""), this.apkPath, this.apkSize).start();
                    return;
                }
                Log.e("DownloadFileservice", "apk file size error : 0");
                stopSelf();
                return;
            }
            // With no network, the service toasts and stops without downloading.
            ToastUtils.showToast(HTApplication.getInstance().getApplicationContext(), R.string.net_disconnected_retry_later, 0);
            stopSelf();
        } else {
            installApk();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }
}
