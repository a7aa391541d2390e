// Stand-in for the Alipay pay-code gateway's Tao buyer query answer (the Alipay mobile gateway can't be
// had; no answer ever comes): the answer's data, read as the JSON object it carries.
package com.alipay.android.phone.inside.barcode.rpc;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

public class TaoQueryBuyerRes implements Serializable {
    public String entireData;

    public JSONObject analysisQueryResult() throws JSONException {
        return new JSONObject(entireData);
    }
}
