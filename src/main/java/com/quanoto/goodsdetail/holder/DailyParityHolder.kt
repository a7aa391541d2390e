/*
 * Binds a DailyParityView model to a banner item. The image view's aspect ratio comes from a value
 * computed from the background URL, and the URL and view then go into an image request chain. A
 * tap sends a click record and navigates to the redirect URL with a skip-action record attached.
 * Both records, and the call on the item view at the end, use the same block and position tags.
 */
package com.quanoto.goodsdetail.holder

import android.view.View
import com.quanoto.goodsdetail.model.DailyParityView
import com.quanoto.modules.brick.image.QuanotoImageView
import com.quanoto.modules.track.SkipAction
import com.quanoto.modules.track.d_2
import com.quanoto.modules.track.ut.UTClickAction
import d9.g0_2

@com.quanoto.modules.brick.adapter.comm.f_2(model = DailyParityView::class)
class DailyParityHolder(itemView: View) : b_2<DailyParityView>(itemView) {
    override fun bindData(daily: DailyParityView, position: Int, absViewHolderParams: com.quanoto.modules.brick.adapter.comm.a_2?) {
        val imgView = getView<QuanotoImageView>(R.id.s4)
        // The value is compared to exactly 1f, so any other result, including 0, is applied as the
        // ratio unchanged.
        val h = g0_2.s(daily.backgroundUrl)
        // a ratio of 1 means none was found, so the default banner ratio is used
        if (h != 1f) imgView.setAspectRatio(h) else imgView.setAspectRatio(5.9166665f)
        ri.e_2.U(com.quanoto.modules.brick.image.c_2().h(daily.backgroundUrl).k(imgView).f(2131231528))
        // Setting a listener replaces the previous one, so a recycled view always opens the
        // redirect URL of the latest bound model.
        imgView.setOnClickListener {
            d_2.h(context,
                    UTClickAction().startBuild().buildUTBlock("daily_low_price")
                            .builderUTPosition("1")
                            .commit())
            // Block "daily_low_price" and position "1" repeat in the click record and in the final
            // call, so changing one string alone makes these records disagree.
            da.c_2.b(context).h(daily.redirectUrl)
                    .d("com_quanoto_modules_track_skip_action", SkipAction()
                            .startBuild()
                            .buildUTBlock("daily_low_price")
                            .builderUTPosition("1")
                            .commit())
                    .k()
        }
        com.quanoto.modules.track.f_2.b(itemView, "daily_low_price", "1", null);
    }

    /**
     * Supplies this holder's layout resource id through get().
     */
    class LayoutId : com.quanoto.modules.brick.adapter.comm.b_2.a_2 {
        override fun get(): Int = 2131493400
    }
}
