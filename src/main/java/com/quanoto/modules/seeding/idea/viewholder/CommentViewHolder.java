/*
 * Binds one top-level comment row: author portrait and name, like button, floor label, relative
 * time, content text and a preview of the first reply with a follow-up count. bindItem reads the
 * CommentItem held in item and fills each view. onClick sends taps on the row, the reply preview
 * and the reply action to the host context when it implements CommentNavigator, and sends taps on
 * the like view to onLikeClick. onLikeClick flips the like state locally, redraws it through
 * refreshLikeView, then calls SeedingCommentApi and flips the state back if the call fails. The
 * likeRunning flag is shared by onClick and the request callbacks, so a like tap is refused while
 * a request is pending.
 */
package com.quanoto.modules.seeding.idea.viewholder;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.feed.PraiseHelper;
import app.feed.TimeFormatter;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseViewHolder;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.search.RecommendClickableSpan;
import com.quanoto.modules.seeding.idea.BaseSeedingArticleActivity;
import com.quanoto.modules.seeding.idea.SeedingCommentApi;
import com.quanoto.modules.seeding.idea.model.comment.Comment;
import com.quanoto.modules.seeding.idea.model.comment.CommentItem;
import com.quanoto.modules.seeding.idea.model.comment.Replay;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.idea.widget.SeedingUsernameView;

import app.util.DensityUtils;
import app.util.StringHelper;
import app.util.ToastUtils;

import app.seeding3.RuleDialogHelper;

import app.seeding4.SeedingPortraitViewKt;

import app.util2.ListUtils;

/**
 * 一级评论Cell View Holder
 *
 */
public class CommentViewHolder extends BaseViewHolder implements View.OnClickListener {
    /**
     * Item type that bindItem and onClick check before casting item to CommentItem; for any other
     * type they return without touching the row.
     */
    public static final int COMMENT_ITEM_TYPE = -2131493576;
    public RelativeLayout rootLayout;
    public SeedingPortraitView portraitView;
    public SeedingUsernameView usernameView;
    public TextView likeView;
    public TextView contentView;
    public TextView floorView;
    public TextView timeView;
    public TextView replyActionView;
    public LinearLayout replyLayout;
    public TextView replyContentView;
    public TextView followCountView;

    /**
     * Set when a like tap is accepted and cleared when the request reports success or failure, or
     * when onLikeClick exits early; while it is set, like taps only show a toast.
     */
    public boolean likeRunning;

    /**
     * Looks up the child views and registers this holder as the click listener on the row, the
     * like view, the reply action, the reply block and the reply text; onClick tells these apart
     * by view id.
     */
    public CommentViewHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.dh5);
        rootLayout.setOnClickListener(this);

        portraitView = itemView.findViewById(R.id.dec);
        usernameView = itemView.findViewById(R.id.deg);

        likeView = itemView.findViewById(R.id.de_);
        likeView.setOnClickListener(this);

        contentView = itemView.findViewById(R.id.ddz);
        floorView = itemView.findViewById(R.id.deb);
        timeView = itemView.findViewById(R.id.dee);
        replyActionView = itemView.findViewById(R.id.ded);
        replyActionView.setOnClickListener(this);
        replyLayout = itemView.findViewById(R.id.deb4);
        replyLayout.setOnClickListener(this);
        replyContentView = itemView.findViewById(R.id.deb6);
        replyContentView.setOnClickListener(this);

        followCountView = itemView.findViewById(R.id.deb5);
    }

    @Override
    public void bindItem(int position) {
        if (item == null || item.getItemType() != COMMENT_ITEM_TYPE) {
            return;
        }


        // The reply action label gets a middle-dot separator and spaces in front of the
        // R.string.a0n text.
        replyActionView.setText("·  " + context.getString(R.string.a0n));
        CommentItem commentItem = (CommentItem) item;
        // With no comment or no user, both header widgets are reset with null so that a recycled
        // row shows no earlier author.
        if (commentItem.getComment() == null || commentItem.getComment().getUser() == null) {
            portraitView.setPortraitViewInfo(null);
            usernameView.setUsernameViewInfo(null);
        } else {
            String displayName = commentItem.getComment().getUser().getNickName();
            // When the author is the signed-in reader, the nickname is put through the
            // R.string.a45 format string instead of being shown raw.
            if (isCurrentUserOpenId(commentItem.getComment().getUser().getOpenid())) {
                displayName = context.getString(R.string.a45, commentItem.getComment().getUser().getNickName());
            }
            SeedingPortraitViewKt.buildPortraitInfoBasic(portraitView, commentItem.getComment().getUser(),
                    DensityUtils.scaleInt(36), DensityUtils.dpToPx(14));
            // The shop flag is true only when getShop() returns exactly 1.
            usernameView.setUsernameViewInfo(new SeedingUsernameView.UsernameViewInfo()
                    .setShop(commentItem.getComment().getUser().getShop() == 1).setUserName(commentItem.getComment().getUser().getOpenId())
                    .setJumpUrl(commentItem.getComment().getUser().getJumpUrl()).setDisplayName(displayName)
                    .setUserType(commentItem.getComment().getUser().getVipType()).setHighlight(false));
        }

        if (commentItem.getComment() != null) {
            refreshLikeView(commentItem.getComment());
            // Two trailing spaces are appended to the relative time text.
            timeView.setText(TimeFormatter.formatRelativeTime(commentItem.getComment().getCommentTimeStamp()) + "  ");
            // The floor label shows only for build-floor comments, as the floor number followed by
            // the floor character; for example, floor 12 reads "12楼".
            if (commentItem.getComment().isBuildFloor()) {
                floorView.setVisibility(View.VISIBLE);
                floorView.setText(commentItem.getComment().getFloorNum() + "楼");
            } else {
                floorView.setVisibility(View.GONE);
            }
        } else {
            // Without a comment the like view is hidden, which matches what refreshLikeView does
            // for null.
            likeView.setVisibility(View.GONE);
        }

        // A missing comment, or a comment in state -1, shows the R.string.a4c placeholder in
        // R.color.rb instead of the content. Both branches set the colour, so a recycled row never
        // keeps the other branch's colour.
        if (commentItem.getComment() == null || commentItem.getComment().getState() == -1) {
            contentView.setText(context.getString(R.string.a4c));
            contentView.setTextColor(context.getResources().getColor(R.color.rb));
        } else {
            contentView.setText(commentItem.getComment().getContent());
            contentView.setTextColor(context.getResources().getColor(R.color.r7));
        }

        // Only the first entry of the reply list is previewed.
        if (ListUtils.isEmptyCollection(commentItem.getReplyList())) {
            replyLayout.setVisibility(View.GONE);
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            Replay replay = commentItem.getReplyList().get(0);
            if (replay.getUser() != null) {
                // The preview text is the nickname, a full-width colon, then the reply content;
                // the current user's nickname is wrapped in R.string.a45, as in the header.
                String content = replay.getUser().getNickName() + "：" + replay.getContent();
                if (isCurrentUserOpenId(replay.getUser().getOpenId())) {
                    content = context.getString(R.string.a45, replay.getUser().getNickName()) + "：" + replay.getContent();
                }
                SpannableString spannableString = new SpannableString(content);
                // A clickable span with an empty listener is placed over the first nickname-length
                // characters of the preview.
                spannableString.setSpan(new RecommendClickableSpan(context, "#666666", replay.getUser().getNickName(),
                                new RecommendClickableSpan.RecommendClickListener() {
                                    @Override
                                    public void recommendClick(String highlight) {
                                    }
                                }),
                        0, replay.getUser().getNickName().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is what lets the TextView pass touches to the clickable span.
                replyContentView.setMovementMethod(LinkMovementMethod.getInstance());
                replyContentView.setText(spannableString);
            }

            // The follow-up count shows only when it is above 1; for example, 3 fills R.string.a0p
            // with 3, while a single follow-up hides the label.
            if (commentItem.getComment() != null && commentItem.getComment().getFollowCommentCount() > 1) {
                followCountView.setText(context.getString(R.string.a0p, commentItem.getComment().getFollowCommentCount()));
                followCountView.setVisibility(View.VISIBLE);
            } else {
                followCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Compares the given id with the host activity's getOpenId(); returns false whenever the
     * context is not a BaseSeedingArticleActivity.
     */
    public final boolean isCurrentUserOpenId(String userOpenId) {
        return context instanceof BaseSeedingArticleActivity && ((BaseSeedingArticleActivity) context).getOpenId().equals(userOpenId);
    }

    @Override
    public void onClick(View v) {
        if (item == null || item.getItemType() != COMMENT_ITEM_TYPE) {
            return;
        }

        CommentItem commentItem = (CommentItem) item;
        switch (v.getId()) {
            // A tap on the row opens the comment by its id, with both trailing flags false.
            case R.id.dh5:
                if (context instanceof CommentNavigator && commentItem.getComment() != null) {
                    ((CommentNavigator) context).jumpToComment(v, null, commentItem.getComment().getId(), null, false, false);
                }
                break;
            // A tap on the reply text or the reply block opens the same comment with the last flag
            // true, but only when there are replies and the author is known.
            case R.id.deb6:
            case R.id.deb4:
                if (context instanceof CommentNavigator && commentItem.getComment() != null
                        && !ListUtils.isEmptyCollection(commentItem.getReplyList()) && commentItem.getComment().getUser() != null) {
                    ((CommentNavigator) context).jumpToComment(v, null, commentItem.getComment().getId(), null, false, true);
                }
                break;
            case R.id.de_:
                // The login check runs first, and when it fails nothing more happens; when the
                // user is logged in but a like is still pending, the R.string.a4_ toast is shown
                // instead.
                if (!PraiseHelper.checkLogin(v) || likeRunning) {
                    if (likeRunning) {
                        ToastUtils.showTextToast(context.getString(R.string.a4_));
                    }
                    return;
                }
                // The flag is raised before the request starts, so a second tap that arrives
                // before the callback is refused by the check above.
                likeRunning = true;
                onLikeClick(commentItem);
                break;
            case R.id.ded:
                if (context instanceof CommentNavigator && commentItem.getComment() != null && commentItem.getComment().getUser() != null) {
                    // The reply action passes the comment id in both id positions and a hint made
                    // from R.string.a46 and the author's nickname, with the fifth flag true.
                    String replyHint = context.getString(R.string.a46, commentItem.getComment().getUser().getNickName());
                    ((CommentNavigator) context).jumpToComment(v, commentItem.getComment().getId(), commentItem.getComment().getId(),
                            replyHint, true, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles the like optimistically. Flag 0 adds one like and flag 1 removes one, then abs(flag
     * - 1) swaps 0 and 1; for example, count 5 with flag 0 becomes count 6 with flag 1. The early
     * exit clears likeRunning so that the button does not stay blocked.
     */
    public final void onLikeClick(final CommentItem item) {
        if (item == null || item.getComment() == null || !(context instanceof BaseSeedingArticleActivity)) {
            likeRunning = false;
            return;
        }

        final Comment comment = item.getComment();
        comment.setLikeCount(comment.getSelfLikeFlag() == 0 ? comment.getLikeCount() + 1 : comment.getLikeCount() - 1);

        comment.setSelfLikeFlag(Math.abs(comment.getSelfLikeFlag() - 1));
        refreshLikeView(comment);

        // The type comes from the host activity's getArticleType() when the context is a
        // BaseSeedingArticleActivity.
        int type = 2;
        if (context instanceof BaseSeedingArticleActivity) {
            type = ((BaseSeedingArticleActivity) context).getArticleType();
        }
        // The request sends the article id, the type, the comment id in two positions and the flag
        // as it stands after the toggle.
        SeedingCommentApi.likeComment(((BaseSeedingArticleActivity) context).getId(), type, comment.getId(),
                comment.getId(), comment.getSelfLikeFlag(),
                new CallbackHolder.SafeCallback<>(
                        new CallbackHolder.JsonCallback<Object>() {
                            @Override
                            public void onJsonFail(int errorCode, String msg, JSONObject jsonData) {
                                // Applying the same toggle again undoes the optimistic change, so
                                // count 6 with flag 1 goes back to count 5 with flag 0; msg and
                                // the JSON data then go to RuleDialogHelper.
                                likeRunning = false;
                                comment.setLikeCount(comment.getSelfLikeFlag() == 0 ? comment.getLikeCount() + 1 : comment.getLikeCount() - 1);
                                comment.setSelfLikeFlag(Math.abs(comment.getSelfLikeFlag() - 1));
                                refreshLikeView(comment);
                                RuleDialogHelper.getInstance().showRuleDialog(context, msg, jsonData);
                            }

                            @Override
                            public void onFail(int errorCode, String msg) {
                                // Plain failures undo the toggle the same way and show msg as a
                                // toast.
                                likeRunning = false;
                                comment.setLikeCount(comment.getSelfLikeFlag() == 0 ? comment.getLikeCount() + 1 : comment.getLikeCount() - 1);
                                comment.setSelfLikeFlag(Math.abs(comment.getSelfLikeFlag() - 1));
                                refreshLikeView(comment);
                                ToastUtils.showTextToast(msg);
                            }

                            @Override
                            public void onSuccess(Object model) {
                                // On success the local change stays and only the lock is released.
                                likeRunning = false;
                            }
                        }, null
                )
        );
    }

    /**
     * Shows the like view only for comments in state 1. A liked comment gets the filled drawable
     * and colour, and build-floor comments get their own pair. A count above zero goes through
     * formatNumberShort, while zero or less shows R.string.a5_.
     */
    public final void refreshLikeView(Comment comment) {
        if (comment == null) {
            likeView.setVisibility(View.GONE);
            return;
        }

        if (comment.getState() != 1) {
            likeView.setVisibility(View.GONE);
        } else {
            likeView.setVisibility(View.VISIBLE);
            if (comment.getSelfLikeFlag() == 1) {
                if (comment.isBuildFloor()) {
                    likeView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.two), null, null, null);
                    likeView.setTextColor(context.getResources().getColor(R.color.nx));
                } else {
                    likeView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.tno), null, null, null);
                    likeView.setTextColor(context.getResources().getColor(R.color.nf));
                }
            } else {
                likeView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.tnn), null, null, null);
                likeView.setTextColor(context.getResources().getColor(R.color.rb));
            }

            if (comment.getLikeCount() > 0) {
                likeView.setText(StringHelper.formatNumberShort(comment.getLikeCount()));
            } else {
                likeView.setText(context.getString(R.string.a5_));
            }
        }
    }
}
