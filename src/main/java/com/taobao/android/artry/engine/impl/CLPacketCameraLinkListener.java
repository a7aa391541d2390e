/*
 * Routes data from named output streams of a camera processing graph to receiver objects
 * registered per stream name. setOutputDataReceiver records a receiver in mCurrentListeners under
 * mLock. On the first registration of a name, it subscribes this object with the
 * DefaultCameraLinkManager for mBizID and with the FrameProcessor graph, giving each a creator for
 * the stream's data model. Incoming data reaches onCall, which hands it straight to an
 * IOutCameraLinkAdapter receiver or else to one of four built-in converters that unwrap the packet
 * and call the receiver. Changing the manager or business ID moves every existing subscription
 * from the old targets to the new ones.
 */
package com.taobao.android.artry.engine.impl;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.artry.engine.IFaceDetectionReceiver;
import com.taobao.android.artry.engine.IFrameTextureOutputReceiver;
import com.taobao.android.artry.engine.listener.CameralinkDataHolder;
import com.taobao.android.artry.engine.listener.IOutCameraLinkAdapter;
import com.taobao.android.artry.engine.listener.IOutCameraLinkDataListener;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.components.FrameProcessor;
import com.taobao.cameralink.framework.GraphTextureFrame;
import com.taobao.cameralink.framework.PacketGetter;
import com.taobao.cameralink.glutil.EglManager;
import com.taobao.cameralink.manager.DefaultCameraLinkManager;
import com.taobao.cameralink.manager.interfaces.ICLDataModelCreator;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBackWithStreamName;
import com.taobao.cameralink.manager.model.flowdata.CLBoolean;
import com.taobao.cameralink.manager.model.flowdata.CLPacket;
import com.taobao.cameralink.manager.model.flowdata.CLUTF8String;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CLPacketCameraLinkListener implements ICameraLinkCallBackWithStreamName {

    public static final String TAG = CLPacketCameraLinkListener.class.getSimpleName();

    /**
     * Built-in converters keyed by stream name, filled once in the constructor and only read
     * afterwards. They are inner classes, so each reads this instance's mCurrentListeners under
     * mLock. A name missing here gets data only if its receiver is an IOutCameraLinkAdapter.
     */
    private final Map<String, ICLDataModelConverter> PACKET_FACTORY_MAP = new HashMap<>();

    private DefaultCameraLinkManager mDefaultCameraLinkManager;
    private String mBizID;
    private FrameProcessor mFrameProcessor;
    private EglManager mEglManager;
    /**
     * Values are untyped and are tested with instanceof at delivery time, so this one map holds
     * adapters, texture receivers, face receivers and plain data listeners.
     */
    public Map<String, Object> mCurrentListeners = new HashMap<>();
    /**
     * Guards every read and write of mCurrentListeners.
     */
    public Object mLock = new Object();

    static {
        ReportUtil.addClassCallTime(-1568698964);
        ReportUtil.addClassCallTime(1099640077);
        ReportUtil.addClassCallTime(229928391);
        ReportUtil.addClassCallTime(1099640077);
        ReportUtil.addClassCallTime(2015743933);
        ReportUtil.addClassCallTime(1099640077);
        ReportUtil.addClassCallTime(-112902312);
        ReportUtil.addClassCallTime(1099640077);
        ReportUtil.addClassCallTime(-1840475042);
        ReportUtil.addClassCallTime(-2038464792);
    }

    public CLPacketCameraLinkListener() {
        PACKET_FACTORY_MAP.put("output_video", new TextureFramePacketCreator());
        PACKET_FACTORY_MAP.put("detected_faces", new FaceDetectedCreator());
        PACKET_FACTORY_MAP.put("face_animation_finished", new FaceAnimationStopFlagCreator());
        PACKET_FACTORY_MAP.put("face_attribute_output_result", new StringResultCreator());
    }

    /**
     * Subscribes outputStreamName on whichever targets are set: the manager, keyed by mBizID, and
     * the graph, which stores an ARTryPacketCallback carrying the creator and the current
     * EglManager. The creator is null when neither the receiver nor PACKET_FACTORY_MAP supplies
     * one.
     */
    private void addRealListener(String outputStreamName, ICLDataModelCreator creator) {
        if (mDefaultCameraLinkManager != null) {
            mDefaultCameraLinkManager.listenData(mBizID, outputStreamName, this,
                    creator);
        }
        if (mFrameProcessor != null && mFrameProcessor.getGraph() != null) {
            ARTryPacketCallback callback = new ARTryPacketCallback(outputStreamName, creator, this);
            callback.setEglManager(mEglManager);
            mFrameProcessor.getGraph().addPacketCallbackToMap(outputStreamName, callback);
            mFrameProcessor.getGraph().addTotalOutputStreamListener();
        }
    }

    /**
     * An IOutCameraLinkAdapter receiver wins, otherwise the built-in converter for the name,
     * otherwise null. mLock is reentrant, so restoreListenerDataIfNeed can call this while already
     * holding it.
     */
    private ICLDataModelCreator fetchCLDataModelCreator(String outputStreamName) {
        ICLDataModelCreator creator = null;
        Object o;
        synchronized (mLock) {
            o = mCurrentListeners.get(outputStreamName);
        }
        if (o instanceof IOutCameraLinkAdapter) {
            creator = (IOutCameraLinkAdapter) o;
            return creator;
        }
        if (PACKET_FACTORY_MAP.containsKey(outputStreamName))
        {
            creator = PACKET_FACTORY_MAP.get(outputStreamName);
        }
        return creator;
    }

    /**
     * Uses the current mBizID and manager, so it must run before those fields change. The graph
     * removal builds a fresh callback with no creator just to pass along with the stream name.
     */
    private void removeRealListener(String outputStreamName) {
        if (mDefaultCameraLinkManager != null) {
            mDefaultCameraLinkManager.removeDataListener(mBizID, outputStreamName, this);
        }
        if (mFrameProcessor != null && mFrameProcessor.getGraph() != null) {
            ARTryPacketCallback callback = new ARTryPacketCallback(outputStreamName, null, this);
            mFrameProcessor.getGraph().removeCallbackFromMap(outputStreamName, callback);
        }
    }

    private void restoreListenerDataIfNeed() {
        synchronized (mLock) {
            if (Utils.isCollectionEmpty(mCurrentListeners)) {
                return;
            }
            Set<String> outputStreamNames = mCurrentListeners.keySet();
            for (String outputStreamName : outputStreamNames) {
                ICLDataModelCreator creator = fetchCLDataModelCreator(outputStreamName);
                addRealListener(outputStreamName, creator);
            }
        }
    }

    /**
     * Unsubscribes every name but leaves mCurrentListeners intact, so restoreListenerDataIfNeed
     * can replay them afterwards.
     */
    public void clearListenerDataIfNeed() {
        synchronized (mLock) {
            if (Utils.isCollectionEmpty(mCurrentListeners)) {
                return;
            }
            Set<String> outputStreamNames = mCurrentListeners.keySet();
            for (String outputStreamName : outputStreamNames) {
                removeRealListener(outputStreamName);
            }
        }
    }

    /**
     * An IOutCameraLinkAdapter receiver gets the raw data wrapped with the stream name, and
     * nothing else runs. Otherwise the built-in converter does its own receiver lookup. Data for a
     * name with neither is dropped. The receiver is called outside the lock, so one removed
     * concurrently can still get this delivery.
     */
    @Override
    public void onCall(String mOutputStreamName, Object mData) {
        Object listener;
        synchronized (mLock) {
            listener = mCurrentListeners.get(mOutputStreamName);
        }
        if (listener != null) {
            if (listener instanceof IOutCameraLinkAdapter) {
                IOutCameraLinkDataListener cameraLinkDataListener = (IOutCameraLinkAdapter) listener;
                if (cameraLinkDataListener != null) {
                    CameralinkDataHolder<Object> cameralinkDataHolder = new CameralinkDataHolder<>();
                    cameralinkDataHolder.mOutputStreamName = mOutputStreamName;
                    cameralinkDataHolder.mData = mData;
                    cameraLinkDataListener.onReceive(cameralinkDataHolder);
                    return;
                }
            }
        }
        ICLDataModelConverter creator = null;
        if (PACKET_FACTORY_MAP.containsKey(mOutputStreamName))
        {
            creator = PACKET_FACTORY_MAP.get(mOutputStreamName);
        }
        if (creator != null) {
            creator.onCall(mOutputStreamName, mData);
        }
    }

    /**
     * IDs are compared with TextUtils.equals and managers by reference. On a change, all names are
     * removed from the old pair, then the fields are replaced, then all names are re-added.
     * Example: moving from manager A to B with two streams registered calls removeDataListener
     * twice on A and listenData twice on B. Passing the same pair does nothing.
     */
    public void setDefaultCameraLinkManager(final String mBizID,
                                            DefaultCameraLinkManager mDefaultCameraLinkManager) {
        boolean needReset = false;

        if (!TextUtils.equals(mBizID, this.mBizID)
                || mDefaultCameraLinkManager != this.mDefaultCameraLinkManager) {
            needReset = true;
        }

        if (needReset) {
            clearListenerDataIfNeed();
        }

        this.mDefaultCameraLinkManager = mDefaultCameraLinkManager;
        this.mBizID = mBizID;

        if (needReset) {
            restoreListenerDataIfNeed();
        }
    }

    /**
     * Only stores the references. Names already registered are not added to this graph; only later
     * addRealListener calls reach it and pick up this EglManager.
     */
    public void setFrameProcessor(EglManager mEglManager, FrameProcessor mFrameProcessor) {
        this.mEglManager = mEglManager;
        this.mFrameProcessor = mFrameProcessor;
    }

    /**
     * create() supplies the empty model the engine fills. onCall in the outer class invokes this
     * through the raw type, so the payload must already be a T.
     */
    public interface ICLDataModelConverter<T> extends ICLDataModelCreator {
        void onCall(String mOutputStreamName, T mData);
    }

    public class TextureFramePacketCreator implements ICLDataModelConverter<CLPacket> {

        private TextureFramePacketCreator() {}

        @Override
        public CLPacket create() {
            return new CLPacket();
        }

        /**
         * If texture extraction throws, the failure is logged and null is delivered. The receiver
         * is looked up under the fixed key output_video, and IFrameTextureOutputReceiver is
         * preferred. Receivers run while mLock is held, so a slow one delays registration on other
         * threads.
         */
        @Override
        public void onCall(String mOutputStreamName, CLPacket mData) {
            GraphTextureFrame textureFrame = null;
            try {
                textureFrame = PacketGetter.getTextureFrame(mData.getPacket());
            } catch (Throwable throwable) {
                Log.w(TAG, "invoking CLPacketCameraLinkListener onCall failed...", throwable);
            }
            synchronized (mLock) {
                Object listener = mCurrentListeners.get("output_video");
                if (listener instanceof IFrameTextureOutputReceiver) {
                    IFrameTextureOutputReceiver frameTextureOutputReceiver =
                            (IFrameTextureOutputReceiver) listener;
                    frameTextureOutputReceiver.onReceiveTexture(null, textureFrame);
                } else if (listener instanceof IOutCameraLinkDataListener) {
                    CameralinkDataHolder<Object> cameralinkDataHolder = new CameralinkDataHolder<>();
                    cameralinkDataHolder.mOutputStreamName = mOutputStreamName;
                    cameralinkDataHolder.mData = textureFrame;
                    IOutCameraLinkDataListener cameraLinkDataListener =
                            (IOutCameraLinkDataListener) listener;
                    cameraLinkDataListener.onReceive(cameralinkDataHolder);
                }
            }
        }
    }

    public class FaceDetectedCreator implements ICLDataModelConverter<CLBoolean> {

        private FaceDetectedCreator() {}

        @Override
        public CLBoolean create() {
            return new CLBoolean();
        }

        /**
         * A true flag gives a one-element array holding a default FaceDetectionResult, and false
         * gives null, so receivers learn presence only.
         */
        @Override
        public void onCall(String mOutputStreamName, CLBoolean booleanData) {
            boolean hasFace = booleanData.getData();
            IFaceDetectionReceiver.FaceDetectionResult[] detectionResults =
                    hasFace ? new IFaceDetectionReceiver.FaceDetectionResult[]{
                            new IFaceDetectionReceiver.FaceDetectionResult()
                    } : null;
            synchronized (mLock) {
                Object listener = mCurrentListeners.get("detected_faces");
                if (listener instanceof IFaceDetectionReceiver) {
                    IFaceDetectionReceiver faceDetectionReceiver = (IFaceDetectionReceiver) listener;
                    faceDetectionReceiver.onReceive(detectionResults);
                } else if (listener instanceof IOutCameraLinkDataListener) {
                    CameralinkDataHolder<Object> cameralinkDataHolder = new CameralinkDataHolder<>();
                    cameralinkDataHolder.mOutputStreamName = mOutputStreamName;
                    cameralinkDataHolder.mData = detectionResults;
                    IOutCameraLinkDataListener cameraLinkDataListener =
                            (IOutCameraLinkDataListener) listener;
                    cameraLinkDataListener.onReceive(cameralinkDataHolder);
                }
            }
        }
    }

    public class FaceAnimationStopFlagCreator implements ICLDataModelConverter<CLBoolean> {

        private FaceAnimationStopFlagCreator() {}

        @Override
        public CLBoolean create() {
            return new CLBoolean();
        }

        /**
         * Forwards the CLBoolean wrapper itself, not its value, and only to a plain data listener.
         */
        @Override
        public void onCall(String mOutputStreamName, CLBoolean mData) {
            synchronized (mLock) {
                Object o = mCurrentListeners.get("face_animation_finished");
                if (o instanceof IOutCameraLinkDataListener) {
                    CameralinkDataHolder<Object> cameralinkDataHolder = new CameralinkDataHolder<>();
                    cameralinkDataHolder.mOutputStreamName = mOutputStreamName;
                    cameralinkDataHolder.mData = mData;
                    IOutCameraLinkDataListener outputStreamListener =
                            (IOutCameraLinkDataListener) o;
                    outputStreamListener.onReceive(cameralinkDataHolder);
                }
            }
        }
    }

    public class StringResultCreator implements ICLDataModelConverter<CLUTF8String> {

        private StringResultCreator() {}

        @Override
        public CLUTF8String create() {
            return new CLUTF8String();
        }

        /**
         * Unlike the other converters, it looks up the receiver by the incoming stream name and
         * passes null through for a null packet.
         */
        @Override
        public void onCall(String mOutputStreamName, CLUTF8String stringData) {
            synchronized (mLock) {
                Object o = mCurrentListeners.get(mOutputStreamName);
                if (o instanceof IOutCameraLinkDataListener) {
                    CameralinkDataHolder<String> cameralinkDataHolder = new CameralinkDataHolder<>();
                    cameralinkDataHolder.mOutputStreamName = mOutputStreamName;
                    cameralinkDataHolder.mData = stringData == null ? null : stringData.getData();
                    IOutCameraLinkDataListener outputStreamListener =
                            (IOutCameraLinkDataListener) o;
                    outputStreamListener.onReceive(cameralinkDataHolder);
                }
            }
        }
    }

    /**
     * Engine calls run outside the lock. Only the first registration of a name subscribes.
     * Replacing a receiver keeps the creator chosen then, so swapping in an IOutCameraLinkAdapter
     * does not change what the manager builds. Removing an unknown name does nothing. Example: an
     * IFaceDetectionReceiver for detected_faces subscribes with FaceDetectedCreator, and a later
     * true flag reaches it as a one-element array. Always returns true.
     */
    public boolean setOutputDataReceiver(String outputStreamName, Object receiver) {
        boolean needAdd = false;
        boolean needRemove = false;

        synchronized (mLock) {
            if (receiver != null) {
                if (!mCurrentListeners.containsKey(outputStreamName)) {
                    needAdd = true;
                }
                mCurrentListeners.put(outputStreamName, receiver);
            } else {
                if (mCurrentListeners.containsKey(outputStreamName)) {
                    mCurrentListeners.remove(outputStreamName);
                    needRemove = true;
                }
            }
        }

        if (needAdd) {
            ICLDataModelCreator creator = fetchCLDataModelCreator(outputStreamName);
            addRealListener(outputStreamName, creator);
        }
        if (needRemove) {
            removeRealListener(outputStreamName);
        }
        return true;
    }
}
