/*
 * Null-tolerant emptiness check for any collection.
 */
package com.taobao.taopai.business.image.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;

public class Collections
{
    static
    {
        ReportUtil.addClassCallTime(-1187145755);
    }

    public static boolean isEmpty(Collection collection)
    {
        // Null counts as empty, so callers need no separate null check before using the
        // collection.
        if(collection == null ||collection.isEmpty())
        {
            return true;
        }else
        {
            return false;
        }
    }

}
