/*
 * Answers whether AR is supported, but only after the AR library download completes and both
 * storage-write and camera permissions are held. When the download finishes, a runnable on the
 * main thread checks both permissions. If both are held it sends the support result; otherwise it
 * requests the missing one. The two request methods chain into each other through the instance
 * flags, so write is requested before camera, and the support result is sent once both flags are
 * true. If the user declines in a rationale dialog, a failure result is sent instead.
 */
package com.quanoto.modules.jsbridge.event;

import android.Manifest;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import app.permission2.PermissionRationaleListener;
import app.permission2.PermissionRequester;
import app.util.PermissionUtils;
import permission.PermissionManager;
import settings.SettingsLauncher;
import com.quanoto.modules.arinsight.ArInsightLog;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;
import com.netease.insightar.callback.OnLibraryDownloadListener;

public class JsObserverIsSupportAR implements NotProguard,JsObserver {
    /**
     * Both flags are instance state written by the runnable and by the grant callbacks, so a
     * second onEvent on the same instance overwrites them.
     */
    private boolean hasCameraPermission;
    private boolean hasWritePermission;

    @Override
    public void onEvent(final Context context, final int viewId, JSONObject postJson, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        ArInsightLog.log("js - start - ArSupportObserver()");
        // Built first but run only from the download-complete callback, so nothing is checked or
        // sent until the library download finishes.
        final Runnable permissionRunnable = new Runnable() {
            @Override
            public final void run() {
                hasWritePermission = ArInsightLog.checkWritePermission(context);
                hasCameraPermission = PermissionUtils.checkPermission(Manifest.permission.CAMERA);
                if (hasWritePermission && hasCameraPermission) {
                    // getSupportResult may return null; in that case no reply is sent, though the
                    // null is still logged.
                    JSONObject isSupport = ArInsightLog.getSupportResult(context);
                    if (null != callback && null != isSupport) {
                        callback.onCallback(context, viewId, isSupport);
                    }
                    ArInsightLog.log("js - ArSupportObserver()：" + isSupport);
                } else {
                    ArInsightLog.log("js - ArSupportObserver：getPermission()");
                    // Write is requested first when both are missing, and the write grant handler
                    // then moves on to the camera request.
                    if (!hasWritePermission) {
                        getWritePermission(context, viewId, callback);
                    } else {
                        getCameraPermission(context, viewId, callback);
                    }
                }
            }
        };
        // The progress and error callbacks are empty, so if the library download fails, this path
        // sends the page no reply.
        ArInsightLog.downloadLibrary(context.getApplicationContext(),new OnLibraryDownloadListener() {
            @Override
            public final void onLibDownloading(int p) {
            }
            @Override
            public final void onLibDownloadError(int e) {
            }
            @Override
            public final void onDownloadComplete() {
                // Posting to the main looper runs the permission checks and any requests on the
                // main thread, whatever thread the download callback used.
                new Handler(Looper.getMainLooper()).post(permissionRunnable);
            }
        });
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE with a grant handler and a rationale listener that reports
     * refusal to the page.
     */
    private void getWritePermission(final Context context, final int viewId, final ContextJsonCallback callback) {
        PermissionManager.requestPermissionsWithListener(context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionRequester() {
                    @Override
                    public final void request(Context context, String[] permissions) {
                        // The requester callback is treated as a grant and sets the flag without
                        // rechecking the permission.
                        hasWritePermission = true;
                        // If camera is already held, the chain ends here with the support result.
                        // Otherwise it continues to the camera request, whose grant then finds
                        // write true and finishes.
                        if (hasCameraPermission) {
                            JSONObject isSupport = ArInsightLog.getSupportResult(context);
                            if (null != callback && null != isSupport) {
                                callback.onCallback(context, viewId, isSupport);
                                ArInsightLog.log("js - onPermissionGranted()：" + isSupport.toString());
                            }
                        } else {
                            getCameraPermission(context,viewId,callback);
                        }
                    }
                }, new PermissionRationaleListener() {
                    @Override
                    public final boolean onRationaleAction(androidx.fragment.app.DialogFragment dialog, View itemView, int which, String[] permissions) {
                        // which is the chosen rationale button. 0 sends failure code 10008 and
                        // stops. 1 sends code 10007 and opens the app settings page. Any other
                        // value sends nothing.
                        switch (which) {
                            case 0:
                                ArInsightLog.log("Write SD Permission has no, finish()");
                                if (null != callback) {
                                    JSONObject object = ArInsightLog.buildResult(false, "10008", "无法获取文件写入权限");
                                    callback.onCallback(context, viewId, object);
                                }
                                break;
                            case 1:
                                ArInsightLog.log("Write SD Permission has no, go Setting Page");
                                if (null != callback) {
                                    JSONObject object = ArInsightLog.buildResult(false, "10007", "设置权限，需重新进入");
                                    callback.onCallback(context, viewId, object);
                                }
                                // Settings are opened from the dialog view's context rather than
                                // the bridge context.
                                SettingsLauncher.openAppSettings(itemView.getContext());
                                break;
                        }
                        // Returns false for every button choice.
                        return false;
                    }
                });
    }

    /**
     * Mirror of getWritePermission for CAMERA: a grant sets hasCameraPermission and then either
     * finishes with the support result or falls back to requesting write.
     */
    private void getCameraPermission(final Context context, final int viewId, final ContextJsonCallback callback) {
        PermissionManager.requestPermissionsWithListener(context, new String[]{Manifest.permission.CAMERA},
                new PermissionRequester() {
                    @Override
                    public final void request(Context context, String[] permissions) {
                        hasCameraPermission = true;
                        if (hasWritePermission) {
                            JSONObject isSupport = ArInsightLog.getSupportResult(context);
                            if (null != callback && null != isSupport) {
                                callback.onCallback(context, viewId, isSupport);
                                ArInsightLog.log("js - onPermissionGranted()：" + isSupport.toString());
                            }
                        } else {
                            getWritePermission(context,viewId,callback);
                        }
                    }
                }, new PermissionRationaleListener() {
                    @Override
                    public final boolean onRationaleAction(androidx.fragment.app.DialogFragment dialog, View itemView, int which, String[] permissions) {
                        // Button 0 sends failure code 10006. Button 1 sends the shared settings
                        // code 10007 and opens the app settings.
                        switch (which) {
                            case 0:
                                ArInsightLog.log("Camera Permission has no, finish()");
                                if (null != callback) {
                                    JSONObject object = ArInsightLog.buildResult(false, "10006", "无法获取照相机权限");
                                    callback.onCallback(context, viewId, object);
                                }
                                break;
                            case 1:
                                ArInsightLog.log("Camera Permission has no, go Setting Page");
                                if (null != callback) {
                                    JSONObject object = ArInsightLog.buildResult(false, "10007", "设置权限，需重新进入");
                                    callback.onCallback(context, viewId, object);
                                }
                                SettingsLauncher.openAppSettings(itemView.getContext());
                                break;
                        }
                        return false;
                    }
                });
    }

    @Override
    public String getJsMethod() {
        return "";
    }
}
