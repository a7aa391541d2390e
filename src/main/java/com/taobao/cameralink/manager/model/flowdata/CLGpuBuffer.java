/*
 * Reads a GPU texture frame out of a native packet and, on request, copies its pixels into a
 * Bitmap. fetchDataFromNativeObj wraps the native pointer in a Packet and takes its texture frame.
 * If conversion is on, it posts readTextureToBitmap to the executor given to setNeedBitmapConvert
 * and blocks on mLock until that task signals. The task makes a second EglManager from
 * eglManager's context, attaches the texture to a framebuffer and reads it back. used() recycles
 * the bitmap and releases the frame.
 */
package com.taobao.cameralink.manager.model.flowdata;

import android.graphics.Bitmap;
import android.opengl.GLES30;

import androidx.annotation.Keep;

import com.taobao.cameralink.common.IRunnableExecutor;
import com.taobao.cameralink.framework.Packet;
import com.taobao.cameralink.framework.PacketGetter;
import com.taobao.cameralink.framework.TextureFrame;
import com.taobao.cameralink.glutil.EglManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLSurface;

@Keep
public class CLGpuBuffer extends AbsCLPackDataModel {

  private TextureFrame appTextureFrame;
  private Bitmap bitmap;
  /**
   * Set together with bitmapConvertExecutor by setNeedBitmapConvert. Without a prior setEglManager
   * call, a conversion fails inside the try and leaves bitmap null.
   */
  private boolean needBitmapConvert = false;
  private EglManager eglManager;
  private IRunnableExecutor bitmapConvertExecutor;
  private final Object mLock = new Object();
  /**
   * Written under mLock by the worker. The wait loop rechecks it, so spurious wakeups do not end
   * the wait.
   */
  private volatile boolean mIsInvoked = false;

  static {
    ReportUtil.addClassCallTime(-519020847);
  }

  // Reads the texture through an offscreen framebuffer into a bitmap, then wakes the waiting thread.
  private void readTextureToBitmap(){
    int[] fbo = new int[1];

    EglManager eglm = null;
    EGLSurface eglSurface = null;

    try {
      eglm = new EglManager(eglManager.getContext());
      int w = appTextureFrame.getWidth();
      int h = appTextureFrame.getHeight();
      int textureId = appTextureFrame.getTextureName();
      // The surface is created by eglManager but made current through eglm.
      eglSurface = eglManager.createOffscreenSurface(w, h);
      eglm.makeCurrent(eglSurface, eglSurface);

      GLES30.glGenFramebuffers(1, fbo, 0);

      // Returning here still runs the finally block, which wakes the waiter, so
      // fetchDataFromNativeObj does not hang.
      if (fbo[0] <= 0) {
        return;
      }

      GLES30.glBindFramebuffer(GLES30.GL_FRAMEBUFFER, fbo[0]);
      GLES30.glFramebufferTexture2D(GLES30.GL_FRAMEBUFFER, GLES30.GL_COLOR_ATTACHMENT0, GLES30.GL_TEXTURE_2D, textureId, 0);

      int status =  GLES30.glCheckFramebufferStatus(GLES30.GL_FRAMEBUFFER);
      if(status != GLES30.GL_FRAMEBUFFER_COMPLETE) {
        throw new RuntimeException("Framebuffer not complete, status=" + Integer.toHexString(status));
      }

      // With RGBA and unsigned bytes, each pixel fills one int, so w*h ints hold the frame; for
      // example, 1280x720 needs 921,600 ints.
      IntBuffer pixelBuffer = IntBuffer.allocate(w*h);
      pixelBuffer.rewind();
      GLES30.glReadPixels(0, 0, w, h, GLES30.GL_RGBA , GLES30.GL_UNSIGNED_BYTE, pixelBuffer);
      bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      // Rewound so the copy starts at the buffer's first pixel.
      pixelBuffer.rewind();
      bitmap.copyPixelsFromBuffer(pixelBuffer);

    }catch (Throwable throwable) {
      // Any failure clears the bitmap, so getBitmap returns null after a failed conversion.
      bitmap = null;
      throwable.printStackTrace();
    } finally {
      // The signal comes before the GL cleanup below, so the waiting thread may resume while the
      // framebuffer and EGL objects are still being released.
      synchronized (mLock) {
        mIsInvoked = true;
        mLock.notifyAll();
      }

      if(fbo[0] > 0){
        GLES30.glDeleteFramebuffers(1, fbo, 0);
      }

      if (eglm != null) {
        if (eglSurface != null) {
          eglm.releaseSurface(eglSurface);
        }
        eglm.release();
      }
    }
  }

  private void convertBitmap() throws Throwable {
    if(null == bitmapConvertExecutor) {
      return;
    }

    bitmapConvertExecutor.post(() -> {
      readTextureToBitmap();
    });
  }

  @Override
  public void used() {
    super.used();
    // Recycle and release are wrapped separately, so a failed recycle does not skip releasing the
    // frame.
    try {
      if(bitmap != null && !bitmap.isRecycled()) {
        bitmap.recycle();
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
    try {
      appTextureFrame.release();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  public void cleanBitmap() {
    // Drops the reference without recycling it, so a later used() no longer recycles this bitmap.
    bitmap = null;
  }

  @Override
  public void fetchDataFromNativeObj() throws Throwable {
    appTextureFrame = PacketGetter.getTextureFrame(Packet.create(getNativePtr()));
    // wait here until the executor has finished the bitmap conversion
    if(needBitmapConvert) {
      // Reset before posting, so a signal left over from an earlier conversion cannot end this
      // wait early.
      mIsInvoked = false;
      convertBitmap();
      synchronized (mLock) {
        while (!mIsInvoked) {
          mLock.wait();
        }
      }
    }
  }

  @Override
  public long realMakeNativeInstance() throws Throwable {
    // Builds the native packet from the stored texture frame, not from this object.
    return packetCreator.createGpuBuffer(appTextureFrame).getNativeHandle();
  }

  @Override
  public void formJson(String json) {

  }

  @Override
  public String toJson() {
    return null;
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  public void setEglManager(EglManager eglManager) {
    this.eglManager = eglManager;
  }

  /**
   * Returns this so the call can be chained after construction.
   */
  public CLGpuBuffer setNeedBitmapConvert(boolean needBitmapConvert, IRunnableExecutor executor) {
    this.needBitmapConvert = needBitmapConvert;
    this.bitmapConvertExecutor = executor;
    return this;
  }

}
