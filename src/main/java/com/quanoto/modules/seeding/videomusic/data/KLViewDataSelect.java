/*
 * Row data that adds a selected flag (false by default) and a divider flag (true by default) to
 * the shared fields. KLVideoMusicSelectHolder reads these flags to show or hide its check icon and
 * line.
 */
package com.quanoto.modules.seeding.videomusic.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 可以对填充进行选择
 */
public final class KLViewDataSelect extends KLViewDataSimple {
    private boolean line = true;
    private boolean select;

    static {
        ReportUtil.addClassCallTime(406347457);
    }

    public KLViewDataSelect() {
    }

    public final boolean getLine() {
        return line;
    }

    public final boolean getSelect() {
        return select;
    }

    public final void setLine(final boolean line) {
        this.line = line;
    }

    public final void setSelect(final boolean select) {
        this.select = select;
    }
}
