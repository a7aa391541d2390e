/*
 * Builds its whole layout in code. A header row holds a circular portrait and a weighted column of
 * name and status, and below it come a count line and a ContactHorizontalImageView feed strip.
 * setData fills these views from a ContactListModelB: it hides the row for a null model, and it
 * hides the status and count lines when they would be empty. The header and the feed strip each
 * report a tap to the JumpDotListener set through setViewJumpDotListener, when one is set.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quanoto.modules.seeding.contact.ContactHorizontalImageView;
import com.quanoto.modules.seeding.contact.model.ContactListModelB;

import app.util.DensityUtils;

/**
 * A contact row (style B) inside an article's list: the user's portrait, name and status, the
 * article and like counts, and the strip of the user's feeds. A tap on the user reports the first
 * dot, a tap on the feed strip the second.
 */
public class ContactFeedViewB extends LinearLayout {

    public interface JumpDotListener {
        void onFirstDotJump();

        void onSecondDotJump();

        void onThirdDotJump();

        void onFourthDotJump();
    }

    private final SimpleDraweeView mPortrait;
    private final TextView mNameView;
    private final TextView mStatusView;
    private final TextView mCountView;
    private final ContactHorizontalImageView mFeedView;
    private JumpDotListener mDotListener;

    public ContactFeedViewB(Context context) {
        this(context, null);
    }

    public ContactFeedViewB(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = DensityUtils.dp2px(15);
        setPadding(pad, DensityUtils.dp2px(12), pad, DensityUtils.dp2px(12));
        // The row gives itself match-parent width and wrap-content height; a parent that adds it
        // with other params replaces these.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        mPortrait = new SimpleDraweeView(context);
        // Circular rounding on the drawee hierarchy clips any portrait to a 36dp circle.
        mPortrait.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        int size = DensityUtils.dp2px(36);
        header.addView(mPortrait, new LayoutParams(size, size));

        LinearLayout names = new LinearLayout(context);
        names.setOrientation(VERTICAL);
        mNameView = new TextView(context);
        mNameView.setTextSize(14);
        mNameView.setTextColor(Color.parseColor("#333333"));
        mNameView.setSingleLine(true);
        mNameView.setEllipsize(TextUtils.TruncateAt.END);
        names.addView(mNameView);
        mStatusView = new TextView(context);
        mStatusView.setTextSize(11);
        mStatusView.setTextColor(Color.parseColor("#999999"));
        mStatusView.setSingleLine(true);
        mStatusView.setEllipsize(TextUtils.TruncateAt.END);
        names.addView(mStatusView);
        // Zero width with weight 1 gives the name column the width left after the 36dp portrait
        // and its 10dp margin, so long names ellipsize instead of pushing past the row's edge.
        LayoutParams namesLp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        namesLp.leftMargin = DensityUtils.dp2px(10);
        header.addView(names, namesLp);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mCountView = new TextView(context);
        mCountView.setTextSize(12);
        mCountView.setTextColor(Color.parseColor("#666666"));
        LayoutParams countLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countLp.topMargin = DensityUtils.dp2px(8);
        addView(mCountView, countLp);

        mFeedView = new ContactHorizontalImageView(context);
        LayoutParams feedLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        feedLp.topMargin = DensityUtils.dp2px(8);
        addView(mFeedView, feedLp);

        header.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap with no listener set does nothing.
                if (mDotListener != null) {
                    mDotListener.onFirstDotJump();
                }
            }
        });
        mFeedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDotListener != null) {
                    mDotListener.onSecondDotJump();
                }
            }
        });
    }

    public void setViewJumpDotListener(JumpDotListener listener) {
        mDotListener = listener;
    }

    public void setData(ContactListModelB model, int position) {
        // A null model hides the whole row instead of leaving the earlier bind's data on screen.
        if (model == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (model.getUserInfo() != null) {
            String photo = model.getUserInfo().getProfilePhoto();
            if (!TextUtils.isEmpty(photo)) {
                mPortrait.setImageURI(photo);
            } else {
                // An empty photo clears the portrait, so a reused row does not keep the previous
                // user's image.
                mPortrait.setImageURI((String) null);
            }
            mNameView.setText(model.getUserInfo().getNickName());
            String status = model.getUserInfo().getPersonalStatus();
            mStatusView.setText(status);
            mStatusView.setVisibility(TextUtils.isEmpty(status) ? GONE : VISIBLE);
        } else {
            // Without userInfo, the name falls back to the model's own nickname and the status
            // line is hidden.
            mPortrait.setImageURI((String) null);
            mNameView.setText(model.getNickName());
            mStatusView.setVisibility(GONE);
        }
        StringBuilder counts = new StringBuilder();
        // Zero counts are left out. For example, articleCount 3 and likedCount 12 give "3篇心得 ·
        // 12赞". likedCount 12 alone gives "12赞" with no separator, and two zero counts hide the
        // line.
        if (model.getArticleCount() != 0) {
            counts.append(model.getArticleCount()).append("篇心得");
        }
        if (model.getLikedCount() != 0) {
            if (counts.length() > 0) {
                counts.append(" · ");
            }
            counts.append(model.getLikedCount()).append("赞");
        }
        mCountView.setText(counts);
        mCountView.setVisibility(counts.length() == 0 ? GONE : VISIBLE);
        // The strip gets the screen width minus 30dp, which matches the 15dp left and right
        // padding set in the constructor.
        mFeedView.setData(model.getFeeds(), DensityUtils.getScreenWidth() - DensityUtils.dp2px(30));
    }
}
