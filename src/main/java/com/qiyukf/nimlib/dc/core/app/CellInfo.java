/*
 * Holds one cell tower reading as three ints (lac, cid and strength) and turns it into a JSON
 * object under the IDataItem contract.
 */
package com.qiyukf.nimlib.dc.core.app;

import com.qiyukf.nimlib.dc.core.IDataItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 存储基站信息
 */
public class CellInfo implements IDataItem {

    private int lac;
    private int cid;
    private int strength;

    static {
        // Runs once, when the class is first initialized, and passes two fixed values to
        // ReportUtil.
        ReportUtil.addClassCallTime(916317832);
        ReportUtil.addClassCallTime(-942584708);
    }

    CellInfo(int lac, int cid, int strength) {
        this.lac = lac;
        this.cid = cid;
        this.strength = strength;
    }

    public int getLAC() {
        return lac;
    }

    public int getCID() {
        return cid;
    }

    public int getStrength() {
        return strength;
    }

    @Override
    public JSONObject convertToJsonObject() {
        JSONObject jsonObject = new JSONObject();

        try {
            // cid is written under the key "cell_id", not "cid". All three values are primitives,
            // so no key is dropped the way null strings are.
            jsonObject.put("cell_id", this.cid);
            jsonObject.put("lac", this.lac);
            jsonObject.put("strength", this.strength);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        return "CellInfo{" +
                "lac=" + lac +
                ", cid=" + cid +
                ", strength=" + strength +
                '}';
    }
}
