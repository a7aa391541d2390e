/*
 * Downloads and installs an app update package as a started service, with all the work begun in
 * onCreate. It picks a storage path (external storage when mounted, otherwise the app's files
 * directory) and installs at once if a complete package of the expected version is already there.
 * Otherwise it checks free space and connectivity, then starts a PackageDownloadThread with the
 * URL and size read through SpUtils. That thread reports through a DownloadHandler, which calls
 * installApk or stops the service. installApk compares the package name and signatures with the
 * installed app before it opens the system installer.
 */
package com.quanoto.download;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.StatFs;
import android.widget.Toast;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.common.utils.DeviceInfo;
import com.quanoto.common.utils.FileUtils;
import com.quanoto.common.utils.NetworkUtils;
import com.quanoto.common.utils.SpUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class DownloadFileService extends Service {


	/**
	 * The handler is created while the service is constructed, so it binds to the main thread's
	 * looper, and the download results run installApk and stopSelf on that thread.
	 */
	private Handler handler = new DownloadHandler(this);

	private boolean externalStorageMounted;
	private String apkPath;

	private long newPackageSize;

	@Override
	public IBinder onBind(Intent i) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		externalStorageMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		String appluSabukSubPath;
		if (externalStorageMounted) {
			appluSabukSubPath = Environment.getExternalStorageDirectory().getPath();
			apkPath = appluSabukSubPath + "/netease/quanoto/download/quanoto.apk";
		} else {
			appluSabukSubPath = this.getFilesDir().getPath();
			apkPath = appluSabukSubPath + "/quanoto.apk";
		}

		// isDownloadComplete also loads newPackageSize, which hasEnoughSpace compares against, so
		// it has to run first.
		if (isDownloadComplete()) {
			//安装
			installApk();
		} else {
			//如果有sdcard，并且存储空间不够，apkPath又指向了sdcard，必须把apkPath指向手机存储
			if (externalStorageMounted && !hasEnoughSpace(appluSabukSubPath)) {
				appluSabukSubPath = this.getFilesDir().getPath();
				apkPath = appluSabukSubPath + "/quanoto.apk";
				if (!hasEnoughSpace(appluSabukSubPath)) {
					ToastUtils.showToastWithDuration(HTApplication
									.getInstance().getApplicationContext(),
							R.string.sd_card_not_enough_space,
							Toast.LENGTH_SHORT);
					stopSelf();
					return;
				}
			}
			if (NetworkUtils.isNetworkConnected(HTApplication.getInstance().getApplicationContext())) {
				// A missing size reads as 0, and PackageDownloadThread then fails at once because
				// it rejects sizes of zero or less.
				int packageSize = SpUtils.getInt(DownloadFileService.this, "new_package_size", 0);
				String upgradeUrl = SpUtils.getString(DownloadFileService.this,
						"upgrade_apk_url", "");
				new PackageDownloadThread(handler, upgradeUrl, apkPath, packageSize).start();
			} else {
				ToastUtils.showToastWithDuration(HTApplication
								.getInstance().getApplicationContext(),
						R.string.net_disconnected_retry_later,
						Toast.LENGTH_SHORT);
				stopSelf();
			}

		}

	}

	/**
	 * onCreate runs once per service instance, so a repeated start during a download reaches only
	 * this method and starts nothing new.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 检测是否存在apk文件，与是否完全下载
	 */
	private boolean isDownloadComplete() {
		// Complete means the file exists, its length equals the stored size exactly, and the
		// versions match. For example, 1,048,576 bytes on disk against a stored 1,048,576 passes,
		// and any partial file fails.
		int upgradeNewVersion = SpUtils.getInt(this.getApplicationContext(),
				"upgrade_new_version", 0);
		int downLoadedVersion = SpUtils.getInt(this.getApplicationContext(),
				"down_loaded_version", 0);
		//apk大小
		newPackageSize = SpUtils.getInt(this.getApplicationContext(),
				"new_package_size", 0);
		boolean isDownLoadOK = FileUtils.isExistingFile(apkPath) && new File(apkPath).length()
			== Long.valueOf(newPackageSize);
		return isDownLoadOK && upgradeNewVersion == downLoadedVersion;
	}


	/**
	 * Every path ends in stopSelf. The installer starts as a new task because a service has no
	 * activity task of its own.
	 */
	final void installApk() {
		if (StringUtils.isBlank(apkPath)) {
			//文件不存在
			Toast.makeText(this,
					R.string.no_new_package_in_sd_card_install_cancel,
					Toast.LENGTH_LONG).show();
			stopSelf();
			return;
		} else {
			File file = new File(apkPath);
			if (!file.exists()) {
				//文件不存在
				Toast.makeText(this,
						R.string.no_new_package_in_sd_card_install_cancel,
						Toast.LENGTH_LONG).show();
				stopSelf();
				return;
			} else if (!isSignedLikeThisApp(apkPath)) {
				// Deleting a package that fails the check means the next start does not find it
				// again and downloads afresh.
				file.delete();
				Toast.makeText(this,
						R.string.no_new_package_in_sd_card_install_cancel,
						Toast.LENGTH_LONG).show();
				stopSelf();
				return;
			} else {
				//修改apk文件权限，使安装程序可以读取
				if (!externalStorageMounted) {
					// Mode 604 means owner read and write, no group access, and read for others.
					makeApkReadable(apkPath);
				}
			}
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(apkPath)),
				"application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		stopSelf();
	}

	/**
	 * Returns true only when the archive parses, has at least one signature and this app's package
	 * name, and its signature array equals the installed app's element by element. Any exception
	 * yields false.
	 */
	private boolean isSignedLikeThisApp(String path) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0
					|| installed.signatures == null) {
				return false;
			}
			return getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * 判断当前的手机等存储设备，是否有足够的空间用于存储要下载的apk。
	 */
	@SuppressWarnings("deprecation")
	private boolean hasEnoughSpace(String path) {
		boolean success = true;
		try {
			File file = new File(path);
			StatFs stat = new StatFs(file.getPath());
			// 剩余的Block数量
			long availableBlocks = 0L;
			//一个block的大小
			long blockSize = 0L;
			// In the older branch, 4096-byte blocks times 1000 free blocks gives 4,096,000 bytes,
			// which is too little for a 5,000,000-byte package. Any exception also counts as too
			// little space.
			if (DeviceInfo.getSdkVersion() > 17) {
				// API 18，adds getAvailableBytes()
				success = stat.getAvailableBytes() > newPackageSize;
			} else {
				//blockSize的值
				blockSize = Long.valueOf(stat.getBlockSize());
				//磁盘可用空间
				availableBlocks = stat.getAvailableBlocks();
				success = blockSize * availableBlocks > newPackageSize;
			}
		} catch (Exception e) {
			success = false;
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * 改变下载好的文件的权限（chmod 604）。
	 */
	private void makeApkReadable(String filePath) {
		if (StringUtils.isBlank(filePath)) {
			return;
		}
		String[] commandArgs = {"chmod", "604", filePath};
		try {
			ProcessBuilder builder = new ProcessBuilder(commandArgs);
			builder.directory(new File("/"));
			builder.redirectErrorStream(true);
			Process process = builder.start();
			try {
				// Waiting means the permission change has finished before installApk builds the
				// install intent. On interruption the interrupt flag is restored, and the process
				// is destroyed either way.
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
