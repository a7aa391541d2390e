package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

/**
 * 埋点打标数据
 */
data class DxCommonCardTrackInfo(var dxCommonCardTrackInfoOneEachLine: DxCardTrackInfo? = null,
                                 var dxCommonCardTrackInfoTwoEachLine: DxCardTrackInfo? = null): Serializable
