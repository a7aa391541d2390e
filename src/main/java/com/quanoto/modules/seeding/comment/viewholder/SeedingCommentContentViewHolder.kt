/*
 * Binds one comment row, either a root or a reply, and turns its clicks into calls on the comment
 * listener. The row's view type picks the avatar size and padding. The like view's style comes
 * from the item's selfLikeFlag and floor number, and the view is hidden for deleted comments. A
 * tap on the like view flips the item's liked state and count on screen before reporting it, so
 * whoever handles onSeedingCommentLiked must undo the flip if the request fails. Other taps on the
 * content go to onSeedingCommentClicked.
 */
package com.quanoto.modules.seeding.comment.viewholder

import android.view.View
import android.widget.TextView
import com.quanoto.R
import app.feed.PraiseHelper
import app.seeding.comment.SeedingCommentCallback
import app.seeding.comment.SeedingCommentListener
import app.util.DensityUtils
import com.quanoto.modules.brick.adapter.BaseViewHolder
import com.quanoto.modules.seeding.comment.model.SeedingCommentContent
import com.quanoto.modules.seeding.comment.widget.CommentLikeView
import com.quanoto.modules.seeding.comment.widget.CommentRaiseViewStyle
import com.quanoto.modules.seeding.comment.widget.SeedingComementContentView
import com.quanoto.modules.seeding.comment.widget.SpanClickMovementMethod
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView

class SeedingCommentContentViewHolder(itemView: View, private val commentContext: SeedingCommentCallback) : BaseViewHolder(itemView), View.OnClickListener {

    companion object {
        /**
         * contentViewType marks root comments and subReplyViewType marks replies; the list updater
         * compares item view types with these to find where each group starts and ends.
         */
        const val contentViewType = -2131494100
        const val subReplyViewType = -2131494098
        /**
         * Pixel sizes from DensityUtils, computed once when the companion object is initialized.
         */
        val avatarSize =  DensityUtils.scaleInt(36)
        val subReplyAvatarSize =  DensityUtils.scaleInt(24)
        val avatarPadding =  DensityUtils.scaleInt(14)
        val subReplyAvatarPadding =  DensityUtils.scaleInt(10)
    }

    private val portraitView: SeedingPortraitView = itemView.findViewById(R.id.comment_author_icon)
    private val usernameView: SeedingUsernameView = itemView.findViewById(R.id.comment_author_name)
    private val contentView: SeedingComementContentView = itemView.findViewById(R.id.comment_content)
    private val likeView: CommentLikeView = itemView.findViewById(R.id.comment_raise)
    private val floorView: TextView = itemView.findViewById(R.id.comment_floor)

    init {
        contentView.setOnClickListener(this)
        likeView.setOnClickListener(this)
    }

    override fun bindItem(position: Int) {
        val item = this.item as SeedingCommentContent
        val user = item.user
        // A new SpanClickMovementMethod is set on every bind, and replyItem hands the bound
        // comment to the content view.
        contentView.movementMethod = SpanClickMovementMethod()
        contentView.replyItem = item
        val avatarSize = if (itemViewType == SeedingCommentContentViewHolder.subReplyViewType) SeedingCommentContentViewHolder.subReplyAvatarSize else SeedingCommentContentViewHolder.avatarSize
        val avatarPadding = if (itemViewType == SeedingCommentContentViewHolder.subReplyViewType) SeedingCommentContentViewHolder.subReplyAvatarPadding else SeedingCommentContentViewHolder.avatarPadding

        // With no user, the portrait and name views are both given null.
        if (user != null) {
            portraitView.setPortraitViewInfo(user.getUserInfo()
                    .setPortraitSize(avatarSize)
                    .setPortraitPadding(avatarPadding))
            usernameView.setUsernameViewInfo(user.getUserNameInfo())
        } else {
            portraitView.setPortraitViewInfo(null)
            usernameView.setUsernameViewInfo(null)
        }
        val hasFloor = item.floorNum > 0L
        // Liked with a floor number uses Raise_Floor, liked without one uses Raise_Normal, and any
        // selfLikeFlag other than 1 uses Default.
        val commentRaiseViewStyle: CommentRaiseViewStyle = when {
            item.selfLikeFlag == 1 -> {
                if (hasFloor) {
                    CommentRaiseViewStyle.Raise_Floor
                } else {
                    CommentRaiseViewStyle.Raise_Normal
                }
            }
            else -> {
                CommentRaiseViewStyle.Default
            }
        }
        // A deleted comment can stay in the list, as a root with replies is only marked, but its
        // like control is hidden.
        if (item.isDelete()) {
            likeView.visibility = View.GONE
        } else {
            likeView.visibility = View.VISIBLE
        }
        likeView.setRaiseTextAndStyle(item.getLikeNumShort(), commentRaiseViewStyle)
        if (hasFloor) {
            floorView.text = item.getFloorNumShort()
            floorView.visibility = View.VISIBLE
        } else {
            floorView.visibility = View.GONE
        }
    }

    fun setLiked(status: Boolean) {
        val item = this.item as SeedingCommentContent
        item.toggleLiked(status)
        // Unlike bindItem, this choice ignores the floor number, so a liked comment with a floor
        // shows Raise_Normal until it is bound again.
        val commentRaiseViewStyle: CommentRaiseViewStyle = when {
            item.selfLikeFlag == 1 -> {
                CommentRaiseViewStyle.Raise_Normal
            }
            else -> {
                CommentRaiseViewStyle.Default
            }
        }
        likeView.setRaiseTextAndStyle(item.getLikeNumShort(), commentRaiseViewStyle)
    }

    override fun onClick(v: View?) {
        v?.let {
            // Clicks do nothing unless commentContext is a SeedingCommentListener.
            commentContext as? SeedingCommentListener?:return
            val item = this.item as SeedingCommentContent
            if (it.id == R.id.comment_raise) { //点赞
                //判断登录状态
                if (PraiseHelper.checkLogin(it)) {
                    //更新点赞数量
                    setLiked(!item.isLiked())
                    // adapterPosition is read at click time, so it reflects moves made since the
                    // last bind.
                    commentContext.onSeedingCommentLiked(adapterPosition, item)
                }
            } else {
                //评论更多操作
                commentContext.onSeedingCommentClicked(adapterPosition, item)
            }
        }
    }
}
