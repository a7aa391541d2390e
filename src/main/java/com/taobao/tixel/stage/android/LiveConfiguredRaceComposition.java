/*
 * Drives a native MediaChainEngine from camera input and stage layer settings. Camera textures and
 * NV21 frames arrive through the texture layer, and the engine renders them after optional face
 * detection or its own hand algorithm. initialize must run first: it copies the hand models,
 * builds the engine, queues the beauty defaults and starts loading the face detection net
 * asynchronously, retrying on failure through the shared handler. Document changes draw an overlay
 * bitmap into the engine and choose face or hand detection from the sticker folder, and release
 * tears down the engine, net and face buffer.
 */
package com.taobao.tixel.stage.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PorterDuff;
import android.media.ExifInterface;
import android.os.Handler;
import android.text.TextUtils;

import com.taobao.android.alimedia.processor.GeometryData;
import com.taobao.android.alinnkit.entity.NativeFaceInfo;
import com.taobao.android.alinnkit.intf.NetPreparedListener;
import com.taobao.android.alinnkit.net.FaceDetectionNet;
import com.taobao.android.face3d.FaceDataLayout;
import com.taobao.android.librace.MediaChainEngine;
import com.taobao.android.librace.RaceUtil;
import com.taobao.android.librace.exception.InitializationException;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.artc.utils.ResourceView;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.drawable.DefaultDocumentDrawable;
import com.taobao.tixel.api.stage.compat.FaceShaperLayer;
import com.taobao.tixel.api.stage.compat.Layer;
import com.taobao.tixel.api.stage.compat.SkinBeautifierLayer;
import com.taobao.tixel.api.stage.compat.TextureLayer;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.VisionWorker;
import com.taobao.tixel.vision.android.FaceDetectionSupport;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class LiveConfiguredRaceComposition
    extends AbstractConfiguredComposition
{
    /**
     * Destination of the hand model assets under the app cache dir. It is recomputed and recopied
     * on every initialize.
     */
    String handModelsPath;
    // Dynamic Sticker support
    private String stickerPath;

    /**
     * Frame size used for detection, the overlay bitmap and the output texture. It starts at
     * 720x1280 until the texture layer's setSize replaces it.
     */
    private int width = 720;
    private int height = 1280;

    private MediaChainEngine mediaChainEngine;

    /**
     * Counts failed net loads across every loader and is only ever incremented. The failure
     * handler retries while the count stays below 5, so at most four retries are scheduled for the
     * life of this object.
     */
    private int loadCount = 0;

    private FaceDetectionNet net;

    /**
     * A non-null loader marks an active load: isClosed reads it, and the retry runnable restarts
     * whichever loader is current.
     */
    private NetLoader loader;

    /**
     * Shared with the compositor; it runs the queued beauty updates and load retries, and release
     * clears its queue.
     */
    private final Handler handler;

    /**
     * Reused on every drawing change to paint the document drawing into a fresh bitmap.
     */
    private final DefaultDocumentDrawable drawable = new DefaultDocumentDrawable();
    private final Canvas canvas = new Canvas();

    /**
     * Size passed to initialize; used for the drawable bounds and the viewBox fit, while the
     * bitmap itself uses width and height.
     */
    private int drawingWidth;
    private int drawingHeight;
    /**
     * Chosen by sticker changes in onContentChanged and read on every camera frame; both start
     * off.
     */
    private boolean doFaceDectect = false;
    private boolean doHandDectect = false;

    /**
     * Output buffer for face detection, replaced whenever a new net is installed so it always
     * pairs with the current net.
     */
    private NativeFaceInfo nativeFaceInfo;

    static {
        ReportUtil.addClassCallTime(1656516230);
    }

    public LiveConfiguredRaceComposition(
        final Handler handler
    ) {
        this.handler = handler;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    public MediaChainEngine getMediaChainEngine() {
        return this.mediaChainEngine;
    }

    @Override
    public Handler getHandler() {
        return this.handler;
    }

    public void initialize(Context context, int drawingWidth, int drawingHeight){
        // The hand model copy is reported on failure, but initialization carries on without it.
        handModelsPath = context.getCacheDir() + "/race_res/models/hand";

        try {
            RaceUtil.copyAssetResource2File(context, "race_res/models/hand",handModelsPath);
        } catch (IOException e) {
            Trackers.sendError(0,e);
        }

        if (this.mediaChainEngine == null) {
            // The engine is only built once, so a later initialize keeps the first input size and
            // viewport. Construction failure is logged and leaves the engine null, which turns
            // every frame and layer call into a no-op.
            try {
                //参数：上下文、是否启用android egl特性
                this.mediaChainEngine = new MediaChainEngine(context,false);
                // 该api设置整体镜像效果（包括后处理相关效果以及相关分割），这里的配置为前置摄像头，显示为镜像效果，如果输入非镜像相关纹理，可以不设置该参数。
                this.mediaChainEngine.setRenderAndFaceFlip(2, 0);
                //  设置输入纹理，参数：纹理id，宽，高，是否是外部扩展纹理
                this.mediaChainEngine.setInputTexture(0, drawingWidth, drawingHeight, true);
                // 设置输出纹理，参数：纹理id，宽，高。基础版本设置预览屏幕
                this.mediaChainEngine.setScreenViewport(0, 0, drawingWidth, drawingHeight);
                this.mediaChainEngine.setAliNNNegative(false,false,false);
            } catch (InitializationException e) {
                Log.e("LiveRace","mediaChainEngine init error",e);
            }
        }

        //初始化美颜滤镜参数默认值
        onBeautifierShaperChanged();

        this.drawingWidth = drawingWidth;
        this.drawingHeight = drawingHeight;

        VisionWorker.CreateInfo createInfo = new VisionWorker.CreateInfo();
        createInfo.secret = "YOUR_AUTH_CODE";
        createInfo.mode = 2;
        // Cancelling the previous loader makes it release any net it later receives instead of
        // installing it.
        if (this.loader != null) {
            this.loader.cancel();
        }
        this.loader = new NetLoader(context, createInfo);
        this.loader.start();

        UTHitBuilders.UTCustomHitBuilder hitBuilder = new UTHitBuilders.UTCustomHitBuilder("liveprocess_race");
        hitBuilder.setEventPage("drabelor");
        UTAnalytics.getInstance().getDefaultTracker().send(hitBuilder.build());
    }

    public void release() {

        // Pending posts are dropped first so that no queued beauty update or load retry runs
        // against the engine after it is released.
        if (this.getHandler()!=null){
            this.getHandler().removeCallbacksAndMessages(null);
        }

        if (this.loader!=null){
            this.loader.cancel();
            // Clearing the loader together with the net makes isClosed true, so a net delivered
            // late is released on arrival.
            this.loader = null;
        }
        if (this.mediaChainEngine!=null){
            this.mediaChainEngine.release();
            this.mediaChainEngine=null;
        }
        if (this.net!=null){
            this.net.release();
            this.net = null;
        }
        if (this.nativeFaceInfo!=null){
            this.nativeFaceInfo.release();
            this.nativeFaceInfo = null;
        }
    }


    /**
     * Stores the parameter array as given and queues a fresh engine update on every call;
     * setEnabled queues one only when the flag actually changes.
     */
    private final SkinBeautifierLayer skinBeautifierLayer = new SkinBeautifierLayer() {
        @Override
        public void setBeautifierParameterSet(float[] parameterSet) {
            skinBeautifierParameterSet = parameterSet;
            onBeautifierShaperChanged();
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (skinBeautifierEnabled != enabled) {
                skinBeautifierEnabled = enabled;
                onBeautifierShaperChanged();
            }
        }
    };


    /**
     * Its fields are stored and trigger the same queued update, but that update reads only the
     * skin fields; face data is ignored.
     */
    private final FaceShaperLayer faceShaperLayer = new FaceShaperLayer() {

        @Override
        public void setShaperParameterSet(float[] parameterSet) {
            faceShaperParameterSet = parameterSet;
            onBeautifierShaperChanged();
        }

        @Override
        public void setEnabled(boolean enabled) {
            if (faceShaperEnabled != enabled) {
                faceShaperEnabled = enabled;
                onBeautifierShaperChanged();
            }
        }

        @Override
        public void setFaceData(int width, int height, GeometryData<FaceDataLayout> faces) {
        }
    };

    private final TextureLayer backgroundLayer = new TextureLayer() {
        @Override
        public void setEnabled(boolean enabled) {
        }

        @Override
        public void setTexture(
            int textureId,
            int target,
            float[] textureMatrix)
        {
            // Each camera texture is set as the engine input, GL state is reset, and the frame is
            // rendered with the layer's texture matrix. Nothing happens before the engine exists.
            if (mediaChainEngine !=null){
                mediaChainEngine.updateInputTexture(textureId);
                mediaChainEngine.resetAllGLState();
                mediaChainEngine.renderTexture(textureMatrix);
            }
        }

        @Override
        public void setSize(int width, int height) {
            // The new size is used by later detection calls, overlay bitmaps and renderTo.
            LiveConfiguredRaceComposition.this.width = width;
            LiveConfiguredRaceComposition.this.height = height;
        }

        @Override
        public void setCameraData(
            byte[] data,
            int rotation,
            int facing,
            boolean flipHorizontal)
        {
            // Runs once per camera frame. Face detection needs both a loaded net and the face
            // flag, and it takes the NV21 buffer with height before width, an EXIF orientation
            // from the rotation and the mirror flag. A detection exception is logged so that the
            // frame still reaches the algorithm step below.
            if (mediaChainEngine !=null){

                //face
                if (net != null && doFaceDectect) {
                    try {
                        ResourceView faceView = FaceDetectionSupport.forward(
                                net,
                                data,
                                ImageFormat.NV21,height, width,
                                getOrientationByRotation(rotation),
                                0,
                                flipHorizontal,
                                nativeFaceInfo);
                        if (faceView!=null){

                            ByteBuffer result =  faceView.getNativeFaceInfoByteBuffer();
                            // A null buffer is still passed to the engine, so the faces from the
                            // previous frame are cleared rather than kept.
                            if (result==null){
                                mediaChainEngine.updateFaceInfoByteBuffer(null,width,height);
                            }else{
                                mediaChainEngine.updateFaceInfoByteBuffer(result,width,height);
                            }
                        }
                    }catch (Exception e){
                        Log.e("LiveRace","faceDector error",e);
                    }
                }
                // Hand mode feeds the raw frame with a rotation of 270 for facing 1 and 90 for any
                // other value; otherwise the algorithm runs without new frame data.
                if (doHandDectect){
                    mediaChainEngine.updateInputDataAndRunAlg(data,1,height,width,
                            0,facing==1?270:90,
                            0,2);
                }else {
                    mediaChainEngine.runAlg();
                }
            }
        }
    };

    @Override
    public <T extends Layer> T getLayer(Class<T> type) {
        // Types are compared exactly, so subclasses and any other requested type get null.
        if (FaceShaperLayer.class == type) {
            return type.cast(faceShaperLayer);
        }
        if (SkinBeautifierLayer.class == type) {
            return type.cast(skinBeautifierLayer);
        }
        if (TextureLayer.class == type) {
            return type.cast(backgroundLayer);
        }
        return null;
    }

    @Override
    public void onContentChanged(DocumentSnapshot document, int changed) {
        // The drawing change bit is checked first, then the sticker change bit.
        if ((changed & 0x400) !=0 && mediaChainEngine !=null && document.drawing != null){
            //移除之前的背景
            mediaChainEngine.removeBitmap("node");
            drawable.setNode(document.drawing);
            int[] viewBox = document.viewBox;

            // The bitmap uses the frame size, while the drawable is bounded by the drawing size.
            Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            drawable.setBounds(0, 0, drawingWidth, drawingHeight);

            if (viewBox != null) {
                canvas.save();

                int width = viewBox[2];
                int height = viewBox[3];
                // Fits the viewBox inside the drawing size and centres it. For a 720x1280 drawing
                // and a 360x360 viewBox, scale = min(2, 3.56) = 2, transX = 0 and transY = (1280 -
                // 720) / 2 = 280.
                float scale = Math.min((float) this.drawingWidth / width, (float) this.drawingHeight / height);
                float transX = (this.drawingWidth - scale * width) / 2;
                float transY = (this.drawingHeight - scale * height) / 2;

                canvas.translate(transX, transY);
                canvas.scale(scale, scale);
            }

            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawable.draw(canvas);

            if (viewBox != null) {
                canvas.restore();
            }

            // The overlay is placed centred in the frame at full frame size.
            mediaChainEngine.setBitmap(bitmap,"node",this.width/2,this.height/2,this.width,this.height);
        }
        // Bit 8 reselects detection from the sticker path; it needs an engine and a sticker track.
        if ((changed & 8) !=0 && mediaChainEngine !=null && document.stickerTrack != null) {

            final String path = document.stickerTrack!=null?document.stickerTrack.getPath():"";

            // An empty path turns off both face and hand detection.
            if (TextUtils.isEmpty(path)) {
                if (!TextUtils.isEmpty(this.stickerPath)) {
                }
                //关闭人脸
                doFaceDectect = false;
                doHandDectect = false;
            } else {
                // The file name is appended directly, so the path must already end with a
                // separator. A guide.png selects the hand algorithm; any other sticker selects
                // face detection.
                if (new File(path + "guide.png").exists()) {
                    //手势贴纸
                    doFaceDectect = false;
                    doHandDectect = true;
                } else {
                    //复杂模型
                    doFaceDectect = true;
                    doHandDectect = false;
                }


            }

            this.stickerPath = path;
        }
    }

    private boolean isSkinBeautifierEnabled() {
        // Both a parameter set and the enabled flag are required.
        return (null != skinBeautifierParameterSet)
                && skinBeautifierEnabled;
    }

    private boolean skinBeautifierEnabled;
    private float[] skinBeautifierParameterSet;
    private boolean faceShaperEnabled;
    private float[] faceShaperParameterSet;

    void onBeautifierShaperChanged() {
        if (this.mediaChainEngine !=null) {
            // Engine calls are queued onto the handler's thread. The skin flag toggles two beauty
            // types together.
            this.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    boolean skinEnabled = isSkinBeautifierEnabled();

                    mediaChainEngine.enableBeautyType(0,skinEnabled);
                    mediaChainEngine.enableBeautyType(4,skinEnabled);

                    if (skinEnabled) {
                        // Index 1 feeds beauty parameter 1 and index 0 feeds parameter 3, so the
                        // array needs at least two entries.
                        float skinBlurDefault = skinBeautifierParameterSet!=null ? skinBeautifierParameterSet[1] : 0f;
                        float skinWhitenDefault =  skinBeautifierParameterSet!=null ? skinBeautifierParameterSet[0] : 0f;
                        mediaChainEngine.setBeautyParam(1,skinBlurDefault);
                        mediaChainEngine.setBeautyParam(3,skinWhitenDefault);
                    }
                }
            });
        }
    }

    public static int getOrientationByRotation(int rotation) {
        int flag = ExifInterface.ORIENTATION_NORMAL;

        // Normalises the rotation into 0..359, so -90 becomes 270 and maps to
        // ORIENTATION_ROTATE_270, and 450 becomes 90. Any other value, including 0 or 45, gives
        // ORIENTATION_NORMAL.
        int rotate = rotation % 360;
        if (rotate < 0) {
            rotate += 360;
        }

        switch (rotate) {
            case 180:
                flag = ExifInterface.ORIENTATION_ROTATE_180;
                break;
            case 90:
                flag = ExifInterface.ORIENTATION_ROTATE_90;
                break;
            case 270:
                flag = ExifInterface.ORIENTATION_ROTATE_270;
                break;
        }

        return flag;
    }

    private boolean isClosed() {
        // True only before the first initialize or after release, when no loader or net is held.
        return null == this.net && null == this.loader;
    }

    private void doReceiveFaceDetectionNet(FaceDetectionNet net) {
        // A net that arrives after closing is released at once so it is not leaked.
        if (this.isClosed()) {
            net.release();
        }
        else {
            Log.e("LiveRace","----->net success");

            // Releases the previous net unless the same instance is delivered again, then pairs
            // the new net with a fresh face buffer.
            if (this.net != null && this.net != net) {
                this.net.release();
            }
            if (nativeFaceInfo != null) {
                nativeFaceInfo.release();
            }
            this.net = net;
            nativeFaceInfo = new NativeFaceInfo();
            //推荐取值范围0.15～0.3，推荐值0.2。值变大，会使得检出的信息更加平滑稳定，但是提升效果的同时也引入inference跟不上原始图像的问题。
            try {
                // A failure here is only logged; the net stays installed with its default
                // smoothing.
                this.net.setSmoothThreshold(0.2f);
            }catch (Throwable e){
                Log.e("LiveRace","unable to set smooth threshold",e);
            }
        }
    }

    /**
     * Receives the asynchronous net load. cancel and onSucceeded share the lock, so a cancelled
     * loader always releases its net instead of installing it.
     */
    private class NetLoader implements NetPreparedListener<FaceDetectionNet> {
        private final Context context;
        private final String authCode;
        private final FaceDetectionNet.FaceCreateConfig createConfig;
        private boolean cancelled;

        static {
            ReportUtil.addClassCallTime(1603396434);
            ReportUtil.addClassCallTime(1162287994);
        }

        public NetLoader(Context context, VisionWorker.CreateInfo createInfo) {
            this.context = context;
            this.authCode = createInfo.secret;
            FaceDetectionNet.FaceCreateConfig config = new FaceDetectionNet.FaceCreateConfig();
            config.mode = FaceDetectionNet.FaceDetectMode.MOBILE_DETECT_MODE_VIDEO;//设置为视频模式
            this.createConfig = config;
        }

        public void start() {
            // The application context is passed to the load, not the caller's context.
            FaceDetectionNet.prepareFaceNet(
                this.context.getApplicationContext(),
                this.createConfig,
                this.authCode,
                this);
        }

        public synchronized void cancel() {
            this.cancelled = true;
        }

        @Override
        public synchronized void onSucceeded(FaceDetectionNet net) {
            if (this.cancelled) {
                net.release();
            }
            else {
                doReceiveFaceDetectionNet(net);
            }
        }

        @Override
        public void onProgressUpdate(int i) {
        }

        @Override
        public void onFailed(Throwable error) {
            Log.e("LiveRace","----->net faild");
            LiveConfiguredRaceComposition.this.loadCount++;
            if (LiveConfiguredRaceComposition.this.loadCount < 5) {
                LiveConfiguredRaceComposition.this.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (LiveConfiguredRaceComposition.this.loader!=null) {
                            LiveConfiguredRaceComposition.this.loader.start();
                        }
                    }
                }, 3000L);
            }
        }
    }
}
