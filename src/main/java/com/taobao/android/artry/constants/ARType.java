package com.taobao.android.artry.constants;

/**
 * The kinds of AR engine a page may ask for by name ("AREngineType").
 */
public enum ARType {
    TRY_SHOE,
    TRY_GLASS,
    INTERACT_3D,
    ARFOUNDATION_ENGINE,
    ARFOUNDATION_ENGINE_2,
    MAKEUP_WANMEI,
}
