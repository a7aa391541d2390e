/*
 * Contract for a live-room list item that, beyond the adapter base item, supplies source info,
 * room status, room id and scm info.
 */
package com.quanoto.modules.seeding.live.interfaces;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.live.play.model.LiveSourceInfoBean;

public interface ILiveItemModel extends BaseItem{
    LiveSourceInfoBean getLiveSourceInfo();
    int getRoomStatus();
    long getRoomId();
    String getScmInfo();
}
