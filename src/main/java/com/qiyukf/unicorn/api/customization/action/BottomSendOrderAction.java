/*
 * A bottom-panel action for picking one of the user's orders. On tap it records a click event
 * tagged with the current session id, then opens the shared selection dialog on its order tab for
 * the merchant given at construction. getMerchantId returns that stored id so the base class can
 * load that merchant's orders.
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
 * desc: 预服务加号，选订单按钮
 */
public class BottomSendOrderAction extends BottomSelectAction {

    /**
     * Fixed serialization version, needed because the base class is Serializable; changing it
     * makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 7372913572563715135L;

    private long mMerchantId;

    static {
        ReportUtil.addClassCallTime(1564581426);
    }

    public BottomSendOrderAction(long merchantId) {
        super(R.drawable.list_view_bottom_select_order_icon,
                R.string.bottom_select_order_des);
        mMerchantId = merchantId;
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
                .buildActionType("加号选订单")
                .buildExtKeys(map)
                .buildZone("底部加号");
        ActionTracker.track(null, click.commit());

        // true selects the order tab in BottomSelectAction.
        showBottomSelectDialog(true);
    }

    @Override
    public int getActionFontColor() {
        return Color.parseColor("#5f5689");
    }
}
