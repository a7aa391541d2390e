/*
 * Builds a horizontal row of quick-entry item views, one per QuickEntry, and hides the row when
 * the list is empty. Call setItemClickListener before setDatas, because each item receives the
 * listener while it is being built, so a later change does not reach items that already exist.
 * Each call to setDatas rebuilds every child, tags each entry with its index, staggers the entry
 * animations and reports each entry to CustomerDotTracker.
 */
package com.quanoto.modules.qiyu.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.util.DensityUtils
import com.quanoto.modules.customer.dot.CustomerDotTracker
import com.qiyukf.unicorn.protocol.attach.notification.BotQuickEntryNotificationAttachment
import com.taobao.codetrack.sdk.util.ReportUtil

class BottomBotQiuckContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var actions:List<BotQuickEntryNotificationAttachment.QuickEntry>

    private var actionListener:ItemClickListener? = null

    init {
        initView()
    }

    private fun initView() {
        orientation = LinearLayout.HORIZONTAL
    }

    fun setItemClickListener(actionListener: ItemClickListener?) {
        this.actionListener = actionListener
    }

    fun setDatas(actions: List<BotQuickEntryNotificationAttachment.QuickEntry>) {
        // Clears the items from the previous call so that repeated calls replace the row instead
        // of adding to it.
        removeAllViews()
        if(actions.isNotEmpty()){
            visibility = View.VISIBLE
        }else{
            visibility = View.GONE
        }
        this.actions = actions
        for (i in actions.indices){
            val view = BotActionItemView(context)
            var layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.leftMargin = DensityUtils.dpToPx(15)
            view.layoutParams = layoutParams
            view.setClickListener(actionListener, i)
            // Writes the index onto the entry object itself, so any code holding the entry can
            // read its slot.
            actions[i].position = i
            view.setData(actions[i])
            view.doAnim = true
            // The delay grows by 100 per index, so the first item gets 100 and the third gets 300,
            // and the items animate in one after another.
            view.startDelay = (100 * (i + 1)).toLong()
            addView(view)
            // Runs once per entry on every setDatas call, so passing the same list again reports
            // it again.
            CustomerDotTracker.track(view.context, actions[i]?.traceInfo, actions[i]?.type, actions[i].name, actions[i]?.exchange)
        }
    }


    interface ItemClickListener{
        fun onItemClick(view:View, action:BotQuickEntryNotificationAttachment.QuickEntry?, position:Int)
    }

    companion object {
        init {
            ReportUtil.addClassCallTime(-2098471916)
        }
    }

}
