/*
 * Builds a rating panel: setScoreData adds one row per score item, and each row's star widget
 * writes its one-based score back into the shared ScoreInfo objects. Every selection relabels its
 * row and checks again whether any score is bad (1 to 3). While one is, a tag area lists the tags
 * of all bad items, and tapping a tag toggles isLocalSelected on those same objects. A free-text
 * input capped at 50 characters sits alongside. getScoreInfoPostList and getScoreInputContent read
 * the result back, keeping only the selected tags of bad scores.
 */
package com.quanoto.modules.comment.page;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.modules.comment.order.model.GiveCommentData;
import com.quanoto.modules.comment.order.widget.RatingScoreView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.ToastUtils;
import app.lib.feature.comment.CommentTrackUtil;
import com.quanoto.modules.comment.order.widget.TagLabelItem;
import framework.common.modules.component.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

/**
 * 评分View
 */
public final class CommentScoreView extends LinearLayout {
    /**
     * Rating widgets in row order; cleared and refilled together with the container rows on every
     * fill.
     */
    private List<RatingScoreView> mRatingViewList = new ArrayList<>();
    /**
     * Replaced on each setScoreData with a non-null list by a new list holding the same ScoreInfo
     * objects the caller passed in, so score and tag choices written here are visible through
     * those objects.
     */
    public List<GiveCommentData.ScoreInfo> mScoreInfoList = new ArrayList<>();
    /**
     * Kept even when the panel is hidden, because each tracking call in this view reports it.
     */
    public String mOrderId;
    public Context mContext;

    static {
        ReportUtil.addClassCallTime(805143633);
    }

    public CommentScoreView(Context context) {
        super(context);
        initView(context);
    }

    public CommentScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CommentScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A null list hides the whole panel and builds no rows; an empty list still shows it, with
     * only the title.
     */
    public final void setScoreData(String title, List<? extends GiveCommentData.ScoreInfo> scoreInfoList, String orderId) {
        mOrderId = orderId;
        if (scoreInfoList == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            fillScoreInfoItem(title, scoreInfoList);
            CommentTrackUtil.trackScoreExposure(getContext(), mOrderId);
        }
    }

    private void fillScoreInfoItem(String title, final List<? extends GiveCommentData.ScoreInfo> scoreList) {
        final LinearLayout view = (LinearLayout) findViewById(R.id.aec);
        // Rows and widgets from an earlier call are dropped first, so repeated calls don't stack
        // duplicate rows.
        view.removeAllViews();
        mRatingViewList.clear();
        TextView commentViewScoreTitle = (TextView) findViewById(R.id.aef);
        commentViewScoreTitle.setText(title);
        mScoreInfoList = CollectionsKt.toMutableList(scoreList);
        for (int i = 0, size = scoreList.size(); i < size; i++) {
            // Captured per row so the listener updates the matching entry in mScoreInfoList.
            final int index = i;
            final View itemView = View.inflate(mContext, R.layout.my, null);
            TextView ratingTitle = (TextView) itemView.findViewById(R.id.adq);
            RatingScoreView ratingView = (RatingScoreView) itemView.findViewById(R.id.adp);
            final TextView ratingText = (TextView) itemView.findViewById(R.id.ado);
            mRatingViewList.add(ratingView);
            ratingTitle.setText(scoreList.get(i).title);
            ratingView.setOnScoreClickListener(new RatingScoreView.OnScoreClickListener() {
                @Override
                public void onScoreSelected(int score) {
                    // The widget reports a zero-based index while ScoreInfo.score is one-based:
                    // tapping the third star gives 2 and stores 3, which counts as bad.
                    mScoreInfoList.get(index).score = score + 1;
                    scoreViewClick(score, ratingText);
                }
            });
            // Converts the stored score back to the widget's zero-based index; for example, a
            // stored 5 selects index 4 and a stored 0 passes -1.
            ratingView.setSelect(scoreList.get(i).score - 1);
            view.addView(itemView);
        }
    }

    public final void scoreViewClick(int score, TextView scoreText) {
        // Indexes 0 to 4 map to five fixed labels, from lowest to highest; any other value leaves
        // the previous text in place.
        switch (score) {
            case 0:
                scoreText.setText("生气");
                break;
            case 1:
                scoreText.setText("失望");
                break;
            case 2:
                scoreText.setText("一般");
                break;
            case 3:
                scoreText.setText("还不错");
                break;
            case 4:
                scoreText.setText("满意");
                break;
        }
        // Posted so the line count is read after the new text has been laid out.
        scoreText.post(new LineCountRunnable(scoreText));
        // Checks every item, not only the one just tapped, so the tag area stays open while any
        // score is still in 1 to 3.
        if (hasBadScore(mScoreInfoList)) {
            LinearLayout commentViewScoreChooseLayout = (LinearLayout) findViewById(R.id.aeb);
            commentViewScoreChooseLayout.setVisibility(VISIBLE);
            // The tags are rebuilt from the model on each tap, and their checked states come from
            // isLocalSelected, so earlier choices reappear.
            resetTagViews(getBadTagList(mScoreInfoList));
        } else {
            LinearLayout commentViewScoreChooseLayout = (LinearLayout) findViewById(R.id.aeb);
            commentViewScoreChooseLayout.setVisibility(GONE);
        }
        CommentTrackUtil.trackScoreClick(mContext, mOrderId);
    }

    /**
     * The tags are the model objects themselves, so toggling one here changes what
     * getScoreInfoPostList later returns.
     */
    private void resetTagViews(final List<? extends GiveCommentData.ScoreInfo.ScoreTag> tags) {
        FlowHorizontalLayout flowLayout = (FlowHorizontalLayout) findViewById(R.id.aee);
        flowLayout.removeAllViews();
        for (int i = 0, size = tags.size(); i < size; i++) {
            final int index = i;
            final TagLabelItem labelItem = new TagLabelItem();
            labelItem.setChecked(tags.get(i).isLocalSelected);
            labelItem.textView.setText(tags.get(i).content);
            labelItem.tagType = String.valueOf(tags.get(i).type);
            labelItem.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips both the label and the model flag so they stay in step.
                    if (labelItem.checked) {
                        labelItem.setChecked(false);
                        tags.get(index).isLocalSelected = false;
                    } else {
                        labelItem.setChecked(true);
                        tags.get(index).isLocalSelected = true;
                    }
                    CommentTrackUtil.trackTagClick(mContext, mOrderId);
                }
            });
            flowLayout.addView(labelItem.textView);
        }
    }

    private void initView(Context context) {
        mContext = context;
        // Inflates into this view, so the findViewById calls elsewhere resolve inside the panel.
        View.inflate(mContext, R.layout.mx, this);
        EditText commentViewScoreInput = (EditText) findViewById(R.id.aed);
        commentViewScoreInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentTrackUtil.trackInputClick(mContext, mOrderId);
            }
        });
        commentViewScoreInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Longer input is cut to 50 characters. IntRange(0, 49) is inclusive, so pasting
                // 60 characters keeps the first 50 and puts the cursor at the end. The new text
                // has length 50, so when the watcher runs again it does not trim.
                if (s != null && s.length() > 50) {
                    EditText commentViewScoreInput = (EditText) findViewById(R.id.aed);
                    commentViewScoreInput.setText(StringsKt.slice(s, new IntRange(0, 49)));
                    commentViewScoreInput.setSelection(50);
                    ToastUtils.show("最多输入50个字");
                }
            }
        });
    }

    public final List<GiveCommentData.ScoreInfo> getScoreInfoPostList() {
        List<GiveCommentData.ScoreInfo> scoreInfos = mScoreInfoList;
        List<GiveCommentData.ScoreInfo> scoreInfoPost = new ArrayList<>();
        // Works on the objects returned by copy(), then rewrites their tag lists.
        for (GiveCommentData.ScoreInfo p : scoreInfos) {
            scoreInfoPost.add(p.copy());
        }
        for (int i = 0, size = scoreInfoPost.size(); i < size; i++) {
            GiveCommentData.ScoreInfo scoreInfo = scoreInfoPost.get(i);
            if (scoreInfo.scoreTagList != null) {
                List<GiveCommentData.ScoreInfo.ScoreTag> scoreTagList = null;
                for (int j = 0, innerSize = scoreInfo.scoreTagList.size(); j < innerSize; j++) {
                    // A tag is kept only when it is selected and its item's score is 1 to 3.
                    // Example: score 2 with tags A (selected) and B gives [A]; score 5 drops all
                    // tags.
                    if (scoreInfo.scoreTagList.get(j).isLocalSelected && isBadScore(scoreInfo)) {
                        if (scoreTagList == null) {
                            scoreTagList = new ArrayList<>();
                        }
                        scoreTagList.add(scoreInfo.scoreTagList.get(j));
                    }
                }
                // Ends as null rather than an empty list when no tag qualifies; an item whose tag
                // list was null keeps null.
                scoreInfo.scoreTagList = scoreTagList;
            }
        }
        return scoreInfoPost;
    }

    public final String getScoreInputContent() {
        String inputText = null;
        EditText commentViewScoreInput = (EditText) findViewById(R.id.aed);
        // Returns null while the input is not visible, so callers can tell that apart from empty
        // text.
        if (commentViewScoreInput.getVisibility() == VISIBLE) {
            inputText = commentViewScoreInput.getText().toString();
        }
        return inputText;
    }

    private boolean hasBadScore(List<? extends GiveCommentData.ScoreInfo> scoreInfoList) {
        for (int i = 0, size = scoreInfoList.size(); i < size; i++) {
            GiveCommentData.ScoreInfo scoreInfo = scoreInfoList.get(i);
            if (isBadScore(scoreInfo)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Joins the tags of every bad item in list order; items without a tag list add nothing.
     */
    private List<GiveCommentData.ScoreInfo.ScoreTag> getBadTagList(List<? extends GiveCommentData.ScoreInfo> scoreInfoList) {
        List<GiveCommentData.ScoreInfo.ScoreTag> scoreTagList = new ArrayList<>();
        for (int i = 0, size = scoreInfoList.size(); i < size; i++) {
            GiveCommentData.ScoreInfo scoreInfo = scoreInfoList.get(i);
            if (isBadScore(scoreInfo) && scoreInfo.scoreTagList != null) {
                scoreTagList.addAll(scoreInfo.scoreTagList);
            }
        }
        return scoreTagList;
    }

    private boolean isBadScore(GiveCommentData.ScoreInfo scoreInfo) {
        // Only 1 to 3 inclusive is bad; 0, 4 and 5 are not.
        return scoreInfo.score >= 1 && scoreInfo.score <= 3;
    }
}
