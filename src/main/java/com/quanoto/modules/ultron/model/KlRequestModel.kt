/*
 * Describes a request by host, path and JSON param, with onSuccess and onFail JSON; all defaults
 * give a no-argument constructor.
 */
package com.quanoto.modules.ultron.model

import com.alibaba.fastjson.JSONObject
import java.io.Serializable

data class KlRequestModel(var host: String = "",
                          var path: String = "",
                          var param: JSONObject? = null,
                          var onSuccess: JSONObject? = null,
                          var onFail: JSONObject? = null) : Serializable
