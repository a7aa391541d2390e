// Stand-in for the device-data collector of the Qiyu/NIM IM SDK (com.qiyukf.nimlib.dc): one item of
// collected data, given as JSON.
package com.qiyukf.nimlib.dc.core;

import org.json.JSONObject;

public interface IDataItem {
    JSONObject convertToJsonObject();
}
