// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: a resource package of the container's cache. Only its cache-key rule and its two record
// types are named by the app.
package com.taobao.pha.core.rescache;

import java.io.Serializable;
import java.security.MessageDigest;

public class Package {

    /** The md5 of the key, in lower-case hex: the file name under which it is cached. */
    public static String getMD5CacheKey(String key) {
        if (key == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** A package's description. */
    public static class Info implements Serializable {
    }

    /** One file of a package. */
    public static class Item implements Serializable {
    }
}
