/*
 * Records which makeup or try-on effect types a session uses, as boolean global parameters set
 * through ARTryMonitor.putAPPMonitorGlobalParams. Each key is the name of an ARTryDimension
 * constant, for example IS_LIPSTICK. Each setter writes one flag, and reset clears most of them at
 * once. Every write is dropped when the session was not generated or monitoring is forbidden.
 */
package com.taobao.android.artry.log;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EffectTypeMonitor {
    static {
        ReportUtil.addClassCallTime(-895809236);
    }

    /**
     * Writes false for thirteen flags. The highlight-contour and interact-3d flags are not touched
     * here, so they keep whatever value was last set.
     */
    public static void reset(String sessionId) {
        setLipstickDimensionValue(sessionId, false);
        setBlushDimensionValue(sessionId, false);
        setEyeBrowDimensionValue(sessionId, false);
        setEyeLashDimensionValue(sessionId, false);
        setEyeLinerDimensionValue(sessionId, false);
        setEyeShadowDimensionValue(sessionId, false);
        setFoundationDimensionValue(sessionId, false);
        setFaceArtDimensionValue(sessionId, false);
        setHairDyeDimensionValue(sessionId, false);
        setGlassDimensionValue(sessionId, false);
        setShoeDimensionValue(sessionId, false);
        setNailDimensionValue(sessionId, false);
        setWatchDimensionValue(sessionId, false);
    }

    /**
     * The boolean is boxed before it is passed on, so it is never null and passes the value check
     * in putAPPMonitorGlobalParams.
     */
    public static void setBlushDimensionValue(String sessionId, boolean isBlush) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_BLUSH.name(), isBlush);
    }

    public static void setEyeBrowDimensionValue(String sessionId, boolean isEyebrow) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_EYEBROW.name(), isEyebrow);
    }

    public static void setEyeLashDimensionValue(String sessionId, boolean isEyeLash) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_EYELASH.name(), isEyeLash);
    }

    public static void setEyeLinerDimensionValue(String sessionId, boolean isEyeLiner) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_EYELINER.name(), isEyeLiner);
    }

    public static void setEyeShadowDimensionValue(String sessionId, boolean isEyeShadow) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_EYESHADOW.name(), isEyeShadow);
    }

    public static void setFaceArtDimensionValue(String sessionId, boolean isFaceArt) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_FACE_ART.name(), isFaceArt);
    }

    public static void setFoundationDimensionValue(String sessionId, boolean isFoundation) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_FOUNDATION.name(), isFoundation);
    }

    public static void setGlassDimensionValue(String sessionId, boolean isGlass) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_GLASS.name(), isGlass);
    }

    public static void setHairDyeDimensionValue(String sessionId, boolean isHairDye) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_HAIR_DYE.name(), isHairDye);
    }

    /**
     * Not cleared by reset; set it explicitly to false when needed.
     */
    public static void setHighlightContourDimensionValue(String sessionId, boolean isHighlightContour) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_HIGHLIGHT_CONTOUR.name(), isHighlightContour);
    }

    /**
     * Not cleared by reset either.
     */
    public static void setInteract3dDimensionValue(String sessionId, boolean isInteract3d) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_INTERACT3D.name(), isInteract3d);
    }

    public static void setLipstickDimensionValue(String sessionId, boolean isLipstick) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_LIPSTICK.name(), isLipstick);
    }

    public static void setNailDimensionValue(String sessionId, boolean isNail) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_NAIL.name(), isNail);
    }

    public static void setShoeDimensionValue(String sessionId, boolean isShoe) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_SHOE.name(), isShoe);
    }

    public static void setWatchDimensionValue(String sessionId, boolean isWatch) {
        ARTryMonitor.putAPPMonitorGlobalParams(sessionId, ARTryDimension.IS_WATCH.name(), isWatch);
    }

}
