/*
 * Binds an after-sale entrance item to a clickable row with a title, a description and an icon.
 * The annotation pairs the holder with EntranceSwitchModel, and LayoutId supplies the layout
 * resource. A tap either passes the entrance type to sendAction with the host and position, or
 * opens the model's redirect URL through the router.
 */
package com.quanoto.aftersale.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quanoto.aftersale.model.EntranceSwitchModel
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.brick.image.ImageOptions2
import com.quanoto.modules.brick.image.QuanotoImageView
import app.image2.ImageLoaderManager
import router.RouterInitializer
import app.util.DensityUtils

@ItemBinding(model = EntranceSwitchModel::class)
class RefundEntranceHolder(itemView: View) : CommViewHolder<EntranceSwitchModel>(itemView) {
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            return R.layout.holder_refund_apply_entrance
        }
    }

    /**
     * A null model sets both texts to null and loads the icon with a null URL. Its taps do
     * nothing, because a null type falls to else and the empty check rejects a null URL.
     */
    override fun bindVM(model: EntranceSwitchModel?, position: Int, host: CommAdapterHost?) {
        getView<TextView>(R.id.tv_entrance_title).text = model?.entranceName
        getView<TextView>(R.id.tv_entrance_desc).text = model?.entranceDesc
        val ivEntranceIcon = getView<QuanotoImageView>(R.id.iv_entrance_icon)
        // The icon is requested at 24dp square, converted to pixels for the screen density.
        ImageLoaderManager.displayImageSized(
            ImageOptions2(ivEntranceIcon, model?.iconUrl),
            DensityUtils.dpToPx(24f),
            DensityUtils.dpToPx(24f)
        )
        itemView.setOnClickListener {
            // Types 1, 2 and 5 go to the adapter host; any other type opens its redirect URL.
            when (model?.entranceType) {
                1 -> sendAction(host, position, model.entranceType)
                2 -> sendAction(host, position, model.entranceType)
                5 -> sendAction(host, position, model.entranceType)
                else -> {
                    if (!TextUtils.isEmpty(model?.redirectUrl)) {
                        RouterInitializer.createRouter(context).url(model?.redirectUrl).start()
                    }
                }
            }
        }
    }
}
