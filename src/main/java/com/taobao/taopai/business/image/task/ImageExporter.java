/*
 * Renders one still bitmap through a compositor with optional filter, sticker, skin beauty, face
 * shape and watermark effects, and hands the rendered bitmap to a callback. The Builder collects
 * the inputs. The constructor records which effects are usable. initCompositor then gets the
 * session objects, creates the compositor, binds the bitmap, writes each enabled effect into a new
 * project and attaches a capture callback. start sets the output size and triggers capture, and
 * release recycles the bitmap and closes the compositor; once the bitmap is null or recycled,
 * start and initCompositor do nothing.
 */
package com.taobao.taopai.business.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.drabelor.business.session.SessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.stage.BitmapExtension;
import com.taobao.taopai.stage.BitmapOutputExtension2;
import com.taobao.taopai.stage.Compositor;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TrackGroup;

import hardware.DxEnvironment;

public class ImageExporter {


    private Compositor imageCompositor;

    private BitmapOutputExtension2 bitmapOut;

    private Context context;
    private SessionBootstrap bootstrap;
    private SessionClient session;
    private String authCode;
    private int shardMask;

    /**
     * Each flag is set only in the constructor, together with its effect object, so a false flag
     * means the matching object field stays null.
     */
    private boolean beautyEnable = false;

    private boolean beautyShapeEnable = false;
    private boolean stickerEnable = false;
    private boolean filterEnable = false;
    private boolean watermarkEnable = false;

    private FilterRes1 filterRes1;
    /**
     * The numbers in these field comments match the value passed to notifyContentChanged when that
     * effect is added to the project.
     */
    private StickerTrack stickerTrack;//8
    private BeautyData beautyData; //2
    private ShapeData shapeData; //4
    private DrawingTrack waterMark; //1024

    private Bitmap bitmap;
    private int orientation;
    private android.graphics.Rect cropRect;

    /**
     * When width and height are both 0, initBitmap replaces them with the bitmap's own size.
     */
    int inputWidth;
    int inputHeight;


    /**
     * When both are 0, initBitmap sets the output to the input size, so the image is exported
     * unscaled.
     */
    int outputWidth;
    int outputHeight;

    /**
     * Passed to BitmapExtension.setBitmap together with the bitmap, orientation and crop
     * rectangle.
     */
    private float renderTimestamp = 0;

    /**
     * An effect is enabled only if its argument passes a check: the filter needs a non-null dir,
     * beauty needs isEnabled and a positive skinBeauty, skinType or whitenTeeth, shape needs
     * isEnabled, and sticker and watermark only need to be non-null. For example, beautyData with
     * isEnabled true but all three values 0 leaves beauty off.
     */
    public ImageExporter(Context context, SessionBootstrap bootstrap, SessionClient session
            , FilterRes1 filterRes1,
                         StickerTrack sticker
            , BeautyData beautyData, ShapeData shapeData, DrawingTrack waterMark, Bitmap bitmap, int orientation,
                         android.graphics.Rect cropRect, int inputWidth, int inputHeight, int outputWidth, int outputHeight, String authCode, int shardMask, float renderTimestamp) {
        this.context = context;
        this.bootstrap = bootstrap;
        this.session = session;
        this.authCode = authCode;
        this.shardMask = shardMask;
        if (filterRes1 != null && filterRes1.dir != null) {
            filterEnable = true;
            this.filterRes1 = filterRes1;
        }

        if (sticker != null) {
            stickerEnable = true;
            this.stickerTrack = sticker;
        }
        if (beautyData != null && beautyData.isEnabled
                && (beautyData.skinBeauty > 0 || beautyData.skinType > 0
                || beautyData.whitenTeeth > 0)) {
            beautyEnable = true;
            this.beautyData = beautyData;
        }

        if (shapeData != null && shapeData.isEnabled) {
            beautyShapeEnable = true;
            this.shapeData = shapeData;
        }

        if (waterMark != null) {
            watermarkEnable = true;
            this.waterMark = waterMark;
        }
        this.bitmap = bitmap;
        this.orientation = orientation;
        this.cropRect = cropRect;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;

        this.outputWidth = outputWidth;
        this.outputHeight = outputHeight;
        this.renderTimestamp = renderTimestamp;

        // initCompositor reads every field assigned above, so this call has to stay last.
        initCompositor();
    }

    /**
     * Returns true only when the switch string parses to true, a memory-level threshold string is
     * present, and the device level is non-zero and at or below the threshold. Any exception, such
     * as a non-numeric threshold, gives false. Example: threshold "2" with device level 1 gives
     * true, and device level 3 or 0 gives false.
     */
    private boolean checkIfUseHDSticker() {
        try {
            String enableStr = OrangeUtil.getEnableHDStickerStr();
            String memLevelStr = OrangeUtil.getHDStickerMemLevelStr();
            if (!TextUtils.isEmpty(enableStr)) {
                boolean enableHDSticker = Boolean.parseBoolean(enableStr);
                if (enableHDSticker) {
                    if (!TextUtils.isEmpty(memLevelStr)) {
                        DxEnvironment.ExchangeCallback exchangeCallback = DxEnvironment.getInstance().getExchangeCallback();
                        int memLevel = Integer.parseInt(memLevelStr);
                        // device memory level; 0 means unknown
                        int deviceMemLevel = exchangeCallback.memoryLevel;
                        if (deviceMemLevel <= memLevel && deviceMemLevel != 0) {
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            return false;
        }
        return false;
    }

    /**
     * Fills in default sizes and binds the bitmap to the compositor's BitmapExtension. On
     * IllegalArgumentException it pauses, closes and nulls imageCompositor, and initCompositor
     * checks for that null right after this call.
     */
    private void initBitmap() {
        try {
            if (this.bitmap == null || this.bitmap.isRecycled()) {
                return;
            }
            // Defaults apply only when both values are 0; a single zero is kept as given. Example:
            // a 1080x1920 bitmap with no sizes bound gives input and output of 1080x1920.
            if (inputWidth == 0 && inputHeight == 0) {
                this.inputWidth = this.bitmap.getWidth();
                this.inputHeight = this.bitmap.getHeight();
            }
            if (outputWidth == 0 && outputHeight == 0) {
                this.outputWidth = this.inputWidth;
                this.outputHeight = this.inputHeight;
            }
            // The frame size is set before the bitmap is handed to the extension.
            this.imageCompositor.setVideoFrame(this.inputWidth, this.inputHeight);
            BitmapExtension bitmapExtension = this.imageCompositor.getExtension(BitmapExtension.class);
            bitmapExtension.setBitmap(this.bitmap, this.orientation, this.cropRect, this.renderTimestamp);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            this.imageCompositor.onPause();
            this.imageCompositor.close();
            this.imageCompositor = null;
        }
    }

    public void initCompositor() {
        if (this.bitmap == null || this.bitmap.isRecycled()) {
            return;
        }
        // When neither session object was supplied, the Context must be an ObjectLocator.
        // build(Context) always passes two nulls, so it takes this path.
        if (bootstrap == null && session == null) {
            ObjectLocator locator = (ObjectLocator) context;
            bootstrap
                    = (SessionBootstrap) locator.locate(null, SessionBootstrap.class);
            session = (SessionClient) locator
                    .locate(null, SessionClient.class);
        }

        // A non-empty authCode selects the overload that takes it. Either way the compositor is
        // sized from the bitmap itself, not from inputWidth and inputHeight.
        if (authCode != null && !"".equals(authCode)) {
            imageCompositor = bootstrap.createImageExporter(session, bitmap.getWidth(), bitmap.getHeight(), authCode);
        } else {
            imageCompositor = bootstrap.createImageExporter(session, bitmap.getWidth(), bitmap.getHeight());
        }
        // The shard mask and onResume are applied before the bitmap is bound in initBitmap.
        imageCompositor.setShardMask(shardMask);
        imageCompositor.onResume();
        initBitmap();
        // No bitmap bound: bitmapOut stays null and start answers null.
        if (imageCompositor == null) {
            return;
        }
        // Each exporter gets a fresh project. Every effect block below edits it and then reports
        // the change to the composition with that effect's flag.
        Project project;
        project = bootstrap.createProject();

        if (filterEnable && filterRes1 != null) {
            ProjectCompat.setFilter(project, filterRes1);
            imageCompositor.getComposition().notifyContentChanged(project, 1);
        }
        if (stickerEnable) {
            TrackGroup mediaRoot = project.getDocument().getDocumentElement_2();
            // Reuses a group named "sticker-group" if the document root already has one; otherwise
            // it creates the group and appends it to the root. The sticker track is then appended
            // inside that group.
            TrackGroup stickerGroup = (TrackGroup) ProjectCompat.getChildTrackByName(mediaRoot, "sticker-group");
            if (stickerGroup == null) {
                stickerGroup = project.getDocument().createNode(TrackGroup.class);
                stickerGroup.setName("sticker-group");
                stickerGroup.setFloatProperty(15, Float.POSITIVE_INFINITY);
                mediaRoot.appendChild(stickerGroup);
            }
            stickerGroup.appendChild(stickerTrack);
            imageCompositor.getComposition().notifyContentChanged(project, 8);
        }
        if (beautyEnable && beautyData != null) {
            ProjectCompat.setBeautyData(project, beautyData);
            ProjectCompat.setSkinBeautifierEnable(project, true);
            imageCompositor.getComposition().notifyContentChanged(project, 2);
        }
        if (beautyShapeEnable && shapeData != null) {
            ProjectCompat.setFaceShaperEnable(project, true);
            ProjectCompat.setShapeData(project, shapeData);
            imageCompositor.getComposition().notifyContentChanged(project, 4);
        }
        if (watermarkEnable && waterMark != null) {
            TrackGroup mediaRoot = project.getDocument().getDocumentElement_2();
            // Same lookup-or-create pattern as the sticker group, but under its own group name, so
            // the watermark track is kept apart from stickers.
            TrackGroup textGroup = (TrackGroup) ProjectCompat.getChildTrackByName(mediaRoot, "water-exporter-group");
            if(textGroup == null) {
                textGroup = project.getDocument().createNode(TrackGroup.class);
                textGroup.setName("water-exporter-group");
                textGroup.setFloatProperty(15, Float.POSITIVE_INFINITY);
                mediaRoot.appendChild(textGroup);
            }
            textGroup.appendChild(waterMark);
            imageCompositor.getComposition().notifyContentChanged(project, 1024);
        }

        // The capture result goes to whichever callback is set when capture reports back, so
        // setCallback may be called any time before start.
        bitmapOut = imageCompositor.getExtension(BitmapOutputExtension2.class);
        bitmapOut.setCaptureCallback(result -> {
            if(callback != null) {
                callback.call(result);
            }
        });
    }

    /**
     * Recycles the caller's bitmap, so the caller must not use it afterwards. Later start calls
     * then return without invoking the callback.
     */
    public void release() {
        if(bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        if (imageCompositor != null) {
            imageCompositor.onPause();
            imageCompositor.close();
        }
    }

    /**
     * If the bitmap is gone, it returns without calling back. If initialization left no output
     * extension, it reports null to the callback. Otherwise it requests an outputWidth x
     * outputHeight picture, and the result arrives through the capture callback set in
     * initCompositor.
     */
    public void start() {
        if (this.bitmap == null || this.bitmap.isRecycled()) {
            return;
        }
        if (this.bitmapOut == null) {
            if (callback != null) {
                callback.call(null);
            }
            return;
        }
        this.bitmapOut.setDesiredPicSize(this.outputWidth, this.outputHeight);
        bitmapOut.capture();

    }
    /**
     * Optional; both places that deliver a result check it for null first.
     */
    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void call(Bitmap bitmap);
    }

    /**
     * Defaults are orientation 1, shard mask 0xFFFDFFFF, timestamp 0 and all sizes 0. Zero sizes
     * make the exporter derive them from the bitmap.
     */
    public static class Builder {
        FilterRes1 filterRes1;
        StickerTrack stickerTrack;
        BeautyData beautyData; //2
        ShapeData shapeData; //4
        DrawingTrack waterMark; //1024
        Bitmap bitmap;
        int orientation = 1;
        android.graphics.Rect cropRect;

        String authCode;

        int inputWidth;
        int inputHeight;


        int outputWidth;
        int outputHeight;
        int shardMask = 0xFFFDFFFF;
        float renderTimestamp = 0;


        public Builder bindFilter(FilterRes1 filterRes1) {
            this.filterRes1 = filterRes1;
            return this;
        }

        public Builder bindSticker(StickerTrack sticker) {
            this.stickerTrack = sticker;
            return this;
        }

        public Builder bindBeauty(BeautyData beautyData) {
            this.beautyData = beautyData;
            return this;
        }

        public Builder bindBeautyShape(ShapeData shapeData) {
            this.shapeData = shapeData;
            return this;
        }

        public Builder bindBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public Builder bindWaterMark(DrawingTrack waterMark) {
            this.waterMark = waterMark;
            return this;
        }

        public Builder bindOrientatio(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder bindInputSize(int inputWidth, int inputHeight) {
            this.inputWidth = inputWidth;
            this.inputHeight = inputHeight;
            return this;
        }

        public Builder bindOutputSize(int outputWidth, int outputHeight) {
            this.outputWidth = outputWidth;
            this.outputHeight = outputHeight;
            return this;
        }

        public Builder bindCropRect(android.graphics.Rect cropRect) {
            this.cropRect = cropRect;
            return this;
        }

        public Builder bindShardMask(int shardMask) {
            this.shardMask = shardMask;
            return this;
        }
        public Builder bindAuthCode(String authCode) {
            this.authCode = authCode;
            return this;
        }

        public Builder bindRenderTimestamp(float renderTimestamp) {
            this.renderTimestamp = renderTimestamp;
            return this;
        }

        /**
         * Passes null bootstrap and session, so the exporter looks both up through the Context,
         * which must implement ObjectLocator.
         */
        public ImageExporter build(Context con) {
            return new ImageExporter(con, null, null, this.filterRes1,
                    this.stickerTrack, this.beautyData, this.shapeData, this.waterMark, this.bitmap, this.orientation,
                    this.cropRect, this.inputWidth, this.inputHeight, this.outputWidth, this.outputHeight, this.authCode, this.shardMask, this.renderTimestamp);

        }

        /**
         * Passes a null Context, so bootstrap and session must not both be null, because the
         * lookup fallback needs a Context.
         */
        public ImageExporter build(SessionBootstrap bootstrap, SessionClient session) {
            return new ImageExporter(null, bootstrap, session, this.filterRes1,
                    this.stickerTrack, this.beautyData, this.shapeData, this.waterMark, this.bitmap, this.orientation,
                    this.cropRect, this.inputWidth, this.inputHeight, this.outputWidth, this.outputHeight, this.authCode, this.shardMask, this.renderTimestamp);

        }


    }
}
