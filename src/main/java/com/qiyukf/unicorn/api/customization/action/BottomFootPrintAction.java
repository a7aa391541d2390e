/*
 * A bottom-panel action that records a click event tagged with the current session id when tapped,
 * then opens the shared selection dialog on its footprint tab. The dialog loads data for the
 * merchant given at construction. That merchant id is kept in a field and returned by
 * getMerchantId, which the base class reads while building the dialog.
 */
package com.qiyukf.unicorn.api.customization.action;

import android.graphics.Color;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.track.ClickAction;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.session.SessionManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.base.modules.track.ActionTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * desc: 预服务加号，浏览足迹按钮
 */
public class BottomFootPrintAction extends BottomSelectAction {

    /**
     * Merchant whose browsing footprints the dialog loads; set once in the constructor.
     */
    private long mMerchantId;

    static {
        ReportUtil.addClassCallTime(-1806279253);
    }

    public BottomFootPrintAction(long merchantId) {
        super(R.drawable.list_view_bottom_select_trace_icon,
                R.string.bottom_select_footprint_des);
        this.mMerchantId = merchantId;
    }

    @Override
    public long getMerchantId() {
        return mMerchantId;
    }

    @Override
    public void onClick(View view) {
        long sessionId = SessionManager.getInstance().getSessionId(SessionHelper.getDefaultSessionId());
        Map map = new HashMap<>();
        map.put("sessionId", sessionId);
        ClickAction click = new ClickAction()
                .startBuild()
                .buildCurrentPage("ServiceAIPage")
                .buildActionType("加号选最近浏览")
                .buildExtKeys(map)
                .buildZone("底部加号");
        ActionTracker.track(null, click.commit());

        // false selects the footprint tab rather than the order tab in BottomSelectAction.
        showBottomSelectDialog(false);
    }

    @Override
    public int getActionFontColor() {
        return Color.parseColor("#5f5689");
    }
}
