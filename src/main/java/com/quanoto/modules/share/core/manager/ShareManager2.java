/*
 * Holds one mutable static landing URL string that all callers read and overwrite.
 */
package com.quanoto.modules.share.core.manager;

public class ShareManager2 {
    public static String shareLandingUrl;
}
