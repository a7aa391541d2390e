package com.taobao.cameralink.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Public and mutable, so any change to these options affects every decode that uses the
     * defaults.
     */
    public static final BitmapFactory.Options defaultOpt;
    private static Context sContext;

    static {
        ReportUtil.addClassCallTime(1430294228);
        defaultOpt = new BitmapFactory.Options();
        defaultOpt.inPreferredConfig = Bitmap.Config.ARGB_8888;
    }

    public static Bitmap getBitmap(String path) {
        return getBitmap(sContext, path, defaultOpt);
    }

    public static void setContext(Context context) {
        // context.getApplicationContext() : 对于 Application 和 Service 来说，context.getApplicationContext() == context，所以对于 Application 和 Service 来说，可以使用 context 代替上面中的 getApplicationContext()。
        sContext = context.getApplicationContext();
    }

    @Keep
    // 参数path 表示 一个图片的路径
    public static Bitmap getBitmap(String path, boolean extractAlpha) {
        Bitmap bitmap = getBitmap(sContext, path, defaultOpt);
        // With extractAlpha set, the caller gets a new alpha-only bitmap and the decoded original
        // is recycled. A failed decode stays null either way.
        if (extractAlpha && bitmap != null) {
            Bitmap newBitmap = bitmap.extractAlpha();
            bitmap.recycle();
            return newBitmap;
        }
        return bitmap;
    }

    public static Bitmap getBitmap(Context context, String filePath) {
        return getBitmap(context, filePath, defaultOpt);
    }

    public static Bitmap getBitmap(Context context, String filePath, BitmapFactory.Options options) {
        if (filePath == null) {
            return null;
        }
        InputStream is = null;
        Bitmap bitmap = null;
        try {
            if (filePath.indexOf("assets://") == 0) {
                // 如果是 "assets://" 开头的就直接读文件
                filePath = filePath.substring("assets://".length());
                is = new BufferedInputStream(context.getAssets().open(filePath));
                bitmap = BitmapFactory.decodeStream(is, null, options);
                is.close();
            } else {
                // 当做一个文件地址进行处理
                bitmap = BitmapFactory.decodeFile(filePath, options);
            }
        } catch (IOException ex) {
            // Only an IOException from opening or closing the asset is caught. The result is then
            // null, or the already decoded bitmap if only close failed.
            Log.e("BitmapUtils", "", ex);
        }
        return bitmap;
    }

    public static Bitmap getBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Rasterizes at intrinsic size. A drawable without an intrinsic size reports -1, which
            // createBitmap rejects with an exception.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }
}
