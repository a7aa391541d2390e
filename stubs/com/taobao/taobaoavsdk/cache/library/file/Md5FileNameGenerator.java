// Stand-in for the Taobao AV SDK's cache file naming (com.taobao.taobaoavsdk.cache.library.file.
// Md5FileNameGenerator), the maker's library: a cached video is named by the MD5 of its URL, with
// the URL's extension kept.
package com.taobao.taobaoavsdk.cache.library.file;

import java.security.MessageDigest;

public class Md5FileNameGenerator {

    private static final int MAX_EXTENSION_LENGTH = 4;

    public String generate(String url) {
        if (url == null) {
            return "";
        }
        String name = md5(url);
        int query = url.indexOf('?');
        String path = query >= 0 ? url.substring(0, query) : url;
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        if (dot > slash && dot + 2 + MAX_EXTENSION_LENGTH > path.length()) {
            return name + "." + path.substring(dot + 1);
        }
        return name;
    }

    private static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return String.valueOf(text.hashCode());
        }
    }
}
