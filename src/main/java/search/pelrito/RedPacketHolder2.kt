/*
 * Binds a RedPacketInfo to a RedPackageWidget item and reports its exposure under the
 * top_red_envelope name.
 */
package search.pelrito

import android.view.View
import com.quanoto.modules.brick.adapter.comm.CommAdapterHost
import com.quanoto.modules.brick.adapter.comm.ItemBinding
import com.quanoto.modules.search.model.redpackage.RedPacketInfo
import com.quanoto.modules.search.widget.redpackage.RedPackageWidget
import com.quanoto.modules.track.UTTrackHelper

@ItemBinding(model = RedPacketInfo::class, view = RedPackageWidget::class)
class RedPacketHolder2(itemView: View) :
    SearchDxHolderBase<RedPacketInfo>(itemView) {
    var data: RedPacketInfo? = null
        /**
         * The JVM getter is renamed so it does not clash with the inherited getData(), which
         * returns null.
         */
        @JvmName("getRedPacketData") get


    override fun bindVM(data: RedPacketInfo?, position: Int, host: CommAdapterHost?) {
        val view = itemView
        // If itemView is another view type the widget is skipped, but data is still stored and the
        // exposure is still sent.
        if (view is RedPackageWidget) {
            view.setData(data)
        }

        this.data = data
        val trackInfo: String? = t?.utScm
        UTTrackHelper.exposeSimple(itemView, "top_red_envelope", "-", trackInfo)
    }

}
