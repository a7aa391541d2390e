/*
 * Names the entry point that opened AR; its name() is recorded as the BIZ_SOURCE monitor value.
 */
package com.taobao.android.artry.bizreceiver;

public enum BizSource {

    /**
     * H5页面中打开AR
     */
    H5,

    MINI_APP,

    /**
     * 淘宝直播
     */
    TAOBAO_LIVE,

    /**
     * 淘宝扫一扫
     */
    TAOBAO_SCAN,

    /**
     * weex界面中打开AR
     */
    WEEX,

    SEARCH_WV,

    /**
     * 淘宝生活
     */
    TAOBAO_LIFE,

    TAO_PAI_PUBLIC_AR;
}
