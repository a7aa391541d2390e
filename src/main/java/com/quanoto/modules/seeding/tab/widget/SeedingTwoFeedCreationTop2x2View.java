/*
 * Extends the two-column creation card so it can show either the inherited single top image or a
 * 2x2 grid of up to four goods images, chosen by the feed model's module style. setData records
 * that style and hides the grid images before the parent binds. It then reads the position from a
 * view tag and updates the goods count and the ranking icon. setImage switches between the two
 * tops, and setGoodsImg stores goods images on the discussion and draws them into the grid.
 */
package com.quanoto.modules.seeding.tab.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.tab.model.Discussion;
import com.quanoto.modules.seeding.tab.model.SeedingFeedModel;
import com.quanoto.modules.track.SkipAction;

import app.util.DensityUtils;

import java.util.List;

import app.image2.ImageLoaderManager;

import app.seeding3.SeedingNavigator;

public class SeedingTwoFeedCreationTop2x2View extends SeedingTwoFeedCreationView {

    private int mItemWidth;
    private int mModuleStyle = -1;
    private QuanotoImageView[] mImgContents;
    private View mTop2x2View;
    private View mOriginTopView;
    private TextView mGoodsView;
    private ImageView mIconView;

    @Override
    public void findViewsById() {
        // Parent views are found first, since the inherited title and user-name views are resized
        // and re-anchored below.
        super.findViewsById();
        mImgContents = new QuanotoImageView[4];
        mTop2x2View = findViewById(R.id.seeding_two_feed_top_2x2);
        mOriginTopView = findViewById(R.id.seeding_two_feed_origin_top);
        mIconView = (ImageView) findViewById(R.id.seeding_ranking_icon);
        mImgContents[0] = (QuanotoImageView) findViewById(R.id.seeding_top_img_1);
        mImgContents[1] = (QuanotoImageView) findViewById(R.id.seeding_top_img_2);
        mImgContents[2] = (QuanotoImageView) findViewById(R.id.seeding_top_img_3);
        mImgContents[3] = (QuanotoImageView) findViewById(R.id.seeding_top_img_4);
        mGoodsView = (TextView) findViewById(R.id.seeding_two_feed_goods);

        mIconView.setVisibility(GONE);
        // Each grid cell is square at half the layout width; for example, 600 px gives 300 x 300
        // cells.
        mItemWidth = getLayoutWidth() / 2;
        for (QuanotoImageView imgContent : mImgContents) {
            setViewLayoutParams(imgContent, mItemWidth, mItemWidth);
        }
        setViewLayoutParams(mSeedingTwoFeedTitle, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(42.0F));
        // Anchors the user name to the left of the goods count, applied only when the params are
        // RelativeLayout ones.
        ViewGroup.LayoutParams layoutParams = mSeedingTwoFeedUserName.getLayoutParams();
        if (layoutParams instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.LEFT_OF, mGoodsView.getId());
        }
    }

    @Override
    public void setData(SeedingFeedModel head, JSONObject model, int position) {
        // A null head keeps the previous module style, which starts at -1 and so selects the
        // single top image.
        if (head != null) {
            mModuleStyle = head.getModuleStyle();
        }
        // Cells are hidden before binding so leftovers from a longer previous goods list do not
        // show; updateTopImgs reveals only as many cells as there are goods.
        resetImg();
        super.setData(head, model, position);
        // The tag at R.integer.seeding_feed_position must hold an Integer; the cast unboxes it and
        // replaces whatever position the parent set.
        mPosition = (int) getTag(R.integer.seeding_feed_position);
        setGoods();
        setRankingIcons();
    }

    private void resetImg() {
        for (QuanotoImageView imgView : mImgContents) {
            imgView.setVisibility(INVISIBLE);
        }
    }

    /**
     * With a goods id list the count takes the place of the favor view; otherwise the favor view
     * comes back. An empty list still shows "0".
     */
    private void setGoods() {
        if (mDiscussion != null && mDiscussion.getGoodsIdList() != null) {
            mGoodsView.setVisibility(VISIBLE);
            mSeedingTwoFeedFavor.setVisibility(GONE);
            mGoodsView.setText(mDiscussion.getGoodsIdList().size() + "");
        } else {
            mGoodsView.setVisibility(GONE);
            mSeedingTwoFeedFavor.setVisibility(VISIBLE);
        }
    }

    /**
     * The icon shows for one code value only and is re-checked after every grid update.
     */
    private void setRankingIcons() {
        if ("010111".equals(mCode)) {
            mIconView.setVisibility(VISIBLE);
        } else {
            mIconView.setVisibility(GONE);
        }
    }

    /**
     * Null views and params without margins are left unchanged.
     */
    private void setViewLayoutParams(View view, int w, int h) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams1 = view.getLayoutParams();
        if (layoutParams1 instanceof MarginLayoutParams) {
            ((MarginLayoutParams) layoutParams1).width = w;
            ((MarginLayoutParams) layoutParams1).height = h;
        }
    }

    public SeedingTwoFeedCreationTop2x2View(Context context) {
        super(context);
    }

    public SeedingTwoFeedCreationTop2x2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeedingTwoFeedCreationTop2x2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void exposureDot() {

    }

    /**
     * Fields are read at click time, so the latest bound item is opened. The position is reported
     * one-based (position 0 goes out as "1") together with the scm info and a fixed zone label.
     */
    @Override
    public void setAction() {
        setOnClickListener(view -> {
            SeedingNavigator.openDiscussionWithData(getContext(), mCode, mDiscussion, null,
                    new SkipAction().startBuild()
                            .buildScm(mScmInfo)
                            .buildZone("更多内容")
                            .buildPosition((mPosition + 1) + "")
                            .commit());
        });
    }

    /**
     * Goods are attached to the current discussion so a later setImage on the same item can redraw
     * them; with no discussion the list is dropped and updateTopImgs returns at once.
     */
    public void setGoodsImg(List<ArticleDetailGoodsVo> goodList) {
        if (mDiscussion != null) {
            mDiscussion.customGoodsList = goodList;
        }
        updateTopImgs();
    }

    private void updateTopImgs() {
        if (mDiscussion == null) {
            return;
        }
        List<ArticleDetailGoodsVo> goodsList = mDiscussion.customGoodsList;
        if (goodsList == null) {
            return;
        }
        // At most four cells are filled, in list order. With six goods, items 4 and 5 are ignored;
        // with two goods, cells 2 and 3 stay hidden from resetImg.
        for (int i = 0; i < goodsList.size() && i < 4; i++) {
            mImgContents[i].setVisibility(VISIBLE);
            ImageOptions2 options = new ImageOptions2().setUrl(goodsList.get(i).getImgUrl()).setDraweeView(mImgContents[i]);
            ImageLoaderManager.displayImageSized(options, mItemWidth, mItemWidth);
        }
        setRankingIcons();
    }

    @Override
    public void setImage() {
        // A style of zero or below, or 4, keeps the single top image; any other style, such as 2,
        // shows the grid.
        if (mModuleStyle <= 0 || mModuleStyle == 4) {
            mTop2x2View.setVisibility(GONE);
            mOriginTopView.setVisibility(VISIBLE);
            super.setImage();
        } else {
            mTop2x2View.setVisibility(VISIBLE);
            mOriginTopView.setVisibility(GONE);
            updateTopImgs();
        }
    }

    /**
     * The description is hidden and the title is set as plain text, with no badge prefix.
     */
    @Override
    public void setText() {
        mSeedingTwoFeedDesc.setVisibility(GONE);
        mSeedingTwoFeedTitle.setText(mDiscussion.getTitle());
    }

    @Override
    public void setLabel() {
        super.setLabel();
    }
}
