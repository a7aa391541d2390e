/*
 * Shows a strategy card: setData stores a PCStrategyFlowModel, and updateView pushes it into a
 * header widget and three goods widgets, then picks the card background. The goods widgets receive
 * list entries 0, 1 and 2 through getOrNull, so a shorter or null list gives the remaining slots
 * null, each along with the shared actionType and userType. The background is either a plain white
 * drawable or a remote image loaded at the size held in containerWidth and containerHeight.
 */
package com.quanoto.modules.personalcenter.viewholder.strategyflow

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.util.DensityUtils
import com.quanoto.personalcenter.R
import com.quanoto.modules.brick.image.ImageRequestBuilder
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.image.ImageLoader
import com.quanoto.modules.personalcenter.model.PCStrategyFlowModel
import com.taobao.codetrack.sdk.util.ReportUtil

public class PCStrategyFlowWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    private var dataModel: PCStrategyFlowModel? = null

    private var containerHeight: Int = 0

    private var containerWidth: Int = 0

    init {
        View.inflate(context, R.layout.pc_strategry_flow_widget, this)
        containerHeight = measuredHeight
        // Card width is the screen width minus a 12dp margin on each side; for example, a 1080px
        // screen at density 3 gives 1080 - 2 × 36 = 1008px.
        containerWidth = DensityUtils.getScreenWidth() - 2 * DensityUtils.dpToPx(12.toFloat())
    }

    private fun updateView() {
        val pcStrategryFlowHeader = findViewById<PCStrategyFlowHeaderWidget>(R.id.pc_strategry_flow_header)
        pcStrategryFlowHeader.setData(dataModel)

        val pcStrategryFlowFirstGoods = findViewById<PCStrategyFlowGoodsWidget>(R.id.pc_strategry_flow_first_goods)
        pcStrategryFlowFirstGoods.setData(dataModel?.goodsList?.getOrNull(0), dataModel?.actionType, dataModel?.userType)

        val pcStrategryFlowSecondGoods = findViewById<PCStrategyFlowGoodsWidget>(R.id.pc_strategry_flow_second_goods)
        pcStrategryFlowSecondGoods.setData(dataModel?.goodsList?.getOrNull(1), dataModel?.actionType, dataModel?.userType)

        val pcStrategryFlowThirdGoods = findViewById<PCStrategyFlowGoodsWidget>(R.id.pc_strategry_flow_third_goods)
        pcStrategryFlowThirdGoods.setData(dataModel?.goodsList?.getOrNull(2), dataModel?.actionType, dataModel?.userType)
        // Reads the height from the most recent measure pass, so the image request below is sized
        // to the card as it was last laid out.
        containerHeight = measuredHeight
        // userType 2 with no background URL gets the white drawable. When neither branch matches
        // (a null model, or an empty URL with another userType), the background and image are left
        // as they were.
        if (dataModel?.userType != null && dataModel?.userType == 2 && TextUtils.isEmpty(dataModel?.bgImgUrl)) {

            val strategy_container_bg = findViewById<QuanotoImageView>(R.id.strategy_container_bg)
            // 设置setActualImageResource(0)可以清空imageview
            strategy_container_bg.setActualImageResource(0)
            strategy_container_bg.background = resources.getDrawable(R.drawable.personal_center_strategy_container_white_bg)
        } else if (dataModel != null && !TextUtils.isEmpty(dataModel?.bgImgUrl)) {
            val strategy_container_bg = findViewById<QuanotoImageView>(R.id.strategy_container_bg)
            // 设置setActualImageResource(0)可以清空imageview
            strategy_container_bg.setActualImageResource(0)
            // The white drawable serves as both placeholder and failure image, so a failed load
            // looks like the plain branch above.
            val builder = ImageRequestBuilder(findViewById<QuanotoImageView>(R.id.strategy_container_bg), dataModel?.bgImgUrl)
                    .setDefaultImage(R.drawable.personal_center_strategy_container_white_bg)
                    .setFailureImage(R.drawable.personal_center_strategy_container_white_bg)
            ImageLoader.bindImage(builder, containerWidth, containerHeight)
        }
    }

    /**
     * A null model is accepted and passes null to every child widget.
     */
    fun setData(dataModel: PCStrategyFlowModel?) {
        this.dataModel = dataModel
        updateView()
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(586661771)
        }
    }
}
