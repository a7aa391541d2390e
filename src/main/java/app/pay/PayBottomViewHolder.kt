/*
 * Renders a pay bottom bar for a component view engine: onCreateView inflates the layout and wires
 * the click, onBindData fills the title and background colour from the component's fields, and a
 * click posts an EventContext on the default EventBus. onCreateView must run before onBindData or
 * onPayClick, since both use its lateinit views.
 */
package app.pay

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.ultron.vfw.core.ViewEngine
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator
import com.quanoto.modules.pay.event.EventContext
import com.taobao.android.ultron.common.model.IDMComponent
import de.greenrobot.event.EventBus

class PayBottomViewHolder(viewEngine: ViewEngine?) : AbsViewHolder(viewEngine) {

    lateinit var bottomButton: ViewGroup
    lateinit var textView: TextView

    /**
     * Falls back to red when bgColor is absent or not an Int.
     */
    override fun onBindData(component: IDMComponent) {
        textView.text = component.fields.get("title").toString()
        textView.setBackgroundColor(component.fields.get("bgColor") as? Int ?: Color.RED)
    }

    override fun onCreateView(parent: ViewGroup?): View {
        bottomButton = LayoutInflater.from(parent?.context)
                .inflate(R.layout.pay_bottom_holder_layout, parent, false) as ViewGroup
        textView = bottomButton.findViewById(R.id.pay_native_pay_bottom_tv)
        bottomButton.setOnClickListener(::onPayClick)
        return bottomButton
    }

    fun onPayClick(view: View) {
        EventBus.getDefault().post(EventContext(textView.context))
    }

    class ViewHolderFactory {
        fun getCreator(): IViewHolderCreator = CREATOR
    }

    companion object {
        val FACTORY = ViewHolderFactory()
        /**
         * The creator builds a new holder per call with the engine it is given; FACTORY hands out
         * this one shared creator.
         */
        private val CREATOR: IViewHolderCreator = IViewHolderCreator { PayBottomViewHolder(it) }
    }

}
