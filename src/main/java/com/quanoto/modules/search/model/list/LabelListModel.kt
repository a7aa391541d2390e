/*
 * Wraps a nullable, mutable list of label data, defaulting to empty, as one serializable search
 * list item.
 */
package com.quanoto.modules.search.model.list

import app.ui.corner.ListItem
import com.quanoto.modules.brick.label.model.LabelDataModel
import com.quanoto.modules.search.constant.SearchItemType
import java.io.Serializable

/**
 * 标签列表
 */
data class LabelListModel(var labelList: MutableList<LabelDataModel>? = mutableListOf<LabelDataModel>()): ListItem, Serializable {

    /**
     * The row's type id comes from SearchItemType.labelListType(), not from a literal here.
     */
    override fun type(): Int = SearchItemType.labelListType()
}
