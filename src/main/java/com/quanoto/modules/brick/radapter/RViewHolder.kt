/*
 * Abstract base for adapter holders, built by RAdapter through a View constructor.
 */
package com.quanoto.modules.brick.radapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * 卡片基类
 */
abstract class RViewHolder<out T>(item: View) : RecyclerView.ViewHolder(item) {
    /**
     * Set by RAdapter right after construction.
     */
    var adapter: RAdapter<@UnsafeVariance T>? = null
    var data: @UnsafeVariance T? = null
    val context: Context = item.context
    var position: Int? = 0

    abstract fun refresh()

}
