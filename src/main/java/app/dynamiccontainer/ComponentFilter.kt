package app.dynamiccontainer

import com.alibaba.android.ultron.vfw.instance.UltronInstance
import com.taobao.android.ultron.common.model.IDMComponent
import app.timeformat.ViewHolderProviderHelper
import app.util2.ListUtils

/**
 * A filter to get IDMComponents from Ultron data structure, also can be used to get type of the IDMComponent
 */
class ComponentFilter(@JvmField var ultronInstance: UltronInstance?) {

    /**
     * Method to get IDMComponents from Ultron data structure by Kotlin's predicate filter operation
     * @param predicate the method to judge if the IDMComponent should be filter out, only the ones that return true will be added into the result list
     * @return a list of matched IDMComponents, or null if the original data is empty or it doesn't exist
     */
    fun filterComponents(predicate:(component: IDMComponent) -> Boolean): List<IDMComponent>? {
        // An empty match list is turned into null, so null means either no data or no matches.
        val result  = ultronInstance?.dataContext?.components?.filter(predicate)?.toList()
        return if (ListUtils.isEmptyCollection(result)) null else result
    }

    /**
     * Method to get view holder item type of the component
     * @return a type of int number, or -1 if there is not such type
     */
    fun getItemViewType(component: IDMComponent): Int {
        // The return inside the innermost let leaves the method with the provider manager's value.
        // -1 is reached only when the instance, view engine or provider manager is null.
        ultronInstance?.let { instance ->
            instance.getViewEngine()?.let { viewEngine ->
                ViewHolderProviderHelper.getViewHolderProviderManager(viewEngine)?.let { providerManager ->
                    return providerManager.getItemViewType(component)
                }
            }
        }
        return -1
    }
}
