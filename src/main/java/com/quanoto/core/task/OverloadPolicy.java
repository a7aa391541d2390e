/*
 * Names the ways to handle task overload: drop the first, last or current task, or throw.
 */
package com.quanoto.core.task;

/**
 * 任务超载策略。
 */
public enum OverloadPolicy {
	DISCARD_FIRST_TASK_IN_QUEUE,
	DISCARD_LAST_TASK_IN_QUEUE,
	DISCARD_CURRENT_TASK,
	THROW_EXCEPTION
}
