package com.taobao.android.artry.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The answer of pictures taken without upload: each picture saved to the cache (and, when asked,
 * to the album), its path under its name.
 */
public class TakePictureCallback extends GeneralCallback {

    private final Context mContext;
    private boolean mNeedSaveToAlbum;

    public TakePictureCallback(Context context) {
        mContext = context;
    }

    /** The pictures also go to the phone's album. */
    public void setNeedSaveToAlbum(boolean needSaveToAlbum) {
        mNeedSaveToAlbum = needSaveToAlbum;
    }

    @Override
    public Object formatData(Object data) {
        if (data instanceof Map && mContext != null) {
            JSONObject paths = new JSONObject();
            for (Object entry : ((Map) data).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                if (e.getValue() instanceof Bitmap) {
                    File file = new File(mContext.getCacheDir(), e.getKey() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        ((Bitmap) e.getValue()).compress(Bitmap.CompressFormat.JPEG, 80, out);
                        paths.put(String.valueOf(e.getKey()), file.getAbsolutePath());
                        if (mNeedSaveToAlbum) {
                            app.util.BitmapUtils.saveToGallery(mContext, (Bitmap) e.getValue());
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
            return paths;
        }
        return super.formatData(data);
    }
}
