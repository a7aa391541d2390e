/*
 * Runs a camera-link skin-analysis graph inside a Fragment and relays the graph's outputs to the
 * web page through IJsEventSender. All graph work is posted to one HandlerThread created in
 * onCreate. setupAREngine reads the "extra" options, picks the camera and graph id, then calls
 * startBiz. startBiz registers a default config, builds a fresh manager and wires listeners for
 * face location and the uploaded image key. stopBiz, teardownAREngine and onDestroy stop the
 * manager on that thread, while needWaitH5Result holds back a non-forced stop until resultFromH5
 * delivers the page's answer.
 */
package com.taobao.android.artry.dycontainer.skin_cameralink;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ApplyErrorCode;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.dycontainer.BaseWVApiPlugin;
import com.taobao.android.artry.dycontainer.base.PictureFilePathVO;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICallback;
import com.taobao.android.artry.dycontainer.skin.interfaces.ICameraBizFragment;
import com.taobao.android.artry.dycontainer.skin.interfaces.IJsEventSender;
import com.taobao.android.artry.resource.UploadFileTask;
import com.taobao.android.artry.utils.Utils;
import com.taobao.android.tbexecutor.tbhandler.HandlerThreadFactory;
import com.taobao.cameralink.framework.CameraLinkException;
import com.taobao.cameralink.manager.DefaultCameraLinkManager;
import com.taobao.cameralink.manager.interfaces.ICLDataModelCreator;
import com.taobao.cameralink.manager.interfaces.ICLLifeListener;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBack;
import com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel;
import com.taobao.cameralink.manager.model.flowdata.CLBoolean;
import com.taobao.cameralink.manager.model.flowdata.CLFloat;
import com.taobao.cameralink.manager.model.flowdata.CLUTF8String;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinDetectCameralinkContainer extends Fragment implements ICameraBizFragment {
  public static final String TAG = SkinDetectCameralinkContainer.class.getSimpleName();


  static {
    ReportUtil.addClassCallTime(365363865);
    ReportUtil.addClassCallTime(1663234323);
  }

  /**
   * Builds the fragment with its event sender already set, so listeners wired later in startBiz
   * can emit events; every send checks the sender for null first.
   */
  public static ICameraBizFragment createSelf(IJsEventSender jsSender2) {
    SkinDetectCameralinkContainer skinDetectCameralinkContainer = new SkinDetectCameralinkContainer();
    skinDetectCameralinkContainer.jsSender = jsSender2;
    return skinDetectCameralinkContainer;
  }

  /**
   * Container the graph renders into; passed to runBiz on every start.
   */
  public FrameLayout mRootView;

  /**
   * Replaced by a new instance on each startBiz and set to null on stop; only touched from
   * runnables on the worker thread.
   */
  public DefaultCameraLinkManager manager;
  public IJsEventSender jsSender;
  public HandlerThread childThread;
  /**
   * Decided in setupAREngine from extra.devicePosition; it picks the graph id and the flash
   * default, and getInitGraphParam sends parameters only when it is set.
   */
  public boolean useFrontCamera;
  /**
   * Stream used for the volume reads; the volume write in setupAREngine names STREAM_MUSIC
   * directly, which is the same stream.
   */
  private int NOW_AUDIO_TYPE = AudioManager.STREAM_MUSIC;
  public AudioManager audioManager;
  /**
   * Set when setupAREngine runs and cleared by teardownAREngine; onResume restarts the graph only
   * while it is true, and resultFromH5 stops the graph when it is false.
   */
  public volatile boolean hasStart = false;
  public volatile boolean needOpenTakePhotoFlash = true;
  public volatile boolean autoStop = false;
  /**
   * True from the moment an upload key arrives until resultFromH5 or the next startBiz; while
   * true, stopBiz(false) does nothing unless the activity is finishing or gone.
   */
  public volatile boolean needWaitH5Result = false;
  /**
   * Config currently registered with the camera-link OrangeConfig; startBiz removes the old one
   * before adding a new one, so only one stays registered.
   */
  public SkinDetectDefaultOrangeConfig defaultConfig;
  public String graphBizId = "tabao_skinanalysis";

  //可见性
  private boolean isResume = false;

  public JSONObject mInitGraphParamFromBiz = null;

  /**
   * Builds the graph's start parameters, front camera only; back camera or an empty default set
   * gives null. Every default key becomes a CLFloat, and a value from the biz's initGraphParam
   * wins when it parses as a float. Example: a default of 0.5 with a biz value "0.8" yields 0.8. A
   * biz value "abc", or null (whose toString throws), falls back to 0.5.
   */
  public Map<String, AbsCLDataModel> getInitGraphParam() {
    if (!useFrontCamera) {
      return null;
    }
    JSONObject jsonObject = new JSONObject();
    jsonObject.putAll(SkinDetectDefaultOrangeConfig.generateDefaultInitGraphParam());
    if (Utils.isCollectionEmpty(jsonObject)) {
      return null;
    }
    Map<String, AbsCLDataModel> resultMap = new HashMap<String, AbsCLDataModel>();
    for (String key : jsonObject.keySet()) {
      if (mInitGraphParamFromBiz != null && mInitGraphParamFromBiz.containsKey(key)) {
        Object value = mInitGraphParamFromBiz.get(key);
        try {
          float f = Float.valueOf(value.toString());
          resultMap.put(key, new CLFloat().setData(f));
          continue;
        } catch (Throwable throwable) {
          String err = "could not convert " + value + " to a float...";
        }
      }
      float f = jsonObject.getFloatValue(key);
      resultMap.put(key, new CLFloat().setData(f));
    }
    return resultMap;
  }

  /**
   * 获取系统当前音量
   */
  public int getSystemCurrentVolume() {
    // Throws if audioManager was never set because onCreate failed.
    return audioManager.getStreamVolume(NOW_AUDIO_TYPE);
  }

  /**
   * 获取系统最大音量
   */
  public int getSystemMaxVolume() {
    return audioManager.getStreamMaxVolume(NOW_AUDIO_TYPE);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    try {
      childThread = HandlerThreadFactory.handlerThread("");
      childThread.start();
      handler = new Handler(childThread.getLooper());
      com.taobao.cameralink.manager.Utils.setApplication(getActivity().getApplication());
      audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    try {
      // Uses the Application context registered with camera-link in onCreate, not the inflater's
      // context.
      mRootView = new FrameLayout(com.taobao.cameralink.manager.Utils.getApplication());
      return mRootView;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
      return super.onCreateView(inflater, container, savedInstanceState);
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    try {
      stopBiz(false);
      isResume = false;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    try {
      if (hasStart) {
        startBiz(null);
      }
      isResume = true;
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      // Release the worker and the registered default config when the fragment itself goes away.
      final Handler h = handler;
      if (h == null) {
        return;
      }
      h.post(new Runnable() {
        @Override
        public void run() {
          try {
            if (manager != null) {
              manager.stop();
            }
            manager = null;
            if (mFaceLocationListener != null) {
              mFaceLocationListener.removeAllListener();
              mFaceLocationListener = null;
            }
            if (defaultConfig != null) {
              com.taobao.cameralink.config.OrangeConfig.getInstance().removeDefaultConfigs(defaultConfig);
            }
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
          try {
            // stopBiz may already have cleared these; the check keeps quit from running on a null
            // thread. The thread quits from inside its own last runnable.
            if (handler != null && childThread != null) {
              handler = null;
              childThread.quit();
              childThread = null;
            }
          } catch (Throwable t) {
            t.printStackTrace();
          }
        }
      });
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  @Override
  public void resultFromH5(JSONObject dataJSONObject) {
    try {
      if (dataJSONObject.containsKey("status")) {
        String statusTmp = dataJSONObject.getString("status");

        handler.post(new Runnable() {
          @Override
          public void run() {
            try {
              if (manager != null) {
                manager.postData(graphBizId, new ICameraLink.PostParam("log_key", new CLUTF8String().setData("status")),
                    new ICameraLink.PostParam("log_value", new CLUTF8String().setData(statusTmp)),
                    new ICameraLink.PostParam("log_is_dimension", new CLBoolean().setData(false)));
              }
            } catch (Throwable throwable) {
              throwable.printStackTrace();
            }
          }
        });
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    needWaitH5Result = false;
    //result中有返回值则清理；不可见也关闭
    try {
      // Must follow clearing needWaitH5Result, otherwise stopBiz(false) would return early.
      if (autoStop || !isResume || !hasStart) {
        stopBiz(false);
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * Reports a failure as FAILURE_UNKNOWN with the given code and message in the JSON. Callers here
   * use 1 for no container and 3 for a start failure.
   */
  public void sendErrorMsgByCallback(int errorCode, String errorMsg, Callback<JSONObject> callback) {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("errorCode", errorCode);
    jsonObject.put("errorMsg", errorMsg);
    Result.callbackResult(false, ResultCode.FAILURE_UNKNOWN, jsonObject, callback);
  }

  /**
   * Volatile because it is set to null on the worker thread and read from the main thread.
   */
  public volatile Handler handler;

  @Override
  public void setupAREngine(final JSONObject enginParam, final Callback<JSONObject> startCallback) {
    if (handler == null || !childThread.isAlive()) {
      sendErrorMsgByCallback(1, "no container", startCallback);
      return;
    }
    handler.post(new Runnable() {
      @Override
      public void run() {
        {
          String devicePosition = null;
          try {
            devicePosition = enginParam != null ? enginParam.getJSONObject("extra").getString("devicePosition") : null;
            useFrontCamera = TextUtils.equals(devicePosition, "front");
          } catch (Throwable throwable) {
            useFrontCamera = false;
          }
          // Flash defaults to on for the back camera and off for the front, unless extra.openFlash
          // overrides it.
          needOpenTakePhotoFlash = !useFrontCamera;
          //从biz拿到是否需要开启闪光灯的参数
          try {
            if (enginParam != null && enginParam.containsKey("extra")) {
              JSONObject jsonObject = enginParam.getJSONObject("extra");
              if (jsonObject != null && jsonObject.containsKey("openFlash")) {
                needOpenTakePhotoFlash = jsonObject.getBooleanValue("openFlash");
              }
            }
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
          try {
            // A missing autoStop key unboxes a null Boolean and throws, which is caught as false.
            autoStop = enginParam != null && enginParam.getJSONObject("extra").getBoolean("autoStop");
          } catch (Throwable throwable) {
            autoStop = false;
          }

          //判断当前是前摄还是后摄 front表示前置
          graphBizId = useFrontCamera ? "tabao_skinanalysis_front" : "tabao_skinanalysis";
          //特此处理非前摄状态下。
          if (!useFrontCamera) {
            // Volume only ever rises: the target is max times the configured fraction, read from
            // the graph id's namespace with default "0.75". Example: max 15 gives int(11.25) = 11,
            // so a current volume of 5 becomes 11 and 13 stays at 13. An unparsable value keeps
            // 0.75.
            int nowVolum = getSystemCurrentVolume();
            float currentSystemVolume = 0.75f;
            try {
              String volumeValue = OrangeConfig.getInstance().getConfig(graphBizId, "audio_volume", "0.75");
              currentSystemVolume = Float.parseFloat(volumeValue);
            } catch (Throwable throwable) {
              throwable.printStackTrace();
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.max(nowVolum, (int)(getSystemMaxVolume() * currentSystemVolume)), 0);
          }
          //biz侧透传来的参数
          try {
            if (enginParam != null && enginParam.containsKey("extra")) {
              // Set to null when extra lacks initGraphParam; when extra itself is absent, the
              // earlier value is kept.
              mInitGraphParamFromBiz = enginParam.getJSONObject("extra").getJSONObject("initGraphParam");
            }
          } catch (Throwable throwable) {
            // malformed initGraphParam is ignored
          }
          try {
            // Set before starting, so a later onResume restarts the graph even if this start
            // throws.
            hasStart = true;
            startBiz(startCallback);
          } catch (Throwable throwable) {
            throwable.printStackTrace();
            sendErrorMsgByCallback(3, "other failures", startCallback);
            return;
          }
        }
      }
    });
  }

  /**
   * Swaps the default config on the calling thread, then builds the graph on the worker.
   * setupAREngine calls it from the worker and onResume calls it from the main thread.
   */
  public void startBiz(final Callback<JSONObject> startCallback) throws Throwable {
    if (handler == null || !childThread.isAlive()) {
      sendErrorMsgByCallback(1, "no container", startCallback);
      return;
    }
    if (defaultConfig != null) {
      com.taobao.cameralink.config.OrangeConfig.getInstance().removeDefaultConfigs(defaultConfig);
    }
    defaultConfig = new SkinDetectDefaultOrangeConfig(useFrontCamera);
    defaultConfig.openFlash(needOpenTakePhotoFlash);
    com.taobao.cameralink.config.OrangeConfig.getInstance().addDefaultConfigs(defaultConfig);
    handler.post(new Runnable() {
      @Override
      public void run() {
        // Stops any previous graph so only one manager runs, and drops a stale wait for the page.
        if (manager != null) {
          manager.stop();
        }
        needWaitH5Result = false;
        manager = new DefaultCameraLinkManager("");
        Map<String, AbsCLDataModel> initGraphParam = getInitGraphParam();
        // The start callback is answered only from onStart. Errors go out as the JS event
        // ARSkinAnalysis.error, and the callback is never called.
        manager.runBiz(graphBizId, initGraphParam, null, mRootView, getActivity(), new ICLLifeListener.EmptyLifeListener() {

          @Override
          public void onStart() {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("devicePosition", useFrontCamera ? "front" : "back");
            Result.callbackResult(true, ResultCode.SUCCESS, jsonObject, startCallback);
          }

          @Override
          public void onResourceProgress(int progress) {

          }

          @Override
          public void onStop() {

          }

          @Override
          public void onError(CameraLinkException error) {
            try {
              if (jsSender != null) {
                JSONObject errorReason = new JSONObject();
                errorReason.put("reason", error == null ? "unknown" : "error=" + error.getMessage());
                jsSender.sendEvent("ARSkinAnalysis.error", errorReason);
              }
            } catch (Throwable throwable) {
              throwable.printStackTrace();
            }
          }
        });
        //控制拍照时是否开启闪光灯
        manager.postData(graphBizId, new ICameraLink.PostParam("input_open_flash", new CLBoolean().setData(needOpenTakePhotoFlash)));
        // Old listeners are removed before replacement, so face events do not double up across
        // restarts.
        if (mFaceLocationListener != null) {
          mFaceLocationListener.removeAllListener();
        }
        //注册监听器
        mFaceLocationListener = new FaceLocationListener(graphBizId, manager, new FaceLocationListener.IFaceLocationInfoListener() {
          @Override
          public void onReceiveFaceLocationInfo(JSONObject rst) {
            if (jsSender != null) {
              jsSender.sendEvent("ARSkinAnalysis.frameDetected", rst);
            }
          }
        });
        mFaceLocationListener.listenData();

        // A non-null key starts the wait for the page and emits the upload event. A null key emits
        // an error event, and with autoStop it stops on the main thread, where stopBiz reads
        // getActivity.
        manager.listenData(graphBizId, "output_url_osskey", new ICameraLinkCallBack<CLUTF8String>() {
          @Override
          public void onCall(CLUTF8String clutf8String) {
            try {
              if (clutf8String != null) {
                needWaitH5Result = true;
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("osskey", clutf8String.getData());
                if (jsSender != null) {
                  jsSender.sendEvent("ARSkinAnalysis.faceImageUploadEvent", jsonObject);
                }
              } else {
                if (jsSender != null) {
                  JSONObject errorReason = new JSONObject();
                  errorReason.put("reason", "unknown");
                  jsSender.sendEvent("ARSkinAnalysis.error", errorReason);
                }
                if (autoStop) {
                  com.taobao.cameralink.manager.Utils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                      try {
                        stopBiz(false); //释放
                      } catch (Throwable throwable) {
                        throwable.printStackTrace();
                      }
                    }
                  });
                }
              }
            } catch (Throwable throwable) {
              throwable.printStackTrace();
            }
          }
        }, new ICLDataModelCreator<CLUTF8String>() {
          @Override
          public CLUTF8String create() {
            return new CLUTF8String();
          }
        });
      }
    });
  }

  /**
   * withApplyEffect forces the stop even while waiting. The thread and config are destroyed only
   * when the activity is null or finishing. Example: onPause while the page awaits a result on a
   * live activity returns early and leaves the graph running.
   */
  public void stopBiz(final boolean withApplyEffect) throws Throwable {
    try {
      final boolean needDestroyThread = getActivity() == null || getActivity().isFinishing();
      if (!withApplyEffect && (handler == null || !childThread.isAlive() || (needWaitH5Result && !needDestroyThread))) {
        return;
      }
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            if (manager != null) {
              manager.stop();
            }
            manager = null;
            if (mFaceLocationListener != null) {
              mFaceLocationListener.removeAllListener();
              mFaceLocationListener = null;
            }
            // Otherwise the config stays registered, and the next startBiz replaces it.
            if (needDestroyThread) {
              try {
                com.taobao.cameralink.config.OrangeConfig.getInstance().removeDefaultConfigs(defaultConfig);
              } catch (Throwable throwable) {
                throwable.printStackTrace();
              }
              try {
                handler = null;
                childThread.quit();
                childThread = null;
              } catch (Throwable t) {
                t.printStackTrace();
              }
            }
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }
      });
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * No-op: this container never invokes the picture callbacks.
   */
  @Override
  public void takePictureAndUpload(JSONObject takePictureAndUploadOption, Callback<List<UploadFileTask>> takePictureAndUploadCb) {
  }

  @Override
  public void skinAnaylnsisTakePicture(JSONObject takePictureAndUploadOption, Callback<List<UploadFileTask>> takePictureAndUploadCb, String id) {
  }

  @Override
  public void teardownAREngine(final WVCallBackContext callback) {
    if (handler == null || !childThread.isAlive()) {
      try {
        WVResult errorResult = new WVResult("HY_SUCCESS");
        errorResult.addData("resultCode", ResultCode.SUCCESS.name());
        BaseWVApiPlugin.invokeWVCallbackSafety(true, errorResult, callback);
      } catch (Throwable throwable) {
        throwable.printStackTrace();
      }
      return;
    }
    try {
      handler.post(new Runnable() {
        @Override
        public void run() {
          try {
            hasStart = false;
            stopBiz(true);
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
          try {
            WVResult errorResult = new WVResult("HY_SUCCESS");
            errorResult.addData("resultCode", ResultCode.SUCCESS.name());
            BaseWVApiPlugin.invokeWVCallbackSafety(true, errorResult, callback);
          } catch (Throwable throwable) {
            throwable.printStackTrace();
          }
        }
      });
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  @Override
  public void applyEffect(JSONObject effectParams, final Callback<ApplyErrorCode> applyCallback) {
  }

  @Override
  public void clearAllEffect() {
  }

  /**
   * No preview size is reported; width and height are always 0.
   */
  @Override
  public int getPrevWidth() {
    return 0;
  }

  @Override
  public int getPrevHeight() {
    return 0;
  }

  @Override
  public void openAlbum(ICallback<PictureFilePathVO> iCallback) {
  }


  /**
   * Rebuilt on each startBiz and released on stop; only touched on the worker thread.
   */
  public FaceLocationListener mFaceLocationListener;
}
