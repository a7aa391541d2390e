/*
 * Turns DinamicX template events into tracking calls, routing and EventBus posts. handleEvent
 * reads an action name from argv[0] and treats the remaining argv entries as that action's
 * positional arguments. Click and exposure tracking go through TrackHelper, using actions built
 * with the UT builders. Navigation goes through RouterInitializer. The choose, take and tab-switch
 * actions are forwarded as EventBus events for subscribers elsewhere. Five names are handled,
 * including switchTab, which posts a PriceCalFormulaSwitchTabEvent built from a string and a
 * parsed integer.
 */
package app.coupon

import android.content.Context
import android.view.View
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.track.ut.UTExposureAction
import com.taobao.android.dinamicx.DXAbsEventHandler
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent
import de.greenrobot.event.EventBus
import cart.event.ChooseCouponEvent
import cart.event.PriceCalFormulaSwitchTabEvent
import cart.event.TakeCouponEvent
import router.RouterInitializer

/**
 * Dispatches PelriTo events by the type string in argv[0]. Unknown types are ignored.
 */
class CouponEventHandler : DXAbsEventHandler() {
    override fun handleEvent(event: DXEvent?, argv: Array<Any?>?, context: DXRuntimeContext?) {
        // A missing event or argument array ends handling before any tracking or posting happens.
        if (event == null || argv == null) {
            return
        }
        // argv[0] 为事件类型，其余为事件参数
        val type = argv[0] as String
        when (type) {
            "useCoupon" -> {
                val aContext: Context? = context?.getContext()
                // The click is tracked before the router call, so tracking has already been
                // recorded when navigation starts.
                val baseAction: BaseAction = UTClickAction()
                    .startBuild()
                    .buildUTBlock("coupon_454")
                    .builderUTPosition("useCoupon")
                    .commit()
                TrackHelper.trackAction(aContext, baseAction)
                // A non-string argv[1] yields a null code, and that null is still handed to the
                // router's url call.
                val couponCode = if (argv[1] is String) argv[1] as String? else null
                // Unlike the tracking call above, which accepts a null context, this line requires
                // a non-null runtime context.
                RouterInitializer.createRouter(context!!.getContext()).url(couponCode).start()
            }

            "chooseCoupon" -> {
                // argv[1] must be a numeric string. Example: argv of chooseCoupon, "3", true gives
                // ChooseCouponEvent(3, true, "", index). The index falls back to 0 when there is
                // no runtime context.
                EventBus.getDefault().post(
                    ChooseCouponEvent(
                        Integer.parseInt(argv[1] as String),
                        argv[2] as Boolean,
                        if (argv.size > 3) argv[3] as String else "",
                        context?.getSubdataIndex() ?: 0
                    )
                )
            }

            "takeCoupon" -> {
                val aContext: Context? = context?.getContext()
                val baseAction: BaseAction = UTClickAction().startBuild().buildUTBlock("coupon_454")
                    .commit()
                TrackHelper.trackAction(aContext, baseAction)
                // argv[1] has to arrive as a Long and argv[2] as a String for these casts to
                // succeed.
                EventBus.getDefault().post(TakeCouponEvent(argv[1] as Long, argv[2] as String))
            }
            "exposureCoupon" -> if (context != null) {
                // Exposure is tracked only when a native view exists, and it uses that view's
                // context rather than the runtime one. argv[1] is stringified to become the
                // tracked position.
                val view: View? = context.getNativeView()
                if (view != null) {
                    var aContext: Context? = view.getContext()
                    val baseAction: BaseAction = UTExposureAction()
                        .startBuild()
                        .buildUTBlock("shop_coupon")
                        .builderUTPosition(argv[1].toString())
                        .commit()
                    TrackHelper.trackAction(aContext, baseAction)
                }
            }

            "switchTab" -> EventBus.getDefault().post(
                PriceCalFormulaSwitchTabEvent(
                    argv[1] as String,
                    Integer.parseInt(argv[2] as String)
                )
            )
        }
    }
}
