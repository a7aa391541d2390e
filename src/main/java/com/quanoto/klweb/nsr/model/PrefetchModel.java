/*
 * A prefetch rule whose url field is a regex. match compiles the regex once and then searches the
 * given URL with find. Errors print a stack trace and return false, and changing url after the
 * first match has no effect.
 */
package com.quanoto.klweb.nsr.model;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

public class PrefetchModel implements Serializable {
    public String url;
    public List<RequestInfo> params;
    private Pattern pattern = null;
    public PrefetchModel() {
    }
    public boolean match(String url) {
        try {
            if (pattern == null) {
                pattern = Pattern.compile(this.url);
            }
            if (pattern.matcher(url).find()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
