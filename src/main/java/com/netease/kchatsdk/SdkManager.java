/*
 * Static entry point for the chat SDK. init stores the application context in SdkData and
 * initializes ScreenUtil. The launch methods call init themselves before starting OnLineActivity.
 * The remaining setters forward the token, avatar, extra info, HTTP client, log level and listener
 * callbacks into SdkData, Http or LogUtil, so they act as process-wide settings shared by the
 * SDK's screens. Setting them before a launch makes them available to the activity.
 */
package com.netease.kchatsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.netease.kchatsdk.activity.OnLineActivity;
import com.netease.kchatsdk.config.SdkData;
import com.netease.kchatsdk.listener.OnPickImageListener;
import com.netease.kchatsdk.listener.OnTakePhotoListener;
import com.netease.kchatsdk.listener.OnTokenExpiredListener;
import com.netease.kchatsdk.listener.OnUrlClickListener;
import com.netease.kchatsdk.listener.OnViewImageListener;
import com.netease.kchatsdk.model.ExtraInfoType;
import com.netease.kchatsdk.network.Http;
import com.netease.kchatsdk.util.Commons;
import com.netease.kchatsdk.util.LogUtil;
import com.netease.kchatsdk.util.ScreenUtil;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class SdkManager {

    private static final String TAG = LogUtil.makeLogTag(SdkManager.class);


    /**
     * A null context is ignored silently, leaving any earlier SdkData context in place.
     */
    public static void init(Context context) {
        if (context != null) {
            SdkData.setAppContext(context);
            ScreenUtil.init(context);
        }
    }

    public static void launchOnLineActivity(Activity context) {
        if (context != null) {
            // Passing the application context means SdkData does not hold on to the launching
            // Activity. The Activity itself is still used to start the intent.
            init(context.getApplicationContext());
            Intent intent = new Intent(context, OnLineActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Same as launchOnLineActivity, but the caller receives the result in onActivityResult under
     * requestCode. A null activity does nothing.
     */
    public static void launchOnLineActivityForResult(Activity context, int requestCode) {
        if (context != null) {
            init(context.getApplicationContext());
            Intent intent = new Intent(context, OnLineActivity.class);
            context.startActivityForResult(intent, requestCode);
        }
    }

    public static void setToken(String token) {
        SdkData.setToken(token);
    }

    public static void setAvatarUrl(String avatarUrl){
        SdkData.setAvatarUrl(avatarUrl);
    }

    /**
     * The JSON and type are first turned into an info message item by Commons, and only that item
     * is stored.
     */
    public static void setExtraInfo(JSONObject jsonObject, ExtraInfoType infoMessageItem){
        SdkData.setInfoMessageItem(Commons.makeInfoMessageItem(jsonObject, infoMessageItem));
    }

    /**
     * Debug on sets the level to VERBOSE. Off sets it to ASSERT, the highest Android level, so
     * only assert-level logs could remain.
     */
    public static void setDebugOn(boolean turnOn) {
        LogUtil.setLevel(turnOn ? Log.VERBOSE : Log.ASSERT);
    }

    /**
     * Replaces the OkHttpClient used by the SDK's Http helper, for example to share a client the
     * host app already configured.
     */
    public static void setOkHttpClient(OkHttpClient okHttpClient) {
        Http.setOkHttpClient(okHttpClient);
    }

    public static void setOnUrlClickListener(OnUrlClickListener listener){
        SdkData.setOnUrlClickListener(listener);
    }

    public static void setOnPickImageListener(OnPickImageListener listener){
        SdkData.setOnPickImageListener(listener);
    }

    public static void setOnTakePhotoListener(OnTakePhotoListener listener){
        SdkData.setOnTakePhotoListener(listener);
    }

    public static void setOnTokenExpiredListener(OnTokenExpiredListener listener){
        SdkData.setOnTokenExpiredListener(listener);
    }

    public static void setOnViewImageListener(OnViewImageListener listener){
        SdkData.setOnViewImageListener(listener);
    }
}
