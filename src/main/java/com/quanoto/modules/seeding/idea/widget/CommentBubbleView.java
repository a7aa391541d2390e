/*
 * A vertical, bottom-gravity LinearLayout that cycles text bubbles. setComments filters and stores
 * the comments, then posts mStep. Each run of mStep adds one bubble and reposts itself after
 * STEP_MS. A new bubble fades and slides in; once MAX_VISIBLE children exist, the oldest fades out
 * and is removed when its animation ends. Attaching the view to a window restarts the cycle, and
 * detaching it stops the cycle.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.modules.seeding.idea.model.comment.Comment;
import com.quanoto.modules.seeding.idea.model.comment.CommentItem;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Comment bubbles above an article's bottom bar: the article's comments rise one after another
 * as rounded bubbles, at most MAX_VISIBLE at a time, the oldest fading out; the list loops.
 * A tap on a bubble goes to the listener with the tapped bubble and its comment.
 */
public class CommentBubbleView extends LinearLayout {

    public interface BubbleCommentClickListener {
        void onItemClick(View view, CommentItem item);
    }

    /**
     * With five comments, the fourth step fades child 0 while adding a fourth child, so four views
     * exist for ANIM_MS until the oldest is removed.
     */
    private static final int MAX_VISIBLE = 3;
    private static final long STEP_MS = 2500L;
    private static final long ANIM_MS = 300L;

    private final List<CommentItem> mComments = new ArrayList<>();
    private BubbleCommentClickListener mListener;
    private View mAnchor;
    private int mNext;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            showNext();
            // With a single comment, the runnable reposts only while no child exists, so that
            // comment's bubble is shown once and not repeated.
            if (mComments.size() > 1 || getChildCount() == 0) {
                postDelayed(this, STEP_MS);
            }
        }
    };

    public CommentBubbleView(Context context) {
        this(context, null);
    }

    public CommentBubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.START);
    }

    /**
     * Replaces the comments shown. anchor is the view the bubbles rise towards (the comment
     * button of the bottom bar); comments without text are skipped.
     */
    public void setComments(View anchor, List<CommentItem> comments, BubbleCommentClickListener listener) {
        // Stopping the pending step and clearing the children first keeps the old cycle from
        // adding bubbles from the previous list.
        removeCallbacks(mStep);
        removeAllViews();
        mComments.clear();
        mAnchor = anchor;
        mListener = listener;
        mNext = 0;
        if (comments != null) {
            for (CommentItem item : comments) {
                // Null items and items with a null comment are skipped as well, so createBubble
                // can read getComment without a check.
                if (item != null && item.getComment() != null && !TextUtils.isEmpty(item.getComment().getContent())) {
                    mComments.add(item);
                }
            }
        }
        if (!mComments.isEmpty()) {
            post(mStep);
        }
    }

    public View getAnchor() {
        return mAnchor;
    }

    private void showNext() {
        if (mComments.isEmpty()) {
            return;
        }
        // With three comments, mNext values 0, 1, 2 and 3 pick items 0, 1, 2 and then 0 again;
        // mNext itself only grows until the next setComments.
        final CommentItem item = mComments.get(mNext % mComments.size());
        mNext++;
        if (getChildCount() >= MAX_VISIBLE) {
            final View oldest = getChildAt(0);
            // The oldest bubble stays a child until its fade ends, and only then is it removed.
            oldest.animate().alpha(0f).setDuration(ANIM_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    removeView(oldest);
                }
            }).start();
        }
        TextView bubble = createBubble(item);
        addView(bubble);
        // Alpha and offset are set before the animation starts, so the bubble begins invisible and
        // 20dp lower, then rises into place.
        bubble.setAlpha(0f);
        bubble.setTranslationY(DensityUtils.dp2px(20));
        bubble.animate().alpha(1f).translationY(0f).setDuration(ANIM_MS).start();
    }

    private TextView createBubble(final CommentItem item) {
        TextView tv = new TextView(getContext());
        Comment comment = item.getComment();
        String name = comment.getUser() == null ? null : comment.getUser().getNickName();
        // Shows the nickname, a full-width colon and then the content; when there is no nickname,
        // only the content is shown.
        tv.setText(TextUtils.isEmpty(name) ? comment.getContent() : name + "：" + comment.getContent());
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(12);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        int h = DensityUtils.dp2px(10);
        int v = DensityUtils.dp2px(5);
        tv.setPadding(h, v, h, v);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(DensityUtils.dp2px(14));
        tv.setBackground(bg);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtils.dp2px(6);
        tv.setLayoutParams(lp);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view, item);
                }
            }
        });
        return tv;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(mStep);
        // Uses the same repost rule as mStep, so reattaching a single-comment view that already
        // shows its bubble adds no second bubble.
        if (!mComments.isEmpty() && (mComments.size() > 1 || getChildCount() == 0)) {
            post(mStep);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mStep);
        super.onDetachedFromWindow();
    }
}
