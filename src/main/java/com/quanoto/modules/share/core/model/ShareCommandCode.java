/*
 * A serializable pair of strings, the watchword and its display text; the fixed serialVersionUID
 * keeps saved instances readable.
 */
package com.quanoto.modules.share.core.model;

import java.io.Serializable;

/**
 * 展示分享的码
 */
public class ShareCommandCode implements Serializable {
    private static final long serialVersionUID = -5912215155464190066L;
    // 口令
    public String watchword;
    // 口令展示
    public String showText;
}
