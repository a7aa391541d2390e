/*
 * Wraps a goods-with-comment record as a home-page module whose view type depends on the record's
 * recommendation type. Every setter discards its value, and the other properties are fixed at
 * style 0 and an empty biMark.
 */
package com.quanoto.modules.main.model.csection.all

import com.quanoto.modules.cart.guide.GoodsWithCommentModel
import com.quanoto.modules.main.model.spring.SpringModule2
import com.quanoto.modules.statistics.track.ExposureTrack
import java.io.Serializable

data class HomeCGoodsWithCommentModel(val data: GoodsWithCommentModel?) : SpringModule2, Serializable {
    // The view type follows the goods' recommendation type; -1 when unknown
    override fun getQuanotoType(): Int {
            var type = -1
            // For example, recType 1 yields 3, while null data or recType 2 leaves -1.
            data?.let {
                type = when (it.recType) {
                    0 -> 2
                    1 -> 3
                    else -> type
                }
            }
            return type
    }

    override fun setQuanotoType(value: Int) {}
    /**
     * Each call creates a new ExposureTrack, so nothing stored on one is seen by the next.
     */
    override fun getExposureTrack(): ExposureTrack = ExposureTrack()

    fun setExposureTrack(value: ExposureTrack) {}
    override fun getBiMark(): String = ""

    fun setBiMark(value: String) {}
    override fun getStyleType(): Int = 0

    override fun setStyleType(value: Int) {}
}
