/*
 * Drives a GL compositing pipeline that renders each video frame through a scene of effect, text,
 * image, drawing, beautifier and color-palette elements, then hands the result to a render surface
 * and an optional texture output. Project changes are read on the calling thread, and the
 * resulting snapshots are posted to the command queue. There the do-prefixed methods cache each
 * value and, once a stage exists, push it into the NativeComposition scene. Frames move through a
 * small state machine: scheduling enters a frame, layout waits until the source image, vision data
 * and stage are ready, and rendering runs one or two layers through FrameContext. Extensions reach
 * the compositor through ExtensionHostImpl and are notified on create, frame enter and exit,
 * destroy and release.
 */
package com.taobao.taopai.stage;

import android.content.Context;
import android.content.res.AssetManager;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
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
import com.taobao.taopai.opengl.Texture;
import com.taobao.drabelor.ref.AtomicRefCounted;
import com.taobao.taopai.ref.PassRef;
import com.taobao.taopai.stage.content.ContentCompat;
import com.taobao.taopai.stage.content.FaceActionDetector0;
import com.taobao.artc.utils.ResourceView;
import com.taobao.taopai.stage.fx.BeautifierShaperEffect;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.drabelor.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.drabelor.util.ThreadCompat;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.content.StickerDocuments;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.content.image.ColorPaletteDescription;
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
 * Most state is touched from tasks posted to commandQueue, so the do-prefixed methods assume they
 * run on that queue's thread. realize and unrealize are the exceptions: they act on the caller's
 * thread directly.
 */
public final
class NativeCompositorImpl extends AbstractCompositor implements Stage.Callback
{
	private static final String TAG = "LegacyCompositor";

    private Context context;
	final private TypefaceResolver typefaceResolver;

	/**
	 * Frame lifecycle: IDLE goes to ENTER when a frame is queued, then to LAYOUT_SCHEDULED, and
	 * then either to READY and back to IDLE after rendering, or to LAYOUT_STALLED until the stage
	 * or an extension reports progress.
	 */
	private static final int FRAME_STATE_IDLE = 0;
	private static final int FRAME_STATE_ENTER = 2;
	private static final int FRAME_STATE_LAYOUT_SCHEDULED = 3;
	private static final int FRAME_STATE_LAYOUT_STALLED = 4;
	private static final int FRAME_STATE_READY = 5;

	/**
	 * Bits of the render mask in doRender. EFFECTS runs the stage into a layer and OUTPUT blits
	 * that layer to the surface through Draw2DContext.
	 */
	private static final int PHASE_BIT_EFFECTS = 2;
	private static final int PHASE_BIT_OUTPUT = 8;

	static {
		ReportUtil.addClassCallTime(1114890351);
		ReportUtil.addClassCallTime(849238850);
		// Runs once when the class is loaded, before any compositor instance exists.
		EngineModule.initialize();
	}

    static
	class NativeComposition
	{
		private static final String TAG = "Composition";

		final SceneElement scene;

		final TextureElement masterVideoElement;

		final GroupElement effectGroup;

		final DrawingElement drawingElement;

		private final ShaderEffectElement combinedBeautifierShaper;

		private final ColorPaletteElement colorPalette;


		final TextRasterizer textRasterizer = new TextRasterizer();

		final ArrayList<TextLineElement> textLineElements = new ArrayList<>();

		final ArrayList<TextureElement> imageElements = new ArrayList<>();

		/**
		 * Starts at 1 rather than 0 so that text layout computed before the first resize is
		 * multiplied by a non-zero size.
		 */
		private int canvasWidth = 1;

		private int canvasHeight = 1;

		static {
			ReportUtil.addClassCallTime(619613182);
		}

		NativeComposition(AssetManager assets)
		{
			this.scene = new SceneElement();

			this.masterVideoElement = new TextureElement();
			this.masterVideoElement.setAlpha(Float.NaN);
			this.scene.appendChild(this.masterVideoElement);

			this.effectGroup = new GroupElement();
			this.scene.appendChild(this.effectGroup);

            this.drawingElement = new DrawingElement();
            this.scene.appendChild(this.drawingElement);

			this.combinedBeautifierShaper = new ShaderEffectElement();
			this.combinedBeautifierShaper.setEffect(new BeautifierShaperEffect(assets));
			this.scene.appendChild(this.combinedBeautifierShaper);

			this.colorPalette = new ColorPaletteElement();
			this.scene.appendChild(this.colorPalette);

			this.masterVideoElement.setAlpha(Float.NaN);
		}

		/**
		 * Only stores the size and resizes the drawing layer. Text lines already placed keep their
		 * old pixel layout, which is why the caller re-applies the text list after calling this.
		 */
		public void setCanvasSize(int width, int height)
		{
			this.canvasWidth = width;
			this.canvasHeight = height;
            this.drawingElement.setLayerSize(width, height);
		}

		/**
		 * Rebuilds every text line from scratch. A track is skipped when its shard mask shares no
		 * bit with the given mask. Layout values are fractions of the canvas, so a left value of
		 * 0.25 on a 720-pixel canvas gives x = 180.
		 */
		public void setTextList(TextTrack[] textList, int shardMask) {
			for (TextLineElement textLineElement : this.textLineElements) {
				this.scene.removeChild(textLineElement);
			}
			this.textLineElements.clear();

			if (null != textList) {
				for (TextTrack textTrack : textList) {
				    if ((textTrack.getShardMask() & shardMask) == 0) {
				        Log.fv(TAG, "ignored masked TextElement: %s", textTrack.getName());
				        continue;
                    }

					TextLineElement textLineElement = new TextLineElement(textRasterizer);
					textLineElement.setText(textTrack.getText());
					textLineElement.setTextStyle(
						textTrack.getFontSize(),
						textTrack.getTextColor(),
						textTrack.getTypeface());
					this.scene.appendChild(textLineElement);
					textLineElement.setInPoint(textTrack.getInPoint());
					textLineElement.setOutPoint(textTrack.getOutPoint());
					textLineElement.setLayout(
						textTrack.getLeftValue() * this.canvasWidth,
						textTrack.getTopValue() * this.canvasHeight,
						textTrack.getRightValue() * this.canvasWidth,
						textTrack.getBottomValue() * this.canvasHeight);

					this.textLineElements.add(textLineElement);
				}
			}
		}

		/**
		 * Replaces all image elements. Tracks with a null or empty path get no element, so
		 * imageElements may end up shorter than the input array.
		 */
		public void setImageLayer(ImageTrack[] imageList) {
		    for (TextureElement imageElement: imageElements) {
		        this.scene.removeChild(imageElement);
            }
		    imageElements.clear();

		    if (imageList != null) {
		        for (ImageTrack imageTrack: imageList) {
		            String path = imageTrack.getPath();
		            if (!TextUtils.isEmpty(path)) {
		                TextureElement textureElement = new TextureElement();
		                this.scene.appendChild(textureElement);
		                textureElement.setBitmapPath(path);
		                textureElement.setSize(imageTrack.getWidth(), imageTrack.getHeight());
		                textureElement.setPosition(imageTrack.getPositionX(), imageTrack.getPositionY());
		                imageElements.add(textureElement);
                    }
                }
            }
        }

	    /**
	     * A null track both clears the drawing and hides the element, so an empty drawing layer is
	     * never rendered.
	     */
	    public void setDrawing2D(com.taobao.tixel.dom.nle.Track track) {
		    this.drawingElement.setDrawing(track);
		    this.drawingElement.setVisible(track != null);
        }

		public
		void release()
		{
			this.scene.release();
		}

		public
		void setSticker(StickerRes1 sticker)
		{
		}

		/**
		 * Visibility of the combined element follows only the beautifier parameters. With a null
		 * beautifier set the element is hidden even if shaper parameters are set.
		 */
		public
		void setBeautifierParameterSet(float[] parameterSet)
		{
			((BeautifierShaperEffect)this.combinedBeautifierShaper.getEffect()).setBeautifierParameterSet(parameterSet);
			this.combinedBeautifierShaper.setVisible(null != parameterSet);
		}

		public
		void setShaperParameterSet(float[] parameterSet)
		{
			((BeautifierShaperEffect)this.combinedBeautifierShaper.getEffect()).setShaperParameterSet(parameterSet);
		}

		/**
		 * Every palette path, including null, is paired with the same default 64-entry
		 * description. Only the path and weight vary between filters.
		 */
		public
		void setColorPalettePath(String path, float weight)
		{
			final ColorPaletteDescription description = ContentCompat.getDefaultColorPaletteDescription64();
			this.colorPalette.setColorPalettePath(path, description);
			this.colorPalette.setWeight(weight);
		}
	}

	protected final DefaultCommandQueue commandQueue;
	private final boolean passive;
	private final Tracker tracker;
	private CompositorStatistics statistics;
	private CompositorTracker mCompositorTracker;

	private MessageQueue messageQueue;

	protected FramebufferCache framebufferCache;
	private Draw2DContext draw2D;
	private ByteBuffer draw2DParameterSet;

	protected Stage stage;
	protected NativeComposition composition;

	private TrackGroup effectTrack = null;
	private TextTrack[] textList;
	private ImageTrack[] imageList;
	private String stickerDir;
	private DefaultSkinBeautifierTrack skinBeautifierTrack;
	private DefaultFaceShaperTrack faceShaperTrack;
	protected FilterTrack filterTrack;
	private Track drawing2D;

	protected int surfaceWidth;

	protected int surfaceHeight;
	private int videoWidth;

	private int videoHeight;

	private int surfacePixelFormat = -1;

	protected TextureOutputLink textureOutput;
	private RenderOutput currentOutput;

	private DeviceImageHost sourceImage;
	private DataHost sourceData;
	private final FaceActionDetector0 faceAction = new FaceActionDetector0();

	private final ExtensionHostImpl extensionHost = new ExtensionHostImpl();
	private final ArrayList<AbstractExtension> extensions = new ArrayList<>();
	private final BitmapLoader bitmapLoader;

	// for build shards
	private volatile int shardMask = ~0;

	/**
	 * Resolves the bitmap loader once, at construction, for all extensions. The tracker created
	 * here is the one returned by the extension host.
	 */
	public NativeCompositorImpl(Context context, DefaultCommandQueue commandQueue, TypefaceResolver typefaceResolver, boolean passive) {
		this.context = context;
		this.commandQueue = commandQueue;
		this.context = context;
		this.typefaceResolver = typefaceResolver;
		this.passive = passive;
		this.tracker = TrackerFactory.newTracker();
		this.bitmapLoader = getBitmapLoader();
	}

	/**
	 * Touched only from the command-queue thread and from extension-host calls. scheduleFrame
	 * checks it to refuse overlapping frames.
	 */
	private int frameState = FRAME_STATE_IDLE;

	private final ScheduleData scheduleData = new ScheduleData();

	/**
	 * Reused for every frame. Only its per-frame fields are refreshed in doRender.
	 */
	private final FrameContext frameContext = new FrameContext();

	/**
	 * Gives extensions controlled access to compositor state. Output setters guard the
	 * command-queue thread, and the frame calls feed the frame state machine.
	 */
	private class ExtensionHostImpl extends ExtensionHost {
		@Override
		public Context getContext() {
			return NativeCompositorImpl.this.context;
		}

		@Override
		public DefaultCommandQueue getCommandQueue() {
			return NativeCompositorImpl.this.commandQueue;
		}

		@Override
		public BitmapLoader getBitmapLoader() {
			return NativeCompositorImpl.this.bitmapLoader;
		}

		@Override
		public Tracker getTracker() {
			return NativeCompositorImpl.this.tracker;
		}

		@Override
		public void setCanvasSize(int width, int height) {
			NativeCompositorImpl.this.doSetCanvasSize(width, height);
		}

		@Override
		public void setRenderOutput(RenderOutput currentOutput, int width, int height) {
			ThreadCompat.threadGuard(NativeCompositorImpl.this.commandQueue.getHandler());

			NativeCompositorImpl.this.currentOutput = currentOutput;

			if (null == NativeCompositorImpl.this.currentOutput) {
				NativeCompositorImpl.this.commandQueue.setCurrentSurface(null);
			}
			else {
				NativeCompositorImpl.this.doSetCanvasSize(width, height);
			}
		}

        @Override
        public void setRenderOutput(RenderOutput currentOutput, int width, int height, int useNle){

        }
		@Override
		public void setCaptureOutput(TextureOutputLink textureOutput) {
			ThreadCompat.threadGuard(NativeCompositorImpl.this.commandQueue.getHandler());

			NativeCompositorImpl.this.textureOutput = textureOutput;
		}

		public void setAlgorithmOutput(AlgorithmOutputLink algorithmOutput)
        {

        }

		public void alogrithmCalculation(int type, boolean show)
        {

        }

		public void clculationFrameInterval(int type, int value)
        {

        }

		@Override
		public void setRenderStateOutput(RenderStateOutputLink stateOutput) {
		}

		@Override
		public void setSourceImage(DeviceImageHost source) {
			NativeCompositorImpl.this.sourceImage = source;
		}

		@Override
		public void setVisionData(DataHost source) {
			NativeCompositorImpl.this.sourceData = source;
		}

		@Override
		public void notifyProgress() {
			doScheduleLayoutChecked();
		}

		/**
		 * Counts any non-idle state as pending, including a layout that stalled and is waiting for
		 * readiness.
		 */
		@Override
		public boolean hasPendingFrame() {
			return FRAME_STATE_IDLE != frameState;
		}

		@Override
		public long getScheduleInTimestamp() {
			return scheduleData.inTimestamp;
		}

		@Override
		public boolean scheduleFrame(ScheduleData scheduleData) {
			if (FRAME_STATE_IDLE != frameState) {
				return false;
			}

			NativeCompositorImpl.this.scheduleData.outTimestamp = scheduleData.outTimestamp;
			NativeCompositorImpl.this.scheduleData.inTimestamp = scheduleData.inTimestamp;
			doEnterFrameChecked();

			return true;
		}
	}

	@Override
	public final <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory) {
		AbstractExtension extension = factory.create(this.extensionHost);
		extensions.add(extension);
		return (T)extension;
	}

	@Override
	public final <T extends Extension> T getExtension(Class<T> type) {
		for (AbstractExtension extension : this.extensions) {
			if (type.isInstance(extension)) {
				return type.cast(extension);
			}
		}
		return null;
	}

	@Override
	public final Composition0 getComposition() {
		return this;
	}

	@Override
	public final void onPause() {
		// Release and re-creation are posted to the command queue so they run on the GL thread.
		// The cached track data survives, letting ensureStage rebuild the same scene.
		enqueueTask(this::doRelease);
	}

	@Override
	public final void onResume() {
		enqueueTask(this::ensureStage);
	}

	@Override
	public final void close() {
		enqueueTask(() -> doClose());
	}

	public final void setStatisticsCallback(CompositorStatistics statistics) {
		this.statistics = statistics;
	}

	/**
	 * When the tracker also implements Tracker, it is chained after the compositor's own tracker
	 * so errors reported there reach it too.
	 */
	public final void setCompositorTracker(CompositorTracker compositorTracker) {
		this.mCompositorTracker = compositorTracker;
		if (this.mCompositorTracker instanceof Tracker) {
			tracker.setNext((Tracker) this.mCompositorTracker);
		}
	}

	/**
	 * The project is queried here on the caller's thread. Only the resulting snapshot crosses to
	 * the command thread, so the project is never read inside the task.
	 */
	private void notifyEffectChanged(Project project) {
		final TrackGroup track = ProjectCompat.getEffectTrackGroup(project, shardMask);
		enqueueTask(new Runnable()
		{
			@Override
			public
            void run()
			{
				doSetEffectTrack(track);
				if (mCompositorTracker != null && track != null && track.hasChildNodes()) {
					mCompositorTracker.onAddEffectTrack();
				}
			}
		});
	}

	private void notifyTextChanged(Project project) {
		// Unlike the other queries, text tracks are fetched without the shard mask. Masking
		// happens later in NativeComposition.setTextList, which lets setShardMask re-filter the
		// cached list without reading the project again.
		final TextTrack[] list = ProjectCompat.getTextTrackArray(project.getDocument());
		enqueueTask(new Runnable(){
			@Override
			public
			void run()
			{
				doSetTextList(list);
				if (mCompositorTracker != null && null != list && list.length != 0) {
					mCompositorTracker.onAddCaption();
				}
			}
		});
	}

	private void notifyImageChanged(Project project) {
		final ImageTrack[] imageList = ProjectCompat.getImageTrackList(project, shardMask);
		enqueueTask(() -> doSetImageLayer(imageList));
	}

	private void notifyDrawingChanged(Project project) {
		final Track animationTrackGroup = ProjectCompat.cloneAnimationTrackGroup(project);
		enqueueTask(() -> doSetDrawing2D(animationTrackGroup));
	}

	@Override
	public final void notifyContentChanged(Project project, int changed) {
		if ((changed & 1) != 0) {
			notifyFilterChanged(project);
		}
		if ((changed & 8) != 0) {
			notifyStickerChanged(project);
		}
		if ((changed & 2) != 0) {
			notifySkinBeautifierChanged(project);
		}
		if ((changed & 4) != 0) {
			notifyFaceShaperChanged(project);
		}
		if ((changed & 0x80) != 0) {
			notifyEffectChanged(project);
		}
		if ((changed & 0x40) != 0) {
			notifyTextChanged(project);
		}
		if ((changed & 0x100) != 0) {
			notifyImageChanged(project);
		}
		if ((changed & 0x400) != 0) {
			notifyDrawingChanged(project);
		}
	}

	private void notifySkinBeautifierChanged(Project project) {
		final DefaultSkinBeautifierTrack track = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement_2(), DefaultSkinBeautifierTrack.class, shardMask);
		enqueueTask(() -> {
			doUpdateBeautyData(track);
			if (mCompositorTracker != null) {
				mCompositorTracker.updateBeautyData();
			}
		});
	}

	private void notifyFaceShaperChanged(Project project) {
		final DefaultFaceShaperTrack track = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement_2(), DefaultFaceShaperTrack.class, shardMask);
		enqueueTask(() -> {
			doUpdateShapeData(track);
			if (mCompositorTracker != null) {
				mCompositorTracker.updateShapeData();
			}
		});
	}

	private void notifyFilterChanged(Project project) {
		final FilterTrack track = ProjectCompat.getActiveFilter(project.getDocument(), shardMask);
		enqueueTask(() -> {
			doSetFilterRes(track);
			if (mCompositorTracker != null) {
				mCompositorTracker.onAddFilter();
			}
		});
	}

	private void notifyStickerChanged(Project project) {
		final StickerTrack stickerTrack = ProjectCompat.getActiveStickerTrack(project, shardMask);
		// A missing sticker track becomes a null path, which clears the sticker in the
		// composition.
		final String path = null != stickerTrack ? stickerTrack.getPath() : null;
		enqueueTask(() -> {
			doSetStickerRes(path);
			if (mCompositorTracker != null) {
				mCompositorTracker.onAddSticker();
			}
		});
	}

	// cross thread
	@Override
	public final void setVideoTransform(final int width,
			final int height,
			final int degree,
			boolean hFlip,
			final float transform[])
	{
		final int phyWidth;
		final int phyHeight;

		// For 90 or 270 degrees the stored frame size is swapped, so 1280x720 rotated by 90
		// becomes 720x1280. Any other value, including 180, keeps the order.
		switch (degree) {
		case 90:
		case 270:
			phyWidth = height;
			phyHeight = width;
			break;
		default:
			phyWidth = width;
			phyHeight = height;
			break;
		}

        setVideoFrame(phyWidth, phyHeight);
	}

	@Override
	public final void setVideoFrame(final int width, final int height)
	{
		enqueueTask(new Runnable()
		{
			@Override
			public
            void run()
			{
                doSetVideoTransform(width, height);
			}
		});
	}

	@Override
	public final void setShardMask(int shardMask) {
		if (this.shardMask != shardMask) {
			this.shardMask = shardMask;
			enqueueTask(() -> doShardMaskChanged());
		}
	}

	private void doShardMaskChanged() {
		doSetTextList(this.textList);
	}

	protected final void enqueueTask(Runnable command)
	{
		this.commandQueue.enqueue(command);
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// Lifecycle Phase 1
	//
	///////////////////////////////////////////////////////////////////////////

	@Override
	public final void realize()
	{
		// realize() doesn't reset effects.
		this.ensureStage();
	}

	@Override
	public final void unrealize()
	{
		this.doRelease();
	}

	/**
	 * Stores the size even when no stage exists, so doInitialize can apply it later. The text list
	 * is re-applied last because its pixel layout depends on the new canvas size.
	 */
	private void doSetCanvasSize(int surfaceWidth, int surfaceHeight)
	{
		this.surfaceWidth = surfaceWidth;
		this.surfaceHeight = surfaceHeight;

		if (null != this.stage) {
            this.stage.setSize(surfaceWidth, surfaceHeight);
		}
		if (null != this.composition) {
			this.composition.setCanvasSize(surfaceWidth, surfaceHeight);
		}

		if (null != this.sourceImage) {
			this.sourceImage.setImageSize(surfaceWidth, surfaceHeight);
		}


		this.doSetTextList(this.textList);
	}

	@Override
	public final void setCanvasPixelFormat(int surfacePixelFormat)
	{
		this.surfacePixelFormat = surfacePixelFormat;
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// Lifecycle Phase 2
	//
	///////////////////////////////////////////////////////////////////////////

	private void doInvalidate()
	{
		// In passive mode a content change does not start a frame by itself. Frames then come only
		// from scheduleFrame.
		if (!this.passive) {
			this.doEnterFrameChecked();
		}
	}

	protected final void doEnterFrameChecked() {
		// Posts doEnterFrame only from IDLE. Further invalidations while a frame is in progress
		// are dropped, not queued, because the pending frame will pick up the latest state.
		switch (this.frameState) {
		case FRAME_STATE_IDLE:
			this.frameState = FRAME_STATE_ENTER;
			enqueueTask(() -> this.doEnterFrame());
			break;
		default:
			break;
		}
	}

	/**
	 * Extensions see onFrameEnter before layout. A matching onFrameExit fires only if the frame is
	 * rendered, not while layout is stalled.
	 */
	private void doEnterFrame() {
		for (AbstractExtension extension : extensions) {
			extension.onFrameEnter();
		}

		this.frameState = FRAME_STATE_LAYOUT_SCHEDULED;
		this.doLayoutChecked();
	}

	private void doLayoutChecked() {
		switch (this.frameState) {
		case FRAME_STATE_LAYOUT_SCHEDULED:
			// State is READY during doRender and is reset to IDLE before onFrameExit, so an
			// extension may schedule the next frame from that callback.
			if (this.doLayout()) {
				frameState = FRAME_STATE_READY;
				this.doRender();
				frameState = FRAME_STATE_IDLE;
				for (AbstractExtension extension : extensions) {
					extension.onFrameExit();
				}
			} else {
				frameState = FRAME_STATE_LAYOUT_STALLED;
			}
			break;
		default:
			Log.fe(TAG, "doLayoutChecked: unexpected state %d", this.frameState);
			break;
		}
	}

	/**
	 * Returns false when the stage, source image or composition is missing, when the source image
	 * is not ready, or when vision data is attached but not ready. Otherwise it moves the stage to
	 * the frame's out-timestamp and returns whether the stage is ready at that time.
	 */
	private boolean doLayout()
	{
		if (null == this.stage || null == this.sourceImage || null == this.composition) {
			return false;
		}

		if (!this.sourceImage.isReady()) {
			return false;
		}

		if (null != this.sourceData && !this.sourceData.isReady()) {
			return false;
		}

		float timestamp = this.scheduleData.outTimestamp;
		this.stage.setTime(timestamp);

		return this.stage.isReady();
	}

	/**
	 * Resumes a stalled frame by posting another layout attempt. Calls in any other state are only
	 * logged, so a readiness notice that arrives with no stalled frame has no effect.
	 */
	private void doScheduleLayoutChecked() {
		switch (this.frameState) {
		case FRAME_STATE_LAYOUT_STALLED:
			this.enqueueTask(() -> this.doLayoutChecked());
			this.frameState = FRAME_STATE_LAYOUT_SCHEDULED;
			break;
		default:
			Log.fe(TAG, "doScheduleLayoutChecked: unexpected state %d", this.frameState);
			break;
		}
	}

	private void onBeginRender() {
		// Makes the output surface current and unbinds any leftover vertex buffer and framebuffer,
		// so the stage starts from the default bindings.
		this.commandQueue.setCurrentSurface(this.currentOutput);
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

		if (null != this.statistics) {
			this.statistics.onBeginFrame();
		}
	}

	private void onRenderEnd() {
		if (null != this.statistics) {
			this.statistics.onEndFrame();
		}
	}

	private void onRenderProgress(int step) {
		if (null != this.statistics) {
			this.statistics.onRenderProgress(step);
		}
	}

	private void doRender()
	{
		if (null == this.stage || null == this.composition) {
			return; // not ready
		}
		if (null == this.sourceImage) {
			return; // not ready
		}

		// The out-timestamp is scaled by one billion; for example 0.04 becomes 40,000,000. The
		// same value stamps the committed surface and the texture output.
		final long frameTime = (long)(1000_000_000 * this.scheduleData.outTimestamp);

		this.onBeginRender();

		final int sceneChangedBitMask;
		{
            int drawingEnabledBit =this.composition.drawingElement.getDrawing() != null ? PHASE_BIT_EFFECTS : 0;
			// OUTPUT is always part of the scene mask, but only its EFFECTS bit is carried into
			// renderBitMask below. EFFECTS is set when effects, text, images or a drawing are
			// present.
			sceneChangedBitMask = PHASE_BIT_OUTPUT
							| (this.hasEffectTrack() || this.hasTextLayer() || this.hasImageLayer() || drawingEnabledBit != 0
								? PHASE_BIT_EFFECTS
								: 0);

		}

		// After these steps the mask is either EFFECTS alone (2) or EFFECTS|OUTPUT (10). For
		// example, no layers, pixel format -1 and no texture output leaves 0, which becomes 2. A
		// pixel format of 25 alone gives 8, which becomes 10.
		int renderBitMask = 0;

		renderBitMask |= sceneChangedBitMask & PHASE_BIT_EFFECTS;
		if (null != this.textureOutput && 0 == (renderBitMask & PHASE_BIT_EFFECTS)) {
			renderBitMask |= PHASE_BIT_EFFECTS;
		}

		if (-1 != this.surfacePixelFormat) {
			renderBitMask |= PHASE_BIT_OUTPUT;
		}
		if (null != this.textureOutput) {
			renderBitMask |= PHASE_BIT_OUTPUT;
		}
		if (0 == renderBitMask) {
			// we will render at least for once.
			renderBitMask = PHASE_BIT_EFFECTS;
		}
		if (renderBitMask == PHASE_BIT_OUTPUT) {
			renderBitMask |= PHASE_BIT_EFFECTS;
		}

		// The number of offscreen layers before the final one: 0 when only EFFECTS is set, so the
		// stage draws straight to the surface, and 1 when OUTPUT is set, so the stage draws into a
		// texture that the output pass then blits.
		final int pass = Integer.bitCount(renderBitMask) - 1;

        if (null != this.sourceData) {
            ResourceView data = this.sourceData.getData();
            this.faceAction.update(data);
        }

        /** target */
        this.frameContext.width = this.surfaceWidth;
        this.frameContext.height = this.surfaceHeight;
        this.frameContext.commandQueue = this.commandQueue;
        this.frameContext.last = this.currentOutput;
        this.frameContext.timestamp = frameTime;
        this.frameContext.initialize(pass);

		// The source image's reference is handed to the frame context, which releases it when it
		// is replaced or when the frame finishes.
		this.frameContext.setIn(this.sourceImage.acquireImage(), this.sourceImage.getMatrix());

		this.onRenderProgress(0);

		this.onRenderProgress(1);

        if ((renderBitMask & PHASE_BIT_EFFECTS) != 0)
        {
            this.frameContext.newLayer();

			if (null != this.composition.masterVideoElement) {
                // The master video element samples the current input: the camera or decoder image
                // with its transform matrix.
                Texture videoTexture = this.frameContext.in.get();
				this.composition.masterVideoElement.setTexture(
                        videoTexture.target,
                        videoTexture.id,
						this.frameContext.inTransform);
			}

            // Stage output name is either a fresh texture id or 0 for the default framebuffer,
            // depending on the remaining layer depth.
            this.stage.render(this.frameContext.getOutName());

            this.frameContext.finishLayer();

        }

		this.onRenderProgress(2);

		// Runs after the effects pass, so framebuffers cached during stage rendering can be reused
		// next frame.
		this.framebufferCache.reset();

        if (null != this.textureOutput)
        {
			// An extra reference is taken because the frame context keeps its own reference until
			// finish releases it. The write receives the effects result, or the source image when
			// no effects layer replaced it.
			AtomicRefCounted<Texture> oes = this.frameContext.in.addRef();
			this.textureOutput.write(this.commandQueue, oes, frameTime);
        }

        if ((renderBitMask & PHASE_BIT_OUTPUT) != 0)
        {
            this.frameContext.newLayer();
            Texture texture = this.frameContext.in.get();

			ByteBuffer parameterSet = this.draw2DParameterSet;

            Draw2DContext.setImage(
					parameterSet,
                    texture.target,
                    this.surfaceWidth,
                    this.surfaceHeight);

            // The -1 and 25 formats pick output layouts 1 and 2 with full-surface source and
            // destination rects. Other formats leave the layout and rects as they were set last.
            switch (this.surfacePixelFormat) {
            case -1:
				this.draw2D.doSetOutputLayout(1, this.surfaceWidth, this.surfaceHeight);
				Draw2DContext.setSrcRect(parameterSet, 0, 0, this.surfaceWidth, this.surfaceHeight);
				Draw2DContext.setDstRect(parameterSet, 0, 0, this.surfaceWidth, this.surfaceHeight);
                break;
            case 25:
				this.draw2D.doSetOutputLayout(2, this.surfaceWidth, this.surfaceHeight);
				Draw2DContext.setSrcRect(parameterSet, 0, 0, this.surfaceWidth, this.surfaceHeight);
				Draw2DContext.setDstRect(parameterSet, 0, 0, this.surfaceWidth, this.surfaceHeight);
                break;
            default:
                break;
            }

            Draw2DContext.setImageTexture(parameterSet, 0, texture.id, Matrix4.IDENTITY);

            this.draw2D.doDrawImage(parameterSet);
            this.frameContext.finishLayer();
        }

		DrawPass.doClear();

		this.onRenderProgress(3);

		frameContext.finish();

		this.onRenderEnd();
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// Lifecycle Phase 3:
	//
	// called after renderer created
	//
	///////////////////////////////////////////////////////////////////////////

	protected final void ensureStage()
	{
		// A stage is created only when the calling thread has a current EGL context and no stage
		// exists yet, so repeated resumes are harmless.
		if (!EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT)) {
			if (null == this.stage) {
				this.doInitialize();
			}
		}
	}

	private void doInitialize()
	{
		try {
			// When the device cannot be acquired, the error is reported and the stage stays null,
			// so a later ensureStage tries again.
			this.commandQueue.getDevice().acquire();
		}
		catch (IllegalStateException e) {
			tracker.sendError(e);
			return;
		}

		messageQueue = new MessageQueue();

		for (AbstractExtension extension : extensions) {
			extension.onCreate();
		}

		AssetManager assets = context.getApplicationContext().getAssets();

		this.draw2D = new Draw2DContext(assets);
		this.draw2DParameterSet = Draw2DContext.createParameterSet();

		this.framebufferCache = new FramebufferCache();

		this.stage = new Stage(this.messageQueue, this.context.getAssets());
		this.stage.setRenderer(1);
		this.stage.setCallback(this);

		this.composition = new NativeComposition(assets);
		this.composition.drawingElement.setTypefaceResolver(typefaceResolver);

		// The canvas size is applied before the scene is attached. Every cached setting is then
		// replayed so the new composition matches what was set while no stage existed.
		this.doSetCanvasSize(this.surfaceWidth, this.surfaceHeight);

        this.stage.setScene(this.composition.scene);

		this.doSetVideoTransform(this.videoWidth, this.videoHeight);
		this.doSetEffectTrack(this.effectTrack);
		this.doSetTextList(this.textList);
		this.doSetImageLayer(this.imageList);
		this.doSetStickerRes(this.stickerDir);
		this.doUpdateBeautyData(this.skinBeautifierTrack);
		this.doUpdateShapeData(this.faceShaperTrack);
		this.doSetFilterRes(this.filterTrack);
		this.doSetDrawing2D(this.drawing2D);

		this.stage.setTime(0);
	}

	///////////////////////////////////////////////////////////////////////////

	private void doSetVideoTransform(int videoWidth, int videoHeight)
	{
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
	}

	private boolean hasEffectTrack() {
		return null != this.effectTrack && this.effectTrack.hasChildNodes();
	}

	private void doSetEffectTrack(TrackGroup effectTrack)
	{
		// Cached even without a composition. When one exists, the effect group is emptied and one
		// LegacyEffectElement is built per child track, which assumes every child is an
		// EffectTrack.
		this.effectTrack = effectTrack;

		if (null != this.composition) {
			GroupElement effectGroup = this.composition.effectGroup;
			effectGroup.removeChildren();

			if (null != effectTrack) {
				for (Node childNode : effectTrack.getChildNodes()) {
					EffectTrack effectTrack2 = (EffectTrack)childNode;
					LegacyEffectElement effectElement = new LegacyEffectElement();
					effectGroup.addChild(effectElement);
					effectElement.setEffect(effectTrack2.getEffect());
					effectElement.setInPoint(effectTrack2.getInPoint());
					effectElement.setOutPoint(effectTrack2.getOutPoint());
				}
			}
			this.doInvalidate();
		}
	}

	private boolean hasTextLayer() {
		return this.textList != null && this.textList.length > 0;
	}

	private void doSetTextList(TextTrack[] textList) {
		this.textList = textList;
		if (null != this.composition) {
			this.composition.setTextList(textList, shardMask);
			this.doInvalidate();
		}
	}

    private boolean hasImageLayer() {
        return this.imageList != null && this.imageList.length > 0;
    }

	private void doSetImageLayer(ImageTrack[] imageList) {
		this.imageList = imageList;
		if (null != this.composition) {
			this.composition.setImageLayer(imageList);
			this.doInvalidate();
		}
	}

	private void doSetDrawing2D(Track track) {
		this.drawing2D = track;
		if (null != this.composition) {
			this.composition.setDrawing2D(track);
			this.doInvalidate();
		}
	}

	private void doUpdateBeautyData(DefaultSkinBeautifierTrack newBeauty)
	{
		this.skinBeautifierTrack = newBeauty;
		if (null != this.composition) {
			final float parameterSet[];
			if (null != this.skinBeautifierTrack) {
				parameterSet = this.skinBeautifierTrack.getParameterSet();
			}
			else {
				parameterSet = null;
			}
			this.composition.setBeautifierParameterSet(parameterSet);
		}
	}

	private void doUpdateShapeData(DefaultFaceShaperTrack newShaper) {
        this.faceShaperTrack = newShaper;
		if (null != this.composition) {
			final float parameterSet[];
			if (null != this.faceShaperTrack) {
				parameterSet = this.faceShaperTrack.getParameterSet();
			}
			else {
				parameterSet = null;
			}
			this.composition.setShaperParameterSet(parameterSet);
		}
	}

	private void doSetFilterRes(FilterTrack newFilter) {
		this.filterTrack = newFilter;
		if (null != this.composition) {
			String colorPalette;
			final float weight;

			if (null != this.filterTrack) {
				colorPalette = this.filterTrack.getColorPalettePath();
				weight       = this.filterTrack.getWeight();
			}
			else {
				colorPalette = null;
				// With no filter, the palette path is cleared and the weight is reset to 1.
				weight = 1;
			}
			this.composition.setColorPalettePath(colorPalette, weight);
			this.doInvalidate();
		}
	}

	private void doSetStickerRes(String path)
	{
		// The path is stored before parsing, so a failed parse is still replayed on the next
		// initialize. Any Throwable is reported and kept from escaping the command-queue task.
		this.stickerDir = path;
		try {
			this.guardedSetStickerRes(path);
		}
		catch (Throwable e) {
			TrackerFactory.newTracker().sendError(0, e);
		}
	}

	private void guardedSetStickerRes(String path) throws Exception {
		if (null != this.composition) {
			StickerRes1 stickerRes = null;
			if (null != path) {
				stickerRes = (StickerRes1)StickerDocuments.parse(new File(path));
			}
			this.composition.setSticker(stickerRes);
		}
	}

	/**
	 * Does nothing unless a stage exists. The cached track fields are kept so the next
	 * doInitialize rebuilds the same content.
	 */
	protected final void doRelease() {
		if (null != this.stage) {
			if (null != this.draw2D) {
				this.draw2D.close();
				this.draw2D = null;
			}

			this.stage.release();
			this.stage = null;

			this.framebufferCache.close();

			this.composition.release();
			this.composition = null;

			for (AbstractExtension extension : extensions) {
				extension.onDestroy();
			}

			// The message queue is released after the stage and extensions that were created with
			// it, and the device reference taken in doInitialize is dropped last.
			this.messageQueue.release();
			this.messageQueue = null;

			try {
				this.commandQueue.getDevice().release();
			}
			catch (IllegalStateException e) {
				tracker.sendError(e);
			}
		}
	}

	// dispose extensions and their resources
	private void doClose() {
        // Releases and forgets every extension but leaves the stage alone; GL resources are freed
        // only by doRelease.
        for (AbstractExtension extension : extensions) {
            extension.release();
        }
        extensions.clear();
	}

	@Override
	public final void onRendered(Stage stage) {
	}

	@Override
	public final void onReady(Stage stage) {
		// Stage readiness resumes a frame that stalled in doLayout.
		this.doScheduleLayoutChecked();
	}

	private static BitmapLoader getBitmapLoader() {
		// Any Throwable from the first loader, including a missing class, falls back to
		// DefaultBitmapLoader.
		try {
			return PhenixBitmapLoader.getInstance();
		} catch (Throwable e) {
		}
		return DefaultBitmapLoader.getInstance();
	}

	/**
	 * Carries per-frame layer state. depth counts the remaining offscreen layers, in holds the
	 * owned input texture, and out holds the layer being drawn.
	 */
	private static
	class FrameContext {
		int depth;
		int width;
		int height;
		long timestamp;

		/**
		 * target for render
		 */
		RenderOutput last;

		AtomicRefCounted<Texture> in;
		float[] inTransform;

		AtomicRefCounted<Texture> out;

		DefaultCommandQueue commandQueue;

		static {
			ReportUtil.addClassCallTime(-879236681);
		}

		public void initialize(int depth) {
			this.depth = depth;
		}

		/**
		 * While depth is positive, a new RGBA texture of the frame size becomes the target. At
		 * depth 0 the output surface is bound and cleared to transparent black instead. Each call
		 * decrements depth.
		 */
		void newLayer() {
			if (depth > 0) {
				Texture texture = GlUtil.createTexture2D(width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE);
				this.out = new AtomicRefCounted<>(texture, Texture.RECYCLER);
			} else {
				commandQueue.setCurrentSurface(last);
				 GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
				GLES20.glClearColor(0f, 0f, 0f, 0f);
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
			}
			--depth;
		}

		/**
		 * An offscreen result becomes the next input, releasing the previous one. Otherwise the
		 * surface layer is stamped with the frame time and committed.
		 */
		void finishLayer() {

			if (null != out) {
				setIn(out, null);
				out = null;
			}
			else if (null != last) {
				last.setTimestamp(timestamp);
				commandQueue.commit(last);
			}
		}

		public void finish() {
			clearIn();
		}

		private void clearIn() {
			if (null != in) {
				in.release();
				in = null;
			}
		}

		/**
		 * Takes ownership of the reference passed in and releases any input it held. A null
		 * transform marks an offscreen layer result.
		 */
		public void setIn(@PassRef AtomicRefCounted<Texture> in, float[] inTransform) {
			clearIn();
			this.in = in;
			this.inTransform = inTransform;
		}

		public int getInTarget() {
			return this.in.get().target;
		}

		public int getInName() {
			return this.in.get().id;
		}

		public int getOutTarget() {
			return null != this.out ? this.out.get().target : GLES20.GL_FRAMEBUFFER;
		}

		public int getOutName() {
			return null != this.out ? out.get().id : 0;
		}

		public boolean isLast() {
			return depth == 0;
		}
	}

}
