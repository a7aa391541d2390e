/*
 * Event of type SESSION_ENV whose JSON carries the session type, an optional config object, a
 * new-client marker and the environment fields collected by EnvCollector for the context.
 */
package com.valbedor.mobilepayment;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionEnvEvent extends BaseEvent
{
    public EnvCollector helper;
    public JSONObject                 config  = null;

    public SessionEnvEvent(Context context, int id, JSONObject config, EventCallback listener)
    {
        super(context, id, listener);
        helper = new EnvCollector(context);
        this.config = config;
    }

    @Override
    public EventType getType()
    {
        return EventType.SESSION_ENV;
    }

    @Override
    public boolean writeJson(JSONObject json) throws JSONException
    {
        // session and context are inherited from BaseEvent; "ut" is left out when no session is
        // attached.
        if (session != null) {
            json.put("ut", session.type);
        }

        if (config != null) {
            json.put("cfg", config);
        }

        // "ncts" is set to 1 only for a client that CommonUtil reports as new; otherwise the key
        // is absent.
        if (CommonUtil.isNewClient(context)) {
            json.put("ncts", 1);
        }

        // The EnvCollector adds its fields into the same json object, after the keys written
        // above.
        helper.fill(json, null);

        // Always reports that content was written.
        return true;
    }

}
