/*
 * Serves as the base view holder for search list items, giving every dynamic-template hook an
 * empty body or a null result so subclasses override only what they use. When it is constructed it
 * copies the statistic page ID and page type from the hosting activity into key and page, but only
 * if that activity is a SearchCategoryActivity. Otherwise both stay null. getContext prefers a
 * real Activity, looking one level inside a ContextThemeWrapper before falling back to the context
 * it was given.
 */
package com.quanoto.modules.search.holder

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View

import com.quanoto.modules.search.SearchCategoryActivity
import com.quanoto.search_extention.dx.holder.BaseDxViewHolder
import com.quanoto.search_extention.dx.model.DxTrackInfo
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.expression.event.DXEvent

import com.quanoto.modules.brick.adapter.comm.AdapterContext
import app.ui.corner.ListItem
abstract class BaseSearchHolder<T: ListItem>(view: View) : BaseDxViewHolder<T>(view) {
    var key: String? = null
    var page: String? = null

    init {
        // key and page are filled once, at construction, so a holder keeps the values from the
        // activity that created it.
        activity?.let {
            if (it is SearchCategoryActivity) {
                key = it.getStatisticPageID()
                page = it.getStatisticPageType()
            }
        }
    }

    // Unwraps a themed wrapper so that the hosting Activity is returned where there is one
    override fun getContext(): Context {
        val c = super.getContext()
        if (c is Activity)
            return super.getContext()
        // A ContextThemeWrapper around an Activity yields that Activity. A wrapper around any
        // other context, or one with a null base, yields the original context.
        return if (c is ContextThemeWrapper) {
            val ctx: Context? = c.baseContext
            ctx?.let {
                if (it is Activity) ctx else super.getContext()
            } ?: kotlin.run { super.getContext() }

        } else {
            super.getContext()
        }
    }

    /**
     * No adapter or data is kept here, so callers of these two methods get null unless a subclass
     * overrides them.
     */
    override fun getAdapter(): AdapterContext? {
        return null
    }

    override fun getData(): T? {
        return null
    }

    /**
     * The click, long-click, action, refresh and update hooks below do nothing by default.
     */
    override fun onDxItemClick(event: DXEvent?, args: Array<out Any>?) {
    }

    override fun onDxItemLongClick(event: DXEvent?, args: Array<out Any>?) {
    }

    override fun onDxItemActionClick(event: DXEvent?, args: Array<out Any>?, action: String?, trackInfo: DxTrackInfo?, runtimeContext: DXRuntimeContext?) {

    }

    override fun refreshDxRootView() {

    }

    override fun updateDataWithRefresh(name: String?, value: Any?) {

    }

    override fun otherAction(eventId: DXEvent?, args: Array<out Any>?, type: Int) {

    }
}
