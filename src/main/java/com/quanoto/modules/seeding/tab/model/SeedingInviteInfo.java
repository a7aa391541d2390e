/*
 * A serializable holder for an invite prompt: a display string plus a list of avatar link strings,
 * both null until set.
 */
package com.quanoto.modules.seeding.tab.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class SeedingInviteInfo implements Serializable {
    private static final long serialVersionUID = -5840455809578484516L;
    private String showText;
    /**
     * The setter stores the caller's list reference without copying, so later changes to that list
     * show through the getter.
     */
    private List<String> avatarLink;

    static {
        ReportUtil.addClassCallTime(-379294797);
    }

    public String getShowText() {
        return showText;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }

    public List<String> getAvatarLink() {
        return avatarLink;
    }

    public void setAvatarLink(List<String> avatarLink) {
        this.avatarLink = avatarLink;
    }
}
