/*
 * Declares the operations a session module can call on its host: sending messages, toggling or
 * collapsing the input and action panels, scrolling to the bottom, reading boolean flags, and
 * getting a Context.
 */
package com.qiyukf.nim.uikit.session.module;

import android.content.Context;

import com.qiyukf.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {

	boolean sendMessage(IMMessage message, boolean countable);
	boolean isAllowSendMessage(boolean hasEdit);

	void toggleActionPanel();

	void scrollToBottom();

	void shouldCollapseInputPanel();

	boolean isLongClickEnabled();

	boolean isHuman();

	boolean isRoBot();

	Context getContext();
}
