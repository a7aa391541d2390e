/*
 * Handles a deep-link Uri that opens a debug session. It reads the type and token query
 * parameters, records them in DebugConfig, and either starts remote log debugging or starts visual
 * debugging and opens DAScreenSharer for screen capture. For log, unknown or missing types it
 * finishes at once and may relaunch the host app. For the visual types the finish is deferred
 * until DAScreenSharer fires the grant listener registered here.
 */
package com.netease.mobidroid;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.core.util.activity.ActivityRegistry;
import com.netease.mobidroid.log.Logger;

/**
 * Splash activity which receives debug connection info and starts debug worker.
 */
public class DADebugSplashActivity extends Activity {

    private static final String TAG = "DADebugSplashActivity";

    private static final String TYPE_KEY = "type";
    private static final String ACTION_KEY = "action";
    private static final String TOKEN_KEY = "token";
    private static final String UPLOAD_KEY = "upload";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registers before super.onCreate so the registry sees this activity as soon as it exists.
        ActivityRegistry.register(this);
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            Logger.error("DA.RemoteDebug", "Cannot start remote debug; because intent is empty.");
            finish();
            return;
        }

        Uri data = intent.getData();
        if (data == null) {
            // A launch without a Uri has nothing to debug, so it only finishes and, if needed,
            // starts the host app.
            finishWithLaunch(null, 1);
            return;
        }

        String type = data.getQueryParameter(TYPE_KEY);
        if (TextUtils.isEmpty(type)) {
            finishWithLaunch(data, 1);
            return;
        }

        String token = data.getQueryParameter(TOKEN_KEY);

        DebugConfig.getInstance().setDebugType(type);
        // Cleared on every launch so an action from an earlier abtest_visual session does not
        // carry over; only abtest_visual sets it again.
        DebugConfig.getInstance().setDebugAction(null);
        if ("log".equals(type)) {
            startRemoteDebug(token);
            // The upload flag defaults to false when the parameter is absent. The log type then
            // falls through to finishWithLaunch below.
            boolean upload = data.getBooleanQueryParameter(UPLOAD_KEY, false);
            DebugConfig.getInstance().setUpload(upload);
        } else if ("abtest".equals(type)) {
            // Returns without finishing; the activity closes later through the grant listener set
            // in requestScreenShare.
            startVisualDebug(data, token, DebugMode.ABTEST);
            return;
        } else if ("abtest_visual".equals(type)) {
            String action = data.getQueryParameter(ACTION_KEY);
            DebugConfig.getInstance().setDebugAction(action);
            startVisualDebug(data, token, DebugMode.ABTEST_VISUAL);
            return;
        } else if ("visual".equals(type)) {
            startVisualDebug(data, token, DebugMode.VISUAL);
            return;
        }

        finishWithLaunch(data, 1);
    }


    /**
     * Starts visual debugging and requests screen sharing.
     */
    private void startVisualDebug(Uri data, String token, String type) {
        // The debug host string is the mode, a slash and the token; for example, mode "m" and
        // token "t1" give "m/t1".
        String host = type + "/" + token;
        DATracker.getInstance().startVisualDebug(host);
        requestScreenShare(data);
    }

    /**
     * Always finishes, and starts the host app only when the tracker's created-activity count is
     * at most the threshold. handleIntent passes 1, while the grant callback passes 2 because
     * DAScreenSharer has also been started by then.
     */
    private void finishWithLaunch(final Uri data, final int minCreateAcitvityCount) {
        if (DATracker.getInstance().getCreateActivityCount() <= minCreateAcitvityCount) {
            launchHostApp(data);
        }
        finish();
    }


    private void startRemoteDebug(String token) {
        // Remote debugging needs both a non-empty token and remote debug enabled on DebugConfig;
        // otherwise it only logs an error.
        if (!TextUtils.isEmpty(token)) {
            if (DebugConfig.getInstance().isRemoteDebugEnabled()) {
                DebugConfig.getInstance().startRemote(token);
            } else {
                Logger.error("DA.RemoteDebug", "Cannot start remote debug; because remote debug is not enabled. Please call \"DATracker.getInstance().enableRemoteDebug(true)\" first.");
            }
        } else {
            Logger.error("DA.RemoteDebug", "Cannot start remote debug; because token is empty.");
        }
    }

    /**
     * 启动原app.
     */
    private void launchHostApp(Uri data) {
        // Any failure to resolve or start the launch intent is printed and ignored, so finishing
        // still proceeds.
        try {
            String packageName = getHostPackageName();
            Intent launchIntent = getPackageManager()
                    .getLaunchIntentForPackage(packageName);
            startActivity(launchIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private String getHostPackageName() {
        String packageName = null;
        try {
            String packageNameTmp = getPackageName();
            // Looks up this app's own package, so the launcher intent targets the app hosting this
            // activity.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageNameTmp, 0);
            packageName = packageInfo.packageName;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return packageName;
    }

    private void requestScreenShare(final Uri data) {
        // The listener is stored in DebugConfig; DAScreenSharer.notifyGrant reads it and calls it
        // after screen capture is set up.
        DebugConfig.getInstance().setScreenShotGrantListener(new DATracker.OnScreenShotGrantListener() {

            @Override
            public void onGrant() {
                finishWithLaunch(data, 2);
            }
        });

        Intent intent = new Intent(this, DAScreenSharer.class);
        // Passes the same Uri on so the sharer sees the original debug parameters.
        intent.setData(data);
        startActivity(intent);
    }
}
