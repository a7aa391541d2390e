/*
 * Turns each native packet this callback receives into a data model from the supplied creator and
 * hands it to the wrapped callback, tagged with the configured output stream name. The model is
 * bound to the packet's native handle, filled from it, delivered, and then released. GPU buffer
 * models also get the EGL manager last passed to setEglManager, or null if none was set.
 */
package com.taobao.android.artry.engine.impl;

import com.taobao.cameralink.framework.Packet;
import com.taobao.cameralink.glutil.EglManager;
import com.taobao.cameralink.manager.ProxyPacketWithStreamNameCallback;
import com.taobao.cameralink.manager.interfaces.ICLDataModelCreator;
import com.taobao.cameralink.manager.interfaces.ICameraLinkCallBackWithStreamName;
import com.taobao.cameralink.manager.model.flowdata.AbsCLDataModel;
import com.taobao.cameralink.manager.model.flowdata.CLGpuBuffer;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ARTryPacketCallback extends ProxyPacketWithStreamNameCallback {
    private String mOutputStreamName;
    private ICameraLinkCallBackWithStreamName mRealCall;
    private ICLDataModelCreator mCLDataModelCreator;

    private EglManager mEglManager;

    static {
        ReportUtil.addClassCallTime(-1824762115);
    }

    public ARTryPacketCallback(String streamName, ICLDataModelCreator creator, ICameraLinkCallBackWithStreamName call) {
        // The same callback goes to the superclass and is also kept in mRealCall, which process
        // calls directly.
        super(call);
        this.mOutputStreamName = streamName;
        this.mRealCall = call;
        this.mCLDataModelCreator = creator;
    }

    @Override
    public void process(Packet packet) {
        try {
            // A fresh model comes from the creator for every packet; when it is null the receiver
            // is still notified with null data.
            AbsCLDataModel dataModel = mCLDataModelCreator.create();
            if (dataModel == null) {
                mRealCall.onCall(mOutputStreamName, null);
                return;
            }

            if (dataModel instanceof CLGpuBuffer) {
                ((CLGpuBuffer) dataModel).setEglManager(mEglManager);
            }
            //setNativePtr 和 fetchDataFromNativeObj 两个方法要配合使用
            dataModel.setNativePtr(packet.getNativeHandle());
            // The finally releases the model even when fetching or onCall throws; the outer catch
            // then prints any Throwable instead of letting it leave process.
            try {
                dataModel.fetchDataFromNativeObj();
                mRealCall.onCall(mOutputStreamName, dataModel);
            } finally {
                //dataModel使用完毕之后，要记得调用used
                dataModel.used();
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setEglManager(EglManager manager) {
        this.mEglManager = manager;
    }
}
