/*
 * Holds static helpers that work on an Apache HttpCore CharArrayBuffer, comparing text or
 * lowercasing ASCII letters directly in its backing array without building strings.
 */
package com.alipay.mobile.common.rpc;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.apache.http.protocol.HTTP;
import org.apache.http.util.CharArrayBuffer;

public class CharArrayBuffers
{

    static
    {
        ReportUtil.addClassCallTime(-1718173272);
    }

    public CharArrayBuffers()
    {
    }

    /**
     * Skips whitespace from index i, then checks, ignoring ASCII case, whether s matches the chars
     * starting there; this is a prefix test, not a search. With buffer "  Close", i=0 and
     * s="close", it skips to 2 and returns true. It returns false when fewer than s.length() chars
     * remain and true for an empty s.
     */
    public static boolean containsIgnoreCaseTrimmed(CharArrayBuffer charbuffer, int i, String s)
    {
        int j = charbuffer.length();
        char ac[] = charbuffer.buffer();
        for(; i < j && HTTP.isWhitespace(ac[i]); i++);
        int k = s.length();
        boolean flag = false;
        if(j >= i + k)
            flag = true;
        for(int l = 0; flag && l < k; l++)
        {
            char c = ac[i + l];
            char c1 = s.charAt(l);
            if(c != c1)
            {
                if(toLower(c) == toLower(c1))
                {
                    flag = true;
                } else
                {
                    flag = false;
                }
            }
        }

        return flag;
    }

    private static char toLower(char c)
    {
        char c1 = c;
        if(c1 >= 'A' && c1 <= 'Z')
        {
            // Adding 32 maps 'A'..'Z' onto 'a'..'z'; all other chars, including non-ASCII letters,
            // are returned unchanged.
            char c2 = (char)(c1 + 32);
            c1 = c2;
        }
        return c1;
    }

    /**
     * Returns the index of the first occurrence of the given char, lowercasing
     * ASCII letters in the buffer up to that point; -1 if not found.
     */
    public static int setLowercaseIndexOf(CharArrayBuffer charbuffer, int i)
    {
        int j = charbuffer.length();
        char ac[] = charbuffer.buffer();
        for(int k = 0; k < j; k++)
        {
            char c = ac[k];
            // The match test runs before lowercasing, so i is matched in its original case and
            // chars from the match onward stay untouched. For "Content-Type: x" and ':' it
            // lowercases the name in place and returns 12.
            if(c == i)
                return k;
            if(c >= 'A' && c <= 'Z')
            {
                char c1 = (char)(c + 32);
                ac[k] = c1;
            }
        }
        return -1;
    }

}
