/*
 * Binds an Ultron component into a recycler cell whose content is rendered from a DinamicX
 * template. onCreateView inflates the cell and keeps its container. onBindData parses the
 * component's fields into a RecFeedModel, sends an exposure event, and then does one of three
 * things: it only signals appearance for an unchanged component, reloads the template when none is
 * rendered or the template changed, or rebinds data onto the existing root view. The model field
 * is shared with the asynchronous inflate callback, which binds whatever model is current when
 * inflation finishes.
 */
package app.recommend3

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.garrarex.InflateCallback
import app.json.TimedJson
import app.track.util.TrackUtils
import com.alibaba.android.ultron.vfw.core.ViewEngine
import com.alibaba.android.ultron.vfw.viewholder.AbsViewHolder
import com.alibaba.android.ultron.vfw.viewholder.IViewHolderCreator
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.pelrito.context.DXComponent
import com.quanoto.modules.pelrito.model.TrackInfo
import com.quanoto.modules.main.csection.holder.RecFeedHolder
import com.quanoto.modules.main.csection.model.RecFeedModel
import com.quanoto.modules.main.csection.widget.homecmask.RecFeedFeedbackView
import com.quanoto.modules.main.pelrito.widget.PelriToViewHolder
import com.quanoto.modules.track.UTTrackHelper
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.ultron.common.model.IDMComponent
import dx.channel.ChannelHost
import dx.channel.DXUserContextFactory

class RecFeedViewHolder(viewEngine: ViewEngine?) : AbsViewHolder(viewEngine) {
    private var container: ViewGroup? = null
    private var dxWidget: PelriToViewHolder? = null
    private var feedbackView: RecFeedFeedbackView? = null
    private var model: RecFeedModel? = null

    /**
     * Sends an exposure event with the model's spm and scm, passing utLogMap under the "utlogmap"
     * key. It returns early when the model or its track info is null, and it swallows any
     * exception, including the one a null view raises.
     */
    private fun bindTrack(view: View?, recFeedModel: RecFeedModel?) {
        recFeedModel?.trackInfo ?: return
        try {
            val utLogMap: String = recFeedModel.trackInfo.utLogMap
            val map = HashMap<String, String>()
            map["utlogmap"] = utLogMap
            UTTrackHelper.exposeWithSpm(
                view!!,
                recFeedModel.trackInfo.utSpm,
                recFeedModel.trackInfo.utScm,
                map
            )
        } catch (ignored: Exception) {
        }
    }

    override fun onBindData(component: IDMComponent) {
        // Components without fields are left unbound, so the cell keeps whatever it showed before.
        if (component.fields == null) {
            return
        }
        val fields = component.fields
        val recFeedModel: RecFeedModel = parseModel(fields)
        // The model is stored in a field because the inflate callback reads it later; the callback
        // therefore binds the newest model, not the one current when loading started.
        this.model = recFeedModel
        val templateItem = recFeedModel.component.template
        bindTrack(container, recFeedModel)
        val pelriToViewHolder = this.dxWidget
        // This check uses identity (===). When the same component object is already rendered and
        // unchanged, only appearance is signalled; if its data changed, the update flag is cleared
        // and the code falls through to rebind.
        if (pelriToViewHolder != null && pelriToViewHolder.rootView != null && recFeedModel.component === pelriToViewHolder.component) {
            if (!recFeedModel.component.isDataUpdate) {
                pelriToViewHolder.notifyAppear()
                return
            }
            recFeedModel.component.resetDataUpdate()
        }
        // A template load is needed when there is no widget, its root view is gone, it has no
        // template, or its template differs from the new one. Otherwise the existing root view is
        // rebound in place.
        if (pelriToViewHolder == null || pelriToViewHolder.rootView == null || pelriToViewHolder.templateItem == null || pelriToViewHolder.templateItem != templateItem) {
            if (pelriToViewHolder == null) {
                // The host's DX manager is passed only when the engine context implements
                // ChannelHost; any other context gets null.
                this.dxWidget =
                    if (mEngine.context is ChannelHost) PelriToViewHolder(
                        mEngine.context,
                        (mEngine.context as ChannelHost).dxManager
                    ) else PelriToViewHolder(mEngine.context, null)
            } else {
                // The widget is reused, but its old root view is dropped before the new template
                // loads.
                pelriToViewHolder.clearRootView()
            }
            this.dxWidget!!.load(templateItem, object : InflateCallback {
                override fun onInflateSuccess(dxRootView: DXRootView) {
                    // Clearing the container first keeps exactly one rendered root view in the
                    // cell.
                    container!!.removeAllViews()
                    // Inside the anonymous object, this refers to the InflateCallback, so the tag
                    // holds the callback rather than the view holder.
                    dxRootView.tag = this
                    container!!.addView(dxRootView)
                    if (dxWidget != null) {
                        dxWidget!!.bindComponent(
                            model!!.component, DXUserContextFactory.createContext(
                                model!!.component, mEngine.context
                            )
                        )
                    }
                }

                override fun onInflateError() {
                }
            })
            // Appearance is signalled right after load is requested, without waiting for inflation
            // to succeed.
            this.dxWidget!!.notifyAppear()
            return
        }
        // The template is unchanged and already rendered, so only new data and a fresh user
        // context are bound.
        this.dxWidget!!.bindComponent(
            recFeedModel.component,
            DXUserContextFactory.createContext(recFeedModel.component, mEngine.context)
        )
        this.dxWidget!!.notifyAppear()
    }

    override fun onCreateView(viewGroup: ViewGroup): View {
        val view = LayoutInflater.from(mEngine.context)
            .inflate(R.layout.item_home_recommend_feed_v3, viewGroup, false)
        this.feedbackView = view.findViewById<View>(R.id.rec_feed_feedback) as RecFeedFeedbackView?
        this.container =
            view.findViewById<View>(R.id.rec_feed_dx_container) as ViewGroup?
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        // -1 is MATCH_PARENT, so the cell spans the full width; -2 on the next line is
        // WRAP_CONTENT, so its height follows the content.
        layoutParams.width = -1

        layoutParams.height = -2

        layoutParams.setMargins(
            RecFeedHolder.CELL_MARGIN_LEFT,
            RecFeedHolder.CELL_MARGIN_TOP,
            RecFeedHolder.CELL_MARGIN_RIGHT,
            RecFeedHolder.CELL_MARGIN_BOTTOM
        )
        view.layoutParams = layoutParams
        return view
    }

    /**
     * The raw fields are wrapped in a DXComponent whose template is parsed from the same JSON. A
     * missing "trackInfo" key is passed to parseBean as an empty string, and its possibly null
     * result is stored as-is; bindTrack then skips exposure.
     */
    private fun parseModel(itemJson: JSONObject): RecFeedModel {
        val recFeedModel = RecFeedModel()
        val component = DXComponent(itemJson, TrackUtils.parseTemplateItem(itemJson))
        recFeedModel.component = component
        val trackInfoJson: String? = itemJson.getString("trackInfo")

        val trackInfo: TrackInfo? = TimedJson.parseBean(trackInfoJson ?: "", TrackInfo::class.java)
        recFeedModel.trackInfo=trackInfo
        return recFeedModel
    }

    companion object {
        /**
         * The view engine uses this factory to create cells; the getter is exposed to Java as
         * creator().
         */
        @get:JvmName("creator")
        val CREATOR: IViewHolderCreator = IViewHolderCreator { viewEngine ->
            RecFeedViewHolder(viewEngine)
        }
    }
}
