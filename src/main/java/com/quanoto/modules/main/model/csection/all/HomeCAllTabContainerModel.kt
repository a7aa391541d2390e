/*
 * Pairs two home-page C-section items, left and right, into one module whose type, style, zone and
 * other metadata are fixed. Most properties are constants with setters that discard writes, so
 * only leftData, rightData and the exposure track hold state. The exposure track reads both
 * halves. A label model adds one exposure item per goods label, and any other half adds a single
 * item with a looked-up scm.
 */
package com.quanoto.modules.main.model.csection.all

import com.quanoto.modules.brick.label.BrickLabelHost
import com.quanoto.modules.main.model.spring.SpringModule
import com.quanoto.modules.main.model.spring.SpringModule2
import com.quanoto.modules.statistics.track.ExposureItem
import com.quanoto.modules.statistics.track.ExposureTrack
import java.io.Serializable

class HomeCAllTabContainerModel : SpringModule(), Serializable {

    override var quanotoType: Int
        get() = 88
        set(value) {}
    /**
     * Once built, the track is cached, so changing leftData or rightData afterwards does not
     * change it. Assigning null forces a rebuild on the next read.
     */
    override var exposureTrack: ExposureTrack? = null
        get() {
            // Built lazily from the exposure items of both halves
            if (field == null) {
                field = ExposureTrack()
                val list = arrayListOf<ExposureItem>()
                val leftValue = leftData
                if (leftValue is HomeCAllTabLabelModel) {
                    list.addAll(BrickLabelHost.labelHelper.buildExposureItems(leftValue.goodsLabels, zone, null, leftValue.scmInfo))
                } else {
                    // A null or unrecognised half still adds one item, with a null scm.
                    val item = ExposureItem()
                    item.Zone = zone
                    item.scm = findScmInfo(leftValue)
                    list.add(item)
                }
                val rightValue = rightData
                if (rightValue is HomeCAllTabLabelModel) {
                    list.addAll(BrickLabelHost.labelHelper.buildExposureItems(rightValue.goodsLabels, zone, null, rightValue.scmInfo))
                } else {
                    val item = ExposureItem()
                    item.Zone = zone
                    item.scm = findScmInfo(rightValue)
                    list.add(item)
                }
                field?.exContent = list
            }
            return field
        }
    override var biMark: String?
        get() = null
        set(value) {}
    val resId: String?
        get() = null
    val scm: String?
        get() = null
    val nextUrl: String?
        get() = null
    val nextId: String?
        get() = null
    val nextType: String?
        get() = null
    val structure: String?
        get() = null
    override var styleType: Int
        get() = 0
        set(value) {}
    val trackid: String?
        get() = null
    val zone: String
        get() = "首页C区-全部"

    var leftData: SpringModule2? = null
    var rightData: SpringModule2? = null

    /**
     * Each supported model keeps its scm in a different place. The goods-with-comment model holds
     * it on its nested data, and any other type gives null.
     */
    private fun findScmInfo(value: SpringModule2?): String? {
        if (value is HomeCGoodsWithCommentModel) {
            return value.data?.scmInfo
        } else if (value is HomeAllTabLongArticleModel) {
            return value.scmInfo
        } else if (value is HomeCAllTabTopicModel) {
            return value.scmInfo
        } else if (value is HomeCAllTabVideoModel) {
            return value.scmInfo
        }
        return null
    }
}
