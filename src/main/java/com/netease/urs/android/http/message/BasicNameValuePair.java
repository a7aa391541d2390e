/*
 * Immutable name/value pair that can be serialized and cloned. The name goes through a_2.a with
 * the label "Name" at construction, while the value is stored as given and may be null. Equality,
 * hashing and the "name=value" text form are all built from both fields.
 */
package com.netease.urs.android.http.message;

import com.netease.urs.android.http.NameValuePair;
import com.netease.urs.android.http.utils.g;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BasicNameValuePair
    implements NameValuePair, Serializable, Cloneable
{

    /**
     * A fixed serialVersionUID keeps the serialized form readable across recompiles of this class.
     */
    private static final long serialVersionUID = -6437800749411518984L;
    private final String name;
    private final String value;

    static
    {
        ReportUtil.addClassCallTime(1713793878);
        ReportUtil.addClassCallTime(366124004);
    }

    public BasicNameValuePair(String name1, String value1)
    {
        name = (String)com.netease.urs.android.http.utils.a_2.a((Object)name1, "Name");
        value = value1;
    }

    @Override
    public Object clone()
        throws CloneNotSupportedException
    {
        // Object.clone makes a shallow copy, so the clone shares the same two final String fields.
        return super.clone();
    }

    @Override
    public boolean equals(Object obj)
    {
        boolean equal = true;
        // The same instance is always equal; otherwise the object must be a BasicNameValuePair.
        if (this != obj)
        {
            if (!(obj instanceof BasicNameValuePair))
                return false;
            BasicNameValuePair basicnamevaluepair = (BasicNameValuePair)obj;
            // The name is compared with String.equals, while the possibly null value is compared
            // through g.a.
            if (!name.equals(basicnamevaluepair.name) || !g.a(value, basicnamevaluepair.value))
                equal = false;
        }
        return equal;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getValue()
    {
        return value;
    }

    @Override
    public int hashCode()
    {
        // Starts from seed 17 and folds in the name and then the value through g.a, the same two
        // fields that equals compares.
        return g.a(g.a(17, name), value);
    }

    @Override
    public String toString()
    {
        String result;
        // A null value prints the bare name with no "=".
        if (value == null)
        {
            result = name;
        } else
        {
            // The exact capacity avoids regrowth: name "id" with value "7" gives 2+1+1=4 and the
            // text "id=7".
            int length = name.length() + 1 + value.length();
            StringBuilder stringbuilder = new StringBuilder(length);
            stringbuilder.append(name).append("=").append(value);
            result = stringbuilder.toString();
        }
        return result;
    }
}
