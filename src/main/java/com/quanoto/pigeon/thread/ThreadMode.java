package com.quanoto.pigeon.thread;

/**
 * 线程调度器
 */
public enum ThreadMode {
    /**
     * 主线程
     */
    MAIN,

    /**
     * 单线程
     */
    SINGLE,

    /**
     * 计算任务执行线程
     */
    COMPUTATION,

    /**
     * IO任务执行线程
     */
    IO,

    /**
     * 默认之行线程，会直接在发布线程中执行
     */
    TRAMPOLINE,

    /**
     * 新线程中执行
     */
    NEW_THREAD
}
