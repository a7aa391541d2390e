/*
 * Signals an HTTP transport failure, keeping a numeric code and the raw message separate from the
 * formatted text given to Exception.
 */
package com.alipay.mobile.common.rpc;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class HttpException extends Exception
{

    private static final long serialVersionUID = -6320569206365033676L;
    private int mCode;
    private String mMsg;

    static
    {
        ReportUtil.addClassCallTime(-57331697);
    }

    public HttpException(String s)
    {
        super(s);
        // The one-argument form carries no code, so getCode reports 0 and the message is used
        // unchanged.
        mCode = 0;
        mMsg = s;
    }

    /**
     * For code 404 and "Not Found" this yields "Http Transport error[404] : Not Found"; a null
     * code drops the brackets, and a null s leaves the text ending in " : ".
     */
    private static String format(Integer code, String s)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Http Transport error");
        if(code != null)
        {
            sb.append("[");
            sb.append(code);
            sb.append("]");
        }
        sb.append(" : ");
        if(s != null)
            sb.append(s);
        return sb.toString();
    }

    public HttpException(Integer i, String s)
    {
        super(format(i, s));
        mCode = i.intValue();
        mMsg = s;
    }

    public int getCode()
    {
        return mCode;
    }

    public String getMsg()
    {
        return mMsg;
    }
}
