/*
 * Answers the "setSearchFeedbackResult" JS bridge method by putting the JSON's boolean "state"
 * into the hosting Activity's result with RESULT_OK. Non-Activity contexts are ignored, any
 * exception is printed and swallowed, and the callback argument is not used.
 */
package com.quanoto.modules.search.feedback.bridage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import net.melsatia.ContextJsonCallback;

public class SetSearchFeedbackResultJsObserver  implements JsObserver {

    @Override
    public void onEvent(Context context, int i, JSONObject jSONObject, ContextJsonCallback contextJsonCallback) throws JSONException, NumberFormatException {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            try {
                boolean state =jSONObject.getBoolean("state");

                // The launching intent is reused, so its existing extras go back with the result;
                // a new Intent is made only when none is set.
                Intent intent = activity.getIntent();
                if(intent == null){
                    intent = new Intent();
                }

                Bundle bundle = new Bundle();
                intent.putExtra("state", state);
                activity.setResult(Activity.RESULT_OK,intent);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getJsMethod() {
        return "setSearchFeedbackResult";
    }
}
