/*
 * Serializable, mutable holder for trace display data: a title image, a jump link and its title,
 * Trace entries and a floating-box image.
 */
package com.quanoto.goodsdetail.model

import java.io.Serializable

data class TraceFloat(
                /** 溯源信息 */
                var titleImage: String? = null,

                var jumpUrl: String? = null,
                var jumpTitle: String? = null,
                var traceList: MutableList<Trace>? = null,
                /** 悬浮框溯源信息 */
                var sourceTraceImage: String? = null
) : Serializable
