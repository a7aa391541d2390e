/*
 * Binds a wide shopping feed card with a cover sized to the content width, a title, the author's
 * portrait with a circular bordered avatar, a goods count and a row of up to three square goods
 * thumbnails with optional badges. initView derives every size from the screen width once. The
 * cover, content panel and thumbnails are sized from those fields, which refreshGoods and
 * getImageWidth also read. bindItem runs the full rebind only when shouldRefresh is true, hiding
 * goods before asking the base class to load them, and it reapplies the cover overlay on every
 * bind.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.track.SkipAction;

import app.image2.ImageLoaderManager;
import app.seeding3.SeedingNavigator;
import app.util.DensityUtils;
import app.util.StringHelper;

import java.util.List;

public class SeedingOneFeedShoppingStyleViewHolder extends BaseSeedingFeedABViewHolder {
    public static final int layoutResId = -2131494118;

    public SeedingPortraitView portraitView;
    public TextView nickNameView;
    public TextView titleView;
    public QuanotoImageView coverImage;
    public TextView goodsCountView;
    public View contentPanel;
    public View portraitClickArea;

    /**
     * Parallel three-slot arrays: goodsIcons[i] is the badge for goodsImages[i].
     */
    public ImageView[] goodsIcons = new ImageView[3];
    public QuanotoImageView[] goodsImages = new QuanotoImageView[3];

    /**
     * Pixel sizes computed once in initView; thumbSize must be set before applyThumbSize reads it.
     */
    public int contentWidth;
    public int coverHeight;
    public int thumbSize;
    public int itemHeight;

    public SeedingOneFeedShoppingStyleViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    public final void initView() {
        goodsIcons[0] = (ImageView) itemView.findViewById(R.id.seeding_one_feed_content_style_view_holder_view_4);
        goodsImages[0] = (QuanotoImageView) itemView.findViewById(R.id.seeding_one_feed_content_style_view_holder_view_1);

        goodsIcons[1] = (ImageView) itemView.findViewById(R.id.seeding_one_feed_content_style_view_holder_view_5);
        goodsImages[1] = (QuanotoImageView) itemView.findViewById(R.id.seeding_one_feed_content_style_view_holder_view_2);

        goodsIcons[2] = (ImageView) itemView.findViewById(R.id.seeding_one_feed_content_style_view_holder_view_6);
        goodsImages[2] = (QuanotoImageView) itemView.findViewById(R.id.seeding_one_feed_content_style_view_holder_view_3);

        coverImage = (QuanotoImageView) itemView.findViewById(R.id.cover_image_4);
        goodsCountView = (TextView) itemView.findViewById(R.id.goods_count_view);
        portraitView = (SeedingPortraitView) itemView.findViewById(R.id.portrait_view_3);
        titleView = (TextView) itemView.findViewById(R.id.title_view_7);
        nickNameView = (TextView) itemView.findViewById(R.id.nick_name_view_3);
        contentPanel = itemView.findViewById(R.id.content_panel);
        portraitClickArea = itemView.findViewById(R.id.portrait_click_area_2);

        // These sizes must be computed before the layout params and applyThumbSize below use them.
        // Example on a 1080 px screen where dpToPx(1) is 3: contentWidth = 1080 - 90 = 990,
        // coverHeight = 990 / 690 * 180 = 258 (truncated), thumbSize = (990 - 60 - 30) / 3 = 300,
        // itemHeight = 258 + 300 + 60 = 618.
        contentWidth = DensityUtils.getScreenWidth() - DensityUtils.dpToPx(15) * 2;
        coverHeight = (int) (contentWidth / 690F * 180F);
        thumbSize = (contentWidth - DensityUtils.dpToPx(10) * 2 - DensityUtils.dpToPx(5) * 2) / 3;
        itemHeight = coverHeight + thumbSize + DensityUtils.dpToPx(20);

        // Layout params are overridden only when they are MarginLayoutParams; any other type keeps
        // the size from the layout file.
        if (coverImage.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams coverImageLayoutParams = (ViewGroup.MarginLayoutParams) coverImage.getLayoutParams();
            coverImageLayoutParams.width = contentWidth;
            coverImageLayoutParams.height = coverHeight;
        }

        if (contentPanel.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams contentPanelLayoutParams = (ViewGroup.MarginLayoutParams) contentPanel.getLayoutParams();
            contentPanelLayoutParams.width = contentWidth;
            // The panel is one thumbnail row high plus 20dp.
            contentPanelLayoutParams.height = thumbSize + DensityUtils.dpToPx(20);
        }

        for (QuanotoImageView goodsImage : goodsImages) {
            applyThumbSize(goodsImage);
        }

        // Runs after titleView is looked up above, because it sets the text size on it.
        updateTitleTextSize();
    }

    @Override
    public void bindItem(int viewTag) {
        super.bindItem(viewTag);
        if (isDataMissing()) {
            return;
        }

        if (shouldRefresh()) {
            markRefresh();

            hideGoodsImages();
            hideGoodsIcons();
            loadCustomGoods();

            // The cover is requested at the precomputed content width and the 690:180 height.
            loadCoverImage(coverImage, contentWidth, coverHeight);

            bindTitle(titleView);
            bindUserInfo(portraitView, nickNameView);
            updateGoodsCount();
            bindClickListeners();
        }

        // This sits outside the refresh check, so the overlay is set on every bind even when the
        // other views are left alone.
        coverImage.getHierarchy().setOverlayImage(new ColorDrawable(context.getResources().getColor(R.color.e6)));
    }

    @Override
    public int getImageWidth() {
        return contentWidth;
    }

    @Override
    public void refreshGoods() {
        // No discussion or goods list leaves visibility untouched. Slots beyond the new count are
        // not reset here; their state comes from whatever hid them earlier, such as
        // hideGoodsImages in bindItem.
        if (discussion == null || discussion.customGoodsList == null) {
            return;
        }

        List<ArticleDetailGoodsVo> customGoodsList = discussion.customGoodsList;
        // An empty list returns before updateGoodsIcons, so the icons keep their current
        // visibility.
        if (customGoodsList.size() == 0) {
            return;
        }

        // At most three entries are shown. Each is made visible, then loaded as a thumbSize square
        // and center-cropped.
        for (int i = 0; i < customGoodsList.size(); i++) {
            if (i >= 3) {
                break;
            }

            goodsImages[i].setVisibility(View.VISIBLE);

            ImageOptions2 options = new ImageOptions2()
                    .setUrl(customGoodsList.get(i).getImgUrl())
                    .setDraweeView(goodsImages[i])
                    .setPlaceholderImageResId(com.quanoto.seeding.R.drawable.image_default_bg);
            ImageLoaderManager.displayImageSized(options, thumbSize, thumbSize);
            goodsImages[i].getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }

        updateGoodsIcons();
    }

    @Override
    public void bindUserInfo(SeedingPortraitView portraitView, TextView nickNameView) {
        // A null portrait view skips the whole bind, including the nickname; discussion itself
        // must be non-null.
        if (portraitView == null) {
            return;
        }

        if (discussion.getUserInfo() == null) {
            portraitView.setPortraitViewInfo(null);
            if (nickNameView != null) {
                nickNameView.setText("");
            }
        } else {
            // Bordered when getShop() returns 1 and verified when the verify description is
            // non-empty; the name and subtitle take the open id and the jump URL.
            portraitView.setPortraitViewInfo(new SeedingPortraitView.PortraitViewInfo()
                    .setBordered(discussion.getUserInfo().getShop() == 1)
                    .setName(discussion.getUserInfo().getOpenId())
                    .setSubTitle(discussion.getUserInfo().getJumpUrl())
                    .setPortraitUrl(discussion.getUserInfo().getProfilePhoto())
                    .setPortraitSize(DensityUtils.scaleInt(25))
                    .setVerified(StringHelper.isNotEmpty(discussion.getUserInfo().getVerifyDesc()))
                    .setVerifyIconSize(DensityUtils.dpToPx(7)));
            if (nickNameView != null) {
                nickNameView.setText(discussion.getUserInfo().getNickName());
            }

            // After the portrait info is set, the inner iv_portrait avatar is made a circle with a
            // 1dp border in R.color.tv.
            QuanotoImageView avatarView = (QuanotoImageView) portraitView.findViewById(R.id.iv_portrait);
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setBorder(context.getResources().getColor(R.color.tv), DensityUtils.dpToPx(1));
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchy hierarchy = avatarView.getHierarchy();
            hierarchy.setRoundingParams(roundingParams);
        }
    }

    public final void bindClickListeners() {
        // A tap on the click area is forwarded as a click on the portrait view; a tap elsewhere on
        // the card opens the discussion.
        portraitClickArea.setOnClickListener(v -> onPortraitClick(v));
        itemView.setOnClickListener(v -> onMoreContentClick(v));
    }

    private void onMoreContentClick(View view) {
        // Position is one-based: viewTag 2 is reported as "3".
        SkipAction skipAction = (SkipAction) new SkipAction().startBuild()
                .buildZone("更多内容")
                .buildScm(scmInfo)
                .buildPosition("" + (viewTag + 1))
                .commit();
        SeedingNavigator.openDiscussionWithData(context, code, discussion, null, skipAction);
    }

    private void onPortraitClick(View view) {
        portraitView.performClick();
    }

    public final void updateTitleTextSize() {
        // setTextSize(int) treats the value as sp. Screens with density below 3, such as 2.75, get
        // 17 instead of 18.
        int titleSize = 18;
        if (DensityUtils.getDensity() < 3F) {
            titleSize = 17;
        }
        titleView.setTextSize(titleSize);
    }

    public final void updateGoodsCount() {
        // The count is the number of goods ids; for example, five ids give "5 商品". A null list
        // leaves the previous text in place.
        if (discussion.getGoodsIdList() != null) {
            goodsCountView.setText(discussion.getGoodsIdList().size() + " 商品");
        }
    }

    public final void applyThumbSize(ImageView goodsImage) {
        // Makes the thumbnail a thumbSize square; params of any other type are left alone.
        if (goodsImage.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams goodsImageLayoutParams = (ViewGroup.MarginLayoutParams) goodsImage.getLayoutParams();
            goodsImageLayoutParams.width = thumbSize;
            goodsImageLayoutParams.height = thumbSize;
        }
    }

    /**
     * 隐藏gooodsImage
     */
    public final void hideGoodsImages() {
        // INVISIBLE keeps the row's space while the images are hidden.
        for (QuanotoImageView goodsImage : goodsImages) {
            goodsImage.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateGoodsIcons() {
        // Icons show only for code "010111" and only in slots that have a goods entry. For
        // example, three goods with that code show all three icons, while any other code hides all
        // of them.
        boolean isGoodsIcon = "010111".equals(code);
        List<ArticleDetailGoodsVo> customGoodsList = discussion.customGoodsList;
        final int goodsSize = customGoodsList == null ? 0 : customGoodsList.size();
        for (int i = 0; i < goodsIcons.length; i++) {
            if (isGoodsIcon && i < goodsSize) {
                goodsIcons[i].setVisibility(View.VISIBLE);
            } else {
                goodsIcons[i].setVisibility(View.GONE);
            }
        }
    }

    public final void hideGoodsIcons() {
        // Collapses all three badges; refreshGoods reveals the applicable ones through
        // updateGoodsIcons.
        for (ImageView goodsIcon : goodsIcons) {
            goodsIcon.setVisibility(View.GONE);
        }
    }

}
