/*
 * Serializable tag of a structured comment with public fields only: a numeric id, a name, its
 * comment text and tagGuildText.
 */
package com.quanoto.modules.comment.order.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TagItem implements Serializable {
    private static final long serialVersionUID = -8181728487270035076L;

    public int tagId;
    public String tagName;
    public String comment;
    public String tagGuildText;

    static {
        ReportUtil.addClassCallTime(1108889087);
    }
}
