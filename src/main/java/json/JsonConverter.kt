/*
 * Converts between JSON text and values of a given reflective Type using fastjson.
 */
package json

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.parser.ParserConfig
import com.alibaba.fastjson.util.TypeUtils
import com.quanoto.interactor.Converter
import java.lang.reflect.Type

class JsonConverter<T>(private val type: Type) : Converter<T> {

    override fun parse(json: String): T {
        // Parses into a generic JSON tree first, then casts it to type with the global parser
        // config. Because of erasure, the cast to T is not checked at runtime.
        @Suppress("UNCHECKED_CAST")
        return TypeUtils.cast(JSON.parse(json), type ,ParserConfig.getGlobalInstance()) as T
    }

    override fun serialize(data: T): String {
        return JSON.toJSONString(data)
    }
}
