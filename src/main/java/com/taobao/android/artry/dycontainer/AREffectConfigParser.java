/*
 * Turns JSON try-on configs into typed effect units and hands them to the engine proxy, then
 * reports one result per request through a callback. The public apply and clear requests are
 * posted to the shared SequenceExecutor, so they run one at a time in posting order. Each effect
 * entry is checked against the engine's effect version and its supported types. An
 * EffectTypeHolder is then built for it, and parseEffectConfig turns its shade array into units
 * whose remote images and models are swapped for local file paths. Parsing an interactive 3D
 * effect also starts an opening-animation timer, and the inertia timer may only start while that
 * timer is absent.
 */
package com.taobao.android.artry.dycontainer;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.EffectType;
import com.taobao.android.artry.common.EffectTypeHolder;
import com.taobao.android.artry.common.ProgressCallback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ApplyErrorCode;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.engine.bean.BaseUnit;
import com.taobao.android.artry.engine.bean.BlushUnit;
import com.taobao.android.artry.engine.bean.EyeContactUnit;
import com.taobao.android.artry.engine.bean.EyeLargeUnit;
import com.taobao.android.artry.engine.bean.EyeLashesUnit;
import com.taobao.android.artry.engine.bean.EyeLinerUnit;
import com.taobao.android.artry.engine.bean.EyeShadowUnit;
import com.taobao.android.artry.engine.bean.EyebrowUnit;
import com.taobao.android.artry.engine.bean.FaceAnimUnit;
import com.taobao.android.artry.engine.bean.FaceArtUnit;
import com.taobao.android.artry.engine.bean.FaceShapeUnit;
import com.taobao.android.artry.engine.bean.FoundationUnit;
import com.taobao.android.artry.engine.bean.GlassUnit;
import com.taobao.android.artry.engine.bean.HairDyeUnit;
import com.taobao.android.artry.engine.bean.HighLightContourUnit;
import com.taobao.android.artry.engine.bean.Interact3dParamsUnit;
import com.taobao.android.artry.engine.bean.Interact3dUnit;
import com.taobao.android.artry.engine.bean.LipstickUnit;
import com.taobao.android.artry.engine.bean.NailBeautyUnit;
import com.taobao.android.artry.engine.bean.ShoeUnit;
import com.taobao.android.artry.engine.bean.SmootherUnit;
import com.taobao.android.artry.engine.bean.WatchUnit;
import com.taobao.android.artry.log.ALog;
import com.taobao.android.artry.log.ARTryDimension;
import com.taobao.android.artry.log.ARTryEvent;
import com.taobao.android.artry.log.ARTryMonitor;
import com.taobao.android.artry.log.ApplyEventMonitor;
import com.taobao.android.artry.log.EffectTypeMonitor;
import com.taobao.android.artry.resource.CameraLinkResourceManager;
import com.taobao.android.artry.thread.SequenceExecutor;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.resource.v2.ARResourceUsage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class AREffectConfigParser {
  private static final String TAG = AREffectConfigParser.class.getSimpleName();
  private Context mContext;
  public String mMonitorSessionId;
  public EngineProxy mEngineProxy;
  /**
   * Opening-animation countdown created while parsing an INTERACT_3D unit. While it is non-null,
   * startInertiaTimer does nothing; clearTimer detaches it from this parser and drops the
   * reference.
   */
  public TimeCountDown animTimer;
  /**
   * Countdown of 30000 with a 33 step, created by startInertiaTimer and released by
   * clearInertiaTimer or onDestroy.
   */
  public InertiaTimeCountDown inertiaTimer;
  /**
   * Copied from each INTERACT_3D unit as it is parsed, so a later 3D unit overwrites the value of
   * an earlier one.
   */
  public float inertiaRatio;
  public float lastPanParam2;
  public float lastPanParam1;
  public boolean justInertia;

  static {
    ReportUtil.addClassCallTime(-249245442);
  }

  public AREffectConfigParser(Context context, String monitorSessionId, EngineProxy engineProxy) {
    mContext = context;
    mMonitorSessionId = monitorSessionId;
    mEngineProxy = engineProxy;
    inertiaRatio = 0;
    lastPanParam1 = 0;
    lastPanParam2 = 0;
    justInertia = false;
  }

  /**
   * Records a per-type monitoring flag: true after a successful apply and false after a removal by
   * type list. Types without a case here, such as HAIR_DYE, FACE_SHAPE or EYE_CONTACT, record
   * nothing.
   */
  private void addEffectApplyInfoMonitorParam(String sessionId, EffectType effectType, boolean applyResult) {
    switch (effectType) {
      case LIPSTICK:
        EffectTypeMonitor.setLipstickDimensionValue(sessionId, applyResult);
        break;
      case BLUSH:
        EffectTypeMonitor.setBlushDimensionValue(sessionId, applyResult);
        break;
      case EYEBROW:
        EffectTypeMonitor.setEyeBrowDimensionValue(sessionId, applyResult);
        break;
      case FOUNDATION:
        EffectTypeMonitor.setFoundationDimensionValue(sessionId, applyResult);
        break;
      case EYE_LINER:
        EffectTypeMonitor.setEyeLinerDimensionValue(sessionId, applyResult);
        break;
      case TRY_GLASS:
        EffectTypeMonitor.setGlassDimensionValue(sessionId, applyResult);
        break;
      case EYE_LASHES:
        EffectTypeMonitor.setEyeLashDimensionValue(sessionId, applyResult);
        break;
      case EYE_SHADOW:
        EffectTypeMonitor.setEyeShadowDimensionValue(sessionId, applyResult);
        break;
      case INTERACT_3D:
        EffectTypeMonitor.setInteract3dDimensionValue(sessionId, applyResult);
        break;
      case HIGH_LIGHT_CONTOUR:
        EffectTypeMonitor.setHighlightContourDimensionValue(sessionId, applyResult);
        break;
      case FACE_ART:
        EffectTypeMonitor.setFaceArtDimensionValue(sessionId, applyResult);
        break;
      case TRY_SHOE:
        EffectTypeMonitor.setShoeDimensionValue(sessionId, applyResult);
        break;
      case TRY_WATCH:
        EffectTypeMonitor.setWatchDimensionValue(sessionId, applyResult);
        break;
      case NAIL_BEAUTY:
        EffectTypeMonitor.setNailDimensionValue(sessionId, applyResult);
        break;
      default:
        break;
    }
  }

  /**
   * Values that are not http URLs, such as local paths, are returned unchanged. An http URL is
   * fetched with usage OTHER, and the result is the local absolute path, or null if no file exists
   * afterwards, which then replaces the unit's field.
   */
  private String downloadResource(ARTryEvent event, String urlOrPath, Callback callback) {
    if (!Utils.isHttpUrl(urlOrPath)) {
      return urlOrPath;
    }
    ProgressCallback progressCallback = generateApplyProgressCallback(urlOrPath, callback);
    return downloadResourceUseCameraLinkDownloader(ARResourceUsage.OTHER, event, urlOrPath, progressCallback);
  }

  /**
   * Fetches in two steps. If the first synchronous download already leaves a local file, progress
   * jumps to 100 and the monitor records no download with a time of 0. Otherwise the progress
   * listener is attached and a second synchronous download runs with a 10000 limit. Unlike
   * downloadResource, there is no http check here, so model paths always go through the resource
   * manager. Returns the file's absolute path, or null when it still does not exist.
   */
  private String downloadResourceUseCameraLinkDownloader(ARResourceUsage resourceUsage, ARTryEvent event, String url, ProgressCallback progressCallback) {
    CameraLinkResourceManager rManager = new CameraLinkResourceManager(mContext, ARTryEvent.ARTryApplyAfterEvent, mMonitorSessionId);
    rManager.setARResourceUsage(resourceUsage);
    String[] urls = new String[]{url};
    rManager.downloadResourcesSync(urls);
    File localPath = rManager.fetchLocalPath(url);
    boolean exist = isLocalFileExist(localPath);
    if (exist) {
      if (progressCallback != null) {
        progressCallback.onProgress(100, null);
      }
      ARTryMonitor.addAPPMonitorParams(mMonitorSessionId, event, ARTryDimension.IS_DOWNLOAD.name(), Boolean.FALSE);
      ARTryMonitor.addAPDownloadParamsForMonitor(mMonitorSessionId, event, 0);
    } else {
      rManager.setOutProgressListener(progressCallback);
      rManager.downloadResourcesSync(urls, 10000);
      localPath = rManager.fetchLocalPath(urls[0]);
    }
    return isLocalFileExist(localPath) ? localPath.getAbsolutePath() : null;
  }

  /**
   * Wraps the caller's callback only when the URL is http and the callback also implements
   * ProgressCallback. In every other case it returns null, and the download reports no progress.
   */
  private ProgressCallback generateApplyProgressCallback(String url, Callback callback) {
    if (Utils.isHttpUrl(url) && callback instanceof ProgressCallback) {
      ProgressCallback out = (ProgressCallback) callback;
      ApplyResourceProgressCallback in = new ApplyResourceProgressCallback();
      in.mOut = out;
      in.mUrl = url;
      return in;
    }
    return null;
  }

  /**
   * Treats a null File the same as a file that does not exist.
   */
  private boolean isLocalFileExist(File outModelFile) {
    if (outModelFile == null || !outModelFile.exists()) {
      return false;
    }
    return true;
  }

  /**
   * Deserializes each object of shadeArray into the unit class for the given type and rewrites its
   * image or model fields to local paths. Downloads run synchronously on the executor thread, one
   * after another, so a slow resource delays every later request. A type with no branch adds
   * nothing, which leaves the list empty. A null shadeArray throws on size(), and innerApplyEffect
   * reports that as a config error.
   */
  private List<BaseUnit> parseEffectConfig(JSONArray shadeArray, EffectType type, Callback callback) {
    List<BaseUnit> effectList = new ArrayList<>();
    for (int i = 0; i < shadeArray.size(); i++) {
      JSONObject effectJSON = shadeArray.getJSONObject(i);
      if (EffectType.LIPSTICK == type) {
        LipstickUnit lipstickUnit = JSON.toJavaObject(effectJSON, LipstickUnit.class);
        effectList.add(lipstickUnit);
      } else if (EffectType.EYE_SHADOW == type) {
        EyeShadowUnit eyeShadowUnit = JSON.toJavaObject(effectJSON, EyeShadowUnit.class);
        eyeShadowUnit.imageUrl = downloadResource(ARTryEvent.ARTryApplyAfterEvent, eyeShadowUnit.imageUrl, callback);
        effectList.add(eyeShadowUnit);
      } else if (EffectType.EYE_LASHES == type) {
        EyeLashesUnit eyeLashesUnit = JSON.toJavaObject(effectJSON, EyeLashesUnit.class);
        eyeLashesUnit.upperImageUrl = downloadResource(ARTryEvent.ARTryApplyAfterEvent, eyeLashesUnit.upperImageUrl, callback);
        eyeLashesUnit.lowerImageUrl = downloadResource(ARTryEvent.ARTryApplyAfterEvent, eyeLashesUnit.lowerImageUrl, callback);
        effectList.add(eyeLashesUnit);
      } else if (EffectType.EYE_LINER == type) {
        EyeLinerUnit eyeLinerUnit = JSON.toJavaObject(effectJSON, EyeLinerUnit.class);
        eyeLinerUnit.upperImageUrl = downloadResource(ARTryEvent.ARTryApplyAfterEvent, eyeLinerUnit.upperImageUrl, callback);
        eyeLinerUnit.lowerImageUrl = downloadResource(ARTryEvent.ARTryApplyAfterEvent, eyeLinerUnit.lowerImageUrl, callback);
        effectList.add(eyeLinerUnit);
      } else if (EffectType.BLUSH == type) {
        BlushUnit blushUnit = JSON.toJavaObject(effectJSON, BlushUnit.class);
        blushUnit.leftImageUrl = downloadResource(ARTryEvent.ARTryApplyAfterEvent, blushUnit.leftImageUrl, callback);
        blushUnit.rightImageUrl = downloadResource(ARTryEvent.ARTryApplyAfterEvent, blushUnit.rightImageUrl, callback);
        effectList.add(blushUnit);
      } else if (EffectType.EYEBROW == type) {
        EyebrowUnit eyebrowUnit = JSON.toJavaObject(effectJSON, EyebrowUnit.class);
        eyebrowUnit.imageUrl = downloadResource(ARTryEvent.ARTryApplyAfterEvent, eyebrowUnit.imageUrl, callback);
        effectList.add(eyebrowUnit);
      } else if (EffectType.FOUNDATION == type) {
        FoundationUnit foundationUnit = JSON.toJavaObject(effectJSON, FoundationUnit.class);
        effectList.add(foundationUnit);
      } else if (EffectType.HAIR_DYE == type) {
        HairDyeUnit hairDyeUnit = JSON.toJavaObject(effectJSON, HairDyeUnit.class);
        effectList.add(hairDyeUnit);
      } else if (EffectType.FACE_SHAPE == type) {
        FaceShapeUnit faceShapeUnit = JSON.toJavaObject(effectJSON, FaceShapeUnit.class);
        effectList.add(faceShapeUnit);
      } else if (EffectType.EYE_LARGE == type) {
        EyeLargeUnit eyeLargeUnit = JSON.toJavaObject(effectJSON, EyeLargeUnit.class);
        effectList.add(eyeLargeUnit);
      } else if (EffectType.SMOOTHER == type) {
        SmootherUnit smootherUnit = JSON.toJavaObject(effectJSON, SmootherUnit.class);
        effectList.add(smootherUnit);
      } else if (EffectType.HIGH_LIGHT_CONTOUR == type) {
        HighLightContourUnit highLight = JSON.toJavaObject(effectJSON, HighLightContourUnit.class);
        highLight.contourImgUrl = downloadResource(ARTryEvent.ARTryApplyAfterEvent, highLight.contourImgUrl, callback);
        highLight.highlightImgUrl = downloadResource(ARTryEvent.ARTryApplyAfterEvent, highLight.highlightImgUrl, callback);
        effectList.add(highLight);
      } else if (EffectType.FACE_ART == type) {
        FaceArtUnit faceArtUnit = JSON.toJavaObject(effectJSON, FaceArtUnit.class);
        faceArtUnit.topTextureUrl = downloadResource(ARTryEvent.ARTryApplyAfterEvent, faceArtUnit.topTextureUrl, callback);
        faceArtUnit.bottomTextureUrl
            = downloadResource(ARTryEvent.ARTryApplyAfterEvent, faceArtUnit.bottomTextureUrl, callback);
        effectList.add(faceArtUnit);
      } else if (EffectType.TRY_GLASS == type) {
        GlassUnit glassUnit = JSON.toJavaObject(effectJSON, GlassUnit.class);
        // The progress wrapper is built from the original URL before model replaces it with the
        // local path.
        ProgressCallback progressCallback = generateApplyProgressCallback(glassUnit.model, callback);
        glassUnit.model
            = downloadResourceUseCameraLinkDownloader(ARResourceUsage.GLASS_MODEL, ARTryEvent.ARTryApplyAfterEvent,
            glassUnit.model, progressCallback);
        effectList.add(glassUnit);
      } else if (EffectType.INTERACT_3D == type) {
        Interact3dUnit interact3dUnit = JSON.toJavaObject(effectJSON, Interact3dUnit.class);
        ProgressCallback progressCallback = generateApplyProgressCallback(interact3dUnit.model, callback);
        interact3dUnit.model
            = downloadResourceUseCameraLinkDownloader(ARResourceUsage.OTHER, ARTryEvent.ARTryApplyAfterEvent,
            interact3dUnit.model, progressCallback);
        interact3dUnit.imageUrl = downloadResource(ARTryEvent.ARTryApplyAfterEvent, interact3dUnit.imageUrl, callback);
        inertiaRatio = interact3dUnit.inertiaRatio;
        // Detaches any timer left by an earlier 3D effect before replacing it, so the old timer no
        // longer calls back into this parser.
        clearTimer();
        // 运行动画
        animTimer = new TimeCountDown((long) (interact3dUnit.openingAnimationLastTime * 1000 * 1.5), 33);
        animTimer.setMaster(this);
        animTimer.start();
        effectList.add(interact3dUnit);
      } else if (EffectType.TRY_SHOE == type) {
        ShoeUnit shoeUnit = JSON.toJavaObject(effectJSON, ShoeUnit.class);
        ProgressCallback progressCallback = generateApplyProgressCallback(shoeUnit.model, callback);
        shoeUnit.model = downloadResourceUseCameraLinkDownloader(ARResourceUsage.SHOE_MODEL, ARTryEvent.ARTryApplyAfterEvent, shoeUnit.model, progressCallback);
        effectList.add(shoeUnit);
      } else if (EffectType.FACE_STICKER == type) {
        FaceAnimUnit faceAnimUnit = JSON.toJavaObject(effectJSON, FaceAnimUnit.class);
        ProgressCallback progressCallback = generateApplyProgressCallback(faceAnimUnit.model, callback);
        faceAnimUnit.model
            = downloadResourceUseCameraLinkDownloader(ARResourceUsage.OTHER, ARTryEvent.ARTryApplyAfterEvent, faceAnimUnit.model,
            progressCallback);
        effectList.add(faceAnimUnit);
      } else if (EffectType.NAIL_BEAUTY == type) {
        NailBeautyUnit nailBeautyUnit = JSON.toJavaObject(effectJSON, NailBeautyUnit.class);
        effectList.add(nailBeautyUnit);
      } else if (EffectType.TRY_WATCH == type) {
        WatchUnit watchUnit = JSON.toJavaObject(effectJSON, WatchUnit.class);
        ProgressCallback progressCallback = generateApplyProgressCallback(watchUnit.model, callback);
        watchUnit.model
            = downloadResourceUseCameraLinkDownloader(ARResourceUsage.WATCH_MODEL, ARTryEvent.ARTryApplyAfterEvent,
            watchUnit.model, progressCallback);
        effectList.add(watchUnit);
      } else if (EffectType.EYE_CONTACT == type) {
        EyeContactUnit eyeContactUnit = JSON.toJavaObject(effectJSON, EyeContactUnit.class);
        eyeContactUnit.staticImage
            = downloadResource(ARTryEvent.ARTryApplyAfterEvent, eyeContactUnit.staticImage, callback);
        // A null colorMasks throws here and is reported as a config error. Each mask is replaced
        // in place by its local path.
        int size = eyeContactUnit.colorMasks.length;
        for (int j = 0; j < size; j++) {
          eyeContactUnit.colorMasks[j]
              = downloadResource(ARTryEvent.ARTryApplyAfterEvent, eyeContactUnit.colorMasks[j], callback);
        }
        effectList.add(eyeContactUnit);
      }
    }
    return effectList;
  }

  /**
   * Example: a null jsonObject makes getBoolean throw, which is caught, and the input step is
   * skipped. getJSONArray then throws and is caught as well, so effectsJson stays null and the
   * request reports success without clearing anything.
   */
  public void applyEffect(final JSONObject jsonObject, final Callback<ApplyErrorCode> applyCallback) {
    SequenceExecutor.getInstance().post(new Runnable() {
      @Override
      public void run() {
        //兼容clearBeforeEffect 是null 做了try,catch处理
        boolean clearBeforeEffect = true;
        try {
          // Clearing stays on unless the key holds an explicit false. A missing key and a value
          // that fails to convert, which is caught, both keep the default of true.
          clearBeforeEffect = !Boolean.FALSE.equals(jsonObject.getBoolean("clearBeforeEffect"));
        } catch (Throwable t) {
        }

        if (jsonObject != null) {
          JSONObject inputStreamJson = null;
          // The input stream parameters go to the graph before any effect is cleared or applied,
          // and even when no effects key follows.
          if (jsonObject.containsKey("inputStreamParam")) {
            inputStreamJson = jsonObject.getJSONObject("inputStreamParam");
            mEngineProxy.inputParamToGraph(inputStreamJson);
          }
        }

        JSONArray effectsJson = null;
        try {
          effectsJson = jsonObject.getJSONArray("effects");
        } catch (Throwable t) {
        }
        //解析为空，则直接返回成功
        if (effectsJson == null) {
          Result.callbackResult(true, ResultCode.SUCCESS, ApplyErrorCode.APPLY_NO_ERROR,
              applyCallback);
          return;
        }
        // Clearing happens only after an effects array is found, so a request without one keeps
        // the current effects. An empty array still clears first and then reports success.
        if (clearBeforeEffect) {
          innerClearAllEffect();
        }
        //parent不为null，但是effects此时为空数组。
        if (effectsJson.size() == 0) {
          Result.callbackResult(true, applyCallback);
          return;
        }
        innerApplyEffect(effectsJson, applyCallback);
      }
    });
  }

  public void clearAllEffect() {
    SequenceExecutor.getInstance().post(new Runnable() {
      @Override
      public void run() {
        // Sends the before-apply event with the current FPS and resets the per-type flags before
        // clearing. The stay start time is stamped only after the engine has cleared.
        ApplyEventMonitor.sendApplyBeforeEvent(mMonitorSessionId,
                                               getIntervalFPS());
        EffectTypeMonitor.reset(mMonitorSessionId);
        innerClearAllEffect();
        ARTryMonitor.addAPPMonitorParams(mMonitorSessionId,
                                         ARTryEvent.ARTryApplyBeforeEvent,
                                         "stayStartTime",
                                         System.currentTimeMillis());
      }
    });
  }

  public float getIntervalFPS() {
    return mEngineProxy.getIntervalFPS();
  }

  /**
   * Runs on the executor thread and reports exactly one callback. Config errors in an entry skip
   * only that entry. A version above the engine's, an unsupported type, a failure to read the
   * support list or a missing engine stops the loop, and effects applied before the stop remain
   * applied.
   */
  @Keep
  public void innerApplyEffect(JSONArray effectsJsons,
                               Callback<ApplyErrorCode> applyCallback) {
    ApplyEventMonitor.sendApplyBeforeEvent(mMonitorSessionId,
                                           getIntervalFPS());
    int size = effectsJsons.size();

    ALog.d(TAG, "effects config is:%s", effectsJsons.toString());
    boolean applyConfigError = false;
    boolean applyInnerError = false;
    boolean hasNoSupport = false;
    boolean hasVersionError = false;
    boolean applyTypeForError = false;
    boolean engineReady = true;

    int successNumber = 0;
    for (int i = 0; i < size; i++) {

      JSONObject shadeJson;
      try {
        // An entry that is not a JSON object fails the cast. It is logged with the raw entry and
        // counted as a config error.
        shadeJson = (JSONObject) effectsJsons.get(i);
      } catch (Throwable throwable) {
        Object configDesc = null;
        if (!Utils.isCollectionEmpty(effectsJsons) && effectsJsons.get(i) != null) {
          configDesc = effectsJsons.get(i);
        }
        ApplyEventMonitor.logError(mMonitorSessionId, ApplyErrorCode.APPLY_INNER_CONFIG_ERROR, configDesc, throwable);
        applyConfigError = true;
        continue;
      }

      EffectType effectType;
      EffectTypeHolder holder;
      List<BaseUnit> effectList;
      try {
        String effectTypeStr = shadeJson.getString("effectType");
        // getIntValue yields 0 for a missing version, so such entries pass the check. Example:
        // config version 3 against engine version 2 logs both numbers and stops the loop.
        int effectVersion = shadeJson.getIntValue("effectVersion");
        if (effectVersion > mEngineProxy.getEffectVersion()) {
          JSONArray conditions = new JSONArray();
          conditions.add(shadeJson);
          conditions.add("the version in config is " + effectVersion + "; the version in engine is " + mEngineProxy.getEffectVersion());
          ApplyEventMonitor.logError(mMonitorSessionId, ResultCode.FAILURE_APPLY_VERSION_NOT_SUPPORT, conditions, null);
          hasVersionError = true;
          // 配置版本高于引擎版本时，不再应用后续特效
          break;
        }

        try {
          // Upper-casing with Locale.ROOT maps "lipstick" to LIPSTICK whatever the device locale.
          // A null or unknown name throws, is caught and marks no support, and the loop moves on
          // to the next entry.
          effectType = EffectType.valueOf(effectTypeStr.toUpperCase(Locale.ROOT));
        } catch (Throwable t) {
          String message = "could not parse the effect type[" + effectTypeStr + "]";
          ALog.e(TAG, t, message);
          hasNoSupport = true;
          JSONArray conditions = new JSONArray();
          conditions.add(shadeJson);
          conditions.add(message);
          ApplyEventMonitor.logError(mMonitorSessionId, ResultCode.FAILURE_APPLY_NO_SUPPORT, conditions, t);
          continue;
        }

        List<EffectType> supportEffectTypeList;
        Throwable supportListError = null;
        try {
          // A NullPointerException here is read as the engine not being ready. It stops the loop,
          // and the request is then reported as APPLY_BEFORE_ENGINE_READY, ahead of every other
          // outcome.
          supportEffectTypeList = mEngineProxy.getSupportEffectTypeList();
        } catch (NullPointerException e) {
          // 引擎尚未就绪
          engineReady = false;
          break;
        } catch (Throwable t) {
          supportListError = t;
          supportEffectTypeList = null;
          applyTypeForError = true;
        }

        //拿取支持的特效列表出错，或引擎不支持该特效类型时，不再应用后续特效
        if (applyTypeForError || supportEffectTypeList == null || !supportEffectTypeList.contains(effectType)) {
          JSONArray conditions = new JSONArray();
          conditions.add(shadeJson);
          if (!applyTypeForError) {
            applyTypeForError = true;
          }
          if (supportEffectTypeList != null) {
            conditions.addAll(supportEffectTypeList);
          }
          ApplyEventMonitor.logError(mMonitorSessionId, ResultCode.APPLY_TYPE_FOR_ERROR_ENGINE, conditions, supportListError);
          break;
        }

        // The holder keeps the whole entry as a JSON string. extraParam of any type is stored
        // through toString(), and port_name overrides the input stream name only when it is
        // non-empty.
        holder = EffectTypeHolder.createEffectHolder(effectType, shadeJson.toJSONString());
        Object extraParam = shadeJson.get("extraParam");
        if (extraParam != null) {
          holder.mExtraParams = extraParam.toString();
        }
        if (shadeJson.containsKey("port_name")) {
          String portName = shadeJson.getString("port_name");
          if (!TextUtils.isEmpty(portName)) {
            holder.mAliasInputStreamName = portName;
          }
        }
        // A missing shadeArray makes parseEffectConfig throw, and the outer catch counts it as a
        // config error.
        JSONArray shadeArray = shadeJson.getJSONArray("shadeArray");
        effectList = parseEffectConfig(shadeArray, effectType, applyCallback);
      } catch (Throwable throwable) {
        ALog.e(TAG, throwable, "特效JSON配置格式错误，不会生效配置。");
        ApplyEventMonitor.logError(mMonitorSessionId, ApplyErrorCode.APPLY_INNER_CONFIG_ERROR, shadeJson, throwable);
        applyConfigError = true;
        continue;
      }

      try {
        //可能解析出来为空
        ApplyErrorCode errorCode = applyEffect(effectList, holder);
        if (errorCode == ApplyErrorCode.APPLY_NO_ERROR) {
          ++successNumber;
        } else if (errorCode == ApplyErrorCode.FAILURE_APPLY_CONFIG_ERROR) {
          applyConfigError = true;
        } else if (errorCode == ApplyErrorCode.APPLY_INNER_ERROR) {
          applyInnerError = true;
        } else if (errorCode == ApplyErrorCode.APPLY_NO_SUPPORT) {
          hasNoSupport = true;
        } else if (errorCode == ApplyErrorCode.APPLY_NO_ENGINE) {
          engineReady = false;
          break;
        }
      } catch (Throwable t) {
        ALog.e(TAG, t, "特效应用出错，未知错误类型。");
        applyInnerError = true;
      }
    }

    // Engine readiness is reported without an ApplyErrorCode and overrides every other flag.
    if (!engineReady) {
      Result.callbackResult(false, ResultCode.APPLY_BEFORE_ENGINE_READY, applyCallback);
      return;
    }

    ApplyErrorCode applyErrorCode = null;
    // No support, a version error and a type error all count as inner errors when the error code
    // is chosen. Example: one malformed entry plus one unsupported type gives
    // APPLY_INNER_CONFIG_ERROR.
    applyInnerError = (applyInnerError || hasNoSupport || hasVersionError || applyTypeForError);
    if (applyConfigError && applyInnerError) {
      applyErrorCode = ApplyErrorCode.APPLY_INNER_CONFIG_ERROR;
    } else if (applyConfigError) {
      applyErrorCode = ApplyErrorCode.FAILURE_APPLY_CONFIG_ERROR;
    } else if (applyInnerError) {
      applyErrorCode = ApplyErrorCode.APPLY_INNER_ERROR;
    }
    // The result code follows a fixed priority: no support, then version, then engine type, then
    // the success count. Example: 3 entries with 2 applied and no flags gives
    // FAILURE_APPLY_PARTLY, with an error code that may be null.
    if (hasNoSupport) {
      Result.callbackResult(false, ResultCode.FAILURE_APPLY_NO_SUPPORT, applyErrorCode, applyCallback);
    } else if (hasVersionError) {
      Result.callbackResult(false, ResultCode.FAILURE_APPLY_VERSION_NOT_SUPPORT, applyErrorCode, applyCallback);
    } else if (applyTypeForError) {
      Result.callbackResult(false, ResultCode.APPLY_TYPE_FOR_ERROR_ENGINE, applyErrorCode, applyCallback);
    } else if (successNumber == 0) {
      Result.callbackResult(false, ResultCode.FAILURE_APPLY_NONE, applyErrorCode, applyCallback);
    } else if (successNumber == size) {
      Result.callbackResult(true, applyCallback);
    } else {
      Result.callbackResult(false, ResultCode.FAILURE_APPLY_PARTLY, applyErrorCode, applyCallback);
    }
  }

  /**
   * Monitoring is recorded only when the engine returns APPLY_NO_ERROR.
   */
  private ApplyErrorCode applyEffect(List<BaseUnit> effectList, EffectTypeHolder effectTypeHolder) {
    ApplyErrorCode ecode = mEngineProxy.applyEffect(effectTypeHolder, effectList);
    if (ecode == ApplyErrorCode.APPLY_NO_ERROR) {
      addEffectApplyInfoMonitorParam(mMonitorSessionId, effectTypeHolder.mEffectType, true);
    }
    return ecode;
  }

  /**
   * Runs on the calling thread; the public paths reach it through the executor. On the old engine,
   * default-constructed face shape, eye enlarging and smoothing units are applied again right
   * after clearing.
   */
  public void innerClearAllEffect() {
    mEngineProxy.clearAllEffect();
    if (mEngineProxy.isOldEngine()) {
      mEngineProxy.applyEffect(EffectType.FACE_SHAPE, Arrays.asList(new BaseUnit[]{new FaceShapeUnit()}));
      mEngineProxy.applyEffect(EffectType.EYE_LARGE, Arrays.asList(new BaseUnit[]{new EyeLargeUnit()}));
      mEngineProxy.applyEffect(EffectType.SMOOTHER, Arrays.asList(new BaseUnit[]{new SmootherUnit()}));
    }
  }

  /**
   * Detaching the master first means the dropped timer can no longer call back into this parser.
   */
  public void clearInertiaTimer() {
    if (inertiaTimer != null) {
      inertiaTimer.setMaster(null);
      inertiaTimer = null;
    }
  }

  /**
   * Inertia starts only while no opening-animation timer exists. Any earlier inertia timer is
   * detached before the new 30000 countdown starts.
   */
  public void startInertiaTimer() {
    if (animTimer == null) {
      clearInertiaTimer();
      inertiaTimer = new InertiaTimeCountDown(30000, 33);
      inertiaTimer.start();
      inertiaTimer.setMaster(this);
    }
  }

  /**
   * Detaches both timers from this parser.
   */
  public void onDestroy() {
    clearTimer();
    clearInertiaTimer();
  }

  /**
   * Null entries and names that are not EffectType values are skipped silently, and duplicates are
   * kept. INTERACT_3D also detaches the animation timer. An empty list still calls the engine and
   * reports success. A null config or a missing clearEffectList reports CLEAR_CONFIG_ERROR.
   */
  public void innerClearEffectsWithTypeList(JSONObject jsonObject, Callback applyCallback) {
    if (jsonObject != null) {
      JSONArray effectTypes = jsonObject.getJSONArray("clearEffectList");
      if (effectTypes != null) {
        List<EffectType> types = new ArrayList<>();
        for (Object typeJSON : effectTypes.toArray()) {
          if (typeJSON == null) {
            continue;
          }
          EffectType type = null;
          try {
            type = EffectType.valueOf(typeJSON.toString().toUpperCase(Locale.ROOT));
            if (type == EffectType.INTERACT_3D) {
              clearTimer();
            }
          } catch (Throwable t) {
          }
          if (type == null) {
            continue;
          }
          types.add(type);
        }

        mEngineProxy.clearEffectsWithTypeList(types);

        // Each cleared type is flagged false in monitoring, after the engine call.
        for (EffectType effectType : types) {
          addEffectApplyInfoMonitorParam(mMonitorSessionId, effectType, false);
        }
        Result.callbackResult(true, applyCallback);
        return;
      }
    }
    Result.callbackResult(false, ResultCode.CLEAR_CONFIG_ERROR, applyCallback);
  }

  public void clearTimer() {
    if (animTimer != null) {
      animTimer.setMaster(null);
      animTimer = null;
    }
  }

  /**
   * Posted to the executor so clearing by type is ordered with apply and clear-all requests, with
   * the same before-event and stay-time monitoring as clearAllEffect.
   */
  public void clearEffectsWithTypeList(final JSONObject jsonObject, final Callback applyCallback) {
    SequenceExecutor.getInstance().post(new Runnable() {
      @Override
      public void run() {
        ApplyEventMonitor.sendApplyBeforeEvent(mMonitorSessionId, getIntervalFPS());
        innerClearEffectsWithTypeList(jsonObject, applyCallback);
        ARTryMonitor.addAPPMonitorParams(mMonitorSessionId,
                                         ARTryEvent.ARTryApplyBeforeEvent,
                                         "stayStartTime",
                                         System.currentTimeMillis());
      }
    });
  }

  /**
   * Adds the resource URL to each progress update under download_progress_key, so a caller can
   * tell which download is reporting. The private constructor means only this class creates it,
   * through generateApplyProgressCallback.
   */
  public static class ApplyResourceProgressCallback implements ProgressCallback {
    public ProgressCallback mOut;
    public String mUrl;

    static {
      ReportUtil.addClassCallTime(-1822439928);
      ReportUtil.addClassCallTime(823402558);
    }

    private ApplyResourceProgressCallback() {
    }

    @Override
    public void onProgress(int progress, JSONObject progressObj) {
      // Progress is dropped without a target callback or a URL. The incoming progressObj is
      // replaced, not forwarded.
      if (mOut == null || TextUtils.isEmpty(mUrl)) {
        return;
      }
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("download_progress_key", mUrl);
      mOut.onProgress(progress, jsonObject);
    }
  }

  /**
   * Packs swipe, zoom and notify gesture values into one unit under interact3d_params and sends it
   * straight to the graph on the calling thread, without going through the executor.
   */
  public void sendInteract3dParamsToGraph(boolean swipe_dirty, float swipe_params_x, float swipe_params_y,
                                          boolean zoom_dirty, float zoom_params, boolean notify_dirty, boolean notifyManipulator) {
    JSONObject params = new JSONObject();
    Interact3dParamsUnit interact3dParams = new Interact3dParamsUnit();
    interact3dParams.swipe_dirty = swipe_dirty;
    interact3dParams.swipe_params_x = swipe_params_x;
    interact3dParams.swipe_params_y = swipe_params_y;
    interact3dParams.zoom_dirty = zoom_dirty;
    interact3dParams.zoom_params = zoom_params;
    interact3dParams.notify_dirty = notify_dirty;
    interact3dParams.notifyManipulator = notifyManipulator;
    params.put("interact3d_params", interact3dParams);
    mEngineProxy.inputParamToGraph(params);
  }

}
