/*
 * Extends RecFeedModel to keep the raw JSONObject it was built from.
 */
package com.quanoto.modules.ultron.model

import com.alibaba.fastjson.JSONObject
import com.quanoto.modules.main.csection.model.RecFeedModel

class UltronRecFeedModel(jsonObject: JSONObject) : RecFeedModel() {
    var jsonData: JSONObject = jsonObject
}
