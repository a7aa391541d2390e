/*
 * Wraps two community-host API calls. Each one is built with RequestBuilder, a parser that turns
 * the response content into a model through TimedJson, and a callback that forwards errors and
 * results to a SafeCallback. checkDiscussion posts the topic id in a JSON body. getQuestionDetail
 * issues a GET with the id in the path and an optional header. Every call creates a new request
 * engine.
 */
package faq

import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.net.ApiHosts
import com.quanoto.modules.net.JsonResponseParser
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.RequestBuilder
import com.quanoto.modules.seeding.faq.model.CheckResult
import com.quanoto.modules.seeding.faq.model.QuestionDetail
import app.json.TimedJson

object TopicApi {

    /**
     * Initialized once when TopicApi is first used; it is passed to setMethod, while each endpoint
     * path goes to setDomain.
     */
    val baseUrl = ApiHosts.communityHost

    /**
     * 检查话题的讨论
     */
    fun checkDiscussion(topicId: String, scb: CallbackHolder.SafeCallback<CheckResult?>) {
        val body = JSONObject().apply { put("topicId", topicId) }
        val request = RequestBuilder<CheckResult?>()
            .setMethod(baseUrl)
            .setDomain("/api/discussion/check")
            .setBody(body)
            .setParser(CheckResultParser())
            .setCallback(CheckResultCallback(scb))
        QuanotoRequestEngine().post(request)
    }

    class CheckResultParser : JsonResponseParser<CheckResult?>() {
        override fun onSimpleParse(content: String?): CheckResult {
            // No try/catch here, so whatever parseBean throws leaves the parser, whereas
            // QuestionDetailParser returns null instead.
            return TimedJson.parseBean(content, CheckResult::class.java)
        }
    }

    class CheckResultCallback(private val callback: CallbackHolder.SafeCallback<CheckResult?>) : QuanotoRequestEngine.ResponseCallback<CheckResult?> {
        override fun onError(statusCode: Int, errMsg: String?, errBody: Any?) {
            // Only the status code and message are forwarded; the error body is dropped.
            callback.onFail(statusCode, errMsg)
        }
        override fun onSuccess2(result: CheckResult?) {
            callback.onSuccess(result)
        }
    }

    /**
     * 帖子详情
     */
    fun getQuestionDetail(id: String, topDiscussionId: String?, scb: CallbackHolder.SafeCallback<QuestionDetail?>) {
        val headers = LinkedHashMap<String, String>()
        // The header is added only for a non-null topDiscussionId; otherwise the map stays empty.
        topDiscussionId?.let { headers["topDiscussionId"] = topDiscussionId }
        val request = RequestBuilder<QuestionDetail?>()
            .setMethod(baseUrl)
            .setDomain("/api/topic/$id")
            .setHeaders(headers)
            .setParser(QuestionDetailParser())
            .setCallback(QuestionDetailCallback(scb))
        QuanotoRequestEngine().get(request)
    }

    class QuestionDetailParser : JsonResponseParser<QuestionDetail?>() {
        override fun onSimpleParse(content: String?): QuestionDetail? {
            // Any exception from parsing yields a null result instead of propagating.
            return try {
                TimedJson.parseBean(content, QuestionDetail::class.java)
            } catch (e: Exception) {
                null
            }
        }
    }

    class QuestionDetailCallback(private val callback: CallbackHolder.SafeCallback<QuestionDetail?>) : QuanotoRequestEngine.ResponseCallback<QuestionDetail?> {
        override fun onError(statusCode: Int, errMsg: String?, errBody: Any?) {
            callback.onFail(statusCode, errMsg)
        }
        override fun onSuccess2(result: QuestionDetail?) {
            callback.onSuccess(result)
        }
    }
}
