/*
 * Wraps a raw fastjson JSONObject as a RecFeedModel, keeping it in jsonData.
 */
package com.quanoto.ultron.order.model

import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.main.csection.model.RecFeedModel

class OrderRecFeedModel(jsonObject: JSONObject) : RecFeedModel() {
    var jsonData: JSONObject = jsonObject
}
