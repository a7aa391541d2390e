/*
 * Exposes the question page's three requests as static calls that Java can use. The detail and
 * can-answer requests go to TopicApi, with the caller's callback wrapped by handOn and then in a
 * CallbackHolder.SafeCallback. The answer page is built here: a JSON body is posted by the request
 * engine, and the answer is parsed with TimedJson into an AnswerList. Its engine callback forwards
 * an error as onFail, with the status code and message, and a result as onSuccess.
 */
package com.quanoto.modules.seeding.faq.model

import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.brick.component.RequestCallbacks
import com.quanoto.modules.net.ApiHosts
import com.quanoto.modules.net.JsonResponseParser
import com.quanoto.modules.net.QuanotoRequestEngine
import com.quanoto.modules.net.RequestBuilder
import app.json.TimedJson
import faq.TopicApi

/**
 * The question page's requests: the question with its top and hot answers, a page of its answers,
 * and whether the user may answer it. The first and last are the topic requests of [TopicApi].
 */
object QuestionModel {

    @JvmStatic
    fun getQuestionDetail(topicId: String, discussionId: String?, callback: RequestCallbacks.RequestCallback2<QuestionDetail>) {
        TopicApi.getQuestionDetail(topicId, discussionId, CallbackHolder.SafeCallback(handOn(callback)))
    }

    /**
     * One page of answers (page 1 starts from lastId "0" and time 0; later pages go on from the
     * previous page's context).
     */
    @JvmStatic
    fun getAnswerList(topicId: String, discussionId: String?, page: Int, lastId: String?, lastTime: Long?,
                      callback: RequestCallbacks.RequestCallback2<AnswerList>) {
        val body = JSONObject()
        body["topicId"] = topicId
        // topDiscussionId is sent only when a discussion id is given; a null one leaves the key
        // out of the body.
        discussionId?.let { body["topDiscussionId"] = it }
        body["pageNo"] = page
        val context = JSONObject()
        // lastId goes in as given, even when null, while a null lastTime becomes 0.
        context["lastId"] = lastId
        context["lastTime"] = lastTime ?: 0L
        body["context"] = context
        val request = RequestBuilder<AnswerList?>()
                .setMethod(ApiHosts.getCommunityHost())
                .setDomain("/api/topic/discussion/feed")
                .setBody(body)
                .setParser(object : JsonResponseParser<AnswerList?>() {
                    override fun onSimpleParse(simpleBody: String?): AnswerList? {
                        return TimedJson.parseBean(simpleBody, AnswerList::class.java)
                    }
                })
                .setCallback(object : QuanotoRequestEngine.ResponseCallback<AnswerList?> {
                    // The error body is dropped; only the status code and message reach the
                    // caller.
                    override fun onError(statusCode: Int, errMsg: String?, errBody: Any?) {
                        callback.onFail(statusCode, errMsg)
                    }

                    override fun onSuccess2(result: AnswerList?) {
                        callback.onSuccess(result)
                    }
                })
        QuanotoRequestEngine().post(request)
    }

    @JvmStatic
    fun checkCanAnswer(topicId: String, callback: RequestCallbacks.RequestCallback2<CheckResult>) {
        TopicApi.checkDiscussion(topicId, CallbackHolder.SafeCallback(handOn(callback)))
    }

    /**
     * Adapts the page's RequestCallback2 to the Callback2 that the topic requests take, forwarding
     * success and failure unchanged. The nullable T lets a null result pass through.
     */
    private fun <T> handOn(callback: RequestCallbacks.RequestCallback2<T>): CallbackHolder.Callback2<T?> {
        return object : CallbackHolder.Callback2<T?> {
            override fun onSuccess(result: T?) {
                callback.onSuccess(result)
            }

            override fun onFail(code: Int, msg: String?) {
                callback.onFail(code, msg)
            }
        }
    }
}
