/*
 * Hosts an AR claw-machine game: an AR player view fills the screen, script messages from the 3D
 * scene are turned into app actions, and user state is pushed back into the scene as script calls.
 * onCreate reads the coin count and notice flag from the intent, builds the player and one web
 * layer, then starts AR when logged in or requests login and finishes. Scene messages reach
 * on3DEventMessage, which updates mCoin and mClipSuccess, switches the web layer's mode and starts
 * network requests. Their responses end in setUserInfoToAr or setOperateResultToAr, which send
 * g_SetUserInfo or g_UpdateUserInfo to the scene.
 */
package com.quanoto.modules.arinsight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quanoto.R;
import account.AccountService;
import account.ServiceRegistry;
import app.util.PreferenceUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.json.JsonUtils;
import app.activity2.ActivityResultListener;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.arinsight.jsbridge.ArClipDollPlayResultObserver;
import com.quanoto.modules.arinsight.layer.BaseLayerType;
import com.quanoto.modules.arinsight.layer.ILayer;
import com.quanoto.modules.arinsight.layer.LayerManager;
import com.quanoto.modules.arinsight.listener.ArInsightListener;
import com.quanoto.modules.arinsight.model.BulletsAndAds;
import com.quanoto.modules.arinsight.model.DollMessage;
import com.quanoto.modules.arinsight.model.OperateCion;
import com.quanoto.modules.arinsight.model.ReduceGoldCoin;
import com.quanoto.modules.arinsight.model.RemainCoin;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.netease.insightar.NEArInsight;
import com.netease.insightar.ar.InsightARError;
import com.netease.insightar.ar.InsightARMessage;
import com.netease.insightar.view.InsightARPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ArClipDollActivity extends BaseActivity {
    /**
     * Request code passed to every login call; loginAndChangeUserInfo's result listener only
     * reacts when the returned request code equals it.
     */
    private final static int AR_CLIP_DOLL_LOGIN = 900;
    /**
     * Read as a string extra; initIntent parses it into mCoin, and an absent or empty value leaves
     * mCoin at 0.
     */
    public final static String PARAM_COIN_COUNT = "COIN_COUNT";// 活动进入的币数
    /**
     * Only the exact string "1" turns the daily notice on; any other value or no value turns it
     * off.
     */
    public final static String PARAM_SHOW_NOTICE = "SHOW_NOTICE";// 每次进入时是否显示每天送币
    /**
     * Preference key under which the first successful machine placement is stored; renaming it
     * would make every device look like a first-time device again.
     */
    public final static String PREFERENCES_AR_CLIP_DOLL_FRIST = "ar_clip_doll_frist";
    /**
     * Set true in onCreate and cleared the first time the scene sends g_SetUserInfo.
     */
    private boolean isFirstShow;

    /**
     * Local coin balance sent to the scene; it is overwritten from the intent, from scene JSON,
     * and from server responses.
     */
    private int mCoin;
    /**
     * Consumed once: the delayed runnable in showTodayGiveCionLayer clears it after showing the
     * notice.
     */
    private boolean isShowTodayGiveCion;
    private String mUserId;
    /**
     * Filled from the prob field of a successful reduce-coin response; stays null until one
     * arrives.
     */
    private String mProbability;
    private ArDotManager mArDotManager;
    /**
     * Null until doGetBulletsAndAds succeeds, so setUserInfoToAr calls made before that send no
     * bullet or ad lists.
     */
    private BulletsAndAds.BulletsAndAdsInfo mBulletsAndAdsInfo;
    /**
     * False means no placement has been recorded on this device; setUserInfoToAr sends it inverted
     * as firstTime, so false becomes "1".
     */
    private boolean mNotDeviceFirst;
    private ArShareManager mShareManager;

    private InsightARPlayer mInsightPlayer;
    NEArInsight neArInsight;
    /**
     * Created lazily by the first reduce-coin response that carries coinInfo; until then
     * g_GameResult records nothing and getClipSuccess returns null.
     */
    private ArClipDollPlayResultObserver.ArClipDollPlayResult mClipSuccess;
    /**
     * The only registered layer type; its mode is switched by a changeTo call just before each
     * showLayerOnUiThread.
     */
    private DollViewType mWebViewType;
    private LayerManager mLayerManager;
    /**
     * Parent of the AR player view; onDestroy and onBackPressed remove the player from it.
     */
    private RelativeLayout rlContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArInsightLog.log("onCreate");
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_ar_clip_doll);
        overridePendingTransition(R.anim.alpha_in_200, -1);
        isFirstShow = true;
        // Initialised before any getEventId call below, because startAR and onResume pass that id
        // to the player.
        ArInsightLog.init(getApplicationContext(), null);
        neArInsight = NEArInsight.getInstance();
        // Order matters: the intent is read before showTodayGiveCionLayer uses its flag, the
        // player exists before startAR initialises it, and the layer is registered before anything
        // is shown.
        initIntent();
        initView();
        initLayer();
        // The loading indicator stays until onMaterialPrepared hides it; if AR never starts it is
        // only cleared when the activity finishes.
        setLoadingVisibility(true);
        if (isLogin()) {
            mUserId = ServiceRegistry.getService(AccountService.class).getUrsId();
            mNotDeviceFirst = PreferenceUtils.getBoolean(PREFERENCES_AR_CLIP_DOLL_FRIST);
            mShareManager = new ArShareManager(this);
            mArDotManager = new ArDotManager(getDotBuilder(), getStatisticPageType());
            startAR();
            showTodayGiveCionLayer();
        } else {
            // Login is started without a result listener and the activity finishes at once, so the
            // game opens only if it is launched again after login.
            ServiceRegistry.getService(AccountService.class).login(this, null, AR_CLIP_DOLL_LOGIN, null);
            finish();
        }
    }

    private boolean isLogin() {
        AccountService service = ServiceRegistry.getService(AccountService.class);
        return service.isLogin();
    }

    @Override
    public String getStatisticPageType() {
        return "ARPage";
    }

    /**
     * A coin string that is not a number makes Integer.valueOf throw NumberFormatException, which
     * propagates out of onCreate.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            String coinCount = intent.getStringExtra(PARAM_COIN_COUNT);
            String showNotice = intent.getStringExtra(PARAM_SHOW_NOTICE);
            if (!TextUtils.isEmpty(coinCount)) {
                mCoin = Integer.valueOf(coinCount);
            }
            if ("1".equals(showNotice)) {
                isShowTodayGiveCion = true;
            } else {
                isShowTodayGiveCion = false;
            }
        }
    }

    /**
     * Registers the single web layer under the id layer_webview_1, starting in the empty mode;
     * showLayerOnUiThread and onDestroy find it again through layerMap and that id.
     */
    private void initLayer() {
        mLayerManager = new LayerManager(this);
        mWebViewType = new DollViewType();
        mWebViewType.layoutId = R.id.layer_webview_1;
        mWebViewType.changeToEmpty();
        BaseLayerType layerType = mWebViewType;
        if (layerType != null && mLayerManager.layerMap != null) {
            ILayer layer = layerType.createLayer();
            mLayerManager.layerMap.put(layerType, layer);
        }
    }

    /**
     * Any failure while building the player is logged and finishes the activity; mInsightPlayer
     * may then stay null, which is why later methods check it.
     */
    private void initView() {
        try {
            rlContainer = (RelativeLayout) findViewById(R.id.clip_doll_rl_container);
            mInsightPlayer = new InsightARPlayer(this);
            rlContainer.addView(mInsightPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // The listener is given this activity; the public on-callbacks below take AR player
            // events here.
            mInsightPlayer.registerInsightARListener(new ArInsightListener(this));
        } catch (Throwable cause) {
            LogUtils.logError(cause);
            finish();
        }
    }

    private void setLoadingVisibility(boolean isVisibility) {
        if (isVisibility) {
            showLoadingTranslate();
        } else {
            endLoading();
        }
    }

    /**
     * Locally cached resources count as prepared at once; when they are missing, the cache for the
     * event is cleared and the activity finishes.
     */
    private void startAR() {
        if (neArInsight.isResourcesExist(ArInsightLog.getEventId())) {
            onMaterialPrepared(ArInsightLog.getEventId());
        } else {
            ToastUtils.showTextToastWithDuration("资源下载出错，请重启app", Toast.LENGTH_SHORT);
            neArInsight.clearMaterialCache(ArInsightLog.getEventId());
            finish();
        }
        // Runs in both branches, so the bullets request is sent even after finish was called.
        doGetBulletsAndAds();
    }

    @Override
    public void onResume() {
        super.onResume();
        ArInsightLog.log(" onResume");
        if (mInsightPlayer != null) {
            // Every resume initialises the player again before resuming it, matching the iarStop
            // issued in onStop.
            mInsightPlayer.iarInit(ArInsightLog.getEventId());
            mInsightPlayer.resume();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPause() {
        ArInsightLog.log(" onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        ArInsightLog.log(" onStop");
        super.onStop();
        if (mInsightPlayer != null) {
            // Pause comes before iarStop, so after each stop the player must be initialised again,
            // which onResume does.
            mInsightPlayer.pause();
            mInsightPlayer.iarStop();
        }
    }

    @Override
    public void finish() {
        super.finish();
        //退出进场的反向操作动画
        overridePendingTransition(-1, R.anim.alpha_out_200);
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // Touches are handed to the AR player and still passed to the default handling, so both
        // see each event.
        if (mInsightPlayer != null) {
            mInsightPlayer.injectEvent(paramMotionEvent);
        }
        return super.onTouchEvent(paramMotionEvent);
    }

    /**
     * Teardown nulls references in a fixed order: share manager, tracking manager, layers, then
     * the player, and only then super.onDestroy.
     */
    @Override
    public void onDestroy() {
        ArInsightLog.log(" onDestroy");
        if (mShareManager != null) {
            mShareManager.shareListener = null;
            mShareManager.shareDialog = null;
            mShareManager.shareBitmap = null;
            mShareManager.shareView = null;
            mShareManager.mContext = null;
            mShareManager = null;
        }
        if (mArDotManager != null) {
            mArDotManager.mDotBuilder = null;
            mArDotManager = null;
        }
        if (mLayerManager != null) {
            LayerManager layerManager = mLayerManager;
            if (layerManager.layerMap != null) {
                for (Map.Entry<BaseLayerType, ILayer> entry : layerManager.layerMap.entrySet()) {
                    if (entry.getKey() != null) {
                        BaseLayerType key = entry.getKey();
                        ILayer layer = layerManager.getLayer(key);
                        if (layer != null) {
                            View layerView = layer.getView();
                            if (layerView != null) {
                                Activity activity = layerManager.getActivity();
                                if (activity != null) {
                                    View foundView = activity.findViewById(key.layoutId);
                                    // The view is detached only when the view found by the layer's
                                    // id is this same layer view; either way layer.onDestroy still
                                    // runs for every layer that has a view.
                                    if (foundView != null && foundView == layerView && foundView.getParent() instanceof ViewGroup) {
                                        ((ViewGroup) foundView.getParent()).removeView(foundView);
                                        layer.onRemoveByParent();
                                    }
                                }
                                layer.onDestroy();
                            }
                        }
                    }
                }
                // Entries are cleared only after the loop, so the map is not changed while it is
                // being iterated.
                layerManager.layerMap.clear();
            }
            layerManager.layerMap = null;
            layerManager.currentLayerType = null;
            mLayerManager = null;
        }

        // The player is destroyed only while still attached; onBackPressed may already have
        // destroyed and nulled it.
        if (mInsightPlayer != null && mInsightPlayer.getParent() != null) {
            mInsightPlayer.destroy();
            rlContainer.removeView(mInsightPlayer);
        }
        mInsightPlayer = null;
        super.onDestroy();
    }

    /**
     * Each press hides at most one layer, the first in REAL_SHOW state found in the map, and is
     * then consumed; mLayerManager is read without a null check.
     */
    @Override
    public void onBackPressed() {
        // 先关闭正在展示的浮层，没有浮层时才退出
        boolean dismissed = false;
        if (mLayerManager.layerMap != null) {
            for (Map.Entry<BaseLayerType, ILayer> entry : mLayerManager.layerMap.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null
                        && entry.getValue().getState() == ILayer.LayerState.REAL_SHOW) {
                    ILayer layer = mLayerManager.getLayer(entry.getKey());
                    if (layer != null) {
                        View layerView = layer.getView();
                        if (layerView != null) {
                            layerView.setVisibility(View.GONE);
                            layer.onDismiss();
                        }
                    }
                    dismissed = true;
                    break;
                }
            }
        }
        if (!dismissed) {
            // With no visible layer the player is destroyed and detached before the default back
            // handling finishes the activity.
            if (mInsightPlayer != null && mInsightPlayer.getParent() != null) {
                mInsightPlayer.destroy();
                rlContainer.removeView(mInsightPlayer);
            }
            mInsightPlayer = null;
            super.onBackPressed();
        }
    }

    /**
     * May return null until the first reduce-coin response with coinInfo has arrived.
     */
    public ArClipDollPlayResultObserver.ArClipDollPlayResult getClipSuccess() {
        return mClipSuccess;
    }

    /**
     * The parameter is only logged; the player is always initialised with ArInsightLog's event id.
     * Calls arriving while finishing are ignored.
     */
    public void onMaterialPrepared(String s) {
        if (!isFinishing()) {
            setLoadingVisibility(false);
            ArInsightLog.log("onMaterialPrepared s = " + s + " , eventId = " + ArInsightLog.getEventId()
                    + " , isResourcesExist = " + neArInsight.isResourcesExist(ArInsightLog.getEventId()));
            if (mInsightPlayer != null) {
                mInsightPlayer.iarInit(ArInsightLog.getEventId());
            }
        }
    }

    public void onMaterialDownloadProgress(String s, int progress) {
        if (!isFinishing()) {
            ArInsightLog.log("ing progress: " + progress + "    s = " + s);
        }
    }

    public void onMaterialGetError(String s, int error) {
        if (!isFinishing()) {
            ArInsightLog.log("onMaterialGetError code:" + error);
        }
    }

    /**
     * Tracking state changes are accepted and ignored.
     */
    public void onTracking(int i) {
    }

    /**
     * Messages are dispatched by numeric type: 100 carries a named script under "script", 111
     * takes a screenshot, 101 exits, 108 opens a URL layer and 102 resets the scene. Any other
     * type is only logged.
     */
    public void on3DEventMessage(InsightARMessage insightARMessage) {
        if (insightARMessage != null) {
            int insightARMessageType = insightARMessage.type;
            ArInsightLog.log("type = " + insightARMessage.type);
            switch (insightARMessageType) {
                case 100:
                    //脚本类型消息类型
                    if (insightARMessage.hashParams != null && insightARMessage.hashParams.containsKey("script")) {
                        ArInsightLog.log("type params: " + new Gson().toJson(insightARMessage.hashParams));
                        // Only script messages are dropped when isAlive is false; the other
                        // message types run regardless.
                        if (!isAlive()) {
                            return;
                        }
                        String method = insightARMessage.hashParams.get("script");
                        if (!TextUtils.isEmpty(method)) {
                            switch (method) {
                                // The scene asks for user data, and the reply is built from the
                                // current mCoin, mUserId, placement flag and bullet list.
                                case "g_SetUserInfo":
                                    // 更新用户信息
                                    if (isFirstShow) {
                                        isFirstShow = false;
                                    }
                                    setUserInfoToAr();
                                    ArInsightLog.log("on3DEventMessage do g_SetUserInfo: ");
                                    break;
                                case "g_ShowMyDolls":
                                    //我的娃娃
                                    if (mWebViewType != null) {
                                        mWebViewType.changeToMyDoll();
                                        showLayerOnUiThread();
                                    }
                                    if (mArDotManager != null) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("zone", "左边操作区");
                                        params.put("position", "奖励");
                                        mArDotManager.trackClick(params);
                                    }
                                    break;
                                case "g_UpdateUserInfo":
                                    //用户发射一枚金币
                                    if (insightARMessage.hashParams.containsKey("json")) {
                                        String json = insightARMessage.hashParams.get("json");
                                        if (!TextUtils.isEmpty(json)) {
                                            JSONObject jsonObject = JSON.parseObject(json);
                                            if (jsonObject != null && jsonObject.containsKey("coin")) {
                                                mCoin = jsonObject.getIntValue("coin");
                                            }
                                        }
                                    }
                                    // The previous game result is reset before a new coin is
                                    // played.
                                    if (mClipSuccess != null) {
                                        mClipSuccess.reset();
                                    }
                                    // When the user is no longer logged in, no coin is deducted;
                                    // login is requested instead and mUserId is refreshed on
                                    // success.
                                    if (isLogin()) {
                                        doReduceGoldCoin();
                                    } else {
                                        loginAndChangeUserInfo();
                                    }
                                    if (mArDotManager != null) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("zone", "底部操作区");
                                        params.put("position", "投币");
                                        mArDotManager.trackClick(params);
                                    }
                                    break;
                                case "g_CraneMachinePlaced":
                                    //娃娃机已放置到平面上
                                    if (!mNotDeviceFirst) {
                                        mNotDeviceFirst = true;
                                        PreferenceUtils.saveBoolean(PREFERENCES_AR_CLIP_DOLL_FRIST, true);
                                    }
                                    if (mArDotManager != null) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("zone", "找平面浮层");
                                        params.put("position", "已找到平面");
                                        mArDotManager.trackClick(params);
                                    }
                                    if (mArDotManager != null) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("zone", "底部操作区");
                                        params.put("position", "投币");
                                        mArDotManager.trackShow(params);
                                    }
                                    break;
                                case "g_GameResult":
                                    //游戏完成，得到结果
                                    int winOfLose = 0;
                                    JSONArray dollType = null;
                                    if (insightARMessage.hashParams.containsKey("json")) {
                                        String json = insightARMessage.hashParams.get("json");
                                        if (!TextUtils.isEmpty(json)) {
                                            JSONObject jsonObject = JSON.parseObject(json);
                                            if (jsonObject != null) {
                                                if (jsonObject.containsKey("coin")) {
                                                    mCoin = jsonObject.getIntValue("coin");
                                                }
                                                if (jsonObject.containsKey("dollType")) {
                                                    dollType = jsonObject.getJSONArray("dollType");
                                                }
                                                if (jsonObject.containsKey("gameResult")) {
                                                    winOfLose = jsonObject.getIntValue("gameResult");
                                                }
                                            }
                                        }
                                    }
                                    if (mClipSuccess != null) {
                                        // Only gameResult 1 counts as a win. For example
                                        // {"gameResult":1,"dollType":["a","b"]} sets
                                        // clipDollSuccess to true and appends two entries.
                                        if (winOfLose == 1) {
                                            mClipSuccess.clipDollSuccess = true;
                                        } else {
                                            mClipSuccess.clipDollSuccess = false;
                                        }
                                        if (dollType != null && dollType.size() > 0) {
                                            // New doll types are appended to the existing list,
                                            // which is created on first use.
                                            if (mClipSuccess.dollTypeList == null) {
                                                mClipSuccess.dollTypeList = new ArrayList<>();
                                            }
                                            for (int i = 0; i < dollType.size(); i++) {
                                                String type = dollType.getString(i);
                                                mClipSuccess.dollTypeList.add(type);
                                            }
                                        }
                                    }
                                    // The prize result layer is shown even when mClipSuccess is
                                    // null and nothing was recorded.
                                    if (mWebViewType != null) {
                                        mWebViewType.changeToPrizeResult();
                                        showLayerOnUiThread();
                                    }
                                    break;
                                case "g_MakeMoney":
                                    //增加金币
                                    showGetCoinByFriendLayer();
                                    if (mArDotManager != null) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("zone", "左边操作区");
                                        params.put("position", "赚币");
                                        mArDotManager.trackClick(params);
                                    }
                                    break;
                                case "g_Test_RecoEnv":
                                    if (mArDotManager != null) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("zone", "找平面浮层");
                                        params.put("position", "已找到平面");
                                        mArDotManager.trackShow(params);
                                    }
                                    break;
                                case "g_Test_Claw":
                                    //点击爪
                                    if (mArDotManager != null) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("zone", "底部操作区");
                                        params.put("position", "夹");
                                        mArDotManager.trackClick(params);
                                    }
                                    break;
                                case "g_Test_ButtonRank":
                                    //榜单
                                    if (mArDotManager != null) {
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("zone", "召唤页左侧按钮");
                                        params.put("position", "查看排行榜");
                                        mArDotManager.trackClick(params);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    break;
                case 111:
                    //截屏
                    shareByScreenShot();
                    break;
                case 101:
                    //退出类型消息
                    if (mArDotManager != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("zone", "返回");
                        params.put("actionType", "返回");
                        mArDotManager.trackClick(params);
                    }
                    // The exit is tracked before finish, while mArDotManager is still set.
                    finish();
                    break;
                case 108:
                    //跳转网页
                    if (insightARMessage.hashParams != null && insightARMessage.hashParams.containsKey("url")) {
                        String res = insightARMessage.hashParams.get("url");
                        ArInsightLog.log("open url: " + res);
                        if (mWebViewType != null) {
                            mWebViewType.changeToUrl(res);
                            showLayerOnUiThread();
                        }
                    } else {
                        ArInsightLog.log("open url fail, null");
                    }
                    break;
                case 102:
                    // 重置
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (mInsightPlayer != null) {
                                mInsightPlayer.iarReload();
                                doGetUserRemainCoin();
                            }
                            if (mArDotManager != null) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("zone", "左边操作区");
                                params.put("position", "重置");
                                mArDotManager.trackClick(params);
                            }
                        }
                    });
                    break;
                default:

                    break;
            }
        }
    }

    /**
     * Errors are only logged with their message text; the activity keeps running.
     */
    public void onARError(int errorCode, String id) {//错误回调
        ArInsightLog.log("id-" + id + "-err: " + errorCode + ", msg = " + InsightARError.getErrorMessage(errorCode));
    }

    /**
     * On RESULT_OK only mUserId is updated; the scene is not sent the new user and the coin
     * deduction is not retried.
     */
    public void loginAndChangeUserInfo() {
        ServiceRegistry.getService(AccountService.class).login(this, null, AR_CLIP_DOLL_LOGIN, new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (requestCode == AR_CLIP_DOLL_LOGIN && resultCode == Activity.RESULT_OK) {
                    mUserId = ServiceRegistry.getService(AccountService.class).getUrsId();
                }
            }
        });
    }

    public void showTodayGiveCionLayer() {
        // Nothing is scheduled unless the notice flag is set and both the layer type and container
        // exist.
        if (isShowTodayGiveCion && mWebViewType != null && rlContainer != null) {
            rlContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mWebViewType != null) {
                        // The flag is checked again inside the delayed runnable and cleared, so
                        // the notice layer appears at most once; otherwise the layer is shown in
                        // its empty mode.
                        if (isShowTodayGiveCion) {
                            mWebViewType.changeToTodayCoin();
                            isShowTodayGiveCion = false;
                        } else {
                            mWebViewType.changeToEmpty();
                        }
                        showLayerOnUiThread();
                    }
                }
            }, 100);

        }
    }

    public void showGetCoinByFriendLayer() {
        if (mWebViewType != null) {
            // The layer mode receives the current local coin count, which may be 0 after a failed
            // deduction.
            mWebViewType.changeToShareGetCoin(mCoin);
            showLayerOnUiThread();
        }
    }

    /**
     * Shows the single web layer for the current state of mWebViewType. The view is created lazily
     * and given type.layoutId, so findViewById can find it here and in onDestroy. Another view
     * that holds the same id is detached first. A newly added view starts out GONE and becomes
     * visible only when type.url is non-empty. Otherwise the layer gets prepareShow but not show.
     */
    private void showLayerOnUiThread() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebViewType != null && mLayerManager != null) {
                    LayerManager layerManager = mLayerManager;
                    BaseLayerType type = mWebViewType;
                    ILayer layer = layerManager.getLayer(type);
                    if (layer != null) {
                        View layerView = layer.getView();
                        if (layerView == null) {
                            layerView = layer.createView(layerManager.getActivity());
                            layerView.setId(type.layoutId);
                        }
                        // The current type is recorded before attaching, even when attaching fails
                        // later because the activity or window is missing.
                        layerManager.currentLayerType = type;
                        // 浮层视图已在界面上或成功加入界面时才展示
                        boolean attached = false;
                        Activity activity = layerManager.getActivity();
                        if (activity != null) {
                            View foundView = activity.findViewById(type.layoutId);
                            // The same instance found under the id means the view is already
                            // attached, so it is neither added again nor given onAddToParent.
                            if (foundView != null && foundView == layerView) {
                                attached = true;
                            } else {
                                if (foundView != null && foundView.getParent() instanceof ViewGroup) {
                                    ((ViewGroup) foundView.getParent()).removeView(foundView);
                                }
                                if (activity.getWindow() != null) {
                                    // useContentParent decides whether the view goes into the
                                    // content area or straight into the decor view; in both cases
                                    // it covers the whole parent and is brought to the front.
                                    if (type.useContentParent) {
                                        activity.getWindow().addContentView(layerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        layerView.bringToFront();
                                        layerView.setVisibility(View.GONE);
                                    } else {
                                        ((ViewGroup) activity.getWindow().getDecorView())
                                                .addView(layerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        layerView.bringToFront();
                                        layerView.setVisibility(View.GONE);
                                    }
                                    layer.onAddToParent();
                                    attached = true;
                                }
                            }
                        }
                        if (attached) {
                            layer.prepareShow();
                            if (!TextUtils.isEmpty(type.url)) {
                                layerView.setVisibility(View.VISIBLE);
                                layer.show();
                            }
                        }
                    }
                }
            }
        });

    }

    private void shareByScreenShot() {
        if (mInsightPlayer != null) {
            // The bitmap is taken from the player texture before the toast is posted, and the
            // toast appears even when no bitmap was obtained.
            Bitmap bitmap = mInsightPlayer.getTextureBitmap();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = Toast.makeText(ArClipDollActivity.this, "截屏成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            });
            // Sharing needs both a bitmap and a share manager, and the manager exists only when
            // onCreate found a logged-in user.
            if (bitmap != null && mShareManager != null) {
                ArInsightLog.log("shareByScreenShot doOnMainThread url = https://m-element.shop.example/activity/ardoll/index.html?_noheader=true&zn=qrcode&from=shopapp");
                mShareManager.shareText = "玩星河AR娃娃机\n赢3周年庆千元好礼";
                mShareManager.doShare(bitmap, findViewById(R.id.clip_doll_main),
                        "https://m-element.shop.example/activity/ardoll/index.html?_noheader=true&zn=qrcode&from=shopapp");
            }
        }

        // The screenshot click is tracked even when the player is null and nothing was captured.
        if (mArDotManager != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("zone", "左边操作区");
            params.put("position", "截屏");
            mArDotManager.trackClick(params);
        }
    }

    private void setUserInfoToAr() {
        if (mInsightPlayer != null) {
            DollMessage dollMessage = new DollMessage();
            dollMessage.coin = String.valueOf(mCoin);
            // Probability and showMenu are always "1" here; firstTime is the inverse of
            // mNotDeviceFirst.
            dollMessage.probability = "1";
            dollMessage.userId = mUserId;
            dollMessage.showMenu = "1";
            dollMessage.firstTime = mNotDeviceFirst ? "0" : "1";

            if (mBulletsAndAdsInfo != null) {
                // Each bullet becomes one barrage text made of the nickname, a fixed phrase and
                // the prize name; an empty or null list leaves bulletList unset.
                if (mBulletsAndAdsInfo.bulletList != null && mBulletsAndAdsInfo.bulletList.size() > 0) {
                    dollMessage.bulletList = new ArrayList<>();
                    for (BulletsAndAds.BulletInfo bullet : mBulletsAndAdsInfo.bulletList) {
                        DollMessage.Barrage barrage = new DollMessage.Barrage();
                        barrage.content = bullet.nickname + " 中了 " + bullet.prizeName;
                        dollMessage.bulletList.add(barrage);
                    }
                }

                if (mBulletsAndAdsInfo.adList != null && mBulletsAndAdsInfo.adList.size() > 0) {
                    dollMessage.adList = new ArrayList<>();
                    for (String ad : mBulletsAndAdsInfo.adList) {
                        DollMessage.Advertisement advertisement = new DollMessage.Advertisement();
                        advertisement.content = ad;
                        dollMessage.adList.add(advertisement);
                    }
                }
            }
            StringBuilder builder = new StringBuilder();
            // The command is g_SetUserInfo with the model's JSON text placed between double quotes
            // inside the parentheses, and it is executed on the player.
            builder.append("g_SetUserInfo").append("(").append("\"").append(JsonUtils.toJSONString(dollMessage)).append("\"").append(")");
            String cmd = builder.toString();
            ArInsightLog.log("setUserInfoToAr cmd: " + cmd);
            mInsightPlayer.i3dExcuteScript(cmd, true);
        }
    }

    /**
     * Sends situation "2" with the coin count raised by one without changing mCoin; for example
     * mCoin 3 sends "4" and mCoin stays 3.
     */
    public void addCoinByPrize() {
        OperateCion operateCion = new OperateCion();
        operateCion.userId = mUserId;
        operateCion.showMenu = "1";
        operateCion.situation = "2";
        operateCion.probability = mProbability;
        operateCion.coin = String.valueOf(mCoin + 1);

        StringBuilder builder = new StringBuilder();
        builder.append("g_UpdateUserInfo").append("(").append("\"").append(JsonUtils.toJSONString(operateCion)).append("\"").append(")");
        String cmd = builder.toString();
        ArInsightLog.log("setOperateResultToAr cmd: " + cmd);
        if (mInsightPlayer != null) {
            mInsightPlayer.i3dExcuteScript(cmd, true);
        }
    }

    // 设置插币返回结果,thanFailed参数-1：插币请求失败
    private void setOperateResultToAr(ReduceGoldCoin.CoinOperatedInfo operatedInfo, int thanFailed) {
        // Defaults are showMenu "0" and situation "1"; only the success branch sets probability,
        // and coin stays unset in the -3 branch and in the final fallback branch.
        OperateCion operateCion = new OperateCion();
        operateCion.userId = mUserId;
        operateCion.showMenu = "0";
        operateCion.situation = "1";
        if (operatedInfo != null) {
            operateCion.showMenu = "1";
            operateCion.coin = String.valueOf(operatedInfo.remainCount);
            operateCion.probability = String.valueOf(operatedInfo.prob);
            // On success the server's remaining count becomes the local balance; for example
            // remainCount 4 sends coin "4" and sets mCoin to 4.
            mCoin = operatedInfo.remainCount;
            if (mArDotManager != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("zone", "底部操作区");
                params.put("position", "夹");
                mArDotManager.trackShow(params);
            }
        } else if (thanFailed == -2) {
            operateCion.showMenu = "0";
            operateCion.coin = "0";
            mCoin = 0;
            showGetCoinByFriendLayer();
        } else if (thanFailed == -3) {
            if (!isLogin()) {
                loginAndChangeUserInfo();
            }
        } else if (mCoin == 0 && thanFailed == -1) {// 投币数为0
            operateCion.showMenu = "0";
            operateCion.coin = "0";
            showGetCoinByFriendLayer();
        } else {
            operateCion.showMenu = "0";
            ToastUtils.showTextToastWithDuration("投币失败请重试", Toast.LENGTH_SHORT);
        }
        // The update command is sent for every outcome, so the scene always hears back after a
        // coin was played.
        StringBuilder builder = new StringBuilder();
        builder.append("g_UpdateUserInfo").append("(").append("\"").append(JsonUtils.toJSONString(operateCion)).append("\"").append(")");
        String cmd = builder.toString();
        ArInsightLog.log("setOperateResultToAr cmd: " + cmd);
        if (mInsightPlayer != null) {
            mInsightPlayer.i3dExcuteScript(cmd, true);
        }
    }

    /**
     * The request carries no parameters. A success without coinInfo is passed on as -1, and any
     * server error code is passed on unchanged as thanFailed.
     */
    private void doReduceGoldCoin() {
        Map<String, String> params = new HashMap<>();
        QuanotoRequestEngine netRequest = new QuanotoRequestEngine();
        netRequest.requestApi(ApiHosts.getSpHost(), "/api/arDolls/reduceGoldCoin", params, null, "reduceGoldCoin", new JsonResponseParser() {

            @Override
            public Object onSimpleParse(String s) throws Exception {
                ArInsightLog.log("doReduceGoldCoin onSimpleParse: " + s);
                return JsonUtils.parseObject(s, ReduceGoldCoin.class);
            }
        }, new QuanotoRequestEngine.ResponseCallback() {
            @Override
            public void onResponseSuccess(Object o) {
                ReduceGoldCoin reduceGoldCoin = (ReduceGoldCoin) o;
                if (reduceGoldCoin != null && reduceGoldCoin.coinInfo != null) {
                    ArInsightLog.log("doReduceGoldCoin onResponseSuccess: " + reduceGoldCoin.coinInfo.toString());
                    mProbability = String.valueOf(reduceGoldCoin.coinInfo.prob);
                    // Created here the first time, so g_GameResult only records results after at
                    // least one coin deduction has returned coinInfo.
                    if (mClipSuccess == null) {
                        mClipSuccess = new ArClipDollPlayResultObserver.ArClipDollPlayResult();
                    }
                    // If encryption throws, the error is logged, the previous token is kept and
                    // the result is still sent to the scene.
                    try {
                        if (!TextUtils.isEmpty(reduceGoldCoin.coinInfo.coinToken)) {
                            mClipSuccess.coinToken = AesCrypto.encryptWithDefaultKey(reduceGoldCoin.coinInfo.coinToken);
                        }
                    } catch (Exception e) {
                        LogUtils.logError(e);
                    }
                    setOperateResultToAr(reduceGoldCoin.coinInfo, 0);
                } else {
                    setOperateResultToAr(null, -1);
                }
            }

            @Override
            public void onError(int i, String msg, Object o) {
                ArInsightLog.log("doReduceGoldCoin onResponseFailure: code = " + i + "  , msg = " + msg);
                setOperateResultToAr(null, i);
            }
        });
    }

    /**
     * On success the bullets and ads are stored and the user info is sent to the scene again; a
     * failure is only logged, and the scene keeps data without lists.
     */
    private void doGetBulletsAndAds() {
        Map<String, String> params = new HashMap<>();
        QuanotoRequestEngine netRequest = new QuanotoRequestEngine();
        netRequest.requestApi(ApiHosts.getSpHost(), "/api/arDolls/getBulletsAndAds", params, null, "getBulletsAndAds", new JsonResponseParser() {

            @Override
            public Object onSimpleParse(String s) throws Exception {
                ArInsightLog.log("doGetBulletsAndAds onSimpleParse: " + s);
                return JsonUtils.parseObject(s, BulletsAndAds.class);
            }
        }, new QuanotoRequestEngine.ResponseCallback() {
            @Override
            public void onResponseSuccess(Object o) {
                BulletsAndAds model = (BulletsAndAds) o;
                ArInsightLog.log("DoGetBulletsAndAds onResponseSuccess: ");
                if (model != null) {
                    mBulletsAndAdsInfo = model.bulletsAndAdsView;
                    setUserInfoToAr();
                }
            }

            @Override
            public void onError(int i, String msg, Object o) {
                ArInsightLog.log("doGetBulletsAndAds onResponseFailure: code = " + i + "  , msg = " + msg);
            }
        });
    }

    /**
     * Called after a scene reset; a success replaces mCoin with the server's remaining count
     * before the user info is sent again.
     */
    private void doGetUserRemainCoin() {
        Map<String, String> params = new HashMap<>();
        QuanotoRequestEngine netRequest = new QuanotoRequestEngine();
        netRequest.requestApi(ApiHosts.getSpHost(), "/api/arDolls/remainCoin", params, null, "remainCoin", new JsonResponseParser() {
            @Override
            public Object onSimpleParse(String s) throws Exception {
                ArInsightLog.log("doGetUserRemainCoin onSimpleParse: " + s);
                return JsonUtils.parseObject(s, RemainCoin.class);
            }
        }, new QuanotoRequestEngine.ResponseCallback() {
            @Override
            public void onResponseSuccess(Object o) {
                RemainCoin model = (RemainCoin) o;
                if (model != null) {
                    ArInsightLog.log("doGetUserRemainCoin onResponseSuccess: " + model.remainCoinCount);
                    mCoin = model.remainCoinCount;
                    setUserInfoToAr();
                }
            }

            @Override
            public void onError(int i, String msg, Object o) {
                ArInsightLog.log("doGetUserRemainCoin onResponseFailure: code = " + i + "  , msg = " + msg);
                setUserInfoToAr();// 重置失败时，需要更新币数
            }

        });
    }
}
