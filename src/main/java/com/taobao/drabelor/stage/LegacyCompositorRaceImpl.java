/*
 * Renders a source texture through a MediaChainEngine, applying filters, skin beauty and
 * face-shape values, timed effects, text and drawing bitmaps, stickers and editable sticker
 * materials taken from a project document. Public notify and setter calls read the project on the
 * caller's thread and post tasks to the command queue. There the do* methods store the new tracks
 * and raise dirty flags. A frame moves through frameState: doEnterFrameChecked queues
 * doEnterFrame, doLayoutChecked checks the source image, and renderRace applies pending changes,
 * draws and commits the output surfaces. The engine is created lazily in initRace on the first
 * usable frame and torn down in doRelease.
 */
package com.taobao.drabelor.stage;

import com.taobao.taopai.stage.BitmapLoaderHelper;
import com.taobao.taopai.stage.CompositorPolicySupport;
import com.taobao.taopai.stage.AbstractCompositor;
import com.taobao.taopai.stage.AbstractExtension;
import com.taobao.taopai.stage.DataHost;
import com.taobao.taopai.stage.DeviceImageHost;
import com.taobao.taopai.stage.ExtensionHost;
import com.taobao.taopai.stage.ObjectFactory1;
import com.taobao.taopai.stage.ScheduleData;
import com.taobao.taopai.stage.Stage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.text.TextUtils;

import com.alibaba.wireless.security.aopsdk.replace.android.graphics.Point;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.android.librace.StickerMaterial;
import com.taobao.android.librace.exception.InitializationException;
import com.taobao.android.librace.resource.RaceResourceManager;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.Composition0;
import com.taobao.taopai.engine.EngineModule;
import com.taobao.taopai.jni.MessageQueue;
import com.taobao.taopai.mediafw.AlgorithmOutputLink;
import com.taobao.taopai.mediafw.RenderStateOutputLink;
import com.taobao.taopai.mediafw.TextureOutputLink;
import com.taobao.drabelor.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GlUtil;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.opengl.Texture;
import com.taobao.drabelor.ref.AtomicRefCounted;
import com.taobao.taopai.stage.text.TextRasterizer;
import com.taobao.drabelor.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.CompositorTracker;
import com.taobao.taopai.tracking.Tracker;
import com.taobao.taopai.tracking.TrackerFactory;
import com.taobao.drabelor.util.ThreadCompat;
import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.android.graphics.TypefaceResolver;
import com.taobao.tixel.api.media.android.BitmapLoader;
import com.taobao.tixel.api.stage.Extension;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.impl.fx.DefaultSideBlurEffectElement;
import com.taobao.tixel.dom.nle.impl.DefaultVideoTrack;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.EditableMaterialTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.FaceShaperTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.SkinBeautifierTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TextTrack;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.nle.ProjectCompat;
import com.taobao.tixel.stage.android.DocumentSnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class LegacyCompositorRaceImpl
        extends AbstractCompositor
        implements Stage.Callback
{
    static {
        // Static initialiser; EngineModule.initialize runs once when the class loads, before any
        // constructor or queued render task of this class.
        EngineModule.initialize();
    }
    /**
     * Holds a viewport rectangle requested before the engine exists. initRace replays it into the
     * engine once the engine is created.
     */
    public class OutputRect {
        public OutputRect(int left, int bottom, int width, int height) {
            this.left = left;
            this.bottom = bottom;
            this.width = width;
            this.height = height;
        }
        public int left;
        public int bottom;
        public int width;
        public int height;
    }
    /**
     * Lets each extension built by addExtension reach this compositor: schedule frames, wire the
     * outputs, and get the command queue, context, bitmap loader and tracker. setCaptureOutput and
     * both setRenderOutput overloads check through ThreadCompat.threadGuard that they run on the
     * command queue's handler thread.
     */
    public class ExtensionHostImpl
            extends ExtensionHost
    {
        private ExtensionHostImpl() {
        }

        @Override
        public boolean scheduleFrame(final ScheduleData data) {
            // Returns false while a frame is in flight (frameState non-zero) without touching
            // scheduleData, so a render in progress keeps the timestamps it started with.
            if (frameState != 0) {
                return false;
            }

            scheduleData.outTimestamp = data.outTimestamp;
            scheduleData.inTimestamp = data.inTimestamp;
            // doEnterFrameChecked moves frameState to 2 and queues doEnterFrame. renderRace later
            // turns scheduleData.outTimestamp, in seconds, into nanoseconds.
            doEnterFrameChecked();

            return true;
        }

        @Override
        public boolean hasPendingFrame() {
            return frameState != 0;
        }

        @Override
        public void setCaptureOutput(TextureOutputLink output) {
            if (commandQueue == null) {
                Log.e(TAG, "setCaptureOutput commandQueue is null");
                return;
            }
            // Checks that the call runs on the command queue's handler thread, where renderRace
            // reads textureOutput.
            ThreadCompat.threadGuard(commandQueue.getHandler());
            textureOutput = output;
        }

        @Override
        public void setRenderOutput(RenderOutput surface, int width, int height) {
            if (commandQueue == null) {
                Log.e(TAG, "setRenderOutput commandQueue is null");
                return;
            }
            ThreadCompat.threadGuard(commandQueue.getHandler());

            // Slot 0 is the main surface that onBeginRender and renderRace draw into. A null
            // surface detaches the current surface instead of resizing the canvas.
            mRenderOutputs[0] = surface;
            if (mRenderOutputs[0] == null) {
               commandQueue.setCurrentSurface(null);
            } else {
                doSetCanvasSize(width, height);
            }
        }

        @Override
        public void setRenderOutput(RenderOutput surface, int index, int width, int height) {
            // Only slots 0 and 1 exist; slot 1 receives the editing-sticker pass in
            // doRaceRenderSticker. An out-of-range index or a missing queue is ignored without
            // logging.
            if (index < 0 || index >= 2) {
                return;
            }
            if (commandQueue == null) {
                return;
            }
            ThreadCompat.threadGuard(commandQueue.getHandler());

            mRenderOutputs[index] = surface;
            // Only slot 0 drives the canvas size; setting slot 1 just stores the surface.
            if (index == 0) {
                if (mRenderOutputs[index] == null) {
                    commandQueue.setCurrentSurface(null);
                } else {
                    doSetCanvasSize(width, height);
                }
            }
        }

        @Override
        public void setScreenViewPort(int left, int bottom, int width, int height) {
            // Queued because it touches GL. Before the engine exists the rectangle is kept in
            // screenRect for initRace. Once the engine exists, the surface is cleared to
            // transparent black and the engine viewport is updated directly. Either way
            // updateSizeChanged then re-lays out text and the snapshot for the new size.
            enqueueTask(() -> {
                if (mediaChainEngine == null) {
                    screenRect = new OutputRect(left, bottom, width, height );
                } else {
                    GLES20.glClearColor(0f, 0f, 0f, 0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT );
                    mediaChainEngine.setScreenViewport(left, bottom, width, height);
                }
                updateSizeChanged(width, height);
            });
        }

        @Override
        public void setOutputRect(int left, int bottom, int width, int height) {
            // Same deferral as setScreenViewPort: the rectangle is stored in outputRect until
            // initRace creates the engine, then forwarded directly. No size update follows.
            enqueueTask(() -> {
                if (mediaChainEngine == null) {
                    outputRect = new OutputRect(left, bottom, width, height );
                } else {
                    mediaChainEngine.setOutputRect(left, bottom, width, height);
                }
            });
        }

        @Override
        public void setRenderStateOutput(RenderStateOutputLink output) {
            // Stored on the caller's thread without a hop. checkAndSetEditableMaterial and
            // initRace read it on the queue to post render-state codes.
            renderStateOutputLink = output;
        }

        @Override
        public void setAlgorithmOutput(AlgorithmOutputLink output) {
            algorithmOutputLink = output;
        }

        @Override
        public void setVisionData(DataHost visionData ) {

        }

        @Override
        public void alogrithmCalculation(int index, boolean isCalculation) {

        }

        @Override
        public void clculationFrameInterval(int index, int interval) {

        }

        @Override
        public DefaultCommandQueue getCommandQueue() {
            return commandQueue;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public void setCanvasSize(int width, int height) {
            // Calls doSetCanvasSize on the caller's thread; no task is queued and there is no
            // thread check.
            doSetCanvasSize(width, height);
        }

        @Override
        public BitmapLoader getBitmapLoader() {
            return bitmapLoader;
        }

        @Override
        public void notifyProgress() {
            // Resumes a frame that doLayout parked in state 4 because the source image was not
            // ready. In any other state it only logs.
            doScheduleLayoutChecked();
        }
        @Override
        public void setSourceImage(DeviceImageHost host) {
            // The source image feeds doLayout's readiness check, initRace's input texture id and
            // renderRace's texture matrix.
            sourceImage = host;
        }
        @Override
        public long getScheduleInTimestamp(){
            // Returns the raw inTimestamp from the last accepted scheduleFrame, with no unit
            // conversion.
            return scheduleData.inTimestamp;
        }
        @Override
        public Tracker getTracker(){
            return tracker;
        }
    }

    private static final String TAG = "LegacyCompositorImplRace";

    private Context context;
    private final Tracker tracker;

    /**
     * May be null; onBeginRender, onRenderEnd and onRenderProgress check it before use.
     */
    private CompositorStatistics statistics;

    /**
     * Task queue whose handler thread runs all enqueued work and owns the current GL surface. The
     * guarded setters must be called on that thread.
     */
    protected final DefaultCommandQueue commandQueue;

    /**
     * Policy bits queried through CompositorPolicySupport: snapshot use, passive mode, sync
     * render, race-centre alignment and external video size. setInvalidate rewrites it through
     * setNoPassive.
     */
    private int mPolicySet;

    /**
     * Latest track groups from the project. Notify tasks replace them wholesale, and renderRace
     * reads them on each frame.
     */
    private TrackGroup effectTrack = null;
    private TrackGroup editableMaterialTrack = null;
    protected FilterTrack filterTrack;
    private SkinBeautifierTrack skinBeautifierTrack;
    private FaceShaperTrack faceShaperTrack;
    /**
     * Text tracks in document order. A track's 1-based position names its engine bitmap ("name_1",
     * "name_2", ...), so reordering the array changes which bitmap a track owns.
     */
    private TextTrack[] textList;
    /**
     * Group of DrawingTrack children. Each child is rasterised to a full-surface bitmap named
     * after the track.
     */
    private Track drawing2D;
    private ImageTrack[] imageList;

    /**
     * Null until initRace succeeds, and null again after doRelease. The checkAndSet* methods
     * return early while it is null and leave their dirty flags set, so the change is applied once
     * the engine exists.
     */
    private MediaChainEngine mediaChainEngine;
    private String stickerDir;
    /**
     * Sticker directory currently added to the engine. checkAndSetStickerRes removes it before
     * adding the next one.
     */
    private String mCacheStickerDir;
    private DocumentSnapshot mSnapshot;
    /**
     * Palette path currently loaded, compared by isSameFilter; null means no filter is loaded.
     */
    private String mCurrentFilterPath;
    /**
     * Material format of the last applied filter. removeLastFilter switches on it to decide how to
     * unload.
     */
    private int mLastFilterFormat;
    /**
     * Source texture id last passed to setInputTexture. A different id on a later frame makes
     * initRace rebind the input.
     */
    private int mCurrentTextureId;

    private int videoWidth;
    private int videoHeight;
    protected int videoRotation;
    private boolean videoMirrored;
    /**
     * Recorded by doSetVideoTransform and passed back to it by doInitialize.
     */
    private float[] videoTransform;

    /**
     * Canvas size in pixels. It sets the text and card layout, the engine input size and the
     * capture texture size. doLayoutChecked skips drawing while either value is zero.
     */
    protected int surfaceWidth;
    protected int surfaceHeight;
    /**
     * Viewport requests made before the engine exists, replayed by initRace.
     */
    private OutputRect outputRect;
    private OutputRect screenRect;

    /**
     * Stays -1 until setCanvasPixelFormat is called. initRace enables NV12 output when it is 25,
     * and renderRace detaches the out texture only while it is still -1.
     */
    private int surfacePixelFormat = -1;

    private final BitmapLoader bitmapLoader;
    private final TextRasterizer textRasterizer = new TextRasterizer();
    private final TypefaceResolver typefaceResolver;

    /**
     * Set by the do* setters on the queue. Each is cleared by the matching checkAndSet* method
     * only after the engine has applied the change.
     */
    private boolean dirtyBeautyData = false;
    private boolean dirtyShapeData = false;
    private boolean dirtyFilterRes = false;
    private boolean dirtyStickerRes = false;
    private boolean dirtyEditSticker = false;


    private StickerMaterial fixedSticker;
    private StickerMaterial editSticker; // 此为可编辑贴纸，配合editableMaterialTrack使用
    /**
     * Stickers keyed by track mask, created on demand by getSticker and kept across frames.
     * editSticker points at one of these values, so the release loops skip it and release it once
     * on its own.
     */
    private Map<String, StickerMaterial> stickerMap = new HashMap<>();
    private DeviceImageHost sourceImage;
    protected TextureOutputLink textureOutput;

    /**
     * Reused for every editable card; the canvas is pointed at a new bitmap for each card.
     */
    private final DefaultDocumentDrawable drawable =  new DefaultDocumentDrawable();

    private final Canvas canvas = new Canvas();


    private final ExtensionHostImpl extensionHost = new ExtensionHostImpl();
    private final ArrayList<AbstractExtension> extensions = new ArrayList<>();
    protected AlgorithmOutputLink algorithmOutputLink;

    protected RenderStateOutputLink renderStateOutputLink;

    /**
     * Volatile because setShardMask writes it from the caller while notify* calls and queued tasks
     * read it. Tracks whose mask shares no bit with it are skipped. It starts with every bit set.
     */
    private volatile int shardMask = ~0;

    private MessageQueue messageQueue;
    /**
     * Frame state as written here: 0 idle, 2 after doEnterFrameChecked queues a frame, 3 laying
     * out, 4 waiting for the source image, 5 rendering. ExtensionHost.hasPendingFrame reports any
     * non-zero value.
     */
    private int frameState = 0;
    private final ScheduleData scheduleData = new ScheduleData();

    /**
     * Zeroed at the start of each checkAndSetEffect call.
     */
    private int[] effectStage = new int[3];

    /**
     * Two output slots: 0 for the main render, 1 for the editing sticker.
     */
    private RenderOutput[] mRenderOutputs = new RenderOutput[2];

    /**
     * Only stores the dependencies. doInitialize and initRace later acquire the device and message
     * queue and create the engine, all on the queue. A compositor tracker that is also a Tracker
     * is chained through setNext behind the new internal tracker.
     */
    public LegacyCompositorRaceImpl(Context context, DefaultCommandQueue commandQueue,
                                    TypefaceResolver typefaceResolver, int policySet, CompositorStatistics statistics, CompositorTracker compositorTracker) {
        this.commandQueue = commandQueue;
        this.context = context;
        this.typefaceResolver = typefaceResolver;
        this.mPolicySet = policySet;
        this.tracker = TrackerFactory.newTracker();
        this.bitmapLoader = BitmapLoaderHelper.getBitmapLoader();
        this.statistics = statistics;
        if (compositorTracker != null) {
            this.mCompositorTracker = compositorTracker;
            if (compositorTracker instanceof Tracker) {
                this.tracker.setNext((Tracker) compositorTracker);
            }
        }
    }

    /**
     * Sends skin-beautifier values only when dirty. Attribute 1 becomes engine parameter 1,
     * attribute 0 becomes parameter 3, and parameter 2 is forced to 0. Beauty types 0 and 4 are
     * switched on each time.
     */
    private void checkAndSetBeautyData() {
        if (!dirtyBeautyData || mediaChainEngine == null || skinBeautifierTrack == null) {
            return;
        }
        mediaChainEngine.enableBeautyType(0, true);
        mediaChainEngine.enableBeautyType(4, true);
        float beaut = skinBeautifierTrack.getAttribute(1);
        mediaChainEngine.setBeautyParam(1, beaut);
        float grind = skinBeautifierTrack.getAttribute(0);
        mediaChainEngine.setBeautyParam(3, grind);
        mediaChainEngine.setBeautyParam(2, 0.0f);
        // Cleared only after every value is sent. The early return above leaves it set for the
        // next frame.
        dirtyBeautyData = false;
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    private void checkAndSetEditableCard(float timeInNano) {
        if (drawing2D == null || mediaChainEngine == null) {
            return;
        }

        for (Node child : drawing2D.getChildNodes()) {
            DrawingTrack track = (DrawingTrack) child;
            // Tracks that share no bit with shardMask are skipped before the time check.
            if ((track.getShardMask() & shardMask) == 0) {
                Log.fv(TAG, "ignored masked TextElement: %s", track.getName());
                continue;
            }

            String name = "name_editablecard_" + track.getName();
            // In and out points are seconds scaled to nanoseconds here. A frame exactly on either
            // bound still counts as inside.
            if (timeInNano < 1000000000.0f * track.getInPoint() ||
                    timeInNano > 1000000000.0f * track.getOutPoint()) {
                if (mediaChainEngine.isBitmapExit(name)) {
                    mediaChainEngine.removeBitmap(name);
                }
                continue;

            }
            if (mediaChainEngine.isBitmapExit(name)) {
                continue;
            }

            drawable.setNode(child);
            drawable.setTypefaceResolver(typefaceResolver);

            // The card always covers the whole surface; the view box only moves the centre where
            // it is placed.
            int cardWidth = surfaceWidth;
            int cardHeight = surfaceHeight;
            int frameLeft = (int) track.getViewBoxX();
            int frameTop = (int) track.getViewBoxY();

            Bitmap textBitmap = Bitmap.createBitmap(
                    cardWidth, cardHeight, Bitmap.Config.ARGB_8888);

            canvas.setBitmap(textBitmap);

            drawable.setBounds(0,0, surfaceWidth, surfaceHeight);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawable.draw(canvas);

            // setBitmap takes a centre point and a size. On a 720x1280 surface with view box
            // origin (10, 20), the centre is (370, 660).
            mediaChainEngine.setBitmap(
                    textBitmap,
                    name,
                    frameLeft + cardWidth/2,
                    frameTop + cardHeight/2,
                    cardWidth,
                    cardHeight);

        }

    }
    /**
     * When dirty, releases every cached sticker and the editing sticker, each once, and empties
     * the cache so getSticker rebuilds them from the new group. Then, on every frame, it
     * reconfigures each child. The child in edit state becomes editSticker and is set up for the
     * separate pass in doRaceRenderSticker. The others are shown with the track's transform and
     * time range. The release part runs even while the engine is null.
     */
    private void checkAndSetEditableMaterial() {
        try {
            if (dirtyEditSticker) {
                for(String key : stickerMap.keySet()) {
                    StickerMaterial sticker = stickerMap.get(key);
                    if (sticker != editSticker) sticker.removeAndRelease();
                }
                stickerMap.clear();
                if (editSticker != null){
                    editSticker.removeAndRelease();
                    editSticker = null;
                }
                dirtyEditSticker = false;
            }

            if (editableMaterialTrack == null || mediaChainEngine == null){
                return;
            }

            for (Node child : editableMaterialTrack.getChildNodes()) {
                EditableMaterialTrack track = (EditableMaterialTrack) child;
                StickerMaterial stickerMaterial = getSticker(track);
                if (track.isEditState()) {
                    editSticker = stickerMaterial;
                    // Hidden so the main engine pass skips it. doRaceRenderSticker makes it
                    // visible and draws it into slot 1, and the next frame hides it again.
                    editSticker.setVisiable(false);
                    // Camera bounds come from the sticker's own image size, and the sticker is
                    // centred at half that size. This matches the image-sized viewport that
                    // doRaceRenderSticker sets.
                    editSticker.setCameraOrthographicOffCenter(0,
                            Point.getx(stickerMaterial.getImageSize()),
                            Point.gety(stickerMaterial.getImageSize()),
                            0 );
                    editSticker.setPosition(
                            Point.getx(stickerMaterial.getImageSize()) / 2,
                            Point.gety(stickerMaterial.getImageSize()) / 2);
                    editSticker.setRotation(0);
                    editSticker.setScale(1.f,1.f);
                    editSticker.setPtsEnable(false);
                    editSticker.setFollowEnable(false);
                    continue;
                } else {
                    stickerMaterial.setVisiable(true);
                }
                stickerMaterial.useBuildInCamera();
                stickerMaterial.setRotation(track.getRotation());
                stickerMaterial.setScale(track.getScale()[0], track.getScale()[1]);
                stickerMaterial.setPosition(track.getPosition()[0], track.getPosition()[1]);
                // Track points are cast to long and multiplied by 1000 to form the PTS range.
                // renderRace sets the current PTS in milliseconds.
                stickerMaterial.setPtsRange((long)track.getInPoint() * 1000, (long)track.getOutPoint() * 1000 );
                stickerMaterial.setPtsEnable(true);
                stickerMaterial.setFollowEnable(true);
            }

            if (renderStateOutputLink != null) {
                // Posts code 10086 on every frame this method completes, not only when the
                // stickers changed.
                renderStateOutputLink.renderStateNotify(10086, null);
            }
        } catch (Throwable thrown) {
            // rethrow passes the Throwable on unchanged, including checked ones from getSticker,
            // without wrapping it.
            throw rethrow(thrown);
        }
    }

    /**
     * Picks the effect whose window strictly contains frameTime; when several match, the last in
     * document order wins. Codes 401 to 403 map to ids 0 to 2 and reach the engine as 1 to 3,
     * while 0 switches effects off. Example: code 402 with a 2 to 5 s window at 3 s gives id 1,
     * then setEffect(2).
     */
    private void checkAndSetEffect(long frameTime) {
        for(int i =0; i<3;i++){
            effectStage[i] = 0;
        }

        int effectId = -1;
        if (effectTrack != null && mediaChainEngine != null) {
            for (Node edit : effectTrack.getChildNodes()) {
                EffectTrack effect = (EffectTrack)edit;
                if (frameTime > (long) (effect.getInPoint() * 1000000000.0f)
                        && frameTime < (long) (effect.getOutPoint() * 1000000000.0f)) {
                    int id = effect.getEffect() - 401;
                    if (id >= 0 && id < 3){
                        effectId = id;
                    }else {
                        Log.e(TAG, "effectId is wrong! effctId=" + id);
                    }
                }
            }
        }

        // Only renderRace calls this, and only when the engine is non-null. With no matching
        // effect, setEffect(0) is sent on every frame.
        if (effectId == -1) {
            mediaChainEngine.setEffect(0);
        } else {
            mediaChainEngine.setEffect(effectId + 1);
        }
    }

    private boolean hasFilter() {
        if (filterTrack == null || TextUtils.isEmpty(filterTrack.getColorPalettePath())) {
            return false;
        }
        return true;
    }

    private boolean hasEffectTrack() {
        return effectTrack != null && effectTrack.hasChildNodes();
    }

    private boolean hasTextLayer() {
        return textList != null && textList.length > 0;
    }

    /**
     * If the palette path is unchanged, only the weight is refreshed. If the path differs or the
     * filter is gone, the previous filter is unloaded by its recorded format and any new one is
     * loaded. Stays dirty until the engine exists.
     */
    private void checkAndSetFilterRes() {
        if (!dirtyFilterRes || mediaChainEngine == null) {
            return;
        }

        if (filterTrack != null && isSameFilter(filterTrack.getColorPalettePath())){
            updateFilter();
        } else {
            removeLastFilter();
            if (filterTrack != null){
                setNewFilter();
            }
        }

        dirtyFilterRes = false;
    }

    private boolean isSameFilter(String colorPath) {
        return TextUtils.equals(colorPath, mCurrentFilterPath);
    }

    /**
     * Unloads by the format recorded when the last filter was applied. Format 1 re-enables beauty
     * type 6 with the current weight (0 when there is no track) and clears the built-in filter.
     * Format 2 removes the material by path. mCurrentFilterPath is cleared after the switch.
     */
    private void removeLastFilter() {
        switch (mLastFilterFormat) {
            case 1: {
                mediaChainEngine.enableBeautyType(6, true);
                mediaChainEngine.setBeautyParam(6, filterTrack == null ? 0.0f : filterTrack.getWeight());
                mediaChainEngine.setFilter(null, true);
                break;
            }
            case 2: {
                if (!TextUtils.isEmpty(mCurrentFilterPath)) {
                    mediaChainEngine.removeMaterial(mCurrentFilterPath);
                }
                break;
            }
            default:
                break;
        }
        mCurrentFilterPath = null;
    }

    /**
     * Refreshes the weight (beauty parameter 6) for an unchanged path; format 1 also re-enables
     * beauty type 6. An unknown format changes nothing, including mLastFilterFormat.
     */
    private void updateFilter() {
        switch (filterTrack.getMaterialFormat()) {
            case 1: {
                mediaChainEngine.enableBeautyType(6, true);
                mediaChainEngine.setBeautyParam(6, filterTrack.getWeight());
                recordLastFilterFormat();
                break;
            }
            case 2: {
                mediaChainEngine.setBeautyParam(6, filterTrack.getWeight());
                recordLastFilterFormat();
                break;
            }
            default:
                break;
        }
    }

    private void recordLastFilterFormat() {
        mLastFilterFormat = filterTrack.getMaterialFormat();
    }

    /**
     * Loads by format: format 1 through setFilter, format 2 as an added material. Both then set
     * the weight and record the format. An empty path leaves mCurrentFilterPath null, as
     * removeLastFilter left it.
     */
    private void setNewFilter() {
        if (TextUtils.isEmpty(filterTrack.getColorPalettePath())) {
            Log.e(TAG, "setNewFilter colorPath is null");
            return;
        }
        mCurrentFilterPath = filterTrack.getColorPalettePath();
        switch (filterTrack.getMaterialFormat()) {
            case 1: {
                mediaChainEngine.enableBeautyType(6, true);
                mediaChainEngine.setBeautyParam(6, filterTrack.getWeight());
                mediaChainEngine.setFilter(mCurrentFilterPath, true);
                recordLastFilterFormat();
                break;
            }
            case 2: {
                mediaChainEngine.addMaterial(mCurrentFilterPath);
                mediaChainEngine.setBeautyParam(6, filterTrack.getWeight());
                recordLastFilterFormat();
                break;
            }
            default: {
                Log.e(TAG, "error material format = " + filterTrack.getMaterialFormat());
            }
        }
    }

    /**
     * Copies six face-shaper attributes to the engine, each under the same index it is read from
     * (8, 3, 1, 2, 4, 18), then clears the dirty flag.
     */
    private void checkAndSetShapeData() {
        if (!dirtyShapeData || mediaChainEngine == null || faceShaperTrack == null) {
            return;
        }
        mediaChainEngine.enableBeautyType(3, true);
        float bigEye = faceShaperTrack.getAttribute(8);
        float faceSmall = faceShaperTrack.getAttribute(3);
        float faceThin = faceShaperTrack.getAttribute(1);
        float chinLow = faceShaperTrack.getAttribute(2);
        float noseWidth = faceShaperTrack.getAttribute(4);
        float oval = faceShaperTrack.getAttribute(18);
        mediaChainEngine.updateFaceShape(8, bigEye);
        mediaChainEngine.updateFaceShape(3, faceSmall);
        mediaChainEngine.updateFaceShape(1, faceThin);
        mediaChainEngine.updateFaceShape(2, chinLow);
        mediaChainEngine.updateFaceShape(4, noseWidth);
        mediaChainEngine.updateFaceShape(18, oval);
        dirtyShapeData = false;
    }

    /**
     * Swaps the single sticker directory: the previously added one is removed first, then a
     * non-empty new path is added and remembered. An empty path only removes.
     */
    private void checkAndSetStickerRes() {
        if (!dirtyStickerRes || mediaChainEngine == null) {
            return;
        }
        mediaChainEngine.removeMaterial(mCacheStickerDir);
        if (!TextUtils.isEmpty(stickerDir)) {
            mediaChainEngine.addMaterial(stickerDir);
            mCacheStickerDir = stickerDir;
        }
        dirtyStickerRes = false;
    }

    /**
     * Builds one bitmap for each text track visible at timeInNano, laid out from fractional box
     * edges scaled by the surface size. On a 1080x1920 surface, edges left 0.1, right 0.9, top 0.5
     * and bottom 0.6 give an 864x192 box centred at (540, 1056). An existing bitmap is reused
     * until doSetTextList clears it.
     */
    private void checkAndSetText(float timeInNano) {
        if (mediaChainEngine == null || textList == null) {
            return;
        }
        int index = 0;
        for (TextTrack track : textList) {
            // The index advances before the mask check, so a skipped track still uses up a name
            // and the numbering matches removeAllBitmap.
            index = index + 1;
            if ((track.getShardMask() & shardMask) == 0) {
                Log.fv(TAG, "ignored masked TextElement: %s", track.getName());
                continue;
            }
            String name = "name_" + index;
            if (timeInNano < 1000000000.0f * track.getInPoint() ||
                    timeInNano > 1000000000.0f * track.getOutPoint()) {
                if (mediaChainEngine.isBitmapExit(name)) {
                    mediaChainEngine.removeBitmap(name);
                }
                continue;

            }
            if (mediaChainEngine.isBitmapExit(name)) {
                continue;
            }
            TextBitmap textBitmap = new TextBitmap(textRasterizer);
            textBitmap.setText(track.getText());
            textBitmap.setTextStyle(track.getFontSize(), track.getTextColor(), track.getTypeface());
            float left, right, top, bottom;
            float w = surfaceWidth;
            float h = surfaceHeight;
            left = track.getLeftValue()*w;
            top = track.getTopValue()*h;
            right = track.getRightValue()*w;
            bottom = track.getBottomValue()*h;
            textBitmap.setLayout(left, top, right, bottom);
            Bitmap bitmap = textBitmap.getBitmap();
            mediaChainEngine.setBitmap(bitmap, name, (left+right)/2, (top+bottom)/2, right-left, bottom-top);
        }
    }

    /**
     * Releases and forgets every extension; close() runs it on the queue.
     */
    private void doClose() {
        for (AbstractExtension extension : extensions) {
            extension.release();
        }
        extensions.clear();
    }

    /**
     * Second step of a frame. Extensions see onFrameEnter, then state 3 lets doLayoutChecked run
     * at once in the same task.
     */
    private void doEnterFrame() {
        for (AbstractExtension extension : extensions) {
            extension.onFrameEnter();
        }

        frameState = 3;
        doLayoutChecked();
    }

    /**
     * Runs on the queue through ensureStage when an EGL context is current. If acquiring the
     * device throws IllegalStateException, the error goes to the tracker and nothing else is set
     * up. Otherwise it creates the message queue and notifies extensions. It then replays every
     * stored track through the do* setters, which raises the dirty flags again for the engine that
     * initRace creates on the next frame.
     */
    private void doInitialize() {
        if (commandQueue == null) {
            Log.e(TAG, "doInitialize commandQueue is null");
            return;
        }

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

        // Forgetting the loaded path makes checkAndSetFilterRes take the load branch instead of
        // only updating the weight.
        mCurrentFilterPath = null;

        doSetCanvasSize(surfaceWidth, surfaceHeight);
        doSetVideoTransform(videoWidth, videoHeight, videoRotation,
                videoMirrored, videoTransform);
        doSetEffectTrack(effectTrack);
        doSetTextList(textList);
        doSetStickerRes(stickerDir);
        doUpdateBeautyData(skinBeautifierTrack);
        doUpdateShapeData(faceShaperTrack);
        doSetFilterRes(filterTrack);
        doSetDrawing2D(drawing2D);
        doSetImageLayer(imageList);

        if (CompositorPolicySupport.useDocumentSnapshot(mPolicySet)) {
            doUpdateScene(mSnapshot);
        }
    }

    /**
     * Requests a frame after a content change, unless the policy is passive; then it does nothing
     * and a frame must come through scheduleFrame.
     */
    private void doInvalidate() {
        if (isPassive()) {
            return;
        }

        doEnterFrameChecked();
    }

    /**
     * Only the source image is checked. Returning false here parks the frame in state 4.
     */
    private boolean doLayout() {

        if (sourceImage == null) {
            Log.w(TAG,"sourceImage is null!");
            return false;
        }
        if (!sourceImage.isReady()) {
            Log.w(TAG,"sourceImage.is not ready!");
            return false;
        }

        return true;
    }

    /**
     * Third step, allowed only in state 3. A failed layout parks the frame in state 4 until
     * notifyProgress or onReady re-queue this method. Otherwise it renders in state 5 if the
     * surface has a size, returns to 0 and gives extensions onFrameExit. A zero-sized surface
     * still completes the frame without drawing.
     */
    private void doLayoutChecked() {
        if (frameState != 3) {
            Log.fe(TAG, "doLayoutChecked: unexpected state %d", frameState);
            return;
        }

        if (!doLayout()) {
            frameState = 4;
            return;
        }

        frameState = 5;

        if ( surfaceWidth > 0 && surfaceHeight > 0 ) {
            onBeginRender();
            doRaceRender();
            onRenderEnd();
        }

        frameState = 0;

        for (AbstractExtension extension : extensions) {
            extension.onFrameExit();
        }
    }

    /**
     * Needs a source image that currently yields an image. initRace then creates or rebinds the
     * engine, and renderRace draws.
     */
    private void doRaceRender() {
        if (commandQueue == null) {
            Log.e(TAG, "doRaceRender commandQueue is null");
            return;
        }
        final DeviceImageHost source = sourceImage;
        if (source == null) {
            Log.v(TAG, "sourceImage is null");
            return;
        }
        if (source.acquireImage() == null) {
            Log.v(TAG, "sourceImage acquireImage is null");
            return;
        }
        initRace();
        renderRace();
    }

    /**
     * Second pass for the editing sticker. It binds slot 1, clears it to transparent, sets the
     * viewport to the sticker's image size, draws, stamps the frame time and commits. Skipped when
     * there is no editing sticker or no slot-1 surface.
     */
    private void doRaceRenderSticker(long timestampInNs) {
        try {
            if (editSticker == null) {
                return;
            }
            RenderOutput suifce = mRenderOutputs[1];
            if (suifce == null) {
                return;
            }
            if (commandQueue == null) {
                return ;
            }
            commandQueue.setCurrentSurface(mRenderOutputs[1]);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glViewport(0,0,  Point.getx(editSticker.getImageSize()), Point.gety(editSticker.getImageSize()));
            editSticker.setVisiable(true);
            editSticker.draw();
            if (mRenderOutputs[1] != null) {
                mRenderOutputs[1].setTimestamp(timestampInNs);
            }
            commandQueue.commit(mRenderOutputs[1]);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Resumes a parked frame, only from state 4. It queues doLayoutChecked and sets state 3, which
     * that method requires.
     */
    private void doScheduleLayoutChecked() {
        if (frameState != 4) {
            Log.fe(TAG, "doScheduleLayoutChecked: unexpected state %d", frameState);
            return;
        }

        enqueueTask(this::doLayoutChecked);
        frameState = 3;
    }

    /**
     * Stores the canvas size and resets the engine viewport to the full surface, replacing any
     * rectangle set earlier by setScreenViewPort.
     */
    private void doSetCanvasSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        if (mediaChainEngine != null) {
            mediaChainEngine.setScreenViewport( 0, 0, width, height);
        }
        updateSizeChanged(width, height);
    }

    /**
     * Removes the engine bitmaps named from the current drawing2D before the new group replaces
     * it, so checkAndSetEditableCard rebuilds the cards. A null group skips the removal.
     */
    private void doSetDrawing2D(Track drawing2D) {
        if (drawing2D != null) {
            removeAllEditableCard();
        }
        this.drawing2D = drawing2D;
        doInvalidate();
    }

    /**
     * Marks the sticker cache stale. The next checkAndSetEditableMaterial releases every sticker
     * and rebuilds from this group.
     */
    private void doSetEditableMaterialTrack(TrackGroup editableMaterialTrack) {
        this.editableMaterialTrack = editableMaterialTrack;
        this.dirtyEditSticker = true;
        doInvalidate();
    }

    private void doSetEffectTrack(TrackGroup effectTrack) {
        this.effectTrack = effectTrack;
        doInvalidate();
    }

    /**
     * A non-null filter always marks dirty, even when it is unchanged. A null filter marks dirty
     * only if one was set, so repeated null notifications request no frame.
     */
    private void doSetFilterRes(FilterTrack filter) {
        if (filter != null) {
            this.filterTrack = filter;
            dirtyFilterRes = true;
            doInvalidate();
        } else {
            if (this.filterTrack != null) {
                dirtyFilterRes = true;
                this.filterTrack = null;
                doInvalidate();
            }
        }
    }

    /**
     * Removes the bitmaps named from the previous imageList before replacing it. A null list skips
     * the removal.
     */
    private void doSetImageLayer(ImageTrack[] bitmapLayerTrack) {
        if (bitmapLayerTrack != null) {
            removeAllImage();
        }
        this.imageList = bitmapLayerTrack;
        doInvalidate();
    }

    /**
     * Stores the path and marks it dirty without requesting a frame. It is applied on the next
     * frame that runs.
     */
    private void doSetStickerRes(String path) {
        stickerDir = path;
        this.dirtyStickerRes = true;
    }

    /**
     * Clears all current text bitmaps so the next checkAndSetText re-rasterises every visible
     * track. Size and mask changes reuse it to re-lay out text.
     */
    private void doSetTextList(TextTrack[] textList) {
        if (mediaChainEngine != null) {
            removeAllBitmap();
        }
        this.textList = textList;
        doInvalidate();
    }

    /**
     * Only records the values; doInitialize passes them back here.
     */
    private void doSetVideoTransform(int width, int height, int rotation, boolean mirrored, float[] transform) {
        videoWidth = width;
        videoHeight = height;
        videoRotation = rotation;
        videoMirrored = mirrored;
        videoTransform = transform;
    }

    /**
     * Re-applying the same list clears the text bitmaps, so they are rebuilt under the new mask.
     */
    private void doShardMaskChanged() {
        if (mediaChainEngine == null) {
            return;
        }
        doSetTextList(textList);
    }

    /**
     * A null track leaves the previous beautifier track and flag unchanged.
     */
    private void doUpdateBeautyData(SkinBeautifierTrack beautifyTrack) {
        if (beautifyTrack == null) {
            return;
        }
        skinBeautifierTrack = beautifyTrack;
        dirtyBeautyData = true;
    }

    /**
     * Keeps the snapshot so doInitialize, initRace and updateSizeChanged can replay it. When the
     * engine exists, it sets fit blur from the snapshot's side-blur flag, video size and the
     * current surface size.
     */
    private void doUpdateScene(DocumentSnapshot snapshot) {
        this.mSnapshot = snapshot;
        if (mediaChainEngine != null) {
            if (snapshot != null) {
                mediaChainEngine.enableFitBlur(snapshot.sideBlur, snapshot.videoWidth, snapshot.videoHeight, surfaceWidth, surfaceHeight);
            }
        }
    }

    /**
     * A null track leaves the previous face-shaper track and flag unchanged.
     */
    private void doUpdateShapeData(FaceShaperTrack faceShaperTrack) {
        if (faceShaperTrack == null) {
            return;
        }
        this.faceShaperTrack = faceShaperTrack;
        dirtyShapeData = true;
    }

    /**
     * Returns the cached sticker for the track's mask, creating it and loading it from the track
     * path on first use. On creation, each track property still at -1 is filled from the sticker's
     * own values. Position, scale, size and follow anchor are filled only when both of their
     * components are -1.
     */
    private StickerMaterial getSticker(EditableMaterialTrack track) throws Throwable {
        String mask = track.getMask();
        if (!stickerMap.containsKey(mask)) {
            StickerMaterial sticker = new StickerMaterial(mediaChainEngine.getEngineHandler());
            sticker.initWithPath(track.getPath(), false);
            sticker.setFitMode(0);
            stickerMap.put(mask, sticker);
            if (track.getPosition()[0] == -1.f &&
                    track.getPosition()[1] == -1.f) {
                track.setPosition(sticker.getPosition().x, sticker.getPosition().y);
            }
            if (track.getRotation() == -1) {
                track.setRotatio(sticker.getRotation());
            }
            if (track.getScale()[0] == -1 &&
                    track.getScale()[1] == -1) {
                track.setScale(sticker.getScale().x, sticker.getScale().y);
            }
            if (track.getSize()[0] == -1 &&
                    track.getSize()[1] == -1) {
                track.setSize(Point.getx(sticker.getImageSize()), Point.gety(sticker.getImageSize()));
            }
            if (track.getFollowAnchor()[0] == -1 &&
                    track.getFollowAnchor()[1] == -1) {
                track.setFollowAnchor(sticker.getFollowAnchor().x, sticker.getFollowAnchor().y);
            }
        }

        return stickerMap.get(mask);
    }

    /**
     * Creates the engine on the first frame whose source texture id is positive, or rebinds the
     * input texture when the id changes. Creation starts the built-in resource download and
     * configures the engine from the policy set. It then binds the source texture at surface size,
     * replays the stored rectangles and posts code 10087. An InitializationException is logged,
     * and if the engine is still null the next frame tries again.
     */
    private void initRace() {
        if (mediaChainEngine == null && sourceImage.acquireImage().get().id > 0 ) {
            try {
                // The callback's engine work is posted to the command queue rather than run inside
                // the callback. There it re-enables beauty types for tracks already present.
                RaceResourceManager.downLoadBuildInResource(context, new RaceResourceManager.RaceDownLoaderListener() {
                    @Override
                    public void onRaceDownLoaderFinish(boolean isInitSuccess , String extras){
                        enqueueTask(new Runnable() {
                            @Override
                            public void run() {
                                if (mediaChainEngine != null){
                                    if (skinBeautifierTrack != null){
                                        mediaChainEngine.enableBeautyType(4, true);
                                    }

                                    if (faceShaperTrack != null){
                                        mediaChainEngine.enableBeautyType(3, true);

                                    }
                                }
                            }
                        });

                    }
                });
                mediaChainEngine = new MediaChainEngine(context, true);
                mediaChainEngine.setRenderAndFaceFlip(2, 0);
                mediaChainEngine.setAliNNNegative(false, false, false);

                mediaChainEngine.setEnvVar("drabelor_sticker", CompositorPolicySupport.isOpenRaceCenter(mPolicySet) ? "align_top" : "");

                if (CompositorPolicySupport.isSyncRender(mPolicySet)) {
                    mediaChainEngine.setEngineParam(1, "true");
                }

                mCurrentTextureId = sourceImage.acquireImage().get().id;
                mediaChainEngine.setInputTexture(mCurrentTextureId, surfaceWidth, surfaceHeight, true);
                // NV12 output is chosen only here, at creation, from the format set by
                // setCanvasPixelFormat.
                if (surfacePixelFormat == 25) {
                    if (mediaChainEngine != null && !mediaChainEngine.isOutputNV12Data()){
                        mediaChainEngine.setOutputNV12Data();
                    }
                }

                if(outputRect != null) {
                    mediaChainEngine.setOutputRect(outputRect.left,
                            outputRect.bottom,
                            outputRect.width,
                            outputRect.height);
                }

                // Without a stored screen rectangle, the viewport covers the full surface.
                if (screenRect != null) {
                    mediaChainEngine.setScreenViewport( screenRect.left,
                            screenRect.bottom,
                            screenRect.width,
                            screenRect.height);
                } else {
                    mediaChainEngine.setScreenViewport(0,0,surfaceWidth, surfaceHeight);
                }
                mediaChainEngine.enableBeautyType(6, true);

                mediaChainEngine.enableFacePointDebug(false);

                if (renderStateOutputLink != null) {
                    renderStateOutputLink.renderStateNotify(10087, null);
                }
                if(CompositorPolicySupport.useDocumentSnapshot(mPolicySet)){
                    doUpdateScene(mSnapshot);
                }
            } catch (InitializationException e) {
                Log.e(TAG, e.getMessage());
            }
        } else if ( mediaChainEngine != null && sourceImage != null &&  sourceImage.acquireImage().get().id != mCurrentTextureId)
        {
            mCurrentTextureId = sourceImage.acquireImage().get().id;
            mediaChainEngine.setInputTexture(mCurrentTextureId,
                    surfaceWidth, surfaceHeight, true);
        }
    }

    /**
     * The animation group is cloned on the caller's thread; only the clone is passed to the queue.
     */
    private void notifyDrawingChanged(Project project) {
        Track drawing2D = ProjectCompat.cloneAnimationTrackGroup(project);
        enqueueTask(() -> doSetDrawing2D(drawing2D));
    }

    /**
     * Extracts the group on the caller's thread with the current shardMask. The queued task
     * installs it and tells the tracker only when the group has children.
     */
    private void notifyEditableMaterialChanged(Project project) {
        TrackGroup trackGroup = ProjectCompat.getEditableMaterialTrackGroup(project, shardMask);
        enqueueTask(new Runnable() {
            @Override
            public void run(){
                doSetEditableMaterialTrack(trackGroup);
                if (mCompositorTracker != null) {
                    if (trackGroup != null && trackGroup.hasChildNodes()) {
                        mCompositorTracker.onAddEditableMaterialTrack();
                    }
                }
            }
        });
    }

    private void notifyEffectChanged(Project project) {
        TrackGroup trackGroup = ProjectCompat.getEffectTrackGroup(project, shardMask);
        enqueueTask(new Runnable() {
            @Override
            public void run(){
                doSetEffectTrack(trackGroup);
                if (mCompositorTracker != null) {
                    if (trackGroup != null && trackGroup.hasChildNodes()) {
                        mCompositorTracker.onAddEffectTrack();
                    }
                }
            }
        });
    }

    private void notifyFaceShaperChanged(Project project) {
        FaceShaperTrack faceShaperTrack = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement_2(), FaceShaperTrack.class, shardMask);
        enqueueTask(() -> {doUpdateShapeData(faceShaperTrack);
            if (mCompositorTracker != null) {
                mCompositorTracker.updateShapeData();
            }
        });
    }

    private void notifyFilterChanged(Project project) {
        // onAddFilter fires on every filter notification, including one where the filter was
        // removed.
        FilterTrack filter = ProjectCompat.getActiveFilter(project.getDocument(), shardMask);
        enqueueTask(()->{
            doSetFilterRes(filter);
            if (mCompositorTracker != null) {
                mCompositorTracker.onAddFilter();
            }
        });
    }

    private void notifyImageChanged(Project project) {
        ImageTrack[] bitmapLayerTrack = ProjectCompat.getImageTrackList(project, shardMask);
        enqueueTask(() -> doSetImageLayer(bitmapLayerTrack));
    }

    /**
     * Sends the foreground event to the engine; does nothing while the engine is null.
     */
    private void notifyRaceForegroundState() {
        if (mediaChainEngine != null) {
            mediaChainEngine.setEnvVar("AppEvent", "EnterForeground");
        }
    }

    private void notifySkinBeautifierChanged(Project project) {
        SkinBeautifierTrack skinBeautifierTrack = ProjectCompat.findActiveTrackByType(project.getDocument().getDocumentElement_2(), SkinBeautifierTrack.class, shardMask);
        enqueueTask(()-> {doUpdateBeautyData(skinBeautifierTrack);
            if (mCompositorTracker != null) {
                mCompositorTracker.updateBeautyData();
            }
        });
    }

    private void notifyStickerChanged(Project project) {
        // A missing active sticker track gives a null path, so checkAndSetStickerRes only removes
        // the current directory.
        StickerTrack track = ProjectCompat.getActiveStickerTrack(project, shardMask);
        String path = track ==null ? null : track.getPath();
        enqueueTask(()-> {doSetStickerRes(path);
            if (mCompositorTracker != null) {
                mCompositorTracker.onAddSticker();
            }
        });
    }

    private void notifyTextChanged(Project project) {
        // Text tracks are read from the whole document without shardMask; checkAndSetText applies
        // the mask on each frame.
        TextTrack[] list = ProjectCompat.getTextTrackArray(project.getDocument());
        enqueueTask(new Runnable() {
            @Override
            public void run(){
                doSetTextList(list);
                if (mCompositorTracker != null) {
                    if (list != null && list.length != 0) {
                        mCompositorTracker.onAddCaption();
                    }
                }
            }
        });
    }

    /**
     * Makes the main surface current and unbinds any array buffer and framebuffer left bound by
     * earlier GL work, so drawing targets that surface. The surface is cleared only once the
     * engine exists.
     */
    private void onBeginRender() {
        if (commandQueue == null) {
            Log.e(TAG, "onBeginRender commandQueue is null");
            return;
        }
        commandQueue.setCurrentSurface(mRenderOutputs[0]);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        if (mediaChainEngine != null) {
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        if (statistics != null) {
            statistics.onBeginFrame();
        }
    }

    private void onRenderEnd() {
        if (statistics != null) {
            statistics.onEndFrame();
        }
    }

    private void onRenderProgress(int timestampInMills) {
        if (statistics != null) {
            statistics.onRenderProgress(timestampInMills);
        }
    }

    /**
     * Uses the same names as checkAndSetText: a 1-based index over the current textList, masked
     * tracks included.
     */
    private void removeAllBitmap() {
        if (mediaChainEngine == null || textList == null) {
            return;
        }
        int index = 0;
        for (TextTrack track : textList) {
            index = index + 1;
            String name = "name_" + index;
            if (mediaChainEngine.isBitmapExit(name)) {
                mediaChainEngine.removeBitmap(name);
            }
        }
    }

    /**
     * Image bitmaps are named "name_" plus the track name, unlike the numeric text names.
     */
    private void removeAllImage() {
        if (mediaChainEngine != null && imageList != null) {
            for (ImageTrack track : imageList) {
                String name = "name_" + track.getName();
                if (mediaChainEngine.isBitmapExit(name)) {
                    mediaChainEngine.removeBitmap(name);
                }
            }
        }
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    public void removeAllEditableCard() {
        if (mediaChainEngine == null || drawing2D == null) {
            return;
        }

        for (Node child : drawing2D.getChildNodes()) {
            DrawingTrack track = (DrawingTrack) child;
            String name = "name_editablecard_" + track.getName();
            if (mediaChainEngine.isBitmapExit(name)) {
                mediaChainEngine.removeBitmap(name);
            }
        }
    }

    /**
     * Per-frame engine pass. The scheduled output time in seconds becomes frameTime in nanoseconds
     * and the engine PTS in milliseconds: 1.25 s gives 1250000000 ns and PTS 1250. All pending
     * changes are applied before drawing. Then the main surface is committed, the editing sticker
     * is drawn to slot 1, and last the optional capture texture is written.
     */
    private void renderRace(){
        if (mediaChainEngine != null) {
            final long frameTime = (long) (1000000000.0f * scheduleData.outTimestamp);
            commandQueue.setCurrentSurface(mRenderOutputs[0]);
            mediaChainEngine.setCurrentPts(frameTime/1000000);

            checkAndSetEffect(frameTime);
            checkAndSetText((float) frameTime);
            checkAndSetBeautyData();
            checkAndSetFilterRes();
            checkAndSetShapeData();
            checkAndSetStickerRes();
            checkAndSetEditableMaterial();
            checkAndSetEditableCard((float) frameTime);

            AtomicRefCounted<Texture> texture = null;
            // With a capture output, a new RGBA texture of surface size is created on each frame
            // and wrapped in a reference count with Texture.RECYCLER. It is set as the engine's
            // output texture so the render also lands in it.
            if (textureOutput  != null) {
                texture = new AtomicRefCounted<>(GlUtil.createTexture2D(surfaceWidth, surfaceHeight,
                        GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE
                ), Texture.RECYCLER);
                GLES20.glTexParameterf(texture.get().target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(texture.get().target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameterf(texture.get().target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameterf(texture.get().target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

                mediaChainEngine.updateOutTexture(texture.get().id, surfaceWidth, surfaceHeight);
            } else if (surfacePixelFormat == -1) {
                mediaChainEngine.removeOutTexture();
            }
            mediaChainEngine.resetAllGLState();
            mediaChainEngine.renderTexture(sourceImage.getMatrix());
            if (mRenderOutputs[0] != null) {
                mRenderOutputs[0].setTimestamp(frameTime);
                commandQueue.commit(mRenderOutputs[0]);
            }
            doRaceRenderSticker(frameTime);

            if (textureOutput != null) {
                // Written after both surface commits, with the same frameTime as the surfaces.
                textureOutput.write(commandQueue, texture, frameTime);
            }
        }
    }

    /**
     * Passes a new size to the source image, rebuilds the text bitmaps at the new scale and
     * reapplies the snapshot's fit blur with the new surface size.
     */
    private void updateSizeChanged(int width, int height) {
        if (sourceImage != null) {
            sourceImage.setImageSize(width, height);
        }

        doSetTextList(textList);
        if(CompositorPolicySupport.useDocumentSnapshot(mPolicySet)){
            doUpdateScene(mSnapshot);
        }
    }

    /**
     * Builds the extension with this compositor's host and keeps it for the lifecycle callbacks.
     * The cast is unchecked and relies on the factory returning T.
     */
    @Override
    public <T extends AbstractExtension> T addExtension(ObjectFactory1<ExtensionHost, T> factory) {
        AbstractExtension extension = factory.create(extensionHost);
        extensions.add(extension);
        return (T) extension;
    }

    /**
     * First step of a frame. It is ignored unless the state is idle (0); otherwise it sets state 2
     * and queues doEnterFrame, so at most one frame is pending.
     */
    public void doEnterFrameChecked() {
        if (frameState != 0) {
            return;
        }

        frameState = 2;
        enqueueTask(this::doEnterFrame);
    }

    /**
     * Tears down in this order: cached stickers (skipping editSticker), editSticker once, the
     * engine, extension onDestroy, the message queue, and last the device acquired by
     * doInitialize. Each released field is nulled so a later ensureStage and frame can rebuild it.
     */
    public void doRelease() {
        if (fixedSticker != null){
            fixedSticker.removeAndRelease();
            fixedSticker = null;
        }
        for(String key : stickerMap.keySet()) {
            StickerMaterial sticker = stickerMap.get(key);
            if (sticker != editSticker) sticker.removeAndRelease();
        }
        stickerMap.clear();
        if (editSticker != null){
            editSticker.removeAndRelease();
            editSticker = null;
        }
        if (mediaChainEngine != null) {
            mediaChainEngine.release();
            mediaChainEngine = null;
        }

        for(AbstractExtension extension : extensions) {
            extension.onDestroy();
        }

        if (null != messageQueue) {
            messageQueue.release();
            messageQueue = null;
        }

        try {
            commandQueue.getDevice().release();
        } catch (IllegalStateException ex) {
            tracker.sendError(ex);
        }
    }

    /**
     * All cross-thread work goes through here. Without a command queue the task is dropped with a
     * log.
     */
    public void enqueueTask(Runnable task) {
        if (commandQueue == null) {
            Log.e(TAG, "enqueueTask commandQueue is null");
            return;
        }
        commandQueue.enqueue(task);
    }

    /**
     * Initialises only when an EGL context is current on the calling thread; otherwise nothing
     * happens.
     */
    public void ensureStage() {
        if (!EGL14.eglGetCurrentContext().equals(EGL14.EGL_NO_CONTEXT)) {
            doInitialize();
            notifyRaceForegroundState();
        }
    }

    /**
     * Returns the first extension, in the order added, that is an instance of type, or null if
     * none is.
     */
    @Override
    public <T extends Extension> T getExtension(Class<T> type) {
        for (AbstractExtension extension : this.extensions) {
            if (type.isInstance(extension)) {
                return type.cast(extension);
            }
        }

        return null;
    }

    @Override
    public void notifyContentChanged(Project project, int type) {
        if ((type & 1) != 0) {
            notifyFilterChanged(project);
        }

        if ((type & 8) != 0) {
            notifyStickerChanged(project);
        }

        if ((type & 0x4000) != 0) {
            notifyEditableMaterialChanged(project);
        }

        if ((type & 2) != 0) {
            notifySkinBeautifierChanged(project);
        }

        if ((type & 4) != 0) {
            notifyFaceShaperChanged(project);
        }

        if ((type & 0x80) != 0) {
            notifyEffectChanged(project);
        }

        if ((type & 0x40) != 0) {
            notifyTextChanged(project);
        }

        if ((type & 0x100) != 0) {
            notifyImageChanged(project);
        }

        if ((type & 0x400) != 0) {
            notifyDrawingChanged(project);
        }

        if ((type & 0x8000) != 0) {
            notifyCameraStateChanged(project);
        }

        // Under the snapshot policy, a snapshot of the active video size and side-blur settings is
        // also built on this thread and queued, whichever bits are set.
        if (CompositorPolicySupport.useDocumentSnapshot(mPolicySet)) {
            final TixelDocument document = project.getDocument();
            final TrackGroup documentElement = document.getDocumentElement_2();
            final DocumentSnapshot snapshot = new DocumentSnapshot();

            snapshot.contentChangeMask = type;

            // note: *Active*Track
            final DefaultVideoTrack videoTrack = ProjectCompat.findActiveTrackByType(
                    documentElement,
                    DefaultVideoTrack.class,
                    shardMask);
            if (null != videoTrack) {
                snapshot.videoWidth = videoTrack.getContentWidth();
                snapshot.videoHeight = videoTrack.getContentHeight();
                snapshot.videoObjectFit = videoTrack.getObjectFit();
            }

            // Falls back to the document size when there is no active video track or the track
            // reports 0x0.
            if (snapshot.videoWidth == 0 && snapshot.videoHeight == 0) {
                snapshot.videoWidth = document.getWidth();
                snapshot.videoHeight = document.getHeight();
            }

            final DefaultSideBlurEffectElement sideBlur = ProjectCompat.findActiveTrackByType(
                    documentElement,
                    DefaultSideBlurEffectElement.class,
                    shardMask);
            if (null != sideBlur) {
                snapshot.sideBlur = true;
                snapshot.sideBlurRadius = sideBlur.getBlurRadius();
                snapshot.sideBlurObjectFit = sideBlur.getObjectFit();
            }

            enqueueTask(() -> doUpdateScene(snapshot));
        }
    }

    @Override
    public void setShardMask(int mask)
    {
        // An equal mask is ignored. A new mask is visible at once to later notify* calls, and the
        // text is rebuilt on the queue.
        if (shardMask == mask) {
            return;
        }
        shardMask = mask;
        enqueueTask(this::doShardMaskChanged);
    }

    @Override
    public void setVideoFrame(int width, int height) {
        // Passed on as an unrotated, unmirrored transform with no matrix; ignored when the policy
        // says to skip external video sizes.
        if (CompositorPolicySupport.shouldIgnoreExternalVideoSize(mPolicySet)) {
            return;
        }

        setVideoTransform( width, height, 0, false, null);
    }

    @Override
    public void setCanvasPixelFormat(int format) {
        // initRace reads it only when it creates the engine; renderRace reads it on every frame.
        surfacePixelFormat = format;
    }

    @Override
    public Composition0 getComposition() {
        return this;
    }

    @Override
    public void realize() {
        // Runs ensureStage on the calling thread, whereas onResume queues it.
        ensureStage();
    }

    @Override
    public final void onReady(Stage stage) {
        // Stage readiness resumes a frame parked in state 4.
        doScheduleLayoutChecked();
    }

    @Override
    public void onRendered(Stage stage) {

    }

    @Override
    public void onResume() {
        // Re-initialisation runs on the queue, after any teardown queued by onPause.
        enqueueTask(this::ensureStage);
    }

    @Override
    public void onPause() {
        // The engine, stickers and device are released on the queue, after tasks queued earlier.
        enqueueTask(this::doRelease);
    }

    @Override
    public void unrealize() {
        // Releases at once on the caller's thread.
        doRelease();
    }

    @Override
    public void close() {
        // Extensions are released on the queue, after tasks queued earlier.
        enqueueTask(this::doClose);
    }

    @Override
    public void setInvalidate() {
        // Rewrites the policy through setNoPassive so doInvalidate can start requesting frames
        // after content changes.
        mPolicySet = CompositorPolicySupport.setNoPassive(mPolicySet);
    }

    @Override
    public void setVideoTransform(int width, int height, int rotation, boolean mirrored, float[] matrix) {
        // Queued so that the stored video fields change only on the queue thread.
        enqueueTask(new Runnable() {
            @Override
            public void run(){
                LegacyCompositorRaceImpl.this.doSetVideoTransform(width, height,
                        rotation,
                        mirrored,
                        matrix);
            }
        });
    }

    /**
     * The camera state is read inside the task, when it runs. State 0 sends the record-start event
     * and state 1 the record-pause event; other states send nothing.
     */
    private void notifyCameraStateChanged(Project project) {
        enqueueTask(() -> {
            if (mediaChainEngine == null) {
                return;
            }
            if( project.getCameraState() == 0 ) {
                mediaChainEngine.setEnvVar("AppEvent", "RecordStart");
            } else if( project.getCameraState() == 1 ) {
                mediaChainEngine.setEnvVar("AppEvent", "RecordPause");
            }
        });
    }

    private boolean isPassive() {
        return CompositorPolicySupport.isPassive(mPolicySet);
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Optional listener for content-change events. It is null when none was given to the
     * constructor, and every use checks it first.
     */
    private CompositorTracker mCompositorTracker;
}
