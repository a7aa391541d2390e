/*
 * Connects the live composition to a Stage renderer. The constructor disables the beautifier and
 * shaper. initialize creates the message queue and stage once, then sizes the stage, initializes
 * the composition and attaches its scene. renderTo draws one frame at time zero into the default
 * framebuffer or into a texture. release detaches the scene, then tears down the composition, the
 * stage and the queue.
 */
package com.taobao.tixel.stage.android;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.GLES20;
import android.os.Handler;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.stage.Stage;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.logging.Log;

public class LiveConfiguredCompositor implements ConfiguredCompositor, Stage.Callback {

    private static final String TAG = "LiveConfiguredCompositor";
    private final Context context;
    private final Handler handler;

    private final LiveConfiguredComposition composition;

    private MessageQueue messageQueue;
    private Stage stage;

    static {
        ReportUtil.addClassCallTime(-194917516);
        ReportUtil.addClassCallTime(862562638);
        ReportUtil.addClassCallTime(849238850);
    }

    public LiveConfiguredCompositor(Context context) {
        this.context = context;
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one.
        this.handler = new Handler();

        this.composition = new LiveConfiguredComposition(handler);

        this.composition.getLayer(SkinBeautifierLayer.class).setEnabled(false);
        this.composition.getLayer(FaceShaperLayer.class).setEnabled(false);
    }

    @Override
    public LiveConfiguredComposition getComposition() {
        return composition;
    }

    @Override
    public void initialize(int width, int height) {
        if (null == this.stage) {
            MessageQueue messageQueue = new MessageQueue();
            this.messageQueue = messageQueue;
            Stage stage = new Stage(messageQueue, this.context.getAssets());
            this.stage = stage;
            stage.setRenderer(1);
            stage.setCallback(this);
        }

        final AssetManager assetManager = this.context.getAssets();

        this.stage.setSize(width, height);
        this.composition.initialize(assetManager, width, height);
        // The scene exists only after composition.initialize, so this call must come after it.
        this.stage.setScene(this.composition.getScene());
        this.stage.setTime(0);

    }

    @Override
    public void onReady(Stage stage) {

    }

    @Override
    public void onRendered(Stage stage) {

    }

    @Override
    public void renderTo(final int d, int target) {
        // The size comes from the composition, which the texture layer's setSize may have changed
        // since initialize. Call initialize before renderTo, because renderTo uses stage without a
        // null check.
        final int width = composition.getWidth();
        final int height = composition.getHeight();

        stage.setSize(width, height);
        stage.setTime(0);

        switch (target) {
            case GLES20.GL_FRAMEBUFFER:
                // Only framebuffer 0 is rendered; for a texture target, d is passed to render as
                // is.
                if (0 == d) {
                    stage.render(0);
                } else {
                    Log.fe(TAG, "non-default framebuffer not supported");
                }
                break;
            case GLES20.GL_TEXTURE_2D:
                stage.render(d);
                break;
            default:
                Log.fe(TAG, "unsupported output target: %d", target);
                break;
        }
    }


    @Override
    public void release() {
        if (null != this.stage) {
            // Detaching the scene first means the stage no longer holds it when the composition
            // releases it just below.
            this.stage.setScene(null);
        }

        this.composition.release();

        if (null != this.stage) {
            this.stage.release();
            this.stage = null;

            this.messageQueue.release();
            this.messageQueue = null;
        }
    }
}
