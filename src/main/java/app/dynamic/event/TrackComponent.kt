/*
 * Turns the event's fields into a tracking model and sends either a click record or an exposure
 * record, chosen by eventId; any other id does nothing. The scm value comes either from the
 * triggering component's "utScm" field or from the model, depending on useDataScm. An exposure is
 * tied to a view. By default this is the list item's view. When dxUserId is set, it is instead a
 * child view found in the rendered node tree, cached in a map stored as a tag on the item view, so
 * later exposures of the same id skip the tree lookup.
 */
package app.dynamic.event

import android.view.View
import com.alibaba.android.ultron.event.base.UltronEvent
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber
import com.quanoto.modules.track.TrackHelper
import com.quanoto.modules.track.UTTrackHelper
import com.quanoto.modules.track.ut.UTClickAction
import com.quanoto.modules.ultron.model.UltronTrackInfoModel
import com.taobao.android.dinamicx.DXRootView
import app.json.TimedJson
import app.util.StringHelper
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * 头图图层态事件-tack
 */
class TrackComponent : KLBaseEventSubscriber() {

    override fun onHandleEvent(event: UltronEvent?) {
        val model = idmEvent ?: return
        val fields = model.fields ?: return
        // The fields object is serialized to text and parsed again, so every model property is
        // read from the same key set the event carries.
        val trackInfoModel = TimedJson.parseBean(fields.toString(),UltronTrackInfoModel::class.java)

        // Stays null when useDataScm is set but the component has no String "utScm"; that null is
        // passed on to the click builder or exposure call as it is.
        var utScm: String? = null
        when(trackInfoModel.eventId) {
            //事件类型为点击的事件
            2101 -> {
                if(trackInfoModel.useDataScm) {
                    val component = event?.component
                    val fields = component?.fields
                    if(event != null && component != null && fields != null) {
                        utScm = fields["utScm"] as? String
                    }
                } else {
                    utScm = trackInfoModel.utScm
                }
                val builder = UTClickAction()
                    .startBuild()
                    .buildUTBlock(trackInfoModel.spmC)
                    .builderUTPosition(trackInfoModel.spmD)
                    .buildUTScm(utScm)
                    .buildExtKeys(trackInfoModel.extArgs)
                    .commit()
                TrackHelper.trackAction(mContext, builder)
            }
            //事件类型为曝光的事件
            2201 -> {
                // An exposure needs the item's view holder in the event's extra data under
                // "triggerViewHolder"; without it the handler returns and nothing is reported.
                val viewHolder = event?.getExtraData("triggerViewHolder") as RecyclerViewHolder? ?: return
                val targetView =  viewHolder.itemView ?: return
                if(trackInfoModel.useDataScm) {
                    val component = event?.component
                    val fields = component?.fields
                    if(component != null && fields != null) {
                        utScm = fields["utScm"] as? String
                    }
                } else {
                    utScm = trackInfoModel.utScm
                }
                // A blank dxUserId means the whole item view is the exposed view.
                if(StringHelper.isBlank(trackInfoModel.dxUserId)) {
                    UTTrackHelper.exposeWithMap(targetView,
                        trackInfoModel.spmC,
                        trackInfoModel.spmD,
                        utScm,
                        trackInfoModel.extArgs)
                } else {
                    // The tag holds a map from dxUserId to weak references, so cached child views
                    // do not keep recycled views reachable.
                    val viewsMapTag = targetView.getTag(R.id.kltrack_reuseview_e_tag_id)
                    val viewsMap = if(viewsMapTag is HashMap<*, *>) {
                        viewsMapTag as HashMap<String, WeakReference<View>>
                    } else {
                        // A fresh map is only attached to the view later, once a lookup succeeds.
                        HashMap<String, WeakReference<View>>()
                    }
                    val curReference = viewsMap[trackInfoModel.dxUserId]
                    // A cache hit ends the handler either way: if its referent was already
                    // cleared, nothing is exposed and no new lookup is made.
                    if(curReference != null) {
                        val curView = curReference.get()
                        if(curView != null) {
                            UTTrackHelper.exposeWithMap(curView, trackInfoModel.spmC, trackInfoModel.spmD, utScm, trackInfoModel.extArgs)
                        }
                        return
                    }
                    //缓存中没有，从DX节点树中查询子视图
                    var queryReference: WeakReference<View>? = null
                    // Only a DXRootView item can be searched; any other view type yields a null
                    // node and ends in the monitor alarm below.
                    val dinamicView = targetView as? DXRootView
                    val queryNode = dinamicView?.flattenWidgetNode?.queryWidgetNodeByUserId(trackInfoModel.dxUserId)
                    queryReference = queryNode?.wrView
                    val queryView = queryReference?.get()
                    if(queryView == null) {
                        // Reports the child id that was not found to monitoring, and the exposure
                        // is skipped.
                        TrackHelper.sendMonitorAlarmBoxed(
                            null,
                            "KLTrackSubscriberReport",
                            "",
                            "SubViewQueryNotFound",
                            "",
                            "",
                            "SubView is = ${trackInfoModel.dxUserId}",
                            true,
                            false
                        )
                        return
                    }
                    // The reference is read again and only a still-live view is cached on the tag
                    // and exposed.
                    val viewForReference = queryReference!!.get()
                    if(viewForReference != null) {
                        viewsMap[trackInfoModel.dxUserId] = queryReference
                        targetView.setTag(R.id.kltrack_reuseview_e_tag_id,viewsMap)
                        UTTrackHelper.exposeWithMap(viewForReference, trackInfoModel.spmC, trackInfoModel.spmD, utScm, trackInfoModel.extArgs)
                    }
                }
            }
        }
    }

    /**
     * Type key under which this subscriber is registered for track events.
     */
    override fun getContainerType(): String = "klTrack"
}
