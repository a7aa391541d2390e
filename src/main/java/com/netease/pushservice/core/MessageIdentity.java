/*
 * Wraps a JSON push message so that two wrappers are equal when their messages have the same msgId
 * and user, which lets them act as keys in hash-based collections. equals reads both fields, and
 * hashCode combines the same two. In both, a missing user counts as an empty string.
 */
package com.netease.pushservice.core;

import com.netease.pushservice.message.LogUtil;

import org.json.JSONException;

/** 本类用来标识一个实例的唯一性 */
public class MessageIdentity
{
    private static final String TAG = LogUtil.getTag(MessageIdentity.class);
    
    /**
     * Stored but never read here; equality and hash depend only on the message.
     */
    private String key = "";
    
    private org.json.JSONObject message = null;
    
    public MessageIdentity(String key,org.json.JSONObject message)
    {
        this.key = key;
        this.message = message;
    }
    
    protected org.json.JSONObject getMessage()
    {
        return this.message;
    }
    
    @Override
    public boolean equals(Object o)
    {
        boolean flag = false;
        if (o instanceof MessageIdentity)
        {
            org.json.JSONObject iMessage = ((MessageIdentity)o).getMessage();
            org.json.JSONObject mMessage = this.getMessage();
            String iMessageId = "";
            String iUser = "";
            String iMessageId2 = "";
            String iUser2 = "";
            try
            {
                iMessageId = mMessage.getString("msgId");
                if (mMessage.has("user"))
                {
                    iUser = mMessage.getString("user");
                }
                iMessageId2 = iMessage.getString("msgId");
                if (iMessage.has("user"))
                {
                    iUser2 = iMessage.getString("user");
                }
                if (iMessageId.equals(iMessageId2) && iUser.equals(iUser2))
                {
                    flag = true;
                }
            }
            catch (JSONException e)
            {
                LogUtil.info(TAG, "transform to json failed --> exception ", e);
            }
        }
        return flag;
    }
    
    @Override
    public int hashCode()
    {
        org.json.JSONObject mMessage = this.getMessage();
        if (mMessage == null)
        {
            return 0;
        }
        // optString gives "" for missing keys, matching equals; for example, msgId "a" with no
        // user gives 31*97+0 = 3007.
        return 31 * mMessage.optString("msgId").hashCode() + mMessage.optString("user").hashCode();
    }
    
}
