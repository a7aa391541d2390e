/*
 * Reads and writes the fields map of a single component, looked up by key in a
 * `CartComponentManager`. All three accessors catch any exception: the setter then does nothing,
 * and the getters return null.
 */
package app.cart.gift

import com.alibaba.fastjson.JSONObject

class ComponentFieldHelper {

    companion object ComponentFieldAccessor {

        fun setComponentField(cartContainerHelper: CartComponentManager, key: String?, field: String?, value: Any?) {
            try {
                // Nothing is written when no component matches the key or the component has no
                // fields map.
                cartContainerHelper.getSingleComponent(key)?.let { component ->
                    component.fields?.also {
                        it[field] = value
                    }
                }
            } catch (e: Exception) {
                // ignored
            }
        }

        fun getComponentField(cartContainerHelper: CartComponentManager, key: String?, field: String?): Any? {
            return try {
                cartContainerHelper.getSingleComponent(key)?.let { component ->
                    component.fields?.get(field)
                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Converts the value only when it is stored as a fastjson `JSONObject`; any other value
         * type gives null.
         */
        fun <T> getComponentFieldAs(cartContainerHelper: CartComponentManager, key: String?, field: String?, clazz: Class<T>): T? {
            return try {
                cartContainerHelper.getSingleComponent(key)?.let { component ->
                    (component.fields?.get(field) as? JSONObject)?.toJavaObject(clazz)
                }
            } catch (e: Exception) {
                null
            }
        }
    }


}
