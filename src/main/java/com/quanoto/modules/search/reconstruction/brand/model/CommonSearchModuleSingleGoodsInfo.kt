package com.quanoto.modules.search.reconstruction.brand.model

import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.search.reconstruction.model.SearchDoublePriceLabel

/**
 * 搜索模块通用的单个商品信息模型
 */
open class CommonSearchModuleSingleGoodsInfo(
        var showPriceVO: SearchDoublePriceLabel? = null
) : ListSingleGoods()
