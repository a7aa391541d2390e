/*
 * Hands out a new JsonConverter for each requested return type.
 */
package json

import com.quanoto.interactor.Converter
import java.lang.reflect.Type

class JsonConverterFactory : Converter.ConverterFactory {
    override fun <T> create(returnType: Type): Converter<T> {
        return JsonConverter(returnType)
    }
}
