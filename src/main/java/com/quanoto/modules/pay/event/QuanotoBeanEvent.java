/*
 * Carries an integer operation type and, optionally, an order goods credits detail view through
 * the default greenrobot EventBus. Each static postEvent call builds a fresh instance, sets its
 * fields and posts it at once, so senders never hold or reuse an event object. Subscribers read
 * the type from the base class and the view from the getter, which is null when the
 * single-argument overload was used.
 */
package com.quanoto.modules.pay.event;

import com.quanoto.modules.event.BaseEvent;
import com.quanoto.modules.pay.model.AppOrderFormGoodsCreditsDetailView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

public class QuanotoBeanEvent extends BaseEvent {

    private static final long serialVersionUID = 4698611380923401349L;
    private AppOrderFormGoodsCreditsDetailView appOrderFormGoodsCreditsDetailView;

    static {
        ReportUtil.addClassCallTime(615750991);
    }

    /**
     * Posts an event with only the operation type set, so the detail view is null for subscribers.
     */
    public static void postEvent(int optType) {
        BaseEvent e = new QuanotoBeanEvent();
        e.setOptType(optType);
        EventBus.getDefault().post(e);
    }

    /**
     * Sets the view before posting, so subscribers see both fields.
     */
    public static void postEvent(int optType, AppOrderFormGoodsCreditsDetailView appOrderFormGoodsCreditsDetailView) {
        QuanotoBeanEvent e = new QuanotoBeanEvent();
        e.setOptType(optType);
        e.setAppOrderFormGoodsCreditsDetailView(appOrderFormGoodsCreditsDetailView);
        EventBus.getDefault().post(e);
    }

    public AppOrderFormGoodsCreditsDetailView getAppOrderFormGoodsCreditsDetailView() {
        return appOrderFormGoodsCreditsDetailView;
    }

    public void setAppOrderFormGoodsCreditsDetailView(AppOrderFormGoodsCreditsDetailView appOrderFormGoodsCreditsDetailView) {
        this.appOrderFormGoodsCreditsDetailView = appOrderFormGoodsCreditsDetailView;
    }
}
