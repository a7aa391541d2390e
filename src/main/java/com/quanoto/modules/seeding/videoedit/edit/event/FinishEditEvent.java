package com.quanoto.modules.seeding.videoedit.edit.event;

import com.quanoto.modules.event.BaseEvent;

/**
 * 结束视频编辑Event
 */
public final class FinishEditEvent extends BaseEvent {
}
