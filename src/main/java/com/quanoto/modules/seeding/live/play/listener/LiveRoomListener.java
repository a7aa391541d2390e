package com.quanoto.modules.seeding.live.play.listener;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.seeding.live.play.model.LiveSourceInfoBean;
import com.quanoto.modules.seeding.live.status.LiveStatusDataHelper;

/**
 * A live room's page as its room reaches it beside the chat: the interaction components the room
 * pushes (a component to show, the container switched on or off), the room's state handed on by the
 * live page (updateOtherUI) and the page's keyboard listener.
 */
public interface LiveRoomListener {

    void onLiveComponent(JSONObject component);

    void onLiveComponentSwitch(JSONObject component);

    void updateOtherUI(LiveStatusDataHelper liveStatusDataHelper, LiveSourceInfoBean liveSourceInfoBean);

    void addKeyBoardListener(KeyboardListener listener);
}
