/*
 * Binds one discussion to a feed card: a cover image whose height follows the image ratio, a label
 * and a badged title and description chosen by the feed code, the author, a praise button and a
 * location line. Clicks go to an OnFeedActionListener. setData runs the setters in a fixed order,
 * and only when the base class reports the card needs a refresh. setImage sets mImgUrl, which
 * getImageScaleData later reads when a click opens the discussion. A listener set after setData
 * does not wire clicks until the next refreshing setData.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.SeedingUserInfo;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.seeding.imagescale.ImageScaleData;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.seeding.video.model.VideoLocationVo;
import com.quanoto.modules.track.BaseAction;

import app.util2.ListUtils;

import app.handler.ForwardingHandler;

import seeding.idea.IdeaItemBuilder;

import app.image2.ImageLoaderManager;

import app.seeding.location.LocationTextFormatter;

import app.seeding3.SeedingNavigator;

import app.seeding4.SeedingPortraitViewKt;

import app.feed.PraiseHelper;

import scale.ImageScaleUtils;

import span.BadgeSpan;

import java.util.ArrayList;

import app.util.DensityUtils;
import app.util.NetworkUtils2;
import app.util.StringHelper;

/**
 * Reads mDiscussion and mCode, which the base class's setData fills. Several setters also write
 * back into that discussion model.
 */
public class SeedingTwoFeedCreationView extends BaseSeedingFeedCreationView {
    protected QuanotoImageView mSeedingTwoFeedImage;
    protected TextView mSeedingTwoFeedLabel;
    protected ImageView mSeedingTwoFeedLabelNovel;
    protected TextView mSeedingTwoFeedTitle;
    protected TextView mSeedingTwoFeedDesc;
    protected RelativeLayout mSeedingTwoFeedUserLayout;
    protected SeedingPortraitView mSeedingTwoFeedUserHeader;
    protected TextView mSeedingTwoFeedFavor;
    protected TextView mSeedingTwoFeedUserName;
    protected View mViewLocationWrapper;
    protected TextView mTvLoaction;
    /**
     * URL of the cover last bound by setImage. It is null or empty when nothing was found.
     */
    private String mImgUrl = null;

    /**
     * Null means setAction wires no clicks at all.
     */
    private OnFeedActionListener mOnActionListener;

    public interface OnFeedActionListener {
        void onFavorSelected(View view, View favorBtn);
        void onFavorExposed(View targetView);
        void onUserClick(View view, View userLayout);
        void onItemClick(View view, View targetView);
        BaseAction resolveAction(View view, View targetView);
    }

    public SeedingTwoFeedCreationView(Context context) {
        super(context);
        init();
    }

    public SeedingTwoFeedCreationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeedingTwoFeedCreationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public int getResId() {
        return R.layout.layout_id_23;
    }

    @Override
    public int getFeedType() {
        return 2;
    }

    @Override
    public void exposureDot() {
        super.exposureDot();
        if (mOnActionListener != null) {
            mOnActionListener.onFavorExposed(mSeedingTwoFeedFavor);
        }
    }

    @Override
    public void findViewsById() {
        mSeedingTwoFeedImage = (QuanotoImageView) findViewById(R.id.seeding_two_feed_image);
        mSeedingTwoFeedLabel = (TextView) findViewById(R.id.seeding_two_feed_label);
        mSeedingTwoFeedLabelNovel = (ImageView) findViewById(R.id.seeding_two_feed_label_novel);
        mSeedingTwoFeedTitle = (TextView) findViewById(R.id.seeding_two_feed_title);
        mSeedingTwoFeedDesc = (TextView) findViewById(R.id.seeding_two_feed_desc);
        mSeedingTwoFeedUserLayout = (RelativeLayout) findViewById(R.id.portrait_click_area);
        mSeedingTwoFeedUserHeader = (SeedingPortraitView) findViewById(R.id.portrait_view_2);
        mSeedingTwoFeedFavor = (TextView) findViewById(R.id.follow_view_2);
        mSeedingTwoFeedUserName = (TextView) findViewById(R.id.nick_name_view_2);
        mViewLocationWrapper = findViewById(R.id.view_location_wrapper);
        mTvLoaction = findViewById(R.id.tv_loaction);
    }

    /**
     * Gives the cover size handed to the discussion page. The height is the layout width divided
     * by the URL's image ratio, or the width itself when no URL is known. For example, a width of
     * 540 and a ratio of 0.75 give 540 / 0.75 = 720.
     */
    public ImageScaleData getImageScaleData() {
        int layoutWidth = getLayoutWidth();
        int height = !StringHelper.isEmptyChars(mImgUrl) ? (int) (getLayoutWidth() / StringHelper.getImageRatio(mImgUrl)) : layoutWidth;
        return ImageScaleUtils.buildScaleData(mSeedingTwoFeedImage, getLayoutWidth(), height, mImgUrl);
    }

    @Override
    public void initData() {
        mSafeHandler = new ForwardingHandler(this);
        // Removing the listener first keeps this view registered at most once if initData runs
        // again.
        removeOnAttachStateChangeListener(this);
        addOnAttachStateChangeListener(this);
    }

    /**
     * Lambdas read mOnActionListener when a click happens, but they are installed only if a
     * listener exists now.
     */
    public void setAction() {
        if (mOnActionListener != null) {
            if (mSeedingTwoFeedFavor != null) {
                // Only a successful vote is reported to the listener. Failed and in-progress votes
                // are ignored.
                mSeedingTwoFeedFavor.setOnClickListener(v -> PraiseHelper.vote(mSeedingTwoFeedFavor, mDiscussion,
                    new PraiseHelper.PraiseCallback() {
                        @Override
                        public void onPraised(int voteType) {
                            mOnActionListener.onFavorSelected(SeedingTwoFeedCreationView.this, mSeedingTwoFeedFavor);
                        }

                        @Override
                        public void onPraiseFailed(int voteType) {
                        }

                        @Override
                        public void onPraising(int voteType) {
                        }
                }));
            }
            mSeedingTwoFeedUserLayout.setOnClickListener(v -> {
                // Forwards the tap to the portrait view so its own click handling runs before the
                // listener is told.
                mSeedingTwoFeedUserHeader.performClick();
                mOnActionListener.onUserClick(this, v);
            });
            this.setOnClickListener(v -> {
                // A non-null action from the listener replaces the default open. In that case
                // onItemClick is not reported.
                BaseAction action = mOnActionListener.resolveAction(this, v);
                if (action == null) {
                    SeedingNavigator.openDiscussionByType(getContext(), mCode, getImageScaleData(), mDiscussion);
                    mOnActionListener.onItemClick(this, v);
                } else {
                    SeedingNavigator.openDiscussionWithData(getContext(), mCode, mDiscussion, getImageScaleData(), action);
                }
            });
        }
    }

    @Override
    public void setData(SeedingFeedModel feedModel, JSONObject feedItem, int pos) {
        super.setData(feedModel, feedItem, pos);
        // Cards with unusable data keep whatever they showed before, since none of the setters
        // run.
        if (isInvalidData()) {
            return;
        }
        if (isNeedRefresh()) {
            // The tag is marked before binding, so a later setData with the same data can skip the
            // rebuild.
            setRefreshTag();
            setImage();
            setLabel();
            setText();
            setUser(mDiscussion.getUserInfo());
            setFavor();
            setAction();
            setLocation(mDiscussion.getLocationVo());
        }
    }

    @Override
    public void setFavor() {
        if (mSeedingTwoFeedFavor == null) {
            return;
        }
        PraiseHelper.refreshPraiseView(mDiscussion, mSeedingTwoFeedFavor);
    }

    public void setImage() {
        // Starts as a square cover. Each branch below replaces the height only when it finds an
        // image with a ratio.
        int height = getLayoutWidth();
        // Reset so a URL from the previously bound discussion is never reused.
        mImgUrl = null;
        boolean fromList = false;
        if (mDiscussion.getVideoInfo() != null) {
            switch (mCode) {
                case "010110":
                    // On Wi-Fi the dynamic image is preferred when present. Otherwise the video
                    // cover is used.
                    if (NetworkUtils2.isWifi() && !StringHelper.isEmptyChars(mDiscussion.getVideoInfo().getDynamicImgUrl())) {
                        mImgUrl = IdeaItemBuilder.adjustImageUrl(mDiscussion.getVideoInfo().getDynamicImgUrl());
                    } else {
                        mImgUrl = IdeaItemBuilder.adjustImageUrl(mDiscussion.getVideoInfo().getCoverUrl());
                    }
                    height = (int) (getLayoutWidth() / StringHelper.getImageRatio(mImgUrl));
                    break;
                case "010123":
                    if (NetworkUtils2.isWifi() && !StringHelper.isEmptyChars(mDiscussion.getVideoInfo().getDynamicImgUrl())) {
                        mImgUrl = IdeaItemBuilder.adjustImageUrl(mDiscussion.getVideoInfo().getDynamicImgUrl());
                    } else {
                        mImgUrl = IdeaItemBuilder.adjustImageUrl(mDiscussion.getVideoInfo().getCoverUrl());
                    }
                    if (mDiscussion.getImgList() == null) {
                        mDiscussion.setImgList(new ArrayList<>());
                    }
                    // Appends to the discussion's own image list, so the model itself changes.
                    // The image is added only when the list does not hold it yet.
                    if (!mDiscussion.getImgList().contains(mImgUrl)) {
                        mDiscussion.getImgList().add(mImgUrl);
                    }
                    height = (int) (getLayoutWidth() / StringHelper.getImageRatio(mImgUrl));
                    break;
            }
        }
        // For this code, with no video image, the default image joins the list unless it is
        // already there in raw or adjusted form. The list fallback below can then pick it.
        if ("010103".equals(mCode) && StringHelper.isEmptyChars(mImgUrl) && StringHelper.isNotEmpty(mDiscussion.getDefaultImg())) {
            if (mDiscussion.getImgList() == null) {
                mDiscussion.setImgList(new ArrayList<>());
            }
            String defaultImg = mDiscussion.getDefaultImg();
            if (!mDiscussion.getImgList().contains(defaultImg) && !mDiscussion.getImgList().contains(IdeaItemBuilder.adjustImageUrl(defaultImg))) {
                mDiscussion.getImgList().add(defaultImg);
            }
        }
        // Falls back to the first listed image only when no video image was chosen and that entry
        // is non-null.
        if (StringHelper.isEmptyChars(mImgUrl) && !ListUtils.isEmptyCollection(mDiscussion.getImgList()) && mDiscussion.getImgList().get(0) != null) {
            mImgUrl = IdeaItemBuilder.adjustImageUrl(mDiscussion.getImgList().get(0));
            fromList = true;
        }
        // An unchanged height means no ratio has been applied yet. For an image taken from the
        // list, the first entry is replaced by the adjusted URL, and only URLs containing "klsize"
        // get a ratio-based height.
        if (fromList && height == getLayoutWidth() && !StringHelper.isEmptyChars(mImgUrl)) {
            mDiscussion.getImgList().set(0, mImgUrl);
            if (mDiscussion.getImgList().get(0).contains("klsize")) {
                height = (int) (getLayoutWidth() / StringHelper.getImageRatio(mImgUrl));
            }
        }
        // The view's height is set here so the cover takes its final size before the image loads.
        if (mSeedingTwoFeedImage.getLayoutParams() != null) {
            mSeedingTwoFeedImage.getLayoutParams().height = height;
            mSeedingTwoFeedImage.setLayoutParams(mSeedingTwoFeedImage.getLayoutParams());
        }
        setImageSize(getLayoutWidth(), height);
        ImageLoaderManager.displayImageSized(new ImageOptions2().setUrl(mImgUrl).setDraweeView(mSeedingTwoFeedImage), getLayoutWidth(), height);
    }

    /**
     * Does nothing in this class. It receives the final width and height right before loading, so
     * an overriding class can react to them.
     */
    public void setImageSize(int width, int height) {
    }

    public void setLabel() {
        // Both views are hidden first, so a recycled card keeps no label from a previous code.
        // Codes not matched below leave both hidden.
        if (mSeedingTwoFeedLabel == null || mSeedingTwoFeedLabelNovel == null) {
            return;
        }
        mSeedingTwoFeedLabel.setVisibility(GONE);
        mSeedingTwoFeedLabelNovel.setVisibility(GONE);
        if("010105".equals(mCode)){
            mSeedingTwoFeedLabelNovel.setVisibility(VISIBLE);
            mSeedingTwoFeedLabelNovel.setImageResource(R.drawable.seeding_two_feed_creation_view_img_1);
        }else if ("010110".equals(mCode)){
            if (mDiscussion.isHidenLabelImage()) {
                mSeedingTwoFeedLabelNovel.setVisibility(GONE);
            } else {
                mSeedingTwoFeedLabelNovel.setVisibility(VISIBLE);
            }
            mSeedingTwoFeedLabelNovel.setImageResource(R.drawable.seeding_two_feed_creation_view_img_2);
        } else if("010109".equals(mCode)){
            this.mSeedingTwoFeedLabel.setVisibility(VISIBLE);
            this.mSeedingTwoFeedLabel.setText(StringHelper.getStringRes(R.string.seeding_two_feed_creation_view_text_1));
        }
    }

    public void setUser(SeedingUserInfo user) {
        // A null user clears the portrait and name instead of leaving the previous card's author.
        if (user == null) {
            mSeedingTwoFeedUserHeader.setPortraitViewInfo(null);
            mSeedingTwoFeedUserName.setText("");
        } else {
            SeedingPortraitViewKt.buildPortraitInfoBasic(mSeedingTwoFeedUserHeader, user, DensityUtils.scaleInt(25), DensityUtils.dpToPx(10.0F));
            mSeedingTwoFeedUserName.setText(user.getNickName());
        }
    }

    public void setOnActionListener(OnFeedActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    /**
     * The card's callbacks as the video channel's adapter names them: content, skip action,
     * avatar, like (and comment, which this card has no button for).
     */
    public interface OnActionListener {
        void onContentClick(View view);

        BaseAction getSkipAction(View targetView, View view);

        void onAvatarClick(View targetView, View view);

        void onLikeClick(View targetView, View view);

        void onCommentClick(View targetView, View view);
    }

    /** Hands the card's callbacks on to a listener of the channel's form. */
    public void setOnActionListener(final OnActionListener listener) {
        // A null listener passes null through, which stops setAction from wiring clicks. Exposure
        // events are dropped, and item clicks pass on only the tapped view.
        setOnActionListener(listener == null ? (OnFeedActionListener) null : new OnFeedActionListener() {
            @Override
            public void onFavorSelected(View view, View favorBtn) {
                listener.onLikeClick(view, favorBtn);
            }

            @Override
            public void onFavorExposed(View targetView) {
            }

            @Override
            public void onUserClick(View view, View userLayout) {
                listener.onAvatarClick(view, userLayout);
            }

            @Override
            public void onItemClick(View view, View targetView) {
                listener.onContentClick(targetView);
            }

            @Override
            public BaseAction resolveAction(View view, View targetView) {
                return listener.getSkipAction(view, targetView);
            }
        });
    }

    public void setLocation(VideoLocationVo value) {
        // The whole location row is hidden when there is no location or its formatted text is
        // blank.
        if (value == null) {
            mViewLocationWrapper.setVisibility(GONE);
            return;
        }
        String text = LocationTextFormatter.helpers.buildLocationText(value, true);
        if (StringHelper.isBlank(text)) {
            mViewLocationWrapper.setVisibility(GONE);
            return;
        }
        mViewLocationWrapper.setVisibility(VISIBLE);
        mTvLoaction.setText(text);
    }

    public void setText() {
        // Both text views start hidden. Each is shown again only when its text exists and, for the
        // description, only for the two codes below.
        mSeedingTwoFeedTitle.setVisibility(GONE);
        if (mSeedingTwoFeedDesc != null) {
            mSeedingTwoFeedDesc.setVisibility(GONE);
        }
        // 无标题但有描述时，用描述补标题
        if ("010110".equals(mCode)) {
            if (StringHelper.isEmptyChars(mDiscussion.getTitle()) && !StringHelper.isEmptyChars(mDiscussion.getDesc())) {
                String desc = mDiscussion.getDesc().replace("\n", " ").trim();
                if (!StringHelper.isEmptyChars(desc)) {
                    // Writes into the model, so the filled title persists. The title is cut from
                    // the trimmed, flattened text.
                    // For example, a 40-character description gives a 15-character title.
                    mDiscussion.setTitle(desc.substring(0, Math.min(desc.length(), 15)));
                }
            }
        }
        if (!StringHelper.isEmptyChars(mDiscussion.getTitle())) {
            mSeedingTwoFeedTitle.setVisibility(VISIBLE);
            if ("010103".equals(mCode)) {
                // The leading character is a placeholder that the badge span covers (range 0 to
                // 1), so the badge appears before the title.
                SpannableString spannableString = new SpannableString("问" + mDiscussion.getTitle());
                BadgeSpan b = new BadgeSpan(getContext(), R.drawable.seeding_two_feed_creation_view_img_4, false);
                b.setSpacing(DensityUtils.scaleInt(3));
                spannableString.setSpan(b, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSeedingTwoFeedTitle.setText(spannableString);
            } else {
                if (mDiscussion.isOnPhotoEva()) {
                    SpannableString spannableString = new SpannableString("测" + mDiscussion.getTitle());
                    BadgeSpan b = new BadgeSpan(getContext(), R.drawable.seeding_two_feed_creation_view_img_5, false);
                    b.setSpacing(DensityUtils.scaleInt(3));
                    spannableString.setSpan(b, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mSeedingTwoFeedTitle.setText(spannableString);
                } else {
                    mSeedingTwoFeedTitle.setText(mDiscussion.getTitle());
                }
            }
        }
        if (mSeedingTwoFeedDesc != null && !StringHelper.isEmptyChars(mDiscussion.getDesc())) {
            if ("010103".equals(mCode)) {
                mSeedingTwoFeedDesc.setVisibility(VISIBLE);
                // Line breaks become spaces so the badged answer fits its single line.
                SpannableString spannableString2 = new SpannableString("答" + mDiscussion.getDesc().replaceAll("\n", " "));
                BadgeSpan b = new BadgeSpan(getContext(), R.drawable.seeding_two_feed_creation_view_img_3, false);
                b.setSpacing(DensityUtils.scaleInt(3));
                spannableString2.setSpan(b, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mSeedingTwoFeedDesc.setText(spannableString2);
                mSeedingTwoFeedDesc.setMaxLines(1);
            } else if ("010109".equals(mCode)) {
                mSeedingTwoFeedDesc.setVisibility(VISIBLE);
                mSeedingTwoFeedDesc.setText(mDiscussion.getDesc());
                mSeedingTwoFeedDesc.setMaxLines(2);
            }
        }
    }
}
