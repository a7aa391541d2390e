package com.quanoto.core.task;

/**
 * Task scheduling policy to define the execution sequence of tasks.
 */
public enum SchedulePolicy {
	/**
	 * Declaration order fixes ordinal() and compareTo, so reordering changes both.
	 */
	FIFO,
	LIFO
}
