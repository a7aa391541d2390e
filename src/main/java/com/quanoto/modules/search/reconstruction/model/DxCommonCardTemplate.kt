package com.quanoto.modules.search.reconstruction.model

import com.quanoto.search_extention.dx.model.DxTemplateInfo
import java.io.Serializable

/**
 * 双列和单列视图模板对象
 */
data class DxCommonCardTemplate(var dxCardTemplateOneEachLine: DxTemplateInfo? = null,
                                var dxCardTemplateTwoEachLine: DxTemplateInfo? = null): Serializable
