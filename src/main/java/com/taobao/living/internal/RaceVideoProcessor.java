/*
 * Video output stage that accepts beauty, filter and overlay-bitmap settings from any thread and
 * applies them to the ArtcEngine's race engine on the frame path. The setters only store values
 * and raise mbDirty. onOutputVideoFrame runs for each frame and applies the whole current state
 * once for each raised flag. It then hands the frame to the base class.
 */
package com.taobao.living.internal;

import android.content.Context;
import android.graphics.Bitmap;

import com.taobao.android.librace.MediaChainEngine;
import com.taobao.artc.api.ArtcEngine;
import com.taobao.artc.api.ArtcExternalVideoProcess;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.living.api.TBConstants;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class RaceVideoProcessor extends ArtcExternalVideoProcess {

    /**
     * Source of the MediaChainEngine, which is looked up again for every frame rather than cached.
     */
    private ArtcEngine mArtcEngine;
    /**
     * Overlays keyed by tag. This map is the full set pushed to the engine on each apply, so
     * reusing a tag replaces the earlier bitmap.
     */
    private ConcurrentHashMap<String, PositionBitmap> mBitmapMap;
    /**
     * Raised by every setter and cleared by the frame path when it applies settings; while the
     * engine is null the flag stays raised, so the changes are applied once an engine is
     * available.
     */
    private AtomicBoolean mbDirty;
    /**
     * Master switch: when false, every beauty and filter toggle is sent as disabled, whatever its
     * own enable flag says.
     */
    private boolean faceBeautifierActive;
    private String mFilterPath;
    private boolean mbFilterEnable;
    private float mFilterValue;
    private boolean mbSkinBuffEnable;
    private float mSkinBuffValue;
    private boolean mbSkinWhitenEnable;
    private float mSkinWhitenValue;
    private boolean mbSkinSharpenEnable;
    private float mSkinSharpenValue;

    static {
        ReportUtil.addClassCallTime(-1923289273);
    }

    public RaceVideoProcessor(Context context, ArtcEngine engine) {
        super(context);
        mArtcEngine = engine;
        mBitmapMap = new ConcurrentHashMap<>();
        mbDirty = new AtomicBoolean(false);
    }

    @Override
    public int onOutputVideoFrame(VideoFrame frame) {
        MediaChainEngine engine = mArtcEngine.getRaceEngine();
        if (engine != null) {
            // apply pending parameter changes once per change
            if (mbDirty.compareAndSet(true, false)) {
                // compareAndSet has just cleared the flag atomically, so only one frame applies a
                // given batch; a setter that runs during this apply raises it again and the next
                // frame repeats the apply. Skin buff and sharpen share one engine toggle, which is
                // on if either is enabled.
                boolean beautyEnable = faceBeautifierActive && (mbSkinBuffEnable || mbSkinSharpenEnable);
                // The toggle is sent on every apply, so turning a setting off disables the effect;
                // strength values are sent only while enabled.
                engine.enableBeautyType(0, beautyEnable);
                if (beautyEnable) {
                    engine.setBeautyParam(1, mSkinBuffValue);
                    engine.setBeautyParam(2, mSkinSharpenValue);
                }
                beautyEnable = faceBeautifierActive && mbSkinWhitenEnable;
                engine.enableBeautyType(4, beautyEnable);
                if (beautyEnable) {
                    engine.setBeautyParam(3, mSkinWhitenValue);
                }
                // When the filter is off only the toggle is sent; the stored path and strength are
                // kept and sent again once it is re-enabled.
                beautyEnable = faceBeautifierActive && mbFilterEnable;
                engine.enableBeautyType(6, beautyEnable);
                if (beautyEnable) {
                    engine.setBeautyParam(6, mFilterValue);
                    engine.setFilter(mFilterPath, true);
                }

                // All overlays are cleared and re-added from the map, so a removed tag disappears
                // without tracking which tags changed.
                engine.removeAllBitmap();
                Iterator iterator = mBitmapMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, PositionBitmap> next = (Map.Entry<String, PositionBitmap>) iterator.next();
                    String key = next.getKey();
                    PositionBitmap mapValue = next.getValue();
                    Bitmap bitmap = mapValue.bitmap;
                    // Stored x and y are the top-left corner, but the engine receives the centre:
                    // for x=10, y=20, width=100, height=50 it gets 60 and 45.
                    float centerX = mapValue.x + (mapValue.width / 2f);
                    float centerY = mapValue.y + (mapValue.height / 2f);
                    engine.setBitmap(bitmap, key, centerX, centerY, mapValue.width, mapValue.height);
                }
            }
        }
        // The frame is forwarded on every call, whether or not settings were applied.
        return super.onOutputVideoFrame(frame);
    }

    /**
     * Removing a tag that is not in the map changes nothing but still causes a full re-apply on
     * the next frame.
     */
    public void removeBitmap(String tag) {
        mBitmapMap.remove(tag);
        mbDirty.set(true);
    }

    /**
     * Stores the top-left position and size; the engine sees them only on the next output frame,
     * converted to a centre point.
     */
    public void setBitmap(Bitmap bitmap, String tag, float x, float y, float width, float height) {
        mBitmapMap.put(tag, new PositionBitmap(bitmap, x, y, width, height));
        mbDirty.set(true);
    }

    public void setFaceBeautifierActive(boolean active) {
        faceBeautifierActive = active;
        mbDirty.set(true);
    }

    /**
     * Each type writes its own enable flag and strength; a type other than these three changes
     * nothing and leaves the dirty flag as it was.
     */
    public void setFaceBeautyParams(TBConstants.BeautyType type, boolean enable, float value) {
        switch (type) {
            case SKIN_BUFF:
                mbSkinBuffEnable = enable;
                mSkinBuffValue = value;
                mbDirty.set(true);
                break;
            case SKIN_WHITEN:
                mbSkinWhitenEnable = enable;
                mSkinWhitenValue = value;
                mbDirty.set(true);
                break;
            case SKIN_SHARPEN:
                mbSkinSharpenEnable = enable;
                mSkinSharpenValue = value;
                mbDirty.set(true);
                break;
        }

    }

    /**
     * The path is stored even when the filter is disabled, and it reaches the engine only on an
     * apply where both the filter and the master switch are on.
     */
    public void setFilter(String path, boolean enable, float value) {
        mFilterPath = path;
        mbFilterEnable = enable;
        mFilterValue = value;
        mbDirty.set(true);
    }
}
