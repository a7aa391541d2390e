package com.valbedor.mobilepayment;

public final class StringUtils2
{
    /**
     * @return whether <code>str</code> is null or empty
     */
    public static boolean isEmpty(String str)
    {
        return str == null || str.length() <= 0;
    }

}
