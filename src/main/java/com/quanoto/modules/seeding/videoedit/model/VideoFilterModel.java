/*
 * One filter entry with a numeric id, display text fixed at construction, and a url. The select
 * flag starts false and can be toggled with setSelect. There is no equals override, so two entries
 * match only when they are the same object.
 */
package com.quanoto.modules.seeding.videoedit.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public final class VideoFilterModel implements Serializable {
    private int id;
    private boolean select;
    private final String text;
    private String url;

    static {
        ReportUtil.addClassCallTime(43760859);
    }

    public VideoFilterModel(int id, String text, String url) {
        this.id = id;
        this.text = text;
        this.url = url;
    }

    public final int getId() {
        return this.id;
    }

    public final boolean getSelect() {
        return this.select;
    }

    public final String getText() {
        return this.text;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setSelect(boolean select) {
        this.select = select;
    }

    public final void setUrl(String url) {
        this.url = url;
    }
}
