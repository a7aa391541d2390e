/*
 * Builds LabelVO objects that keep only the label text of a LogisticsTimelinessLabel, either one
 * at a time or for a whole list.
 */
package com.quanoto.modules.pay.nativesubmitpage

import com.quanoto.modules.pay.nativesubmitpage.model.trade.LogisticsTimelinessLabel
import java.io.Serializable

/**
 * 标签
 */
data class LabelVO(

    /**
     * 文案
     */
    var label: String? = null,
) : Serializable {
    companion object LabelVOFactory {
        fun fromLabel(label: LogisticsTimelinessLabel?): LabelVO? {
            if (label == null) {
                return null
            }
            return LabelVO().apply {
                this.label = label.label
            }
        }

        fun fromLabels(list: List<LogisticsTimelinessLabel>?): List<LabelVO>? {
            if (list == null) {
                return null
            }
            // A null list gives null, not an empty list. List elements are non-null and fromLabel
            // returns null only for null input, so mapNotNull drops nothing here.
            return list.mapNotNull { fromLabel(it) }
        }
    }
}
