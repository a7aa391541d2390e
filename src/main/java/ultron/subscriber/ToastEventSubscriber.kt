package ultron.subscriber

import android.text.TextUtils
import app.util.ToastUtils
import com.alibaba.android.ultron.trade.event.BaseSubscriber
import com.alibaba.android.ultron.trade.event.base.TradeEvent

/**
 * ultron toast订阅器: shows the "message" field of a "klToast" event as a text toast.
 */
class ToastEventSubscriber : BaseSubscriber() {
    override fun onHandleEvent(event: TradeEvent?) {
        val idmEvent = getIDMEvent()
        if (idmEvent != null && idmEvent.fields != null) {
            val message = idmEvent.fields.getString("message")
            // A missing or empty message shows nothing.
            if (!TextUtils.isEmpty(message)) {
                ToastUtils.showTextToast(message)
            }
        }
    }
}
