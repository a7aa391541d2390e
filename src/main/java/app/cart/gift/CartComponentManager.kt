/*
 * Keeps an index over the cart's Ultron data model and is the one place the cart screen and its
 * controllers use to read, write and locate components. init attaches a dynamic container,
 * registers widgets and creates the controllers, each handed this manager. After every parse the
 * container calls back, the two lookup maps are rebuilt from the data context's structure, and the
 * controllers refresh against them. Reads go by ultronKey or by structure key, convert fields by
 * exact class match or JSON conversion, and turn exceptions into null or a default. renderData
 * wipes the old render cache first, so the maps still point at the previous response's components
 * until the next parse finishes.
 */
package app.cart.gift

import android.content.Context
import android.text.TextUtils
import app.cart.addAndroidFlag as cacheComponents
import app.cart.getUltronKey
import app.cart.recfeed.CartRecFeedPresenter
import app.pelrito.widget.EditableNumWidget
import app.json.TimedJson
import app.cart.toFieldValue
import cart.CartTitleWidgetNode
import cart.ultron.CartUltronEventBinder
import com.alibaba.android.ultron.event.base.ISubscriber
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.cart.CartUltronFragment
import com.quanoto.modules.cart.model.CartGoods
import com.quanoto.modules.cart.model.CartPriceDetailVO
import com.quanoto.modules.cart.model.CartPromotionModel
import com.quanoto.modules.cart.model.CartWareHouse
import com.quanoto.modules.cart.model.VipGuideVo
import com.quanoto.modules.dynamicContainer.DynamicConfig
import com.quanoto.modules.dynamicContainer.KLDynamicContainerPlus
import com.taobao.android.ultron.datamodel.imp.DMComponent
import com.taobao.android.ultron.datamodel.imp.DMContext

class CartComponentManager {
    companion object {
        /**
         * Structure key looked up by hasBottomTip; it counts only when exactly one component is
         * listed under it.
         */
        const val bottomTipKey = "bottomTip"
    }

    var blackCardHelper: BlackCardFirstOrderPresenter? = null
    var container: KLDynamicContainerPlus? = null
    var footerHelper: CartRecFeedPresenter? = null
    var logisticsHelper: CartExpandHandler? = null
    /**
     * One-shot flag: markRenderPending sets it, and the next renderData uses the single-argument
     * render and then clears it.
     */
    var pendingReset = false
    var priceHelper: CartBottomBarController? = null
    var promotionHelper: CartWarehouseController? = null
    private var pluginHelper = CartUltronEventBinder()
    private var vipGuideHelper: CartVipGuideController? = null
    /**
     * Adapter position remembered by findVisiblePosition, so the next call can check that row
     * first before scanning children; -1 means nothing is cached.
     */
    private var cachedPosition = -1
    /**
     * Structure key to the components listed under it, in structure order; rebuilt after every
     * parse.
     */
    private val componentListMap = HashMap<String, MutableList<DMComponent>>()
    /**
     * Value of each component's "ultronKey" field to the component; when two components share a
     * key, the one parsed later wins.
     */
    private val componentByUltronKey = HashMap<String, DMComponent>()

    /**
     * Runs from the container's parse-finished listener. The maps are rebuilt before the
     * controllers refresh, so any lookup they make through this manager finds the new response's
     * components.
     */
    private fun onParseFinished(manager: CartComponentManager) {
        manager.rebuildComponentMap()
        cacheComponents(manager.componentByUltronKey)
        vipGuideHelper?.updateFromCart()
        logisticsHelper?.restoreExpandStatus()
        blackCardHelper?.rebind()
        promotionHelper?.refreshCouponCounts()
    }

    /**
     * Returns null for a null, empty or unknown key, and also when the structure lists zero or
     * several components, so a duplicated entry reads as absent.
     */
    fun getSingleComponent(key: String?): DMComponent? {
        if (key == null) {
            return null
        }
        if (!TextUtils.isEmpty(key) && componentListMap.containsKey(key)) {
            return componentListMap[key]?.takeIf { it.size == 1 }?.get(0)
        }
        return null
    }

    fun getComponent(componentKey: String?): DMComponent? {
        if (componentKey == null) {
            return null
        }
        if (!TextUtils.isEmpty(componentKey) && componentByUltronKey.containsKey(componentKey)) {
            return componentByUltronKey[componentKey]
        }
        return null
    }

    /**
     * A JSONObject field is converted with toJavaObject. Any other value is returned only when its
     * runtime class is exactly clazz, so an Integer asked for as Long gives null. Conversion
     * errors also give null.
     */
    fun <T> getFieldsAs(component: DMComponent?, key: String?, clazz: Class<T>): T? {
        return try {
            val any = component?.fields?.get(key)
            if (any as? JSONObject != null) {
                any.toJavaObject(clazz)
            } else {
                @Suppress("UNCHECKED_CAST")
                if (any?.javaClass === clazz) any as T else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Converts the component's whole fields object into clazz. Null for an unknown key or when the
     * conversion throws.
     */
    fun <T> getComponentFieldsAs(componentKey: String?, clazz: Class<T>): T? {
        return try {
            getComponent(componentKey)?.fields?.toJavaObject(clazz)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same conversion rules as getFieldsAs, but the component is found through
     * componentByUltronKey first.
     */
    fun <T> getFieldAs(componentKey: String?, fieldKey: String?, clazz: Class<T>): T? {
        return try {
            val component = getComponent(componentKey)
            val any = if (component?.fields != null) component.fields?.get(fieldKey) else null
            if (any as? JSONObject != null) {
                any.toJavaObject(clazz)
            } else {
                @Suppress("UNCHECKED_CAST")
                if (any?.javaClass === clazz) any as T else null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Because getFieldAs needs an exact class, each boxed numeric type is tried in turn: Int, then
     * Long, then Double, which is truncated. Example: a field 3.9 parsed as Double gives 3. A
     * string "5" matches none of them and yields defaultValue.
     */
    fun getLongFieldByKey(componentKey: String?, fieldKey: String?, defaultValue: Long): Long {
        var result = defaultValue
        if (componentKey == null) {
            return result
        }
        try {
            var intValue = getFieldAs(componentKey, fieldKey, Int::class.javaObjectType)
            if (intValue != null) {
                result = intValue.toLong()
            } else {
                val longValue = getFieldAs(componentKey, fieldKey, Long::class.javaObjectType)
                if (longValue != null) {
                    result = longValue
                } else {
                    val doubleValue = getFieldAs(componentKey, fieldKey, Double::class.javaObjectType)
                    if (doubleValue != null) {
                        result = doubleValue.toLong()
                    }
                }
            }
        } catch (e: Exception) {
        }
        return result
    }

    /**
     * The component's ultronKey is resolved first, so the value is read from whichever component
     * the map holds under that key.
     */
    fun getLongField(
        component: DMComponent?,
        fieldKey: String?,
        defaultValue: Long = 0L
    ): Long {
        return getLongFieldByKey(getUltronKey(component), fieldKey, defaultValue)
    }

    /**
     * The position in the container's allData, not in the data source's bodyList. Returns -1 for a
     * null, empty or unindexed key, with no container, or when the component is no longer in
     * allData.
     */
    fun indexOfComponent(componentKey: String?): Int {
        if (componentKey == null) {
            return -1
        }
        return if (TextUtils.isEmpty(componentKey) || !componentByUltronKey.containsKey(
                componentKey
            )
        ) -1 else container?.allData?.indexOf(
            componentByUltronKey[componentKey]
        )
            ?: -1
    }

    /**
     * With a null container this returns before any controller is created, and every method that
     * delegates to a controller then does nothing.
     */
    fun init(
        context: Context?,
        container: KLDynamicContainerPlus?,
        cartUltronFragment: CartUltronFragment
    ) {
        if (container == null) {
            return
        }
        this.container = container
        // The container's config is set before any widget or controller is attached to it.
        container.initWithConfig(DynamicConfig("cart").apply {
            autoRefresh = false
            preloadEnabled = true
        })
        container.registerDXWidget(4592989514401620556L, CartTitleWidgetNode.Builder())
        container.registerDXWidget(-5228143688856142739L, EditableNumWidget.Factory())
        with(container) { setFooterVisibility(false) }
        // Each controller is built with this manager and registers its own handlers; they exist
        // before the parse listener is set, so onParseFinished can reach them.
        promotionHelper = CartWarehouseController(container, this)
        promotionHelper?.registerEventHandlers()
        priceHelper = CartBottomBarController(container, this)
        priceHelper?.registerEventHandlers()
        logisticsHelper = CartExpandHandler(container, this)
        logisticsHelper?.registerEventSubscriber()
        blackCardHelper = BlackCardFirstOrderPresenter(container, this)
        blackCardHelper?.registerSubscribers()
        vipGuideHelper = CartVipGuideController(this.container, this)
        vipGuideHelper?.registerEventHandlers()
        this.container?.setParseFinishedListener {
            onParseFinished(this)
        }
        pluginHelper?.bindEventHandler(context, this, container, cartUltronFragment)
        footerHelper = CartRecFeedPresenter(container, this)
        footerHelper?.registerWidget()
    }

    /**
     * The old component map and data are cleared before rendering, so a parse starts from an empty
     * context. The index maps keep the old components until onParseFinished runs.
     */
    fun renderData(response: JSONObject) {
        clearRenderCache()
        if (pendingReset) {
            pendingReset = false
            container?.renderData(response)
        } else {
            container?.renderData(response, true, true)
        }
    }

    // Collects the components listed under a structure key and indexes them by their ultronKey.
    private fun parseStructure(structureKey: String?, context: DMContext) {
        if (TextUtils.isEmpty(structureKey) && context.structure.containsKey(structureKey)) {
            return
        }
        // The structure entry is a JSON array of component keys; it is re-serialised and parsed
        // back as a list of strings.
        val componentKeys: List<String> = TimedJson.parseList(
            context.structure.getJSONArray(structureKey).toString(),
            String::class.java
        )
        if (componentKeys.isNotEmpty()) {
            val components = ArrayList<DMComponent>(componentKeys.size)
            for (componentKey in componentKeys) {
                // Keys with no entry in componentMap are skipped. Components without an ultronKey
                // still go into the list but cannot be found by getComponent.
                val component = context.componentMap[componentKey]
                if (component != null) {
                    val ultronKey = component.fields.getString("ultronKey")
                    if (!TextUtils.isEmpty(ultronKey)) {
                        componentByUltronKey[ultronKey] = component
                    }
                    components.add(component)
                }
            }
            // An empty key list stores nothing, so getSingleComponent returns null for that
            // structure key.
            componentListMap[structureKey!!] = components
        }
    }

    /**
     * Both maps are cleared first, so keys gone from the new response do not linger. If the data
     * context is not a DMContext, both maps stay empty.
     */
    private fun rebuildComponentMap() {
        componentByUltronKey.clear()
        componentListMap.clear()
        val dataContext = container?.containerUltronInstance?.dataContext as? DMContext
        val structure = dataContext?.structure
        if (structure != null && dataContext != null) {
            for (key in structure.keys) {
                parseStructure(key, dataContext)
            }
        }
    }

    /**
     * Touches only the container's data context; this manager's own maps are left alone.
     */
    private fun clearRenderCache() {
        val dataContext = container?.containerUltronInstance?.dataContext as? DMContext
        dataContext?.componentMap?.clear()
        dataContext?.data?.clear()
        dataContext?.templateList = null
    }

    fun release() {
        footerHelper?.release()
        pluginHelper?.release()
    }

    /**
     * Unlike putBooleanFieldByKey, this reloads the container after the write so the change is
     * shown.
     */
    fun updateBooleanField(componentKey: String?, fieldKey: String?, value: Boolean?) {
        try {
            putFieldByKey(componentKey, fieldKey, toFieldValue(value))
            container?.reloadData()
        } catch (e: Exception) {
        }
    }

    /**
     * Merges the entries into the existing fields, overwriting keys that are already present.
     */
    fun putFields(component: DMComponent?, map: Map<String, Any?>) {
        try {
            component?.fields?.putAll(map)
        } catch (e: Exception) {
        }
    }

    fun putFieldsByKey(componentKey: String?, map: Map<String, Any?>) {
        try {
            getComponent(componentKey)?.fields?.putAll(map)
        } catch (e: Exception) {
        }
    }

    // Returns -1 without a list or layout manager, -2 when no child reaches the offset.
    fun findVisiblePosition(offset: Int): Int {
        val recyclerView = container?.recyclerView ?: return -1
        val layoutManager = recyclerView.layoutManager ?: return -1
        // A negative list top is clamped to 0 and taken as the reference line.
        val top = if (recyclerView.top > 0) recyclerView.top else 0
        if (cachedPosition != -1) {
            val findViewByPosition = layoutManager.findViewByPosition(cachedPosition)
            // The cached row is reused while it straddles the line. Example: top 0, offset 0, row
            // top -20 and bottom 40 gives -20 < 0 and 40 >= 0, so it is a hit.
            if (findViewByPosition != null && findViewByPosition.bottom + offset >= top && findViewByPosition.top + offset < top) {
                return layoutManager.getPosition(findViewByPosition)
            }
        }
        val childCount = layoutManager.childCount
        if (childCount < 0) {
            return -2
        }
        // Scans laid-out children in order, and the first one whose bottom plus offset reaches the
        // line becomes the new cache.
        for (i in 0..childCount) {
            val findViewByPosition2 = layoutManager.getChildAt(i)
            if (findViewByPosition2 != null && findViewByPosition2.bottom + offset >= top) {
                cachedPosition = layoutManager.getPosition(findViewByPosition2)
                return cachedPosition
            }
        }
        return -2
    }

    /**
     * A fresh list of the components indexed by ultronKey, in HashMap order. Components without an
     * ultronKey are left out.
     */
    val allComponents: List<DMComponent>
        get() = mutableListOf<DMComponent>().apply { addAll(componentByUltronKey.values) }

    fun getVisibleComponents(): List<DMComponent> =
        allComponents.filter { CartWarehouseController.isVisibleComponent(it) }

    /**
     * Searches the data source's bodyList, not allData, so the index may differ from
     * indexOfComponent. The "skuId" field must equal the string, so a numeric skuId never matches.
     */
    fun indexOfSku(skuId: String?): Int {
        if (TextUtils.isEmpty(skuId)) {
            return -1
        }
        val bodyList = container?.containerUltronInstance?.dataSource?.bodyList ?: return -1
        val size = bodyList.size - 1
        if (size < 0) {
            return -1
        }
        var i = 0
        while (true) {
            val component = bodyList[i]
            if (component is DMComponent) {
                if (isCartGoods(component as? DMComponent) &&
                    skuId == component.fields?.get("skuId")
                ) {
                    return i
                }
            }
            if (i == size) {
                return -1
            }
            i++
        }
    }

    /**
     * Returns the hit for the first id in list order, not the smallest index. Example: ["a","b"]
     * with b at 2 and a at 5 gives 5.
     */
    fun indexOfSkuList(skuIds: List<String>?): Int {
        skuIds ?: return -1
        for (skuId in skuIds) {
            val indexOfSku = indexOfSku(skuId)
            if (indexOfSku != -1) {
                return indexOfSku
            }
        }
        return -1
    }


    /**
     * Tries Boolean, then Int, then Double; a number counts as true when it is non-zero. Example:
     * 2 gives true and 0.0 gives false, while the string "true" falls back to defaultValue.
     */
    fun getBooleanFieldByKey(
        componentKey: String?,
        fieldKey: String?,
        defaultValue: Boolean = false
    ): Boolean {
        var result = defaultValue
        if (componentKey == null) {
            return result
        }
        try {
            var boolValue = getFieldAs(
                componentKey,
                fieldKey,
                Boolean::class.javaObjectType
            )
            if (boolValue != null) {
                result = boolValue
            } else {
                val intValue = getFieldAs(componentKey, fieldKey, Int::class.javaObjectType)
                if (intValue != null) {
                    result = intValue != 0
                } else {
                    val doubleValue = getFieldAs(componentKey, fieldKey, Double::class.javaObjectType)
                    if (doubleValue != null) {
                        result = doubleValue.toDouble() != 0.0
                    }
                }
            }
        } catch (e: Exception) {
        }

        return result
    }

    fun getBooleanField(
        component: DMComponent?,
        fieldKey: String?,
        defaultValue: Boolean = false
    ): Boolean {
        return getBooleanFieldByKey(getUltronKey(component), fieldKey, defaultValue)
    }

    fun resetVipGuide() {
        vipGuideHelper?.clearStickyTop()
    }

    /**
     * A goods row in any of three states: valid, invalid, or invalid cart goods. indexOfSku and
     * findComboPosition only look at these rows.
     */
    fun isCartGoods(component: DMComponent?): Boolean =
        component?.tag == "validCartGoods" || component?.tag == "invalidGoods" || component?.tag == "invalidCartGoods"

    fun rebuildView() {
        container?.containerUltronInstance?.viewEngine?.rebuild(31)
    }

    fun refreshStickyBottom() {
        container?.refreshStickyBottom()
    }

    fun pausePriceHelper() {
        footerHelper?.refreshData()
    }

    fun resumeRecFeed() {
        footerHelper?.resume()
    }

    fun setPriceDetail(priceDetail: CartPriceDetailVO?) {
        priceHelper?.priceDetail = priceDetail
    }

    fun updateFooterState(selectable: Boolean, visible: Boolean) {
        priceHelper?.setSelectable(selectable, visible)
    }

    fun setPriceLoading(visible: Boolean) {
        priceHelper?.setFooterVisible(visible)
    }

    fun setVipGuide(vipGuide: VipGuideVo?) {
        vipGuideHelper?.updateVipGuide(vipGuide)
    }

    fun showPriceDetail() {
        priceHelper?.startEditing()
    }

    fun hidePriceDetail() {
        priceHelper?.stopEditing()
    }

    fun setBlackCardPromotion(model: CartPromotionModel?) {
        blackCardHelper?.updateItems(model?.firstOrderPromotion4BlackCard?.toMutableList())
    }

    fun replaceSubscriber(eventName: String?, subscriber: ISubscriber?) {
        container?.containerUltronInstance?.eventHandler?.replaceSubscriber(eventName, subscriber)
    }

    fun setSkuCounts(map: Map<String, Int>?) {
        promotionHelper?.setCouponCounts(map)
    }

    /**
     * False when bottomTip is missing or listed more than once.
     */
    fun hasBottomTip(): Boolean = getSingleComponent(bottomTipKey) != null

    fun setStickyBottomVisibility(visible: Boolean) {
        container?.setStickyBottomVisibility(visible)
    }


    fun refreshVipGuide() {
        vipGuideHelper?.showSticky()
    }

    fun setPromotionIndex(index: Int) {
        priceHelper?.setEditingState(index)
    }

    fun refreshPriceDetail() {
        priceHelper?.dismissPriceDetail()
    }

    fun markRenderPending() {
        pendingReset = true
    }

    /**
     * Writes without reloading; call reloadData or rebuildView afterwards for the change to
     * appear.
     */
    fun putBooleanField(
        component: DMComponent?,
        fieldKey: String?,
        value: Boolean?
    ) {
        try {
            putField(component, fieldKey, toFieldValue(value))
        } catch (e: Exception) {
        }
    }

    fun putBooleanFieldByKey(
        componentKey: String?,
        fieldKey: String?,
        value: Boolean?
    ) {
        try {
            putFieldByKey(componentKey, fieldKey, toFieldValue(value))
        } catch (e: Exception) {
        }
    }

    fun putField(
        component: DMComponent?,
        fieldKey: String?,
        value: Any?
    ) {
        try {
            component?.fields?.put(fieldKey, value)
        } catch (e: Exception) {
        }
    }

    fun putFieldByKey(
        componentKey: String?,
        fieldKey: String?,
        value: Any?
    ) {
        try {
            getComponent(componentKey)?.fields?.put(fieldKey, value)
        } catch (e: Exception) {
        }
    }

    fun setWareHouse(house: CartWareHouse?) {
        promotionHelper?.updateWarehouseSelected(house)
    }

    /**
     * Null when the key is unknown or the fields cannot be converted to CartGoods.
     */
    fun getCartGoods(componentKey: String?): CartGoods? =
        getComponentFieldsAs(componentKey, CartGoods::class.java)

    /**
     * False when init never created the price controller.
     */
    fun isPriceDetailShown(): Boolean = priceHelper?.isFooterVisible() ?: false

    /**
     * The footer's select-all state: "selected" for the normal list, "editSelected" for edit mode
     * (every row selected locally). Both are written and the view rebuilt once.
     */
    fun updateSelectAllState(selected: Boolean, editAllSelected: Boolean) {
        priceHelper?.putSettlementValue("selected", selected)
        priceHelper?.putSettlementValue("editSelected", editAllSelected)
        // One rebuild after both writes, rather than one per write.
        rebuildView()
    }

    /**
     * The position in the container's data of the first goods component whose combo goods carry
     * comboId; -1 for an empty id or when no goods of that combo is shown.
     */
    fun findComboPosition(comboId: String?): Int {
        if (comboId.isNullOrEmpty()) {
            return -1
        }
        val allData = container?.allData ?: return -1
        for (i in allData.indices) {
            // Rows that are not DMComponents, or not goods, are skipped. A row whose fields fail
            // to convert is treated as having no comboId.
            val component = allData[i] as? DMComponent ?: continue
            if (!isCartGoods(component)) {
                continue
            }
            val goods = try {
                component.fields?.toJavaObject(CartGoods::class.java)
            } catch (e: Exception) {
                null
            }
            if (comboId == goods?.comboId) {
                return i
            }
        }
        return -1
    }

    /** The fragment's view goes away: the price detail popup is closed so its window does not leak. */
    fun destroyView() {
        priceHelper?.dismissPriceDetail()
    }
}
