/*
 * Saves a video from a URL into the camera folder of shared storage, after checking the network
 * and asking for write permission. downloadVideo does those checks and hands off to saveVideo.
 * saveVideo picks the target path, then either reports an existing copy or opens a
 * DownloadProgressDialog that fetches the file.
 */
package app.feed;

import android.content.Context;
import android.os.Environment;

import com.quanoto.modules.seeding.videodetail.DownloadProgressDialog;

import app.hash.Md5Utils;
import app.util.NetworkUtils2;
import app.util.PermissionUtils;
import app.util.StringHelper;
import app.util.ToastUtils;
import fileutil.FileUtils2;
import permission.PermissionManager;

import java.io.File;

public class VideoSaver {

    public static void saveVideo(Context activity, String url, DownloadProgressDialog.DownloadSuccessListener successListener) {
        String EXTERNAL_STORAGE_STATE_MOUNTED = "mounted";
        String dirPath = null;
        // Naming the file by the URL's MD5 maps the same URL to the same file, which is how an
        // earlier download is detected.
        String fileName = Md5Utils.md5String(url) + ".mp4";
        String storageState = Environment.getExternalStorageState();
        if (EXTERNAL_STORAGE_STATE_MOUNTED.equals(storageState)) {
            dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .getAbsolutePath() + File.separator + "Camera";
        }
        // When storage is not mounted, dirPath stays null and the call ends without any message.
        if (!StringHelper.isEmptyChars(fileName) && !StringHelper.isEmptyChars(dirPath)) {
            boolean isExist = FileUtils2.fileExists(dirPath + File.separator + fileName);
            if (isExist) {
                ToastUtils.showTextToast("已保存至相册");
            } else {
                DownloadProgressDialog downloadProgressDialog = new DownloadProgressDialog(activity, url, dirPath, fileName, successListener);
                downloadProgressDialog.show();
            }
        }
    }

    public static void downloadVideo(Context activity, String mUrl, DownloadProgressDialog.DownloadSuccessListener successListener) {
        if (!NetworkUtils2.isConnected()) {
            ToastUtils.showTextToast("当前无网络");
            return;
        }
        if (!PermissionUtils.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            // The save runs from the permission callback with the context that callback supplies,
            // not the one passed in.
            PermissionManager.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, (context, grantedPermissions) -> {
                saveVideo(context, mUrl, successListener);
            });
        } else {
            saveVideo(activity,mUrl,successListener);
        }
    }

}
