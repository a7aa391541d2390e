/*
 * Pairs an HTTP method name with a URL. Entries in HttpRequests.requestMethods hold a regex in
 * url, while a probe built by addDeviceId holds a concrete path.
 */
package com.quanoto.spring.common.net;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RequestMethod implements Serializable {

    private String method;
    private String url;

    public RequestMethod () {
    }

    public RequestMethod (String method, String url) {
        this.method = method;
        this.url = url;
    }

    /**
     * Matches when the other object's url, compiled as a regex, is found anywhere in this url and
     * the method strings are equal, so a.equals(b) need not equal b.equals(a). For example,
     * pattern "/order/" matches probe "/order/list" with the same method. A null url, a null
     * method or an invalid regex ends in the catch and returns false.
     */
    @Override
    public boolean equals (Object object) {
        if (null == object) {
            return false;
        }
        try {
            if (object instanceof RequestMethod) {
                String serverRequestUrl = ((RequestMethod) object).getUrl();
                String serverRequestMethod = ((RequestMethod) object).getMethod();
                Pattern pattern = Pattern.compile(serverRequestUrl);
                Matcher matcher = pattern.matcher(url);
                return matcher.find() && method.equals(serverRequestMethod);
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    public String getMethod () {
        return method;
    }

    public String getUrl () {
        return url;
    }

    public void setMethod (String method) {
        this.method = method;
    }

    public void setUrl (String url) {
        this.url = url;
    }

    @Override
    public String toString () {
        return "Method = " + method + ", Url = " + url;
    }
}
