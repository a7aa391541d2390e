/*
 * Pairs a method name with a URL regular expression and tests URLs against it. compareUrl compiles
 * the stored url as the pattern and searches the argument. equals does the reverse: it compiles
 * the other object's url, searches this object's url, and also requires equal method strings. Both
 * methods turn any exception into false.
 */
package com.quanoto.base.net;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.regex.Pattern;

public class RequestMethod implements Serializable {
    private static final long serialVersionUID = -4699880462005597523L;
    private String method;
    private String url;

    public RequestMethod() {
    }

    public RequestMethod(String method, String url) {
        this.method = method;
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 判断目前缓存的url时候匹配传进来的url。其中，前者是正则表达式，后者是匹配的值。
     */
    public boolean compareUrl(String url) {
        // Null or empty input gives false without compiling the pattern, even when the pattern
        // could match an empty string.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            // this.url is a Regular Expression
            return Pattern.compile(this.url)
                    .matcher(url)
                    .find();
        } catch (Exception e) {
            // An invalid or null pattern throws from compile and is reported as no match.
            e.printStackTrace();
            return false;
        }
    }


    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        String result = "";
        result += "Method = " + this.method + ", Url = " + this.url;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        try {
            if (o instanceof RequestMethod) {
                String url = ((RequestMethod) o).getUrl();
                String method = ((RequestMethod) o).getMethod();
                // Here the argument's url is the pattern and this.url is the searched text, so
                // a.equals(b) and b.equals(a) can give different results.
                if (Pattern.compile(url).matcher(this.url).find() && this.method.equals(method)) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }
}
