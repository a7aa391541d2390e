/*
 * Handles JS share requests by channel. "save_pic" copies the file named by "picUrl" into the
 * public Pictures directory, requesting storage write permission first if it is not held. Every
 * other channel hands the whole request to a ShareWebHelper built on the current activity's
 * content view and forwards its result. The copy runs as a background task and deletes the source
 * afterwards only when the source lies inside the app's own cache directories.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.Activity;
import android.content.Context;

import app.share.ShareHelper;
import app.util.ActivityStack;
import app.util.PermissionUtils;
import app.util.StorageUtils2;
import app.util.ToastUtils;

import flutter.FlutterHolder;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.share.newarch.ShareWebHelper;

import fileutil.FileUtils2;

import task.AsyncCallback;
import task.TaskExecutor;

import permission.PermissionManager;

import java.io.File;
import java.io.IOException;

import net.melsatia.ContextJsonCallback;

public class JsObserverShareToNative implements JsObserver {
    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public void onEvent(final Context context, final int key, JSONObject js, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // For every channel except save_pic this activity is dereferenced directly to find its
        // content view.
        Activity activity = ActivityStack.getCurrentActivity();
        String shareChannel = js.getString("share_channel");
        if ("save_pic".equals(shareChannel)) {
            copyImage2Gallery(context, key, callback, js.getString("picUrl"));
            return;
        }
        final ShareWebHelper webHelper = new ShareWebHelper(activity.getWindow().getDecorView().findViewById(android.R.id.content), null, null);
        // The mode flag and hideShare are applied before shareImage so the share runs with that
        // configuration.
        webHelper.likeShareMode = true;
        webHelper.hideShare();
        // The forwarding lambda tolerates a null callback, whereas the save_pic path calls the
        // callback directly.
        webHelper.shareImage(js, key, (context2, key2, js2) -> {
            if (callback != null) {
                callback.onCallback(context2, key2, js2);
            }
        });
    }

    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public String getJsMethod() {
        return "shareToNative";
    }

    /**
     * {"status":"close"} is answered before copying on both paths. The permission request uses the
     * Flutter holder's context, not the caller's context.
     */
    private void copyImage2Gallery(final Context context, final int key, final ContextJsonCallback callback, final String src) {
        final JSONObject result = new JSONObject();
        result.put("status", "close");
        if (PermissionUtils.checkPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
            callback.onCallback(context, key, result);
            copyImage2GalleryImpl(src);
            return;
        }
        PermissionManager.requestPermissions(FlutterHolder.getInstance().getContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, (context2, permissions) -> {
            callback.onCallback(context, key, result);
            copyImage2GalleryImpl(src);
        });
    }

    private void copyImage2GalleryImpl(final String src) {
        // The target is Pictures/quanoto/share/like_share_<current millis>.png, for example
        // like_share_123.png when the clock reads 123.
        final File imageFile = new File(StorageUtils2.getPublicPicturesDir(), "quanoto" + File.separator + "share" + File.separator + "like_share_" + System.currentTimeMillis() + ".png");
        final Activity current = ActivityStack.getCurrentActivity();
        // The application context is used only for the cache check. With no current activity it is
        // null, isInAppCache returns false, and the source is kept.
        final Context appContext = current != null ? current.getApplicationContext() : null;
        if (imageFile.exists()) {
            ToastUtils.showTextToast("分享图片已保存相册，快去分享吧~");
        } else {
            TaskExecutor.getInstance().executeAsync(new AsyncCallback<String>() {
                @Override
                public String doInBackground() {
                    // The copy finishes before the source is deleted. onComplete receives the
                    // target path, which is passed on to the media scan.
                    FileUtils2.copyFile(src, imageFile.getAbsolutePath());
                    if (isInAppCache(appContext, src)) {
                        FileUtils2.deleteRecursively(src);
                    }
                    return imageFile.getAbsolutePath();
                }

                @Override
                public void onComplete(String result) {
                    ToastUtils.showTextToast("分享图片已保存相册，快去分享吧~");
                    ShareHelper.notifyMediaScan(result);
                }
            });
        }
    }

    /**
     * Returns true only for an existing regular file whose canonical path lies under the internal
     * or external cache directory. Canonical paths resolve ".." and symbolic links. Adding the
     * separator keeps a sibling such as ".../cache2/a.png" from matching ".../cache". An
     * IOException yields false.
     */
    private static boolean isInAppCache(Context context, String path) {
        if (context == null || path == null || !new File(path).isFile()) {
            return false;
        }
        try {
            String canonical = new File(path).getCanonicalPath();
            File[] dirs = {context.getCacheDir(), context.getExternalCacheDir()};
            for (File dir : dirs) {
                if (dir != null && canonical.startsWith(dir.getCanonicalPath() + File.separator)) {
                    return true;
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
