/*
 * Handles taps on the text-button row's button: it records the click, reports it through the
 * holder to the adapter host, and opens the model's URL when one is set. When that screen returns,
 * it posts order operation type 14.
 */
package com.quanoto.order.holder

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.quanoto.order.model.TextButtonModel
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented

internal class TextButtonClickListener(private val textView: TextView, private val holder: TextButtonHolder, private val model: TextButtonModel?, private val callback: com.quanoto.modules.brick.adapter.comm.CommAdapterHost?, private val position: Int) : View.OnClickListener {
    @AutoDataInstrumented
    override fun onClick(v: View?) {
        com.quanoto.modules.track.click.ClickTracker.trackClick(v)
        holder.sendAction(callback, position, 0)
        // A null or empty URL only records and reports the click.
        if (!TextUtils.isEmpty(model?.url)) {
            com.quanoto.core.center.router.Router.with(textView.context).url(model?.url)
                .startForResult { _, _, _ -> app.order.OrderEventPoster.postOptType(14) }
        }
    }
}
