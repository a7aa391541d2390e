/*
 * Decides from the launch intent whether a page is driven by a PHA manifest. It then routes script
 * evaluation, lifecycle events and app data either to a worker owned by the manifest (when the
 * manifest enables early worker creation) or to a PHAWorker this class creates itself. The
 * constructor reads the page URI and navigation timestamps, looks the manifest up by hash, and
 * wires mOriginAppDataListener before initForWorker. Lifecycle callbacks run in activity order:
 * onBeforeCreate sets window features and may reload the manifest after restoration, onStart
 * flushes buffered stage timings, and onDestroy reports performanceData and drops references.
 */
package com.taobao.pha.core.phacontainer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.R;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.jsengine.IJSEngineInstance;
import com.taobao.pha.core.tabcontainer.AppContext;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.tabcontainer.ITabContainerProxy;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTPageStatus;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractPHAContainer implements IPHAContainer {

  /**
   * Set only in onDestroy and exposed through isActivityFinished.
   */
  private boolean mActivityFinished = false;

  /**
   * Restored in onBeforeCreate from the "pha_save_instance" flag that onSaveInstanceState writes;
   * true means the activity is being recreated from saved state.
   */
  private boolean isDestroyed = false;

  /**
   * Raw flag from the status_bar_transparent query parameter; isImmersiveStatus also requires the
   * global config to allow it.
   */
  private boolean isImmersiveStatus = false;

  private boolean isNavigationBarHidden = false;

  /**
   * True for manifest-driven pages: standalone pages get it from checkNewManifest, while hosted
   * containers always set it.
   */
  private boolean mIsPHAManifest = false;

  private boolean mIsInContainer = false;

  /**
   * Key into PHAManifestManager and the value passed to its onDestroy; -1 means no key was
   * supplied.
   */
  private int manifestHashCode = -1;

  private ITabContainerProxy mContainerProxy;

  private Activity mActivity;

  /**
   * Zeroed after onStart reports it, so a later onStart passes 0 to reportStage.
   */
  private long navTime; // activity的启动时间

  private long navTimeUTC; // activity的启动时间(UTC系统时间)

  /**
   * Created here only when enableCreateWorkerEarly is false; in early mode the manifest runs the
   * worker and this stays null.
   */
  private PHAWorker mWorker;

  /**
   * Receives only payloads that carry an "app" key; all other payloads are parsed into
   * mPHAContainerModel instead.
   */
  private PHAWorker.IPHAAppDataListener mAppDataListener;

  private Uri mPageUri;

  /**
   * Computed once from mPageUri in the constructor; setPageUri does not refresh it.
   */
  private String mPageUrlKey;

  private PHAManifest phaManifest;

  /**
   * Selects the target for every script, event and data call: true sends them to phaManifest,
   * false to mWorker.
   */
  private boolean enableCreateWorkerEarly;

  /**
   * Becomes 4 when JS engine initialisation fails and is reported in onDestroy; -1 means no
   * container error.
   */
  private int errorCode = -1;

  private String errorMSG;

  /**
   * Named timing marks gathered over the page's life and serialised as the "values" entry of the
   * destroy report; several keys keep their first non-zero value.
   */
  private JSONObject performanceData = new JSONObject();

  private boolean mDisableNativeStatistic = false;

  private String mContainerType;

  private int mNavigationBarHeight;

  private boolean mIsActionBarTransparent;
  private String mCurrentPageUrl;
  private boolean mIsHitPreload;
  /**
   * Recorded only when setPagePerformanceData reports a preload hit.
   */
  public String mPreloadUrl;
  /**
   * Lets only the first onWorkerJSExecuteFinish record the evaluate-end time.
   */
  private boolean hasReportEvaluate = false;
  /**
   * Set by onStart; until then, stage timings are held in the three fields below instead of being
   * reported.
   */
  private boolean hasStart = false;
  /**
   * Buffered stage timestamps that onStart flushes; 0 means nothing is pending.
   */
  private long workerDownloadStartTime;
  private long workerEvaluateEndTime;
  private long pageCreateTime;

  public AbstractPHAContainer(ITabContainerProxy proxy, boolean inContainer, int manifestHash) {
    mContainerProxy = proxy;
    mIsInContainer = inContainer;
    Activity context = mContainerProxy.getActivity();
    mActivity = context;
    // Standalone pages take everything from the launching intent; hosted pages take the manifest
    // hash from the caller and are treated as manifest pages.
    if (!mIsInContainer) {
      Intent intent = context != null ? context.getIntent() : null;
      if (intent != null&&performanceData!=null) {
        navTime = intent.getLongExtra("pha_timestamp", 0L);
        navTimeUTC = intent.getLongExtra("pha_timestamp_UTC", 0L);
        // getLongExtra defaults to 0L, so a missing extra is simply not written to the report.
        if(navTime!=0L) performanceData.put("pageNavigationStart", navTime);
        if(navTimeUTC!=0L) performanceData.put("pageNavigationStartUTC", navTimeUTC);
      }
      if (intent != null && intent.getData() != null) {
        Uri uri = intent.getData();
        if (uri != null && uri.isHierarchical()) {

          String originUrl = intent.getStringExtra("orginUrl");

          // Defaults to -1 when the intent has no manifest key, which getManifest then looks up as
          // given.
          manifestHashCode = intent.getIntExtra("pha_manifest_key", -1);

          if (TextUtils.isEmpty(originUrl)) {
            mPageUri = uri.buildUpon().scheme("https").build();
          } else {
            mPageUri = Uri.parse(originUrl);
          }

          mPageUrlKey = CommonUtils.getUrlKey(mPageUri);
        }
      }
      // Also runs when mPageUri is null; checkNewManifest then leaves mIsPHAManifest false.
      checkNewManifest(mPageUri, intent);
    } else {
      manifestHashCode = manifestHash;
      mIsPHAManifest = true;
    }

    if (mIsPHAManifest) {
      // May be null; onBeforeCreate downgrades a manifest page that still has no manifest.
      phaManifest = PHAManifestManager.getInstance().getManifest(manifestHashCode);
      if (phaManifest != null) {
        enableCreateWorkerEarly = phaManifest.isEnableCreateWorkerEarly();
        mDisableNativeStatistic = phaManifest.isDisableNativeStatistic();

        mContainerType = phaManifest.getContainerType();

        mNavigationBarHeight = phaManifest.getNavigationBarHeight();

        // A manifest that already recorded an error downgrades the page with reason 1, and the
        // early return skips listener setup and initForWorker, leaving mOriginAppDataListener null
        // and no worker created.
        if (phaManifest.errorCode > -1) {
          downgrade(getContext(), mPageUri == null ? "" : mPageUri.toString(), false, 1);
          return;
        }
      }
    }

    // Single entry for data coming from the worker: payloads with a top-level "app" key are passed
    // through unchanged, anything else is treated as a container model update.
    mOriginAppDataListener = new PHAWorker.IPHAAppDataListener() {
      @Override
      public void onGetData(JSONObject appDataModel) {
        if (appDataModel.containsKey("app")) {
          if (mAppDataListener != null) {
            mAppDataListener.onGetData(appDataModel);
          }
        } else {
          try {
            // Keeps the earlier offlineResources when the new model lists none; see
            // mergePHAContainerModel.
            mPHAContainerModel = mergePHAContainerModel(mPHAContainerModel,
                    JSON.toJavaObject(appDataModel, PHAContainerModel.class));

            if (mAppDataModelListener != null) {
              mAppDataModelListener.onGetDataModel(mPHAContainerModel);
            }

            // Each model update may bring a page name and icons, so the splash is attempted again;
            // an existing splash fragment makes this a no-op.
            checkAndShowSplashView();
          } catch (JSONException e) {
            e.printStackTrace();
          }
        }
      }
    };

    // Must follow the listener assignment above, because both worker paths receive
    // mOriginAppDataListener.
    initForWorker();
  }

  private PHAWorker.IPHAAppDataListener mOriginAppDataListener;

  private PHAContainerModel mPHAContainerModel;

  private IPHAAppDataListener mAppDataModelListener;

  @Override
  public boolean isImmersiveStatus() {
    // With no global config, immersive mode is allowed, so the result is just the query-derived
    // flag.
    boolean enable;
    if (PHAGlobal.instance().tabContainerConfig() != null) {
      enable =  PHAGlobal.instance().tabContainerConfig().enableImmersive();
    } else {
      enable = true;
    }
    return isImmersiveStatus && enable;
  }

  /**
   * Runs from onCreate, after checkActionBarTransparent has set isNavigationBarHidden in
   * onBeforeCreate; hosted containers leave the activity's bar alone and exceptions are only
   * logged.
   */
  private void checkHideActionBar() {
    try {
      if (mIsInContainer) {
        return;
      }
      if (mActivity instanceof AppCompatActivity) {
        androidx.appcompat.app.ActionBar bar =
            ((AppCompatActivity) mActivity).getSupportActionBar();
        if (bar != null) {
          if (isNavigationBarHidden) {
            bar.hide(); // ActionBar隐藏
          }
        }
      }
    } catch (Exception e) {
      LogUtils.loge(e.toString());
    }
  }

  /**
   * Requests AppCompat window features, which must happen before the activity sets its content;
   * that is why onBeforeCreate calls this first.
   */
  private void checkActionBarTransparent(Uri pageUri) {
    if (mIsInContainer) {
      return;
    }
    if (mActivity instanceof AppCompatActivity) {
      AppCompatActivity activity = (AppCompatActivity) mActivity;
      try {
        String pha_navbar_transparent_string = pageUri.getQueryParameter("pha_navbar_transparent");
        String pha_navbar_hc_string = pageUri.getQueryParameter("pha_main_hc");
        // Either parameter equal to "true" makes the bar an overlay; "?pha_main_hc=true" alone is
        // enough.
        boolean bar_transparent =
            TextUtils.equals(pha_navbar_transparent_string, Boolean.toString(true))
                || TextUtils.equals(pha_navbar_hc_string, Boolean.toString(true));

        String pHA_hide_navbar = pageUri.getQueryParameter("pha_navbar_hidden");
        String wh_hckj = pageUri.getQueryParameter("wh_hckj");
        String disableNav = pageUri.getQueryParameter("disableNav");
        // Any one of pha_navbar_hidden=true, wh_hckj=pha or disableNav=YES hides the bar.
        boolean hide_navbar = TextUtils.equals(pHA_hide_navbar, Boolean.toString(true)) || "pha".equals(wh_hckj)
                || "YES".equals(disableNav);

        isNavigationBarHidden = hide_navbar;
        // The status bar flag is read only when the bar is hidden or transparent; otherwise
        // isImmersiveStatus keeps its previous value.
        if (hide_navbar || bar_transparent) {
          isImmersiveStatus = "true".equals(pageUri.getQueryParameter("status_bar_transparent"));
        }
        mIsActionBarTransparent = bar_transparent;

        if (bar_transparent) {
          activity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR_OVERLAY);
        } else {
          activity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
        }
      } catch (Exception e) {
        // If reading the query throws, for example on a null or non-hierarchical URI, the plain
        // action bar feature is requested.
        activity.supportRequestWindowFeature(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR);
      } finally {
        // The translucent window format is applied in every outcome, including the exception path.
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
      }
    }
  }

  private void checkNewManifest(Uri pageUri, Intent intent) {
    if (pageUri != null && pageUri.isHierarchical()) {
      boolean enableManifest;
      boolean enableManifestPreset;
      if (intent != null) {
        enableManifest = intent.getBooleanExtra("pha_enable_manifest", true);
        enableManifestPreset =
            intent.getBooleanExtra("pha_enable_manifest_preset", true);
      } else {
        enableManifest = true;
        enableManifestPreset = true;
      }

      String manifestConfigUrl = null;
      boolean isPHARequest;
      boolean isWorkerJsRequest;
      isPHARequest = "true".equals(pageUri.getQueryParameter("pha"));
      manifestConfigUrl = mPageUri.getQueryParameter("pha_manifest");
      // Only a null value is excluded, so an empty pha_manifest parameter still counts as a
      // manifest request.
      isWorkerJsRequest = enableManifestPreset && manifestConfigUrl != null;



      if (isWorkerJsRequest) {
        // Marks the current page in UT analytics with the H5-in-WebView status.
        UTAnalytics.getInstance().getDefaultTracker().updatePageStatus(getContext(), UTPageStatus.UT_H5_IN_WebView);
      }
      mIsPHAManifest = enableManifest && (isPHARequest || isWorkerJsRequest);
    }
  }

  @Override
  public long performanceReport(long firstPageNavigationStart, long fsp) {
    // Only the first non-zero value of each key is kept; later calls cannot overwrite it.
    if (performanceData != null) {
      if (firstPageNavigationStart != 0L
          && !performanceData.containsKey("firstPageNavigationStart")) {
        performanceData.put("firstPageNavigationStart", firstPageNavigationStart);
      }
      if (fsp != 0L
          && !performanceData.containsKey("fsp")) {
        performanceData.put("fsp", fsp);
      }

      ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
      // onFPSCommitData is a no-op in this class and runs only when the global config enables the
      // new JS API.
      if (config != null && config.enableNewJSAPI()) {
        onFPSCommitData();
      }
    }
    // Returns 0 when no UTC navigation timestamp was supplied.
    return navTimeUTC;
  }

  @Override
  public boolean isPHAManifest() {
    return mIsPHAManifest;
  }

  @Override
  public boolean isInContainer() {
    return mIsInContainer;
  }

  @Override
  public ITabContainerProxy getContainerProxy() {
    return mContainerProxy;
  }

  @Override
  public Activity getContext() {
    return mActivity;
  }

  @Override
  public PHAManifest getPHAManifest() {
    return phaManifest;
  }

  @Override
  public void onBeforeCreate(Bundle savedInstanceState) {
    if (getContext() == null) {
      return;
    }
    // Must come before the activity creates its content because it requests window features.
    checkActionBarTransparent(mPageUri);

    if (mIsInContainer) {
      // Hosted containers read the UTC start from the saved-state bundle rather than from an
      // intent.
      navTimeUTC = savedInstanceState.getLong("pha_timestamp_UTC", 0L);
      if(navTimeUTC!=0L && performanceData!=null) performanceData.put("pageNavigationStartUTC", navTimeUTC);
    }

    if (savedInstanceState != null) {
      isDestroyed = savedInstanceState.getBoolean("pha_save_instance", false);
    }
    // On recreation the intent navigation start is removed from the report, and manifest pages
    // reload the manifest and rebuild the worker.
    if (isDestroyed) {
      if (performanceData != null) {
        performanceData.remove("pageNavigationStart");
      }
      if (mIsPHAManifest) {
        Uri pageUri = mPageUri;
        String manifestId = null;
        // Pages opened with pha=true load the manifest with a null id; otherwise pha_manifest is
        // used, and an empty value is mapped to "default".
        if (pageUri != null && pageUri.isHierarchical()
            && !"true".equals(mPageUri.getQueryParameter("pha"))) {
          manifestId = mPageUri.getQueryParameter("pha_manifest");
          if ("".equals(manifestId)) {
            manifestId = "default";
          }
        }
        manifestHashCode = PHAManifestManager.getInstance().loadManifest(mPageUri, manifestId);
        phaManifest = PHAManifestManager.getInstance().getManifest(manifestHashCode);
        if (phaManifest != null) {
          enableCreateWorkerEarly = phaManifest.isEnableCreateWorkerEarly();
        }
        // The previous self-created worker is released before initForWorker builds a new one bound
        // to the reloaded manifest.
        if (mWorker != null) {
          mWorker.release();
          mWorker = null;
        }
        initForWorker();
        LogUtils.logd("pha manifest load from activity");
      }
    }

    // Reason code 2 separates this downgrade from the constructor's reason 1 and the JS engine
    // failure's reason 3.
    if (mIsPHAManifest && phaManifest == null) {
      if(mPageUri!=null) {
        LogUtils.loge("pha downgrade when manifest is null!");
        downgrade(getContext(), mPageUri.toString(), false, 2);
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    if (getContext() == null) {
      return;
    }

    checkHideActionBar();
  }

  @Override
  public void onStart() {
      // Reports each buffered stage, including ones still 0, then clears them; values arriving
      // later are reported directly because hasStart is now true.
      hasStart = true;
      reportStage("phaPageNavigationStart", navTime);
      reportStage("phaWorkerDownloadStart", workerDownloadStartTime);
      reportStage("phaWorkerEvaluateEnd", workerEvaluateEndTime);
      reportStage("phaPageCreateStart", pageCreateTime);

      navTime = 0L;
      workerDownloadStartTime = 0L;
      workerEvaluateEndTime = 0L;
      pageCreateTime = 0L;
  }

  /**
   * Sends the page URI as the manifest URL plus the manifest cache type when a manifest exists;
   * nothing is sent without a logger handler.
   */
  private void reportStage(String key, long value) {
    IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
    if (loggerHandler != null) {
      Uri pageUri = mPageUri;
      String manifestUrl = pageUri != null ? pageUri.toString() : "";
      Map<String, Object> eventData = new HashMap<String, Object>();
      eventData.put("phaManifestUrl", manifestUrl);
      if (phaManifest != null) {
        eventData.put("phaManifestCacheType", phaManifest.manifestCacheType);
      }
      loggerHandler.reportStage(key, eventData, value);
    }
  }

  @Override
  public void onPageRenderFinished() {

  }

  @Override
  public void onResume() {
    // For an overlay action bar, the AppCompat bar container and decor parent backgrounds are
    // cleared so page content shows beneath them.
    if (mIsActionBarTransparent && getContext() != null) {
      View actionView = getContext().findViewById(R.id.action_bar_container);
      if (actionView != null) {
        actionView.setBackgroundColor(getContext().getResources()
            .getColor(android.R.color.transparent));
      }

      View frameView = getContext().findViewById(R.id.decor_content_parent);
      if (frameView != null) {
        frameView.setBackgroundColor(getContext().getResources()
                .getColor(android.R.color.transparent));
      }
    }

    // Appear events go to whichever side owns the worker; onPause mirrors this with disappear
    // events.
    if (enableCreateWorkerEarly) {
      if (phaManifest != null) {
        phaManifest.onResume();
      }
    } else {
      if (mWorker != null) {
        mWorker.triggerPHAAppear();
      }
    }

  }

  @Override
  public void onPause() {
    if (enableCreateWorkerEarly) {
      if (phaManifest != null) {
        // Sends "phadisappear" and then "appdisappear" as JS events to the manifest's worker.
        phaManifest.evaluateJavaScript(
            CommonUtils.getEventScriptString("phadisappear", "", null));
        phaManifest.evaluateJavaScript(
            CommonUtils.getEventScriptString("appdisappear", "", null));

      }
    } else {
      if (mWorker != null) {
        mWorker.evaluateJavaScript(
            CommonUtils.getEventScriptString("phadisappear", "", null));
        mWorker.evaluateJavaScript(
            CommonUtils.getEventScriptString("appdisappear", "", null));
      }
    }
  }

  @Override
  public void onStop() {
      // do nothing
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    if (outState != null) {
      // Read back as isDestroyed in onBeforeCreate when the activity is recreated.
      outState.putBoolean("pha_save_instance", true);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

  }

  @Override
  public void onBackPressed() {

  }

  @Override
  public void onFPSCommitData() {
  }

  /**
   * Lazily creates one callback that every executeWorkerScript call shares.
   */
  public PHAWorkerJSCallback getPHAWorkerJSCallback() {
    if (mPHAWorkerJSCallback == null) {
      mPHAWorkerJSCallback = new PHAWorkerJSCallback();
    }

    return mPHAWorkerJSCallback;
  }

  private PHAWorkerJSCallback mPHAWorkerJSCallback;

  public class PHAWorkerJSCallback implements PHAWorker.WorkerJSCallback {

    @Override
    public void onWorkerJSExecuteFinish() {
      // Posted to the main looper so the shared timing fields are written on the same thread as
      // the lifecycle callbacks.
      Handler handler = new Handler(Looper.getMainLooper());
      handler.post(new Runnable() {
        @Override
        public void run() {
          // Taken when the posted task runs, so it includes the posting delay.
          long workerEvaluateEnd = SystemClock.uptimeMillis();
          if (!hasReportEvaluate) {
            // Before onStart the value is kept in workerEvaluateEndTime for onStart to report.
            if (hasStart) {
              reportStage("phaWorkerEvaluateEnd", workerEvaluateEnd);
            } else {
              workerEvaluateEndTime = workerEvaluateEnd;
            }
            hasReportEvaluate = true;
            if (performanceData != null) {
              performanceData.put("workerEvaluateEnd", workerEvaluateEnd);
            }
          }
        }
      });

    }
  }

  @Override
  public void onDestroy() {
    // 上报性能数据
    IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
    if (loggerHandler != null && performanceData!=null) {
      Map<String, String> detail = new HashMap<String, String>();
      if(phaManifest!=null) {
        // Copies the manifest's own timings into performanceData, skipping zeros, so one JSON
        // holds both container and manifest marks.
        if(phaManifest.manifestStartLoad!=0L) performanceData.put("manifestStartLoad",phaManifest.manifestStartLoad);
        if(phaManifest.manifestFinishedLoad!=0L) performanceData.put("manifestFinishedLoad",phaManifest.manifestFinishedLoad);
        if(phaManifest.manifestParseStart!=0L) performanceData.put("manifestParseStart",phaManifest.manifestParseStart);
        if(phaManifest.manifestParseEnd!=0L)  performanceData.put("manifestParseEnd",phaManifest.manifestParseEnd);
        if(phaManifest.workerDownloadStart!=0L) performanceData.put("workerDownloadStart",phaManifest.workerDownloadStart);
        if(phaManifest.workerDownloadEnd!=0L) performanceData.put("workerDownloadEnd",phaManifest.workerDownloadEnd);
        if(phaManifest.createWorkerStart!=0L) performanceData.put("createPHAWorkerStart",phaManifest.createWorkerStart);
        if(phaManifest.createWorkerEnd!=0L) performanceData.put("createPHAWorkerEnd",phaManifest.createWorkerEnd);
        performanceData.put("template",phaManifest.isWebViewTemplate?1:0);
        performanceData.put("offlineResource",phaManifest.isOfflineResourceConfigured?1:0);
        performanceData.put("manifestCacheType",phaManifest.manifestCacheType);
        performanceData.put("workerJSGetType",phaManifest.workerPrefetchType);
        // Manifest errors are written first; a container error below overwrites the same two keys.
        if(phaManifest.errorCode!=-1){
          detail.put("errorCode", String.valueOf(phaManifest.errorCode));
          detail.put("errorMsg",phaManifest.errorMSG);
        }
        PHADataPrefetch dataPrefetch = phaManifest.dataPrefetch;
        if (dataPrefetch != null) {//接口预请求
          detail.put("dataPrefetchCount",Integer.toString(dataPrefetch.dataPrefetchCount));
          detail.put("dataPrefetchSuccessCount",Integer.toString(phaManifest.dataPrefetch.dataPrefetchSuccessCount));
          detail.put("dataPrefetchFailCount",Integer.toString(phaManifest.dataPrefetch.dataPrefetchFailCount));

        }
      }
      if(errorCode!=-1) {
        detail.put("errorCode", String.valueOf(errorCode));
        detail.put("errorMsg", errorMSG);
      }
      detail.put("values",performanceData.toJSONString());
      detail.put("manifestUrl", mPageUri==null?"":mPageUri.toString());
      detail.put("isPreloadHit",mIsHitPreload?"1":"0");
      detail.put("isManifest",mIsPHAManifest?"1":"0");
      if(mIsHitPreload) detail.put("preloadUrl",mPreloadUrl);
      detail.put("currentPageUrl",mCurrentPageUrl);

      Map<String, Double> metrics = new HashMap<String, Double>();
      long workerEvaluateEnd = 0;
      try {
        workerEvaluateEnd = performanceData.getLongValue("workerEvaluateEnd");
      } catch (Throwable ignore) {
      }
      // status is 1.0 when the worker finished evaluating (non-zero workerEvaluateEnd) and 0.0
      // otherwise, including when reading the value throws.
      metrics.put("status",  workerEvaluateEnd != 0 ? 1.0 : 0.0);
      loggerHandler.reportMeasure(2, "performance", detail, metrics);
    }
    // After the report, the manifest registration is released by hash and references are dropped;
    // with mActivity null, later getContext calls return null.
    mActivityFinished = true;
    PHAManifestManager.getInstance().onDestroy(manifestHashCode);
    if (phaManifest != null) {
      phaManifest = null;
    }
    if (mWorker != null) {
      mWorker.release();
    }
    mPHAContainerModel = null;
    mAppDataListener = null;
    mAppDataModelListener = null;
    mActivity = null;
  }

  @Override
  public void evaluateJavaScript(String javaScript) {
    // The script goes to whichever side owns the worker; if that target is null it is silently
    // dropped.
    if (enableCreateWorkerEarly) {
      if (phaManifest != null) {
        phaManifest.evaluateJavaScript(javaScript);
      }
    } else {
      if (mWorker != null) {
        mWorker.evaluateJavaScript(javaScript);
      }
    }
  }

  @Override
  public void callJS(Object data) {
    // Same routing as evaluateJavaScript, applied to data objects.
    if (enableCreateWorkerEarly) {
      if (phaManifest != null) {
        phaManifest.callJS(data);
      }
    } else {
      if (mWorker != null) {
        mWorker.callJS(data);
      }
    }
  }

  @Override
  public boolean isActivityFinished() {
    return mActivityFinished;
  }

  @Override
  public boolean isNavigationBarHidden() {
    return isNavigationBarHidden;
  }

  @Override
  public View getRootView() {
    return null;
  }

  @Override
  public void setPageUri(Uri pageUri) {
    // A null URI is ignored; mPageUrlKey is not recomputed.
    if (pageUri != null) {
      mPageUri = pageUri;
    }
  }

  @Override
  public Uri getPageUri() {
    return mPageUri;
  }

  @Override
  public String getPageUrlKey() {
    return mPageUrlKey;
  }

  @Override
  public void setAppDataListener(PHAWorker.IPHAAppDataListener listener) {
    mAppDataListener = listener;
  }

  @Override
  public void setAppDataListener(IPHAAppDataListener listener) {
    mAppDataModelListener = listener;
  }

  /**
   * Late mode builds a private PHAWorker; early mode gives the manifest the shared data listener
   * and this container.
   */
  private void initForWorker() {
    if (!enableCreateWorkerEarly) {
      createPHAWorker();
    } else {
      if (phaManifest != null) {
        phaManifest.setPHADataCallback(mOriginAppDataListener);
      }
      if (phaManifest != null) {
        phaManifest.setPHAContainer(this);
      }
    }
  }

  public FragmentManager getFragmentManager() {
    ITabContainerProxy proxy = getContainerProxy();
    return proxy != null ? proxy.getTabContainerFragmentManager() : null;
  }

  /**
   * Needs a non-empty page URL; without one mWorker stays null and every worker call becomes a
   * no-op.
   */
  private void createPHAWorker() {
    Uri uri = mPageUri;
    if (uri != null) {
      String url = uri.toString();
      if (!TextUtils.isEmpty(url)) {
        if (performanceData != null) {
          performanceData.put("createPHAWorkerStart", SystemClock.uptimeMillis());
        }
        mWorker =
            new PHAWorker(new AppContext(this, url, mDisableNativeStatistic, mContainerType, mNavigationBarHeight),
                mOriginAppDataListener, new IJSEngineInstance.OnJSErrorListener() {

                  @Override
                  public void onJSError(String error) {
                    LogUtils.loge("js execute error " + error);
                  }
                });
        // On failure the page downgrades with reason 3 and records errorCode 4 for the destroy
        // report; exceptions from downgrade are swallowed so the error is still recorded.
        mWorker.createJSEngine(new IJSEngineInstance.IInitCallback() {
          @Override
          public void onFail(String message) {
            try {
              LogUtils.loge("js engine init fail message: " + message);
              downgrade(getContext(), getPageUri() == null ? "" : getPageUri().toString(), false, 3);
            } catch (Throwable t) {
              // ignore
            }

            errorCode = 4;
            errorMSG = message;
          }

          @Override
          public void onSuccess(IJSEngineInstance instance) {
            if (performanceData != null) {
              performanceData.put("createPHAWorkerEnd", SystemClock.uptimeMillis());
            }
          }
        });
      }
    }
  }

  /**
   * A null new model keeps the old one, and a null old model takes the new one; otherwise the new
   * model wins, but an empty offlineResources list inherits the old list, so old with 2 resources
   * plus new with 0 gives a model with those 2.
   */
  private PHAContainerModel mergePHAContainerModel(PHAContainerModel oldModel,
   PHAContainerModel newModel) {
    if (newModel == null) {
      return oldModel;
    }
    if (oldModel == null) {
      return newModel;
    }
    if (newModel.offlineResources.size() == 0) {
      newModel.offlineResources = oldModel.offlineResources;
    }
    return newModel;
  }

  @Override
  public void checkAndShowSplashView() {
    if (mIsInContainer) {
      return;
    }
    FragmentManager fragmentManager = getFragmentManager();
    // A splash is shown only for standalone pages whose model has a non-empty page name and at
    // least one icon.
    if (fragmentManager != null && mPHAContainerModel != null
        && !TextUtils.isEmpty(mPHAContainerModel.pageName)
        && mPHAContainerModel.icons.size() > 0) {
      // The "splash_view" tag keeps a second splash from being stacked.
      Fragment splashFragment = fragmentManager.findFragmentByTag("splash_view");
      if(splashFragment!=null) {
        return;
      }
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      Bundle arg = new Bundle();
      arg.putString("pha_container_splash_view_name", this.mPHAContainerModel.pageName);
      arg.putSerializable("pha_container_splash_view_icons", this.mPHAContainerModel.icons);
      splashFragment = Fragment.instantiate(this.getContext(), SplashFragment.class.getName(), arg);
      transaction
          .add(android.R.id.content, splashFragment, "splash_view")
          .addToBackStack(null);
      // Commits allowing state loss, so the add still goes through if the activity has already
      // saved its state.
      transaction.commitAllowingStateLoss();
      // Bound to the calling thread's looper; hideSplashView runs after splashViewTimeout
      // milliseconds.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          AbstractPHAContainer.this.hideSplashView();
        }
      }, mPHAContainerModel.splashViewTimeout);
    }
  }

  @Override
  public void hideSplashView() {
    if (mIsInContainer) {
      return;
    }
    // Does nothing once onDestroy has cleared mActivity, so a delayed hide has no effect after
    // destroy.
    if (getContext() != null) {
      FragmentManager fragmentManager = getFragmentManager();
      if (fragmentManager != null) {
        Fragment splashFragment = fragmentManager.findFragmentByTag("splash_view");
        if (splashFragment != null) {
          fragmentManager.beginTransaction().remove(splashFragment).commitAllowingStateLoss();
        }
      }
    }
  }

  @Override
  public void setAppManifest(String manifest) {
    try {
      // The string is first read as a container model; if that model names worker source, the
      // source is executed, otherwise listeners get the model and the splash is attempted.
      mPHAContainerModel = mergePHAContainerModel(mPHAContainerModel,
          JSON.toJavaObject(JSON.parseObject(manifest), PHAContainerModel.class));
      if (mPHAContainerModel.worker != null && !TextUtils
          .isEmpty(mPHAContainerModel.worker.source)) {

        if (enableCreateWorkerEarly) {
          if (phaManifest != null) {
            phaManifest.executeWorkerScript(mPHAContainerModel.worker.source, getPHAWorkerJSCallback());
          }
        } else {
          if (mWorker != null) {
            mWorker.executeWorkerScript(mPHAContainerModel.worker.source, getPHAWorkerJSCallback());
          }
        }
      } else {
        if (mAppDataModelListener != null) {
          mAppDataModelListener.onGetDataModel(mPHAContainerModel);
        }
        checkAndShowSplashView();
      }
    } catch (JSONException e) {
      // Text that is not valid JSON is executed as worker script itself, provided it is non-empty.
      if (!TextUtils.isEmpty(manifest)) {
        if (enableCreateWorkerEarly) {
          if (phaManifest != null) {
            phaManifest.executeWorkerScript(manifest, getPHAWorkerJSCallback());
          }
        } else {
          if (mWorker != null) {
            mWorker.executeWorkerScript(manifest, getPHAWorkerJSCallback());
          }
        }
      }
    }
  }

  @Override
  public void setContainerModelByManifest(PHAContainerModel model) {
    // In late mode a callback is registered that runs the manifest's downloaded worker JS in
    // mWorker; both paths report workerDownloadStart, or buffer it until onStart.
    mPHAContainerModel = model;
    if (phaManifest != null) {
      if (!enableCreateWorkerEarly) {
        phaManifest.setWorkerJSCallback(new PHAManifest.IDataCallback() {
          @Override
          public void onDataCallback(String data) {
            // Records the download start before running the script, using the same
            // report-or-buffer rule as onStart.
            if (phaManifest != null) {
              if (hasStart) {
                reportStage("phaWorkerDownloadStart", phaManifest.workerDownloadStart);
              } else {
                workerDownloadStartTime = phaManifest.workerDownloadStart;
              }
            }

            if (mWorker != null && !TextUtils.isEmpty(data)) {
              LogUtils.logd("exec worker js in pha container!");
              mWorker.executeWorkerScript(data, getPHAWorkerJSCallback());
            }
          }
        });
      } else {
        if (hasStart) {
          reportStage("phaWorkerDownloadStart", phaManifest.workerDownloadStart);
        } else {
          workerDownloadStartTime = phaManifest.workerDownloadStart;
        }
      }
    }
  }

  @Override
  public void setPagePerformanceData(long pageCreateStart, long loadRequestStart, long renderFinished, String currentPageUrl, boolean isHitPreload,long preloadStart, long startLoad,long finishedLoad,String preloadUrl) {
    if (performanceData != null) {
      // Only the first call that stores pageCreateStart records anything; a call with
      // pageCreateStart 0 stores no key, so a later call can still fill in all values.
      if (!performanceData.containsKey("pageCreateStart")) {
        if (pageCreateStart != 0L) {
          if (hasStart) {
            reportStage("phaPageCreateStart", pageCreateStart);
          } else {
            pageCreateTime = pageCreateStart;
          }
          performanceData.put("pageCreateStart", pageCreateStart);
        }
        if (loadRequestStart != 0L) {
          performanceData.put("pageLoadRequestStart", loadRequestStart);
        }
        if (renderFinished != 0L) {
          performanceData.put("pageRenderFinished", renderFinished);
        }
        mCurrentPageUrl = currentPageUrl;
        mIsHitPreload = isHitPreload;
        // Preload timings and the preload URL are kept only on a preload hit.
        if(isHitPreload){
          if(preloadStart!=0L) performanceData.put("preloadStart",preloadStart);
          if(startLoad!=0L) performanceData.put("preloadPageStartLoad",startLoad);
          if(finishedLoad!=0L) performanceData.put("preloadPageFinishedLoad",finishedLoad);
          mPreloadUrl = preloadUrl;
        }
      }
    }
  }

}
