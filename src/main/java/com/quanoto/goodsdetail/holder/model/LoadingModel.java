/*
 * Holds the state of one loading row: the status to show (GONE until changed), a minimum height
 * and the listener kept for network-error refresh, with section() returning 12 for every instance.
 */
package com.quanoto.goodsdetail.holder.model;

import app.ui.corner.ListItem;
import section.TimedSection;
import com.quanoto.modules.net.LoadingView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class LoadingModel extends TimedSection implements ListItem {

    static {
        ReportUtil.addClassCallTime(1015821599);
        ReportUtil.addClassCallTime(466277509);
    }

    public enum Status {
        GONE, NO_NET_WORK, EMPTY,
    }

    @Override
    public final int section() {
        return 12;
    }

    public Status status = Status.GONE;
    public int minHeight;
    public LoadingView.NetWrongRefreshListener loadingListener;
}
