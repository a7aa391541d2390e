// Stand-in for the config part of the NetEase epay SDK (com.netease.epay.sdk.base.qconfig), which the
// tree lacks; written from its callers.
package com.netease.epay.sdk.base.qconfig;

import org.json.JSONObject;

/** A config entry that reads itself from the config server's JSON (null: no such entry). */
public interface IConfigFromJson {

    IConfigFromJson json(JSONObject jsonObject);
}
