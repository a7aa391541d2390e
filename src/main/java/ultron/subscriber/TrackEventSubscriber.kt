/*
 * Sends tracking for trade events described by an UltronTrackInfoModel parsed from the event
 * fields. eventId 2101 records a click action. eventId 2201 records an exposure on the event's
 * itemView or, when dxUserId is set, on a sub-view found inside a DXRootView. Found sub-views are
 * cached as weak references in a map stored in the itemView's tag, so later exposures skip the
 * query. Other event ids are ignored.
 */
package ultron.subscriber

import android.view.View
import com.alibaba.android.ultron.trade.event.BaseSubscriber
import com.alibaba.android.ultron.trade.event.base.TradeEvent
import com.quanoto.R
import com.quanoto.modules.track.BaseAction
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.ultron.model.UltronTrackInfoModel
import com.taobao.android.dinamicx.DXRootView
import app.json.TimedJson
import app.util.StringHelper
import java.lang.ref.Reference
import java.lang.ref.WeakReference

/**
 * ultron统计埋点订阅器
 */
class TrackEventSubscriber : BaseSubscriber() {
    companion object {

    }

    override fun onHandleEvent(event: TradeEvent?) {
        val idmEvent = getIDMEvent()
        if (idmEvent != null && idmEvent.fields != null) {
            val model = TimedJson.parseBean(idmEvent.fields.toString(), UltronTrackInfoModel::class.java)
            when (model.eventId) {
                2101 -> {
                    // With useDataScm set, the scm comes from the event component's utScm field,
                    // and otherwise from the model; a missing or non-string value yields null.
                    val scm = if (model.useDataScm) {
                        (event?.component?.fields?.get("utScm") as? String)
                    } else {
                        model.utScm
                    }
                    val utAction: BaseAction = UTClickAction().startBuild()
                            .buildUTBlock(model.spmC)
                            .builderUTPosition(model.spmD)
                            .buildUTScm(scm)
                            .buildExtKeys(model.extArgs)
                            .commit()
                    TrackHelper.trackAction(mContext, utAction)
                }

                2201 -> {
                    // An exposure needs the item view, and without one the handler returns with no
                    // tracking.
                    val itemView = event?.getExtraData("itemView") as View?
                            ?: return
                    val scm = if (model.useDataScm) {
                        (event?.component?.fields?.get("utScm") as? String)
                    } else {
                        model.utScm
                    }
                    if (StringHelper.isBlank(model.dxUserId)) {
                        UTTrackHelper.exposeWithMap(itemView, model.spmC, model.spmD,
                                scm, model.extArgs)
                    } else {
                        //DXRootView的场景 这里单独处理
                        var viewHashMap: HashMap<Any?, Any?>? = null
                        // The cache map lives in the view tag under this id, and a missing or
                        // non-map tag starts a fresh map.
                        val tag = itemView.getTag(R.id.bcc);
                        if (tag != null && tag is HashMap<*, *>) {
                            viewHashMap = tag as HashMap<Any?, Any?>
                        }
                        viewHashMap = viewHashMap ?: HashMap()
                        val findSubView = viewHashMap.get(model.dxUserId);
                        // On a cache hit, if the weakly held view has been collected, nothing is
                        // exposed for this event.
                        if (findSubView != null) {
                            val findView = (findSubView as WeakReference<*>).get()
                            if (findView != null) {
                                UTTrackHelper.exposeWithMap(findView as View, model.spmC, model.spmD,
                                        scm, model.extArgs)
                            }
                        } else {
                            // On a cache miss, queries the DXRootView's flattened widget tree by
                            // user id; an itemView that is not a DXRootView, or no match, yields
                            // null.
                            val querySub: Reference<*>? = (itemView as? DXRootView)?.flattenWidgetNode?.queryWidgetNodeByUserId(model.dxUserId)?.wrView
                            // A sub-view that cannot be found is reported as a monitor alarm
                            // rather than tracked.
                            if ((querySub?.get() as View?) == null) {
                                TrackHelper.sendMonitorAlarmBoxed(null, "KLTrackSubscriberReport", "", "SubViewQueryNotFound", "", "",
                                        "SubView is = " + model.dxUserId, true, false)
                            } else if (querySub!!.get() != null) {
                                val findSubView = querySub.get() as View
                                // Stores the reference and writes the map back to the tag, which
                                // matters when the map was just created.
                                viewHashMap[model.dxUserId] = querySub
                                itemView.setTag(R.id.bcc, viewHashMap)
                                UTTrackHelper.exposeWithMap(findSubView, model.spmC, model.spmD,
                                        scm, model.extArgs)
                            }
                        }

                    }

                }
                else -> {

                }
            }
        }
    }
}
