/*
 * Serializable pair of public strings, a bubble text and a scm value, with no logic.
 */
package com.quanoto.modules.share.model;

import java.io.Serializable;

public class ShareProfitNew implements Serializable {
    private static final long serialVersionUID = 2374166569670308842L;
    public String pdBubbleTxt;
    public String utScm;
}
