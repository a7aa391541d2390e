/*
 * Renders one item of a three-across ranking row: a square image, a title that may carry a
 * one-character badge prefix, and a goods count. The constructors inflate the layout and size the
 * image, the side background and the title from the screen width. setData copies the code,
 * discussion and tracking info out of the feed model and hides the view when the code or
 * discussion is missing. It redraws only when isNeedRefresh sees a new discussion id, and
 * setRefreshTag records the id that later binds compare against.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;

import app.util.DensityUtils;
import app.util.StringHelper;

import app.util2.ListUtils;

import seeding.idea.IdeaItemBuilder;

import java.util.ArrayList;

import app.image2.ImageLoaderManager;

import span.BadgeSpan;

public class SeedingThreeFeedRankingView extends RelativeLayout {

    private TextView mSeedingTitle;
    private TextView mSeedingGoodsCount;
    private ImageView mGarsaZaIv;
    private QuanotoImageView mSeedingImgIv;
    private ImageView mSeedingImgBg;

    protected String mMark;
    protected String mCode;
    protected Discussion mDiscussion;
    protected String mScmInfo;
    protected boolean mIsInit;
    protected String mId;


    private int mBannerIvWidth;
    private int mBannerIvHeight;
    protected int mPosition = 1;



    public SeedingThreeFeedRankingView(Context context) {
        super(context);
        initView();
    }

    public SeedingThreeFeedRankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SeedingThreeFeedRankingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.seeding_three_feed_ranking_view, this);
        mGarsaZaIv = (ImageView) findViewById(R.id.seeding_rank_iv);
        mSeedingImgIv = (QuanotoImageView) findViewById(R.id.seeding_img_iv);
        mSeedingImgBg = (ImageView) findViewById(R.id.seeding_img_bg);
        mSeedingTitle = (TextView) findViewById(R.id.seeding_title);
        mSeedingGoodsCount = (TextView) findViewById(R.id.seeding_goods_count);
        int oneDp = DensityUtils.dpToPx(1.0F);
        // Fixed horizontal space is subtracted before dividing by three; with oneDp = 3 it is 111
        // + 90 = 201 px.
        int left = 37 * oneDp + 15 * oneDp * 2;
        // width of one of the three items, computed in integer arithmetic
        float width = (DensityUtils.getScreenWidth() - left) / 3;
        // The image takes 180/210 of the item width and is square. Example: a 1080 px screen gives
        // (1080 - 201) / 3 = 293, then 293 / 210 * 180 = 251.1, stored as 251.
        mBannerIvWidth = (int) (width / 210.0F * 180.0F);
        mBannerIvHeight = mBannerIvWidth;

        ViewGroup.LayoutParams layoutParams = mSeedingImgIv.getLayoutParams();
        // Only margin-capable params are resized; other param types keep their layout sizes.
        if (layoutParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) layoutParams).width = mBannerIvWidth;
            ((MarginLayoutParams) layoutParams).height = mBannerIvHeight;
        }
        layoutParams = mSeedingImgBg.getLayoutParams();
        // The background fills the item width left over beside the image and is 4.44 times as
        // tall; continuing the example, it is 293 - 251 = 42 wide and 186 high.
        if (layoutParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) layoutParams).width = (int) width - mBannerIvWidth;
            ((MarginLayoutParams) layoutParams).height = (int) (((MarginLayoutParams) layoutParams).width * 4.44F);
        }
        // The title is given the image width, 251 px in the example.
        layoutParams = mSeedingTitle.getLayoutParams();
        if (layoutParams instanceof MarginLayoutParams) {
            ((MarginLayoutParams) layoutParams).width = mBannerIvWidth;
        }
    }

    /**
     * A null model leaves the previous mark, code, discussion and tracking info in place, so the
     * validity check that follows judges the earlier data.
     */
    private void parserData(SeedingFeedModel discussion) {
        if (discussion != null) {
            mMark = discussion.getMark();
            mCode = discussion.getCode();
            mDiscussion = discussion.getEntity();
            mScmInfo = discussion.getScmInfo();
        }
    }


    /**
     * Runs only after isInvalidData returned false, so mDiscussion is non-null here; three ids
     * show as "3" followed by the fixed suffix.
     */
    private void setGoodsCount() {
        if (mDiscussion.getGoodsIdList() != null) {
            // A null id list clears the count text.
            mSeedingGoodsCount.setText(mDiscussion.getGoodsIdList().size() + "商品");
        } else {
            mSeedingGoodsCount.setText("");
        }
    }


    private void setRankingIcon() {
        "010111".equals(mCode);
    }

    /**
     * Loads the first image of the discussion into the given view at the given pixel size. If the
     * list is empty or its first entry is null, url stays null and the load is still requested.
     */
    public void setBannerImg(QuanotoImageView image, int width, int height) {
        // For this code the default image is appended to the model's own list once. Only index 0
        // is shown, so the default appears only when the list was empty.
        if ("010103".equals(mCode)) {
            if (StringHelper.isNotEmpty(mDiscussion.getDefaultImg())){
                if (mDiscussion.getImgList() == null){
                    mDiscussion.setImgList(new ArrayList<String>());
                }
                if (!mDiscussion.getImgList().contains(mDiscussion.getDefaultImg())) {
                    mDiscussion.getImgList().add(mDiscussion.getDefaultImg());
                }
            }
        }
        String url = null;
        if (!ListUtils.isEmptyCollection(mDiscussion.getImgList()) && mDiscussion.getImgList().get(0) != null) {
            url = IdeaItemBuilder.adjustImageUrl(mDiscussion.getImgList().get(0));
        }

        ImageOptions2 options = new ImageOptions2().setUrl(url).setDraweeView(image);
        ImageLoaderManager.displayImageSized(options, width , height);
        image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
    }

    /**
     * Entry point for each bind: fields are replaced first, visibility follows from them, and the
     * drawing steps run only when isNeedRefresh allows. setRefreshTag runs first so the current id
     * is recorded before drawing.
     */
    public void setData(SeedingFeedModel head, int position) {
        parserData(head);
        mPosition = position;
        setVisibility(isInvalidData() ? GONE : VISIBLE);
        if (isInvalidData()) {
            return;
        }
        if (isNeedRefresh()) {
            setRefreshTag();
            setBannerImg(mSeedingImgIv, mBannerIvWidth, mBannerIvHeight);
            setTilte(mSeedingTitle);
            setRankingIcon();
            setGoodsCount();
        }
    }

    /**
     * The item is invalid when the code is empty or no discussion entity was parsed.
     */
    public boolean isInvalidData() {
        return StringHelper.isEmptyChars(mCode) || (mDiscussion == null);
    }


    /**
     * Returns false in two cases: invalid data with no discussion id, or mIsInit false with the
     * discussion id equal to mId. Trace: the first bind of id "a" finds mId null and refreshes;
     * setRefreshTag stores "a", so a second bind of "a" skips drawing while a bind of "b" redraws.
     * On a fresh view a null discussion id matches the null mId and nothing is drawn.
     */
    public boolean isNeedRefresh() {
        return !((isInvalidData() && (mDiscussion == null || mDiscussion.getId() == null)) || (!mIsInit && TextUtils.equals(mDiscussion.getId(), mId)));
    }

    /**
     * Clears mIsInit and remembers the bound id, which the equality test in isNeedRefresh compares
     * against.
     */
    public void setRefreshTag() {
        if (!isInvalidData()) {
            mIsInit = false;
            mId = mDiscussion.getId();
        }
    }

    /**
     * The title starts hidden and becomes visible only when a non-empty title remains after the
     * fill-in step.
     */
    public void setTilte(TextView view) {
        view.setVisibility(GONE);
        // For this code an empty title is filled from the description: newlines become spaces, the
        // result is trimmed, cut to 15 characters and written back into the model so later binds
        // reuse it. Example: "Nice\nshoes" becomes "Nice shoes".
        if ("010110".equals(mCode) && StringHelper.isEmptyChars(mDiscussion.getTitle())) {
            String title = mDiscussion.getDesc().replace("\n", " ").trim();
            if (!StringHelper.isEmptyChars(title)) {
                mDiscussion.setTitle(title.substring(0, Math.min(title.length(), 15)));
            }
        }

        if (!StringHelper.isEmptyChars(mDiscussion.getTitle())) {
            view.setVisibility(VISIBLE);
            // Question-code items and photo-evaluation items get a one-character prefix, with a
            // BadgeSpan covering only index 0 to 1 and 3 scaled px of spacing. When both apply,
            // the code check wins.
            if ("010103".equals(mCode)) {
                SpannableString tag = new SpannableString("问" + mDiscussion.getTitle());
                BadgeSpan bgSpan = new BadgeSpan(getContext(), R.drawable.seeding_question_tag, false);
                bgSpan.setSpacing(DensityUtils.scaleInt(3));
                tag.setSpan(bgSpan, 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                view.setText(tag);
            } else if (mDiscussion.isOnPhotoEva()) {
                SpannableString tag = new SpannableString("测" + mDiscussion.getTitle());
                BadgeSpan bgSpan = new BadgeSpan(getContext(), R.drawable.seeding_evaluation_tag, false);
                bgSpan.setSpacing(DensityUtils.scaleInt(3));
                tag.setSpan(bgSpan, 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                view.setText(tag);
            } else {
                view.setText(mDiscussion.getTitle());
            }
        }
    }
}
