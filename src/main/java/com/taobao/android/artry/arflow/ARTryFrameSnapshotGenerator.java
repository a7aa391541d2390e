/*
 * Takes one frame from the "output_video" item of an ARFramePackager as a bitmap. It either
 * uploads the frame or saves it as a PNG in the external cache, then puts the server URL or file
 * path into the package data as frame_uri. updateFrameSnapshotConfig registers the item packager.
 * packageARFrameItem then converts the GPU buffer, stores a result code in a new
 * UploadBitmapCallback and unregisters the item, so only one frame is taken. onARFrameReceive
 * reads that stored code and adds the packaged info to the GeneralCallback, so packageARFrameItem
 * must have run before it.
 */
package com.taobao.android.artry.arflow;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.adapter.GeneralCallback;
import com.taobao.android.artry.common.Callback;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;
import com.taobao.android.artry.engine.listener.ARFramePackager;
import com.taobao.android.artry.resource.UploadFileTask;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.common.IRunnableExecutor;
import com.taobao.cameralink.manager.interfaces.ICameraLink;
import com.taobao.cameralink.manager.model.flowdata.CLGpuBuffer;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ARTryFrameSnapshotGenerator
        implements ARFramePackager.IARFrameReceiver, ARFramePackager.IOutterARFrameItemPackager<CLGpuBuffer>,
        IRunnableExecutor {
    private static final String TAG;
    private ARFramePackager mARFramePackager;
    private Context mContext;
    private GeneralCallback mResultCallback;
    /**
     * Both set only by updateFrameSnapshotConfig; this flag chooses between upload and local save
     * in packageARFrameItem.
     */
    private boolean mNeedUploadPicture;
    private String mUploadBizId;
    /**
     * Replaced on each packageARFrameItem call and read by onARFrameReceive, so it always holds
     * the outcome of the latest packaged frame.
     */
    private UploadBitmapCallback mUploadBitmapCallback;

    static {
        ReportUtil.addClassCallTime(-1287828780);
        ReportUtil.addClassCallTime(1544845124);
        ReportUtil.addClassCallTime(-843689951);
        ReportUtil.addClassCallTime(-1663495502);
        ReportUtil.addClassCallTime(766498533);
        ReportUtil.addClassCallTime(547807985);
        TAG = ARTryFrameSnapshotGenerator.class.getSimpleName();
    }

    /**
     * Registers itself as the frame receiver, so packaged frame info comes back through
     * onARFrameReceive.
     */
    public ARTryFrameSnapshotGenerator(Context context, ICameraLink cameraLink, GeneralCallback callback) {
        this.mARFramePackager = new ARFramePackager(cameraLink);
        this.mARFramePackager.setARFrameReceiver(this);
        this.mContext = context;
        this.mResultCallback = callback;
    }

    @Override
    public void onARFrameReceive(JSONObject extraInfo) {
        if (mResultCallback != null) {
            mResultCallback.addExtraParam("snapshotInfo", extraInfo);
        }
        // The code comes from the callback object that packageARFrameItem last created.
        Result.callbackResult(this.mUploadBitmapCallback.mResultCode, mResultCallback);
    }

    @Override
    public void post(Runnable runnable) throws Throwable {
        runnable.run();
    }

    /**
     * Null input changes nothing. fastjson's getBooleanValue gives false for an absent key, so a
     * missing needUploadPicture means a local save. Each call registers "output_video" again.
     */
    public void updateFrameSnapshotConfig(JSONObject rawData) {
        if (rawData == null) {
            return;
        }
        this.mNeedUploadPicture = rawData.getBooleanValue("needUploadPicture");
        this.mUploadBizId = rawData.getString("uploadBizId");

        ARFramePackager.ARFrameItemPackager<CLGpuBuffer> outputSnapShotInfo =
                new ARFramePackager.ARFrameItemPackager<>(CLGpuBuffer.class);
        outputSnapShotInfo.setARFramePackager(this);
        this.mARFramePackager.addARFrameInfo("output_video", outputSnapShotInfo);
    }

    @Override
    public boolean packageARFrameItem(String key, CLGpuBuffer value, JSONObject packageData) {
        // A new callback for each frame, so a late reply from an earlier upload writes into the
        // old object and not this one.
        mUploadBitmapCallback = new UploadBitmapCallback();

        value.setNeedBitmapConvert(true, this);
        // Fetch errors are ignored; success is judged only by the bitmap check below.
        try {
            value.fetchDataFromNativeObj();
        } catch (Throwable e) {
        }
        Bitmap bitmap = value.getBitmap();

        // Failing here skips removeARFrameInfo, so output_video stays registered and a later frame
        // can try again.
        if (bitmap == null || bitmap.isRecycled()) {
            mUploadBitmapCallback.mResultCode = ResultCode.FAILED_TO_UPLOAD_PICTURE;
            return false;
        }

        if (mNeedUploadPicture) {
            Map<String, Bitmap> bitmaps = new HashMap<>();
            bitmaps.put(key, bitmap);
            // Uploads one bitmap under the frame key. The reply may come on another thread, which
            // is why the handoff below goes through mLock.
            Utils.uploadBitmaps(false, false, mUploadBizId, mContext, bitmaps, mUploadBitmapCallback);

            // Block until the upload callback fires or the wait times out.
            synchronized (mUploadBitmapCallback.mLock) {
                // Checked under the lock before waiting, because the upload may already have
                // finished and its notifyAll would otherwise be missed. After the 30 s timeout or
                // an interrupt, mResult may still be null. Then frame_uri is left out and a
                // failure code is recorded.
                if (!mUploadBitmapCallback.mIsInvoked) {
                    try {
                        mUploadBitmapCallback.mLock.wait(30000L);
                    } catch (InterruptedException e) {
                    }
                }
                // mResult is set only when the callback got non-empty data, so an upload that
                // returned an empty list falls to the failure branch.
                if (!Utils.isCollectionEmpty(mUploadBitmapCallback.mResult)) {
                    packageData.put("frame_uri", mUploadBitmapCallback.mResult.get(0)
                            .getServerUrl());
                    mUploadBitmapCallback.mResultCode = ResultCode.SUCCESS;
                } else if (mUploadBitmapCallback.mResultCode == null
                        || mUploadBitmapCallback.mResultCode == ResultCode.SUCCESS) {
                    mUploadBitmapCallback.mResultCode = ResultCode.FAILED_TO_UPLOAD_PICTURE;
                }
            }
        } else {
            // The name is artry_frame_ followed by the current milliseconds, with no extension.
            File file = new File(mContext.getExternalCacheDir(), "artry_frame_" + System.currentTimeMillis());
            Utils.saveBitmap(Bitmap.CompressFormat.PNG, bitmap, file);

            packageData.put("frame_uri", file.getAbsolutePath());
            mUploadBitmapCallback.mResultCode = ResultCode.SUCCESS;
        }
        // Unregistering makes this a one-shot snapshot; the next frame needs another
        // updateFrameSnapshotConfig call.
        mARFramePackager.removeARFrameInfo("output_video");
        return false;
    }

    /**
     * Passes the upload outcome to the thread waiting in packageARFrameItem. callback writes every
     * field under mLock, and the waiter reads them under the same lock.
     */
    public class UploadBitmapCallback implements Callback<List<UploadFileTask>> {
        public Object mLock = new Object();

        public ResultCode mResultCode;
        public List<UploadFileTask> mResult;
        public boolean mIsInvoked;

        private UploadBitmapCallback() {
        }

        @Override
        public void callback(Result<List<UploadFileTask>> result) {
            synchronized (mLock) {
                // Set before notifyAll, so a waiter that takes the lock afterwards sees it and
                // skips the wait.
                mIsInvoked = true;

                this.mResultCode = result.CODE;
                if (!Utils.isCollectionEmpty(result.DATA)) {
                    this.mResult = result.DATA;
                }

                mLock.notifyAll();
            }
        }
    }
}
