package com.quanoto.modules.main.buyer.model.api

import com.quanoto.modules.main.buyer.model.BuyerSaysInfo
import com.quanoto.modules.net.NetRequests
import com.quanoto.modules.net.NetResult
import io.reactivex.Observable

/**
 * The buyer-says list request on the gateway: one page of comments with their goods.
 */
class BuyerSaysApi {
    fun fetchBuyerSaysInfoList(request: BuyerSaysInfoReq): Observable<NetResult<BuyerSaysInfo>> =
            NetRequests.observe(PATH, request, BuyerSaysInfo::class.java)

    companion object {
        const val PATH = "/gw/comment/buyerShow/list"
    }
}
