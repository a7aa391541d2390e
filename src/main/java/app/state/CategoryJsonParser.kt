/*
 * Turns a JSON page response into a list of RequestState entries, one per leaf category that has a
 * navigation title. parseCategories walks hierarchy.structure from the categoryDetailContainer key
 * through collectLeafKeys, then looks each leaf key up under data.
 */
package app.state

import com.alibaba.fastjson.JSONObject

object CategoryJsonParser {

    /**
     * Depth-first walk. A child key with no array of its own in structure is a leaf, and leaves keep
     * document order.
     */
    private fun collectLeafKeys(structure: JSONObject, key: String, output: MutableList<String>) {
        val arr = structure.getJSONArray(key) ?: return
        for (item in arr) {
            val k = item.toString()
            if (structure.getJSONArray(k) == null) {
                output.add(k)
            } else {
                collectLeafKeys(structure, k, output)
            }
        }
    }

    fun parseCategories(jsonObject: JSONObject): List<RequestState> {
        // If hierarchy or structure is missing, the chained getJSONObject call throws
        // NullPointerException.
        val hierarchy = jsonObject
            .getJSONObject("hierarchy")
            .getJSONObject("structure")

        val leafKeys = mutableListOf<String>()
        collectLeafKeys(hierarchy, "categoryDetailContainer", leafKeys)

        val dataMap = jsonObject.getJSONObject("data")

        // The index i is the leaf's position among all leaves, not among the kept results. For
        // example, leaves a, b and c, where b lacks navigationTitle, give indexes 0 and 2.
        return leafKeys.mapIndexedNotNull { i, key ->
            val node = dataMap.getJSONObject(key)
            val navTitle = node?.getJSONObject("fields")?.getString("navigationTitle")
            navTitle?.let { RequestState(it, i) }
        }.toList()
    }
}
