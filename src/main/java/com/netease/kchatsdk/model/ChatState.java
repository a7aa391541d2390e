package com.netease.kchatsdk.model;

/**
 * 当前聊天状态
 */

public enum ChatState
{
	// 未连接
	Unconnected,

	// 连接中
	Connecting,

	// 排队中
	Queuing,

	// 会话中
	Talking,

	// 会话结束
	Completed
}
