/*
 * Inflates a row that shows one pre-service item's name and passes the bound item to a callback
 * when the row is clicked. Call setItemData before any click can happen, because serviceData is
 * lateinit and onClick reads it, so a click before binding throws. Each call to onItemClick
 * replaces the previous listener.
 */
package com.quanoto.modules.qiyu.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.quanoto.modules.track.click.ClickTracker
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented
import com.quanoto.R
import com.qiyukf.unicorn.api.msg.attachment.PreserviceAttachment.PreServiceItem
import com.taobao.codetrack.sdk.util.ReportUtil

class PreServiceGoodsAndGuessYouAskItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var serviceData: PreServiceItem

    init {
        LayoutInflater.from(context).inflate(R.layout.customer_preservice_item_update_view, this)
    }


    fun setItemData(serviceData: PreServiceItem) {
        this.serviceData = serviceData
        // The title view is looked up again on every bind.
        val title = findViewById<TextView>(R.id.customer_preservice_item_title)
        title.text = serviceData.name
    }

    fun onItemClick(action:(PreServiceItem) -> Unit){
        setOnClickListener(object : View.OnClickListener {
            @AutoDataInstrumented
            override fun onClick(view: View) {
                // Click tracking runs before the callback, so the click is recorded even if the
                // action throws.
                ClickTracker.trackClick(view)
                action(serviceData)
            }
        })
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(230652050)
        }
    }

}
