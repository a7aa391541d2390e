// Stand-in for the data board SDK's missing class (com.taobao.databoard): written from its callers in the tree.
package com.taobao.databoard;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;

import org.json.JSONObject;

/**
 * The "Aplus" bridge the board registers for web pages: a page tells its spm ("a.b"), and the board
 * shows that page's figures (DataBoardManager.setH5PageSpm).
 */
public class AplusPlugin extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (!"setPageSpm".equals(action)) {
            return false;
        }
        try {
            String spm = new JSONObject(params).optString("spm");
            DataBoardManager.getInstance().setH5PageSpm(spm);
            callback.success();
        } catch (Exception e) {
            callback.error();
        }
        return true;
    }
}
