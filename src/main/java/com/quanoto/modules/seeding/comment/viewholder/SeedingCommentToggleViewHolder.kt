/*
 * Drives the toggle row at the end of a reply group, which expands the group, loads more replies
 * or collapses it. While the row is bound or attached, it registers with the cache manager under
 * the toggle's rootId, and it unregisters on detach. Page results then arrive through
 * onPageLoaded, which updates the toggle's cache and, for an expand, calls setExpanded(true). A
 * click collapses when loading is disabled, does nothing while a load runs, fetches the next page
 * when cached replies are all shown and more exist, collapses when none are left, and otherwise
 * expands the first page.
 */
package com.quanoto.modules.seeding.comment.viewholder

import android.text.TextUtils
import android.view.View
import app.seeding.comment.SeedingCommentCallback
import app.seeding.comment.SeedingCommentListener
import com.quanoto.modules.brick.adapter.BaseViewHolder
import com.quanoto.modules.seeding.comment.manager.CommentCacheProvider
import com.quanoto.modules.seeding.comment.manager.CommentPageListener
import com.quanoto.modules.seeding.comment.model.SeedingCommentPage
import com.quanoto.modules.seeding.comment.model.SeedingCommentToggle
import com.quanoto.modules.seeding.comment.widget.SeedingCommentToggleView

class SeedingCommentToggleViewHolder(itemView: View, private val commentContext: SeedingCommentCallback) : BaseViewHolder(itemView), View.OnClickListener, View.OnAttachStateChangeListener, CommentPageListener {

    companion object {
        const val toggleViewType = -2131494097
    }

    private val toggleView: SeedingCommentToggleView = itemView as SeedingCommentToggleView
    /**
     * The cast needs commentContext to also implement CommentCacheProvider, or building the holder
     * throws ClassCastException.
     */
    private val cacheManager = (commentContext as CommentCacheProvider).getCommentCacheManager()

    init {
        itemView.setOnClickListener(this)
        itemView.addOnAttachStateChangeListener(this)
    }

    override fun onPageLoaded(targetID: String, items: SeedingCommentPage, isExpand: Boolean) {
        val item = this.item as SeedingCommentToggle
        //缓存变化
        item.updateCache(items)
        if (isExpand) {
            //重新刷新改为加载更多
            setExpanded(true)
        }
    }

    override fun bindItem(position: Int) {
        val item = this.item as SeedingCommentToggle
        toggleView.bindData(item)
        //初始化缓存
        cacheManager.initPage(item)
        //监听缓存状态，直到取消激活
        updateCacheRegistration(true)
    }

    fun setExpanded(isExpand: Boolean) {
        val item = this.item as SeedingCommentToggle
        if (commentContext is SeedingCommentListener) {
            commentContext.onSeedingCommentToggle(isExpand, adapterPosition, item)
        }
        toggleView.updateUI()
    }

    fun updateCacheRegistration(isRegister: Boolean) {
        val item = this.item as SeedingCommentToggle
        // A toggle without a rootId never registers, so it gets no page updates.
        if (TextUtils.isEmpty(item.rootId)) {
            return
        }
        if (isRegister) {
            cacheManager.addListener(item.rootId, this)
        } else {
            cacheManager.removeListener(item.rootId, this)
        }
    }

    override fun onClick(v: View?) {
        val item = this.item as SeedingCommentToggle

        if (item.disableLoad) {
            (commentContext as? SeedingCommentListener ?: return).onSeedingCommentToggle(false, adapterPosition, item)
            return
        }

        if (item.loading) {
            //已经在加载更多中
            return
        }
        if (item.isCacheInsertFinished()) {
            val rootId = item.rootId
            // loading becomes true only when another page exists, so further clicks stop at the
            // loading check while that page is fetched.
            item.loading = cacheManager.hasMore(rootId)
            if (!item.loading) {
                //扩充结束，将扩充设置为收起
                setExpanded(false)
            } else {
                cacheManager.tryLoadMore(rootId)
                toggleView.updateUI()
            }
        } else {
            //只展示了第一页，非加载更多
            setExpanded(true)
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        updateCacheRegistration(true)
    }

    override fun onViewDetachedFromWindow(v: View) {
        updateCacheRegistration(false)
    }
}
