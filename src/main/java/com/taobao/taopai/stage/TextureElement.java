/*
 * Java side of a native stage element that displays a texture or a bitmap. doInitialize creates
 * the native peer, and every setter forwards to it through nPtr. Native code posts messages to
 * handleMessage. It calls the empty hooks onTimeChanged, onAttachStage and onDetachStage, which
 * subclasses override.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.taobao.taopai.annotation.CalledByNative;
import com.taobao.tixel.logging.Log;

import java.io.File;

public class TextureElement extends Element implements Handler.Callback {
    /** dispatches time, attach and detach messages posted from native code */
    @CalledByNative
    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
            case 0:
                // arg1 carries the raw bits of a float, which Float.intBitsToFloat restores as
                // elapsed time.
                onTimeChanged(Float.intBitsToFloat(msg.arg1));
                break;
            case 1:
                onAttachStage();
                break;
            case 2:
                onDetachStage();
                break;
            }
        }
        catch (Throwable e) {
            Log.e("TextureElement", "uncaught exception", e);
        }
        return true;
    }

    @Override
    public long doInitialize() {
        return nInitialize(this);
    }

    public void onAttachStage() {
    }

    public void onDetachStage() {
    }

    public void onTimeChanged(float elapsedTime) {
    }

    public void resetTexture() {
        setBitmap(null);
    }

    public void setAlpha(float alpha) {
        nSetAlpha(nPtr, alpha);
    }

    public void setBitmap(Bitmap bitmap) {
        nSetBitmap(nPtr, bitmap);
    }

    public void setBitmapPath(File path) {
        // A null File is forwarded as a null path.
        setBitmapPath(path != null ? path.getAbsolutePath() : null);
    }

    public void setReadyState(boolean isReady) {
        // Only this setter runs mutationGuard before the native call.
        mutationGuard();
        nSetReadyState(nPtr, isReady);
    }

    public void setTexture(int id, int target, float[] mat) {
        // Defaults needFlip to false.
        setTexture(id, target, mat, false);
    }

    public void setTexture(int id, int target, float[] mat, boolean needFlip) {
        nSetTexture(nPtr, id, target, mat, needFlip);
    }

    private static native long nInitialize(TextureElement element);

    private static native void nSetAlpha(long nPtr, float alpha);

    private static native void nSetBitmap(long nPtr, Bitmap bitmap);

    private native static void nSetBitmapPath(long nPtr, String path);

    private static native void nSetReadyState(long nPtr, boolean isReady);

    private static native void nSetTexture(long nPtr, int id, int target, float[] mat, boolean needFlip);

    public void setBitmapPath(String path) {
        nSetBitmapPath(nPtr, path);
    }
}
