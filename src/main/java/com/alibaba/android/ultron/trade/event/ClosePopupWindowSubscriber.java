/*
 * Event subscriber that, for any trade event, asks the presenter's view manager to close the popup
 * window with false, without reading the event.
 */
package com.alibaba.android.ultron.trade.event;

import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ClosePopupWindowSubscriber extends BaseSubscriber {

    static {
        ReportUtil.addClassCallTime(677993094);
    }

    @Override
    public void onHandleEvent(TradeEvent event) {
        mPresenter.getViewManager().closePopupWindow(false);
    }
}
