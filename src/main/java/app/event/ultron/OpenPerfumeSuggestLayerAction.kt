/*
 * For "klOpenPerfumeSuggestLayer", the "perfumeSuggest" JSON array in the event fields is listed
 * in a RecyclerView through PerfumeSuggestAdapter. DialogFactory2 wraps that inflated view in a
 * titled sheet dialog with one confirm button, which it restyles before showing.
 */
package app.event.ultron

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.ultron.event.base.UltronEvent
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber
import app.dialog.DialogFactory2
import app.util.DensityUtils

class OpenPerfumeSuggestLayerAction : KLBaseEventSubscriber() {
    override fun onHandleEvent(event: UltronEvent?) {
        val idmEvent = idmEvent
        if (idmEvent != null && idmEvent.fields != null && event != null && event.context!=null) {
            val context=event.context
            // Without a "perfumeSuggest" array the handler returns before inflating anything, so
            // no dialog appears.
            val perfumeSuggests= idmEvent.fields?.getJSONArray("perfumeSuggest")?:return
            val view = LayoutInflater.from(context).inflate(R.layout.dialog_perfume_suggest,null)
            val rvPerfumeSuggest= view.findViewById<RecyclerView>(R.id.dpr)
            // A RecyclerView lays out no rows until it has a layout manager. This one lists the
            // rows vertically.
            rvPerfumeSuggest.layoutManager=LinearLayoutManager(context)
            rvPerfumeSuggest.adapter=PerfumeSuggestAdapter(perfumeSuggests)
            DialogFactory2.createSheetDialog(context, "用香建议", view)
                    .alignMessageCenter()
                    .setHelpIcon(true)
                    .setCancelableOutside(true)
                    .setNegativeText("确 认").apply {
                        // The cast requires the negative button's parent to give it
                        // LinearLayout.LayoutParams. Other params would throw ClassCastException.
                        val params=negativeButton.layoutParams as LinearLayout.LayoutParams
                        // The height is 40 dp converted to pixels, while the margins go through
                        // DensityUtils.scaleInt. The edited params only take effect when they are
                        // assigned back to the button.
                        params.height=DensityUtils.dpToPx(40f)
                        params.leftMargin= DensityUtils.scaleInt(10)
                        params.rightMargin= DensityUtils.scaleInt(10)
                        params.topMargin= DensityUtils.scaleInt(10)
                        params.bottomMargin= DensityUtils.scaleInt(15)
                        negativeButton.layoutParams=params
                        negativeButton.setBackgroundResource(R.drawable.layer_usage_suggest_handpick)
                        buttonDivider.visibility= View.GONE
                        // The help icon and the confirm button both close the dialog with code -1.
                        helpIcon.setOnClickListener{ dismissWithCode(-1) }
                        negativeButton.setOnClickListener{ dismissWithCode(-1) }
                    }
                    .show()
        }
    }

    override fun getContainerType(): String? {
        return "klOpenPerfumeSuggestLayer"
    }
}
