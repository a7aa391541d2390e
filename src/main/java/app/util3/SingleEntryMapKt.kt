/*
 * Builds a map holding key to value, or an empty map when either key or value is blank.
 */
package app.util3

import app.util.StringHelper

fun createSingleEntryMap(key: String?, value: String?): HashMap<String, String> {
    return HashMap<String, String>().apply {
        listOf(value).forEach {str ->
            if (!StringHelper.isBlank(key) && !StringHelper.isBlank(str)) {
                put(key!!, str!!)
            }
        }
    }
}
