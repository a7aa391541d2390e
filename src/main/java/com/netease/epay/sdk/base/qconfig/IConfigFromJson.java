// Stand-in for the online-config part of the NetEase epay SDK, which the tree lacks.
package com.netease.epay.sdk.base.qconfig;

import org.json.JSONObject;

/** A setting of the SDK that fills itself from its JSON. */
public interface IConfigFromJson {

    IConfigFromJson json(JSONObject json);
}
