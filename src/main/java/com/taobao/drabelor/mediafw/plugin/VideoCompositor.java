/*
 * Bridges a media graph to a compositor. Each progress pass pulls one image from the upstream
 * texture port and hands it to the compositor's exporter extension as an external OES texture,
 * which renders it to the output surface. Only one frame is in flight at a time: frameActive is
 * set when a frame is scheduled and cleared by the exporter's completion callback, which then
 * requests the next pass. Output surface, pixel format and video size must be set before doStart.
 */
package com.taobao.drabelor.mediafw.plugin;

import android.graphics.PixelFormat;
import android.opengl.GLES11Ext;
import android.view.Surface;

import com.taobao.drabelor.mediafw.ConsumerPort;
import com.taobao.drabelor.mediafw.MediaNodeHost;
import com.taobao.drabelor.mediafw.ProducerPort;
import com.taobao.drabelor.mediafw.SimplePullPort;
import com.taobao.drabelor.mediafw.SimplePushPort;
import com.taobao.drabelor.mediafw.SurfaceImageConsumerPort;
import com.taobao.drabelor.mediafw.SurfaceTextureSourcePort;
import com.taobao.drabelor.mediafw.impl.AbstractGraphicsNode;
import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.drabelor.stage.ExporterExtension;
import com.taobao.taopai.tracking.VideoExportStatisticsCollector;
import com.taobao.tixel.api.function.Function;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.DefaultProject;

public class VideoCompositor extends AbstractGraphicsNode implements SimplePullPort, SimplePushPort
{
    private final DefaultProject project;
    private final AbstractCompositor compositor;
    private final ExporterExtension exporter;

    private SurfaceTextureSourcePort sinkPortLink;
    private SurfaceImageConsumerPort sourcePortLink;

    private Surface outputSurface;
    private int outputPixelFormat = PixelFormat.OPAQUE;

    private int mVideoWidth;
    private int mVideoHeight;

    private boolean frameActive;
    private boolean endOfStream;

    private final VideoExportStatisticsCollector stats;

    public VideoCompositor(
        MediaNodeHost host,
        DefaultCommandQueue queue,
        Function<DefaultCommandQueue, AbstractCompositor> compositorFactory,
        DefaultProject project,
        VideoExportStatisticsCollector stats,
        int shardMask
    ) {
        super(host, queue);

        this.stats = stats;
        this.project = project;

        this.compositor = compositorFactory.apply(queue);
        this.exporter = this.compositor.addExtension(ExporterExtension::new);
        this.exporter.setOnFrameCompleteCallback(this::doFrameComplete);
        this.compositor.setShardMask(shardMask);
    }

    @Override
    public void close() {
    }

    @Override
    public SimplePullPort getSinkPort(int index) {
        // Exactly one input and one output: index 0 returns this node and any other index returns
        // null rather than throwing, unlike the link setters below.
        return (0 == index) ? this : null;
    }

    @Override
    public SimplePushPort getSourcePort(int index) {
        return (0 == index) ? this : null;
    }

    @Override
    public void setSinkPortLink(int index, ProducerPort sourcePortLink) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }
        // The cast throws ClassCastException unless upstream is a SurfaceTextureSourcePort, the
        // type doStartFrame reads textures from.
        setSinkPortLink((SurfaceTextureSourcePort)sourcePortLink);
    }

    @Override
    public void setSourcePortLink(int index, ConsumerPort sinkPortLink) {
        if (0 != index) {
            throw new IndexOutOfBoundsException();
        }
        this.sourcePortLink = (SurfaceImageConsumerPort)sinkPortLink;
    }

    /**
     * Runs when the exporter finishes a frame: it closes the downstream render begun in
     * doStartFrame, clears frameActive so the next doProgress is not ignored, and requests another
     * pass to pull the next image.
     */
    private void doFrameComplete(ExporterExtension exporter) {
        this.stats.onVideoRenderFrameEnd();
        this.sourcePortLink.onEndRender();
        this.frameActive = false;
        this.requestProgress();
    }

    private void doStartFrame() {
        // Downstream may refuse to begin a render; the pass then ends with no image consumed and
        // frameActive still false, so a later request retries.
        if (!this.sourcePortLink.onBeforeBeginRender()) {
            return;
        }
        if (!this.sinkPortLink.acquireNextImage()) {
            // No image is available: end of stream goes out on output port 0 only once upstream
            // has signalled it, so images queued before the signal are still drained.
            if (this.endOfStream) {
                this.host.notifySourcePortEndOfStream(0);
            }
            return;
        }

        this.sourcePortLink.onBeginRender();

        this.stats.onVideoRenderFrameBegin();

        int texture = this.sinkPortLink.getTexture();
        float[] matrix = this.sinkPortLink.getTransformMatrix();
        // The timestamp is divided by 1,000,000 to get milliseconds; for example 33,366,666
        // becomes about 33.37.
        float timeMs = (float)this.sinkPortLink.getTimestamp() / 1000000.0f;

        this.host.sendProgress(timeMs);
        this.exporter.setImage(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture, matrix);
        this.exporter.scheduleFrame(timeMs);
        this.frameActive = true;
    }

    @Override
    public void doProgress(int stage, int sequence, Object payload) {
        // Guards the single in-flight frame; sample or progress requests that arrive while a frame
        // renders are dropped, and doFrameComplete requests a new pass.
        if (this.frameActive) {
            return;
        }
        this.doStartFrame();
    }

    @Override
    public void doSinkPortLinkEndOfStream(int id) {
        this.endOfStream = true;
        this.requestProgress();
    }

    public void setSinkPortLink(SurfaceTextureSourcePort linkage) {
        this.sinkPortLink = linkage;
    }

    public VideoCompositor setVideoSize(int width, int height) {
        this.mVideoWidth = width;
        this.mVideoHeight = height;
        return this;
    }

    @Override
    public void doStart() {
        // The surface and size go to the exporter and the pixel format to the compositor before
        // realize, so setOutputSurface, setOutputPixelFormat and setVideoSize must be called
        // first.
        this.exporter.setOutputSurface(this.outputSurface, this.mVideoWidth, this.mVideoHeight);
        this.compositor.setCanvasPixelFormat(this.outputPixelFormat);
        this.compositor.realize();

        int videoWidth = this.mVideoWidth;
        int videoHeight = this.mVideoHeight;
        this.compositor.setVideoFrame(videoWidth, videoHeight);

        this.compositor.notifyContentChanged(this.project, -1);

        this.requestProgress();
    }

    @Override
    public void doStop() {
        this.compositor.unrealize();
    }

    @Override
    public void onSampleAvailable(ProducerPort source) {
        this.requestProgress();
    }

    @Override
    public int onBeforeStart() {
        // Both links are required because doStartFrame dereferences them; -1 marks the node as
        // unconnected.
        if (this.sourcePortLink == null || this.sinkPortLink == null) {
            Log.fd("VideoCompositor", "Node(%d, %s): not connected", this.host.getID(), this.host.getName());
            return -1;
        }
        return 0;
    }

    @Override
    public void requestSample() {
        this.requestProgress();
    }

    public VideoCompositor setOutputSurface(Surface surface) {
        this.outputSurface = surface;
        return this;
    }

    public VideoCompositor setOutputPixelFormat(int format) {
        this.outputPixelFormat = format;
        return this;
    }
}
