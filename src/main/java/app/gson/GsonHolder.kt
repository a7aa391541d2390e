package app.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer

object GsonHolder {
    val booleanAdapter = BooleanTypeAdapter()
    /**
     * Covers both boxed and primitive Boolean fields with one shared adapter. The boxed type gets
     * only its reading side, so written booleans stay true and false as before.
     */
    val gson: Gson = GsonBuilder().registerTypeAdapter(Boolean::class.javaObjectType, JsonDeserializer { json, type, context -> booleanAdapter.deserialize(json, type, context) }).registerTypeAdapter(Boolean::class.javaPrimitiveType, booleanAdapter)
            .registerTypeAdapterFactory(SafeTypeAdapterFactory())
            .create()
}
