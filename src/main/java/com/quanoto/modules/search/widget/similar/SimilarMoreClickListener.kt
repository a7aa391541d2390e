/*
 * Handles a tap on the "more" button of the similar-goods overlay. It records the click and then
 * asks the owning SimilarVerticalView to open the similar-goods page for the stored similar data.
 */
package com.quanoto.modules.search.widget.similar

import android.view.View
import com.quanoto.modules.brick.goods.model.ListSingleGoods
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

internal class SimilarMoreClickListener(
    private val similarData: ListSingleGoods.SimilarData,
    private val verticalView: SimilarVerticalView,
    private val goods: ListSingleGoods,
    private val isPhone: Boolean
) : View.OnClickListener {
    @AutoDataInstrumented
    override fun onClick(v: View) {
        ClickTracker.trackClick(v)
        verticalView.jumpToSimilarPage(similarData)
    }
}
