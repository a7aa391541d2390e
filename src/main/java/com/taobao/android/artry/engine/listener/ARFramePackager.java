/*
 * Collects data items arriving from a camera link on several named streams and merges them into
 * one JSON frame that is handed to a receiver. addARFrameInfo puts a per-stream
 * ARFrameItemPackager into a lock-guarded map and subscribes this object to that stream the first
 * time the name is added. onCall looks up the packager for the incoming stream and lets it write
 * its item into the frame being built. It delivers the frame when the packager reports it ready,
 * or when the frame holds as many keys as there are registered streams. removeARFrameInfo and
 * clearARFrame unsubscribe streams and drop their packagers, after which onCall ignores those
 * streams.
 */
package com.taobao.android.artry.engine.listener;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.manager.interfaces.ICLDataModelCreator;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBackWithStreamName;
import com.taobao.cameralink.manager.model.flowdata.AbsCLPackDataModel;
import com.taobao.cameralink.manager.model.flowdata.CLBoolean;
import com.taobao.cameralink.manager.model.flowdata.CLFaceAnchorArray;
import com.taobao.cameralink.manager.model.flowdata.CLGpuBuffer;
import com.taobao.cameralink.manager.model.flowdata.CLInt;
import com.taobao.cameralink.manager.model.flowdata.CLMNNFaceMetaData;
import com.taobao.cameralink.manager.model.flowdata.CLMatrix4F;
import com.taobao.cameralink.manager.model.flowdata.CLPointArray;
import com.taobao.cameralink.manager.model.flowdata.CLRect;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ARFramePackager implements ICameraLinkCallBackWithStreamName<AbsCLPackDataModel> {
    public static final String TAG = ARFramePackager.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(455816066);
        ReportUtil.addClassCallTime(-2038464792);
    }

    /**
     * Optional hook that writes one stream's item into the frame itself; returning true makes
     * onCall deliver the frame at once.
     */
    public interface IOutterARFrameItemPackager<T extends AbsCLPackDataModel> {
        boolean packageARFrameItem(String dataType, T cameralinkData, JSONObject targetARFrameJson);
    }

    /**
     * Per-stream packager that is also the model creator passed to listenData, building an empty
     * model from the stored type name.
     */
    public static class ARFrameItemPackager<T extends AbsCLPackDataModel> implements ICLDataModelCreator<T> {

        private IOutterARFrameItemPackager<T> mOutterARFramePackager;
        private String mDataType;

        static {
            ReportUtil.addClassCallTime(-1498630439);
            ReportUtil.addClassCallTime(1726631209);
        }

        /**
         * Uses the class's simple name, so CLInt.class gives the type name "CLInt" and create()
         * then returns a new CLInt.
         */
        public ARFrameItemPackager(Class<T> pClass) {
            this(pClass.getSimpleName());
        }

        /**
         * Round-trips the model through its toJson text and fastjson parsing; null input or any
         * parse failure gives null.
         */
        private static JSONObject innerConvert(AbsCLPackDataModel cameralinkData) {
            if (cameralinkData == null) {
                return null;
            }
            try {
                return JSON.parseObject(cameralinkData.toJson());
            } catch (Throwable throwable) {
                // data that cannot be parsed is packaged as null
            }

            return null;
        }

        /**
         * Stores the converted item under dataType, replacing any earlier value for that stream in
         * the same frame.
         */
        public static final void packageARFrameItemByDefault(String dataType, AbsCLPackDataModel cameralinkData
                , JSONObject targetARFrameJson) {
            targetARFrameJson.put(dataType, innerConvert(cameralinkData));
        }

        /**
         * Delegates to the outer hook when one is set and returns its readiness verdict; otherwise
         * it packages by default and returns false, leaving delivery to the key-count check in
         * onCall.
         */
        public boolean packageARFrameItem(String dataType, T cameralinkData, JSONObject targetARFrameJson) {
            if (mOutterARFramePackager != null) {
                return mOutterARFramePackager.packageARFrameItem(dataType, cameralinkData, targetARFrameJson);
            }

            packageARFrameItemByDefault(dataType, cameralinkData, targetARFrameJson);

            return false;
        }

        public void setARFramePackager(IOutterARFrameItemPackager<T> pOutterARFramePackager) {
            this.mOutterARFramePackager = pOutterARFramePackager;
        }

        public ARFrameItemPackager(String dataType) {
            this.mDataType = dataType;
        }

        @Override
        public T create() {
            // Matches the exact simple names of the supported model classes; any other name,
            // including null, returns null.
            if (TextUtils.equals(mDataType, "CLMatrix4F")) {
                CLMatrix4F fpm = new CLMatrix4F();
                return (T) fpm;
            } else if (TextUtils.equals(mDataType, "CLInt")) {
                CLInt ci = new CLInt();
                return (T) ci;
            } else if (TextUtils.equals(mDataType, "CLFaceAnchorArray")) {
                CLFaceAnchorArray array = new CLFaceAnchorArray();
                return (T) array;
            } else if (TextUtils.equals(mDataType, "CLMNNFaceMetaData")) {
                CLMNNFaceMetaData mnnFaceMetaData = new CLMNNFaceMetaData();
                return (T) mnnFaceMetaData;
            } else if (TextUtils.equals(mDataType, "CLBoolean")) {
                CLBoolean clb = new CLBoolean();
                return (T) clb;
            } else if (TextUtils.equals(mDataType, "CLPointArray")) {
                CLPointArray clArray = new CLPointArray();
                return (T) clArray;
            } else if (TextUtils.equals(mDataType, "CLRect")) {
                CLRect clRect = new CLRect();
                return (T) clRect;
            } else if (TextUtils.equals(mDataType, "CLGpuBuffer")) {
                CLGpuBuffer clb = new CLGpuBuffer();
                return (T) clb;
            } else {
                return null;
            }
        }
    }


    public interface IARFrameReceiver {
        void onARFrameReceive(JSONObject arFrame);
    }

    /**
     * Guards only mARFrameInfoMap; mCurrentARFrameJson and mARFrameReceiver are used outside it.
     */
    private Object mLock = new Object();
    /**
     * Keyed by stream name; created lazily on the first add and set back to null by clearARFrame.
     */
    private Map<String, ARFrameItemPackager> mARFrameInfoMap;

    private ICameraLink mCameraLink;

    private IARFrameReceiver mARFrameReceiver;

    /**
     * Frame being assembled; created on the first item after a delivery and reset to null once
     * delivered.
     */
    private JSONObject mCurrentARFrameJson;

    public ARFramePackager(ICameraLink pCameraLink) {
        this.mCameraLink = pCameraLink;
    }

    public void addARFrameInfo(String dataType, ARFrameItemPackager itemInfo) {
        // Empty names and null packagers are ignored, so nothing is registered for them.
        if (TextUtils.isEmpty(dataType) || itemInfo == null) {
            return;
        }

        synchronized (mLock) {
            if (mARFrameInfoMap == null) {
                mARFrameInfoMap = new HashMap<>();
            }

            // Subscribes only on the first add for a name; adding the name again replaces the
            // packager used by onCall, but listenData is not called again with the new creator.
            if (!mARFrameInfoMap.containsKey(dataType)) {
                mCameraLink.listenData(mCameraLink.getBizId(), dataType, this, itemInfo);
            }

            mARFrameInfoMap.put(dataType, itemInfo);
        }
    }

    public void clearARFrame() {
        synchronized (mLock) {
            if (Utils.isCollectionEmpty(mARFrameInfoMap)) {
                return;
            }

            // Unsubscribes every registered stream before the map is cleared and dropped, so later
            // onCall calls return early.
            for (String streamName : mARFrameInfoMap.keySet()) {
                mCameraLink.removeDataListener(mCameraLink.getBizId(), streamName, this);
            }

            mARFrameInfoMap.clear();
            mARFrameInfoMap = null;
        }
    }

    public void removeARFrameInfo(String dataType) {
        if (TextUtils.isEmpty(dataType)) {
            return;
        }

        synchronized (mLock) {
            // Unknown names return without calling removeDataListener.
            if (Utils.isCollectionEmpty(mARFrameInfoMap) || !mARFrameInfoMap.containsKey(dataType)) {
                return;
            }

            mARFrameInfoMap.remove(dataType);
            mCameraLink.removeDataListener(mCameraLink.getBizId(), dataType, this);
        }

    }

    public void setARFrameReceiver(IARFrameReceiver pARFrameReceiver) {
        this.mARFrameReceiver = pARFrameReceiver;
    }

    @Override
    public void onCall(String outputStreamName, AbsCLPackDataModel itemInfo) {
        ARFrameItemPackager packager;
        int packagerCount;
        // Reads the packager and the stream count under the lock, then packages outside it, so the
        // hook runs without holding mLock.
        synchronized (mLock) {
            if (mARFrameInfoMap == null || !mARFrameInfoMap.containsKey(outputStreamName)) {
                return;
            }

            packager = mARFrameInfoMap.get(outputStreamName);
            // The stream count taken here is the completion threshold used below.
            packagerCount = mARFrameInfoMap.size();
        }


        if (packager == null) {
            return;
        }

        if (mCurrentARFrameJson == null) {
            mCurrentARFrameJson = new JSONObject();
        }

        boolean isReady = packager.packageARFrameItem(outputStreamName, itemInfo, mCurrentARFrameJson);

        // the frame is delivered once a packager reports it ready or every registered stream has contributed
        if (isReady || mCurrentARFrameJson.size() >= packagerCount) {
            if (mARFrameReceiver != null) {
                mARFrameReceiver.onARFrameReceive(mCurrentARFrameJson);
            }
            // Cleared even when no receiver is set, so the next item starts a fresh frame.
            mCurrentARFrameJson = null;
        }
    }
}
