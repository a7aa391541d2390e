/*
 * A bottom-panel action that asks for a human agent. On tap it reports the tap through
 * BotQuickTracker and through a ClickAction event carrying the current session id. It then calls
 * EventService.requestStaff(true) and toggles the action panel. Unlike the order and footprint
 * actions, it extends BaseAction directly, so it opens no selection dialog and needs no merchant
 * id.
 */
package com.qiyukf.unicorn.api.customization.action;

import android.graphics.Color;
import android.view.View;

import com.quanoto.R;
import com.quanoto.modules.track.ClickAction;
import com.qiyukf.unicorn.api.event.EventService;
import com.qiyukf.unicorn.session.SessionHelper;
import com.qiyukf.unicorn.session.SessionManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.base.modules.track.ActionTracker;
import app.common.biz.qiyu.dot.BotQuickTracker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * desc: 预服务加号，转人工按钮
 */
public class BottomRequestStaffAction extends BaseAction implements Serializable {

    static {
        ReportUtil.addClassCallTime(144485297);
    }

    public BottomRequestStaffAction() {
        super(R.drawable.list_view_bottom_select_request_staff_icon,
                R.string.bottom_select_request_staff_des);
    }

    @Override
    public void onClick(View view) {
        // Takes the current activity and runs before the session lookup, so both tracking calls
        // happen before the staff request is made.
        BotQuickTracker.track(getActivity());
        long sessionId = SessionManager.getInstance().getSessionId(SessionHelper.getDefaultSessionId());
        Map map = new HashMap<>();
        map.put("sessionId", sessionId);
        ClickAction click = new ClickAction()
                .startBuild()
                .buildCurrentPage("ServiceAIPage")
                .buildActionType("加号选择人工客服")
                .buildExtKeys(map)
                .buildZone("底部加号");
        ActionTracker.track(null, click.commit());

        EventService.requestStaff(true);
        toggleActionPanel();
    }

    @Override
    public int getActionFontColor() {
        return Color.parseColor("#5f5689");
    }

}
