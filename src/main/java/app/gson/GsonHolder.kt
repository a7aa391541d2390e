package app.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonHolder {
    val booleanAdapter = BooleanTypeAdapter()
    /**
     * Covers both boxed and primitive Boolean fields with one shared adapter.
     */
    val gson: Gson = GsonBuilder().registerTypeAdapter(Boolean::class.java, booleanAdapter).registerTypeAdapter(Boolean::class.javaPrimitiveType, booleanAdapter)
            .registerTypeAdapterFactory(SafeTypeAdapterFactory())
            .create()
}
