/*
 * Builds usage-tracking records for an editing session and sends them as JSON. Each functionStart,
 * functionEnd or commit call becomes a Usability entry. commitInternal wraps that entry in a
 * TrackerModel with business info, source and media type, mission ids and device level, sends it
 * to the Tracker at once, and then pushes it onto a PublishSubject from the main thread. The
 * subject pipeline built in the constructor later gathers performance, face-detection and
 * compositor figures for that same model and sends it a second time with usability cleared. When
 * debug statistics are on, each JSON message is also broadcast locally.
 */
package com.taobao.drabelor.tracking;

import com.taobao.taopai.tracking.TixelMission;
import com.taobao.taopai.tracking.Tracker;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bean.tracker.Batteries;
import com.taobao.taopai.business.bean.tracker.Cpu;
import com.taobao.taopai.business.bean.tracker.Memory;
import com.taobao.taopai.business.bean.tracker.Performance;
import com.taobao.taopai.business.bean.tracker.Render;
import com.taobao.taopai.business.bean.tracker.SubRender;
import com.taobao.taopai.business.bean.tracker.TrackerModel;
import com.taobao.taopai.business.bean.tracker.Usability;
import com.taobao.taopai.business.session.CompositorCollector;
import com.taobao.drabelor.business.session.DefaultSessionClient;
import com.taobao.drabelor.business.session.FaceDetectCollector;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.session.SubMission;
import com.taobao.tixel.api.session.SessionUsage;
import com.taobao.tixel.api.tracking.ExceptionSupport;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.VideoTrack;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.ProjectCompat;

import hardware.DxEnvironment;

import io.reactivex.subjects.PublishSubject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import io.reactivex.Single;

public class DefaultTixelMission extends TixelMission {

    private final Tracker tracker;
    private DefaultSessionClient mSessionClient;
    private final Handler mainHandler;
    private final PublishSubject<TrackerModel> publishSubject;

    private final int mDeviceLevel;
    private PerformanceCapturer mPerformanceCapturer;
    /**
     * Read when the face Single is subscribed, about 3 s after a commit, not when the commit
     * happens; mNeedCompositorCollector is read the same way.
     */
    private boolean mNeedFaceCollector = false;
    private boolean mNeedCompositorCollector = false;
    /**
     * Start timestamps from elapsedRealtime, keyed by action. A second functionStart for the same
     * action overwrites the first, and functionEnd reads the entry but does not remove it.
     */
    private Map<String,Long> mStartTimeMap = new HashMap<>();

    /**
     * Starts from the app's FLAG_DEBUGGABLE bit and can be changed later by setDebugStatistics.
     */
    private boolean mDebugStatistics;
    private LocalBroadcastManager mBroadcastManager;

    public DefaultTixelMission(SessionClient sessionClient, Tracker tracker){
        this.tracker = tracker;
        // The cast requires the client to be a DefaultSessionClient; any other SessionClient
        // throws ClassCastException here.
        mSessionClient = (DefaultSessionClient) sessionClient;
        mPerformanceCapturer = new PerformanceCapturer(mSessionClient);

        Context context = mSessionClient.getContext();
        mDebugStatistics = isDebuggable(context);
        mBroadcastManager = LocalBroadcastManager.getInstance(context);

        mainHandler = new Handler(Looper.getMainLooper());
        publishSubject = PublishSubject.create();
        // Every model is delayed 3 seconds, then waits in zip until all three single sources have
        // emitted.
        publishSubject
                .delay(3, TimeUnit.SECONDS)
                .flatMapSingle(trackTongModel ->
                        Single.zip(
                                createPerformanceObservable(),
                                createFaceObservable(),
                                createCompositorObservable(),
                                (performance, faceInfo, compositorInfo) -> {
                                    // Mutates the same model instance that commitInternal already
                                    // serialized and sent, so only this second event carries
                                    // performance and render.
                                    trackTongModel.performance = performance;

                                    Render render = new Render();
                                    // All three compositor sub-renders share one frame count, each
                                    // paired with a different timing from CompositorInfo; face
                                    // detection uses its own count and time.
                                    render.process = new SubRender(compositorInfo.frameCount, compositorInfo.totalTime);
                                    render.beauty = new SubRender(compositorInfo.frameCount, compositorInfo.stepFaceAndSticker);
                                    render.filter = new SubRender(compositorInfo.frameCount, compositorInfo.stepFilter);
                                    render.faceDetection = new SubRender(faceInfo.count, faceInfo.time);
                                    trackTongModel.render = render;

                                    // Usability is cleared, so the second event carries
                                    // performance and render without the action data.
                                    trackTongModel.usability = null;
                                    return trackTongModel;
                                })
                ).subscribe(trackTongModel -> {
                            String msg = JSON.toJSONString(trackTongModel);
                            Log.e("TixelMission", msg);
                            tracker.sendEvent("Tixel", "data", msg);
                            sendMessageToDebugView(msg);
                        },

                        throwable -> Log.fe("TixelMission", throwable, ""));

        // Device level is looked up once here and reused for every model.
        mDeviceLevel = getDeviceLevel();
    }


    @Override
    public void commit(String action) {
        // Produces a Usability with no time and no status.
        commit(action, null);
    }

    @Override
    public void functionEnd(String action) {
        // Treated as a success with no throwable and no extra info.
        functionEnd(action, true, null);
    }

    @Override
    public void functionStart(String action) {
        // The start time is recorded before the start event is committed, so functionEnd can
        // measure from this point.
        mStartTimeMap.put(action, SystemClock.elapsedRealtime());

        Usability usability = new Usability();
        usability.action = action;
        usability.status = "start";
        commitInternal(usability);
    }

    @Override
    public void commit(String action, String time) {
        Usability usability = new Usability();
        usability.action = action;
        usability.time = time;
        commitInternal(usability);
    }

    @Override
    public void functionEnd(String action, boolean status, Throwable t) {
        functionEnd(action, status, t, null);
    }

    @Override
    public void functionEnd(String action, Map<String, Object> info) {
        functionEnd(action, true, null,info);
    }

    @Override
    public void functionEnd(String action, boolean status, Throwable t, Map<String, Object> info) {
        Long startTime = mStartTimeMap.get(action);
        if (startTime == null) {
            // Without a prior functionStart the start is 0, so time equals the whole
            // elapsedRealtime value.
            startTime =  0L;
        }
        long time = SystemClock.elapsedRealtime()-startTime;

        Usability usability = new Usability();
        usability.action = action;
        usability.status = status ? "succeed" : "failed";
        // Milliseconds become seconds as a float string; 1500 ms gives "1.5".
        usability.time = String.valueOf(time * 1.0f / 1000);
        if (t != null) {
            // Error fields are filled only when a throwable is given; a false status alone does
            // not set them.
            usability.errorCode = ExceptionSupport.toUnifiedErrorCode(t);
            usability.sErrorCode = ExceptionSupport.getPlatformErrorCode(t);
            usability.errorDesc = ExceptionSupport.getMessage(t);
        }

        if (info != null) {
            usability.result.putAll(info);
        }

        commitInternal(usability);
    }

    /**
     * Synchronized on this mission, so commits from different threads build and send one model at
     * a time.
     */
    private synchronized void commitInternal(Usability usability) {
        final TrackerModel trackerModel = new TrackerModel();
        trackerModel.usability = usability;
        trackerModel.bizInfo = mSessionClient.getBizInfo();

        TixelDocument project = mSessionClient.getProject().getDocument();

        trackerModel.fileSource = getSourceType(project);
        trackerModel.mediaType = getMediaType(project);
        trackerModel.missionId = mSessionClient.getMission().id;

        SubMission subMission = mSessionClient.getSubMission();
        if (subMission != null) {
            trackerModel.missionType = subMission.getType();
        }
        // Only the "import" and "export" actions attach the whole project document to the model.
        boolean isV2Document = isActionImportant(usability.action);
        // subMissionId is the mission's sequence number as a string.
        trackerModel.subMissionId = String.valueOf(mSessionClient.getMission().getSequence());
        trackerModel.deviceLevel = mDeviceLevel;

        trackerModel.document = isV2Document ? project : null;

        String msg = JSON.toJSONString(trackerModel);
        Log.e("TixelMission", msg);
        tracker.sendEvent("Tixel", "data", msg);
        sendMessageToDebugView(msg);

        // onNext is posted to the main thread so all pushes reach the subject from one thread, as
        // Rx subjects need serialized calls. The 3 s delay starts only when this post runs.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                publishSubject.onNext(trackerModel);
            }
        });
    }

    /**
     * The usage hint wins. Only an UNSPECIFIED hint falls back, after a warning and a tracker
     * message, to checking for a video track: any video track gives "video", otherwise the result
     * is "image".
     */
    private String getMediaType(Document document) {
        String mediaTypeBySessionUsage = getMediaTypeBySessionUsage();
        if (mediaTypeBySessionUsage != null) {
            return mediaTypeBySessionUsage;
        }
        Log.w("TixelMission", "unspecified usage hint");
        tracker.sendMessage("UNSPECIFIED_SESSION_USAGE");

        VideoTrack firstVideoTrack = ProjectCompat.findFirstVideoTrack(document);
        return null != firstVideoTrack ?
                "video" :
                "image";
    }

    private String getMediaTypeBySessionUsage() {
        final SessionUsage hint = mSessionClient.getUsageHint();
        // UNSPECIFIED returns null to trigger the fallback in getMediaType. A hint outside the
        // listed cases gives "unknown", which getMediaType returns as is.
        switch (hint) {
            case UNSPECIFIED:
                return null;
            case VIDEO_IMPORT:
            case VIDEO_CAPTURE:
            case VIDEO_EDIT:
            case VIDEO_PREVIEW:
            case VIDEO_EXPORT:
                return "video";
            case IMAGE_CAPTURE:
            case IMAGE_EDIT:
            case IMAGE_PREVIEW:
                return "image";
            default:
                return "unknown";
        }
    }

    private String getSourceType(Document project) {
        //1. videoTrack
        //2. ImageTrack
        VideoTrack firstVideoTrack = ProjectCompat.findFirstVideoTrack(project);

        // An empty original path means recorded media. For example, a video track with an original
        // path gives "import"; no video and an image track without a path gives "record"; neither
        // case plus a RECORE sub-mission gives null.
        if (null != firstVideoTrack) {
            return TextUtils.isEmpty(firstVideoTrack.getOriginalPath()) ?
                    "record" :
                    "import";
        }

        // Image tracks are checked only when there is no video track. An image with an original
        // path falls through to the sub-mission check.
        ImageTrack firstImageTrack = ProjectCompat.findByType(project.getDocumentElement(), ImageTrack.class);
        if (null != firstImageTrack && TextUtils.isEmpty(firstImageTrack.getOriginalPath())) {
            return "record";
        }

        // Compared by reference with the SubMission constant.
        if (SubMission.RECORE == mSessionClient.getSubMission()) {
            return null;
        }

        return "import";
    }

    private static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0;
    }

    private void sendMessageToDebugView(String msg) {
        // Skipped unless debug statistics are on.
        if (!mDebugStatistics) {
            return;
        }

        Intent intent = new Intent("com.taobao.drabelor.ACTION_DEBUG_STATISTICS");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        // LocalBroadcastManager delivers only to receivers in this process.
        mBroadcastManager.sendBroadcast(intent);
    }

    private static boolean isActionImportant(String action) {
        // Null is handled first because a switch on a null String throws NullPointerException.
        if (action == null) {
            return false;
        }

        switch (action) {
            case "import":
            case "export":
                return true;
            default:
                return false;
        }
    }

    private Single<CompositorCollector.CompositorInfo> createCompositorObservable() {
       return Single.create((emitter) -> {
            // With the collector off, a default CompositorInfo is emitted at once so zip is not
            // left waiting.
            if (!mNeedCompositorCollector) {
                emitter.onSuccess(new CompositorCollector.CompositorInfo());
                return;
            }
            // Otherwise the Single succeeds only when the compositor collector calls back; until
            // then zip holds this model's second send.
            mSessionClient.getCompositorCollector().start((compositorInfo) -> emitter.onSuccess(compositorInfo));
        });
    }

    private Single<FaceDetectCollector.FaceCollectorInfo> createFaceObservable() {
        return Single.create((emitter) -> {
           // Same pattern as the compositor Single: when the collector is off, an empty
           // FaceCollectorInfo is emitted immediately.
           if (!mNeedFaceCollector) {
                emitter.onSuccess(new FaceDetectCollector.FaceCollectorInfo());
                return;
           }
           mSessionClient.getFaceDetectCollector().start((faceCollectorInfo) -> emitter.onSuccess(faceCollectorInfo));
        });
    }

    private Single<Performance> createPerformanceObservable() {
       return Single.create((emitter) ->
               mPerformanceCapturer.recordPerformanceInfo((performanceInfo) -> {
                    Memory memory = new Memory();
                    memory.appUsage = performanceInfo.memory;
                    memory.increment = performanceInfo.memoryIncrement;

                    Batteries batteries = new Batteries();
                    batteries.remain = performanceInfo.batteryRemain;


                    Cpu cpu = new Cpu();
                    cpu.use = performanceInfo.cpuUsage;

                    Performance performance = new Performance();
                    performance.memory = memory;
                    performance.batteries = batteries;
                    performance.cpu = cpu;
                    emitter.onSuccess(performance);
                }
        ));
    }

    private static int getDeviceLevelHA() throws Throwable {
        return DxEnvironment.getInstance().getDeviceInfo().level;
    }



    private static int getDeviceLevel() {
        int level = 0;
        try {
            // Any Throwable from the device-info lookup is swallowed and the level stays 0.
            level = getDeviceLevelHA();
        } catch (Throwable e) {
        }
        return level;
    }


    @Override
    public void setDebugStatistics(boolean debugStatistics) {
        // Takes effect for the next debug broadcast.
        mDebugStatistics = debugStatistics;
    }

    @Override
    public void setNeedFaceCollector(boolean needFaceCollector) {
        // Affects only models whose 3 s delay ends after this call.
        mNeedFaceCollector = needFaceCollector;
    }

    @Override
    public void setNeedCompositorCollector(boolean needCompositorCollector) {
        mNeedCompositorCollector = needCompositorCollector;
    }
}
