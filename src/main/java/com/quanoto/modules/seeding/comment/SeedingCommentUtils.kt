/*
 * Turns comment JSON into the flat item list that a comment adapter renders, and prepares the data
 * each item needs. parseCommentPage parses a SeedingCommentList, optionally adds a title row
 * before the hot list and before the full list, and passes each list to buildCommentItems. That
 * method appends each top-level comment followed either by all its replies or by two replies plus
 * a toggle item holding the rest. parseReplyPage builds the list for a further page of replies
 * under one root. Along the way, applyAuthorFlags sets the relative time and marks users who match
 * the target entity, and floorNum is set to -1 when floors are not supported.
 */
package com.quanoto.modules.seeding.comment

import android.text.TextUtils
import app.feed.TimeFormatter
import app.util.StringHelper
import app.util2.ListUtils
import app.ui.choice.ChoiceItem
import com.alibaba.fastjson.JSON
import com.quanoto.modules.brick.adapter.BaseItem
import com.quanoto.modules.seeding.R
import com.quanoto.modules.seeding.comment.model.SeedingComment
import com.quanoto.modules.seeding.comment.model.SeedingCommentAction
import com.quanoto.modules.seeding.comment.model.SeedingCommentContent
import com.quanoto.modules.seeding.comment.model.SeedingCommentList
import com.quanoto.modules.seeding.comment.model.SeedingCommentPage
import com.quanoto.modules.seeding.comment.model.SeedingCommentTargetEntity
import com.quanoto.modules.seeding.comment.model.SeedingCommentTitle
import com.quanoto.modules.seeding.comment.model.SeedingCommentToggle
import com.quanoto.modules.seeding.comment.model.SeedingCommentWrapper
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentContentViewHolder
import com.quanoto.modules.seeding.idea.BuildFloorHelper
import java.math.RoundingMode
import java.text.DecimalFormat
import kotlin.math.min
import app.util.AppContextHolder

object SeedingCommentUtils {

    /**
     * Appends items to feeds in place and returns the number of comments they stand for: each
     * top-level comment plus its followCommentCount. For example, two comments with 3 and 0
     * replies return 5.
     */
    fun buildCommentItems(
        showFloor: Boolean,
        disableLoad: Boolean,
        targetEntity: SeedingCommentTargetEntity?,
        feeds: ArrayList<BaseItem>,
        seedingCommentList: List<SeedingComment>?
    ): Int {
        var total = 0
        if (seedingCommentList?.isNotEmpty() == true) {
            val subReplyList = ArrayList<BaseItem>()
            var needFloor = showFloor
            // The target entity's floor support decides the result; showFloor only applies when
            // there is no target entity.
            needFloor = targetEntity?.let {
                BuildFloorHelper.isSupportFloor(it.id)
            } ?:  showFloor
            for (i: Int in seedingCommentList.indices) {
                val mSeedingComment: SeedingComment  = seedingCommentList[i]
                val commentContent: SeedingCommentContent  = mSeedingComment.comment
                commentContent.viewType = SeedingCommentContentViewHolder.contentViewType
                if (!needFloor) commentContent.floorNum = -1
                //标注作者
                applyAuthorFlags(targetEntity, commentContent)
                feeds.add(commentContent)
                // subReplyList is reused across comments. The lists built below copy out of it, so
                // clearing it here does not change items already handed to a toggle.
                subReplyList.clear()
                val replyList: List<SeedingCommentContent>  = mSeedingComment.replyList
                for (j: Int in replyList.indices) {
                    val replyContent = replyList[j]
                    replyContent.viewType = SeedingCommentContentViewHolder.subReplyViewType
                    replyContent.rootId = commentContent.id
                    if (!needFloor) replyContent.floorNum = -1
                    applyAuthorFlags(targetEntity, replyContent)
                    subReplyList.add(replyContent)
                }
                val replyNum = commentContent.followCommentCount
                total += (replyNum + 1)
                val visibleSize = subReplyList.size
                // A toggle is added when the server holds more replies than were delivered, or
                // when more than two were delivered. With 5 delivered and a count of 5, 2 replies
                // show and 3 wait in the toggle. With 1 delivered and a count of 4, 1 shows, the
                // toggle holds none, and hasMore is true so the rest can be loaded. Two or fewer
                // replies with none missing all show, with no toggle.
                if (visibleSize < replyNum || visibleSize > 2) {
                    //收起状态下展示2条楼中楼评论
                    val visibleSubReplyList = ArrayList<BaseItem>()
                    val toggleVisibleSize = min(visibleSize, 2)
                    visibleSubReplyList.addAll(subReplyList.subList(0, toggleVisibleSize))
                    feeds.addAll(visibleSubReplyList)

                    //展开后展示所有楼中楼评论
                    val toggleAllSubReplyList = ArrayList<BaseItem>()
                    toggleAllSubReplyList.addAll(subReplyList.subList(toggleVisibleSize, visibleSize))
                    val commentToggle = SeedingCommentToggle(
                        commentContent.id,
                        targetEntity,
                        mSeedingComment.context,
                        visibleSubReplyList,
                        toggleAllSubReplyList
                    )
                    commentToggle.hasMore = mSeedingComment.hasMore == 1 || visibleSize < replyNum
                    commentToggle.mTotalSize = replyNum
                    commentToggle.toggle(false)
                    commentToggle.disableLoad = disableLoad
                    feeds.add(commentToggle)
                } else {
                    //展开状态下展示所有楼中楼评论
                    feeds.addAll(subReplyList)
                }
            }
        }

        return total
    }

    /**
     * The relative time is set first, so it applies even without a target entity. Author flags
     * need the entity and skip a null user or target user, so the commenter and the replied-to
     * user are each marked separately.
     */
    fun applyAuthorFlags(
        targetEntity: SeedingCommentTargetEntity?,
        commentContent: SeedingCommentContent?
    ) {
        commentContent ?: return
        applyShortTime(commentContent)
        targetEntity ?: return
        val user = commentContent.user
        if (user != null) {
            user.authorFlag = targetEntity.isSameUser(user)
        }

        val targetUser = commentContent.targetUser
        if (targetUser != null) {
            targetUser.authorFlag = targetEntity.isSameUser(targetUser)
        }
    }

    fun applyShortTime(commentContent: SeedingCommentContent?) {
        // Deleted comments keep whatever timeShort they already had.
        if(commentContent != null && !commentContent.isDelete) {
            commentContent.timeShort = TimeFormatter.formatRelativeTime(commentContent.commentTimeStamp)
        }
    }

    /**
     * Formats a count for display. Zero or less gives the seeding_favor string; up to 999 gives
     * the plain number. Up to 9999 gives thousands with one decimal, rounded down: 1550 gives 1.5k
     * and 9999 gives 9.9k. Above that it gives whole ten-thousands, with integer division dropping
     * the remainder: 25000 gives 2w.
     */
    fun formatCount(replyNum: Long): String {
        return if (replyNum <= 0) {
            StringHelper.getStringRes(R.string.seeding_favor)
        } else if (replyNum <= 999) {
            replyNum.toString()
        } else if (replyNum <= 9999) {
            val decimalFormat = DecimalFormat("#.0k")
            decimalFormat.roundingMode = RoundingMode.FLOOR
            val value = replyNum / 1000.0f
            decimalFormat.format(value).toString()
        } else {
            val value = replyNum / 10000
            "${value}w"
        }
    }

    /**
     * Prepares a single comment outside list building; unlike buildCommentItems, a null target
     * entity counts as no floor support here.
     */
    fun applyFloorNum(targetEntity: SeedingCommentTargetEntity?, commentContent: SeedingCommentContent) {
        applyAuthorFlags(targetEntity, commentContent)
        val support = targetEntity?.let {
            BuildFloorHelper.isSupportFloor(it.id)
        } ?: false
        if (!support) commentContent.floorNum = -1
    }

    /**
     * Picks the menu entries for a comment. A deleted top-level comment only offers reply. The
     * viewer's own comment offers copy and delete, plus reply only when it has no targetUser.
     * Someone else's comment offers reply and copy, plus delete when the viewer's non-empty openID
     * equals the article author's.
     */
    fun buildActions(tag: SeedingCommentWrapper, openID: String, articleUserOpenID : String): List<ChoiceItem> {
        val comment = tag.comment
        return if (comment.viewType == SeedingCommentContentViewHolder.contentViewType &&
            comment.isDelete
        ) {
            listOf(ChoiceItem(SeedingCommentAction.ReplyAction.label, tag))
        } else if (tag.comment.user.openid == openID) {
            if (tag.comment.targetUser != null) {
                listOf(
                    ChoiceItem(SeedingCommentAction.CopyAction.label, tag),
                    ChoiceItem(SeedingCommentAction.DeleteAction.label, tag)
                )
            } else {
                listOf(
                    ChoiceItem(SeedingCommentAction.ReplyAction.label, tag),
                    ChoiceItem(SeedingCommentAction.CopyAction.label, tag),
                    ChoiceItem(SeedingCommentAction.DeleteAction.label, tag)
                )
            }
        } else {
            if (!TextUtils.isEmpty(openID) && openID == articleUserOpenID) {
                listOf(
                    ChoiceItem(SeedingCommentAction.ReplyAction.label, tag),
                    ChoiceItem(SeedingCommentAction.CopyAction.label, tag),
                    ChoiceItem(SeedingCommentAction.DeleteAction.label, tag)
                )
            } else {
                listOf(
                    ChoiceItem(SeedingCommentAction.ReplyAction.label, tag),
                    ChoiceItem(SeedingCommentAction.CopyAction.label, tag)
                )
            }
        }
    }

    /**
     * A shortcut with floors on and load-more enabled, leaving the title choice to the caller.
     */
    fun parseCommentWithDefaultParams(json:String, showTitle:Boolean) :SeedingCommentPage{
        return parseCommentPage(json, showTitle, true, false)
    }

    fun parseCommentPage(json:String,
                         showTitle:Boolean = true,
                         showFloor:Boolean = true,
                         disableLoadMore:Boolean = false
    ) :SeedingCommentPage{
        val page = SeedingCommentPage()
        val feeds = ArrayList<BaseItem>()
        page.feeds = feeds

        val seedingCommentList = JSON.parseObject(json, SeedingCommentList::class.java)
        page.targetEntity = seedingCommentList.targetEntity
        // hasMore arrives as an int, and only 1 means more pages.
        page.hasMore = seedingCommentList.hasMore == 1
        page.replyNum = seedingCommentList.commentNum

        var total = 0
        // Each title row is added only when its list is non-empty, and the hot comments come
        // before the full list in feeds.
        if (showTitle && ListUtils.isNotEmpty(seedingCommentList.hotCommentList)) {
            feeds.add(
                SeedingCommentTitle(
                    AppContextHolder.context.getString(R.string.comment_hot_title),
                    false
                )
            )
        }
        total += buildCommentItems(
            showFloor,
            disableLoadMore,
            seedingCommentList.targetEntity,
            feeds,
            seedingCommentList.hotCommentList
        )
        if (showTitle && ListUtils.isNotEmpty(seedingCommentList.commentList)) {
            feeds.add(
                SeedingCommentTitle(
                    AppContextHolder.context.getString(R.string.comment_all_title),
                    true
                )
            )
        }
        total += buildCommentItems(
            showFloor,
            disableLoadMore,
            seedingCommentList.targetEntity,
            feeds,
            seedingCommentList.commentList
        )
        // When the payload reports a comment count of 0, the count summed from the built items is
        // used instead.
        if (page.replyNum == 0) page.replyNum = total

        return page
    }

    /**
     * Parses one page of replies under rootId. Unlike buildCommentItems, it shows every reply
     * directly with no toggle, and floors stay off when there is no target entity.
     */
    fun parseReplyPage(rootId:String, targetEntity: SeedingCommentTargetEntity?,json:String):SeedingCommentPage {
        val page = SeedingCommentPage()
        val feeds = ArrayList<BaseItem>()
        page.feeds = feeds

        val seedingComment = JSON.parseObject(json, SeedingComment::class.java)
        page.hasMore = seedingComment.hasMore == 1
        page.context = seedingComment.context
        page.replyNum = seedingComment.replyNum
        var needFloor = false
        needFloor = targetEntity?.let {
            BuildFloorHelper.isSupportFloor(it.id)
        } ?: needFloor
        seedingComment.replyList.forEach {
            it.viewType = SeedingCommentContentViewHolder.subReplyViewType
            it.rootId = rootId
            if (!needFloor) it.floorNum = -1
            applyAuthorFlags(targetEntity, it)
            feeds.add(it)
        }
        return page
    }
}
