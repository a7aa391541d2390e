/*
 * Serializable pair of a request method string and a URL. Its equals method treats the other
 * instance's URL as a regular expression to decide whether both name the same operation.
 */
package com.quanoto.framework.net;

import java.io.Serializable;
import java.util.regex.Matcher;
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

    //判断RequestMethod实例是否指向同一操作
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // The argument's URL is compiled as a pattern and searched for anywhere in this URL, while
        // the methods must match exactly, case included. So a pattern of /goods matches a URL of
        // /api/goods/1, and a.equals(b) can give a different result from b.equals(a). An invalid
        // regex or a null field throws inside the try and yields false.
        try {
            if (obj instanceof RequestMethod) {
                    String requestUrl = ((RequestMethod) obj).getUrl();
                    String requestMethod = ((RequestMethod) obj).getMethod();
                    Pattern pattern = Pattern.compile(requestUrl);
                    Matcher matcher = pattern.matcher(url);
                    if(matcher.find() && method.equals(requestMethod)) {
                        return true;
                    }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "Method = " + method + ", Url = " + url;
    }
}
