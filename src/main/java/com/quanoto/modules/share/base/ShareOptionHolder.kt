/*
 * Binds a ShareCommissionOption to a row showing its title and icon, and forwards clicks to the
 * adapter host with the row position, the row view's id and the option's target.
 */
package com.quanoto.modules.share.base

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.Keep
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import app.image2.ImageLoaderManager

@ItemBinding(model = ShareCommissionOption::class)
class ShareOptionHolder(itemView: View) : CommViewHolder<ShareCommissionOption>(itemView) {

    override fun bindVM(vm: ShareCommissionOption?, position: Int, adapterHost: CommAdapterHost?) {
        // A null model returns before anything is set, so the row keeps the views and click
        // listener of an earlier bind.
        vm ?: return
        itemView.setOnClickListener {
            sendAction(adapterHost, position, itemView.id, vm.target)
        }
        val titleView = getView<TextView>(R.id.ajf)
        val iconView = getView<ImageView>(R.id.aja)

        titleView.text = vm.title
        // A null or empty iconResUrl shows the local iconResId at once; otherwise the URL is
        // loaded asynchronously.
        if (TextUtils.isEmpty(vm.iconResUrl)) {
            iconView.setImageResource(vm.iconResId)
        } else {
            ImageLoaderManager.loadBitmapAsync(vm.iconResUrl, iconView).subscribe({
            }, {
                // 加载失败时使用本地图标
                iconView.setImageResource(vm.iconResId)
            })
        }

    }

    @Keep
    class LayoutId : CommViewHolder.ValueGetter {
        override fun get(): Int {
            // @Keep retains this class through code shrinking; get returns the row layout
            // R.layout.x6.
            return R.layout.x6
        }
    }

}
