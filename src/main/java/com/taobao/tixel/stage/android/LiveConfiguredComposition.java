/*
 * Builds and drives a live camera scene made of three nodes: a video texture, a combined
 * beautifier and shaper effect, and a drawing layer. initialize creates these nodes once and
 * release drops them. Callers get three layer objects through getLayer. The skin beautifier and
 * face shaper layers store their enable flag and parameter array, then call
 * onBeautifierShaperChanged. That method pushes the current values into the effect and shows the
 * effect node only when a feature is enabled and has parameters. The texture layer records the
 * output size and forwards textures to the video node, and onContentChanged applies drawing
 * snapshots.
 */
package com.taobao.tixel.stage.android;

import android.content.res.AssetManager;
import android.os.Handler;

import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.stage.DrawingElement;
import com.taobao.taopai.stage.SceneElement;
import com.taobao.taopai.stage.ShaderEffectElement;
import com.taobao.taopai.stage.TextureElement;
import com.taobao.taopai.stage.fx.BeautifierShaperEffect;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.Layer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

public class LiveConfiguredComposition extends AbstractConfiguredComposition {

    private final Handler handler;

    private SceneElement scene;
    private TextureElement masterVideoElement;
    private ShaderEffectElement combinedBeautifierShaper;
    private DrawingElement drawing;

    /**
     * The output size defaults to 720 by 1280 until the texture layer's setSize changes it; the
     * compositor reads it before each render.
     */
    private int width = 720;
    private int height = 1280;

    private BeautifierShaperEffect beautifierShaperEffect;
    private boolean skinBeautifierEnabled;
    private float[] skinBeautifierParameterSet;
    private boolean faceShaperEnabled;
    private float[] faceShaperParameterSet;

    static {
        ReportUtil.addClassCallTime(-1747481449);
    }

    /**
     * setEnabled reapplies state only when the flag really changes. Every new parameter array
     * reapplies state, even if it is the same array.
     */
    private final SkinBeautifierLayer skinBeautifierLayer = new SkinBeautifierLayer() {
        @Override
        public void setEnabled(boolean enabled) {
            if (skinBeautifierEnabled != enabled) {
                skinBeautifierEnabled = enabled;

                onBeautifierShaperChanged();
            }
        }

        @Override
        public void setBeautifierParameterSet(float[] beautifierParameterSet) {
            skinBeautifierParameterSet = beautifierParameterSet;

            onBeautifierShaperChanged();
        }
    };

    private final FaceShaperLayer faceShaperLayer = new FaceShaperLayer() {
        @Override
        public void setFaceData(int cameraWidth, int cameraHeight, GeometryData<FaceDataLayout> faceData) {
            if (null != beautifierShaperEffect) {
                beautifierShaperEffect.setFaceData(faceData);
            }
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (faceShaperEnabled != enabled) {
                faceShaperEnabled = enabled;

                onBeautifierShaperChanged();
            }
        }

        @Override
        public void setShaperParameterSet(float[] shaperParameterSet) {
            faceShaperParameterSet = shaperParameterSet;

            onBeautifierShaperChanged();
        }
    };

    private final TextureLayer backgroundLayer = new TextureLayer() {
        @Override
        public void setCameraData(byte[] data, int length, int rotation, boolean isFacingFront) {

        }

        @Override
        public void setEnabled(boolean enabled) {
            // no-op
        }

        @Override
        public void setSize(int width, int height) {
            LiveConfiguredComposition.this.width = width;
            LiveConfiguredComposition.this.height = height;
        }

        @Override
        public void setTexture(int width, int height, float[] matrix) {
            // Before initialize or after release there is no video node, so the texture is
            // dropped.
            if (null != masterVideoElement) {
                // arguments are handed over in swapped order
                masterVideoElement.setTexture(height, width, matrix);
            }
        }
    };

    public LiveConfiguredComposition(Handler handler) {
        this.handler = handler;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }

    /**
     * The nodes are built on the first call only. Later calls keep the scene but still set the
     * drawing layer size, reapply the beautifier and shaper state, and send the analytics hit
     * again.
     */
    public void initialize(AssetManager assetManager, int layerWidth, int layerHeight)
    {
        if (null == this.scene) {
            this.scene = new SceneElement();

            this.masterVideoElement = new TextureElement();
            this.masterVideoElement.setAlpha(Float.NaN);
            this.scene.appendChild(this.masterVideoElement);

            this.combinedBeautifierShaper = new ShaderEffectElement();

            this.beautifierShaperEffect = new BeautifierShaperEffect(assetManager);
            this.combinedBeautifierShaper.setEffect(this.beautifierShaperEffect);
            this.scene.appendChild(this.combinedBeautifierShaper);

            this.drawing = new DrawingElement();
            this.scene.appendChild(this.drawing);
        }

        this.drawing.setLayerSize(layerWidth, layerHeight);
        // Applies any flags and parameters set before initialize, since those calls returned early
        // while the effect node was null.
        this.onBeautifierShaperChanged();

        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("liveprocess");
        builder.setEventPage("drabelor");
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * Releases the scene and clears every node reference. After this, layer calls only store their
     * values, until initialize builds a new scene.
     */
    public void release() {
        if (null != this.scene) {
            this.scene.release();
            this.scene = null;

            this.masterVideoElement = null;

            this.combinedBeautifierShaper = null;
            this.beautifierShaperEffect = null;

            this.drawing = null;
        }
    }

    @Override
    public <T extends Layer> T getLayer(Class<T> layerClass) {
        if (FaceShaperLayer.class == layerClass) {
            return layerClass.cast(faceShaperLayer);
        }

        if (SkinBeautifierLayer.class == layerClass) {
            return layerClass.cast(skinBeautifierLayer);
        }

        if (TextureLayer.class == layerClass) {
            return layerClass.cast(backgroundLayer);
        }

        return null;
    }

    @Override
    public void onContentChanged(DocumentSnapshot snapshot, int changeFlags) {
        // 0x400: drawing content changed
        if (0 != (changeFlags & 0x400)) {
            final DrawingElement drawingElement = this.drawing;
            if (null != drawingElement) {
                drawingElement.setDrawing(snapshot.drawing);

                // A view box is passed on only when its third and fourth entries are both
                // positive; otherwise null is set.
                boolean hasViewBox = snapshot.viewBox[2] > 0 && snapshot.viewBox[3] > 0;

                drawingElement.setViewBox(hasViewBox ? snapshot.viewBox : null);
            }
        }
    }

    SceneElement getScene()
    {
        return this.scene;
    }

    /**
     * A feature counts as on only when it is enabled and has a non-null parameter array, so
     * enabling it without parameters leaves it off.
     */
    private boolean isSkinBeautifierEnabled() {
        return (null != skinBeautifierParameterSet) && skinBeautifierEnabled;
    }

    private boolean isFaceShaperEnabled() {
        return (null != faceShaperParameterSet) && faceShaperEnabled;
    }

    void onBeautifierShaperChanged() {
        final ShaderEffectElement node = this.combinedBeautifierShaper;
        if (null == node) {
            return;
        }

        final boolean isBeautifierEnabled = isSkinBeautifierEnabled();
        // A disabled feature is passed null instead of its stored array. The array is kept, so it
        // applies again when the feature is re-enabled.
        beautifierShaperEffect.setBeautifierParameterSet(isBeautifierEnabled ? skinBeautifierParameterSet : null);

        final boolean isShaperEnabled = isFaceShaperEnabled();
        beautifierShaperEffect.setShaperParameterSet(isShaperEnabled ? faceShaperParameterSet : null);

        // For example, beautifier on with parameters and shaper off gives true || false, so the
        // node is visible; with both off it is hidden.
        node.setVisible(isBeautifierEnabled || isShaperEnabled);
    }
}
