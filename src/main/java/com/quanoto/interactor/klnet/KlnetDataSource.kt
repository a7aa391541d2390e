/*
 * Runs a RequestConfig through QuanotoRequestEngine on the IO dispatcher and turns the outcome
 * into an ApiResponse. doRequest maps the config onto a RequestBuilder and installs a parser that
 * reads the body as resultType with fastjson. fetch then maps success to
 * ApiResponseFactory.success with the engine's response headers, and failure to dataError or
 * error. A fresh engine is made per fetch; it carries the response headers from doRequest back to
 * fetch.
 */
package com.quanoto.interactor.klnet

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.quanoto.base.net.QuanotoResponse
import com.quanoto.interactor.ApiInteractor
import com.quanoto.interactor.ApiResponse
import com.quanoto.interactor.ApiResponseFactory
import com.quanoto.interactor.RequestConfig
import com.quanoto.modules.net.JsonResponseParser
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.RequestBuilder
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.log.KLog

/**
 * host is the fallback used when the config has no base URL.
 */
internal class KlnetDataSource<T>(private val host: String, private val resultType: Type) : ApiInteractor<T> {
  override suspend fun execute(params: RequestConfig): ApiResponse<T> = fetch(params)

  override suspend fun fetch(params: RequestConfig): ApiResponse<T> {
    val engine = QuanotoRequestEngine()
    val response = doRequest(engine, params)
    return if (response.isSuccessful) {
      // An exception while building the success response becomes dataError instead of propagating.
      try {
        ApiResponseFactory.success(response.mResult, engine.responseHeaders)
      } catch (e: Exception) {
        ApiResponseFactory.dataError()
      }
    } else {
      KLog.warn("Interactor", KlnetSourceName.sourceName, "Request(" + params.userAgent + ") onError: " + response.mCode + ", msg: " + response.mMsg)
      when (response.mCode) {
        // code -90002 is reported as a data error
        -90002 -> ApiResponseFactory.dataError()
        else -> ApiResponseFactory.error(response.mCode.toString(), response.mMsg, engine.responseHeaders)
      }
    }
  }

  suspend fun doRequest(engine: QuanotoRequestEngine, params: RequestConfig): QuanotoResponse<T> {
    return withContext(Dispatchers.IO) {
      val builder = RequestBuilder<T>()
      builder.setShowLoading(false)
      // The config's baseUrl wins over the constructor host.
      builder.setMethod(params.baseUrl ?: host)
      builder.setDomain(params.userAgent)
      if (params.isGzip) {
        builder.allowCache()
      }
      // isDebug carries the builder's post flag, so setPost(true) gives "POST" and anything else
      // gives "GET".
      if (params.isDebug) {
        builder.setUrl("POST")
      } else {
        builder.setUrl("GET")
      }

      // Headers are copied into a HashMap and passed only when there is at least one.
      if (params.headers.isNotEmpty()) builder.setParams(HashMap(params.headers))
      builder.setShowError(false)
      val body = JSON.toJSON(params.body)
      // The body is sent only when fastjson turns it into a JSON object; a null, an array or a
      // scalar leaves no body.
      if (body is JSONObject) {
        builder.setBody(body)
      }

      // Zero or negative timeouts, such as the Builder's -1, leave the builder's own defaults in
      // place.
      if (params.connectTimeout > 0) {
        builder.setMaxAge(params.connectTimeout)
      }
      if (params.readTimeout > 0) {
        builder.setSortIndex(params.readTimeout)
      }

      builder.setParser(object : JsonResponseParser<T>() {
        override fun onSimpleParse(body: String): T? {
          return JSON.parseObject(body, resultType)
        }
      })
      engine.execute(builder)
    }
  }
}
