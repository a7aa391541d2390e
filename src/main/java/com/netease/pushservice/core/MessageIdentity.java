package com.netease.pushservice.core;

import com.netease.pushservice.message.LogUtil;

import org.json.JSONException;

/** 本类用来标识一个实例的唯一性 */
public class MessageIdentity
{
    private static final String TAG = LogUtil.getTag(MessageIdentity.class);
    
    private String key = "";
    
    private org.json.b message = null;
    
    public MessageIdentity(String key,org.json.b message)
    {
        this.key = key;
        this.message = message;
    }
    
    protected org.json.b getMessage()
    {
        return this.message;
    }
    
    @Override
    public boolean equals(Object o)
    {
        boolean flag = false;
        if (o instanceof MessageIdentity)
        {
            org.json.b iMessage = ((MessageIdentity)o).getMessage();
            org.json.b mMessage = this.getMessage();
            String iMessageId = "";
            String iUser = "";
            String iMessageId2 = "";
            String iUser2 = "";
            try
            {
                iMessageId = mMessage.h("msgId");
                if (mMessage.i("user"))
                {
                    iUser = mMessage.h("user");
                }
                iMessageId2 = iMessage.h("msgId");
                if (iMessage.i("user"))
                {
                    iUser2 = iMessage.h("user");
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
    
}
