/*
 * Parses its JSON config once in the constructor, then on each frame passed to onReceive takes the
 * buffer's bitmap and hands it to Utils.uploadBitmap under the configured business code. It stops
 * once mCount reaches mMaxCount, and a missing context or business code means nothing is ever
 * uploaded.
 */
package com.taobao.android.artry.resource;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.dycontainer.base.Utils;
import com.taobao.android.artry.engine.listener.CameralinkDataHolder;
import com.taobao.android.artry.engine.listener.IOutCameraLinkDataListener;
import com.taobao.cameralink.manager.model.flowdata.CLGpuBuffer;

/**
 * Collects the try-on's camera images that the remote config asks for ({"bizCode", "maxCount"}):
 * each image the graph gives on its "collect_image" stream is uploaded for that business, up to
 * the count.
 */
public class CollectionImageTask implements IOutCameraLinkDataListener<CLGpuBuffer> {

    private final Context mContext;
    private final String mBizCode;
    private final int mMaxCount;
    private int mCount;

    public CollectionImageTask(Context context, String focusInfo) {
        // Keeps the application context rather than the caller's, so a task that outlives a page
        // holds no reference to it.
        mContext = context == null ? null : context.getApplicationContext();
        JSONObject config = null;
        // Any parse failure is swallowed and leaves config null, so the constructor does not throw
        // on bad input.
        try {
            config = JSON.parseObject(focusInfo);
        } catch (Throwable ignored) {
        }
        mBizCode = config == null ? null : config.getString("bizCode");
        // With no "maxCount" key one image is uploaded; with {"bizCode":"x","maxCount":3} three
        // are; 0 or a negative number means none.
        mMaxCount = config == null || !config.containsKey("maxCount") ? 1 : config.getIntValue("maxCount");
    }

    @Override
    public void onReceive(CameralinkDataHolder<CLGpuBuffer> data) {
        if (mContext == null || mBizCode == null || data == null || data.mData == null || mCount >= mMaxCount) {
            return;
        }
        Bitmap bitmap = data.mData.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The count goes up before the upload starts, so the limit counts attempts, not finished
        // uploads.
        mCount++;
        data.mData.cleanBitmap();
        Utils.uploadBitmap(bitmap, mContext, Utils.getUploadFileName(mContext), mBizCode, null);
    }
}
