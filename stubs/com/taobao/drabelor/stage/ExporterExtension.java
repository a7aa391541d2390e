// Stand-in for the renderer's export extension (com.taobao.drabelor.stage.ExporterExtension); the renderer is not part
// of this build. The members the tree's video compositor node calls; it draws nothing, so no frame completes.
package com.taobao.drabelor.stage;

import android.view.Surface;

import com.taobao.taopai.stage.AbstractExtension;
import com.taobao.taopai.stage.ExtensionHost;
import com.taobao.tixel.api.function.Consumer;

/** Renders the compositor's frame for an image into the encoder's surface. */
public class ExporterExtension extends AbstractExtension {

    private final ExtensionHost host;
    private Consumer<ExporterExtension> onFrameCompleteCallback;
    private Surface outputSurface;
    private int width;
    private int height;
    private int imageTarget;
    private int imageTexture;
    private float[] imageMatrix;

    public ExporterExtension(ExtensionHost host) {
        this.host = host;
    }

    public void setOnFrameCompleteCallback(Consumer<ExporterExtension> callback) {
        this.onFrameCompleteCallback = callback;
    }

    public void setOutputSurface(Surface surface, int width, int height) {
        this.outputSurface = surface;
        this.width = width;
        this.height = height;
    }

    public void setImage(int target, int texture, float[] matrix) {
        this.imageTarget = target;
        this.imageTexture = texture;
        this.imageMatrix = matrix;
    }

    /** No renderer: the frame at the time (milliseconds) is not drawn. */
    public void scheduleFrame(float timeMs) {
    }
}
