/*
 * Backs an embedded mini-app view with an ARCameraFragment and sends page messages to an
 * ARCameraFragmentBizReceiver. When the faster-load switch is on, initView starts AR engine setup
 * early, using parameters cached in key-value storage from an earlier setupAREngineEnv message for
 * the same app and URL. When the page later sends setupAREngineEnv, the answer comes from that
 * early setup: it is sent at once if finished, polled for while running, or a new setup is started
 * if none began. mSetupAREngineState is shared by the early path, onReceivedMessage and
 * WaitSetupAREngineResultTask, and keeps them from starting setup twice. setMiniAppId must be
 * called before initView, because the switch and the cache key use it.
 */
package com.taobao.android.artry.arflow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.adapter.GeneralCallback;
import com.taobao.android.artry.adapter.IResultSender;
import com.taobao.android.artry.adapter.MiniAPPResultSender;
import com.taobao.android.artry.bizreceiver.ARCameraFragmentBizReceiver;
import com.taobao.android.artry.bizreceiver.BizSource;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.dycontainer.ARCameraFragment;
import com.taobao.android.artry.log.ALog;
import com.taobao.android.artry.log.ARTryMonitor;
import com.taobao.android.artry.resource.ResourceManager;
import com.taobao.android.artry.thread.AsyncThreadPool;
import com.taobao.android.artry.thread.MainThreadHandler;
import com.taobao.android.artry.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class ARTryNativeFlowForMiniApp implements IMiniAPPFlow {
    public static final String TAG = ARTryNativeFlowForMiniApp.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(1798499544);
        ReportUtil.addClassCallTime(1496463527);
        ReportUtil.addClassCallTime(1829364625);
        // Any throwable from this call is swallowed, so class loading still finishes.
        try {
            ARTryMonitor.isForbid();
        } catch (Throwable e) {
        }
    }
    /**
     * Created lazily by initBizReceiverIfNeed and closed in onDestroy.
     */
    public ARCameraFragmentBizReceiver mARCameraFragmentBizReceiver;
    private ARCameraFragment mARCameraFragment;
    private View mRootView;
    private Context mApplicationContext;
    private Activity mActivity;
    /**
     * Once true it stays true, because setupArEngineIfNeed only asks again while it is false. It
     * also decides which branch onReceivedMessage takes for setupAREngineEnv.
     */
    public boolean mIsUseFasterLoad = false;
    private String mMiniAppId;
    private String mBizUrl;
    private BaseEmbedView mBaseEmbedView;

    /**
     * IDLE until some setup starts, INVOKING while one runs, then SUCCESS or FAILED.
     */
    public SetupAREngineState mSetupAREngineState = SetupAREngineState.IDLE;
    public long mStartTime;
    private WaitSetupAREngineResultTask mWaitSetupAREngineResultTask;
    /**
     * Reply data of the setup that finished last, which WaitSetupAREngineResultTask forwards to
     * the page.
     */
    private JSONObject mSetupAREngineResultData;

    public ARTryNativeFlowForMiniApp(BaseEmbedView baseEmbedView) {
        this.mBaseEmbedView = baseEmbedView;
    }

    /**
     * Keyed by mini app id and page URL, so each page of an app has its own cached setup
     * parameters.
     */
    private void saveCacheSetupParams(JSONObject setupParams) {
        KVStorageProxy kvStorageProxy = (KVStorageProxy) RVProxy.get(KVStorageProxy.class);
        if (kvStorageProxy != null) {
            kvStorageProxy.putString(mMiniAppId, mBizUrl, setupParams.toJSONString());
        }
    }

    private void setupArEngineIfNeed(boolean mIsSnapShotMode) {
        AsyncThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // The switch and cache are read on a pool thread; the state check and setup below
                // are posted to the main thread.
                if (!mIsUseFasterLoad) {
                    mIsUseFasterLoad = fetchFasterLoadSwitch();
                }
                if (!mIsUseFasterLoad) {
                    return;
                }
                final JSONObject setupAREngineParam = fetchCachedSetupParams();
                // No cached parameters, for example on the first visit to this app and URL, means
                // there is nothing to preload. The page's own setupAREngineEnv then starts setup
                // through WaitSetupAREngineResultTask.
                if (setupAREngineParam == null) {
                    return;
                }
                MainThreadHandler.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // The page's own setupAREngineEnv may have started setup between the post
                        // and this run; any state other than IDLE means skip.
                        if (mSetupAREngineState != SetupAREngineState.IDLE) {
                            return;
                        }
                        mSetupAREngineState = SetupAREngineState.INVOKING;

                        // No page request exists yet, so the outcome is only recorded here for a
                        // later WaitSetupAREngineResultTask to send.
                        IResultSender resultSender = new IResultSender() {
                            @Override
                            public void sendResult(boolean isSuccess, JSONObject resultData) {
                                if (isSuccess) {
                                    mSetupAREngineState = SetupAREngineState.SUCCESS;
                                } else {
                                    mSetupAREngineState = SetupAREngineState.FAILED;
                                }
                                // Kept on this flow so a waiting
                                // WaitSetupAREngineResultTask can forward it.
                                mSetupAREngineResultData = resultData;
                                Log.e(TAG, "the time from getView to setupAREngine is " + (System.currentTimeMillis
                                        () - mStartTime));
                            }
                        };

                        ALog.e(TAG, "start building the ar engine in advance...");
                        initBizReceiverIfNeed();
                        mARCameraFragmentBizReceiver.onAction("setupAREngineEnv", setupAREngineParam,
                                resultSender);
                    }
                });
            }
        });
    }

    /**
     * Returns null when the storage proxy is missing or nothing is stored, since fastjson's
     * parseObject returns null for null text.
     */
    public JSONObject fetchCachedSetupParams() {
        JSONObject setupAREngineParam = null;
        KVStorageProxy kvStorageProxy = (KVStorageProxy) RVProxy.get(KVStorageProxy.class);
        if (kvStorageProxy != null) {
            setupAREngineParam = JSON.parseObject(kvStorageProxy.getString(mMiniAppId, mBizUrl));
        }
        return setupAREngineParam;
    }

    /**
     * Example: config {"use_faster_load_for_mini_app":true,"faster_load_black_list":["a1"]} gives
     * false for app id "a1" and true for "b2". An empty config, a parse error or an empty app id
     * gives false.
     */
    public boolean fetchFasterLoadSwitch() {
        String orangeString = Utils.getOrangeConfigSync(1000L, "ARTryEngine", "mini_app");

        if (TextUtils.isEmpty(orangeString)) {
            return false;
        }
        try {
            JSONObject orangeJson = JSON.parseObject(orangeString);
            if (orangeJson == null) {
                return false;
            }

            boolean isUseFasterLoad = orangeJson.getBooleanValue("use_faster_load_for_mini_app");
            JSONArray blackList = orangeJson.getJSONArray("faster_load_black_list");

            if (!isUseFasterLoad || TextUtils.isEmpty(mMiniAppId)) {
                return false;
            }
            if (blackList != null && blackList.contains(mMiniAppId)) {
                return false;
            }
            return true;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Created once. It takes mActivity, mARCameraFragment and mBizUrl as set by initView, and the
     * faster-load flag as it stands at that moment.
     */
    public void initBizReceiverIfNeed() {
        if (mARCameraFragmentBizReceiver != null) {
            return;
        }
        mARCameraFragmentBizReceiver = new ARCameraFragmentBizReceiver(BizSource.MINI_APP, mActivity);
        mARCameraFragmentBizReceiver.setARCameraFragment(mARCameraFragment);
        mARCameraFragmentBizReceiver.setPageUrl(mBizUrl);
        mARCameraFragmentBizReceiver.setSnapshotInit(mIsUseFasterLoad);
    }

    @Override
    public View initView(String bizUrl, Activity activity, Map<String, String> initArgs) {
        // Start point for the elapsed times logged when setup finishes.
        mStartTime = System.currentTimeMillis();

        boolean mIsSnapShotMode;
        // The fragment and activity are set only on the first call, and later calls reuse them. A
        // null activity on the first call returns a null view.
        if (mARCameraFragment == null) {
            if (activity == null) {
                return null;
            }
            mActivity = activity;

            mARCameraFragment = ARCameraFragment.createARCameraFragment();
            mApplicationContext = mActivity.getApplicationContext();
            mARCameraFragment.setContext(mApplicationContext);
            mARCameraFragment.setOutActivity(activity);
        }
        mBizUrl = bizUrl;

        mRootView = mARCameraFragment.onCreateView(null, null, null);

        // initArgs must not be null. Only the text "true", in any letter case, turns snapshot mode
        // on.
        mIsSnapShotMode = initArgs.containsKey("snapshot") ? Boolean.parseBoolean(initArgs.get("snapshot")) : false;
        setupArEngineIfNeed(mIsSnapShotMode);

        return mRootView;
    }

    @Override
    public void onResume() {
        if (mARCameraFragment != null) {
            mARCameraFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mARCameraFragment != null) {
            mARCameraFragment.onPause();
        }
    }

    /**
     * Removing the pending wait task stops it from reposting itself or replying after teardown.
     */
    @Override
    public void onDestroy() {
        if (mARCameraFragment != null) {
            mARCameraFragment.onPause();
            mARCameraFragment.destroy();
        }
        if (mApplicationContext != null) {
            // initIfNeed runs before the cancel so that the singleton has a context.
            ResourceManager.getInstance()
                    .initIfNeed(mApplicationContext);
            ResourceManager.getInstance()
                    .cancelDownloadingSyncTask();
        }
        if (mWaitSetupAREngineResultTask != null) {
            MainThreadHandler.getInstance()
                    .removeCallbacks(mWaitSetupAREngineResultTask);
        }
        if (mARCameraFragmentBizReceiver != null) {
            mARCameraFragmentBizReceiver.close();
        }
    }

    @Override
    public void onReceivedMessage(String action, JSONObject args, GeneralCallback resultCallback) {
        // Expects the callback's sender to be a MiniAPPResultSender, as the cast requires.
        IResultSender resultSender = ((MiniAPPResultSender) resultCallback.getResultSender());
        if (TextUtils.equals(action, "setupAREngineEnv") && mIsUseFasterLoad) {
            // Caches this request's parameters so the next initView for the same app and URL can
            // preload with them.
            saveCacheSetupParams(args);

            // An earlier pending task is dropped, so only the latest request gets a reply.
            if (mWaitSetupAREngineResultTask != null) {
                MainThreadHandler.getInstance()
                        .removeCallbacks(mWaitSetupAREngineResultTask);
            }
            mWaitSetupAREngineResultTask = new WaitSetupAREngineResultTask();
            mWaitSetupAREngineResultTask.mResultSender = resultSender;
            mWaitSetupAREngineResultTask.mSetupAREngineParam = args;

            // While early setup runs, the first check happens after 10 ms. Otherwise the task runs
            // now: it sends a finished result, or starts setup if the state is IDLE.
            if (mSetupAREngineState == SetupAREngineState.INVOKING) {
                MainThreadHandler.getInstance()
                        .postDelayed(mWaitSetupAREngineResultTask, 10L);
            } else {
                mWaitSetupAREngineResultTask.run();
            }
        } else {
            // On this path, any reply to setupAREngineEnv marks the state SUCCESS, whatever
            // isSuccess is.
            if (TextUtils.equals(action, "setupAREngineEnv")) {
                resultSender = new MiniAPPResultSender(mBaseEmbedView, ((MiniAPPResultSender) resultSender)
                        .getBridgeCallback()) {
                    @Override
                    public void sendResult(boolean isSuccess, JSONObject resultData) {
                        super.sendResult(isSuccess, resultData);
                        mSetupAREngineState = SetupAREngineState.SUCCESS;
                        Log.e(TAG, "the time from getView to setupAREngine with old flow is " + (System
                                .currentTimeMillis() - mStartTime));
                    }
                };

                // Set before onAction, so an early setup that has not yet reached its main-thread
                // check sees INVOKING and skips.
                this.mSetupAREngineState = SetupAREngineState.INVOKING;
            }
            // Every action other than a fast-path setupAREngineEnv goes to the receiver directly.
            initBizReceiverIfNeed();
            mARCameraFragmentBizReceiver.onAction(action, args, resultSender);
        }
    }

    public void setMiniAppId(String miniAppId) {
        this.mMiniAppId = miniAppId;
    }

    public enum SetupAREngineState {
        IDLE,
        INVOKING,
        SUCCESS,
        FAILED;

        private SetupAREngineState() {
        }

    }

    /**
     * mStartWaitTime is fixed when the task is created, so the 50 s limit counts from the page
     * request across all reposts.
     */
    public class WaitSetupAREngineResultTask implements Runnable {
        private long mStartWaitTime = System.currentTimeMillis();
        public IResultSender mResultSender;
        public JSONObject mSetupAREngineParam;

        private WaitSetupAREngineResultTask() {
        }

        @Override
        public void run() {
            if (mSetupAREngineState == SetupAREngineState.INVOKING) {
                // Poll every 10 ms until the engine setup finishes or the wait times out.
                if (System.currentTimeMillis() - mStartWaitTime < 50000L) {
                    ALog.e(TAG, "still building the ar engine in advance...");
                    MainThreadHandler.getInstance()
                            .postDelayed(this, 10L);
                } else if (mResultSender != null) {
                    ALog.e(TAG, " building the ar engine in advance is timeout...");
                    JSONObject resultData = new JSONObject();
                    resultData.put("resultCode", ResultCode.ENGINE_INIT_TIME_OUT_ERROR.name());
                    mResultSender.sendResult(true, resultData);
                }
            } else if ((mSetupAREngineState == SetupAREngineState.SUCCESS || mSetupAREngineState ==
                    SetupAREngineState.FAILED) && mResultSender != null) {
                ALog.e(TAG, "fetched the result of building the ar engine in advance...");
                boolean isSuccess = mSetupAREngineState == SetupAREngineState.SUCCESS;
                mResultSender.sendResult(isSuccess, mSetupAREngineResultData);
            } else if (mSetupAREngineState == SetupAREngineState.IDLE) {
                ALog.e(TAG, "don't build the ar engine in advance...");
                // INVOKING is set before onAction so a pending early setup sees a non-IDLE state
                // and skips. The wrapping sender records the outcome before forwarding it.
                mSetupAREngineState = SetupAREngineState.INVOKING;
                initBizReceiverIfNeed();
                final IResultSender resultSender = mResultSender;
                mARCameraFragmentBizReceiver.onAction("setupAREngineEnv", mSetupAREngineParam, new IResultSender() {
                    @Override
                    public void sendResult(boolean isSuccess, JSONObject resultData) {
                        mSetupAREngineState = isSuccess ? SetupAREngineState.SUCCESS : SetupAREngineState.FAILED;
                        mSetupAREngineResultData = resultData;
                        if (resultSender != null) {
                            resultSender.sendResult(isSuccess, resultData);
                        }
                    }
                });
            }
        }
    }
}
