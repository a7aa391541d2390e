package com.quanoto.modules.search.reconstruction.model

import java.io.Serializable

/**
 * 商品数量请求
 *
 */
data class SearchGoodsCountRequestInfo(
        var search: SearchListSearchParamsInfo
) : Serializable
