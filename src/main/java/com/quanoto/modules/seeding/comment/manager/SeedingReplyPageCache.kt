/*
 * Caches one page of replies per root comment id and loads further pages through
 * SeedingCommentLoader. Pages enter the map from a toggle via initPage or addReply. loadNextPage
 * merges each result into the cached page and then, on the main thread, calls every listener
 * registered for that root. addReply and removeReply keep the cached replyNum and feeds in step
 * with local edits and update the toggle as well.
 */
package com.quanoto.modules.seeding.comment.manager

import android.os.Handler
import android.os.Looper
import app.util.ToastUtils
import com.quanoto.modules.brick.component.CallbackHolder
import com.quanoto.modules.seeding.comment.model.SeedingCommentContent
import com.quanoto.modules.seeding.comment.model.SeedingCommentPage
import com.quanoto.modules.seeding.comment.model.SeedingCommentToggle
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentContentViewHolder
import seeding.SeedingCommentLoader
import java.util.ArrayList
import java.util.HashMap

class SeedingReplyPageCache(private val seedingType: Int, private val articleId: String) : LifecycleManagerBase() {
    /**
     * Keyed by root comment id; the first page stored for a root is kept.
     */
    private val pages: HashMap<String, SeedingCommentPage> = hashMapOf()
    /**
     * Listeners per root id, each registered at most once.
     */
    private val listenersByRoot: HashMap<String, ArrayList<CommentPageListener>> = hashMapOf()
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    private val pageLoader: SeedingCommentLoader = SeedingCommentLoader()

    /**
     * 加载更多逻辑。
     * 1, 如果已经加载过了，不继续加载
     * 2, 正在请求中，不继续加载
     */
    fun tryLoadMore(rootId: String): Boolean {
        // Returns true whenever the cached page reports hasMore, even if loadNextPage then skips
        // because mLoadingFlag is set; an unknown root returns false.
        val page = pages[rootId]
        if (page == null) {
            return false
        } else if (page.hasMore) {
            loadNextPage(rootId)
            return true
        }
        return false
    }

    fun initPage(commentToggle: SeedingCommentToggle) {
        val rootId = commentToggle.rootId
        if (!pages.containsKey(rootId)) {
            pages[rootId] = commentToggle.seedingItem
        }
    }

    fun loadNextPage(commentRootId: String) {
        // Unknown roots and pages that are already loading are skipped.
        val page = pages[commentRootId] ?: return
        if (page.mLoadingFlag) {
            return
        }
        pageLoader.loadReplies(seedingType, articleId, commentRootId, page.targetEntity, page.context, CallbackHolder.SafeCallback(PageLoadCallback(page, this@SeedingReplyPageCache, commentRootId), this@SeedingReplyPageCache))
    }

    class PageLoadCallback(
        private val page: SeedingCommentPage,
        private val cache: SeedingReplyPageCache,
        private val rootId: String) : CallbackHolder.Callback2<SeedingCommentPage> {
        /**
         * Merges on the thread that delivers the result, then notifies on the main thread with
         * isLoadMore set to true.
         */
        override fun onSuccess(nextPage: SeedingCommentPage?) {
            page.mergeNextPage(nextPage)
            cache.mainHandler.post { cache.notifyListeners(rootId, true) }
        }

        override fun onFail(code: Int, msg: String) {
            // A failure still merges null and notifies, so listeners refresh after a failed load
            // too.
            page.mergeNextPage(null)
            ToastUtils.showTextToast(msg)
            cache.mainHandler.post { cache.notifyListeners(rootId, true) }
        }
    }

    fun hasMore(rootId: String): Boolean {
        val page = pages[rootId] ?: return false
        return page.hasMore
    }

    /**
     * 添加回复数据到缓存。
     * 1, 更新评论楼层回复数
     * 2, 如果回复已全部加载，则追加到回复列表
     */
    fun addReply(commentToggle: SeedingCommentToggle, item: SeedingCommentContent) {
        val rootId = commentToggle.rootId
        if (!pages.containsKey(rootId)) {
            pages[rootId] = commentToggle.seedingItem
        }
        val page = pages[rootId]
        // For example, a replyNum of 4 becomes 5. The reply is appended to feeds only when no more
        // pages remain, and the toggle receives it either way.
        page?.replyNum = page?.replyNum?.inc() ?: 1
        if (page?.hasMore == false) {
            page.feeds.add(item)
        }
        commentToggle.insertLocalReply(item)
    }

    fun removeReply(commentToggle: SeedingCommentToggle?, item: SeedingCommentContent): Int {
        // A sub-reply is found under its rootId, and a root comment under its own id.
        val rootId = if (item.viewType == SeedingCommentContentViewHolder.subReplyViewType) {
            item.rootId
        } else {
            item.id
        }
        // Returns -1 when the root has no cached page, leaving the toggle untouched.
        if (!pages.containsKey(rootId)) {
            return -1
        }
        var replyNum = -1
        val page = pages[rootId]
        if (page != null) {
            // Deleting a sub-reply removes it and decrements replyNum, for example from 5 to 4
            // before fixReplyNum runs; deleting the root clears the page and sets replyNum to 0.
            if (item.viewType == SeedingCommentContentViewHolder.subReplyViewType) {
                page.delete(item)
                page.replyNum--
                page.fixReplyNum()
            } else {
                page.clear()
                page.replyNum = 0
            }
            replyNum = page.replyNum
        }

        commentToggle?.deleteReply(item)
        return replyNum
    }

    private fun notifyListeners(rootId: String, isLoadMore: Boolean) {
        // Does nothing unless both a page and a listener list exist for the root.
        val page = pages[rootId] ?: return
        val list = listenersByRoot[rootId] ?: return
        for (listener in list) {
            listener.onPageLoaded(rootId, page, isLoadMore)
        }
    }

    fun addListener(rootId: String, listener: CommentPageListener) {
        if (!listenersByRoot.containsKey(rootId)) {
            listenersByRoot[rootId] = arrayListOf()
        }
        val list = listenersByRoot[rootId]
        if (list != null) {
            // Re-adding a listener moves it to the end of the list instead of duplicating it.
            if (list.contains(listener)) {
                list.remove(listener)
            }
            list.add(listener)
        }
        // Posts an initial notify with isLoadMore set to false, so a new listener receives the
        // cached page.
        mainHandler.post { notifyListeners(rootId, false) }
    }

    fun removeListener(rootId: String, listener: CommentPageListener) {
        listenersByRoot[rootId]?.remove(listener)
    }
}
