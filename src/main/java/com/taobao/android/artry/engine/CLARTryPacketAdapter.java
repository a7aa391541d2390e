/*
 * Wraps one value, such as a makeup, model or 3D settings object, a primitive, a Bitmap or a
 * CLFloat, so that a camera pipeline Graph can turn it into a Packet. create checks the value's
 * runtime type and hands off to a builder for that type. Each builder reads the unit's fields,
 * converts colour strings to ints, checks that referenced image or model files exist, and passes
 * the values to a PerfectPacketCreator that is cached per graph. If an enabled unit fails its
 * checks, the builder throws IllegalArgumentException wrapping the cause; disabled units skip the
 * checks and send enable false, mostly with zero colours and null paths.
 */
package com.taobao.android.artry.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.taobao.android.artry.engine.bean.BlushUnit;
import com.taobao.android.artry.engine.bean.ClearAllMakeupUnit;
import com.taobao.android.artry.engine.bean.EyeContactUnit;
import com.taobao.android.artry.engine.bean.EyeLargeUnit;
import com.taobao.android.artry.engine.bean.EyeLashesUnit;
import com.taobao.android.artry.engine.bean.EyeLinerUnit;
import com.taobao.android.artry.engine.bean.EyeShadowUnit;
import com.taobao.android.artry.engine.bean.EyebrowUnit;
import com.taobao.android.artry.engine.bean.FaceAnimUnit;
import com.taobao.android.artry.engine.bean.FaceArtUnit;
import com.taobao.android.artry.engine.bean.FaceShapeUnit;
import com.taobao.android.artry.engine.bean.FoundationUnit;
import com.taobao.android.artry.engine.bean.GlassUnit;
import com.taobao.android.artry.engine.bean.HairDyeUnit;
import com.taobao.android.artry.engine.bean.HighLightContourUnit;
import com.taobao.android.artry.engine.bean.Interact3dParamsUnit;
import com.taobao.android.artry.engine.bean.Interact3dUnit;
import com.taobao.android.artry.engine.bean.LipstickUnit;
import com.taobao.android.artry.engine.bean.NailBeautyUnit;
import com.taobao.android.artry.engine.bean.ShoeUnit;
import com.taobao.android.artry.engine.bean.SmootherUnit;
import com.taobao.android.artry.engine.bean.WatchUnit;
import com.taobao.android.artry.log.ALog;
import com.taobao.android.artry.utils.Utils;
import com.taobao.cameralink.framework.Graph;
import com.taobao.cameralink.framework.Packet;
import com.taobao.cameralink.framework.PerfectPacketCreator;
import com.taobao.cameralink.manager.model.flowdata.CLFloat;
import com.taobao.cameralink.manager.model.flowdata.CLPacket;
import com.taobao.cameralink.manager.model.flowdata.CLUTF8String;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Objects;

/**
 * Packet factory for a single value of type T; the generic type is not used for dispatch, because
 * create branches on the runtime class of the stored value.
 */
public class CLARTryPacketAdapter<T> implements CLPacket.PacketFactory {
    static {
        ReportUtil.addClassCallTime(112398011);
        ReportUtil.addClassCallTime(1825579073);
    }

    /**
     * Log tag taken from the simple class name, used by the parameter-logging calls in the colour
     * builders.
     */
    private static final String TAG = CLARTryPacketAdapter.class.getSimpleName();

    /**
     * Lazily created packet builder bound to one Graph; create replaces it whenever it is called
     * with a different graph, so every builder below can assume it matches the current graph.
     */
    private PerfectPacketCreator perfectPacketCreator;

    /**
     * The value to convert; it is set once by the constructor and read by every builder through a
     * cast that matches the branch create chose.
     */
    private T data;

    public CLARTryPacketAdapter(T data) {
        this.data = data;
    }

    /**
     * Returns null when the stored value is null or its type matches no branch, for example a Long
     * or Double, so callers must handle a missing packet. Builders for enabled units may throw
     * IllegalArgumentException, which is not caught here. The order of the instanceof checks only
     * matters if a unit type extends another one listed here.
     */
    @Override
    public Packet create(Graph graph) {
        if (null == data) {
            return null;
        }

        // The creator is rebuilt before any builder runs, because each builder uses the field
        // directly and would otherwise make packets for a stale graph.
        if (null == perfectPacketCreator || !perfectPacketCreator.isSameGraph(graph)) {
            perfectPacketCreator = new PerfectPacketCreator(graph);
        }
        Packet packet = null;
        if (data instanceof SmootherUnit) {
            packet = makeSmootherUnitPacket();
        } else if (data instanceof EyeLargeUnit) {
            packet = makeEyeLargeUnitPacket();
        } else if (data instanceof FaceShapeUnit) {
            packet = makeFaceShapeUnitPacket();
        } else if (data instanceof LipstickUnit) {
            packet = makeLipstickUnitPacket();
        } else if (data instanceof BlushUnit) {
            packet = makeBlushUnitPacket();
        } else if (data instanceof FoundationUnit) {
            packet = makeFoundationUnitPacket();
        } else if (data instanceof HighLightContourUnit) {
            packet = makeHighLightContourUnitPacket();
        } else if (data instanceof EyeShadowUnit[]) {
            packet = makeEyeShadowUnitPacket();
        } else if (data instanceof EyeLashesUnit) {
            packet = makeEyeLashesUnitPacket();
        } else if (data instanceof EyeLinerUnit) {
            packet = makeEyeLinerUnitPacket();
        } else if (data instanceof EyebrowUnit) {
            packet = makeEyebrowUnitPacket();
        } else if (data instanceof HairDyeUnit) {
            packet = makeHairDyeUnitPacket();
        } else if (data instanceof FaceArtUnit) {
            packet = makeFaceArtUnitPacket();
        } else if (data instanceof GlassUnit) {
            packet = makeGlassUnitPacket();
        } else if (data instanceof Interact3dUnit) {
            packet = makeInteract3dUnitPacket();
        } else if (data instanceof Interact3dParamsUnit) {
            packet = makeInteract3dParamsUnitPacket();
        } else if (data instanceof ShoeUnit) {
            packet = makeShoeUnitPacket();
        } else if (data instanceof WatchUnit) {
            packet = makeWatchUnitPacket();
        } else if (data instanceof FaceAnimUnit) {
            packet = makeFaceAnimUnitPacket();
        } else if (data instanceof ClearAllMakeupUnit) {
            packet = makeClearAllMakeupUnitPacket();

        } else if (data instanceof Integer) {
            // Plain Integer, String, Boolean and CLFloat values are turned into packets directly,
            // without unit validation.
            Integer index = (Integer) data;
            packet = this.perfectPacketCreator.createInt32(index);
        } else if (data instanceof String) {
            CLUTF8String stringPacket = new CLUTF8String();
            stringPacket.setData((String) this.data);
            packet = this.perfectPacketCreator.createCLString(stringPacket);
        } else if (data instanceof NailBeautyUnit) {
            packet = makeNailBeautyUnit();
        } else if (data instanceof Boolean) {
            Boolean d = (Boolean) data;
            packet = this.perfectPacketCreator.createBool(d.booleanValue());
        } else if (data instanceof EyeContactUnit) {
            packet = makeEyeContactUnit();
        } else if (data instanceof Bitmap) {
            packet = makeImageFramePacktByBitmap();
        } else if (data instanceof CLFloat) {
            packet = this.perfectPacketCreator.createCLFloat((CLFloat)data);
        }

        if (null != packet) {
            return packet;
        }
        return null;
    }

    /**
     * The top layer is enabled only when the unit is enabled and the top texture path is
     * non-empty; the bottom layer's enable flag is worked out at the call from a non-empty bottom
     * path. When the unit is disabled, both paths stay null and both positions stay 0, so both
     * layer flags are false. Any parse or file failure inside the try, including a malformed
     * position, becomes an IllegalArgumentException.
     */
    private Packet makeFaceArtUnitPacket() throws IllegalArgumentException {
        FaceArtUnit unit = (FaceArtUnit) data;
        boolean enable = false;
        String topTextureUrl = null;
        int topPositionX = 0;
        int topPositionY = 0;
        String bottomTextureUrl = null;
        int bottomPositionX = 0;
        int bottomPositionY = 0;
        if (unit.mEnable) {
            try {
                topTextureUrl = unit.topTextureUrl;
                // the top layer is enabled only when it has a texture
                enable = !TextUtils.isEmpty(topTextureUrl);
                // top position
                if (enable) {
                    topTextureUrl = requireExists(topTextureUrl, "topTextureUrl can't be null");
                }

                // Positions are parsed even when the top texture is empty; a string such as
                // "120,80" becomes 120 and 80, and an empty or single-value string leaves both
                // coordinates at 0.
                float[] topPosition = toPoint(unit.topPosition);
                if (topPosition != null) {
                    topPositionX = (int) topPosition[0];
                    topPositionY = (int) topPosition[1];
                }
                bottomTextureUrl = unit.bottomTextureUrl;

                // bottom position
                if (!TextUtils.isEmpty(bottomTextureUrl)) {
                    bottomTextureUrl = requireExists(bottomTextureUrl, "bottomTextureUrl can't be null");
                }

                float[] bottomPosition = toPoint(unit.bottomPosition);
                if (bottomPosition != null) {
                    bottomPositionX = (int) bottomPosition[0];
                    bottomPositionY = (int) bottomPosition[1];
                }
            } catch (Throwable throwable) {
                throw new IllegalArgumentException(throwable);
            }
        }

        // The bottom flag is derived here rather than stored, so a bottom path that was empty or
        // null sends false with whatever string it held.
        return perfectPacketCreator.createFaceArtConfig(enable, topTextureUrl, topPositionX, topPositionY, !TextUtils.isEmpty(bottomTextureUrl), bottomTextureUrl, bottomPositionX, bottomPositionY);
    }

    /**
     * A disabled smoother sends zero for all three strengths, so stale strengths from a previously
     * enabled unit never reach the graph.
     */
    private Packet makeSmootherUnitPacket() {
        SmootherUnit smootherUnit = (SmootherUnit) data;
        Packet packet;
        if (smootherUnit.mEnable) {
            packet = perfectPacketCreator.createSmoothSkinConfig(true, smootherUnit.smoothStrength, smootherUnit.whitenStrength, smootherUnit.sharpStrength);
        } else {
            packet = perfectPacketCreator.createSmoothSkinConfig(false, 0, 0, 0);
        }
        return packet;
    }

    /**
     * Same pattern as the smoother: the intensity is forwarded only while enabled, and 0
     * otherwise.
     */
    private Packet makeEyeLargeUnitPacket() {
        Packet packet;
        EyeLargeUnit eyeLargeUnit = (EyeLargeUnit) data;
        if (eyeLargeUnit.mEnable) {
            final int intensity = eyeLargeUnit.intensity;
            packet = this.perfectPacketCreator.createEyeEnlargerConfig(true, intensity);
        } else {
            packet = this.perfectPacketCreator.createEyeEnlargerConfig(false, 0);
        }
        return packet;
    }

    private Packet makeFaceShapeUnitPacket() {
        Packet packet;
        FaceShapeUnit faceShapeUnit = (FaceShapeUnit) data;
        if (faceShapeUnit.mEnable) {
            final int intensity = faceShapeUnit.intensity;
            packet = this.perfectPacketCreator.createFaceShaperConfig(true, intensity);
        } else {
            packet = this.perfectPacketCreator.createFaceShaperConfig(false, 0);
        }
        return packet;
    }

    /**
     * The colour strings are converted one by one into a parallel int array. intensities is
     * indexed with the same i when logging, so it must be at least as long as colors, or the loop
     * throws and the error is rethrown as IllegalArgumentException. When disabled, colors stays
     * null and shimmerColor stays 0, while the other lipstick fields are still forwarded
     * unchanged.
     */
    private Packet makeLipstickUnitPacket() throws IllegalArgumentException {
        Packet packet;
        LipstickUnit lipstickUnit = (LipstickUnit) data;
        int shimmerColor = 0;
        int[] colors = null;
        if (lipstickUnit.mEnable) {
            try {
                colors = new int[lipstickUnit.colors.length];
                for (int i = 0; i < lipstickUnit.colors.length; i++) {
                    ALog.e(TAG, "yuanchang param is:%s, %d, %d", lipstickUnit.colors[i], lipstickUnit.intensities[i], 0);
                    colors[i] = Utils.convertStringToColorInt(lipstickUnit.colors[i]);
                }

                ALog.e(TAG, "yuanchang param is:%s, %d, %d", lipstickUnit.shimmerColor, lipstickUnit.shimmerStrength, 0);
                // An empty or null shimmer colour string maps to 0 instead of going through the
                // converter.
                shimmerColor = TextUtils.isEmpty(lipstickUnit.shimmerColor) ? 0 : Utils.convertStringToColorInt(lipstickUnit.shimmerColor);
            } catch (Throwable throwable) {
                throw new IllegalArgumentException(throwable);
            }
        }


        // The packet is built outside the try, so errors from the creator itself are not wrapped.
        packet = this.perfectPacketCreator.createLipstickConfig(lipstickUnit.mEnable, lipstickUnit.style, colors, lipstickUnit.intensities, lipstickUnit.type, lipstickUnit.ratio
                , lipstickUnit.featherStrength, lipstickUnit.glossLevel, shimmerColor, lipstickUnit.shimmerDensity, lipstickUnit.shimmerGranularity
                , lipstickUnit.shimmerStrength, lipstickUnit.transparency);

        return packet;
    }

    /**
     * When enabled, the colour and both cheek images are required; a missing or undecodable left
     * or right image aborts the whole packet, unlike the eye lash and eye liner builders, which
     * accept either image on its own.
     */
    private Packet makeBlushUnitPacket() throws IllegalArgumentException {
        Packet packet = null;
        BlushUnit blushUnit = (BlushUnit) data;
        final boolean enable = blushUnit.mEnable;
        int color = 0;
        String leftImageUrl = null;
        String rightImageUrl = null;
        if (blushUnit.mEnable) {
            try {
                ALog.e(TAG, "yuanchang param is:%s, %d, %d", blushUnit.color, blushUnit.intensity, 0);
                color = Utils.convertStringToColorInt(blushUnit.color);
                leftImageUrl = requireExists(blushUnit.leftImageUrl, "leftImageUrl can't be null");

                rightImageUrl = requireExists(blushUnit.rightImageUrl,"rightImageUrl can't be null");
            } catch (Throwable throwable) {
                throw new IllegalArgumentException(throwable);
            }
        }

        // intensity is forwarded unchanged even when disabled; only the colour and paths are
        // zeroed.
        packet = this.perfectPacketCreator.createBlushConfig(enable, color, blushUnit.intensity, leftImageUrl, rightImageUrl);

        return packet;
    }

    /**
     * Only the colour is validated; intensity, glow and coverage are passed through as stored,
     * whether or not the unit is enabled.
     */
    private Packet makeFoundationUnitPacket() throws IllegalArgumentException {
        Packet packet;
        FoundationUnit foundationUnit = (FoundationUnit) data;
        int color = 0;
        if (foundationUnit.mEnable) {
            try {
                ALog.e(TAG, "yuanchang param is:%s, %d, %d", foundationUnit.color, foundationUnit.intensity, 0);
                color = Utils.convertStringToColorInt(foundationUnit.color);
            } catch (Throwable throwable) {
                throw new IllegalArgumentException(throwable);
            }
        }
        packet = this.perfectPacketCreator.createFoundationConfig(foundationUnit.mEnable, color, foundationUnit.intensity, foundationUnit.glowIntensity, foundationUnit.coverageIntensity);

        return packet;
    }

    /**
     * When enabled, both colours and both images must be valid, and any single failure rejects the
     * whole packet. The anchors and intensities are not checked and are always forwarded.
     */
    private Packet makeHighLightContourUnitPacket() throws IllegalArgumentException {
        Packet packet;
        HighLightContourUnit highLightContourUnit = (HighLightContourUnit) this.data;

        int highlightColor = 0;
        int contourColor = 0;
        String highlightImgUrl = null;
        String contourImgUrl = null;

        if (highLightContourUnit.mEnable) {
            try {
                highlightColor = Utils.convertStringToColorInt(highLightContourUnit.highlightColor);
                contourColor = Utils.convertStringToColorInt(highLightContourUnit.contourColor);
                highlightImgUrl = requireExists(highLightContourUnit.highlightImgUrl, "highlightImgUrl can't be null");
                contourImgUrl = requireExists(highLightContourUnit.contourImgUrl, "contourImgUrl can't be null");
            } catch (Throwable throwable) {
                throw new IllegalArgumentException(throwable);
            }
        }

        packet = this.perfectPacketCreator.createHighLightContourConfig(highLightContourUnit.mEnable, highlightImgUrl, contourImgUrl
                , highLightContourUnit.highlightAnchor, highLightContourUnit.contourAnchor, highlightColor, contourColor, highLightContourUnit.highlightIntensity
                , highLightContourUnit.contourIntensity);

        return packet;
    }

    /**
     * The first element's mEnable alone decides enable for the whole array, so the array must have
     * at least one element. When disabled, len is 0 and empty arrays are sent; when enabled, every
     * element is checked and len equals the array length. For example, three enabled shades
     * produce four parallel arrays of length 3 and len 3.
     */
    private Packet makeEyeShadowUnitPacket() throws IllegalArgumentException {
        Packet packet;
        final EyeShadowUnit[] eyeShadowUnits = (EyeShadowUnit[]) this.data;

        boolean enable = eyeShadowUnits[0].mEnable;

        int len = 0;

        if (enable) {
            len = eyeShadowUnits.length;
        }

        int[] color = new int[len];
        String[] imageUrl = new String[len];

        int[] intensity = new int[len];
        int[] shimmerStrength = new int[len];

        if (enable) {
            for (int i = 0; i < len; i++) {
                try {
                    EyeShadowUnit eyeShadowUnit = eyeShadowUnits[i];
                    ALog.e(TAG, "yuanchang param is:%s, %d, %d", eyeShadowUnit.color, eyeShadowUnit.intensity, eyeShadowUnit.shimmerStrength);
                    color[i] = Utils.convertStringToColorInt(eyeShadowUnit.color);
                    // Each shade requires a decodable image; the first failing shade aborts the
                    // loop through the IllegalArgumentException below.
                    imageUrl[i] = requireExists(eyeShadowUnit.imageUrl, "upperImageUrl can't be null");
                    intensity[i] = eyeShadowUnit.intensity;
                    shimmerStrength[i] = eyeShadowUnit.shimmerStrength;
                } catch (Throwable throwable) {
                    throw new IllegalArgumentException(throwable);
                }

            }
        }


        packet = this.perfectPacketCreator.createEyeShadowConfig(enable, color, imageUrl, intensity
                , shimmerStrength, len);

        return packet;
    }

    /**
     * A bad colour is fatal, but each lash image is checked separately, and a failed check leaves
     * that path null. For example, a missing upper file with a valid lower file sends a null upper
     * path and the lower path. Only when both fail is an IllegalArgumentException thrown, and it
     * carries no message or cause.
     */
    private Packet makeEyeLashesUnitPacket() throws IllegalArgumentException {
        EyeLashesUnit eyeLashesUnit = (EyeLashesUnit) this.data;
        int color = 0;
        String upperImageUrl = null;
        String lowerImageUrl = null;
        boolean enable = eyeLashesUnit.mEnable;
        if (enable) {
            try {
                color = Utils.convertStringToColorInt(eyeLashesUnit.color);
            } catch (Throwable throwable) {
                throw new IllegalArgumentException(throwable);
            }
            boolean enableUpper = false;
            boolean enableLower = false;
            try {
                upperImageUrl = requireExists(eyeLashesUnit.upperImageUrl, "upperImageUrl can't be null");
                enableUpper = true;
            } catch (Throwable ignore) {
            }

            try {
                lowerImageUrl = requireExists(eyeLashesUnit.lowerImageUrl, "lowerImageUrl can't be null");
                enableLower = true;
            } catch (Throwable ignore) {
            }
            // at least one of the upper and lower images is required
            if (!enableUpper && !enableLower) {
                throw new IllegalArgumentException();
            }
        }
        return perfectPacketCreator.createEyeLashConfig(enable, color, eyeLashesUnit.intensity, upperImageUrl, lowerImageUrl);
    }

    /**
     * Same rules as the eye lash builder: the colour must convert, at least one of the upper and
     * lower images must pass requireExists, and a failed side is sent as null. Intensity is forced
     * to 0 when the unit is disabled.
     */
    private Packet makeEyeLinerUnitPacket() throws IllegalArgumentException {
        EyeLinerUnit eyeLinerUnit = (EyeLinerUnit) this.data;

        int intensity = 0;
        int color = 0;
        String upperImageUrl = null;
        String lowerImageUrl = null;
        boolean enable = eyeLinerUnit.mEnable;
        if (enable) {
            try {
                intensity = eyeLinerUnit.intensity;
                color = Utils.convertStringToColorInt(eyeLinerUnit.color);
            } catch (Throwable throwable) {
                throw new IllegalArgumentException(throwable);
            }

            boolean enableUpper = false;
            boolean enableLower = false;
            try {
                upperImageUrl = requireExists(eyeLinerUnit.upperImageUrl, "upperImageUrl can't be null");

                enableUpper = true;
            } catch (Throwable ignore) {
            }
            try {
                lowerImageUrl = requireExists(eyeLinerUnit.lowerImageUrl, "lowerImageUrl can't be null");
                enableLower = true;
            } catch (Throwable ignore) {
            }
            // at least one of the upper and lower images is required
            if (!enableUpper && !enableLower) {
                throw new IllegalArgumentException();
            }
        }
        return perfectPacketCreator.createEyeLinerConfig(enable, color, intensity, upperImageUrl, lowerImageUrl);
    }

    /**
     * When enabled, the single eyebrow image is wrapped in a one-element array; when disabled, the
     * array stays null. The nine shape points are parsed outside the try, so a point with a
     * non-integer part, such as "1.5,2", throws NumberFormatException directly instead of
     * IllegalArgumentException.
     */
    private Packet makeEyebrowUnitPacket() throws IllegalArgumentException {
        final EyebrowUnit eyebrowUnit = (EyebrowUnit) this.data;

        int color = 0;
        String imageUrl[] = null;
        boolean enable = eyebrowUnit.mEnable;
        if (enable) {
            try {
                color = Utils.convertStringToColorInt(eyebrowUnit.color);
                imageUrl = new String[1];
                imageUrl[0] = requireExists(eyebrowUnit.imageUrl, "leftImageUrl can't be null");
            } catch (Throwable throwable) {
                throw new IllegalArgumentException(throwable);
            }
        }

        // Each toPoint result is either a two-element x,y array or null for an empty or incomplete
        // string, and it is forwarded as is.
        final Packet eyeBrow = this.perfectPacketCreator.createEyebrowConfig(eyebrowUnit.mEnable, color
                , eyebrowUnit.intensity, imageUrl
                , toPoint(eyebrowUnit.head), toPoint(eyebrowUnit.middle), toPoint(eyebrowUnit.tail)
                , toPoint(eyebrowUnit.upperHead), toPoint(eyebrowUnit.upperMiddle), toPoint(eyebrowUnit.upperTail)
                , toPoint(eyebrowUnit.lowerHead), toPoint(eyebrowUnit.lowerMiddle), toPoint(eyebrowUnit.lowerTail)
                , eyebrowUnit.offsetX, eyebrowUnit.offsetY, eyebrowUnit.curvature
                , eyebrowUnit.thickness, eyebrowUnit.definition, eyebrowUnit.mode);

        return eyeBrow;
    }

    /**
     * Only the colour string needs conversion; a disabled unit sends colour 0 with the stored
     * intensities.
     */
    private Packet makeHairDyeUnitPacket() throws IllegalArgumentException {
        final HairDyeUnit unit = (HairDyeUnit) this.data;

        int color = 0;
        final boolean enable = unit.mEnable;
        if (enable) {
            try {
                color = Utils.convertStringToColorInt(unit.color);
            } catch (Throwable throwable) {
                throw new IllegalArgumentException(throwable);
            }
        }
        return perfectPacketCreator.createHairDyeConfig(unit.mEnable, color, unit.colorIntensity
                , unit.shineIntensity);
    }

    /**
     * Only the model file's existence is checked, not its contents; a null or missing path on an
     * enabled unit becomes IllegalArgumentException. The model path is forwarded even when
     * disabled.
     */
    private Packet makeGlassUnitPacket() {
        final GlassUnit unit = (GlassUnit) this.data;

        final boolean enable = unit.mEnable;

        if (enable) {
            try {
                requireFileExists(unit.model, "glass model is not exist...");
            } catch (Throwable t) {
                throw new IllegalArgumentException(t);
            }
        }
        return perfectPacketCreator.createModelConfig(enable, unit.model);
    }

    /**
     * Only the model path is checked; imageUrl and the camera and rotation settings are forwarded
     * without validation.
     */
    private Packet makeInteract3dUnitPacket() {
        final Interact3dUnit unit = (Interact3dUnit) this.data;

        final boolean enable = unit.mEnable;

        if (enable) {
            try {
                requireFileExists(unit.model, "glass model is not exist...");
            } catch (Throwable t) {
                throw new IllegalArgumentException(t);
            }
        }

        return perfectPacketCreator.createInteract3dConfig(enable, unit.autoRotate
                , unit.enableDoubleTouchScale, unit.enableRotate, unit.modelType, unit.rotateSpeed
                , unit.useBgImage, unit.enableOpeningAnimation, unit.openingAnimationRotateAngle
                , unit.openingAnimationLastTime, unit.minDistCamera, unit.maxDistCamera, unit.initialDistCamera
                , unit.initialRotX, unit.centerDeltaX, unit.centerDeltaY, unit.tx, unit.ty, unit.tz
                , unit.model, unit.imageUrl);
    }

    /**
     * Packs the separate swipe x and y fields into the two-element array the creator expects;
     * nothing here depends on an enable flag or on file checks.
     */
    private Packet makeInteract3dParamsUnitPacket() {
        final Interact3dParamsUnit unit = (Interact3dParamsUnit) this.data;

        final float[] swipeParams = new float[]{unit.swipe_params_x, unit.swipe_params_y};
        return perfectPacketCreator.createInteract3dParams(unit.swipe_dirty, swipeParams, unit.zoom_dirty
                , unit.zoom_params, unit.notify_dirty, unit.notifyManipulator);
    }

    /**
     * Uses the same model packet as the glass builder, so shoe, watch and face animation units
     * differ only in the message of the file check.
     */
    private Packet makeShoeUnitPacket() {
        final ShoeUnit unit = (ShoeUnit) this.data;

        final boolean enable = unit.mEnable;

        if (enable) {
            try {
                requireFileExists(unit.model, "shoe model is not exist...");
            } catch (Throwable t) {
                throw new IllegalArgumentException(t);
            }
        }
        return perfectPacketCreator.createModelConfig(enable, unit.model);
    }

    private Packet makeWatchUnitPacket() {
        final WatchUnit unit = (WatchUnit) this.data;

        final boolean enable = unit.mEnable;

        if (enable) {
            try {
                requireFileExists(unit.model, "watch model is not exist...");
            } catch (Throwable t) {
                throw new IllegalArgumentException(t);
            }
        }
        return perfectPacketCreator.createModelConfig(enable, unit.model);
    }

    private Packet makeFaceAnimUnitPacket() {
        final FaceAnimUnit unit = (FaceAnimUnit) this.data;

        final boolean enable = unit.mEnable;

        if (enable) {
            try {
                requireFileExists(unit.model, "Face Anim model is not exist...");
            } catch (Throwable t) {
                throw new IllegalArgumentException(t);
            }
        }

        return perfectPacketCreator.createModelConfig(enable, unit.model);
    }

    /**
     * Reads nothing from the wrapped unit; every clear-all unit produces the same packet with
     * false as its argument.
     */
    private Packet makeClearAllMakeupUnitPacket() {
        final boolean isClear = false;
        return perfectPacketCreator.createClearAllMakeuptConfig(isClear);
    }

    /**
     * The whole body, including the call to the creator, is inside the try, so any failure becomes
     * IllegalArgumentException. The colour is converted only when enabled, and type, intensity and
     * gloss level are always forwarded.
     */
    private Packet makeNailBeautyUnit() {
        final NailBeautyUnit unit = (NailBeautyUnit) this.data;

        int color = 0;
        try {
            final String type = unit.type;
            if (unit.mEnable) {
                color = Utils.convertStringToColorInt(unit.color);
            }
            final int intensity = unit.intensity;
            final int glossLevel = unit.glossLevel;
            return perfectPacketCreator.createNailBeauty(unit.mEnable, type, color, intensity, glossLevel);
        } catch (Throwable throwable) {
            throw new IllegalArgumentException(throwable);
        }
    }

    /**
     * When enabled, colors and colorMasks must have the same length, each colour must convert,
     * each mask file must exist and the static image must exist. A mismatch is thrown inside the
     * try, so it reaches the caller wrapped in a second IllegalArgumentException.
     */
    private Packet makeEyeContactUnit() {
        final EyeContactUnit unit = (EyeContactUnit) this.data;

        int[] colors = null;
        if (unit.mEnable) {
            try {
                if (unit.colors.length != unit.colorMasks.length) {
                    throw new IllegalArgumentException("the color length is not equal to the color mask lenth...");
                }
                colors = new int[unit.colors.length];
                for (int i = 0; i < unit.colors.length; i++) {
                    colors[i] = Utils.convertStringToColorInt(unit.colors[i]);
                    requireFileExists(unit.colorMasks[i], "the color mask is not exist...");
                }
                requireFileExists(unit.staticImage, "the static image of the eye contact is not exist...");
            } catch (Throwable throwable) {
                throw new IllegalArgumentException(throwable);
            }
        }
        // radiusRatio is treated as a percentage; for example, 50 becomes 0.5f. This is done
        // whether or not the unit is enabled.
        final float v = unit.radiusRatio / 100f;
        return perfectPacketCreator.createEyeContactConfig(unit.mEnable, v, unit.staticImage,
                unit.colorMasks, colors, unit.colorCount, unit.intensity);
    }

    /**
     * A recycled bitmap is rejected before its pixels are read; otherwise the bitmap is passed on
     * as an RGBA frame.
     */
    private Packet makeImageFramePacktByBitmap() {
        Bitmap bitmap = (Bitmap) this.data;
        if(null == bitmap || bitmap.isRecycled()){
            throw new IllegalArgumentException();
        }
        return perfectPacketCreator.createRgbaImageFrame(bitmap);
    }

    // Checks that the file exists and can be decoded as an image (bounds only).
    private static String requireExists(String gs, String shouldBetNull) throws FileNotFoundException {
        requireFileExists(gs, shouldBetNull);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(gs, options);
        if (options.outWidth == -1 || options.outHeight == -1) {
            throw new IllegalStateException("Failed to decode " + gs);
        }
        return gs;
    }

    /**
     * The second argument serves as the exception message both for a null path and for a missing
     * file.
     */
    private static void requireFileExists(String gs, String shouldBetNull) throws FileNotFoundException {
        Objects.requireNonNull(gs, shouldBetNull);
        File file = new File(gs);
        boolean exists = file.exists();
        if (!exists) {
            throw new FileNotFoundException(shouldBetNull);
        }
    }

    /**
     * Parses an "x,y" string into a two-element float array, with extra fields ignored; for
     * example, "30,40,5" gives 30 and 40. Each part goes through Integer.parseInt, so decimals or
     * spaces around a number throw NumberFormatException, while an empty string or one without a
     * comma returns null.
     */
    private float[] toPoint(String string) {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        String[] split = string.split(",");
        if (split.length < 2) {
            return null;
        }
        return new float[]{Integer.parseInt(split[0]), Integer.parseInt(split[1])};
    }
}
