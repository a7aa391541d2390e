/*
 * Binds a share option to a list row and, through the nested LayoutId, supplies that row's layout.
 * On each bind, a click on the row sends the option's target through the adapter, and the title
 * text is set. The icon comes from the bundled resource, or from an asynchronous load when a URL
 * is present. That load subscribes IconImageConsumer as the error callback, so a failed load falls
 * back to the bundled resource.
 */
package com.quanoto.modules.share.newarch.window

import android.support.annotation.Keep
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.quanoto.R
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder
import com.quanoto.modules.brick.adapter.comm.AdapterContext
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import app.image2.ImageLoaderManager
import com.taobao.codetrack.sdk.util.ReportUtil

@ItemBinding(model = ShareCommissionOption::class)
class ShareOptionHolder(view: View?) : BaseViewHolder<ShareCommissionOption>(view) {
    override fun bindVM(option: ShareCommissionOption?, position: Int, adapter: AdapterContext?) {
        // A null option leaves the row as it was, including any listener and content from an
        // earlier binding.
        if (option != null) {
            itemView.setOnClickListener {
                // The lambda captures this bind's position and option, so it is replaced on every
                // bind rather than reused.
                sendAction(adapter, position, itemView.id, option.target)
            }
            val title = getView<View>(R.id.dyo) as TextView
            val icon = getView<View>(R.id.dyl) as ImageView
            title.text = option.title
            // TextUtils.isEmpty treats null as empty, so a missing URL also takes the
            // bundled-resource branch.
            if (TextUtils.isEmpty(option.iconResUrl)) {
                icon.setImageResource(option.iconResId)
            }else {
                // Fall back to the bundled icon when the remote one fails to load
                ImageLoaderManager.loadBitmapAsync(option.iconResUrl, icon).subscribe(NoOpConsumer(), IconImageConsumer(icon, option))
            }
        }
    }

    @Keep
    class LayoutId : BaseViewHolder.LayoutIdProvider {

        override fun get(): Int {
            return R.layout.ahe
        }

        companion object {
            init {
                ReportUtil.addClassCallTime(1378868008)
                ReportUtil.addClassCallTime(1912122025)
            }
        }
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-76932063)
        }
    }
}
