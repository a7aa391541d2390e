/*
 * Binds one answer card in the feed: a topic title, an optional first image, a description
 * prefixed with the author's nickname, and a bottom bar bound to the same model. setData first
 * lets the base class store the model and returns early on invalid data. It then shows or hides
 * each part based on mDiscussion. The title and the whole card both open the discussion, each with
 * its own code, and both carry a tracking action built from the same discussion and position.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.tab.model.TopicDisplay;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;

import app.seeding3.SeedingNavigator;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import app.image2.ImageLoaderManager;

/**
 * 梗回答条目样式
 */
public class SeedingOneFeedAnswerView extends SeedingOneFeedBaseView {
    private TextView             mSeedingOneFeedAnswerTitle;
    private QuanotoImageView       mSeedingOneFeedAnswerImage;
    private TextView             mSeedingOneFeedAnswerDesc;
    private SeedingOneFeedBottomBar mSeedingOneFeedAnswerBar;

    public SeedingOneFeedAnswerView(Context context) {
        super(context);
        init();
    }

    public SeedingOneFeedAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingOneFeedAnswerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public int getResId() {
        return R.layout.seeding_one_feed_answer_view;
    }

    @Override
    public void findViewsById() {
        mSeedingOneFeedAnswerTitle = (TextView) findViewById(R.id.seeding_one_feed_answer_title);
        mSeedingOneFeedAnswerImage = (QuanotoImageView) findViewById(R.id.seeding_one_feed_answer_image);
        mSeedingOneFeedAnswerDesc = (TextView) findViewById(R.id.seeding_one_feed_answer_desc);
        mSeedingOneFeedAnswerBar = (SeedingOneFeedBottomBar) findViewById(R.id.seeding_one_feed_answer_bar);
    }

    @Override
    public void initData() {
        // Removing before adding keeps this view registered only once as its own attach listener
        // if initData runs more than once.
        removeOnAttachStateChangeListener(this);
        addOnAttachStateChangeListener(this);
    }

    @Override
    public void setData(SeedingFeedModel model, JSONObject jsonObject, int position) {
        super.setData(model, jsonObject, position);
        if (isInvalidData()) {
            return;
        }
        TopicDisplay topicDisplay = mDiscussion.getTopicDisplay();
        // Newlines in the title become spaces, so the two-line limit is filled by wrapped text
        // rather than by line breaks.
        if (topicDisplay == null || StringHelper.isEmptyChars(topicDisplay.getTitle())) {
            mSeedingOneFeedAnswerTitle.setVisibility(GONE);
        } else {
            mSeedingOneFeedAnswerTitle.setVisibility(VISIBLE);
            mSeedingOneFeedAnswerTitle.setMaxLines(2);
            mSeedingOneFeedAnswerTitle.setText(topicDisplay.getTitle().replaceAll("\n", " "));
            mSeedingOneFeedAnswerTitle.setOnClickListener(v -> {
                SeedingNavigator.openDiscussionWithAction(getContext(), "010101", mDiscussion, getBaseAction());
            });
        }
        // With no description the image is hidden too, even when the discussion has images.
        if (StringHelper.isEmptyChars(mDiscussion.getDesc())) {
            mSeedingOneFeedAnswerDesc.setVisibility(GONE);
            mSeedingOneFeedAnswerImage.setVisibility(GONE);
        } else {
            mSeedingOneFeedAnswerDesc.setVisibility(VISIBLE);
            if (ListUtils.isEmptyCollection(mDiscussion.getImgList())) {
                // Without an image the text gets three lines and a scaled 15 right padding; with
                // an image it gets four lines beside a 94dp square thumbnail of the first image.
                mSeedingOneFeedAnswerDesc.setMaxLines(3);
                mSeedingOneFeedAnswerDesc.setPadding(0, 0, DensityUtils.scaleInt(15), 0);
                mSeedingOneFeedAnswerImage.setVisibility(GONE);
            } else {
                mSeedingOneFeedAnswerDesc.setMaxLines(4);
                mSeedingOneFeedAnswerDesc.setPadding(0, 0, 0, 0);
                mSeedingOneFeedAnswerImage.setVisibility(VISIBLE);
                ImageOptions2 imageOptions = new ImageOptions2(mSeedingOneFeedAnswerImage, mDiscussion.getImgList().get(0))
                        .setFailureRes(R.color.ij)
                        .setPlaceholderRes(R.color.ij);
                ImageLoaderManager.displayImageSized(imageOptions, DensityUtils.dpToPx(94.0F), DensityUtils.dpToPx(94.0F));
            }
            String userName = null;
            if (mDiscussion.getUserInfo() != null) {
                userName = mDiscussion.getUserInfo().getNickName();
            }
            // Nicknames over ten characters keep their first ten plus "...", so a twelve-character
            // name becomes ten characters and "..."; a missing name leaves the description
            // unprefixed.
            if (!StringHelper.isEmptyChars(userName) && userName.length() > 10) {
                userName = userName.substring(0, 10) + "...";
            }
            String desc = StringHelper.isEmptyChars(userName) ? mDiscussion.getDesc() : userName + "：" + mDiscussion.getDesc();
            mSeedingOneFeedAnswerDesc.setText(desc.replaceAll("\n", " "));
        }
        mSeedingOneFeedAnswerBar.setData(model, jsonObject, position);
        // This listener replaces the one the base setData set, so a card tap opens the discussion
        // with code 010103 and a tracking action rather than with mCode.
        setOnClickListener(v -> {
            SeedingNavigator.openDiscussionWithAction(getContext(), "010103", mDiscussion, getBaseAction());
        });
    }

    /**
     * Returns null when no discussion is bound. Otherwise returns a page-type skip action whose
     * content and next id are the topic id, whose structure is the discussion id, and whose
     * position is the bound list position.
     */
    private BaseAction getBaseAction() {
        if (mDiscussion == null) {
            return null;
        }
        return new SkipAction().startBuild()
                .buildActionType("page")
                // 回答列表
                .buildZone("回答列表")
                .buildContent(mDiscussion.getTopicId())
                .buildNextId(mDiscussion.getTopicId())
                .buildStructure(mDiscussion.getId())
                .buildPosition(String.valueOf(mPosition))
                .commit();
    }
}
