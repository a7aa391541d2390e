package com.quanoto.modules.brick.event;

import java.io.Serializable;

/**
 * 事件数据，须可序列化
 */
public interface IEventData extends Serializable{

}
