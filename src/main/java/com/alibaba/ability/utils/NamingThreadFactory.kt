/*
 * Thread factory giving each thread the configured priority and a name of prefix plus a counter
 * from 1, e.g. "io-1", "io-2".
 */
package com.alibaba.ability.utils

import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

@SuppressWarnings("NullableProblems")
class NamingThreadFactory(
    private val prefix: String,
    private val prior: Int = 5
) : ThreadFactory {
    /**
     * Atomic so concurrent thread creation never repeats a number.
     */
    private val mCount = AtomicInteger(0)
    override fun newThread(runnable: Runnable): Thread {
        val thread = Thread(runnable)
        thread.priority = prior
        thread.name = "$prefix-${mCount.incrementAndGet()}"
        return thread
    }

}
