/*
 * Builds a refund-page link in three nested layers. A page path carrying the token and the encoded
 * return URL becomes the encoded url parameter of an alipays scheme, and that scheme is encoded
 * again into an HTTPS ulink address.
 */
package app.aftersale2

import android.net.Uri

/**
 * 构建支付宝快速退款页 URL
 */
object AlipayRefundUrlBuilder {

    fun buildRefundUrl(token: String, returnUrl: String): String {
        val paramsBuilder = StringBuilder()
        paramsBuilder.append("/www/index.html?creditScene=quick_refund_quanoto")
        paramsBuilder.append("&token=").append(token)
        paramsBuilder.append("&returnUrl=").append(Uri.encode(returnUrl))

        val scheme = StringBuilder()
        scheme.append("alipays://platformapi/startapp?")
        scheme.append("appId=YOUR_ALIPAY_APP_ID")
        scheme.append("&url=").append(Uri.encode(paramsBuilder.toString()))

        val uri = StringBuilder()
        uri.append("https://render.alipay.com/p/s/ulink/?scheme=")
        uri.append(Uri.encode(scheme.toString()))

        return uri.toString()
    }
}
