package com.quanoto.goodsdetail.model

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

/**
 * 运营红包
 */
data class RedPackVO(
    var data: JSONObject? = null,
    var template: JSONObject? = null
): Serializable
