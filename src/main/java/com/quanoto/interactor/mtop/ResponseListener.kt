/*
 * Bridges Mtop SDK callbacks back to the coroutine suspended in MtopDataSource.executeRequest.
 * Success, business error and system error each resume the continuation with the MtopResponse
 * received, which may be null. Telling the outcomes apart is left to MtopDataSource.fetch through
 * isApiSuccess.
 */
package com.quanoto.interactor.mtop

import app.log.KLog
import com.quanoto.interactor.RequestConfig
import com.taobao.tao.remotebusiness.IRemoteBaseListener
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import mtopsdk.mtop.domain.BaseOutDo
import mtopsdk.mtop.domain.MtopResponse

class ResponseListener(
        val continuation: Continuation<MtopResponse?>,
        val source: MtopDataSource<*>,
        val config: RequestConfig
) : IRemoteBaseListener {

    override fun onError(code: Int, mtopResponseData: MtopResponse?, data: Any?) {
        KLog.warn("Interactor", MtopSourceName.sourceName, "mtopRespnse onError, $mtopResponseData")
        // A continuation can be resumed only once, and a second resume throws
        // IllegalStateException.
        continuation.resume(mtopResponseData)
    }

    override fun onSystemError(code: Int, mtopResponseData: MtopResponse?, resultObject: Any?) {
        KLog.warn("Interactor", MtopSourceName.sourceName, "mtopRespnse onSystemError, $mtopResponseData")
        continuation.resume(mtopResponseData)
    }

    override fun onSuccess(code: Int, mtopResponse: MtopResponse?, resultObject: BaseOutDo?, data: Any?) {
        continuation.resume(mtopResponse)
    }

}
