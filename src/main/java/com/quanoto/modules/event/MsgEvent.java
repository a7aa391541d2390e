/*
 * Publishes message-count changes on two channels. postMessageNum posts a sticky EventBus event,
 * so subscribers that register later still receive the latest count, and then sends an app-wide
 * broadcast that carries the count as an extra.
 */
package com.quanoto.modules.event;

import android.content.Intent;

import com.quanoto.modules.message.model.MessageCount;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import app.util.AppContextHolder;

public class MsgEvent implements Serializable{
	private static final long serialVersionUID = -3490277336792070982L;

	private MessageCount mMessageCount;

	private static void notifyMessageCountChanged(MessageCount messageCount) {
		Intent intent = new Intent();
		intent.setAction("com.quanoto.message.message_count_change");
		intent.putExtra("messageCount", messageCount);

		AppContextHolder.context.sendBroadcast(intent);
	}

	public static void postMessageNum(MessageCount messageCount) {
		MsgEvent msgEvent = new MsgEvent();
		// A null count resets the shared MessageCount singleton, but the null itself is still
		// posted and broadcast.
		if (messageCount == null) {
			MessageCount.getInstance().reset();
		}
		msgEvent.setMessageCount(messageCount);
		EventBus.getDefault().postSticky(msgEvent);

		notifyMessageCountChanged(messageCount);
	}

	public MessageCount getMessageCount() {
		return mMessageCount;
	}

	public void setMessageCount(MessageCount mMessageCount) {
		this.mMessageCount = mMessageCount;
	}

}
