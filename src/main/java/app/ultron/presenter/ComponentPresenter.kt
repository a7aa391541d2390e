/*
 * Runs an Ultron trade presenter outside a normal page: its requester does nothing and its view
 * manager uses a bare RecyclerView. Responses are parsed into a DMContext, and the components are
 * then indexed by section and by ultronKey. handleResponse parses the response, installs the
 * dynamic templates as the data source, rebuilds the engine and reindexes. mergeDelta folds the
 * current structure and data into a delta before the engine applies it. createView stores the
 * holder on the view for bindView, and bindView can skip a bind whose data is unchanged.
 * removeComponent and removeSection edit the structure, the componentMap and the local index
 * together.
 */
package app.ultron.presenter

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.json.TimedJson
import app.trade.NavServiceInitializer
import app.trade.TradePresenter
import app.util3.createSingleEntryMap
import com.alibaba.android.ultron.vfw.core.DataSource
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder
import com.alibaba.android.ultron.vfw.viewholder.ViewHolderProviderManager
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.taobao.android.dinamicx.DXRootView
import com.taobao.android.dinamicx.DinamicXEngineRouter
import com.alibaba.android.ultron.event.base.ISubscriber
import com.taobao.android.ultron.common.model.DynamicTemplate
import com.taobao.android.ultron.common.model.IDMComponent
import com.taobao.android.ultron.datamodel.imp.DMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext
import com.taobao.android.ultron.datamodel.imp.ParseResponseHelper

class ComponentPresenter(context: Activity, bizType: String) {
    companion object helpers {
        fun createOriginHeaders(): HashMap<String, String> {
            return createSingleEntryMap("gw-origin-type", "android")
        }

        /**
         * A null view or component allows the bind. Only a DXRootView is checked against unchanged
         * data; any other view type is always bound.
         */
        fun canBindView(bindView: View?, component: IDMComponent?): Boolean {
            if (arrayOf(bindView, component).any { it == null }) {
                return true
            }
            if (bindView is DXRootView) {
                return shouldRebind(bindView, component)
            }
            return true
        }

        /**
         * Sets the flag that shouldRebind reads, so the next bind of the component goes through
         * even when its data is unchanged (true) or is skipped for unchanged data (false).
         */
        fun setForceRefresh(component: DMComponent?, refresh: Boolean) {
            component?.fields?.put("NORTLU_ECROF_REFRESH_KEY", refresh)
        }

        /**
         * Returns false only for a DMComponent whose flag is explicitly false and whose data
         * equals (==, that is, equals) the data the view holds now. A missing flag reads as null,
         * which is not false, so the bind goes through.
         */
        fun shouldRebind(bindView: DXRootView?, component: IDMComponent?): Boolean {
            if (arrayOf(bindView, component).any { it == null }) {
                return true
            }

            if (component is DMComponent) {
                val fields = component.fields
                if (fields != null && fields.getBoolean("NORTLU_ECROF_REFRESH_KEY") == false) {
                    val preData = bindView?.data
                    val curData = component.data
                    if (preData == curData) {
                        return false
                    }
                }
                val fields1 = component.fields
                // Each bind that goes through resets the flag to false, so a force set by
                // setForceRefresh lasts for exactly one bind.
                fields1?.put("NORTLU_ECROF_REFRESH_KEY", false)
            }
            return true
        }
    }

    private val presenter: TradePresenter
    private val dmContext: DMContext
    val parseHelper: ParseResponseHelper
    /**
     * Maps a section key to its components in structure order; it is rebuilt by indexSection and
     * emptied by clearCache and removeSection.
     */
    private val sectionComponents: HashMap<String, List<DMComponent>>
    /**
     * Maps the ultronKey from a component's fields to that component; it is filled while indexing
     * and emptied only by clearCache.
     */
    private val componentsByUltronKey: HashMap<String, DMComponent>
    private val holderProvider: ViewHolderProviderManager

    init {
        // Order matters here: the requester and view manager are handed to presenter.init before
        // initView runs with a fresh RecyclerView and no top or bottom view. holderProvider is
        // read from the view engine after that.
        presenter = NamedModulePresenter(context, bizType)
        dmContext = DMContext(true)
        parseHelper = ParseResponseHelper(dmContext)
        sectionComponents = HashMap()
        componentsByUltronKey = HashMap()
        NavServiceInitializer.initialize(context)
        val requester = EmptyRequesterPresenter(presenter)
        val viewManager = RecyclerTreeView(presenter)
        presenter.init(requester, viewManager)
        presenter.initView(null, RecyclerView(context), null)
        holderProvider = presenter.viewManager.viewEngine.getService(
            ViewHolderProviderManager::class.java
        )
    }

    /**
     * Empties both local indexes and the context's componentMap, but leaves the structure and
     * templates in dmContext as they are.
     */
    fun clearCache() {
        sectionComponents.clear()
        componentsByUltronKey.clear()
        dmContext.componentMap.clear()
    }

    /**
     * The holder is stored as a tag on its itemView, which lets bindView reuse it instead of
     * wrapping the view again.
     */
    fun createView(parent: ViewGroup, component: DMComponent): View {
        val viewType: Int = holderProvider.getItemViewType(component)
        val holder: RecyclerView.ViewHolder = holderProvider.createViewHolder(parent, viewType)
        holder.itemView.setTag(R.id.aliecmdefview_custom_tag_view_holder, holder)
        return holder.itemView
    }

    /**
     * A failed parse changes nothing here. On success the new data source carries only the
     * template list, and indexing runs after the rebuild.
     */
    fun handleResponse(response: JSONObject) {
        parseHelper.parseResponse(response)
        if (parseHelper.isSuccess) {
            // update data
            val source = DataSource()
            source.dynamicTemplateList = dmContext.dynamicTemplateList
            presenter.viewManager.viewEngine.dataSource = source

            // rebuild
            presenter.viewManager.viewEngine.rebuild(0)

            // index structure
            indexStructure()
        }
    }

    /**
     * The components of a section (container) in structure order, or null when the last response
     * had no such section.
     */
    fun getSectionComponents(section: String?): List<DMComponent>? {
        return sectionComponents[section]
    }

    /**
     * True when the last response had the section with at least one component.
     */
    fun hasSection(section: String?): Boolean {
        return !sectionComponents[section].isNullOrEmpty()
    }

    /**
     * Holds one subscriber per event type.
     */
    private val eventSubscribers = HashMap<String, ISubscriber>()

    /**
     * Keeps the subscriber for the ultron events of the given type; a later one for the same type
     * replaces it.
     */
    fun addSubscriber(eventType: String, subscriber: ISubscriber) {
        eventSubscribers[eventType] = subscriber
    }

    /**
     * The subscriber kept for the event type, or null.
     */
    fun getSubscriber(eventType: String?): ISubscriber? {
        return eventSubscribers[eventType]
    }

    /**
     * The DX engine router of this presenter's view engine.
     */
    fun getEngineRouter(): DinamicXEngineRouter {
        return presenter.viewManager.viewEngine.getPelriToEngineManager().getDxEngine()
    }

    /**
     * A null or empty key returns null without any lookup.
     */
    fun getComponent(componentKey: String?): DMComponent? {
        return if (!TextUtils.isEmpty(componentKey)) {
            dmContext.componentMap.get(componentKey) as DMComponent?
        } else null
    }

    /**
     * When the context has no root key, the hierarchy's "root" entry is used and written back.
     * Sections are indexed only when some root key exists, and every key in structure is indexed,
     * the root included.
     */
    private fun indexStructure() {
        var rootKey: String? = dmContext.rootComponentKey
        if (rootKey == null) {
            rootKey = ""
        }

        if (TextUtils.isEmpty(rootKey)) {
            rootKey = dmContext.hierarchy.getString("root")
            dmContext.setRootComponentKey(rootKey)
        }

        if (!TextUtils.isEmpty(rootKey)) {
            val structure = dmContext.structure
            if (structure != null) {
                for (section in structure.keys) {
                    indexSection(section)
                }
            }
        }
    }

    /**
     * A null delta, or one with no hierarchy, comes back unchanged. When the delta's root matches
     * the current root, current sections absent from the delta root list are appended with their
     * full arrays. For shared sections, missing component keys are appended. Example: the current
     * root is [a,b] and the delta root is [b]; current b is [x,y] and delta b is [y]. The delta
     * root becomes [b,a], gains a's array, and b becomes [y,x].
     */
    fun mergeDelta(delta: JSONObject?): JSONObject? {
        if (delta == null) {
            return delta
        }
        if (!delta.containsKey("hierarchy")) {
            return delta
        }

        val deltaObj = delta.getJSONObject("hierarchy")
        var deltaArr: JSONArray
        // An empty "delta" array is added when it is missing, and any "delta" entry is removed
        // again after parseDeltaProcess.
        if (!deltaObj.containsKey("delta") || deltaObj["delta"] == null) {
            deltaArr = JSONArray()
            deltaObj.put("delta", deltaArr)
        }

        val deltaRoot = deltaObj.getString("root")
        val deltaStructure = deltaObj.getJSONObject("structure")
        val currRoot = dmContext.rootComponentKey
        if (TextUtils.equals(currRoot, deltaRoot)) {
            val currRootArr = dmContext.structure.getJSONArray(dmContext.rootComponentKey)
            val deltaRootArr = deltaStructure.getJSONArray(deltaRoot)
            for (root in currRootArr) {
                val section = root as String
                val sectionArr = dmContext.structure.getJSONArray(section)
                if (!deltaRootArr.contains(root)) {
                    deltaRootArr.add(root)
                    deltaStructure.put(section, sectionArr)
                } else {
                    val deltaSection = deltaStructure.getJSONArray(section)
                    for (component in sectionArr) {
                        if (!deltaSection.contains(component)) { // 现存的component在delta中不存在
                            deltaSection.add(component)
                        }
                    }
                }
            }
        }

        // remove exist dynamic templates
        var durObj = delta.getJSONObject("container")
        if (durObj != null) {
            val durArr = durObj.getJSONArray("data")
            if (durArr != null) {
                // Walking backwards keeps indexes still to be visited valid while items are
                // removed. A template whose toString equals an existing one is dropped from the
                // container data.
                for (i in durArr.size - 1 downTo 0) {
                    val durItem = durArr.getJSONObject(i)
                    if (durItem != null) {
                        val newT: DynamicTemplate = DynamicTemplate(durItem)
                        for (t in dmContext.dynamicTemplateList) {
                            if (newT.toString() == t.toString()) {
                                durArr.remove(durItem)
                                break
                            }
                        }
                    }
                }
            }
        }

        // merge data
        durObj = delta.getJSONObject("data")
        // The context's data object is changed in place: delta keys override existing keys. If the
        // context has no data, the delta's own data is kept.
        delta.put("data", mergeJson(dmContext.data, durObj))

        dmContext.engine.parseDeltaProcess(dmContext, delta)

        if (deltaObj.containsKey("delta") && deltaObj["delta"] != null) {
            deltaObj.remove("delta")
        }
        return delta
    }

    /**
     * Returns quietly for a null view or component, or when canBindView refuses. Otherwise it
     * binds through the holder tagged by createView or through a new RecyclerViewHolder wrapping
     * the view.
     */
    fun bindView(bindView: View?, component: IDMComponent?) {
        if (bindView == null || component == null) {
            return
        }

        if (!helpers.canBindView(bindView, component)) return

        var tag = bindView.getTag(R.id.aliecmdefview_custom_tag_view_holder)
        if (tag == null) {
            tag = RecyclerViewHolder(bindView)
        }
        if (tag != null && tag is RecyclerViewHolder) {
            holderProvider.bindData(tag, component)
        } else {
            tag = RecyclerViewHolder(bindView)
            holderProvider.bindData(tag, component)
        }
    }

    /**
     * A null response is ignored. Otherwise the caches are cleared first, so sections missing from
     * the new response disappear from the index.
     */
    fun refresh(response: JSONObject?) {
        if (null == response) {
            return
        }

        clearCache()
        handleResponse(response)
    }

    /**
     * An empty component key removes the whole section. A missing structure or an unknown section
     * changes nothing. Removing the last key from a section also removes the section.
     */
    fun removeComponent(section: String?, componentKey: String?) {
        if (TextUtils.isEmpty(componentKey)) {
            removeSection(section)
            return
        }

        if (!TextUtils.isEmpty(section)) {
            if (dmContext.structure == null || !dmContext.structure.containsKey(section)) {
                return
            }

            val sectionArr = dmContext.structure.getJSONArray(section)
            if (sectionArr != null) {
                if (sectionArr.size > 0 && sectionArr.contains(componentKey)) {
                    sectionArr.remove(componentKey)
                    dmContext.componentMap.remove(componentKey)
                    indexSection(section!!)
                }
                if (sectionArr.size == 0) {
                    removeSection(section)
                }
            }
        }
    }

    /**
     * Drops the section from the root list, its components from componentMap, its structure entry
     * and its local index entry. componentsByUltronKey is left as it is.
     */
    private fun removeSection(section: String?) {
        if (TextUtils.isEmpty(section)) {
            return
        }

        if (dmContext.structure != null) {
            if (dmContext.structure.containsKey(dmContext.rootComponentKey)) {
                val arr = dmContext.structure.getJSONArray(dmContext.rootComponentKey)
                arr.remove(section)
            }

            if (dmContext.structure.containsKey(section)) {
                val secArr = dmContext.structure.getJSONArray(section)
                for (com in secArr) {
                    dmContext.componentMap.remove(com)
                }
                dmContext.structure.remove(section)
            }
        }

        sectionComponents.remove(section)
    }

    /**
     * Component keys are copied out through TimedJson.parseList, and keys missing from
     * componentMap are skipped. An empty key list keeps any earlier index entry, so
     * removeComponent calls removeSection for that case.
     */
    private fun indexSection(section: String) {
        if (TextUtils.isEmpty(section) && dmContext.structure.containsKey(section)) {
            return
        }

        // get section component
        val sectionComponentArray = dmContext.structure.getJSONArray(section)
        val sectionComponentKeys: List<String> =
            TimedJson.parseList(sectionComponentArray.toString(), String::class.java)
        if (sectionComponentKeys.isNotEmpty()) {
            val sectionComponents = ArrayList<DMComponent>(sectionComponentKeys.size)
            for (componentKey in sectionComponentKeys) {
                val component = dmContext.componentMap[componentKey]
                if (component != null) {
                    val ultronKey = component.fields.getString("ultronKey")
                    if (!TextUtils.isEmpty(ultronKey)) {
                        componentsByUltronKey[ultronKey] = component
                    }
                    sectionComponents.add(component)
                }
            }

            this.sectionComponents[section] = sectionComponents
        }
    }

    /**
     * Merges shallowly into source and returns it: delta entries replace same-named keys. A null
     * source returns delta itself.
     */
    private fun mergeJson(source: JSONObject?, delta: JSONObject?): JSONObject? {
        if (source == null) {
            return delta
        }

        if (delta != null) {
            source.putAll(delta)
        }
        return source
    }

    /**
     * Only the presenter is destroyed; the caches and subscribers stay as they are.
     */
    fun destroy() {
        presenter.onDestroy()
    }
}
