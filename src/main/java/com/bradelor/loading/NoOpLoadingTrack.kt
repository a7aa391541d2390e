/*
 * Default ContextLifecycle whose four callbacks ignore the context and do nothing until replaced.
 */
package com.bradelor.loading

import android.content.Context

/**
 * Default no-op tracker.
 */
object NoOpLoadingTrack : ContextLifecycle {
    override fun attach(context: Context) = Unit
    override fun start(context: Context) = Unit
    override fun stop(context: Context) = Unit
    override fun bind(context: Context) = Unit
}
