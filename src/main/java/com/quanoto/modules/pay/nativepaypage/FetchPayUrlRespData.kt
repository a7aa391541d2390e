/*
 * Serializable response for fetching a pay URL, carrying the URL, region flag, error fields and
 * next action type.
 */
package com.quanoto.modules.pay.nativepaypage

import java.io.Serializable

/**
 * Every property defaults to null or false, so a no-argument instance is possible.
 */
data class FetchPayUrlRespData(
        var payUrl: String? = null,
        var isAbroadOrDomestic:Boolean=false,
        var medicineHKDomain:String? = null,
        var actionParams:String? = null,
        var errorCode: String? = null,
        var errorMessage : String? = null,
        var succeeded : Boolean? = null,
        var requestId : String? = null,
        var nextActionType : String? = null
) : Serializable {

}
