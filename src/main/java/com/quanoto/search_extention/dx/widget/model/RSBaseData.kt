/*
 * Open Serializable base that subclasses, such as the coupon and red-packet model, extend to
 * inherit an int recording their data source.
 */
package com.quanoto.search_extention.dx.widget.model

import java.io.Serializable

open class RSBaseData(
    // 组件数据从哪里来
    var responseFrom: Int = 0,
) : Serializable
