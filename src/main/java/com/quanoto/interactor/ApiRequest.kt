/*
 * Holds the settings of one request, fixed when Builder.build runs, plus a body and a header map
 * that can still change afterwards, and exposes them through the RequestConfig getters. The
 * getters hand the constructor values on under other names: the post flag is answered by isDebug,
 * encrypted by isGzip, secure by isRetryable and withCookies by isFollowRedirects. apiVersion is
 * answered by getMethod, apiName by getUserAgent and host by getBaseUrl.
 */
package com.quanoto.interactor

import android.text.TextUtils
import android.util.ArrayMap

/**
 * A request to be fetched by an [ApiInteractor], created with [Builder].
 */
class ApiRequest private constructor(
  private val apiName: String,
  private val apiVersion: String,
  private val secure: Boolean,
  private val withCookies: Boolean,
  private val post: Boolean,
  private val encrypted: Boolean,
  private val host: String?,
  private val connectTimeout: Int,
  private val readTimeout: Int
) : RequestConfig {
  /**
   * Can be set after build, and getBody returns it unchanged.
   */
  @JvmField
  var body: Any? = null

  /**
   * Filled only through addHeader; getHeaders returns this same map, so a caller holding it also
   * sees later additions.
   */
  private val headers = ArrayMap<String, String>()

  override fun getBaseUrl(): String? {
    return host
  }

  override fun getMethod(): String {
    return apiVersion
  }

  override fun getUserAgent(): String {
    return apiName
  }

  override fun isGzip(): Boolean {
    return encrypted
  }

  override fun isDebug(): Boolean {
    return post
  }

  override fun getConnectTimeout(): Int {
    return connectTimeout
  }

  override fun getReadTimeout(): Int {
    return readTimeout
  }

  override fun isRetryable(): Boolean {
    return secure
  }

  override fun isFollowRedirects(): Boolean {
    return withCookies
  }

  override fun getHeaders(): ArrayMap<String, String> {
    return headers
  }

  override fun getBody(): Any? {
    return body
  }

  /**
   * Null or empty names and null values are dropped. A repeated name replaces the earlier value,
   * because ArrayMap.put overwrites.
   */
  fun addHeader(name: String?, value: String?) {
    if (!TextUtils.isEmpty(name) && value != null) {
      headers.put(name, value)
    }
  }

  class Builder @JvmOverloads constructor(private val apiName: String, private val apiVersion: String = "1.0") {
    // Private, so that no JVM setters clash with the fluent setHost/setSecure/setPost/setEncrypted below.
    private var host: String? = null
    private var secure = false
    var withCookies = false
    private var post = false
    private var encrypted = false
    /**
     * -1 means unset; KlnetDataSource passes a timeout on only when it is above zero.
     */
    var connectTimeout = -1
    var readTimeout = -1

    /**
     * Each call makes a new ApiRequest from the builder's current values, with an empty header map
     * and a null body.
     */
    fun build() = ApiRequest(apiName, apiVersion, secure, withCookies, post, encrypted, host, connectTimeout, readTimeout)

    fun setHost(host: String): Builder {
      this.host = host
      return this
    }

    fun setSecure(secure: Boolean): Builder {
      this.secure = secure
      return this
    }

    fun setPost(post: Boolean): Builder {
      this.post = post
      return this
    }

    fun setEncrypted(encrypted: Boolean): Builder {
      this.encrypted = encrypted
      return this
    }
  }
}
