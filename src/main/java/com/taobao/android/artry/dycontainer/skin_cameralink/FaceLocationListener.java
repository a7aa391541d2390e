/*
 * Collects face metrics from camera-link output streams and hands them to a listener as one JSON
 * object. listenData registers one typed callback per metric key; each callback, under a shared
 * lock, stores its converted value in mFaceLocationInfo and checks whether all eight keys are
 * present. Once they are, a copy is delivered and the accumulator reset, so the next batch starts
 * empty. removeAllListener unregisters the callbacks, drops partial data and clears the listener.
 */
package com.taobao.android.artry.dycontainer.skin_cameralink;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.manager.interfaces.ICLDataModelCreator;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBack;
import com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel;
import com.taobao.cameralink.manager.model.flowdata.CLBoolean;
import com.taobao.cameralink.manager.model.flowdata.CLInt;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FaceLocationListener {
    private String mBizName;
    /**
     * Guards mFaceLocationInfo and mFaceLocationInfoListener, which both the camera-link callbacks
     * and removeAllListener touch.
     */
    public Object mLock = new Object();
    /**
     * Created lazily on the first value and set back to null after each delivery.
     */
    public JSONObject mFaceLocationInfo;
    private ICameraLink mCameraLink;
    /**
     * Keyed by metric name; listenData skips keys already here, so calling it twice registers no
     * duplicates.
     */
    private Map<String, BaseInfoCallback> mTotalCallbacks ;
    /**
     * Metric key to output stream name, built once on the first listenData.
     */
    private Map<String, String> mOutputStreamNameMap ;

    private IFaceLocationInfoListener mFaceLocationInfoListener;

    static {
        ReportUtil.addClassCallTime(594531215);
    }

    /**
     * Seven integer metrics get an IntInfoCallback and hasFace a BooleanInfoCallback; empty or
     * unknown keys give null and listenData skips them.
     */
    private BaseInfoCallback generateCallbackByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        BaseInfoCallback callback = null;
        switch (key) {
            case "facePercent":
            case "pitch":
            case "yaw":
            case "roll":
            case "light":
            case "left":
            case "right":
                callback = new IntInfoCallback();
                break;
            case "hasFace":
                callback = new BooleanInfoCallback();
                break;
        }
        if (callback != null) {
            // The key decides where onCall stores the converted value.
            callback.mKey = key;
        }
        return callback;
    }

    public abstract class BaseInfoCallback<D extends AbsCLDataModel> implements ICameraLinkCallBack<D>, ICLDataModelCreator<D> {
        public String mKey;

        private BaseInfoCallback() {
        }

        @Override
        public void onCall(D model) {
            synchronized (mLock) {
                if (mFaceLocationInfo == null) {
                    mFaceLocationInfo = new JSONObject();
                }
                Object val = convertData(model);
                // A repeated key overwrites its earlier value, so a batch holds the latest value
                // per metric until all have arrived.
                mFaceLocationInfo.put(mKey, val);
                checkCompleteAndSendToBiz();
            }
        }

        public abstract Object convertData(D model);
    }

    public class BooleanInfoCallback extends BaseInfoCallback<CLBoolean> {
        private BooleanInfoCallback() {
            super();
        }

        @Override
        public Object convertData(CLBoolean clBoolean) {
            return clBoolean.getData();
        }

        @Override
        public CLBoolean create() {
            return new CLBoolean();
        }
    }

    public class IntInfoCallback extends BaseInfoCallback<CLInt> {
        private IntInfoCallback() {
            super();
        }

        @Override
        public Object convertData(CLInt clInt) {
            return clInt.getData();
        }

        @Override
        public CLInt create() {
            return new CLInt();
        }
    }


    public FaceLocationListener(String bizName, ICameraLink cameraLink, IFaceLocationInfoListener listener) {
        mBizName = bizName;
        mCameraLink = cameraLink;
        mFaceLocationInfoListener = listener;
    }

    public void listenData() {
        if (mOutputStreamNameMap == null) {
            mOutputStreamNameMap = new HashMap<>();
            mOutputStreamNameMap.put("hasFace", "has_face");
            mOutputStreamNameMap.put("facePercent", "face_percent_state");
            mOutputStreamNameMap.put("pitch", "face_pitch_state");
            mOutputStreamNameMap.put("yaw", "face_yaw_state");
            mOutputStreamNameMap.put("roll", "face_roll_state");
            mOutputStreamNameMap.put("light", "face_light_state");
            mOutputStreamNameMap.put("left", "face_left_state");
            mOutputStreamNameMap.put("right", "face_right_state");
        }
        if (mTotalCallbacks == null) {
            mTotalCallbacks = new HashMap<>();
        }

        for (String key : mOutputStreamNameMap.keySet()) {
            String type = mOutputStreamNameMap.get(key);
            if (mTotalCallbacks.containsKey(key)) {
                continue;
            }
            BaseInfoCallback callback = generateCallbackByKey(key);
            if (callback == null) {
                continue;
            }
            mTotalCallbacks.put(key, callback);
            // The same object serves as both data callback and model creator.
            mCameraLink.listenData(mBizName, type, callback, callback);
        }
    }


    public void checkCompleteAndSendToBiz() {
        synchronized (mLock) {
            // Eight matches the keys in mOutputStreamNameMap, and since JSON keys are unique, size
            // 8 means every metric reported; e.g. after hasFace, pitch and yaw the size is 3 and
            // nothing is sent.
            if (Utils.isCollectionEmpty(mFaceLocationInfo) || mFaceLocationInfo.size() < 8) {
                return;
            }
            // With no listener the batch is kept and later values keep overwriting it.
            if (mFaceLocationInfoListener != null) {
                JSONObject out = new JSONObject();
                // The copy goes out and the accumulator is reset before the listener runs, so the
                // next onCall starts a fresh batch; the listener is called while mLock is held.
                out.putAll(mFaceLocationInfo);
                mFaceLocationInfo.clear();
                mFaceLocationInfo = null;
                mFaceLocationInfoListener.onReceiveFaceLocationInfo(out);
            }
        }
    }

    public void removeAllListener() {
        if (Utils.isCollectionEmpty(mTotalCallbacks)) {
            return;
        }
        Iterator<String> iterator = mTotalCallbacks.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // The stream name and callback are read before the entry is removed; removing through
            // the iterator avoids ConcurrentModificationException.
            String type = mOutputStreamNameMap.get(key);
            BaseInfoCallback callback = mTotalCallbacks.get(key);
            iterator.remove();
            mCameraLink.removeDataListener(mBizName, type, callback);
        }
        // Done under the lock so an onCall already inside it finishes first and no later one can
        // deliver to the old listener.
        synchronized (mLock) {
            if (!Utils.isCollectionEmpty(mFaceLocationInfo)) {
                mFaceLocationInfo.clear();
            }
            mFaceLocationInfoListener = null;
        }
    }

    public interface IFaceLocationInfoListener {
        void onReceiveFaceLocationInfo(JSONObject info);
    }
}
