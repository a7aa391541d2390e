/*
 * Serializable record of three public strings: an md5 value, a path and a url.
 */
package com.quanoto.modules.exclude;

import java.io.Serializable;

public class ExcludeFile implements Serializable {
    private static final long serialVersionUID = -5631699387558046204L;

    public String md5;
    public String path;
    public String url;
}
