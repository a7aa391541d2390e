/*
 * Answers the page call getPlayResult with the clip outcome read from the hosting
 * ArClipDollActivity. It flattens that activity's ArClipDollPlayResult into a JSON reply with
 * success, a comma-joined dollType and token. It then passes the reply to the callback and logs
 * it.
 */
package com.quanoto.modules.arinsight.jsbridge;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.arinsight.ArClipDollActivity;
import com.quanoto.modules.arinsight.ArInsightLog;
import com.quanoto.modules.arinsight.layer.ILayer;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ArClipDollPlayResultObserver implements JsObserver {

    private WeakReference<ILayer> mLayerReference;

    public ArClipDollPlayResultObserver(ILayer layer){
        if(layer != null){
            mLayerReference = new WeakReference<ILayer>(layer);
        }
    }
    @Override
    public void onEvent(Context context, int type, JSONObject data, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        ArInsightLog.log("js - start - ArClipDollPlayResultObserver()");

        JSONObject responseJson = new JSONObject();
        // Defaults: with a non-doll context or a null result, the reply is just {"success":"0"}.
        String isClipDollSuccess = "0";
        String coinToken = null;
        StringBuilder dollTypeListSb = new StringBuilder();

        if(context instanceof ArClipDollActivity){
            ArClipDollPlayResult result = ((ArClipDollActivity)context).getClipSuccess();
            if(result != null){
                isClipDollSuccess = result.clipDollSuccess ? "1" : "0";
                if (!TextUtils.isEmpty(result.coinToken)) {
                    coinToken = result.coinToken;
                }
                if (result.dollTypeList != null && result.dollTypeList.size() > 0) {
                    int size = result.dollTypeList.size();
                    // Joins the non-empty entries with commas, writing a comma before each entry
                    // after the first one written: ["344004", "", "344005"] becomes
                    // "344004,344005".
                    for (int i = 0; i < size; i++) {
                        if (!TextUtils.isEmpty(result.dollTypeList.get(i))) {
                            if(dollTypeListSb.length() > 0){
                                dollTypeListSb.append(",");
                            }
                            dollTypeListSb.append(result.dollTypeList.get(i));
                        }
                    }
                }

            }
        }

        responseJson.put("success", isClipDollSuccess);
        // dollType and token are left out entirely rather than sent as empty values.
        if (!TextUtils.isEmpty(dollTypeListSb.toString())) {
            responseJson.put("dollType", dollTypeListSb.toString());
        }
        if(!TextUtils.isEmpty(coinToken)){
            responseJson.put("token", coinToken);
        }

        // With no callback the page gets no reply, but the result is still logged.
        if(callback != null){
            callback.onCallback(context, type, responseJson);
        }
        //{"success":"1","dollType":"344004,344005","token":"xxxxxxx"}
        ArInsightLog.log("js - ArClipDollPlayResultObserver()：" + responseJson.toString());
    }

    @Override
    public String getJsMethod() {
        return "getPlayResult";
    }

    /**
     * Holds one play outcome; reset returns it to the failed, empty state, which the observer
     * reports as success "0" with no dollType or token.
     */
    public static class ArClipDollPlayResult implements Serializable {
        private static final long serialVersionUID = 6260763497632199503L;
        public boolean clipDollSuccess;
        public String coinToken;
        public ArrayList<String> dollTypeList;

        public void reset(){
            clipDollSuccess = false;
            coinToken = null;
            dollTypeList = null;
        }
    }
}
