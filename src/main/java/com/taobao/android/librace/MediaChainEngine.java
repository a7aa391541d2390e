/*
 * Wraps one native rendering engine behind a Java object. The static block records whether the
 * native library loaded, and the constructor creates the engine from the app's AssetManager and
 * keeps its pointer. Most public methods call checkEngineState and then pass that pointer to the
 * matching native method. The pointer is the shared state and is usable only while positive.
 * release frees the cached input and output textures before the engine, then zeroes the pointer,
 * so later checked calls throw IllegalStateException.
 */
package com.taobao.android.librace;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;

import com.taobao.android.librace.exception.InitializationException;
import com.taobao.android.librace.jni.ObjectFactory;

import java.nio.ByteBuffer;

public class MediaChainEngine {

    /**
     * Set once from ObjectFactory.initialize() when the class loads; each construction checks it
     * before any native engine call.
     */
    public static boolean sLibraryLoaded;
    /**
     * Passed as the cause of the InitializationException when the library did not load. Nothing in
     * this class assigns it, so it holds whatever other code stored, or null.
     */
    public static Throwable sThrowable;

    static {
        // Stores the load result instead of acting on it here; the constructor turns a false
        // result into an InitializationException.
        sLibraryLoaded = ObjectFactory.initialize();
    }

    /**
     * Native engine pointer. Positive means usable; it is 0 after release, and a non-positive
     * value from nInit makes construction fail.
     */
    private long mEnginePtr;
    /**
     * Created lazily by setInputBitMap and released together with the engine.
     */
    private Texture2D mInputTexture = null;
    /**
     * Created lazily by autoGenOutTexture, reused on later calls, and released together with the
     * engine.
     */
    private Texture2D mOutTexture = null;

    public MediaChainEngine(Context context, boolean debug) throws InitializationException {
        // Same as the three-argument constructor with useAssetsCache set to false.
        this(context, false, debug);
    }

    public MediaChainEngine(Context context, boolean useAssetsCache, boolean debug) throws InitializationException {
        if (!isLibraryLoaded()) {
            throw new InitializationException(sThrowable);
        }
        // nInit receives the AssetManager and the cache and debug flags. A result of 0 or below
        // means creation failed, so the check below throws.
        mEnginePtr = nInit(context.getAssets(), useAssetsCache, debug);
        if (!initialized()) {
            throw new InitializationException("race engine initialize failure");
        }
    }

    public static native int getVersion(int type, int part);


    /**
     * Static and unchecked: it needs no engine, so it works before construction or after release.
     * Like any native method, it still needs the library to be loaded.
     */
    public static void convertNativeBufferToByteBuffer(ByteBuffer output, long bufferPtr, long bufferYPtr, int width, int height, boolean setOutputNV12Data) {
        nConvertNativeBufferToByteBuffer(output, bufferPtr, bufferYPtr, width, height, setOutputNV12Data);
    }


    private static boolean isLibraryLoaded() {
        return sLibraryLoaded;
    }


    /**
     * Public native method with no state check; the caller supplies the face handler and all sizes
     * directly.
     */
    public native void conventNativeFaceInfo(long faceHandler, int dataIn, int dataOut, int inWidth, int inHeight, float outWidth, float outHeight);


    /**
     * Guard called by the wrapper methods so that a released or failed engine throws instead of
     * passing a non-positive pointer to native code.
     */
    private void checkEngineState() {
        if (!initialized()) {
            throw new IllegalStateException("race engine is illegal state");
        }
    }


    public boolean addMaterial(String path) {
        checkEngineState();
        return nAddMaterial(mEnginePtr, path);
    }

    /**
     * The native call yields the output texture id, and nGetOutSize fills a two-int array that is
     * passed to init in order. Only one wrapper is ever created, so every call returns the same
     * Texture2D instance, and earlier references see the new id and size.
     */
    public Texture2D autoGenOutTexture() {
        checkEngineState();
        int textureId = nAutoGenOutTexture(mEnginePtr);
        if (mOutTexture == null) {
            mOutTexture = new Texture2D(mEnginePtr);
        }
        int[] outSize = new int[2];
        nGetOutSize(mEnginePtr, outSize);
        mOutTexture.init(textureId, outSize[0], outSize[1], false);
        return mOutTexture;
    }


    public void enableBeautyType(int type, boolean enable) {
        // Same as the three-argument form with isCommer set to false.
        enableBeautyType(type, enable, false);
    }


    public void enableBeautyType(int type, boolean enable, boolean isCommer) {
        checkEngineState();
        nEnableBeautyType(mEnginePtr, type, enable, isCommer);
    }


    public void enableEffect(int type, boolean enable) {
        checkEngineState();
        nEnableEffect(mEnginePtr, type, enable);
    }

    public void enableFacePointDebug(boolean enable) {
        checkEngineState();
        nEnableFacePointDebug(mEnginePtr, enable);
    }

    public void enableFitBlur(boolean value, int fitMode, int minBlurWidth, int maxBlurWidth, int minBlurHeight) {
        checkEngineState();
        nEnableFitBlur(mEnginePtr, value, fitMode, minBlurWidth, maxBlurWidth, minBlurHeight);
    }

    public float getBeautyParam(int type) {
        checkEngineState();
        return nGetBeautyParams(mEnginePtr, type);
    }


    public boolean isBitmapExit(String path) {
        checkEngineState();
        return nIsBitmapExit(mEnginePtr, path);
    }

    public boolean isEffectEnable(int effectType) {
        checkEngineState();
        return nIsEffectEnable(mEnginePtr, effectType);
    }

    public boolean isEffectExit(int effectType) {
        checkEngineState();
        return nIsEffectExit(mEnginePtr, effectType);
    }

    public boolean isOutputNV12Data() {
        checkEngineState();
        return nIsOutputNV12Data(mEnginePtr);
    }

    /**
     * Zero after release and any non-positive value from nInit both count as not initialised.
     */
    private boolean initialized() {
        return mEnginePtr > 0;
    }

    /**
     * Can be called more than once: after the first call the pointer is 0 and the body is skipped.
     * Both texture wrappers were built with the engine pointer, so they are released before
     * nRelease while that engine still exists.
     */
    public void release() {
        if (initialized()) {
            if (mInputTexture != null) {
                mInputTexture.release();
                mInputTexture = null;
            }
            if (mOutTexture != null) {
                mOutTexture.release();
                mOutTexture = null;
            }
            nRelease(mEnginePtr);
            // Zeroing the pointer makes later checked calls throw IllegalStateException and makes
            // a second release do nothing.
            mEnginePtr = 0;
        }
    }


    public void removeAllBitmap() {
        checkEngineState();
        nRemoveAllBitmap(mEnginePtr);
    }

    public void removeBitmap(String bitmapPath) {
        checkEngineState();
        nRemoveBitmap(mEnginePtr, bitmapPath);
    }


    public boolean removeMaterial(String path) {
        checkEngineState();
        return nRemoveMaterial(mEnginePtr, path);
    }


    public void removeOutTexture() {
        checkEngineState();
        nRemoveOutTexture(mEnginePtr);
    }

    public void render() {
        checkEngineState();
        nRender(mEnginePtr);
    }

    /**
     * Applies the transform matrix and renders in one call, the same as updateInputMatrix followed
     * by render.
     */
    public void renderTexture(float[] mtx) {
        checkEngineState();
        nUpdateOesTextureMatrix(mEnginePtr, mtx);
        nRender(mEnginePtr);
    }

    public void resetAllGLState() {
        checkEngineState();
        nResetAllGLState(mEnginePtr);
    }

    public void resetSize(int width, int height) {
        checkEngineState();
        nResetSize(mEnginePtr, width, height);
    }

    public void runAlg() {
        checkEngineState();
        nRunAlg(mEnginePtr);
    }


    public void setAlgFrameInterval(int algId, int algFrameInterval) {
        checkEngineState();
        nSetAlgFrameInterval(mEnginePtr, algId, algFrameInterval);
    }

    public void setAlgResourcePath(int algId, String path) {
        checkEngineState();
        nSetAlgResourcePath(mEnginePtr, algId, path);
    }

    public void setAliNNNegative(boolean value, boolean useOpenGL3, boolean forceUseGLImpl) {
        checkEngineState();
        nSetAliNNNegative(mEnginePtr, value, useOpenGL3, forceUseGLImpl);
    }

    public void setBeautyParam(int level, float param) {
        checkEngineState();
        nSetBeautyParams(mEnginePtr, level, param);
    }

    public void setBitmap(Bitmap bitmap, String dst, float x, float y, float w, float h) {
        checkEngineState();
        nSetBitmap(mEnginePtr, bitmap, dst, x, y, w, h);
    }

    public void setBitmapByFilePath(String rootPath, String tag, float width, float height, float x, float y) {
        checkEngineState();
        nSetBitmapByFilePath(mEnginePtr, rootPath, tag, width, height, x, y);
    }

    public void setCurrentPts(long currentPts) {
        checkEngineState();
        nSetCurrentPts(mEnginePtr, currentPts);
    }

    public void setEffect(int effectId) {
        checkEngineState();
        nSetEffect(mEnginePtr, effectId);
    }

    public void setEngineParam(int type, String value) {
        checkEngineState();
        nSetEngineParam(mEnginePtr, type, value);
    }

    public void setEnvVar(String key, String value) {
        checkEngineState();
        nSetEnvVar(mEnginePtr, key, value);
    }

    public void setFaceShapeClipEdge(int currentDistance) {
        checkEngineState();
        nSetFaceShapeClipEdge(mEnginePtr, currentDistance);
    }

    public void setFilter(String dst) {
        // Same as setFilter(dst, false).
        setFilter(dst, false);
    }

    public void setFilter(String dst, boolean value) {
        checkEngineState();
        nSetFilter(mEnginePtr, dst, value);
    }

    /**
     * On the first call a texture is built from the bitmap and registered with the engine as a
     * non-OES input of the bitmap's size. Later calls only replace its pixels.
     */
    public void setInputBitMap(Bitmap bitmap) {
        checkEngineState();
        if (mInputTexture == null) {
            mInputTexture = new Texture2D(mEnginePtr);
            mInputTexture.initWithBitmap(bitmap);
            nSetInputTexture(mEnginePtr, mInputTexture.getTextureId(), bitmap.getWidth(), bitmap.getHeight(), false);
            // The input flip and the render and face flips are reset to 0 only on this first
            // upload. Flips set afterwards stay in effect for later bitmaps.
            setInputFlip(0);
            setRenderAndFaceFlip(0, 0);

        } else {
            // The engine is not sent a new id or size here; only the texture contents change.
            mInputTexture.updateWithBitmap(bitmap);
        }
    }

    public void setInputFlip(int flip) {
        checkEngineState();
        nSetInputFlip(mEnginePtr, flip);
    }

    /**
     * Registers a texture the caller owns. It is not stored in mInputTexture, so release does not
     * free it.
     */
    public void setInputTexture(int textureId, int width, int height, boolean isOesTexture) {
        checkEngineState();
        nSetInputTexture(mEnginePtr, textureId, width, height, isOesTexture);
    }

    public void setMakeupAlpha(int type, float index, float alpha) {
        checkEngineState();
        nSetMakeupAlpha(mEnginePtr, type, index, alpha);
    }

    public void setMakeupImage(int type, String[] paths, int algType, int size) {
        checkEngineState();
        nSetMakeupImage(mEnginePtr, type, paths, algType, size);
    }

    public void setOutputNV12Data() {
        checkEngineState();
        nSetOutputNV12Data(mEnginePtr);
    }

    public void setOutputRect(int x, int y, int width, int height) {
        checkEngineState();
        nSetOutputRect(mEnginePtr, x, y, width, height);
    }


    public void setRenderAndFaceFlip(int x, int y) {
        checkEngineState();
        nSetRenderAndFaceFlip(mEnginePtr, x, y);
    }

    public void setScreenViewport(int x, int y, int width, int height) {
        checkEngineState();
        nSetScreenViewport(mEnginePtr, x, y, width, height);
    }

    /**
     * Same as the four-argument form with type 0.
     */
    public void updateFaceInfo(long faceInfo, int width, int height) {
        checkEngineState();
        nUpdateFaceInfo(mEnginePtr, faceInfo, width, height, 0);
    }

    public void updateFaceInfo(long faceInfo, int width, int height, int type) {
        checkEngineState();
        nUpdateFaceInfo(mEnginePtr, faceInfo, width, height, type);
    }

    public void updateFaceInfoByteBuffer(ByteBuffer buffer, int type, int width) {
        checkEngineState();
        nUpdateFaceInfoByteBuffer(mEnginePtr, buffer, type, width);
    }

    public void updateFaceShape(int mFaceShapeType, float mFaceShapeValue) {
        checkEngineState();
        nUpdateFaceShape(mEnginePtr, mFaceShapeType, mFaceShapeValue);
    }

    public void updateInputDataAndRunAlg(byte[] bytes, int out, int width, int height, int input, int inputMax, int inputMin, int mode) {
        checkEngineState();
        nUpdateInputDataAndRunAlg(mEnginePtr, bytes, out, width, height, input, inputMax, inputMin, mode);
    }

    /**
     * Copies the bitmap's pixels into a heap buffer sized by getByteCount. For example, a 100 x
     * 100 ARGB_8888 bitmap gives 40,000 bytes, and the backing array is passed to the native call.
     */
    public void updateInputDataAndRunAlg(Bitmap dst) {
        checkEngineState();
        ByteBuffer buffer = ByteBuffer.allocate(dst.getByteCount());
        dst.copyPixelsToBuffer(buffer);
        // Passes out as 2 and zero for input, inputMax, inputMin and mode, with the bitmap's own
        // width and height.
        updateInputDataAndRunAlg(buffer.array(), 2, dst.getWidth(), dst.getHeight(), 0, 0, 0, 0);
    }


    /**
     * Updates the matrix only; render or renderTexture must run for it to affect output.
     */
    public void updateInputMatrix(float[] mtx) {
        checkEngineState();
        nUpdateOesTextureMatrix(mEnginePtr, mtx);
    }

    /**
     * Changes the input texture id without passing a size or an OES flag.
     */
    public void updateInputTexture(int inputTextureId) {
        checkEngineState();
        nUpdateInputTextureId(mEnginePtr, inputTextureId);
    }


    /**
     * Hands the engine a caller-owned output texture; mOutTexture is not touched.
     */
    public void updateOutTexture(int textureId, int width, int height) {
        checkEngineState();
        nUpdateOutTexture(mEnginePtr, textureId, width, height);
    }

    /**
     * Apart from nInit and the static converter, each native method below takes the engine pointer
     * as its first argument.
     */
    private native boolean nAddMaterial(long enginePtr, String material);

    private native int nAutoGenOutTexture(long enginePtr);

    private static native void nConvertNativeBufferToByteBuffer(ByteBuffer output, long bufferPtr, long bufferYPtr, int width, int height, boolean isOutputNV12Data);


    private native void nEnableBeautyType(long enginePtr, int type, boolean enable, boolean isCommer);

    private native void nEnableEffect(long enginePtr, int effectType, boolean enable);

    private native void nEnableFacePointDebug(long enginePtr, boolean enable);

    private native void nEnableFitBlur(long enginePtr, boolean value, int fitMode, int minBlurWidth, int maxBlurWidth, int minBlurHeight);

    private native float nGetBeautyParams(long enginePtr, int type);

    private native void nGetOutSize(long enginePtr, int[] outSize);

    /**
     * isOpen receives the constructor's debug flag; the returned long becomes mEnginePtr.
     */
    private native long nInit(AssetManager assets, boolean useAssetsCache, boolean isOpen);

    private native boolean nIsBitmapExit(long enginePtr, String bitmapPath);

    private native boolean nIsEffectEnable(long enginePtr, int effectType);

    private native boolean nIsEffectExit(long enginePtr, int effectType);

    private native boolean nIsOutputNV12Data(long enginePtr);

    private native void nRelease(long enginePtr);

    private native void nRemoveAllBitmap(long enginePtr);

    private native void nRemoveBitmap(long enginePtr, String bitmapPath);

    private native boolean nRemoveMaterial(long enginePtr, String material);

    private native void nRemoveOutTexture(long enginePtr);

    private native void nRender(long enginePtr);

    private native void nResetAllGLState(long enginePtr);

    private native void nResetSize(long enginePtr, int x, int y);

    private native void nRunAlg(long enginePtr);

    private native void nSetAlgFrameInterval(long enginePtr, int algType, int intervals);

    private native void nSetAlgResourcePath(long enginePtr, int alg, String alias);

    private native void nSetAliNNNegative(long enginePtr, boolean value, boolean useOpenGL3, boolean forceUseGLImpl);

    private native void nSetBeautyParams(long enginePtr, int level, float confidence);

    private native void nSetBitmap(long enginePtr, Bitmap bitmap, String alias, float x, float y, float width, float height);

    private native void nSetBitmapByFilePath(long enginePtr, String rootPath, String tag, float width, float height, float x, float y);

    private native void nSetCurrentPts(long enginePtr, long currentPts);

    private native void nSetEffect(long enginePtr, int effectId);

    private native void nSetEngineParam(long enginePtr, int type, String value);

    private native void nSetEnvVar(long enginePtr, String key, String value);

    private native void nSetFaceShapeClipEdge(long enginePtr, int currentDistance);

    private native void nSetFilter(long enginePtr, String dst, boolean value);

    private native void nSetInputFlip(long enginePtr, int flip);

    private native void nSetMakeupAlpha(long enginePtr, int type, float index, float alpha);

    private native void nSetMakeupImage(long enginePtr, int type, String[] paths, int algType, int size);

    private native void nSetOutputNV12Data(long enginePtr);

    private native void nSetOutputRect(long enginePtr, int x, int y, int width, int height);

    private native void nSetRenderAndFaceFlip(long enginePtr, int x, int y);

    private native void nSetScreenViewport(long enginePtr, int width, int height, int x, int y);

    private native void nUpdateFaceInfo(long enginePtr, long faceInfo, int width, int height, int type);

    private native void nUpdateFaceInfoByteBuffer(long enginePtr, ByteBuffer buffer, int type, int width);

    private native void nUpdateFaceShape(long enginePtr, int mFaceShapeType, float mFaceShapeValue);

    private native void nUpdateInputDataAndRunAlg(long enginePtr, byte[] bytes, int out, int width, int height, int input, int inputMax, int inputMin, int mode);

    private native void nUpdateInputTextureId(long enginePtr, int inputTextureId);

    private native void nUpdateOesTextureMatrix(long enginePtr, float[] mtx);

    private native void nUpdateOutTexture(long enginePtr, int textureId, int width, int height);

    /**
     * Returns the raw pointer without a check, so it is 0 after release. Algorithm and BaseHandler
     * likewise treat only positive engine handles as valid.
     */
    public long getEngineHandler() {
        return mEnginePtr;
    }


    /**
     * Public native method with no state check. setInputBitMap and setInputTexture call it only
     * after checkEngineState has passed.
     */
    public native void nSetInputTexture(long enginePtr, int textureId, int width, int height, boolean isOesTexture);
}
