/*
 * Answers a take-picture request. Each Bitmap in the result's map is written as a JPEG to the
 * app's cache directory under its key's name, and also to the gallery when that was asked for, and
 * the answer maps each key to its file path. formatData runs inside buildAnswer and may set
 * mSaveFailed, which callback reads right after; callback does its own sending so that a failed
 * save turns the answer into a failure carrying FAILURE_TAKE_PICTURE_ERROR.
 */
package com.taobao.android.artry.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.artry.common.Result;
import com.taobao.android.artry.constants.ResultCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * The answer of pictures taken without upload: each picture saved to the cache (and, when asked,
 * to the album), its path under its name.
 */
public class TakePictureCallback extends GeneralCallback {

    private final Context mContext;
    private boolean mNeedSaveToAlbum;
    private boolean mSaveFailed;

    public TakePictureCallback(Context context) {
        mContext = context;
    }

    /** The pictures also go to the phone's album. */
    public void setNeedSaveToAlbum(boolean needSaveToAlbum) {
        mNeedSaveToAlbum = needSaveToAlbum;
    }

    /** A picture that could not be saved makes the answer a failure. */
    @Override
    public void callback(Result result) {
        // buildAnswer must run before mSaveFailed is read, because formatData sets the flag while
        // saving.
        JSONObject answer = buildAnswer(result);
        if (mSaveFailed) {
            answer.put("resultCode", ResultCode.FAILURE_TAKE_PICTURE_ERROR.name());
        }
        if (getResultSender() != null) {
            // The answer is a success only if the result succeeded and no picture failed to save.
            getResultSender().sendResult(!mSaveFailed && result != null && result.SUCCESS, answer);
        }
    }

    @Override
    public Object formatData(Object data) {
        // Without a context the map is not saved and goes on through GeneralCallback.formatData as
        // it is.
        if (data instanceof Map && mContext != null) {
            JSONObject paths = new JSONObject();
            for (Object entry : ((Map) data).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                // Entries that are not Bitmaps are left out of the paths object, so they do not
                // reach the answer.
                if (e.getValue() instanceof Bitmap) {
                    // A key "front" is saved as front.jpg in the cache directory; the next picture
                    // with the same key overwrites it.
                    File file = new File(mContext.getCacheDir(), e.getKey() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // Saves at JPEG quality 80; a false from compress is treated as a failure,
                        // just like an exception.
                        if (!((Bitmap) e.getValue()).compress(Bitmap.CompressFormat.JPEG, 80, out)) {
                            throw new IOException("compress failed: " + file.getAbsolutePath());
                        }
                        // The path is added only after compression succeeded; a failing album save
                        // after that still marks the answer failed, but the path stays in it.
                        paths.put(String.valueOf(e.getKey()), file.getAbsolutePath());
                        if (mNeedSaveToAlbum) {
                            app.util.BitmapUtils.saveToGallery(mContext, (Bitmap) e.getValue());
                        }
                    } catch (Exception ex) {
                        Log.e("TakePictureCallback", "save picture failed: " + e.getKey(), ex);
                        mSaveFailed = true;
                    }
                }
            }
            return paths;
        }
        return super.formatData(data);
    }
}
