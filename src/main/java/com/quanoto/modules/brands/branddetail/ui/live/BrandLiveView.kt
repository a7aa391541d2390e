/*
 * Shows one brand live-stream card: a cover image, a title, a status block and a click that opens
 * the live room. The layout is inflated straight into this view, and nothing is filled until
 * setData runs. Each setData call reloads the cover, overwrites the texts that its status branch
 * touches and replaces the click listener.
 */
package com.quanoto.modules.brands.branddetail.ui.live

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.image2.ImageLoaderManager
import app.layout.ItemCardBinding
import app.util.DensityUtils
import com.quanoto.R
import com.quanoto.modules.brands.branddetail.model.BrandLiveData
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.track.SkipAction
import router.RouteRequest
import router.RouterInitializer

class BrandLiveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding = ItemCardBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(data: BrandLiveData?, roomId: Long?) {
        // The cover is always requested at 105 by 105 scaled units, whatever the view's actual
        // size.
        ImageLoaderManager.displayImageSized(
            ImageOptions2(binding.coverImage, data?.liveCover)
                .setCornersRadii(
                    floatArrayOf(
                        DensityUtils.scaleInt(4).toFloat(), 0f,
                        0f, DensityUtils.scaleInt(4).toFloat()
                    )
                ), DensityUtils.scaleInt(105), DensityUtils.scaleInt(105)
        )
        binding.tagText.text = data?.liveTitle
        // Status 0 means not started and 1 means live. Inside those branches data is smart-cast to
        // non-null. For a null data or any other status, only the label is hidden, so the icon,
        // name and price keep the values from any earlier call.
        when (data?.roomStatus) {
            0 -> {
                binding.iconImage.setImageResource(R.drawable.icon_brand_hall_live_status)
                binding.nameText.text = "开播时间"
                // Branch 1 does not reset priceText, so a reused view keeps this start time.
                binding.priceText.text = data.liveStartTimeStr
                binding.labelText.visibility = VISIBLE
                binding.labelText.text = "即将开始"
                // This clears the arrow drawable that branch 1 puts on the same label.
                binding.labelText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            1 -> {
                binding.iconImage.setImageResource(R.drawable.icon_brand_hall_live_enter)
                binding.nameText.text = data.playCountStr
                binding.labelText.visibility = VISIBLE
                binding.labelText.text = "进入直播间"
                binding.labelText.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.icon_brand_hall_live_enter_label,
                    0
                )
            }
            else -> {
                binding.labelText.visibility = GONE
            }
        }
        // The listener captures this call's data and roomId. The separate roomId argument, not
        // data.roomId, becomes the tracking ID sent with the route.
        setOnClickListener {
            RouterInitializer.createRouter(context)
                .url(data?.liveRoomUrl)
                .putExtra<RouteRequest>(
                    "com_quanoto_modules_track_skip_action",
                    SkipAction()
                        .startBuild()
                        .buildID(roomId?.toString())
                        .buildZone("直播模块")
                        .buildScm(data?.scmInfo)
                        .buildUTBlock("live_module")
                        .commit()
                ).start()
        }
    }
}
