/*
 * Shows a topic card: a square cover with rounded top corners, a label, a title, an action text,
 * and a row of three avatars. initData sets the cover's height to the layout width before any data
 * arrives, so the card keeps a square slot while the image loads. setData stores the topic and
 * hides the whole view when it is null. Otherwise it fills the text, loads the cover at width by
 * width, and shows the avatar row only for a list of exactly three portraits.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.tab.model.TopicDisplay;

import app.util2.ListUtils;

import app.image2.ImageLoaderManager;

import app.util.DensityUtils;

public class SeedingWaterfallTopicView extends BaseSeedingFeedView {
    private FrameLayout mSeedingWaterfallQuestionHeader;
    private QuanotoImageView mSeedingWaterfallQuestionImage;
    private TextView mSeedingWaterfallQuestionLabel;
    private TextView mSeedingWaterfallQuestionTitle;
    private FrameLayout mSeedingWaterfallQuestionAction;
    private TextView mSeedingWaterfallQuestionDiscussionNum;
    private FrameLayout mSeedingWaterfallQuestionAvatarContainer;
    private QuanotoImageView mSeedingWaterfallQuestionAvatar1;
    private QuanotoImageView mSeedingWaterfallQuestionAvatar2;
    private QuanotoImageView mSeedingWaterfallQuestionAvatar3;

    /**
     * Read by isInvalidData, so setData must store it before that check.
     */
    private TopicDisplay mTopicDisplay;
    private OnTopicActionListener mOnActionListener;

    public interface OnTopicActionListener {
    }

    public SeedingWaterfallTopicView(Context context) {
        super(context);
        init();
    }

    public SeedingWaterfallTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingWaterfallTopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public int getResId() {
        return R.layout.seeding_waterfall_topic_view;
    }

    @Override
    public int getFeedType() {
        return 2;
    }

    @Override
    public void findViewsById() {
        mSeedingWaterfallQuestionHeader = (FrameLayout) findViewById(R.id.seeding_waterfall_question_header);
        mSeedingWaterfallQuestionImage = (QuanotoImageView) findViewById(R.id.seeding_waterfall_question_image);
        mSeedingWaterfallQuestionLabel = (TextView) findViewById(R.id.seeding_waterfall_question_label);
        mSeedingWaterfallQuestionTitle = (TextView) findViewById(R.id.seeding_waterfall_question_title);
        mSeedingWaterfallQuestionAction = (FrameLayout) findViewById(R.id.seeding_waterfall_question_action);
        mSeedingWaterfallQuestionDiscussionNum = (TextView) findViewById(R.id.seeding_waterfall_question_discussion_num);
        mSeedingWaterfallQuestionAvatarContainer = (FrameLayout) findViewById(R.id.seeding_waterfall_question_avatar_container);
        mSeedingWaterfallQuestionAvatar1 = (QuanotoImageView) findViewById(R.id.seeding_waterfall_question_avatar1);
        mSeedingWaterfallQuestionAvatar2 = (QuanotoImageView) findViewById(R.id.seeding_waterfall_question_avatar2);
        mSeedingWaterfallQuestionAvatar3 = (QuanotoImageView) findViewById(R.id.seeding_waterfall_question_avatar3);
    }

    @Override
    public void initData() {
        // Adds bottom-only padding below the card.
        setPadding(0, 0, 0, DensityUtils.scaleInt(16));
        ViewGroup.LayoutParams layoutParams = mSeedingWaterfallQuestionImage.getLayoutParams();
        // Matching height to width makes the cover slot square before loading.
        layoutParams.height = getLayoutWidth();
        mSeedingWaterfallQuestionImage.setLayoutParams(layoutParams);
    }

    @Override
    public boolean isInvalidData() {
        return mTopicDisplay == null;
    }

    public void setOnActionListener(OnTopicActionListener onActionsListener) {
    }

    /**
     * Loads one small avatar at 20dp by 20dp. The same drawable is used while loading and when
     * loading fails.
     */
    private void setHeader(QuanotoImageView imageView, String url){
        ImageLoaderManager.displayImageSized(new ImageOptions2(imageView, url)
                .setProgressiveRender(true)
                .setRoundingColor(2131232503)
                .setPlaceholderImageResId(R.drawable.buy_list_view_img_1)
                .setFailureImageResId(R.drawable.buy_list_view_img_1),
                DensityUtils.dpToPx(20.0F), DensityUtils.dpToPx(20.0F));
    }

    public void setData(TopicDisplay topicDisplay, String source) {
        mTopicDisplay = topicDisplay;
        if (isInvalidData()) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }
        mSeedingWaterfallQuestionLabel.setText(mTopicDisplay.getLabel());
        mSeedingWaterfallQuestionTitle.setText(mTopicDisplay.getTitle());
        mSeedingWaterfallQuestionDiscussionNum.setText(topicDisplay.getActionDesc());
        // Fresco's corner order is top-left, top-right, bottom-right, bottom-left. Here only the
        // two top corners get the 4dp radius.
        RoundingParams roundingParams = RoundingParams.fromCornersRadii(DensityUtils.dpToPx(4.0F), DensityUtils.dpToPx(4.0F), 0.0F, 0.0F);
        ImageLoaderManager.displayImageSized(new ImageOptions2(mSeedingWaterfallQuestionImage, mTopicDisplay.getBaseImg())
                        .setRoundingParams(roundingParams),
                getLayoutWidth(), getLayoutWidth());
        // Any count other than exactly three hides the row. For example, two or four portraits
        // both hide it, so the three avatar slots are never partly filled.
        if ((ListUtils.isEmptyCollection(mTopicDisplay.getPortraitList())) || mTopicDisplay.getPortraitList().size() != 3) {
            mSeedingWaterfallQuestionAvatarContainer.setVisibility(View.GONE);
        } else {
            mSeedingWaterfallQuestionAvatarContainer.setVisibility(View.VISIBLE);
            setHeader(mSeedingWaterfallQuestionAvatar1, mTopicDisplay.getPortraitList().get(0));
            setHeader(mSeedingWaterfallQuestionAvatar2, mTopicDisplay.getPortraitList().get(1));
            setHeader(mSeedingWaterfallQuestionAvatar3, mTopicDisplay.getPortraitList().get(2));
        }
    }
}
