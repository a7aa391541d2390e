/*
 * A single comment or reply row, holding server fields plus display text built on demand.
 * getFormatComment builds the spannable body once: a grey placeholder when deleted, otherwise an
 * optional clickable "回复 @user：" prefix followed by the content. getAutoLineBuffer then appends
 * the short time as a small grey suffix after a separator. These texts stay cached until
 * markDelete, onAutoLineDetected or toggleLiked clears them, so assigning raw fields directly does
 * not refresh what is displayed.
 */
package com.quanoto.modules.seeding.comment.model;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.quanoto.R;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.comment.SeedingCommentUtils;
import com.quanoto.modules.seeding.comment.viewholder.SeedingCommentContentViewHolder;
import com.quanoto.modules.seeding.comment.widget.OpenIdClickableSpan;

import app.util.DensityUtils;
import app.util.StringHelper;

import java.util.Locale;

public class SeedingCommentContent implements BaseItem {
    public String id;
    public String content;
    public long commentTimeStamp;

    /**
     * 点赞数
     */
    public long likeCount;

    /**
     * 楼数
     */
    public long floorNum = -1;

    /**
     * 评论状态（-1：已删除）
     */
    public int state;

    /**
     * 当前用户是否对该评论点过赞 （0:否 1:是）
     */
    public int selfLikeFlag;

    /**
     * 一级子评论数
     */
    public int followCommentCount;

    /**
     * 回复目标id
     */
    public String targetId;
    /**
     * 回复用户
     */
    public SeedingCommentUser targetUser;

    public String bgImage;


    /**
     * 根回复Id
     */
    public transient String rootId;

    public SeedingCommentUser user;

    /**
     * getItemType returns this field, so changing it changes which layout the adapter inflates for
     * the row.
     */
    public int viewType = SeedingCommentContentViewHolder.contentViewType;

    public SpannableStringBuilder spannableString = new SpannableStringBuilder();

    public String timeShort = "";

    public transient SpannableStringBuilder mAutoLineBuffer = new SpannableStringBuilder();


    /**
     * Separator between the comment text and its time: a space until onAutoLineDetected switches
     * it to a newline.
     */
    private char lineSplitor = ' ';
    private transient String floorShort;
    private transient String likeCountShort;

    public SpannableStringBuilder getAutoLineBuffer() {
        // Built only while empty, so repeat calls return the same buffer. The time span covers
        // exactly the appended time: a 10-character body plus ' ' plus "3h" gives a span from 11
        // to 13. An empty time leaves the body alone.
        if (mAutoLineBuffer.length() == 0) {
            mAutoLineBuffer.append(getFormatComment());
            String timeShortStr = timeShort;
            if (!TextUtils.isEmpty(timeShortStr)) {
                mAutoLineBuffer.append(lineSplitor);
                mAutoLineBuffer.append(timeShortStr);
                mAutoLineBuffer.setSpan(
                        new SuffixSpan(0xFF999999, DensityUtils.scaleInt(12)),
                        mAutoLineBuffer.length() - timeShortStr.length(),
                        mAutoLineBuffer.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return mAutoLineBuffer;
    }

    public void onAutoLineDetected() {
        // Clearing forces the next getAutoLineBuffer call to rebuild, now with the time on its own
        // line; the newline stays for this object's lifetime.
        mAutoLineBuffer.clear();
        lineSplitor = '\n';
    }

    public String getFloorNumShort() {
        // TODO 未考虑负数
        if (TextUtils.isEmpty(floorShort)) {
            floorShort = String.format(Locale.US, "%d楼", floorNum);
        }
        return floorShort;
    }

    public boolean isDelete() {
        return state == -1;
    }

    @Override
    public String getItemId() {
        return id;
    }

    @Override
    public int getItemType() {
        return viewType;
    }

    public void markDelete() {
        // Resets the display caches so the next getFormatComment yields the deleted placeholder
        // instead of the old text; like state and users are kept.
        state = -1;

        timeShort = "";
        floorNum = -1;
        floorShort = "";
        if (spannableString.length() > 0) {
            spannableString.clear();
        }
        if (mAutoLineBuffer.length() > 0) {
            mAutoLineBuffer.clear();
        }
    }

    public void setLiked(boolean liked) {
        selfLikeFlag = liked ? 1 : 0;
    }

    public boolean isLiked() {
        return selfLikeFlag == 1;
    }

    public CharSequence getFormatComment() {
        // Built once while spannableString is empty. The reply prefix is added only when targetId
        // differs from rootId and the target user is known. Only the "@nickname" part is
        // clickable, opening by the target's openid; for example "回复 @Ann：hello" has its span over
        // "@Ann".
        if (spannableString.length() == 0) {
            if (isDelete()) {
                spannableString.append(StringHelper.getStringRes(R.string.seeding_comment_content_text_1));

                final int textColor = 0xff999999;
                spannableString.setSpan(new ForegroundColorSpan(textColor),
                        0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                if (!TextUtils.equals(rootId, targetId)) {
                    int start;
                    int end;

                    if (targetUser != null) {
                        spannableString.append("回复 ");
                        start = spannableString.length();
                        spannableString.append("@").append(targetUser.getNickNameShort());
                        end = spannableString.length();
                        spannableString.append("：");
                        // 点击处理
                        final int textColor = 0xff666666;
                        OpenIdClickableSpan clickableSpan = new OpenIdClickableSpan(textColor, targetUser.openid);
                        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                spannableString.append(content);
            }
        }

        return spannableString;
    }

    public String getLikeNumShort() {
        // Formatting is done by SeedingCommentUtils, and the result is cached until toggleLiked
        // empties it.
        if (TextUtils.isEmpty(likeCountShort)) {
            likeCountShort = SeedingCommentUtils.INSTANCE.formatCount(likeCount);
        }

        return likeCountShort;
    }

    /**
     * Moves the count by one either way and drops the cached count text so the next
     * getLikeNumShort reformats it. Callers must pass the new state, because nothing checks that
     * it differs from the current flag.
     */
    public void toggleLiked(boolean isLiked) {
        if (isLiked) {
            likeCount += 1;
        } else {
            likeCount -= 1;
        }
        likeCountShort = "";
        setLiked(isLiked);
    }
}
