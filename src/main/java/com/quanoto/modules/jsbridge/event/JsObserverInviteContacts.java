/*
 * Opens the contacts screen when the web page asks to invite contacts, handing it the text the
 * page supplied, and sends no reply through the callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.seeding.contacts.ContactsActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class JsObserverInviteContacts implements JsObserver {
    static {
        ReportUtil.addClassCallTime(-819037802);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(Context context, int msgId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // getString returns null when content is absent, and that null is passed to launch
        // unchanged along with the caller's context.
        ContactsActivity.launch(context, params.getString("content"));
    }

    @Override
    public String getJsMethod() {
        return "inviteContacts";
    }
}
