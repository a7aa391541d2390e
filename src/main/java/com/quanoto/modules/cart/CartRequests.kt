/*
 * Sends cart POST requests and parses their JSON envelope into QuanotoResponse objects. request
 * fills a RequestBuilder with host, path, body, a parser from parserFor, the callback and tracking
 * params, then posts it on a new QuanotoRequestEngine; requestGw and requestMagicCube only choose
 * the host first. The parser reads code and msg, takes the body string or one named member of it,
 * and converts that text with a Gson shared by all parsers.
 */
package com.quanoto.modules.cart

import android.text.TextUtils
import app.gson.BooleanTypeAdapter
import app.gson.SafeTypeAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quanoto.base.net.QuanotoResponse
import com.quanoto.modules.net.ApiHosts
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.QuanotoResponseParser
import com.quanoto.modules.net.RequestBuilder
import app.log2.ErrorReporter
import org.json.JSONObject
import app.cart.switches.CartMagicCubeSwitch

object CartRequests {

    private val booleanAdapter = BooleanTypeAdapter()

    /**
     * Registering both Boolean types is needed because Gson looks up adapters for boxed and
     * primitive boolean fields separately.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Boolean::class.javaObjectType, booleanAdapter)
        .registerTypeAdapter(Boolean::class.javaPrimitiveType, booleanAdapter)
        .registerTypeAdapterFactory(SafeTypeAdapterFactory())
        .create()

    /**
     * Always disallows null, so an empty body yields a default instance of clazz where one can be
     * created.
     */
    @JvmStatic
    fun <T> parserFor(clazz: Class<T>, member: String?): QuanotoResponseParser<T> =
        createParser(clazz, member, false)

    @JvmStatic
    fun <T> createParser(
        clazz: Class<T>,
        member: String?,
        allowNull: Boolean
    ): QuanotoResponseParser<T> = object : QuanotoResponseParser<T>() {
        override fun onParse(rawJson: String?): QuanotoResponse<T> {
            var response = QuanotoResponse<T>()
            var data: T? = null
            try {
                val jsonObject = JSONObject(rawJson)
                // getInt throws if code is missing, which sends parsing to the error path.
                // Example: {"code":0,"body":"{\"cart\":{...}}"} with member "cart" parses the body
                // again and passes the cart object's text to Gson.
                response.mCode = jsonObject.getInt("code")
                response.mMsg = jsonObject.optString("msg")
                // optString returns an empty string when body is absent, so nothing is converted
                // and data stays null.
                val body = jsonObject.optString("body")
                if (!TextUtils.isEmpty(body)) {
                    val raw = if (TextUtils.isEmpty(member)) {
                        body
                    } else {
                        // A missing member gives an empty string, and Gson returns null for empty
                        // input, so data stays null.
                        JSONObject(body).optString(member)
                    }
                    data = gson.fromJson(raw, clazz)
                }
                // Falls back to a no-arg instance so callers get a non-null result; Void keeps
                // null. If creating the instance throws, the error is reported and data stays
                // null.
                if (data == null && !allowNull) {
                    try {
                        data =
                            if (clazz != Void::class.java) clazz.newInstance() else null as? T
                    } catch (e: Exception) {
                        ErrorReporter.upload(e)
                    }

                }
                response.mResult = data
                // The same object is stored as both result and extra.
                response.mExtra = data
            } catch (e: Exception) {
                // Any JSON or conversion error replaces the response with one built from the
                // partly filled response, the raw text and the exception.
                response = buildParseExceptionResponse(
                    response,
                    rawJson,
                    e
                )
                ErrorReporter.upload(e)
            }
            return response
        }
    }


    @JvmStatic
    fun <T> requestGw(
        path: String, body: Any?, clazz: Class<T>,
        listener: QuanotoRequestEngine.ResponseCallback<T>,
        member: String? = null
    ) {
        // Always the gateway host; member defaults to null, so the whole body is converted.
        val host = ApiHosts.getGatewayHost()
        request(host, path, body, clazz, listener, member)
    }

    @JvmStatic
    fun <T> request(
        host: String, path: String, body: Any?, clazz: Class<T>,
        listener: QuanotoRequestEngine.ResponseCallback<T>,
        member: String?
    ) {
        // A new engine and builder are created per call, so requests share only the parser's Gson.
        val engine = QuanotoRequestEngine()
        val builder = RequestBuilder<T>()
        builder.setMethod(host)
        builder.setDomain(path)
        builder.setBody(body)
        builder.setParser(parserFor(clazz, member))
        builder.setCallback(listener)
        builder.setParams(CartTrackParams.getTrackParams())
        engine.post(builder)
    }

    @JvmStatic
    fun <T> requestMagicCube(
        path: String, body: Any?, clazz: Class<T>,
        listener: QuanotoRequestEngine.ResponseCallback<T>,
        member: String? = null
    ) {
        // The switch is read on every call, so a change applies from the next request.
        val host = if (CartMagicCubeSwitch.isEnabled()) {
            ApiHosts.getMtopHost()
        } else {
            ApiHosts.getGatewayHost()
        }
        request(host, path, body, clazz, listener, member)
    }
}
