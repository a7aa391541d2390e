/*
 * Serves preference reads and writes requested over the JS bridge and answers each request through
 * its callback. Only the FlutterPreferencesUtils key is handled: an empty key or body yields
 * errCode -1, and any other key yields errCode -2. A body containing defaultValue is treated as a
 * read, answered with one field named after the operation. Any other body is a write, answered
 * with an empty object whether or not a setter matched.
 */
package app.flutter2

import android.text.TextUtils
import app.util.PreferenceUtils
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.jsbridge.event.JsObserverNativeRequest

class JsBridgeDispatcher {
    companion object Holder {
        @JvmStatic
        fun dispatch(requestBody: JsObserverNativeRequest.RequestBody2?) {
            handleRequest(requestBody)
        }

        private fun handleRequest(requestBody: JsObserverNativeRequest.RequestBody2?) {
            // A null request or null body fails this check, but an empty body object passes
            // because its string form is "{}". When the request itself is null, no callback can be
            // reached, so nothing is answered.
            if (TextUtils.isEmpty(requestBody?.key) || TextUtils.isEmpty(requestBody?.requestBody?.toString() )) {
                val result = JSONObject()
                result.put("errCode", "-1")
                result.put("errMsg", "request key or body is empty")
                requestBody?.callback?.onResult(result)
                return
            }
            when (requestBody?.key) {
                "FlutterPreferencesUtils" -> {
                    // The value under the operation key is the preference name. For example,
                    // {"getBool":"flag","defaultValue":false} is answered with {"getBool": stored
                    // flag or false}.
                    if (requestBody?.requestBody?.containsKey("defaultValue") == true) {
                        // Operations are checked in the order bool, int, double, string, and the
                        // first key present wins. A read with none of these keys is answered with
                        // an empty object.
                        when {
                            requestBody.requestBody.containsKey("getBool") -> {
                                val key = requestBody.requestBody.getString("getBool")
                                val defaultValue = requestBody.requestBody.getBoolean("defaultValue")
                                val result = JSONObject()
                                result.put("getBool", PreferenceUtils.getBoolean(key, defaultValue))
                                requestBody.callback?.onResult(result)
                            }
                            requestBody.requestBody.containsKey("getInt") -> {
                                val key = requestBody.requestBody.getString("getInt")
                                // getInt is served by the long accessor, so the value is read and
                                // returned as a long.
                                val defaultValue = requestBody.requestBody.getLong("defaultValue")
                                val result = JSONObject()
                                result.put("getInt", PreferenceUtils.getLong(key, defaultValue))
                                requestBody.callback?.onResult(result)
                            }
                            requestBody.requestBody.containsKey("getDouble") -> {
                                val key = requestBody.requestBody.getString("getDouble")
                                // getDouble goes through the float accessors, so values have float
                                // precision, not double.
                                val defaultValue =
                                    requestBody.requestBody.getFloat("defaultValue")
                                val result = JSONObject()
                                result.put("getDouble", PreferenceUtils.getFloat(key, defaultValue))
                                requestBody.callback?.onResult(result)
                            }
                            requestBody.requestBody.containsKey("getString") -> {
                                val key = requestBody.requestBody.getString("getString")
                                val defaultValue =
                                    requestBody.requestBody.getString("defaultValue")
                                val result = JSONObject()
                                result.put("getString", PreferenceUtils.getString(key, defaultValue))
                                requestBody.callback?.onResult(result)
                            }
                            else -> {
                                requestBody?.callback?.onResult(JSONObject())
                            }
                        }
                    } else {
                        when {
                            // Each write takes the preference name from its set key and the value
                            // from "value". Only the first matching setter runs, checked in the
                            // same bool, int, double, string order.
                            requestBody?.requestBody?.containsKey("setBool") == true -> {
                                val key = requestBody.requestBody.getString("setBool")
                                val value = requestBody.requestBody.getBoolean("value")
                                PreferenceUtils.putBoolean(key, value)
                            }
                            requestBody?.requestBody?.containsKey("setInt") == true -> {
                                val key = requestBody.requestBody.getString("setInt")
                                // setInt and setDouble are stored with the long and float
                                // accessors, matching the accessors used by the reads above.
                                val value = requestBody.requestBody.getLong("value")
                                PreferenceUtils.putLong(key, value)
                            }
                            requestBody?.requestBody?.containsKey("setDouble") == true -> {
                                val key = requestBody.requestBody.getString("setDouble")
                                val value = requestBody.requestBody.getFloat("value")
                                PreferenceUtils.putFloat(key, value)
                            }
                            requestBody?.requestBody?.containsKey("setString") == true -> {
                                val key = requestBody.requestBody.getString("setString")
                                val value = requestBody.requestBody.getString("value")
                                PreferenceUtils.putString(key, value)
                            }
                        }

                        requestBody?.callback?.onResult(JSONObject())
                    }
                }
                else -> {
                    val result = JSONObject()
                    result.put("errCode", "-2")
                    result.put(
                        "errMsg",
                        "key:${requestBody?.key ?: ""} has not matched any method"
                    )

                    requestBody?.callback?.onResult(result)
                }
            }

        }

    }
}
