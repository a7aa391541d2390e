package com.quanoto.spring.common.widget.indexlayout.listener;

import com.quanoto.spring.common.widget.indexlayout.widget.InboxLayoutBase;

/**
 * Drag状态监听器
 */
public interface DragStateListener {
	/**
	 * drag状态变化
	 * 
	 * @param newState
	 *            新状态
	 */
	public void onDragStateChanged(InboxLayoutBase.DragState newState);
}
