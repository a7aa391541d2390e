/*
 * Shows a strategy flow card: once setData stores the model, updateView passes it to a header
 * widget and three goods widgets, then sets the container background. The three goods slots take
 * the first three entries of goodsList, along with the model's actionType and userType. The
 * background is loaded from bgImgUrl at containerWidth by containerHeight, with a white drawable
 * as the default and error image.
 */
package com.quanoto.modules.personalcenter.holderb.strategyflow

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.util.DensityUtils
import com.quanoto.i.R
import com.quanoto.modules.brick.image.ImageRequest
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.personalcenter.model.PCStrategyFlowModel

class PCStrategyFlowWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {
    private var dataModel: PCStrategyFlowModel? = null
    /**
     * Screen width minus 12dp on each side, fixed at construction and used as the target width
     * when loading the background image.
     */
    private var containerWidth = 0
    private var containerHeight = 0

    init {
        View.inflate(context, R.layout.pc_strategry_flow_widget, this)
        // measuredHeight is 0 before any measure pass, so this usually starts at 0; updateView
        // reads it again.
        containerHeight = measuredHeight
        containerWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(12f) * 2
    }

    fun setData(dataModel: PCStrategyFlowModel) {
        this.dataModel = dataModel
        updateView()
    }

    private fun updateView() {
        findViewById<PCStrategyFlowHeaderWidget>(R.id.pc_strategry_flow_header).setData(this.dataModel)
        // getOrNull yields null for a missing index, so a one-item goodsList sends null to the
        // second and third goods widgets.
        findViewById<PCStrategyFlowGoodsWidget>(R.id.pc_strategry_flow_first_goods).setData(dataModel?.goodsList?.getOrNull(0), dataModel?.actionType, dataModel?.userType)
        findViewById<PCStrategyFlowGoodsWidget>(R.id.pc_strategry_flow_second_goods).setData(dataModel?.goodsList?.getOrNull(1), dataModel?.actionType, dataModel?.userType)
        findViewById<PCStrategyFlowGoodsWidget>(R.id.pc_strategry_flow_third_goods).setData(dataModel?.goodsList?.getOrNull(2), dataModel?.actionType, dataModel?.userType)
        containerHeight = measuredHeight
        // For userType 2 with no URL, the image is cleared and the white drawable is set; for
        // other user types, an empty URL leaves the current background unchanged.
        if (dataModel?.userType == 2) {
            if (TextUtils.isEmpty(dataModel?.bgImgUrl)) {
                findViewById<QuanotoImageView>(R.id.strategy_container_bg).setActualImageResource(0)
                findViewById<QuanotoImageView>(R.id.strategy_container_bg).background = resources.getDrawable(R.drawable.personal_center_strategy_container_white_bg)
                return
            }
        }
        if (dataModel == null || TextUtils.isEmpty(dataModel?.bgImgUrl)) {
            return
        }
        // The current image resource is cleared before the remote load.
        findViewById<QuanotoImageView>(R.id.strategy_container_bg).setActualImageResource(0)
        ImageLoader.loadImage(ImageRequest(findViewById<QuanotoImageView>(R.id.strategy_container_bg), dataModel?.bgImgUrl)
                .setDefaultImage(R.drawable.personal_center_strategy_container_white_bg)
                .setErrorImage(R.drawable.personal_center_strategy_container_white_bg), containerWidth, containerHeight)

    }
}
