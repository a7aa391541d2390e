/*
 * Adapts the composition to the stage's compositor interface and forwards the stage's initialize
 * and release calls to it. The constructor creates a Handler, shares it with the composition and
 * turns both beauty layers off. renderTo points the engine's output at the target texture using
 * the composition's current frame size.
 */
package com.taobao.tixel.stage.android;

import android.content.Context;
import android.os.Handler;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.stage.Stage;
import com.taobao.tixel.api.stage.compat.ConfiguredComposition;
import com.taobao.tixel.api.stage.compat.ConfiguredCompositor;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;

public class LiveConfiguredRaceCompositor implements Stage.Callback, ConfiguredCompositor {
    private static final String TAG = "LiveConfiguredRaceCompositor";

    private final Context context;
    private final Handler handler;
    private final LiveConfiguredRaceComposition composition;

    static {
        ReportUtil.addClassCallTime(191983525);
        ReportUtil.addClassCallTime(862562638);
        ReportUtil.addClassCallTime(849238850);
    }

    public LiveConfiguredRaceCompositor(Context context) {
        this.context = context;
        // The no-argument Handler binds to the looper of the constructing thread, so that thread
        // needs a Looper.
        this.handler = new Handler();
        this.composition = new LiveConfiguredRaceComposition(this.handler);
        this.composition.getLayer(SkinBeautifierLayer.class).setEnabled(false);
        this.composition.getLayer(FaceShaperLayer.class).setEnabled(false);
    }

    @Override
    public ConfiguredComposition getComposition() {
        return this.composition;
    }

    @Override
    public void initialize(int width, int height) {
        this.composition.initialize(this.context, width, height);
    }

    @Override
    public void renderTo(int textureId, int colorSpace) {
        // Skipped until initialize has built the engine. The colorSpace argument is not used.
        if (this.composition.getMediaChainEngine()!=null){
            this.composition.getMediaChainEngine().updateOutTexture(textureId, this.composition.getWidth(), this.composition.getHeight());
        }
    }

    @Override
    public void release() {
        this.composition.release();
    }

    @Override
    public void onReady(Stage sender) {

    }

    @Override
    public void onRendered(Stage sender) {

    }

}
