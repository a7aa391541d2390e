/*
 * Creates Flutter external textures backed by SurfaceTextures, registers them directly through
 * FlutterJNI and ties each one to the FlutterImage drawn into it. setFlutterJNI and
 * setOriginTextureRegistry must be called first. Without FlutterJNI, creation falls back to the
 * ordinary TextureRegistry, and the single-buffer flag and image are ignored. Each entry forwards
 * new frames to the engine until it is released, and its release frees the image and
 * SurfaceTexture and unregisters the id.
 */
package com.taobao.ifimage.registry;

import android.graphics.SurfaceTexture;
import android.os.Handler;

import com.taobao.ifimage.FlutterImage;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.view.TextureRegistry;

import java.util.concurrent.atomic.AtomicLong;

public class TextureRegistryExt {

  /**
   * Built eagerly in the static block, so getInstance never returns null.
   */
  private static TextureRegistryExt instance;
  private TextureRegistry originTextureRegistry;
  private FlutterJNI flutterJNI;

  static {
    instance = new TextureRegistryExt();
  }

  private TextureRegistryExt() {}

  public static TextureRegistryExt getInstance() {
    return instance;
  }

  /** 取当前用于创建ID的属性为Long类型的nextTextureId值，原子自增！ */
  private final AtomicLong nextTextureId = new AtomicLong(100000000);

  private void markTextureFrameAvailable(long id) {
      flutterJNI.markTextureFrameAvailable(id);
  }

  private void registerTexture(long id, SurfaceTexture surfaceTexture) {
      flutterJNI.registerTexture(id, surfaceTexture);
  }

  private void unregisterTexture(long id) {
    flutterJNI.unregisterTexture(id);
  }

  public TextureRegistry.SurfaceTextureEntry createSurfaceTexture(boolean singleBuffer,FlutterImage flutterImage) {
    if (flutterJNI == null) {
      Log.v("TextureRegistryExt", "Creating a SurfaceTexture by origin TextureRegistry cause flutterJNI is null");
      return originTextureRegistry.createSurfaceTexture();
    }
    Log.v("TextureRegistryExt", "Creating a SurfaceTexture.");
    // Created with texture name 0 and detached from the GL context right away, so it is bound to
    // no GL texture until attached elsewhere.
    final SurfaceTexture surfaceTexture = new SurfaceTexture(0, singleBuffer);
    surfaceTexture.detachFromGLContext();
    final SurfaceTextureRegistryEntry entry =
        obtainSurfaceTextureEntry(nextTextureId.getAndIncrement(), surfaceTexture, flutterImage);
    Log.v("TextureRegistryExt", "New SurfaceTexture ID: " + entry.id());
    // Registration happens only after the entry, and with it the frame listener, exists.
    registerTexture(entry.id(), surfaceTexture);
    return entry;
  }

  public TextureRegistry.SurfaceTextureEntry createSurfaceTexture(FlutterImage flutterImage) {
        return createSurfaceTexture(false, flutterImage);
  }

  public SurfaceTextureRegistryEntry obtainSurfaceTextureEntry(long id,SurfaceTexture surfaceTexture,FlutterImage flutterImage) {
      return new SurfaceTextureRegistryEntry(id,surfaceTexture, flutterImage);
  }

  public void setFlutterJNI(FlutterJNI flutterJNI) {
    this.flutterJNI = flutterJNI;
  }

  public void setOriginTextureRegistry(TextureRegistry textureRegistry) {
    originTextureRegistry = textureRegistry;
  }

  /**
   * Owns its SurfaceTexture and FlutterImage; release is one-shot and marks the entry so that
   * later frames are ignored.
   */
  public class SurfaceTextureRegistryEntry implements TextureRegistry.SurfaceTextureEntry {

    private final long id;
    private final SurfaceTexture surfaceTexture;
    private final FlutterImage image;
    private boolean released;
    private SurfaceTexture.OnFrameAvailableListener onFrameListener =
        new SurfaceTexture.OnFrameAvailableListener() {
          @Override
          public void onFrameAvailable(SurfaceTexture texture) {
            // Ignore frames arriving after release.
            if (released) {
              return;
            }
            // Tells the engine that this id has a new frame.
            TextureRegistryExt.this.markTextureFrameAvailable(id);
          }
        };

    public SurfaceTextureRegistryEntry(long id, SurfaceTexture surfaceTexture,FlutterImage image) {
      this.id = id;
      this.surfaceTexture = surfaceTexture;
      this.image = image;
      // new Handler() binds the listener to the constructing thread's Looper, so the entry must be
      // created on a thread that has one.
      surfaceTexture.setOnFrameAvailableListener(onFrameListener, new Handler());
    }

    @Override
    public SurfaceTexture surfaceTexture() {
      return surfaceTexture;
    }

    @Override
    public long id() {
      return id;
    }

    @Override
    public void release() {
      // Second and later calls return at once, so the image and SurfaceTexture are freed only
      // once.
      if (released) {
        return;
      }
      Log.v("TextureRegistryExt", "Releasing a SurfaceTexture (" + id + ").");
      if (image != null) {
        image.release();
      }
      surfaceTexture.release();
      unregisterTexture(id);
      released = true;
    }
  }
}
