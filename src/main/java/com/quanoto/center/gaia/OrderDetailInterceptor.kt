/*
 * Rewrites routing results that point at an order detail page so they open
 * OrderDetailDynamicContainerActivity instead. intercept2 lets the rest of the chain resolve the
 * route first. isOrderDetailDestination then decides from the resolved destination's class name
 * whether to swap the target.
 */
package com.quanoto.center.gaia

import android.content.ComponentName
import com.quanoto.core.center.gaia.GaiaResponse
import com.quanoto.core.center.gaia.Interceptor2
import com.quanoto.ultron.order.OrderDetailDynamicContainerActivity

/**
 * 订单详情页路由拦截器
 */
class OrderDetailInterceptor : Interceptor2 {

    override fun intercept2(chain: Interceptor2.Chain): GaiaResponse {
        val request = chain.request()
        val response = chain.proceed2(request)
        if (isOrderDetailDestination(response)) {
            val intent = response.intent
            intent.component =
                ComponentName(request.context!!, OrderDetailDynamicContainerActivity::class.java)
            return response.rebuild()
                .withIntent(intent)
                .withDestination(OrderDetailDynamicContainerActivity::class.java)
                .build()
        }
        return response
    }

    fun isOrderDetailDestination(response: GaiaResponse): Boolean {
        return response.destination?.name?.let {
            it.contains("UltronOrderDetailActivity") || it.contains("OrderDetailDynamicContainerActivity")
        } ?: false
    }
}
