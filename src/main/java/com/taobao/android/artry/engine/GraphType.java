/*
 * Lists the algorithm graphs an engine can run, each carrying the EffectTypes it supports.
 * MAKEUP_ONLY is MAKEUP_WITH_FACE_ART plus highlight contour and eye contact. AR_FACE mixes makeup
 * effects with glasses, 3D, stickers and contacts, and the no-argument constants support no
 * effect. NO_SUPPORT marks an unresolved graph type and is rejected when an engine config is
 * built.
 */
package com.taobao.android.artry.engine;

import com.taobao.android.artry.common.EffectType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum GraphType {

    MAKEUP_WITH_FACE_ART(EffectType.FACE_SHAPE,
            EffectType.EYE_LARGE, EffectType.SMOOTHER, EffectType.BLUSH,
            EffectType.EYE_LASHES, EffectType.EYE_LINER, EffectType.EYE_SHADOW,
            EffectType.EYEBROW, EffectType.LIPSTICK, EffectType.FOUNDATION, EffectType.HAIR_DYE, EffectType.FACE_ART),

    MAKEUP_ONLY(EffectType.FACE_SHAPE,
            EffectType.EYE_LARGE, EffectType.SMOOTHER, EffectType.BLUSH,
            EffectType.EYE_LASHES, EffectType.EYE_LINER, EffectType.EYE_SHADOW,
            EffectType.EYEBROW, EffectType.LIPSTICK, EffectType.FOUNDATION,
            EffectType.HAIR_DYE, EffectType.HIGH_LIGHT_CONTOUR, EffectType.EYE_CONTACT, EffectType.FACE_ART),

    MAKEUP_LIGHT(EffectType.LIPSTICK),

    AR_GLASS(EffectType.TRY_GLASS),

    INTERACT3D_GRAPH(EffectType.INTERACT_3D),

    AR_SHOE_2(EffectType.TRY_SHOE),

    AR_NAIL(EffectType.NAIL_BEAUTY),

    AR_WATCH(EffectType.TRY_WATCH),

    AR_FACE(
            EffectType.FACE_SHAPE, EffectType.EYE_LARGE, EffectType.SMOOTHER, EffectType.BLUSH, EffectType.EYE_LASHES,
            EffectType.EYE_LINER, EffectType.EYE_SHADOW, EffectType.EYEBROW, EffectType.LIPSTICK, EffectType.FOUNDATION, EffectType.HAIR_DYE,
            EffectType.TRY_GLASS, EffectType.INTERACT_3D, EffectType.FACE_STICKER, EffectType.EYE_CONTACT),

    SELF_GRAPH_PATH(),

    //直播脸型跟踪
    FACE_DETECTION_FOR_LIVE(),
    //相册脸型跟踪
    FACE_DETECTION_FOR_ALBUM(),
    //直播3D脸型跟踪
    FACE_DETECTION_3D_FOR_LIVE(),
    //相册3D脸型跟踪
    FACE_DETECTION_3D_FOR_ALBUM(),
    FACIAL_FEATURE_DETECTED_FOR_ALBUM(),

    NO_SUPPORT();


    /**
     * Each list is shared by every user of its constant. Constants with effects get a fixed-size
     * Arrays.asList view, where add or remove throws; constants without effects get a growable
     * ArrayList.
     */
    public final List<EffectType> SUPPORTED_EFFECT_TYPE_LIST;

    GraphType(EffectType... effectTypes) {
        if (effectTypes == null || effectTypes.length <= 0) {
            this.SUPPORTED_EFFECT_TYPE_LIST = new ArrayList<EffectType>();
        } else {
            this.SUPPORTED_EFFECT_TYPE_LIST = Arrays.asList(effectTypes);
        }
    }

}
