/*
 * Turns the share-benefit JSON envelope into a QuanotoResponse, parsing the body into a Benefit
 * for both success and error codes.
 */
package com.quanoto.modules.share.newarch.subsciber

import android.text.TextUtils
import app.json.TimedJson
import com.quanoto.base.net.QuanotoResponse
import com.quanoto.modules.net.JsonResponseParser
import com.quanoto.modules.share.newarch.subsciber.ShareCommissionWorker.Benefit
import org.json.JSONObject

/**
 * 分享收益接口的 Response Parser
 */
class BenefitResponseParser: JsonResponseParser<Benefit>() {

    @Throws(IllegalAccessException::class, InstantiationException::class)
    override fun onSimpleParse(body: String?): Benefit {
        // Never returns null: an empty body, or one that parseBean maps to null, yields a Benefit
        // with every field at its default.
        val benefit = if (TextUtils.isEmpty(body)) {
            null
        } else {
            TimedJson.parseBean(body, Benefit::class.java)
        }
        return benefit ?: Benefit::class.java.newInstance()
    }

    override fun onParse(src: String?): QuanotoResponse<Benefit> {
        var response = QuanotoResponse<Benefit>()
        try {
            val joResponse = JSONObject(src)
            response.mCode = joResponse.getInt("code")
            // Zero or positive codes count as success; negative codes keep the parsed body in
            // mExtra beside msg. A missing body or msg becomes an empty string through optString.
            if (response.mCode >= 0) {
                response.mResult = onSimpleParse(joResponse.optString("body"))
            } else {
                response.mExtra = onSimpleParse(joResponse.optString("body"))
                response.mMsg = joResponse.optString("msg")
            }
        } catch (e: Exception) {
            // Invalid JSON, or a missing or non-integer code field, ends up here.
            response = buildParseExceptionResponse(response, src, e)
        }
        return response
    }
}
