/*
 * Debug screen that downloads a Weex JS bundle from the URL in the intent extra and renders it as
 * the activity's content, then downloads and renders it again each time the device is shaken. A
 * shake seen by the accelerometer listener is posted to a handler, which calls the same load
 * routine used at startup. That routine replaces the current WXSDKInstance, fetches the bundle
 * asynchronously with OkHttp and renders it with URL query parameters and screen ratios as global
 * options. Keyboard, back-press and activity-result events are passed on to the current instance
 * as global events.
 */
package com.quanoto.modules.debugpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;

import com.quanoto.base.ui.title.TitleBarHelper;
import app.util.DensityUtils;
import app.util.StatusBarHelper;
import com.quanoto.base.util.StringUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Registering itself as the render listener is how the instance's view and render results come
 * back to this activity.
 */
public class WeexDebugActivity extends BaseActivity implements com.quanoto.core.app.ActivityHost, com.quanoto.modules.weex.WeexContainer, IWXRenderListener {
    public static final String BUNDLE_URL = "bundleUrl";
    /**
     * The only message the handler acts on; it triggers a reload of mBundleUri.
     */
    private static final int SENSOR_SHAKE = 1;
    /**
     * Replaced on every load and set to null in onDestroy, so a response that arrives after
     * destruction is not rendered.
     */
    private WXSDKInstance mInstance;
    /**
     * Launch URI; its query parameters are merged over the bundle URL's parameters when building
     * global options.
     */
    private Uri mRouterUri;
    private Uri mBundleUri;
    private String mStatisticPageType;
    /**
     * An OK result that arrived before the root component existed, kept with mRequestCode and
     * replayed in onRenderSuccess; a second early result overwrites the first.
     */
    private Intent mActivityResultData;
    private int mRequestCode;

    /**
     * Set through interceptBackPressed; while true, back presses reach the page as an
     * onBackPressed event instead of closing the activity.
     */
    private boolean mInterceptBackPressed;
    /**
     * Set by the page through setHasDialogShow; while true and not intercepting, back presses are
     * ignored.
     */
    private boolean hasDialogShow;
    /**
     * 重力感应器
     */
    private SensorManager mSensorManager;
    private Vibrator mVibrator;
    /*** 监听重力加速度 */
    private SensorEventListener sensorEventListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor arg0, int arg1) {
        }
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Readings are in m/s² and include gravity, so a device lying still shows about 9.8 on
            // one axis and stays under the threshold.
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // 监听的灵敏度:数字越大、越不灵敏
            int value = 19;
            // Any single axis over 19 counts as a shake: x = 22 during a jolt gives a 200 ms
            // vibration and a reload, while x = 15 does nothing.
            if (Math.abs(x) > value || Math.abs(y) > value || Math.abs(z) > value) {
                mVibrator.vibrate(200);
                // The reload is sent through the handler, which was created with the activity on
                // the main thread, so it runs from that thread's message queue.
                Message msg = new Message();
                msg.what = SENSOR_SHAKE;
                handler.sendMessage(msg);
            }
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SENSOR_SHAKE:
                    loadWXfromService(mBundleUri);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Statistics tracking stays off until the page reports its type through
        // setStatisticPageType.
        baseDotBuilder.track = false;
        if (getIntent() == null) {
            finish();
        }
        mRouterUri = getIntent().getData();
        mBundleUri = Uri.parse(getIntent().getStringExtra(BUNDLE_URL));
        // Only http and https bundle URLs are loaded at startup.
        if (mBundleUri.getScheme().equals("http") || mBundleUri.getScheme().equals("https")) {
            loadWXfromService(mBundleUri);
        }
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSensorManager != null) {// 注册监听器
            // Registered in onResume and removed in onStop, so shake reloads happen only while the
            // activity is in the foreground.
            mSensorManager.registerListener(sensorEventListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
            // 第一参数是Listener，第二参数是所得传感器类型，第三参数值获取传感器信息的频率
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mSensorManager != null) {// 取消监听器
            mSensorManager.unregisterListener(sensorEventListener);
        }
    }

    /**
     * The old instance is destroyed first, and the new one is registered as render listener before
     * the request starts, so onViewCreated and onRenderSuccess for this load reach the activity.
     */
    private void loadWXfromService(Uri uri) {
        if (mInstance != null) {
            mInstance.destroy();
        }
        mInstance = new WXSDKInstance(this);
        mInstance.registerRenderListener(this);
        mInstance.setTrackComponent(true);

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(uri.toString())
                .build();
        Call call = client.newCall(request);
        call.enqueue(new  okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException{
                // Global options start from the bundle URL's query parameters; router parameters
                // are added afterwards and win on duplicate keys, e.g. env=a on the bundle and
                // env=b on the router gives env=b.
                Map<String, Object> globalMap = StringUtils.getUrlQueryMap(mBundleUri);
                if (mRouterUri != null) {
                    globalMap.putAll(StringUtils.getUrlQueryMap(mRouterUri));
                }
                // Ratios of screen width to status bar height and to the default title bar height,
                // passed so the page can size its title area.
                globalMap.put("titleExtraRatio", DensityUtils.getScreenWidth() / StatusBarHelper.getStatusBarHeight(WeexDebugActivity.this));
                globalMap.put("titleRatio", DensityUtils.getScreenWidth() / TitleBarHelper.DEFAULT_HEIGHT);
                globalMap.put("supportImmersiveTitle", StatusBarHelper.isImmersiveTitle());
                // Skips rendering when onDestroy has cleared the instance while the request was in
                // flight.
                if (mInstance != null) {
                    mInstance.render("weexdebug", response.body().string(), globalMap, null, null);
                }
            }
        });
    }

    @Override
 public void onViewCreated(WXSDKInstance instance, View view) {
        // The rendered root view becomes the whole content view, replacing the view from any
        // earlier load.
        setContentView(view);
    }

    @Override
 public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // Delivers the result that onActivityResult deferred because no root component existed
        // yet, then clears it so it is sent only once.
        if (mActivityResultData != null) {
            instance.onActivityResult(mRequestCode, Activity.RESULT_OK, mActivityResultData);
            mActivityResultData = null;
        }
    }

    @Override
 public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
    }

    @Override
 public void onException(WXSDKInstance instance, String errparam, String errmsg) {
    }

    @Override
    public boolean shouldFixKeyboard() {
        return true;
    }

    @Override
    public void onKeyboardShow(int keyboardHeight) {
        super.onKeyboardShow(keyboardHeight);
        Map<String, Object> params = new HashMap<>();
        params.put("visibleHeight", keyboardHeight);
        params.put("keyboardShow", true);
        // The page receives the keyboard height as visibleHeight; onKeyboardHide sends the same
        // event name with keyboardShow false and no height.
        mInstance.fireGlobalEventCallback("keyboardShow", params);
    }

    @Override
    public void onKeyboardHide(int visibleHeight) {
        super.onKeyboardHide(visibleHeight);
        Map<String, Object> params = new HashMap<>();
        params.put("keyboardShow", false);
        mInstance.fireGlobalEventCallback("keyboardShow", params);
    }

    @Override
    public void onBackPressed() {
        if (mInterceptBackPressed) {
            // The page decides what happens next, and the activity stays open.
            mInstance.fireGlobalEventCallback("onBackPressed", null);
        } else if (!hasDialogShow) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mInstance != null) {
            mInstance = null;
        }
    }

    @Override
  public boolean isUsingAssetFile() {
        return false;
    }


    @Override
    public void setHasDialogShow(boolean hasDialogShow) {
        this.hasDialogShow = hasDialogShow;
    }

    @Override
    public void setStatisticPageType(String type, Map<String, String> map) {
        this.mStatisticPageType = type;
        setPageName();
        if (map != null) {
            baseDotBuilder.attributeMap.putAll(map);
        }
        // Turns on the tracking that onCreate disabled and sends the page event right away.
        baseDotBuilder.track = true;
        statisticsTrack();
    }

    @Override
    public void setJumpAttributes(Map<String, String> map) {
        baseDotBuilder.jumpAttributeMap.putAll(map);
    }

    @Override
    public String getStatisticPageType() {
        return this.mStatisticPageType;
    }

    @Override
    public boolean isImmersiveTitle() {
        return true;
    }
    @Override
    public void interceptBackPressed(boolean intercept) {
        mInterceptBackPressed = intercept;
    }

	@Override
	public void setWindowSoftInputMode(int mode) {
		getWindow().setSoftInputMode(mode);
	}


	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped entirely, super included.
        if (Activity.RESULT_OK == resultCode) {
            // The root component exists only after a render; a result that arrives while a shake
            // reload is still downloading is stored and replayed from onRenderSuccess.
            if (mInstance.getRootComponent() != null) {
                mInstance.onActivityResult(requestCode, resultCode, data);
            }else {
                mRequestCode = requestCode;
                mActivityResultData = data;
            }
            // Apart from that forwarding, codes 666 and 1000 also fire the loginStatus and
            // resultParams global events; any other code goes to super.
            switch (requestCode) {
            case 666:
                if (mInstance != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("loginStatus", true);
                    mInstance.fireGlobalEventCallback("loginStatus", params);
                }
                break;
            case 1000:
                if (mInstance != null && data != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("resultParams", data.getStringExtra("resultParams"));
                    mInstance.fireGlobalEventCallback("resultParams", params);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }
}
