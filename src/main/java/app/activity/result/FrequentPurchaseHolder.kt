/*
 * Fills a frequent-purchase list view from its model and reports an exposure on each bind. It also
 * counts shows in the "fatigue_times" preference, ignoring binds within a second of the last
 * counted one. On the third counted show it stores the next day's start as "fatigue_timestamp".
 */
package app.activity.result

import android.view.View
import app.util.PreferenceUtils
import app.util.TimeUtils2
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.CommViewHolder
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.order.model.FrequentPurchaseModel
import com.quanoto.order.widget.FrequentPurchase4ListView

@ItemBinding(model = FrequentPurchaseModel::class, view = FrequentPurchase4ListView::class)
class FrequentPurchaseHolder: CommViewHolder<FrequentPurchaseModel> {
    constructor(itemView: View) : super(itemView) {}

    var lastBindTime = 0L

    override fun bindVM(model: FrequentPurchaseModel?, position: Int, host: CommAdapterHost?) {
        model?.let { data->
            itemView?.let { it as? FrequentPurchase4ListView }
                    ?.let {
                        it.setData(data)
                    }
            UTTrackHelper.exposeSimple(itemView, "frequent_purchase", "entrance", null)

            // Only the counting is skipped here; the exposure above is still reported on these
            // repeat binds.
            if (TimeUtils2.getServerTime() - lastBindTime < 1000) {
                //1秒内重复bindVM不再计数
                return
            }
            lastBindTime = TimeUtils2.getServerTime()

            // The counter stops at 3. Reads of 0, 1 and 2 become 1, 2 and 3. On a read of 2 the
            // timestamp is written before the count becomes 3, and after that neither branch runs.
            var times = PreferenceUtils.getInt("fatigue_times", 0)
            if(times == 2) {
                PreferenceUtils.putLong("fatigue_timestamp", TimeUtils2.getNextDayStartMillis())
            }
            if(times < 3) {
                PreferenceUtils.putInt("fatigue_times", ++times)
            }
        }
    }
}
