/*
 * Serializable list item that tracks smart filter entries and which of them are applied.
 */
package com.quanoto.modules.search.model.list

import app.ui.corner.ListItem
import com.quanoto.modules.search.model.FilterInfo
import java.io.Serializable

/**
 * selectedFilterMemory is nullable, unlike filterMemory, though both default to empty lists.
 */
data class SmartFilterModel(
        var filterMemory: List<FilterInfo> = arrayListOf(),//所有智能修复过滤项信息于此列表中进行统一管理
        var selected: Boolean = false,//选中状态为true表示已应用智能推荐过滤项，为false表示未应用智能推荐过滤项
        var selectedFilterMemory: List<FilterInfo>? = arrayListOf()//选中的智能修复项
) : ListItem, Serializable
