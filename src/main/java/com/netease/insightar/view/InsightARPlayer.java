package com.netease.insightar.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.tracker.EventTracker;
import com.netease.insightar.ar.InsightARAnchorData;
import com.netease.insightar.ar.InsightARError;
import com.netease.insightar.ar.InsightARMessage;
import com.netease.insightar.ar.InsightARResult;
import com.netease.insightar.render.ARRenderer;
import com.netease.insightar.biz.VerificationManager;
import com.netease.insightar.callback.OnInsightARCallback;
import com.netease.insightar.callback.OnMediaFileSavedListener;
import com.netease.insightar.callback.OnScriptExcutedCallback;
import com.netease.insightar.utils.DeviceUtil;
import com.netease.insightar.utils.FileUtil;
import com.netease.insightar.utils.LogUtil;
import com.netease.insightar.utils.Md5Util;
import com.netease.insightar.utils.NPreferences;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * insight扩展ar功能主入口，成员变量有log tag,
 * 渲染view,视频分辨率,和配置文件,场景文件,资源文件路径
 */
public class InsightARPlayer extends FrameLayout implements VerificationManager.OnGetVerificationResultListener {

    private final String TAG = InsightARPlayer.class.getSimpleName();
    /**
     * Background thread whose looper backs PlayerHandler; created by startRenderThread during
     * construction and quit at the end of destroy.
     */
    private HandlerThread renderThread;
    private TextureView textureView = null;
    /**
     * Wraps the TextureView's SurfaceTexture; created in onSurfaceTextureAvailable, passed to
     * i3dInitNative, and released and nulled when the texture is destroyed, which keeps
     * initRender, initRenderForCloud and reinitRender from running.
     */
    private Surface surface = null;           //openGL 渲染surface
    private String configPath = "";          //ar配置信息文件路径
    private String scenePath = "";            //3d场景配置信息文件路径
    /**
     * Paths registered with the native engine: scene paths from initRender, reinitRender and
     * loadScene, and model paths from addModelByName. The whole list is passed to
     * i3dClearAssetsPathsNative and emptied before a fresh init and before a render release.
     */
    private List<String> assetPaths = new ArrayList<>();  //3d资源配置信息路径
    private String eventId = "";              //活动id
    private ArrayList<OnInsightARCallback> callbacks = new ArrayList<>();  //ar回调函数
    /**
     * Selects the cloud variant: startNativeInit then queues MSG_INIT_RENDER_CLOUD instead of
     * MSG_INIT_RENDER and skips the delayed scene load, and onARUpdate skips the ar_detectOK
     * event.
     */
    private boolean isCloud2D = false;
    /**
     * Set once i3dInitNative has run and cleared by releaseRender and, briefly, by reinitRender;
     * frame, pause, resume, script, touch and camera work is skipped or retried while it is false.
     */
    private boolean renderInitialized = false;
    /**
     * Gate checked by loadScene; cleared on release and reinit so a new engine instance loads its
     * scene again.
     */
    private boolean sceneLoaded = false;
    /**
     * Latest result passed to onARUpdate, or a fresh InsightARResult with state 0 before the first
     * one; renderFrame reads its pose and state, and configCamera reads its field of view.
     */
    private InsightARResult arResult = null;
    /**
     * Direct buffer sized width × height × 4 for the current video size; onARUpdate copies each
     * camera frame into it and configCamera hands the same buffer to the engine.
     */
    private ByteBuffer rgbaBuffer = null;
    /**
     * Path relative to scenePath, taken from the fifth field of a type 111 event; getTextureBitmap
     * uses it for one screenshot and then clears it.
     */
    private String watermarkPath = "";

    private MainThreadHandler mainHandler;
    /**
     * Last camera frame size seen by onARUpdate; zero until the first frame and reset to zero by
     * iarStop so that the next frame allocates a new buffer and queues camera configuration again.
     */
    private int videoWidth, videoHeight;
    /**
     * Size passed to i3dInitNative and used as the recording size; a layout size of 0 falls back
     * to the screen size, and onSurfaceTextureAvailable replaces both with the texture's real
     * size.
     */
    private int surfaceWidth, surfaceHeight;
    private PlayerHandler playerHandler;
    private ARRenderer renderer;
    /**
     * Last value from onARGestureDetected; while it is non-empty, renderFrame hands it to the
     * engine on every frame.
     */
    private String gestureName;

    /**
     * Resource type codes, as strings, for the sourceType field read in setConfigFilePathJson,
     * which compares the same literal values.
     */
    public static final String SCENE_TYPE = "10";
    private static final String MODEL_TYPE = "3";
    public static final String ALGO_TYPE = "4";

    /**
     * Message codes for PlayerHandler on the render thread; codes only need to be distinct within
     * one handler, which is why the main-thread code below can reuse 1.
     */
    private static final int MSG_INIT_RENDER = 1;
    private static final int MSG_RELEASE_RENDER = 2;
    private static final int MSG_SURFACE_READY = 3;
    private static final int MSG_RENDER_FRAME = 4;
    private static final int MSG_CONFIG_CAMERA = 5;
    private static final int MSG_PAUSE = 6;
    private static final int MSG_RESUME = 7;
    private static final int MSG_LOAD_SCENE = 8;
    private static final int MSG_EXECUTE_SCRIPT = 11;
    private static final int MSG_STOP_AR = 12;
    private static final int MSG_INIT_AR = 13;
    private static final int MSG_RELOAD_RENDER = 15;
    private static final int MSG_TOUCH_EVENT = 16;
    private static final int MSG_INIT_RENDER_CLOUD = 17;
    private static final int MSG_LOAD_ASSET_SCENE = 18;
    private static final int MSG_START_RECORD_PREPARE = 19;
    private static final int MSG_STOP_RECORD = 20;
    private static final int MSG_START_RECORD = 21;
    private static final int MSG_STOP_RECORD_CALLBACK = 22;
    private static final int MSG_RELEASE_PLAYER = 23;

    // main thread message: resource verification failed
    private static final int MSG_VERIFICATION_FAILED = 1;

    /**
     * Callbacks from i3dExcuteScript keyed by the hashCode of the MD5 of the script text as
     * queued; dispatchCallback finds them by hashing the first parameter of a type 500 message the
     * same way.
     */
    private ConcurrentHashMap<Integer, OnScriptExcutedCallback> scriptCallbacks = new ConcurrentHashMap<Integer, OnScriptExcutedCallback>();

   /**
    * instanceExists is checked by the constructors and cleared by destroy; isRunning is set after
    * iarInitNative runs and blocks a second init until iarStop; stickerReset lets
    * iarReload(String) reload an event id that is already current.
    */
   private boolean instanceExists = false;
   private boolean isRunning = false;
  private boolean stickerReset = false;

    public static native String getAPKNative();

    public static native int i3dGetVersion();

    public static native int iarGetVersion();

    private native void i3dInitNative(Surface surface, int width, int height, int rotation, String sceneFilePath, boolean isCloud);

    private native void i3dAddAnchorNative(String id, int type, float[] trans, float[] scale);

    private native void i3dRemoveAnchorNative(String id);

    private native void i3dAddNewModelPathNative(String modelPath);

    private native String i3dGetErrorDescNative(Surface gl);

    private native int i3dGetErrorNative();

    private native void i3dClearAssetsPathsNative(String[] assetsPaths);

    private native void i3dUpdateNative();

    private native void i3dRenderNative();

    private native boolean i3dLoadSceneNative(String scenePath, String sceneName);

    /**
     * rgbaData receives rgbaBuffer, a direct ByteBuffer, and configCamera passes 1 for cameraPos.
     */
    private native boolean i3dConfigCameraNative
            (int width, int height, float fovx, float fovy, int cameraPos, Object rgbaData);

    private native void i3dPauseNative();

    private native void i3dResumeNative();

    private native void i3dDoStringNaive(String inscript);

    private native void i3dDestroyNative();

    private native void iarInitNative(Context context, String configfile, boolean isOnline2d);

    private static native InsightARAnchorData iarGetLastHitTestNative(float x, float y);

    private native void i3dSetARResultNative(int scenetype, int state, int reason, float[] center_u3d, float[] quaternion_u3d);

    /**
     * x and y are pixel coordinates truncated to int, msOfTime is MotionEvent.getEventTime and id
     * is the pointer id, as supplied by injectEvent.
     */
    private native void i3dInjectTouchNative(int x, int y, int action, double msOfTime, int id);

    private native void i3dGestureTracking(String gestureName);

    private native void i3dFaceTracking(String faceLandmarks);

    private native void iarResetNative(String configFile);

    private native void iarStopNative();

    private native float iarCheckPerformance();

    private native String iarGetTargetNameNative();

    /**
     * Throws IllegalAccessError if instanceExists is already set, otherwise sets it and runs
     * initPlayer; the context must be an Activity because initPlayer and the render init methods
     * cast it.
     */
    public InsightARPlayer(Context context, AttributeSet attrs, String[] elements) {
        super(context, attrs);
        if (instanceExists) {
            LogUtil.e(TAG, "Only one InsightARPlayer object could exist at the same time,while InsightARPlayer has been Initialized before");
            throw new IllegalAccessError("Only one InsightARPlayer object could exist at the same time,while InsightARPlayer has been Initialized before");
        } else {
            instanceExists = true;
            initPlayer();
        }
    }

    public InsightARPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, null);
    }

    /**
     * Applies the same instanceExists check and initPlayer call as the three-argument constructor.
     */
    public InsightARPlayer(Context context) {
        super(context);
        if (instanceExists) {
            LogUtil.e(TAG, "Only one InsightARPlayer object could exist at the same time,while InsightARPlayer has been Initialized before");
            throw new IllegalAccessError("Only one InsightARPlayer object could exist at the same time,while InsightARPlayer has been Initialized before");
        } else {
            instanceExists = true;
            initPlayer();
        }
    }

    /**
     * Escapes every quote strictly between the first and last quote and leaves those two alone,
     * e.g. g_Call("a"b") becomes g_Call("a\"b"); text with no quotes, or with nothing between the
     * first and last one, is returned unchanged.
     */
    private String escapeQuotes(String text) {
        String result = text;
        int first = text.indexOf("\"");
        if (first != -1) {
            int last = text.lastIndexOf("\"");
            if (last != -1 && first + 1 < last) {
                String middle = text.substring(first + 1, last);
                middle = middle.replaceAll("\"", "\\\\\"");
                result = text.substring(0, first + 1) + middle + text.substring(last, text.length());
            }
        }
        return result;
    }

    //加载配置路径
    private void loadAssetPath() {
        // configPath is nulled first so that when no config entry is found it stays empty and the
        // caller's TextUtils.isEmpty check reports missing resources.
        this.configPath = null;
        // Without an event id the config path comes straight from the ar_package_config_path
        // setting (default empty); with one, the stored resource JSON for that event supplies
        // configPath and scenePath.
        if (TextUtils.isEmpty(this.eventId)) {
            this.configPath = NPreferences.getInstance().getSettingItem("ar_package_config_path", "");
        } else {
            String configFilePathJson = NPreferences.getInstance().getSettingItem("local_resources_json_path_" + this.eventId);
            this.setConfigFilePathJson(configFilePathJson);
        }

        LogUtil.d(TAG, "loadAssetPath:" + configPath + "," + scenePath);
    }

    /**
     * Builds the TextureView only when there is none or it is detached, so layout callbacks after
     * the first are no-ops. A width or height of 0 falls back to the screen size, e.g. a 0 × 1920
     * layout on a 1080-pixel-wide screen gives 1080 × 1920.
     */
    private void createTextureView(Context context, int width, int height, boolean pIsVideo) {
        if (textureView == null || textureView.getParent() == null) {
            if (width == 0) {
                this.surfaceWidth = DeviceUtil.getScreenWidth(getContext());
            } else {
                this.surfaceWidth = width;
            }
            if (height == 0) {
                this.surfaceHeight = DeviceUtil.getScreenHeight(getContext());
            } else {
                this.surfaceHeight = height;
            }
            textureView = new TextureView(context);
            textureView.setSurfaceTextureListener(surfaceTextureListener);
            addView(textureView, surfaceWidth, surfaceHeight);

            textureView.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // MotionEvent.obtain copies the event because the framework may recycle the
                    // original once onTouch returns; the copy is read later on the render thread
                    // by injectEvent.
                    Message message = playerHandler.obtainMessage(MSG_TOUCH_EVENT);
                    message.obj = MotionEvent.obtain(event);
                    message.sendToTarget();
                    return true;
                }
            });
        }
    }

    /**
     * Removes all queued messages of one type; a null handler is ignored.
     */
    private void removePendingMessages(Handler handler, int pType) {
        if (handler != null && handler.hasMessages(pType)) {
            handler.removeMessages(pType);
        }
    }

    /**
     * Runs on every layout of the Activity's decor view and passes the decor view's current size
     * to createTextureView.
     */
    private OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b, int oldL, int oldT, int oldR, int oldB) {

            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int screenWidth = v.getWidth();
            int screenHeight = v.getHeight();
            createTextureView(getContext(), screenWidth, screenHeight, screenHeight == metrics.heightPixels ? true : false);
        }
    };

    private TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            LogUtil.i(TAG, "onSurfaceTextureAvailable");
            // Does nothing once destroy has nulled playerHandler. Otherwise the new Surface and
            // renderer replace the old ones, and if the engine is not up the cloud init is queued
            // ahead of MSG_LOAD_SCENE, so loadScene sees renderInitialized set when it runs.
            if (playerHandler != null) {
                DeviceUtil.trackEvent(eventId, "ar_inTime", "时长", null, null);
                surface = new Surface(surfaceTexture);
                surfaceWidth = width;
                surfaceHeight = height;
                // ARRenderer wraps the same SurfaceTexture; renderFrame later swaps its display
                // surface and, while recording, its encoder surface.
                renderer = new ARRenderer(textureView.getSurfaceTexture());
                if (!renderInitialized) {
                    playerHandler.sendEmptyMessage(MSG_INIT_RENDER_CLOUD);
                    playerHandler.sendEmptyMessage(MSG_LOAD_SCENE);
                }
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            LogUtil.i(TAG, "onSurfaceTextureDestroyed");
            if (playerHandler != null) {
                DeviceUtil.trackEvent(eventId, "ar_outTime", "时长", null, null);
                // Pending camera-config and frame messages are dropped before MSG_RELEASE_RENDER
                // is queued, so none of them reaches the engine after its Surface is gone.
                removePendingMessages(playerHandler, MSG_CONFIG_CAMERA);
                removePendingMessages(playerHandler, MSG_RENDER_FRAME);
                playerHandler.sendEmptyMessage(MSG_RELEASE_RENDER);
                if (surface != null) {
                    surface.release();
                }
                surface = null;
            }
            // Returning false tells TextureView not to release the SurfaceTexture itself.
            return false;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            LogUtil.d(TAG, "onSurfaceTextureSizeChanged:" + width + "," + height);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    /**
     * Fans an event out to every listener. For "status", target is {state, reason}: each listener
     * gets onTracking(state), and a non-zero reason also produces onARError with InsightARError's
     * message. For "on3DEventMessage", target is an InsightARMessage. Any exception, including a
     * wrong target type, is caught and printed.
     */
    private void dispatchCallback(Object target, String method) {
        try {
            if (callbacks == null) {
                return;
            }
            Iterator<OnInsightARCallback> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                OnInsightARCallback callback = iterator.next();
                switch (method) {
                    case "status": {
                        int[] data = (int[]) target;
                        callback.onTracking(data[0]);
                        if (data[1] != 0) {
                            callback.onARError(data[1], InsightARError.getErrorMessage(data[1]));
                        }
                    }
                    break;
                    case "on3DEventMessage": {
                        InsightARMessage msg = (InsightARMessage) target;
                        if (msg.type == 108) {
                            DeviceUtil.trackEvent(eventId == null ? "" : eventId, "ar_openURL", "打开连接", null, null);
                        }
                        callback.on3DEventMessage(msg);
                        // For type 500, each script callback whose key equals the hash of
                        // params[0] is called with that text, once per listener in the list.
                        if (msg.type == 500) {
                            if(scriptCallbacks.keySet().size() > 0){
                                for (Integer key : scriptCallbacks.keySet()) {
                                    if (key == Md5Util.md5(msg.params[0]).hashCode()) {
                                        scriptCallbacks.get(key).onScriptExcuted(msg.params[0]);
                                    }
                                }
                            }else{
                                // With no script callbacks registered the whole method returns
                                // here, so listeners later in the list do not receive that type
                                // 500 message.
                                return;
                            }
                        }
                    }
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Executes every engine call queued by the view on renderThread, one message at a time in send
     * order, so init, scene load, camera config and rendering never overlap.
     */
    private class PlayerHandler extends Handler {

        private WeakReference<InsightARPlayer> playerRef;

        PlayerHandler(Looper looper, InsightARPlayer player) {
            super(looper);
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stops if the player has already been garbage collected.
            if (playerRef.get() == null) {
                return;
            }
            final InsightARPlayer player = playerRef.get();
            switch (msg.what) {
                case MSG_INIT_RENDER:
                    if (player.renderer != null && !player.renderer.isInitialized()) {
                        player.renderer.init();
                    }
                    player.initRender();
                    break;
                case MSG_RELEASE_RENDER:
                    // Asset paths are cleared from the engine before it is destroyed, so the list
                    // starts empty for the next init.
                    if (assetPaths.size() > 0) {
                        i3dClearAssetsPathsNative(assetPaths.toArray(new String[1]));
                        assetPaths.clear();
                    }
                    player.releaseRender();
                    break;
                case MSG_CONFIG_CAMERA:
                    player.configCamera();
                    break;
                case MSG_RENDER_FRAME:
                    // Frames queued before init or after release are dropped rather than rendered.
                    if (player.renderInitialized) {
                        player.renderFrame();
                    }
                    break;
                case MSG_PAUSE:
                    if (player.renderInitialized) {
                        player.i3dPauseNative();
                    }
                    break;
                case MSG_RESUME:
                    if (player.renderInitialized) {
                        player.i3dResumeNative();
                    }
                    break;
                case MSG_LOAD_SCENE:
                    player.loadScene();
                    break;
                case MSG_EXECUTE_SCRIPT:
                    String script = (String) msg.obj;
                    // A script arriving before the engine is initialized is discarded, not
                    // re-queued.
                    if (!TextUtils.isEmpty(script) && player.renderInitialized) {
                        player.i3dDoStringNaive(script);
                    }
                    break;
                case MSG_STOP_AR:
                    player.iarStop();
                    break;
                case MSG_INIT_AR:
                    if (player.isCloud2D) {
                        player.iarInitCloud2D();
                    } else {
                        player.iarInit(eventId);
                    }
                    break;
                case MSG_RELOAD_RENDER:
                    player.reinitRender();
                    break;
                case MSG_TOUCH_EVENT:
                    final MotionEvent event = (MotionEvent) msg.obj;
                    injectEvent(event);
                    break;
                case MSG_INIT_RENDER_CLOUD:
                    if (player.renderer != null && !player.renderer.isInitialized()) {
                        player.renderer.init();
                    }
                    player.initRenderForCloud();
                    break;
                case MSG_LOAD_ASSET_SCENE:
                    // Loads a scene from the literal path "assetPath" with no scene name; queued
                    // by iarReload(String) when it gets an empty event id.
                    i3dLoadSceneNative("assetPath", null);
                    break;
                case MSG_START_RECORD_PREPARE:
                    // Sizes the encoder to the current surface before preparing it; startRecording
                    // queues this ahead of MSG_START_RECORD, and stopRecording queues it after the
                    // stop so the next recording starts prepared.
                    if (player.renderer != null) {
                        player.renderer.setVideoSize(surfaceWidth, surfaceHeight);
                        player.renderer.prepareEncoder();
                    }
                    break;
                case MSG_STOP_RECORD:
                    if (player.renderer != null) {
                        player.renderer.stopRecording();
                    }
                    break;

                case MSG_START_RECORD:
                    if (player.renderer != null) {
                        player.renderer.startRecording((File) msg.obj);
                    }
                    break;
                case MSG_STOP_RECORD_CALLBACK:
                    if (player.renderer != null) {
                        player.renderer.setOnMediaFileSavedListener((OnMediaFileSavedListener) msg.obj);
                    }
                    break;
                // destroy queues this ahead of MSG_RELEASE_RENDER, so the renderer is released and
                // nulled before releaseRender runs.
                case MSG_RELEASE_PLAYER:
                    if (player.renderer != null) {
                        player.renderer.release();
                        player.renderer = null;
                    }
                    break;
            }
        }
    }

    /**
     * Runs on the main looper and holds the player only weakly, so a pending verification message
     * does not keep a destroyed view alive.
     */
    public static class MainThreadHandler extends Handler {

        private WeakReference<InsightARPlayer> playerRef;

        MainThreadHandler(InsightARPlayer player) {
            super(Looper.getMainLooper());
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final InsightARPlayer player = playerRef.get();
            if (player != null) {
                switch (msg.what) {
                    case MSG_VERIFICATION_FAILED:
                        // View.post defers the overlay to the view's own queue, or until the view
                        // is attached if it is not yet.
                        player.post(new Runnable() {
                            @Override
                            public void run() {
                                player.showInvalidResourceView();
                            }
                        });
                        break;
                }
            }
        }
    }

    /**
     * Returns null when the file does not exist, when BitmapFactory cannot decode it, or when an
     * exception is thrown.
     */
    private Bitmap decodeBitmapFile(String path) {
        Bitmap bitmap = null;
        try {
            File pngFile = new File(path);
            if (pngFile.exists()) {
                bitmap = BitmapFactory.decodeFile(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Shared start-up for iarInit and both iarInitCloud2D overloads: it clears registered asset
     * paths, resolves configPath and scenePath, calls iarInitNative and queues the render init.
     * With no config path found, it only logs, and isRunning stays false.
     */
    private void startNativeInit() {
        if (assetPaths.size() > 0) {
            i3dClearAssetsPathsNative(assetPaths.toArray(new String[1]));
            assetPaths.clear();
        }
        loadAssetPath();
        if (TextUtils.isEmpty(configPath)) {
            LogUtil.e(TAG, "--未发现AR资源文件--");
        } else {
            if (arResult == null) {
                arResult = new InsightARResult();
            }
            // state is reset to 0 so a result left from an earlier session does not carry its old
            // state into renderFrame.
            arResult.state = 0;
            iarInitNative(getContext(), configPath, isCloud2D);
            isRunning = true;
            // Render init is queued only if the engine is not already up; the cloud init needs no
            // scene path, while initRender does nothing until scenePath is set.
            if (playerHandler != null && !renderInitialized) {
                if (isCloud2D) {
                    playerHandler.sendEmptyMessage(MSG_INIT_RENDER_CLOUD);
                } else {
                    playerHandler.sendEmptyMessage(MSG_INIT_RENDER);
                }
            }
            // The scene load is delayed 20 ms so it lands behind the render init; loadScene
            // re-posts itself until both the engine and scenePath are ready.
            if (!isCloud2D && playerHandler != null) {
                playerHandler.sendEmptyMessageDelayed(MSG_LOAD_SCENE, 20);
            }
        }
    }

    /**
     * Sets up everything that does not depend on a surface: it logs the native versions, keeps the
     * screen on, starts the render thread and main handler, and subscribes to verification results
     * and to decor-view layouts, which later create the TextureView.
     */
    private void initPlayer() {
        int insightSdkVersion = iarGetVersion();
        int engineVersion = i3dGetVersion();
        // Each version int is printed as four bytes, high to low: 0x01020304 logs as 1.2.3.4.
        LogUtil.i(TAG, "-ar- libs version " + ((insightSdkVersion & 0xFF000000) >> 24) + "." + ((insightSdkVersion & 0x00FF0000) >> 16) + "."
                + ((insightSdkVersion & 0x0000FF00) >> 8) + "." + (insightSdkVersion & 0xFF) + "  |  "
                + ((engineVersion & 0xFF000000) >> 24) + "." + ((engineVersion & 0x00FF0000) >> 16) + "."
                + ((engineVersion & 0x0000FF00) >> 8) + "." + (engineVersion & 0xFF));

        LogUtil.i(TAG, "initPlayer");
        keepScreenOn();

        startRenderThread();
        isRunning = false;

        mainHandler = new MainThreadHandler(this);

        // Results arrive in getVerificationResult; destroy unregisters.
        VerificationManager.getInstance().registerResultCallback(this);
        ((Activity) getContext()).getWindow().getDecorView().addOnLayoutChangeListener(layoutChangeListener);
    }

    /**
     * Returns 0 when the device runs API level below 23, where permissions are granted at install,
     * or when both CAMERA and RECORD_AUDIO are granted (checkSelfPermission returns 0 for
     * granted), and 1 otherwise.
     */
    public static int checkPermission(Context context) {
        int ret = 1;
        if (Build.VERSION.SDK_INT < 23 || (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == 0 && ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == 0)) {
            ret = 0;
        }
        return ret;
    }

    /**
     * Adds a 350 × 180 dp white panel, centred over the player, with a black message saying the
     * resources were tampered with; it is added above the TextureView and nothing in this class
     * removes it.
     */
    private void showInvalidResourceView() {
        if (getContext() != null) {
            TextView textPrompt = new TextView(getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DeviceUtil.dpToPx(getContext(), 350), DeviceUtil.dpToPx(getContext(), 180));
            layoutParams.gravity = Gravity.CENTER;
            textPrompt.setLayoutParams(layoutParams);
            textPrompt.setEllipsize(TextUtils.TruncateAt.END);
            textPrompt.setLayoutParams(layoutParams);
            textPrompt.setPadding(DeviceUtil.dpToPx(getContext(), 20), 0, DeviceUtil.dpToPx(getContext(), 20), 0);
            textPrompt.setTextColor(Color.BLACK);    //设置文字颜色
            textPrompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);    //设置文字大小
            textPrompt.setBackgroundColor(Color.WHITE);
            textPrompt.setGravity(Gravity.CENTER_VERTICAL);//设置文字垂直居中
            textPrompt.setText("资源已被非法篡改，无法使用。请使用洞见创作系统重新生成内容。");
            addView(textPrompt);
        }
    }

    /**
     * The looper exists as soon as start returns, so PlayerHandler can be built right away; every
     * message sent before destroy runs on this thread.
     */
    private void startRenderThread() {

        renderThread = new HandlerThread("InsightARPlayer");
        renderThread.start();
        playerHandler = new PlayerHandler(renderThread.getLooper(), this);
    }

    /**
     * Runs on the render thread for each MSG_RENDER_FRAME. It pushes the latest pose and state and
     * any gesture name to the engine, then updates and draws once for the display.
     */
    private void renderFrame() {

        if (arResult != null) {
            i3dSetARResultNative(arResult.sceneType, arResult.state, arResult.reason, arResult.camera.center_u3d, arResult.camera.quaternion_u3d);
        }

        if (!TextUtils.isEmpty(gestureName)) {
            i3dGestureTracking(gestureName);
        }

        i3dUpdateNative();
        i3dRenderNative();
        // while recording, render the frame once more into the encoder surface
        if (renderer != null && textureView != null && renderer.getEncoderSurface() != null && textureView.getSurfaceTexture()!=null && renderer.isRecording()) {
            // The encoder surface becomes current and gets a second draw stamped with the camera
            // texture's timestamp; because of that switch, the display surface must be made
            // current again before its swap below.
            renderer.getEncoderSurface().makeCurrent();
            i3dRenderNative();

            renderer.getEncoderSurface().setPresentationTime(textureView.getSurfaceTexture().getTimestamp());
            renderer.getEncoderSurface().swapBuffers();
        }
        if (renderer != null && renderer.getDisplaySurface() != null) {
            renderer.getDisplaySurface().makeCurrent();
            renderer.getDisplaySurface().swapBuffers();
        }
    }

    /**
     * Loads the scene once the engine is initialized and scenePath is set. If the engine is not
     * ready, it polls every 20 ms through the handler instead of blocking the render thread.
     */
    private void loadScene() {
        if (renderInitialized && !TextUtils.isEmpty(scenePath)) {
            if (!sceneLoaded) {
                LogUtil.i(TAG, "loadNewScene: | mScenePath:" + scenePath);
                boolean loadFlag = i3dLoadSceneNative(scenePath, "scene");
                assetPaths.add(scenePath);
                if (!loadFlag) {
                    // A failed native load is retried 10 ms later; scenePath is added to
                    // assetPaths on every attempt.
                    playerHandler.sendEmptyMessageDelayed(MSG_LOAD_SCENE, 10);
                }
            }
        } else if (!sceneLoaded && playerHandler != null) {
            playerHandler.sendEmptyMessageDelayed(MSG_LOAD_SCENE, 20);
        }
    }

    /**
     * Reads the last displayed frame from the TextureView, or returns null if its SurfaceTexture
     * is not available yet.
     */
    private Bitmap getInnerTextureBitmap() {
        Bitmap textureBitmap;

        if (textureView.isAvailable()) {
            textureBitmap = textureView.getBitmap();
        } else {
            LogUtil.e("NEArInsight", "The TextureView is not ready for generating a bitmap");
            textureBitmap = null;
        }
        return textureBitmap;
    }

    /**
     * Hands the camera frame size, field of view and shared RGBA buffer to the engine on the
     * render thread.
     */
    private void configCamera() {
        boolean result = false;
        if (renderInitialized) {
            // Queued duplicates are cleared first, so at most one retry stays pending.
            removePendingMessages(playerHandler, MSG_CONFIG_CAMERA);
            if (videoWidth != 0 && videoHeight != 0) {
                result = i3dConfigCameraNative(videoWidth, videoHeight, arResult.param.fov[0], arResult.param.fov[1], 1, rgbaBuffer);
            }
        }

        // Retries every 10 ms until the engine is up and the call succeeds; while the frame size
        // is still 0 × 0 the result stays false, so the loop runs until onARUpdate supplies a
        // size.
        if (!result || !renderInitialized) {
            if (playerHandler != null) {
                playerHandler.sendEmptyMessageDelayed(MSG_CONFIG_CAMERA, 10);
            }
        }
    }

    /**
     * Non-cloud engine init: it needs both a Surface and a scene path, passes the current display
     * rotation, and records scenePath in assetPaths so it is cleared on release.
     */
    private void initRender() {
        if (!renderInitialized && surface != null && !TextUtils.isEmpty(scenePath)) {
            LogUtil.i(TAG, "initARRender:" + surfaceWidth + "," + surfaceHeight + "," + this.scenePath);
            int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
            i3dInitNative(surface, surfaceWidth, surfaceHeight, rotation, this.scenePath, false);
            assetPaths.add(scenePath);
            renderInitialized = true;
        }
    }

    /**
     * Cloud engine init: it needs only a Surface and passes scenePath as it is, which may be empty
     * or null.
     */
    private void initRenderForCloud() {
        if (!renderInitialized && surface != null) {
            LogUtil.i(TAG, "initARRender:" + surfaceWidth + "," + surfaceHeight + "," + this.scenePath);
            int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
            i3dInitNative(surface, surfaceWidth, surfaceHeight, rotation, this.scenePath, true);
            renderInitialized = true;
        }
    }

    /**
     * Destroys the engine and the renderer's encoder and surfaces, and resets the flags so the
     * next surface can initialize again; it does nothing when the engine was never initialized.
     */
    private void releaseRender() {
        if (renderInitialized) {
            i3dDestroyNative();
            rgbaBuffer = null;
            renderInitialized = false;
            sceneLoaded = false;
            if (renderer != null) {
                renderer.releaseEncoder();
                renderer.release();
                renderer = null;
            }
        }
    }

    /**
     * Destroys and re-creates the engine on the same Surface in non-cloud mode, then clears
     * sceneLoaded so the scene is loaded again; it needs an initialized engine, a Surface and a
     * scene path, and otherwise does nothing.
     */
    private void reinitRender() {
        if (renderInitialized && surface != null && !TextUtils.isEmpty(scenePath)) {
            LogUtil.i(TAG, "reinitARRender");
            i3dDestroyNative();
            renderInitialized = false;
            int rotation = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation();
            i3dInitNative(surface, surfaceWidth, surfaceHeight, rotation, scenePath, false);
            assetPaths.add(scenePath);
            renderInitialized = true;
            sceneLoaded = false;

        }
    }

    /**
     * Adds FLAG_KEEP_SCREEN_ON to the Activity window.
     */
    private void keepScreenOn() {
        Activity activity = (Activity) getContext();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Adds the same FLAG_KEEP_SCREEN_ON as keepScreenOn; destroy calls it.
     */
    private void keepScreenOnFlag() {
        Activity activity = (Activity) getContext();
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Guards the init and reload entry points, which read and write shared paths and flags,
     * against calls from other threads.
     */
    private void checkMainThread() {
        if (!isOnMainThread()) {
            throw new IllegalThreadStateException("must process in main thread");
        }
    }

    /**
     * Turns an engine event into an InsightARMessage and dispatches it. Types 108, 305, 115 and
     * 111 are also reported to DeviceUtil.trackEvent; for 115 the raw data goes along as
     * ActionName.
     */
    private void on3DEventMessage(int state, int reason, int type, String data) {
        LogUtil.i(TAG, "on3DEventMessage:" + state + "," + reason + "," + type + " | " + data);
        if (type == 108) {
            DeviceUtil.trackEvent(eventId, "ar_openURL", "打开连接", null, null);
        }
        if (type == 305) {
            DeviceUtil.trackEvent(eventId, "ar_select", "模型选择", null, null);
        }
        if (type == 115) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ActionName", data);
            DeviceUtil.trackEvent(eventId, "ar_content", "通用事件", null, map);
        }
        if (type == 111) {
            DeviceUtil.trackEvent(eventId, "ar_screenShare", "触发分享", null, null);
        }
        InsightARMessage msg = null;
        List<String> strs = new ArrayList<>();
        // Data is split on "___": "a___b___c" gives [a, b, c], text without the separator gives a
        // single element, and "___" alone splits to an empty array, so strs becomes null.
        if (data == null || data.isEmpty()) {
            strs = null;
        } else {
            if (data.contains("___")) {
                String[] array = data.split("___");
                strs.addAll(Arrays.asList(array));
                if (array.length == 0) {
                    strs = null;
                }
            } else {
                strs.add(data);
            }
        }
        // Types 100, 108 and 111 get keyed maps built from the field count; any count the case
        // does not handle leaves the map empty. All other types carry the raw field array.
        switch (type) {
            case 100: {
                HashMap<String, String> customData = new HashMap<>(3);
                if (strs != null && strs.size() == 1) {
                    customData.put("script", strs.get(0));
                } else if (strs != null && strs.size() == 2) {
                    customData.put("script", strs.get(0));
                    customData.put("json", strs.get(1));
                } else if (strs != null && strs.size() == 3) {
                    customData.put("script", strs.get(0));
                    customData.put("api", strs.get(1));
                    customData.put("json", strs.get(2));
                }
                msg = new InsightARMessage(reason, type, customData);
            }
            break;
            case 108: {
                HashMap<String, String> customData = new HashMap<>(2);
                if (strs != null && strs.size() == 1) {
                    customData.put("url", strs.get(0));
                } else if (strs != null && strs.size() == 2) {
                    customData.put("url", strs.get(0));
                    customData.put("type", strs.get(1));
                }
                msg = new InsightARMessage(reason, type, customData);
            }
            break;
            case 111: {
                HashMap<String, String> customData = new HashMap<>(5);
                // Fewer than four fields for type 111 fall back to the raw array form, as the
                // default case does.
                if (strs == null || strs.size() < 4) {
                    msg = new InsightARMessage(reason, type, strs != null ? strs.toArray(new String[1]) : null);
                    break;
                }
                customData.put("type", strs.get(0));
                customData.put("title", strs.get(1));
                customData.put("description", strs.get(2));
                customData.put("url", strs.get(3));
                if (strs.size() == 5 && !TextUtils.isEmpty(strs.get(4))) {
                    watermarkPath = strs.get(4);
                }
                msg = new InsightARMessage(reason, type, customData);
            }
            break;
            default: {
                msg = new InsightARMessage(reason, type, strs != null ? strs.toArray(new String[1]) : null);
            }
            break;
        }
        // Repeats the watermark pick-up for any list longer than four, which also covers counts
        // above five that the case 111 block skips.
        if (type == 111 && strs != null && strs.size() > 4) {
            if (!TextUtils.isEmpty(strs.get(4))) {
                watermarkPath = strs.get(4);
            }
        }
        dispatchCallback(msg, "on3DEventMessage");
    }

    /**
     * For a type 2 anchor, it first queues a g_RecognizeMark script with the identifier inserted
     * unescaped, then registers the anchor, passing anchor.isValid as the native type argument.
     */
    private void onARAnchorAdded(InsightARAnchorData anchor) {
        if (anchor != null) {
            if (anchor.type == 2) {
                i3dExcuteScript("g_RecognizeMark(\"" + anchor.identifier + "\")", false);
            }
            i3dAddAnchorNative(anchor.identifier, anchor.isValid, anchor.transform, anchor.extent);
        }
    }

    private void onARAnchorRemoved(InsightARAnchorData anchor) {
        if (anchor != null) {
            i3dRemoveAnchorNative(anchor.identifier);
        }
    }

    private void onARAnchorUpdated(InsightARAnchorData anchor) {

    }

    /**
     * Stores the result, reports tracking events and state to listeners, and, once the engine is
     * up, keeps the RGBA buffer in step with the frame size and queues a render.
     */
    private void onARUpdate(InsightARResult structResult) {
        if (structResult == null) {
            return;
        }
        arResult = structResult;
        int state = arResult.state;
        if (state == 5 && !isCloud2D) {
            DeviceUtil.trackEvent(eventId, "ar_detectOK", "启动", null, null);
        }
        if (state == 2) {
            DeviceUtil.trackEvent(eventId, "ar_initOK", "启动", null, null);
        }
        dispatchCallback(new int[]{state, arResult.reason}, "status");
        if (renderInitialized) {
            // A size change allocates a new direct buffer, e.g. 1280 × 720 × 4 = 3,686,400 bytes,
            // and queues camera configuration for it.
            if (videoWidth != arResult.param.width || videoHeight != arResult.param.height) {
                videoWidth = arResult.param.width;
                videoHeight = arResult.param.height;
                if (videoWidth != 0 && videoHeight != 0) {
                    rgbaBuffer = ByteBuffer.allocateDirect(videoHeight * videoWidth * 4);
                    playerHandler.sendEmptyMessage(MSG_CONFIG_CAMERA);
                }
            }
            // For states 1 to 10 the frame is copied in: clear resets the destination, and rewind
            // makes the source read from byte 0 even if it was read before.
            if (arResult.state > 0 && arResult.state < 11) {
                if (arResult.videoBuffer.rgbaData != null && this.rgbaBuffer != null) {
                    rgbaBuffer.clear();
                    arResult.videoBuffer.rgbaData.rewind();
                    rgbaBuffer.put(arResult.videoBuffer.rgbaData);
                }
            }
            // A frame is queued for every update while the engine is up, whatever the state.
            playerHandler.sendEmptyMessage(MSG_RENDER_FRAME);
        }
    }

    /**
     * Takes the text before the first underscore as the new eventId, e.g. "abc_xyz" gives "abc",
     * and sends listeners a message with code 102 and that id as its only parameter; a target of
     * only underscores splits to nothing and is ignored.
     */
    private void onProductRecognized(String target) {
        String eventStr[] = target.split("_");

        if (eventStr.length != 0) {
            eventId = eventStr[0];
            String params[] = new String[1];
            params[0] = eventId;
            LogUtil.i(TAG, "onProductRecognized:" + eventId);
            dispatchCallback(
                    new InsightARMessage(102, params), "on3DEventMessage");
        }
    }

    private void onARFaceDetected(String facesInfo) {
        LogUtil.i(TAG, "onARFaceDetected:" + facesInfo);
    }

    /**
     * renderFrame picks this up on every following frame.
     */
    private void onARGestureDetected(String gestureInfo) {
        gestureName = gestureInfo;
    }

    private void onARBodyDetected(String body) {
    }

    /**
     * Returns elements 12, 14 and 13 of the hit-test transform, in that order and with element 14
     * negated; deviceHeight and deviceWidth are not read.
     */
    private float[] iarGetLastHitTest(float x, float y, float deviceHeight, float deviceWidth) {
        InsightARAnchorData result_hittest = iarGetLastHitTestNative(x, y);
        float[] eulerAngles = new float[3];
        eulerAngles[0] = result_hittest.transform[12];
        eulerAngles[1] = -result_hittest.transform[14];
        eulerAngles[2] = result_hittest.transform[13];
        return eulerAngles;
    }

    private boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Parses a JSON object whose resourcesJSON array holds {sourcePath, sourceType} entries: type
     * "4" sets configPath, "10" sets scenePath, and "3" is only logged. A later entry of the same
     * type overwrites an earlier one.
     */
    private void setConfigFilePathJson(String path) {
        if (TextUtils.isEmpty(path)) {
            LogUtil.e(TAG, "Null JSON path found");
        } else {
            this.scenePath = null;
            try {
                JSONObject localJSON = new JSONObject(path);
                JSONArray resources = localJSON.getJSONArray("resourcesJSON");
                // An empty array returns here with scenePath already nulled.
                if (resources.length() <= 0) {
                    return;
                }
                for (int i = 0; i < resources.length(); i++) {
                    JSONObject resource = resources.getJSONObject(i);
                    String resourcePath = resource.getString("sourcePath");
                    String resourceType = resource.getString("sourceType");
                    if (resourceType.equals("4")) {
                        this.configPath = resourcePath;
                        LogUtil.d(TAG, "mConfigPath:" + this.configPath);
                    }
                    if (resourceType.equals("10")) {
                        this.scenePath = resourcePath;
                        LogUtil.d(TAG, "mScenePath:" + this.scenePath);
                    }
                    if (resourceType.equals("3")) {
                        LogUtil.d(TAG, "mModelPaths:" + resourcePath);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Looks up the stored path under the key eventId_name_path, e.g. "e1_cup_path" for event e1
     * and model cup, and registers it with the engine directly on the calling thread; it does
     * nothing without both a name and an event id.
     */
    public void addModelByName(String name) {
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(eventId)) {
            String model = eventId + "_" + name + "_path";
            String modelPath = NPreferences.getInstance().getSettingItem(model);
            i3dAddNewModelPathNative(modelPath);
            assetPaths.add(modelPath);
        }
    }

    /**
     * Tears the player down in a fixed order, and the view must not be used afterwards. The render
     * thread quits only after the release message has left its queue, and playerHandler is nulled
     * so later public calls that check it send nothing.
     */
    public void destroy() {
        boolean uploadUserLog = NPreferences.getInstance().getBoolean("upload_available", true);
        String sdkKey = NPreferences.getInstance().getSettingItem("ar_sdk_key", "");
        if (uploadUserLog && !TextUtils.isEmpty(sdkKey)) {
            EventTracker.getInstance("Insight").upload();
        }
        VerificationManager.getInstance().unregisterResultCallback();
        Log.i(TAG, "-ar- detroy");
        iarStop();
        // Queued before the MSG_RELEASE_RENDER below, so the renderer is released first.
        playerHandler.sendEmptyMessage(MSG_RELEASE_PLAYER);
        ((Activity) getContext()).getWindow().getDecorView().removeOnLayoutChangeListener(layoutChangeListener);
        layoutChangeListener = null;
        surfaceTextureListener = null;
        configPath = null;
        removeView(textureView);
        textureView = null;
        arResult = null;
        scenePath = null;
        keepScreenOnFlag();
        playerHandler.sendEmptyMessage(MSG_RELEASE_RENDER);
        // Polls every millisecond until the release message has been taken off the render thread's
        // queue.
        while (playerHandler.hasMessages(MSG_RELEASE_RENDER)) {
            SystemClock.sleep(1);
        }
        playerHandler = null;
        renderThread.quit();
        renderThread = null;
        if (callbacks != null) {
            callbacks.clear();
        }
        callbacks = null;
        if(scriptCallbacks!=null){
            scriptCallbacks.clear();
            scriptCallbacks = null;
        }
        // Cleared last, once everything else has been torn down.
        instanceExists = false;
    }

    /**
     * Combines the current TextureView frame with the watermark image at scenePath +
     * watermarkPath, when one was set by a type 111 event, through DeviceUtil.getMixedBitmap. The
     * watermark is cleared afterwards, so it appears in one screenshot only.
     */
    public Bitmap getTextureBitmap() {
        DeviceUtil.trackEvent(eventId, "ar_screenShot", "触发截屏", null, null);
        Bitmap bitmapIntroduce = TextUtils.isEmpty(watermarkPath) ? null : decodeBitmapFile(scenePath + this.watermarkPath);
        watermarkPath = null;
        return DeviceUtil.getMixedBitmap(getInnerTextureBitmap(), bitmapIntroduce, getContext());
    }

    /**
     * When verification fails, the message is routed through mainHandler so the overlay is built
     * on the main thread whichever thread reports the failure.
     */
    @Override
    public void getVerificationResult(boolean result) {
        LogUtil.d(TAG, "getVerificationResult: " + result);
        if (!result) {
            mainHandler.sendEmptyMessage(MSG_VERIFICATION_FAILED);
        }
    }

    /**
     * Optionally escapes inner quotes, then queues the script for the render thread, where it is
     * dropped if the engine is not yet initialized.
     */
    public void i3dExcuteScript(String script, boolean transform) {
        if (!TextUtils.isEmpty(script)) {
            try {
                if (transform) {
                    script = escapeQuotes(script);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (playerHandler != null) {
                playerHandler.obtainMessage(MSG_EXECUTE_SCRIPT, script).sendToTarget();
            }
        }
    }

    /**
     * Same as the two-argument form, but also registers callback for a later type 500 message
     * carrying this script text.
     */
    public void i3dExcuteScript(String script, boolean transform, OnScriptExcutedCallback callback) {
        if (!TextUtils.isEmpty(script)) {
            try {
                if (transform) {
                    script = escapeQuotes(script);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only the first callback registered for a given text is kept. The key is computed
            // after escaping, so it matches a type 500 message only if its first parameter is the
            // escaped text.
            if(!scriptCallbacks.containsKey(Md5Util.md5(script).hashCode())){
                scriptCallbacks.put(Md5Util.md5(script).hashCode(),callback);
            }
            if (playerHandler != null) {
                playerHandler.obtainMessage(MSG_EXECUTE_SCRIPT, script).sendToTarget();
            }
        }
    }

    /**
     * Must run on the main thread and does nothing while already running. A non-empty event id
     * resolves its resources through startNativeInit; an empty one re-initializes with the
     * configPath already held.
     */
    public void iarInit(String eventId) {
        checkMainThread();
        if (isRunning) {
            LogUtil.w(TAG, "--Insight normal AR is already Running");
            return;
        }
        // This branch starts from the existing configPath without looking it up and always queues
        // the non-cloud render init, which waits for a scene path.
        if (TextUtils.isEmpty(eventId)) {
            if (assetPaths.size() > 0) {
                i3dClearAssetsPathsNative(assetPaths.toArray(new String[1]));
                assetPaths.clear();
            }
            if (arResult == null) {
                arResult = new InsightARResult();
            }
            arResult.state = 0;
            iarInitNative(getContext(), configPath, isCloud2D);
            isRunning = true;
            if (playerHandler != null && !renderInitialized) {
                playerHandler.sendEmptyMessage(MSG_INIT_RENDER);
            }
        } else {
            Log.i(TAG, "-ar- iarInit eventId:" + eventId);
            this.eventId = eventId;
            isCloud2D = false;
            startNativeInit();
        }

    }

    /**
     * Starts the cloud variant with no event id, so loadAssetPath reads ar_package_config_path.
     * The engine reload and camera configuration are queued before startNativeInit runs.
     */
    public void iarInitCloud2D() {
        checkMainThread();
        if (isRunning) {
            Log.w(TAG, "--Insight AR is already Running");
            return;
        }
        Log.i(TAG, "-ar- iarInitCloud2D");
        this.eventId = null;
        isCloud2D = true;
        if (playerHandler != null) {
            playerHandler.sendEmptyMessage(MSG_RELOAD_RENDER);
            playerHandler.sendEmptyMessage(MSG_CONFIG_CAMERA);
        }
        startNativeInit();
    }

    /**
     * Same as iarInitCloud2D(), except that no camera configuration is queued; neither argument is
     * read.
     */
    public void iarInitCloud2D(String webpackageId, int productId) {
        checkMainThread();
        if (isRunning) {
            Log.w(TAG, "--Insight AR is already Running");
            return;
        }
        Log.i(TAG, "-ar- iarInitCloud2D");
        this.eventId = null;
        isCloud2D = true;
        if (playerHandler != null) {
            playerHandler.sendEmptyMessage(MSG_RELOAD_RENDER);
        }

        startNativeInit();
    }

    /**
     * Re-reads the stored resource paths for the current event id, resets the iar side with the
     * new config and queues a scene load; it does nothing without an event id.
     */
    public void iarReload() {
        checkMainThread();
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        Log.i(TAG, "-ar- iarReload");
        isCloud2D = false;
        loadAssetPath();
        if (TextUtils.isEmpty(this.configPath)) {
            LogUtil.e(TAG, "--未发现AR资源文件--");
        } else {
            iarResetNative(configPath);
            if (playerHandler != null) {
                playerHandler.sendEmptyMessage(MSG_LOAD_SCENE);
            }
        }
    }

    /**
     * Switches the running session to another event without a full init. An empty id resets with
     * the current configPath and queues the fixed asset scene. The same id returns early unless
     * setStickerReset(true) was called.
     */
    public synchronized void iarReload(String eventId) {
        checkMainThread();
        if (TextUtils.isEmpty(eventId)) {
            this.eventId = null;
            iarResetNative(configPath);
            if (playerHandler != null) {
                playerHandler.sendEmptyMessage(MSG_LOAD_ASSET_SCENE);
            }
            return;
        }

        if (eventId.equals(this.eventId) && !stickerReset) {
            return;
        }
        this.eventId = eventId;
        Log.i(TAG, "-ar- iarReload");
        isCloud2D = false;
        // Resources are looked up under internal storage / ar_sdk_key setting / eventId / "20";
        // each non-zip subdirectory's entries named scene and config set scenePath and configPath,
        // and a later directory overwrites an earlier one.
        String localFilePath = FileUtil.getInternalStoragePath() + File.separator + NPreferences.getInstance().getSettingItem("ar_sdk_key") + File.separator + eventId + File.separator + "20";
        File localFile = new File(localFilePath);
        if (localFile.exists()) {
            File[] files = localFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (!file.getName().contains(".zip") && file.isDirectory()) {
                        for (File fileItem : file.listFiles()) {
                            if (file.listFiles() == null || file.listFiles().length <= 0) {
                                LogUtil.e(TAG, "null ar resource files found-2");
                                return;
                            }
                            String resFilePath = localFilePath + File.separator + file.getName() + File.separator;
                            if (fileItem.getName().equals("scene")) {
                                scenePath = resFilePath + fileItem.getName();
                            }
                            if (fileItem.getName().equals("config")) {
                                configPath = resFilePath + fileItem.getName();
                            }
                        }
                    }
                }
                // If none of the scanned directories held a config entry, configPath keeps its
                // previous value.
                iarResetNative(configPath);
                if (playerHandler != null) {
                    playerHandler.sendEmptyMessage(MSG_LOAD_SCENE);
                }
                stickerReset = false;

            } else {
                LogUtil.e(TAG, "null ar resource files found-1");
            }
        }

    }

    /**
     * Initializes from the same on-disk layout as iarReload(String), without the main-thread
     * check. It returns without initializing if the directory is missing or empty, and otherwise
     * always queues the non-cloud render init followed by a scene load 20 ms later.
     */
    public void iarStickerInit(String eventId) {

        if (isRunning) {
            LogUtil.w(TAG, "--Insight sticker AR is already Running");
            return;
        }
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        Log.i(TAG, "-ar- iarInit eventId:" + eventId);
        this.eventId = eventId;
        isCloud2D = false;
        if (assetPaths.size() > 0) {
            i3dClearAssetsPathsNative(assetPaths.toArray(new String[1]));
            assetPaths.clear();
        }
        String localFilePath = FileUtil.getInternalStoragePath() + File.separator + NPreferences.getInstance().getSettingItem("ar_sdk_key") + File.separator + eventId + File.separator + "20";
        File localFile = new File(localFilePath);
        if (localFile.exists()) {
            File[] files = localFile.listFiles();
            if (files != null && files.length > 0) {

                for (File file : files) {
                    if (!file.getName().contains(".zip") && file.isDirectory()) {
                        for (File fileItem : file.listFiles()) {
                            if (file.listFiles() == null || file.listFiles().length <= 0) {
                                LogUtil.e(TAG, "null ar resource files found-2");
                                return;
                            }
                            String resFilePath = localFilePath + File.separator + file.getName() + File.separator;
                            if (fileItem.getName().equals("scene")) {
                                scenePath = resFilePath + fileItem.getName();
                            }
                            if (fileItem.getName().equals("config")) {
                                configPath = resFilePath + fileItem.getName();
                            }
                        }
                    }
                }
            } else {
                LogUtil.e(TAG, "null ar resource files found-1");
                return;
            }
        } else {
            return;
        }
        // Mirrors startNativeInit's start-up, except that the render init is always the non-cloud
        // one.
        if (TextUtils.isEmpty(configPath)) {
            LogUtil.e(TAG, "--未发现AR资源文件--");
        } else {
            if (arResult == null) {
                arResult = new InsightARResult();
            }
            arResult.state = 0;
            iarInitNative(getContext(), configPath, isCloud2D);
            isRunning = true;
            if (playerHandler != null && !renderInitialized) {
                playerHandler.sendEmptyMessage(MSG_INIT_RENDER);
            }
            if (!isCloud2D && playerHandler != null) {
                playerHandler.sendEmptyMessageDelayed(MSG_LOAD_SCENE, 20);
            }
        }
    }

    /**
     * Calls the native stop only if a session is running, but always clears the video size, so the
     * next session's first frame reallocates the buffer and reconfigures the camera.
     */
    public synchronized void iarStop() {
        Log.i(TAG, "-ar- iarStop");
        if (isRunning) {
            iarStopNative();
        }
        videoHeight = 0;
        videoWidth = 0;
        isRunning = false;
    }

    /**
     * For ACTION_MOVE every pointer is forwarded, since one move event carries all of them; other
     * actions forward only the pointer at getActionIndex, e.g. index 1 when a second finger lifts.
     * Events are dropped while the engine is not initialized.
     */
    public void injectEvent(InputEvent inputEvent) {
        if (renderInitialized && inputEvent instanceof MotionEvent) {
            MotionEvent motionEvent = (MotionEvent) inputEvent;
            if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
                for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                    i3dInjectTouchNative((int) motionEvent.getX(i), (int) motionEvent.getY(i), MotionEvent.ACTION_MOVE, motionEvent.getEventTime(), motionEvent.getPointerId(i));
                }
            } else {
                int pointerIndex = motionEvent.getActionIndex();
                i3dInjectTouchNative((int) motionEvent.getX(pointerIndex), (int) motionEvent.getY(pointerIndex), motionEvent.getActionMasked(), motionEvent.getEventTime(), motionEvent.getPointerId(pointerIndex));
            }
        }
    }

    /**
     * True when the latest result's sceneType is below 7, false before any result.
     */
    public boolean is2DTracking() {
        if (arResult != null) {
            return arResult.sceneType < 7;
        }
        return false;
    }

    public boolean isRecording() {
        return renderer != null && renderer.isRecording();
    }

    /**
     * Queued so the native pause runs on the render thread, where it is ignored if the engine is
     * not initialized.
     */
    public void pause() {
        if (playerHandler != null) {
            playerHandler.sendEmptyMessage(MSG_PAUSE);
        }
    }

    /**
     * Null and already-registered listeners are ignored, so each listener is called once per
     * event.
     */
    public void registerInsightARListener(OnInsightARCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Queued like pause and ignored on the render thread if the engine is not initialized.
     */
    public void resume() {
        if (playerHandler != null) {
            playerHandler.sendEmptyMessage(MSG_RESUME);
        }
    }

    /**
     * Setting true makes the next iarReload(String) with the current event id reload anyway; that
     * reload clears the flag again.
     */
    public void setStickerReset(boolean stickerReset) {
        this.stickerReset = stickerReset;
    }

    /**
     * Requires a renderer that is not recording and non-empty names. A '/' is appended when
     * missing, e.g. "videos" + "clip.mp4" gives "videos/clip.mp4", and the directory is created if
     * needed. Prepare is queued before start so the encoder exists when recording begins.
     */
    public void startRecording(String dirName, String fileName) {
        if (renderer != null && !renderer.isRecording()) {
            if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(dirName)) {
                LogUtil.e(TAG, "存储文件名为空，请传入存储文件名和存储路径");
            } else {
                if (dirName.charAt(dirName.length() - 1) != '/') {
                    dirName += File.separator;
                }
                File f = new File(dirName);
                if (!f.exists()) {
                    boolean result = f.mkdirs();
                    LogUtil.e(TAG, "Video directory create " + (result ? "success" : "fail"));
                }
                playerHandler.sendEmptyMessage(MSG_START_RECORD_PREPARE);
                playerHandler.obtainMessage(MSG_START_RECORD, new File(dirName + fileName)).sendToTarget();
            }
        }
    }

    /**
     * Queues three messages in order: set the listener, stop the recording, then prepare a fresh
     * encoder. The listener is therefore in place before the stop runs.
     */
    public void stopRecording(OnMediaFileSavedListener listener) {
        if (renderer != null && renderer.isRecording()) {
            playerHandler.obtainMessage(MSG_STOP_RECORD_CALLBACK, listener).sendToTarget();
            playerHandler.sendEmptyMessage(MSG_STOP_RECORD);
            playerHandler.sendEmptyMessage(MSG_START_RECORD_PREPARE);
        }
    }

    /**
     * Returns quietly once destroy has nulled the list.
     */
    public void unregiseterInsightARListener(OnInsightARCallback callback) {
        if (callbacks == null) {
            return;
        }
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }


}
