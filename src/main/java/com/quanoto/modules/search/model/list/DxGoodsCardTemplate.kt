package com.quanoto.modules.search.model.list

import com.quanoto.modules.search.reconstruction.model.CardTemplate
import java.io.Serializable

/**
 * 凑够一行两个或一个的一个数据模型
 */
data class DxGoodsCardTemplate(var dxGoodsCardTemplateOneEachLine: CardTemplate? = null, var dxGoodsCardTemplateTwoEachLine: CardTemplate? = null) : Serializable
