/*
 * Rewrites router requests aimed at one template preview page so they open a fixed preview page
 * instead, carrying the full original URI, percent-encoded, as a single query parameter; every
 * other request passes down the chain unchanged.
 */
package com.quanoto.flutter

import android.net.Uri
import com.quanoto.core.center.gaia.GaiaException
import com.quanoto.core.center.gaia.GaiaResponse
import com.quanoto.core.center.gaia.Interceptor2

class FlutterDxPreviewInterceptor : Interceptor2 {

    @Throws(GaiaException::class)
    override fun intercept2(chain: Interceptor2.Chain): GaiaResponse {
        val request = chain.request()
        val uri = request.uri
        val response = if (isPreviewUrl(uri)) {
            val newUrl = "http://m.shop.example/klapp?klpn=flutterDxPreviewPage&qrResult=${Uri.encode(uri.toString())}"
            val newRequest = request.rebuild().withUrl(newUrl).build()
            chain.proceed2(newRequest)
        } else {
            chain.proceed2(request)
        }
        return response
    }

    fun isPreviewUrl(uri: Uri?): Boolean {
        // A null uri turns into the string "null" here, so it never matches.
        return uri.toString().contains("m.taobao.com/homepage/preview.htm?previewParam=templateMock")
    }
}
