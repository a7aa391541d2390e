/*
 * Handles a trade event by copying the content field from its event fields to the clipboard and
 * showing a toast.
 */
package ultron.subscriber

import android.text.TextUtils
import app.util.ToastUtils
import app.util.ViewUtils3
import com.alibaba.android.ultron.trade.event.BaseSubscriber
import com.alibaba.android.ultron.trade.event.base.TradeEvent

class CopyTextSubscriber : BaseSubscriber() {
    override fun onHandleEvent(event: TradeEvent?) {
        val idmEvent = getIDMEvent()
        if (idmEvent != null && idmEvent.fields != null) {
            var content = ""
            // A read failure is logged and leaves content empty, so nothing is copied.
            try {
                content = idmEvent.fields.getString("content")
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            if (!TextUtils.isEmpty(content)) {
                ViewUtils3.copyToClipboard(content, mContext)
                ToastUtils.showTextToast("复制成功")
            }
        }
    }
}
