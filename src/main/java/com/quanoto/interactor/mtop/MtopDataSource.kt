/*
 * Runs a request through the Mtop SDK as a coroutine and turns the raw response into an
 * ApiResponse. fetch calls executeRequest, which builds an MtopRequest from the RequestConfig via
 * buildRequest and buildParams, configures an MtopBusiness on the Mtop instance named by
 * instanceId, registers a ResponseListener holding the continuation, and starts the request. fetch
 * then parses the data JSON into resultType on success, maps failures to an error with retCode and
 * retMsg, and returns dataError otherwise.
 */
package com.quanoto.interactor.mtop

import android.content.Context
import app.log.KLog
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.interactor.ApiInteractor
import com.quanoto.interactor.ApiResponse
import com.quanoto.interactor.ApiResponseFactory
import com.quanoto.interactor.RequestConfig
import com.quanoto.modules.net.RequestHelper
import com.taobao.tao.remotebusiness.MtopBusiness
import java.lang.reflect.Type
import kotlin.coroutines.suspendCoroutine
import mtopsdk.mtop.domain.MethodEnum
import mtopsdk.mtop.domain.MtopRequest
import mtopsdk.mtop.domain.MtopResponse
import mtopsdk.mtop.intf.Mtop

class MtopDataSource<T>(
        val context: Context,
        val instanceId: String,
        val resultType: Type
) : ApiInteractor<T> {
    override suspend fun execute(params: RequestConfig): ApiResponse<T> = fetch(params)

    override suspend fun fetch(config: RequestConfig): ApiResponse<T> {
        val mtopResponse = executeRequest(config)
        // A null response means the listener was resumed with null and leads straight to
        // dataError.
        if (mtopResponse != null) {
            if (mtopResponse.isApiSuccess) {
                try {
                    //限制了必须基于jsonobject解析了
                    return ApiResponseFactory.success(JSON.parseObject<T>(mtopResponse.dataJsonObject.toString(), resultType), mtopResponse.headerFields)
                } catch (e: Exception) {
                }
            } else {
                // Business or system failures keep the server's retCode, retMsg and headers.
                return ApiResponseFactory.error(mtopResponse.retCode, mtopResponse.retMsg, mtopResponse.headerFields)
            }
        }
        // Reached for a null response, or when parsing the success payload into resultType threw.
        return ApiResponseFactory.dataError()
    }

    /**
     * Strings are kept as they are, while Char, Number and Boolean use toString and anything else
     * becomes JSON text. For example, 3 becomes "3" and a list [1,2] becomes "[1,2]". Entries with
     * a null key or value are dropped, and a later key with the same toString overwrites an
     * earlier one.
     */
    fun copyParams(map: Map<*, *>, target: MutableMap<String, String>) {
        for ((key, value) in map.entries) {
            if (key == null || value == null) {
                continue
            }
            val strVal = when (value) {
                is String -> value
                is Char, is Number, is Boolean -> value.toString()
                else -> JSON.toJSONString(value)
            }
            target[key.toString()] = strVal
        }
    }

    /**
     * 根据具体业务设置 API 请求参数
     */
    fun buildParams(data: Any?): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        if (data == null) {
            KLog.debug("Interactor", MtopSourceName.sourceName, "Request data is null")
            return map
        }
        if (data is Map<*, *>) {
            copyParams(data, map)
        } else {
            // Only a JSONObject result is copied, so arrays or primitives leave the map empty and
            // are logged below.
            val jsonObject = JSON.toJSON(data)
            if (jsonObject is JSONObject) {
                copyParams(jsonObject, map)
            }
        }
        if (map.isEmpty()) {
            KLog.errorFormatted("Interactor", MtopSourceName.sourceName, "Mtop params can't be array or has no valid data, requestData: %s", data)
        }
        return map
    }

    /**
     * 设置部分API请求参数
     */
    fun buildRequest(config: RequestConfig): MtopRequest {
        // apiName comes from userAgent, version from method, isNeedEcode from isRetryable and
        // isNeedSession from isFollowRedirects.
        return MtopRequest().also {
            it.apiName = config.userAgent
            it.version = config.method
            it.isNeedEcode = config.isRetryable
            it.isNeedSession = config.isFollowRedirects
            val params = buildParams(config.body)
            // A null body or one with no usable fields leaves data unset.
            if (params.isNotEmpty()) {
                it.data = JSON.toJSONString(params)
            }
        }
    }

    /**
     * Suspends until one of ResponseListener's callbacks resumes with the response or null.
     */
    suspend fun executeRequest(config: RequestConfig): MtopResponse? = suspendCoroutine { continuation ->
        MtopBusiness.build(Mtop.instance(instanceId, context), buildRequest(config)).also {
            config.baseUrl?.let { baseUrl ->
                it.setCustomDomain(baseUrl)
            }
            if (config.isGzip) {
                it.useWua()
            }
            // Zero or negative timeouts leave the builder's setting untouched.
            if (config.connectTimeout > 0) {
                KLog.warn("Interactor", "TTTT", "set Connectimeout:, ${config.connectTimeout}")
                it.setConnectionTimeoutMilliSecond(config.connectTimeout)
            }
            if (config.readTimeout > 0) {
                it.setSocketTimeoutMilliSecond(config.readTimeout)
            }
            // POST is set only when isDebug is true.
            if (config.isDebug) {
                it.reqMethod(MethodEnum.POST)
            }
            // Copying lets RequestHelper.addUserId work without changing config.headers. Headers
            // are attached only if the copy is non-empty afterwards.
            val headers = HashMap(config.headers)
            RequestHelper.addUserId(headers)
            if (headers.isNotEmpty()) {
                it.headers(headers)
            }
        }.registerListener(ResponseListener(continuation, this, config)).startRequest()
    }

}
