/*
 * Handles a tap on the close mark of the similar-goods overlay. It records the click, sends a
 * click event carrying the query, scm and position of the similar data, hides the overlay and
 * clears goods.similarData.
 */
package com.quanoto.modules.search.widget.similar

import android.view.View
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.track.ClickAction
import com.quanoto.modules.track.TrackDispatcher
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

/**
 * 叉号
 */
internal class SimilarCloseClickListener(
    private val similarData: ListSingleGoods.SimilarData,
    private val verticalView: SimilarVerticalView,
    private val goods: ListSingleGoods,
    private val isPhone: Boolean
) : View.OnClickListener {
    @AutoDataInstrumented
    override fun onClick(v: View) {
        ClickTracker.trackClick(v)
        TrackDispatcher.track(
                verticalView.context, ClickAction().startBuild()
                .buildID(similarData.query)
                .buildZone("发现相似叉号")
                .buildActionType("点击")
                .buildScm(similarData.scmInfo)
                .buildPosition(similarData.position).commit()
                         )
        verticalView.visibility = View.GONE
        // With similarData cleared, a later SimilarVerticalView.setData call for the same goods
        // returns early, so the overlay does not come back when the goods is shown again.
        goods.similarData = null
    }
}
