package com.taobao.android.artry.common;

/**
 * Effect kinds. The trailing comments group them, for example makeup, face shaping and try-on.
 */
public enum  EffectType {
    LIPSTICK,//美妆
    EYE_SHADOW,//美妆
    EYE_LASHES,//美妆
    EYE_LINER,//美妆
    BLUSH,//美妆
    EYEBROW,//美妆
    FOUNDATION,//美妆
    HAIR_DYE,//美妆
    FACE_SHAPE,//美型
    EYE_LARGE,//美型
    SMOOTHER,//美型
    HIGH_LIGHT_CONTOUR,//高光修容
    FACE_ART,//美容特技
    TRY_GLASS,//试戴
    INTERACT_3D,//交互特技
    TRY_SHOE,//试戴
    NAIL_BEAUTY,//美甲
    FACE_STICKER,//面部特技
    EYE_CONTACT,//试戴
    TRY_WATCH,//手表
    NO_SUPPORT
}
