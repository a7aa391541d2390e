/*
 * Helpers for filling JSON-like map templates from a context map. resolveTemplateMap deep-copies
 * the template with copyValue and then replaces each string, including strings in nested maps and
 * lists, with renderTemplate's result. renderTemplate finds each ${path} placeholder and reads its
 * path through getValueByPath. getValueByPath walks the context one dot-separated segment at a
 * time using resolveSegment. mergeMaps and mergeParams are a separate path that writes one map's
 * entries into another in place.
 */
package com.quanoto.modules.dynamicContainer

import app.log.KLog

class TransformHelper {
    companion object {
        private const val TAG = "KLDynamicContainer"

        /**
         * Maps and lists are rebuilt recursively as new mutable containers, so edits to the copy
         * leave the original containers alone. Every other value, including strings and custom
         * objects, is returned as the same reference.
         */
        fun <T> copyValue(original: T?): T? {
            return if (original == null) {
                null
            } else if (isPrimitiveValue(original) || original is String) {
                original
            } else if (original is Map<*, *>) {
                val copyMap = mutableMapOf<Any?, Any?>()

                val originalMap = if (original is Map<*, *>) original else null

                originalMap?.forEach {
                    copyMap[it.key] = copyValue(it.value)
                }

                copyMap as T
            } else if (original is List<*>) {
                val copyList = mutableListOf<Any?>()

                original.forEach {
                    copyList.add(copyValue(it))
                }

                copyList as T
            } else {
                original
            }
        }

        /**
         * Merges the trigger's params into an event's fields (the same rule as mergeMaps: params
         * win, nested maps merge). Null fields are left alone.
         */
        fun mergeParams(params: Map<String, Any?>?, fields: MutableMap<String, Any?>?) {
            if (params == null || fields == null) return
            mergeMaps(params, fields)
        }

        /**
         * Writes map1's entries into map2 and returns map2 itself, so map2 must be mutable at
         * runtime. Non-null values from map1 win, a null in map1 keeps map2's value, and nested
         * maps merge recursively. Example: merging map1 {a:1, b:null, c:{x:1}} into map2 {b:2,
         * c:{x:0, y:3}} gives {b:2, c:{x:1, y:3}, a:1}.
         */
        fun mergeMaps(map1: Map<String, Any?>?, map2: Map<String, Any?>?): Map<String, Any?>? {
            // When either side is null, the other is returned as it is, with nothing copied.
            if (map1 == null) return map2
            if (map2 == null) return map1

            val result = map2

            map1.forEach {
                val key = it.key

                var value = it.value

                if (value is Map<*, *>) {
                    val tempMap = (value as Map<String, Any?>).toMutableMap()

                    // If map2 holds no map under this key, the copy of map1's nested map is stored
                    // as the value.
                    value = mergeMaps(if (tempMap is MutableMap<*, *>) tempMap else null, (map2[it.key] as? MutableMap<String, Any?>))
                } else if (value == null) {
                    value = map2[it.key]
                }

                (result as MutableMap<String, Any?>)[key] = value
            }

            return result
        }

        fun resolveTemplateMap(json: Map<String, Any?>?, context: Map<String, Any?>?): Map<String, Any?>? {
            // The template is copied first, so the caller's json is not changed by the
            // replacements below. A null json returns null.
            val result = copyValue(json) as? MutableMap<String, Any?>

            result?.forEach { entry ->
                val item = entry.value

                if (item is String) {
                    val resolved = renderTemplate(item, context)

                    result[entry.key] = resolved
                } else if (item is MutableMap<*, *>) {
                    // nested maps are resolved on a copy, so store the returned map
                    result[entry.key] = resolveTemplateMap(item as MutableMap<String, Any?>, context)
                } else if (item is MutableList<*>) {
                    // List elements are replaced in place in the copied list, and lists nested
                    // inside lists are left as they are.
                    item.forEachIndexed { index, anyItem ->
                        if (anyItem is String) {
                            val resolved = renderTemplate(anyItem, context)

                            (item as? MutableList<Any?>)?.set(index, resolved)
                        } else if (anyItem is MutableMap<*, *>) {
                            (item as? MutableList<Any?>)?.set(index, resolveTemplateMap(anyItem as? MutableMap<String, Any?>, context))
                        }
                    }
                }
            }

            return result
        }

        private fun resolveSegment(segment: String, source: Any?): Any? {
            val trimmedSegment = segment.trim()

            return if (trimmedSegment.endsWith("]")) {
                // For items[1], the split gives items, 1 and an empty string, so the key is items
                // and the index is 1. Only the first bracket pair in a segment is used.
                val splitResult = trimmedSegment.split("[", "]")

                if (splitResult.count() >= 2) {
                    val arrayKey = splitResult[0]

                    val indexStr = splitResult[1]

                    // A non-numeric index yields null, while an index outside the list makes get
                    // throw IndexOutOfBoundsException.
                    val index = indexStr.toIntOrNull()

                    if (index != null) {
                        val array = (source as? Map<String, Any?>)?.get(arrayKey) as? List<Any?>

                        array?.get(index)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                (source as? Map<String, Any?>)?.get(trimmedSegment)
            }
        }

        private fun getValueByPath(path: String, context: Map<String, Any?>?): Any? {
            // For user.items[0].title, the segments are user, items[0] and title. Once a step
            // yields null or a non-map, every later step yields null.
            val splitResult = path.split(".")

            if (splitResult.isEmpty()) return null

            var result: Any? = context

            splitResult.forEach {
                result = resolveSegment(it, result)
            }

            return result
        }

        /**
         * get value for the complexAst expression
         * @param complexAst e.g. ${actionDataMap.content}
         */
        fun renderTemplate(complexAst: String, context: Map<String, Any?>?): Any? {
            val trimAst = complexAst.trim()

            val regex = Regex("(\\\$\\{)([^}]+?)(\\})")

            // When the trimmed string is exactly one placeholder, the raw value is returned, so
            // numbers, maps and null keep their type. Any other text, such as two placeholders,
            // fails this match.
            if (regex.matches(trimAst)) {
                val path = trimAst.substring(2, trimAst.length - 1)

                return getValueByPath(path, context)
            }

            // Otherwise, each placeholder in the untrimmed string is replaced by its value's text,
            // or by an empty string when the path resolves to null. Example: "Buy ${item.title}"
            // with item.title Tea gives "Buy Tea".
            val result = regex.replace(complexAst) {
                var replaceValue = ""

                if (it.groups.size > 3) {
                    val group = it.groups[2]?.value

                    group?.let {
                        replaceValue = getValueByPath(group, context)?.toString() ?: ""
                    }
                }

                replaceValue
            }

            KLog.debug(TAG, "getValueFromComplexAst", "complexAst:$complexAst -> result:$result")

            return result
        }

        /**
         * Boxed numbers, booleans and chars map to a primitive Java type and give true. Strings,
         * containers and null give false.
         */
        fun isPrimitiveValue(value: Any?): Boolean {
            return if (value == null) {
                false
            } else {
                value::class.javaPrimitiveType?.isPrimitive ?: false
            }
        }
    }
}
