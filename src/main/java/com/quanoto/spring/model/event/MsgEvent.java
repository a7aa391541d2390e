/*
 * Red-dot count event. Each static postMessageNum creates a new MsgEvent wrapping a MessageCount
 * and posts it through postSticky on the application event bus. A sticky post is kept by the bus,
 * so subscribers that register later still receive the latest counts.
 */
package com.quanoto.spring.model.event;

import com.quanoto.app.HTApplication;
import com.quanoto.spring.model.message.MessageCount;

import java.io.Serializable;

/**
 * 红点通知事件
 */
public class MsgEvent extends BaseEvent implements Serializable {

	private static final long serialVersionUID = -3490277336792070982L;
	private MessageCount messageCount;
	
	/**
	 * Builds the MessageCount from the strong and weak hint counts, the timestamp and the source,
	 * then posts it. The overload below posts a MessageCount exactly as given, including null.
	 */
	public static void postMessageNum(int strongHintMessageNum,int weakHintMessageNum,long timeStamp,int from) {
		MsgEvent msgEvent = new MsgEvent();
		MessageCount messageCount = new MessageCount();
		messageCount.setStrongHintMessageNum(strongHintMessageNum);
		messageCount.setWeakHintMessageNum(weakHintMessageNum);
		messageCount.setTimeStamp(timeStamp);
		messageCount.setFrom(from);
		msgEvent.setMessageCount(messageCount);
		HTApplication.getEventBus().postSticky(msgEvent);
	}
	
	public static void postMessageNum(MessageCount messageCount) {
		MsgEvent msgEvent = new MsgEvent();
		msgEvent.setMessageCount(messageCount);
		HTApplication.getEventBus().postSticky(msgEvent);
	}
	
	public MessageCount getMessageCount() {
		return messageCount;
	}
	public void setMessageCount(MessageCount messageCount) {
		this.messageCount = messageCount;
	}
	
}
