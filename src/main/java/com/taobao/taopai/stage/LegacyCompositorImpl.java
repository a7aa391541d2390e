/*
 * Renders each frame as a chain of up to four GL passes and keeps the content those passes draw up
 * to date. The notify methods read project state on the caller's thread and enqueue do-setters
 * onto the command queue. Those setters store each value in a field before touching the
 * composition, so doInitialize can apply all of them again after doRelease tears the stage down. A
 * frameState machine runs each frame: doEnterFrameChecked, then doEnterFrame, then
 * doLayoutChecked. That path either parks in RENDER_READY until onReady or notifyProgress retries
 * it, or calls doRender and returns to IDLE. FrameContext links the passes so that each pass's
 * offscreen texture becomes the next pass's input, and the last pass draws to the current
 * RenderOutput.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.taobao.taopai.business.beautysticker.json.StickerRes1;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.drabelor.media.android.DefaultBitmapLoader;
import com.taobao.taopai.media.android.PhenixBitmapLoader;
import com.taobao.taopai.mediafw.AlgorithmOutputLink;
import com.taobao.taopai.mediafw.RenderStateOutputLink;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.drabelor.opengl.Draw2DContext;
import com.taobao.drabelor.opengl.DrawPass;
import com.taobao.taopai.opengl.FramebufferCache;
import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.Matrix4;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.opengl.Sampler;
import com.taobao.taopai.opengl.Texture;
import com.taobao.drabelor.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.FaceActionDetector0;
import com.taobao.drabelor.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.drabelor.util.ThreadCompat;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.nle.impl.DefaultFaceShaperTrack;
import com.taobao.tixel.dom.nle.impl.DefaultSkinBeautifierTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.ProjectCompat;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Compositor running its work on the command queue thread. A frame is rendered in up to four layers:
 * sticker/beautifier, stage content, color filter and the final output pass.
 */
public final class LegacyCompositorImpl extends AbstractCompositor implements Stage.Callback {
    static {
        // Runs once when the class is loaded, before any instance can create a Stage.
        EngineModule.initialize();
    }

    /**
     * Per-frame pass chain. Example: bits 1, 4 and 8 give three layers, so initialize(2) is
     * called. The first two newLayer calls allocate textures, leaving depth at 1 and then 0. The
     * third targets the surface and leaves depth at -1.
     */
    public static class FrameContext {
        /**
         * Number of offscreen layers still to allocate. When it is zero, the next newLayer draws
         * to the surface instead.
         */
        int depth;

        DefaultCommandQueue commandQueue;

        /**
         * Surface for the final pass. finishLayer commits it only when the pass had no offscreen
         * texture.
         */
        RenderOutput last;

        long timestamp;

        int width;
        int height;

        /**
         * Input of the next pass. This context owns one reference, which clearIn drops.
         */
        AtomicRefCounted<Texture> in;
        /**
         * Stays null after an intermediate pass, because finishLayer passes null. Readers must
         * then fall back to identity.
         */
        float[] inTransform;

        AtomicRefCounted<Texture> out;

        private FrameContext() {}

        /**
         * Dropping the reference lets the texture's recycler reclaim it once no other holder
         * remains.
         */
        private void clearIn() {
            if (null != this.in) {
                this.in.release();
                this.in = null;
            }
        }

        /**
         * An offscreen result is handed over as the next input, which releases the previous input.
         * A surface result is stamped with the frame time and committed.
         */
        public void finishLayer() {
            if (null != this.out) {
                setIn(this.out, null);
                this.out = null;
            } else if (null != this.last) {
                this.last.setTimestamp(timestamp);
                this.commandQueue.commit(this.last);
            }
        }

        /**
         * Expects initialize to have been called this frame. The surface branch binds framebuffer
         * 0 and clears it to transparent, so nothing from the previous frame shows through.
         */
        public void newLayer() {
            if (this.depth > 0) {
                final Texture tex = GlUtil.createTexture2D(width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
                this.out = new AtomicRefCounted<>(tex, Texture.RECYCLER);
            } else {
                this.commandQueue.setCurrentSurface(this.last);
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }

            --this.depth;
        }

        /**
         * The caller's reference is taken over, not copied, and the old input is released first so
         * it does not leak.
         */
        public void setIn(@PassRef AtomicRefCounted<Texture> in, float[] inTransform) {
            clearIn();
            this.in = in;
            this.inTransform = inTransform;
        }

        /**
         * Releases the reference still held after the last pass, whether it is the source image or
         * an intermediate texture.
         */
        public void finish() {
            clearIn();
        }

        /**
         * Requires in to be set. Calling this after finish throws NullPointerException.
         */
        public int getInName() {
            return in.get().id;
        }

        public int getInTarget() {
            return in.get().target;
        }

        /**
         * Zero during the final pass. Together with the GL_FRAMEBUFFER target below, it names the
         * default framebuffer.
         */
        public int getOutName() {
            return out != null ? out.get().id : 0;
        }

        public int getOutTarget() {
            return out != null ? out.get().target : GLES20.GL_FRAMEBUFFER;
        }

        /**
         * Must be called before the first newLayer of each frame with the number of layers minus
         * one.
         */
        public void initialize(int layers) {
            this.depth = layers;
        }

        public boolean isLast() {
            return depth == 0;
        }
    }

    /**
     * The single host passed to every extension factory. It forwards outputs and sources into the
     * compositor's fields and lets extensions drive frame scheduling.
     */
    public class ExtensionHostImpl extends ExtensionHost {
        private ExtensionHostImpl() {}

        @Override
        public boolean scheduleFrame(ScheduleData tick) {
            // Accepts a tick only while no frame is in progress (IDLE). The caller gets false and
            // can retry later.
            if (frameState != 0) {
                return false;
            }

            scheduleData.outTimestamp = tick.outTimestamp;
            scheduleData.inTimestamp = tick.inTimestamp;
            doEnterFrameChecked();
            return true;
        }

        @Override
        public void setCaptureOutput(TextureOutputLink textureOutput) {
            // Checked against the command queue handler, the thread on which doRender reads
            // textureOutput.
            ThreadCompat.threadGuard(commandQueue.getHandler());
            LegacyCompositorImpl.this.textureOutput = textureOutput;
        }

        @Override
        public void setRenderOutput(RenderOutput output, int width, int height) {
            ThreadCompat.threadGuard(commandQueue.getHandler());
            // A null output unbinds the current surface. A non-null output adopts the given size,
            // which also resizes the stage, composition and source image.
            currentOutput = output;
            if (null == currentOutput) {
                commandQueue.setCurrentSurface(null);
            } else {
                doSetCanvasSize(width, height);
            }
        }

        @Override
        public void setRenderOutput(RenderOutput output, int flags, int canvasWidth, int canvasHeight) {
            ThreadCompat.threadGuard(commandQueue.getHandler());
            currentOutput = output;
            if (null == currentOutput) {
                commandQueue.setCurrentSurface(null);
            } else {
                doSetCanvasSize(canvasWidth,canvasHeight);
            }
        }

        @Override
        public void setScreenViewPort(int x, int y, int width, int height) {

        }

        @Override
        public void setSourceImage(DeviceImageHost host) {
            // Without a source image, doLayout and doRender return early, so no frame is drawn.
            LegacyCompositorImpl.this.sourceImage = host;
        }

        @Override
        public void setVisionData(DataHost host) {
            // Optional. When set, its readiness also gates each frame in doLayout.
            LegacyCompositorImpl.this.sourceData = host;
        }

        @Override
        public void setAlgorithmOutput(AlgorithmOutputLink link) {

        }

        @Override
        public void setRenderStateOutput(RenderStateOutputLink link) {

        }

        @Override
        public void alogrithmCalculation(int algorithm, boolean enable) {

        }

        @Override
        public void clculationFrameInterval(int width, int height) {

        }

        @Override
        public void setOutputRect(int x, int y, int width, int height) {

        }

        @Override
        public void setCanvasSize(int width, int height) {
            // Resizes directly, without the thread check the output setters perform.
            doSetCanvasSize(width,height);
        }

        @Override
        public Context getContext() {
            return mContext;
        }

        @Override
        public DefaultCommandQueue getCommandQueue() {
            return commandQueue;
        }

        @Override
        public BitmapLoader getBitmapLoader() {
            return bitmapLoader;
        }

        @Override
        public Tracker getTracker() {
            return tracker;
        }

        @Override
        public long getScheduleInTimestamp() {
            // The value last copied in by scheduleFrame.
            return scheduleData.inTimestamp;
        }

        @Override
        public boolean hasPendingFrame() {
            // True in every state except IDLE, including a frame parked in RENDER_READY.
            return frameState != 0;
        }

        @Override
        public void notifyProgress() {
            // Resumes a frame parked in RENDER_READY. In any other state it only logs.
            doScheduleLayoutChecked();
        }
    }

    /**
     * Non-null only between a successful doInitialize and doRelease. Many methods use null here to
     * mean "not initialized".
     */
    protected Stage stage;
    private final TypefaceResolver typefaceResolver;
    /**
     * Null whenever the stage is down. Setters still store their value so it can be applied later.
     */
    protected BeautyComposition composition;

    /**
     * Wraps an offscreen texture in a framebuffer for the beautifier and filter passes. It is
     * reset after the filter layer each frame.
     */
    protected FramebufferCache framebufferCache;

    private final Tracker tracker;

    protected StickerDisplayLayer stickerLayer;

    /**
     * Canvas size, also used as the size of every intermediate texture and of the output pass
     * rectangles.
     */
    protected int surfaceWidth;
    protected int surfaceHeight;

    /**
     * -1 means no format has been set. Any other value forces the output pass, and 25 selects
     * output layout 2.
     */
    private int surfacePixelFormat = -1;

    private final BitmapLoader bitmapLoader;

    private SurfaceTextureRender surfaceTextureRender;

    private DeviceImageHost sourceImage;
    private DataHost sourceData;

    private RenderOutput currentOutput;
    /**
     * Stored track state. It survives doRelease and is applied again by doInitialize.
     */
    private ImageTrack[] imageList;
    protected TextureOutputLink textureOutput;
    private DefaultSkinBeautifierTrack skinBeautifierTrack;
    private DefaultFaceShaperTrack faceShaperTrack;
    /**
     * for sticker
     */
    private int videoWidth;
    /**
     * for sticker
     */
    private int videoHeight;
    private String stickerDir;
    protected FilterTrack filterTrack;
    private TextTrack[] textList;
    private Track drawing2D;

    private MessageQueue messageQueue;
    private Draw2DContext draw2D;
    private ByteBuffer draw2DParameterSet;

    /**
     * Policy bits. When passive, content changes do not start frames on their own.
     */
    private int mPolicySet;

    private Context mContext;

    private CompositorStatistics statistics;

    private CompositorTracker mCompositorTracker;

    /**
     * Volatile because setShardMask writes it on the caller's thread, while notify methods and
     * doSetTextList read it on either thread. -1 is the starting value.
     */
    private volatile int shardMask = -1;

    private TrackGroup effectTrack = null;

    /**
     * Only fields are set here. GL resources wait for doInitialize on the queue thread. A given
     * compositorTracker is chained after the internal tracker only if it also implements Tracker.
     */
    public LegacyCompositorImpl(Context context, DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver, int policySet,
                                CompositorStatistics statistics, CompositorTracker compositorTracker) {
        this.commandQueue = commandQueue;
        this.mContext = context;
        this.typefaceResolver = typefaceResolver;
        mPolicySet = policySet;
        tracker = TrackerFactory.newTracker();
        bitmapLoader = getBitmapLoader();
        this.statistics = statistics;
        if (compositorTracker != null) {
            mCompositorTracker = compositorTracker;
            if (compositorTracker instanceof Tracker) {
                tracker.setNext((Tracker) compositorTracker);
            }
        }
    }

    private final FaceActionDetector0 faceAction = new FaceActionDetector0();

    private final ExtensionHostImpl extensionHost = new ExtensionHostImpl();
    /**
     * Filled by addExtension and iterated by the create, frame, close and destroy callbacks.
     */
    private final ArrayList<AbstractExtension> extensions = new ArrayList<>();

    /**
     * Clearing the list stops released extensions from receiving later frame callbacks.
     */
    private void doClose() {
        for (AbstractExtension extension : extensions) {
            extension.release();
        }
        extensions.clear();
    }

    /**
     * State goes to RENDER before the layout call, because doLayoutChecked rejects every other
     * state. Passing true syncs stage time to the scheduled output time.
     */
    private void doEnterFrame() {
        for (AbstractExtension extension : extensions) {
            extension.onFrameEnter();
        }

        frameState = 3;
        doLayoutChecked(true);
    }

    /**
     * The device is acquired first. On failure the error is reported and stage stays null, so a
     * later ensureStage tries again.
     */
    private void doInitialize() {
        try {
            commandQueue.getDevice().acquire();
        } catch (IllegalStateException ex) {
            tracker.sendError(ex);
            return;
        }
        messageQueue = new MessageQueue();

        for (AbstractExtension extension : extensions) {
            extension.onCreate();
        }

        final AssetManager assetManager = this.mContext.getApplicationContext().getAssets();
        draw2D = new Draw2DContext(assetManager);
        draw2DParameterSet = Draw2DContext.createParameterSet();
        framebufferCache = new FramebufferCache();
        stickerLayer = new StickerDisplayLayer(assetManager, bitmapLoader);
        stickerLayer.doCreate();

        // stage
        stage = new Stage(messageQueue, this.mContext.getAssets());
        stage.setRenderer(1);
        stage.setCallback(this);

        // renderers
        composition = new BeautyComposition();
        composition.drawingElement.setTypefaceResolver(typefaceResolver);
        surfaceTextureRender = new SurfaceTextureRender(this.mContext);

        // apply final state
        doSetCanvasSize(surfaceWidth, surfaceHeight);

        stage.setScene(composition.scene);
        doSetVideoTransform(videoWidth, videoHeight);
        doSetEffectTrack(effectTrack);
        doSetTextList(textList);
        doSetImageLayer(imageList);
        doSetStickerRes(stickerDir);
        doUpdateBeautyData(skinBeautifierTrack);
        doUpdateShapeData(faceShaperTrack);
        doSetFilterRes(filterTrack);
        doSetDrawing2D(drawing2D);
        stage.setTime(0F);
    }

    /**
     * In passive mode, content changes do not schedule frames.
     */
    private void doInvalidate() {
        if (isPassive()) {
            return;
        }
        doEnterFrameChecked();
    }

    /**
     * Returns true only when the stage, source image, composition, sticker layer and all readiness
     * checks pass. Time is synced before the readiness checks, so stage and stickers advance even
     * when the frame then stalls.
     */
    private boolean doLayout(boolean needSync) {
        if (null == stage) {
            return false;
        }

        if (null == sourceImage) {
            return false;
        }

        if (composition == null) {
            return false;
        }

        if (stickerLayer == null) {
            return false;
        }

        if (needSync) {
            final float timestamp = scheduleData.outTimestamp;
            stage.setTime(timestamp);
            if (null != stickerLayer) {
                // Example: an output time of 1.5 gives 1000 × 1.5 = 1500 here.
                stickerLayer.setCurrentTime((long) (1000F * timestamp));
            }
        }

        if (!sourceImage.isReady()) {
            return false;
        }

        if ((null != sourceData) && !sourceData.isReady()) {
            return false;
        }

        return this.stage.isReady();
    }

    private void doLayoutChecked() {
        doLayoutChecked(false);
    }

    /**
     * Each set bit in renderFeature becomes one layer. Every layer but the last renders to a new
     * texture, and the last renders to the surface.
     */
    private void doRender() {
        if (null == stage) return;
        if (null == composition) return;
        if (null == sourceImage) return;

        // Example: 0.04 × 1e9 gives 40,000,000. The same value stamps the committed surface and
        // the capture output.
        final long timestamp = (long) (1000_000_000F * scheduleData.outTimestamp);

        onBeginRender();

        // bit 1: sticker/beautifier, 2: stage content, 4: filter, 8: output pass
        int renderFeature = 0;
        if (composition.skinBeautifier.enabled || composition.faceShaper.enabled) {
            renderFeature |= 0x1;
        }
        if (stickerLayer.isActive()) {
            renderFeature |= 0x1;
        }

        final boolean drawing = null != composition.drawingElement.getDrawing();

        if (hasEffectTrack() || hasTextLayer() || hasImageLayer() || drawing) {
            renderFeature |= 0x2;
        }
        if (hasFilter()) {
            renderFeature |= 4;
        }

        // With capture on and no content pass, a stage pass is added. The captured texture is then
        // one rendered this frame, not the acquired source image.
        if ((null != textureOutput) && (0 == (renderFeature & 7))) {
            renderFeature |= 0x2;
        }

        if (-1 != surfacePixelFormat) {
            renderFeature |= 8;
        }

        if (null != textureOutput) {
            renderFeature |= 8;
        }

        // With nothing to do, a single beautifier/sticker pass draws straight to the surface.
        if (0 == renderFeature) {
            renderFeature = 1;
        }

        // An output pass alone would read the raw source image, so a stage pass is added to feed
        // it. Example: 8 becomes 10, giving two layers and a depth of 1.
        if (8 == renderFeature) {
            renderFeature |= 2;
        }

        // Example: all four bits give bitCount 4, so depth is 3. That means three offscreen
        // textures and then the surface.
        final int depth = Integer.bitCount(renderFeature) - 1;

        frameContext.width = surfaceWidth;
        frameContext.height = surfaceHeight;
        frameContext.commandQueue = commandQueue;

        frameContext.last = currentOutput;
        frameContext.timestamp = timestamp;

        frameContext.initialize(depth);

        // The acquired reference is handed to frameContext, which releases it when the next layer
        // finishes or at finish.
        frameContext.setIn(sourceImage.acquireImage(), sourceImage.getMatrix());

        if (0 != (0x1 & renderFeature)) {
            frameContext.newLayer();
            doRenderStickerBeautifier(frameContext);
            frameContext.finishLayer();
        }

        onRenderProgress(0);

        onRenderProgress(1);

        if (0 != (0x02 & renderFeature)) {
            frameContext.newLayer();
            // The stage draws the current input as its master video, using the input's transform.
            if (null != composition.masterVideoElement) {
                final Texture input = frameContext.in.get();
                composition.masterVideoElement.setTexture(input.target, input.id, frameContext.inTransform);
            }
            // Name 0 during the final pass draws to the bound surface, and otherwise draws into
            // the new texture.
            stage.render(frameContext.getOutName());
            frameContext.finishLayer();
        }

        onRenderProgress(2);

        if (0 != (0x04 & renderFeature)) {
            frameContext.newLayer();
            doRenderFilter(frameContext);
            frameContext.finishLayer();
        }

        // Must happen after the last pass that uses the cache. The output pass below draws through
        // draw2D instead.
        framebufferCache.reset();

        if (null != textureOutput) {
            // Capture always forces bit 8, so in is an intermediate texture here. The extra
            // reference is the one handed to textureOutput, while frameContext keeps its own.
            final AtomicRefCounted<Texture> texture = frameContext.in.addRef();
            textureOutput.write(commandQueue, texture, timestamp);
        }

        // Copies the last intermediate texture to the surface at canvas size through draw2D.
        if (0 != (0x08 & renderFeature)) {
            frameContext.newLayer();

            final Texture input = frameContext.in.get();

            final ByteBuffer parameterSet = draw2DParameterSet;
            // Intermediate textures are canvas-sized, so the source size is the canvas size.
            Draw2DContext.setImage(parameterSet, input.target, surfaceWidth, surfaceHeight);

            if (-1 == surfacePixelFormat) {
                draw2D.doSetOutputLayout(1, surfaceWidth, surfaceHeight);
                Draw2DContext.setSrcRect(parameterSet, 0, 0, surfaceWidth, surfaceHeight);
                Draw2DContext.setDstRect(parameterSet, 0, 0, surfaceWidth, surfaceHeight);
            } else if (25 == surfacePixelFormat) {
                draw2D.doSetOutputLayout(2, surfaceWidth, surfaceHeight);
                Draw2DContext.setSrcRect(parameterSet, 0, 0, surfaceWidth, surfaceHeight);
                // viewport
                Draw2DContext.setDstRect(parameterSet, 0, 0, surfaceWidth, surfaceHeight);
            }

            // Identity, because intermediate textures carry no transform.
            Draw2DContext.setImageTexture(parameterSet, 0, input.id, Matrix4.IDENTITY);

            draw2D.doDrawImage(parameterSet);

            frameContext.finishLayer();
        }

        DrawPass.doClear();

        onRenderProgress(3);

        // Releases the last input reference so intermediate textures can be recycled before the
        // next frame.
        frameContext.finish();

        onRenderEnd();
    }

    /**
     * Draws the colour filter from in to out. A GL_TEXTURE_2D output is wrapped in a cached
     * framebuffer, and a surface output uses framebuffer 0. The case falling through to default
     * adds nothing.
     */
    private void doRenderFilter(FrameContext params) {
        DrawPass.doUpdateSampler(params.in.get(), Sampler.LINEAR_CLAMP_TO_EDGE);

        int framebufferName = 0;
        switch (params.getOutTarget()) {
            case GLES20.GL_FRAMEBUFFER:
                framebufferName = params.getOutName();
                break;
            case GLES20.GL_TEXTURE_2D:
                framebufferName = framebufferCache.setColorBufferTexture2D(surfaceWidth, surfaceHeight, params.getOutName());
            default:
                break;
        }

        // When this pass follows another pass, inTransform is null and identity is used.
        surfaceTextureRender.draw(false,
                params.getInTarget(), params.getInName(),
                GLES20.GL_FRAMEBUFFER, framebufferName,
                null != params.inTransform ? params.inTransform : Matrix4.IDENTITY, composition);
    }

    /**
     * Always the first layer, so its input is the source image and the source matrix applies.
     * Stickers are drawn afterwards on the same framebuffer, which is bound again before
     * stickerLayer.doDraw.
     */
    private void doRenderStickerBeautifier(FrameContext params) {
        DrawPass.doUpdateSampler(params.in.get(), Sampler.LINEAR_CLAMP_TO_EDGE);

        int framebufferName = 0;
        switch (params.getOutTarget()) {
            case GLES20.GL_FRAMEBUFFER:
                framebufferName = params.getOutName();
                break;
            case GLES20.GL_TEXTURE_2D:
                framebufferName = framebufferCache.setColorBufferTexture2D(surfaceWidth, surfaceHeight, params.getOutName());
            default:
                break;
        }

        surfaceTextureRender.draw(true,
                params.getInTarget(), params.getInName(),
                GLES20.GL_FRAMEBUFFER, framebufferName,
                sourceImage.getMatrix(), composition);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferName);
        stickerLayer.doDraw();
        DrawPass.doClear();
    }

    /**
     * Runs only from RENDER_READY. State is set to RENDER so the enqueued task passes the check in
     * doLayoutChecked. That task passes needSync false, so stage time is not set again.
     */
    private void doScheduleLayoutChecked() {
        if (FrameState.RENDER_READY != frameState) {
            Log.fe("LegacyCompositor", "doScheduleLayoutChecked: unexpected state %d", frameState);
            return;
        }

        enqueueTask(() -> doLayoutChecked());
        frameState = FrameState.RENDER;
    }

    /**
     * Sizes are stored first so doInitialize can apply them later, then pushed to each object that
     * exists. The text list is applied again, which may also request a frame.
     */
    private void doSetCanvasSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;

        if (null != stage) {
            stage.setSize(surfaceWidth, surfaceHeight);
        }

        if (null != composition) {
            composition.setCanvasSize(surfaceWidth, surfaceHeight);
        }

        if (null != surfaceTextureRender) {
            surfaceTextureRender.onSurfaceChanged(surfaceWidth, surfaceHeight);
        }

        if (null != sourceImage) {
            sourceImage.setImageSize(surfaceWidth, surfaceHeight);
        }

        doSetTextList(textList);
    }

    private void doSetDrawing2D(Track drawing) {
        drawing2D = drawing;
        if (null == composition) {
            return;
        }

        composition.setDrawing2D(drawing2D);

        doInvalidate();
    }

    /**
     * Rebuilds the effect group from scratch with one element per child node. Each child is cast
     * to EffectTrack, so any other node type throws ClassCastException.
     */
    private void doSetEffectTrack(TrackGroup trackGroup) {
        this.effectTrack = trackGroup;
        if (null == composition) {
            return;
        }

        final GroupElement forEffectElements = composition.effectGroup;

        forEffectElements.removeChildren();

        //effectTrack
        if (null != trackGroup) {
            //添加effectTrack
            LegacyEffectElement effectElement;
            for (Node node : trackGroup.getChildNodes()) {
                EffectTrack track = (EffectTrack) node;
                effectElement = new LegacyEffectElement();
                forEffectElements.addChild(effectElement);
                effectElement.setEffect(track.getEffect());
                effectElement.setInPoint(track.getInPoint());
                effectElement.setOutPoint(track.getOutPoint());
            }
        }

        doInvalidate();
    }

    private void doSetFilterRes(FilterTrack track) {
        filterTrack = track;
        if (null == composition) {
            return;
        }

        final String colorFilterRes = (null != track) ? track.getColorPalettePath() : null;
        // With no track, the palette path is null and the weight is 1, and hasFilter then skips
        // the filter pass.
        final float filterWeight = (null != track) ? track.getWeight() : 1F;
        composition.colorFilter.setColorPalettePath(colorFilterRes);
        composition.colorFilter.setWeight(filterWeight);

        doInvalidate();
    }

    private void doSetImageLayer(ImageTrack[] imageTracks) {
        imageList = imageTracks;
        if (null == composition) {
            return;
        }

        composition.setImageLayer(imageTracks);
        doInvalidate();
    }

    /**
     * Any failure, such as a parse error, is reported rather than rethrown, so the queue task
     * finishes. The path stays stored either way.
     */
    private void doSetStickerRes(String path) {
        stickerDir = path;
        try {
            guardedSetStickerRes(path);
        } catch (Throwable ex) {
            TrackerFactory.newTracker().sendError(0, ex);
        }
    }

    private void doSetTextList(TextTrack[] textTracks) {
        textList = textTracks;
        if (null == composition) {
            return;
        }

        composition.setTextList(textTracks, shardMask);
        doInvalidate();
    }

    /**
     * Only the sticker face matrix uses these dimensions. No frame is requested.
     */
    private void doSetVideoTransform(int width, int height) {
        videoWidth = width;
        videoHeight = height;

        if (null != stickerLayer) {
            stickerLayer.setFaceDisplayMatrix(width, height);
        }
    }

    private void doUpdateBeautyData(DefaultSkinBeautifierTrack project) {
        this.skinBeautifierTrack = project;
        if (null == composition) {
            return;
        }
        composition.skinBeautifier.setBeautyData(project);
    }

    private void doUpdateShapeData(DefaultFaceShaperTrack faceShaperTrack) {
        this.faceShaperTrack = faceShaperTrack;
        if (null == composition) {
            return;
        }
        composition.faceShaper.setShapeData(this.faceShaperTrack);
    }

    /**
     * Uses the Phenix loader, or the default loader if obtaining the Phenix one throws.
     */
    private static BitmapLoader getBitmapLoader() {
        try {
            return PhenixBitmapLoader.getInstance();
        } catch (Throwable t) {
            return DefaultBitmapLoader.getInstance();
        }
    }

    /**
     * A null directory clears the sticker. A document that is not StickerRes1 throws
     * ClassCastException, which doSetStickerRes catches.
     */
    private void guardedSetStickerRes(String directory) throws Exception {
        if (null != stickerLayer) {
            StickerRes1 stickerRes = null;
            if (null != directory) {
                stickerRes = (StickerRes1) StickerDocuments.parse(new File(directory));
            }
            stickerLayer.setSticker(stickerRes);
        }
    }

    /**
     * A filter counts only with a non-empty palette path. The weight is not considered.
     */
    private boolean hasFilter() {

        if (null == this.filterTrack) {
            return false;
        }

        return !TextUtils.isEmpty(this.filterTrack.getColorPalettePath());
    }

    /**
     * Flag bits: 0x1 filter, 0x8 sticker, 0x2 skin beautifier, 0x4 face shaper, 0x80 effect, 0x40
     * text, 0x100 image, 0x400 drawing. Tasks are enqueued in this order. Example: 0x41 enqueues
     * the filter update, then the text update.
     */
    @Override
    public void notifyContentChanged(Project project, int flags) {
        if (0 != (0x1 & flags)) {
            notifyFilterChanged(project);
        }

        if (0 != (0x8 & flags)) {
            notifyStickerChanged(project);
        }

        if (0 != (0x2 & flags)) {
            notifySkinBeautifierChanged(project);
        }

        if (0 != (0x4 & flags)) {
            notifyFaceShaperChanged(project);
        }

        if (0 != (0x80 & flags)) {
            notifyEffectChanged(project);
        }
        if (0 != (0x40 & flags)) {
            notifyTextChanged(project);
        }
        if (0 != (0x100 & flags)) {
            notifyImageChanged(project);
        }

        if (0 != (0x400 & flags)) {
            notifyDrawingChanged(project);
        }
    }

    private void notifyDrawingChanged(Project project) {
        final Track drawing = ProjectCompat.cloneAnimationTrackGroup(project);
        enqueueTask(() -> doSetDrawing2D(drawing));
    }

    /**
     * The tracker hears of an effect only when the new group has children.
     */
    private void notifyEffectChanged(Project project) {
        final TrackGroup trackGroup = ProjectCompat.getEffectTrackGroup(project, shardMask);
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetEffectTrack(trackGroup);
                if (mCompositorTracker != null && trackGroup != null && trackGroup.hasChildNodes()) {
                    mCompositorTracker.onAddEffectTrack();
                }
            }
        });
    }

    private void notifyFaceShaperChanged(Project project) {
        final DefaultFaceShaperTrack faceShaperTrack = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement_2(), DefaultFaceShaperTrack.class, shardMask);
        enqueueTask(() -> {
            doUpdateShapeData(faceShaperTrack);
            if (null != mCompositorTracker) {
                mCompositorTracker.updateShapeData();
            }
        });
    }

    private void notifyFilterChanged(Project project) {
        final FilterTrack filterRes = ProjectCompat.getActiveFilter(project.getDocument(), shardMask);
        enqueueTask(() -> {
            doSetFilterRes(filterRes);
            if (null != mCompositorTracker) {
                mCompositorTracker.onAddFilter();
            }
        });
    }

    private void notifyImageChanged(Project project) {
        final ImageTrack[] imageTrack = ProjectCompat.getImageTrackList(project, shardMask);
        enqueueTask(() -> doSetImageLayer(imageTrack));
    }

    private void notifySkinBeautifierChanged(Project project) {
        final DefaultSkinBeautifierTrack skinBeautifierTrack = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement_2(), DefaultSkinBeautifierTrack.class, shardMask);
        enqueueTask(() -> {
            doUpdateBeautyData(skinBeautifierTrack);
            if (null != mCompositorTracker) {
                mCompositorTracker.updateBeautyData();
            }
        });
    }

    private void notifyStickerChanged(Project project) {
        final StickerTrack stickerTrackNode = ProjectCompat.getActiveStickerTrack(project, shardMask);
        final String stickerPath = (null != stickerTrackNode) ? stickerTrackNode.getPath() : null;
        enqueueTask(() -> {
            doSetStickerRes(stickerPath);
            if (null != mCompositorTracker) {
                mCompositorTracker.onAddSticker();
            }
        });
    }

    /**
     * Read without the shard mask. doSetTextList applies the mask inside composition.setTextList.
     */
    private void notifyTextChanged(Project project) {
        final TextTrack[] trackArray = ProjectCompat.getTextTrackArray(project.getDocument());
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetTextList(trackArray);
                if (mCompositorTracker != null && trackArray != null && trackArray.length != 0) {
                    mCompositorTracker.onAddCaption();
                }
            }
        });
    }

    /**
     * The output is made current and buffer and framebuffer bindings are reset before any pass
     * issues GL calls.
     */
    private void onBeginRender() {
        commandQueue.setCurrentSurface(currentOutput);
        // reset buffer and framebuffer bindings before rendering
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (null != statistics) {
            statistics.onBeginFrame();
        }
    }

    private void onRenderEnd() {
        if (null != statistics) {
            statistics.onEndFrame();
        }
    }

    private void onRenderProgress(int what) {
        if (null != statistics) {
            statistics.onRenderProgress(what);
        }
    }

    /**
     * The extension is only appended here. Its onCreate runs during the next doInitialize.
     */
    @Override
    public <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory) {
        final T extension = factory.create(extensionHost);
        this.extensions.add(extension);
        return extension;
    }

    /**
     * Moving to ENTER_FRAME right away means repeated calls before the task runs enqueue only one
     * frame.
     */
    public void doEnterFrameChecked() {
        if (FrameState.IDLE != frameState) {
            return;
        }

        frameState = FrameState.ENTER_FRAME;
        enqueueTask(() -> doEnterFrame());
    }

    /**
     * Returns early when already released, so onPause followed by unrealize is harmless. The
     * device is released last, mirroring its acquisition first in doInitialize. Nulled objects
     * turn later setters into store-only calls.
     */
    public void doRelease() {
        if (null == stage) {
            return;
        }

        //close draw2D
        if (null != draw2D) {
            draw2D.close();
            draw2D = null;
        }

        stage.release();
        stage = null;

        framebufferCache.close();

        stickerLayer.close();

        composition.release();
        composition = null;

        if (null != surfaceTextureRender) {
            surfaceTextureRender.release();
            surfaceTextureRender = null;
        }

        for (AbstractExtension extension : this.extensions) {
            extension.onDestroy();
        }

        messageQueue.release();
        messageQueue = null;

        try {
            commandQueue.getDevice().release();
        } catch (IllegalStateException ex) {
            this.tracker.sendError(ex);
        }
    }

    /**
     * Needs a current EGL context on the calling thread. Without one, or once the stage exists, it
     * does nothing.
     */
    public void ensureStage() {
        final EGLContext eglContext = EGL14.eglGetCurrentContext();
        if (eglContext.equals(EGL14.EGL_NO_CONTEXT)) {
            return;
        }

        if (null != stage) {
            return;
        }

        doInitialize();
    }

    /**
     * Returns the first match in insertion order, or null.
     */
    @Override
    public <T extends Extension> T getExtension(Class<T> clazz) {
        for (AbstractExtension extension : this.extensions) {
            if (clazz.isInstance(extension)) {
                return clazz.cast(extension);
            }
        }
        return null;
    }

    /**
     * Stage callback that retries a frame parked because the stage was not ready.
     */
    @Override
    public final void onReady(Stage stage) {
        if (FrameState.RENDER_READY == frameState) {
            doScheduleLayoutChecked();
        }
    }

    /**
     * Unchanged masks are ignored. A new mask only reapplies the text list on the queue.
     */
    @Override
    public void setShardMask(int mask) {
        if (this.shardMask == mask) return;
        this.shardMask = mask;
        enqueueTask(() -> doShardMaskChanged());
    }

    /**
     * When layout is not ready, the frame parks in RENDER_READY. Extensions get onFrameExit only
     * after a frame is actually rendered.
     */
    private void doLayoutChecked(boolean needSync) {
        if (FrameState.RENDER != frameState) {
            Log.fe("LegacyCompositor", "doLayoutChecked: unexpected state %d", frameState);
            return;
        }

        if (!doLayout(needSync)) {
            frameState = FrameState.RENDER_READY;
            return;
        }

        frameState = FrameState.RENDERING;
        doRender();
        frameState = FrameState.IDLE;

        for (AbstractExtension extension : extensions) {
            extension.onFrameExit();
        }
    }

    private void doShardMaskChanged() {
        doSetTextList(textList);
    }

    /**
     * IDLE has to remain 0, because scheduleFrame and hasPendingFrame compare with a literal 0.
     */
    private static final class FrameState {
        static final int IDLE = 0;
        static final int ENTER_FRAME = 2;
        static final int RENDER = 3;
        static final int RENDER_READY = 4;
        static final int RENDERING = 5;
    }

    private int frameState = FrameState.IDLE;
    /**
     * outTimestamp drives stage time and frame timestamps, while inTimestamp is only reported back
     * to extensions.
     */
    private final ScheduleData scheduleData = new ScheduleData();

    /**
     * Reused for every frame. Its fields are overwritten at the start of doRender.
     */
    private final FrameContext frameContext = new FrameContext();

    @Override
    public Composition0 getComposition() {
        return this;
    }

    private boolean hasEffectTrack() {
        return null != this.effectTrack && this.effectTrack.hasChildNodes();
    }

    private boolean hasImageLayer() {
        return null != this.imageList && this.imageList.length > 0;
    }

    private boolean hasTextLayer() {
        return null != this.textList && this.textList.length > 0;
    }

    private boolean isPassive() {
        return CompositorPolicySupport.isPassive(mPolicySet);
    }

    /**
     * Only releases extensions. GL resources are freed by doRelease.
     */
    @Override
    public void close() {
        enqueueTask(() -> doClose());
    }

    /**
     * All do-methods and enqueued tasks run on this queue.
     */
    protected final DefaultCommandQueue commandQueue;

    public void enqueueTask(Runnable runnable) {
        this.commandQueue.enqueue(runnable);
    }

    @Override
    public void onPause() {
        // Teardown and rebuild are queued, so they run in order with pending content updates.
        enqueueTask(this::doRelease);
    }

    @Override
    public void onRendered(Stage stage) {
    }

    @Override
    public void onResume() {
        enqueueTask(this::ensureStage);
    }

    /**
     * Runs on the caller's thread, which therefore needs the EGL context current.
     */
    @Override
    public void realize() {
        ensureStage();
    }

    @Override
    public void setCanvasPixelFormat(int pixelFormat) {
        // Not queued. It takes effect at the next doRender.
        surfacePixelFormat = pixelFormat;
    }

    @Override
    public void setInvalidate() {
        // Clears the passive policy so later content changes start frames.
        mPolicySet = CompositorPolicySupport.setNoPassive(mPolicySet);
    }

    @Override
    public void setVideoFrame(final int width, final int height) {
        enqueueTask(new Runnable() {
            @Override
            public void run() {
                doSetVideoTransform(width, height);
            }
        });
    }

    /**
     * Quarter-turn orientations swap the dimensions. Example: 1280×720 at 90 becomes 720×1280.
     */
    @Override
    public void setVideoTransform(final int width, final int height, int orientation, boolean needReverse, float[] videoMatrix) {
        final int videoWidth;
        final int videoHeight;
        if ((90 == orientation) || (270 == orientation)) {
            videoWidth = height;
            videoHeight = width;
        } else {
            videoWidth = width;
            videoHeight = height;
        }
        setVideoFrame(videoWidth, videoHeight);
    }

    @Override
    public void unrealize() {
        // Tears down immediately on the caller's thread instead of through the queue.
        doRelease();
    }
}
