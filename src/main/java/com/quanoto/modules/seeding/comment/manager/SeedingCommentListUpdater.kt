/*
 * Keeps the flat comment list in the adapter in step as comments and replies are added or removed.
 * The list is read as groups: a root comment followed by its replies and, in larger groups, a
 * toggle row, with each group ending at the next root comment or title. Each change finds the
 * group, edits the adapter items, sends the matching notify call, and updates the reply cache in
 * cacheManager through addReply or removeReply. targetEntity is passed into any toggle this class
 * builds.
 */
package com.quanoto.modules.seeding.comment.manager

import android.text.TextUtils
import com.quanoto.modules.brick.adapter.BaseItem
import com.quanoto.modules.seeding.comment.SeedingCommentAdapter
import com.quanoto.modules.seeding.comment.model.SeedingCommentContent
import com.quanoto.modules.seeding.comment.model.SeedingCommentTargetEntity
import com.quanoto.modules.seeding.comment.model.SeedingCommentTitle
import com.quanoto.modules.seeding.comment.model.SeedingCommentToggle
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentContentViewHolder
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentTitleViewHolder
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentToggleViewHolder

class SeedingCommentListUpdater(val mAdapter: SeedingCommentAdapter, val cacheManager: SeedingReplyPageCache) : LifecycleManagerBase() {
    var targetEntity: SeedingCommentTargetEntity? = null

    /**
     * Returns how many comments left the list: 0 when a root is only marked deleted or its group
     * is not found, 1 for a single removal, and 2 when a last reply takes its marked-deleted root
     * with it.
     */
    fun removeComment(position: Int, comment: SeedingCommentContent):Int {
        var rootId = comment.rootId
        //处理主评论的删除，找到其的评论数量
        if (comment.viewType == SeedingCommentContentViewHolder.contentViewType) {
            rootId = comment.id
        }
        if (TextUtils.isEmpty(rootId)) {
            return 0
        }
        val rootPosition = mAdapter.findPositionById(rootId)
        var removeCount = 0
        if (rootPosition >= 0) {
            //非本组的主评论的第一个位置
            var nextRootPosition = findNextRootPosition(rootPosition + 1)
            if(nextRootPosition == -1) {
                nextRootPosition = mAdapter.itemCount
            }
            // groupCount counts the root and everything after it in the group; e.g. root at 5 and
            // next root at 9 gives 4, with items 6 to 8 being replies or a toggle.
            val groupCount = nextRootPosition - rootPosition
            if (comment.viewType == SeedingCommentContentViewHolder.contentViewType) {
                if (groupCount > 1) {
                    //还有回复时不删除主评论，只是标记
                    comment.markDelete()
                    mAdapter.notifyItemChanged(position)
                } else {
                    // With nothing after it, the group is only the root, so count is 1 and the
                    // root leaves both the list and the cache.
                    removeItems(position, groupCount, comment)
                    return 1
                }
            } else {
                // nextRootPosition - 1 is the group's last item, which is where a toggle sits when
                // the group has one.
                removeCount = removeToggle(position, nextRootPosition - 1, comment)
            }
        }
        return removeCount
    }

    /**
     * 直接删除评论
     */
    fun removeItems(startPosition: Int, count: Int, comment: SeedingCommentContent) {
        cacheManager.removeReply(null, comment)
        mAdapter.removeItems(startPosition, count)
        mAdapter.notifyItemRangeRemoved(startPosition, count)
    }

    /**
     * toggle缓存数量修改
     */
    fun removeToggle(position: Int, togglePosition: Int, comment: SeedingCommentContent):Int {
        var toggle: SeedingCommentToggle? = null
        // Only the group's last item is checked; if it is any other type, toggle stays null.
        if (mAdapter.getItemViewType(togglePosition) == SeedingCommentToggleViewHolder.toggleViewType) {
            toggle = mAdapter.getItem(togglePosition) as SeedingCommentToggle
        }
        if (toggle == null) {
            val previousPosition = position - 1
            //删除的是本组最后一条，且前一条是已标记删除的主评论，那么一起删除
            if (position == togglePosition && previousPosition >= 0 && mAdapter.getItemViewType(previousPosition) == SeedingCommentContentViewHolder.contentViewType) {
                val previous = mAdapter.getItem(previousPosition) as SeedingCommentContent
                if (previous.isDelete()) {
                    // The marked root sits directly before the reply, so removing two items from
                    // previousPosition takes out both.
                    mAdapter.removeItems(previousPosition, 2)
                    mAdapter.notifyItemRangeRemoved(previousPosition, 2)
                    return 2
                }
            }
            mAdapter.removeItem(position)
            mAdapter.notifyItemRemoved(position)
        } else {
            // The size that removeReply returns decides whether the toggle is still needed.
            val totalSize = cacheManager.removeReply(toggle, comment)
            // The toggle stays while the server has more pages or more than two replies remain,
            // and its row is refreshed to show the new count.
            if (!toggle.isLoadAll() || totalSize > 2) {
                mAdapter.notifyItemChanged(togglePosition)
                mAdapter.removeItems(position, 1)
                mAdapter.notifyItemRemoved(position)
            } else if (togglePosition - position == 1) {
                mAdapter.removeItems(position, 2)
                mAdapter.notifyItemRangeRemoved(position, 2)
            } else {
                // The toggle is removed first because it lies after the reply; removing position
                // first would shift the toggle down one index. E.g. reply at 6 and toggle at 8:
                // remove 8, then 6.
                mAdapter.removeItem(togglePosition)
                mAdapter.removeItem(position)
                mAdapter.notifyDataSetChanged()
            }
        }
        // Returns 1 even when the toggle row is also removed, since only one comment left.
        return 1
    }

    /**
     * 扩充更多
     */
    fun expandToggle(togglePosition: Int, comment: SeedingCommentContent) {
        val toggle = mAdapter.getItem(togglePosition) as SeedingCommentToggle
        cacheManager.addReply(toggle, comment)
        // Once the cached replies are all shown and the server has none left, the new reply must
        // appear at once; inserting at togglePosition pushes the toggle to togglePosition + 1,
        // which is then refreshed.
        if (toggle.isCacheInsertFinished() && !toggle.hasMore) {
            //主动触发添加新的子评论后，如果已经加载完毕，就需要把新的子评论也刷出来
            mAdapter.addItems(togglePosition, listOf(comment))
            mAdapter.notifyItemInserted(togglePosition)
            mAdapter.notifyItemChanged(togglePosition + 1)
        } else {
            // Otherwise the reply lives only in the cache and just the toggle row is redrawn.
            mAdapter.notifyItemChanged(togglePosition)
        }
    }

    /**
     * 添加评论
     */
    fun addReply(comment: SeedingCommentContent) {
        val targetId = if (comment.viewType == SeedingCommentContentViewHolder.contentViewType) comment.id else comment.rootId
        if (TextUtils.isEmpty(targetId)) {
            return
        }
        // Only replies take the group path; every other view type is inserted as a top-level
        // comment.
        if (comment.viewType == SeedingCommentContentViewHolder.subReplyViewType) {
            //添加回复，找到主评论
            val targetPosition = mAdapter.findPositionById(targetId)
            if (targetPosition >= 0) {
                //构造添加数据
                val addItem = SeedingCommentContent()
                addItem.content = comment.content
                addItem.targetUser = comment.targetUser
                addItem.user = comment.user
                addItem.timeShort = comment.timeShort
                addItem.commentTimeStamp = comment.commentTimeStamp
                addItem.floorNum = comment.floorNum
                addItem.viewType = SeedingCommentContentViewHolder.subReplyViewType
                addItem.rootId = targetId
                addItem.targetId = comment.targetId
                addItem.id = comment.id
                //添加评论后需要判定一下是否需要修改数据缓存
                var nextRootPosition = findNextRootPosition(targetPosition + 1)
                if (nextRootPosition == -1) {
                    nextRootPosition = mAdapter.itemCount
                }
                // commentCount counts the replies and any toggle after the root; e.g. root at 3
                // and next root at 6 gives 2, so the third reply brings in a toggle.
                val commentCount = nextRootPosition - targetPosition - 1
                if (commentCount == 2) {
                    //已有两条回复，再添加需要展示toggle
                    insertToggle(targetPosition, nextRootPosition, addItem)
                } else if (commentCount > 2) {
                    //主动触发扩充
                    expandToggle(nextRootPosition - 1, addItem)
                } else {
                    //添加评论
                    insertComment(nextRootPosition, addItem)
                }
            }
        } else {
            // The default is the top of the list; a leading title moves it to 1.
            var insertPosition = 0
            if (mAdapter.itemCount > 0 && mAdapter.getItemViewType(0) == SeedingCommentTitleViewHolder.titleViewType) {
                insertPosition = 1
                val title = mAdapter.getItem(0) as SeedingCommentTitle
                //非全部评论的标题时，插入到下一个标题之后
                if (!title.isAll) {
                    // The search starts at 1, skipping the leading title; e.g. titles at 0 and 4
                    // put the comment at 5, and with no second title it stays at 1.
                    val nextTitlePosition = mAdapter.findFirstPositionOfTypes(
                            1,
                            SeedingCommentTitleViewHolder.titleViewType
                    )
                    if (nextTitlePosition != -1) {
                        insertPosition = nextTitlePosition + 1
                    }
                }
            }
            insertComment(insertPosition, comment)
        }
    }

    /**
     * 添加回复以及toggle
     */
    fun insertToggle(rootPosition: Int, nextRootPosition: Int, reply: SeedingCommentContent) {
        // Gathers the replies already in the group, two when called from addReply, as the toggle's
        // children.
        val children = mutableListOf<BaseItem>()
        for (i in rootPosition + 1 until nextRootPosition) {
            children.add(mAdapter.getItem(i))
        }
        val toggle = SeedingCommentToggle(reply.rootId, targetEntity, null, children, null)
        // The toggle starts expanded, with nothing more to load and a total of two, and the cache
        // then takes in the third reply.
        toggle.loading = false
        toggle.hasMore = false
        toggle.mTotalSize = 2
        toggle.toggle(true)
        cacheManager.addReply(toggle, reply)
        // The reply goes in before the toggle so the toggle stays the group's last item, which
        // removeToggle and expandToggle rely on.
        mAdapter.addItems(nextRootPosition, listOf<BaseItem>(reply, toggle))
        mAdapter.notifyItemRangeInserted(nextRootPosition, 2)
    }

    /**
     * 添加单个评论
     */
    fun insertComment(position: Int, reply: SeedingCommentContent) {
        mAdapter.addItems(position, listOf(reply))
        mAdapter.notifyItemInserted(position)
    }

    /**
     * 从position位置开始查询下一个主评论或标题的位置
     */
    fun findNextRootPosition(position: Int) =
            mAdapter.findFirstPositionOfTypes(
                    position,
                    SeedingCommentContentViewHolder.contentViewType,
                    SeedingCommentTitleViewHolder.titleViewType
            )
}
