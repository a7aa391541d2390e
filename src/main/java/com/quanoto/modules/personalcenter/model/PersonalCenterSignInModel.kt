/*
 * Holds a sign-in list row: an icon, a list of sign-in items and a switch index. Equality checks
 * the icon and the items in order, and getSelectedItem picks an item by position, clamping indexes
 * past the end.
 */
package com.quanoto.modules.personalcenter.model

import com.taobao.codetrack.sdk.util.ReportUtil
import app.ui.corner.ListItem
import com.quanoto.base.util.collections.CollectionUtils
import java.io.Serializable

data class PersonalCenterSignInModel(
        var scmInfo: String? = null,
        var iconUrl: String? = null,
        var detailViewList: MutableList<PersonalCenterSignInItem>? = null,
        var switchIndex: Int = 0
) : ListItem, Serializable {

    companion object {
        init {
            ReportUtil.addClassCallTime(-1362826487)
            ReportUtil.addClassCallTime(466277509)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PersonalCenterSignInModel) return false
        // Both iconUrls must be equal; two null ones count as equal.
        if (iconUrl != other.iconUrl) return false
        //判空
        val size1 = detailViewList?.size ?: 0
        val size2 = other.detailViewList?.size ?: 0
        if (size1 != size2)
            return false

        if (0 == size1 && 0 == size2) {
            return true
        }
        //ItemList遍历
        for (i: Int in 0 until size1) {
            val selectedItem1 = detailViewList?.get(i)
            val selectedItem2 = other.detailViewList?.get(i)
            if (selectedItem1 != selectedItem2) {
                return false
            }
        }

        return true
    }

    // scmInfo and switchIndex are not part of the hash, as equals leaves them out
    override fun hashCode(): Int {
        var result = iconUrl?.hashCode() ?: 0
        result = 31 * result + (detailViewList?.hashCode() ?: 0)
        return result
    }

    /**
     * Returns null when CollectionUtils.isEmpty reports the list empty. An index at or past the
     * end gives the last item: with size 3, index 5 returns item 2. A negative index goes to get
     * unchanged.
     */
    fun getSelectedItem(index: Int): PersonalCenterSignInItem? {
        return if (CollectionUtils.isEmpty(detailViewList)) {
            null
        } else {
            val size = detailViewList?.size ?: 0
            if (index >= size) {
                detailViewList?.get((size - 1))
            } else detailViewList?.get(index)
        }
    }
}
