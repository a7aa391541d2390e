/*
 * Builds the network requests for the video upload configuration and hands each one to a new
 * QuanotoRequestEngine. fetchConfig and refreshConfig send a GET to the community host, put the
 * given JSON into the headers and parse the whole response into AliYunConfig. fetchVideoToken
 * sends a POST with the JSON as the body to the gateway host and parses only the response's
 * "uploadConfig" field. Each parser catches parse exceptions, reports them and returns a
 * default-constructed config instead of throwing. Results go to the caller's Callback2: success to
 * onSuccess, and errors to onFail with only the code and message.
 */
package app.video2

import app.json.TimedJson
import app.log2.ErrorReporter
import app.publish.track.LikePublishTracker
import app.publish.track.SingletonFlag
import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.net.JsonResponseParser
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.RequestBuilder
import com.quanoto.modules.net.ApiHosts
import com.quanoto.modules.seeding.video.aliyun.AliYunConfig

object AliYunConfigApi {
    /**
     * Read once when the object is first initialised, so a later change in what ApiHosts returns
     * is not seen here.
     */
    private val baseUrl: String = ApiHosts.getCommunityHost()

    /** 阿里云上传配置 */
    @JvmStatic
    fun fetchConfig(
        jsonObject: JSONObject,
        callBack: CallbackHolder.Callback2<AliYunConfig>
    ) {
        // setMethod receives the host and setDomain the path; the caller's JSON is sent as
        // headers, not as a body.
        val tempRequest = RequestBuilder<AliYunConfig>()
            .setMethod(baseUrl)
            .setDomain("/api/user/article/aliVideo/config")
            .putHeadersJson(jsonObject)
            .setParser(object : JsonResponseParser<AliYunConfig>() {
                // If parsing fails, the exception is uploaded and the empty default config is
                // returned in place of a parsed one.
                override fun onSimpleParse(data: String): AliYunConfig {
                    var parseConfig = AliYunConfig()
                    try {
                        parseConfig = TimedJson.parseBean(data, AliYunConfig::class.java)
                    } catch (e: Exception) {
                        ErrorReporter.upload(e)
                    }
                    return parseConfig
                }
            })
            .setCallback(object : QuanotoRequestEngine.ResponseCallback<AliYunConfig> {
                override fun onSuccess2(t: AliYunConfig) {
                    callBack.onSuccess(t)
                }

                // The jsonResult payload is dropped; only the code and message reach the caller.
                override fun onError(code: Int, msg: String?, jsonResult: Any?) {
                    callBack.onFail(code, msg)
                }
            })

        QuanotoRequestEngine().get(tempRequest)
    }

    /** 阿里云上传配置刷新 */
    @JvmStatic
    fun refreshConfig(
        jsonObject: JSONObject,
        callBack: CallbackHolder.Callback2<AliYunConfig>
    ) {
        val tempRequest = RequestBuilder<AliYunConfig>()
            .setMethod(baseUrl)
            .setDomain("/api/user/article/aliVideo/refreshConfig")
            .putHeadersJson(jsonObject)
            .setParser(object : JsonResponseParser<AliYunConfig>() {
                override fun onSimpleParse(data: String): AliYunConfig {
                    var parseConfig = AliYunConfig()
                    try {
                        parseConfig = TimedJson.parseBean(data, AliYunConfig::class.java)
                    } catch (e: Exception) {
                        ErrorReporter.upload(e)
                    }
                    return parseConfig
                }
            })
            .setCallback(object : QuanotoRequestEngine.ResponseCallback<AliYunConfig> {
                override fun onSuccess2(t: AliYunConfig) {
                    //更新成功
                    callBack.onSuccess(t)
                }

                override fun onError(code: Int, msg: String?, jsonResult: Any?) {
                    //更新失败
                    callBack.onFail(code, msg)
                }
            })

        QuanotoRequestEngine().get(tempRequest)
    }

    /** 阿里直传token */
    @JvmStatic
    fun fetchVideoToken(
        jsonObject: JSONObject,
        callBack: CallbackHolder.Callback2<AliYunConfig>
    ) {
        // The path is chosen on each call from the current SingletonFlag state.
        val url =
            if (SingletonFlag.getInstance().isEnabled) "/gw/like2/content/get/video/token" else "/gw/like/content/get/video/token"
        val tempRequest = RequestBuilder<AliYunConfig>()
            .setMethod(ApiHosts.getGatewayHost())
            .setDomain(url)
            .setBody(jsonObject)
            .setParser(object : JsonResponseParser<AliYunConfig>() {
                override fun onSimpleParse(data: String): AliYunConfig {
                    var parseConfig = AliYunConfig()
                    try {
                        // The response is parsed as an object, its "uploadConfig" value is turned
                        // back into a string, and that string is bound to AliYunConfig. Any
                        // exception along the way leaves the default config.
                        parseConfig = TimedJson.parseBean(
                            TimedJson.parseJsonObject(data).get("uploadConfig").toString(),
                            AliYunConfig::class.java
                        )
                    } catch (e: Exception) {
                        ErrorReporter.upload(e)
                    }
                    return parseConfig
                }
            })
            .setCallback(object : QuanotoRequestEngine.ResponseCallback<AliYunConfig> {
                override fun onSuccess2(t: AliYunConfig) {
                    // The outcome is tracked under "videoTokenCheck" before the caller is
                    // notified; a failure also records the message.
                    LikePublishTracker.trackVideoPublish("videoTokenCheck", "success", null)
                    callBack.onSuccess(t)
                }

                override fun onError(code: Int, msg: String?, jsonResult: Any?) {
                    LikePublishTracker.trackVideoPublish("videoTokenCheck", "fail", msg)
                    callBack.onFail(code, msg)
                }
            })

        // This is the only request here sent as a POST; the other two use GET.
        QuanotoRequestEngine().post(tempRequest)
    }
}
