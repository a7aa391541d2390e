/*
 * Binds a feed card with a 150dp-high cover image, a cleaned title, the author's portrait and
 * nickname, a praise/follow view and up to three goods thumbnails, each with an optional badge
 * icon. bindItem calls the base class first and returns when its data check fails. The full rebind
 * runs only when shouldRefresh reports true: it hides all thumbnails and icons, then asks the base
 * class to load goods. refreshGoods and updateGoodsIcons read discussion.customGoodsList and the
 * code field, so both need discussion set by the base bind. The title passes through toHalfWidth
 * before cleanTitle.
 */
package com.quanoto.modules.seeding.tab.viewholder;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.seeding.idea.widget.SeedingPortraitView;
import com.quanoto.modules.track.SkipAction;

import app.feed.PraiseHelper;
import app.image2.ImageLoaderManager;
import app.seeding3.SeedingNavigator;
import app.util.DensityUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SeedingOneFeedContentStyleViewHolder extends BaseSeedingFeedABViewHolder {
    public static final int layoutResId = -2131494116;

    public QuanotoImageView coverImage;
    public TextView titleView;

    /**
     * Parallel arrays: goodsIcons[i] is the badge for goodsImages[i]. Both have exactly three
     * slots, so at most three goods are shown.
     */
    public ImageView[] goodsIcons = new ImageView[3];
    public QuanotoImageView[] goodsImages = new QuanotoImageView[3];

    public SeedingPortraitView portraitView;
    public TextView nickNameView;
    public TextView followView;
    public View portraitClickArea;

    public SeedingOneFeedContentStyleViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    /**
     * Called once from the constructor. Each goods image is sized to 50dp and given a colored
     * overlay from R.color.dn here, so bindItem does not redo this on each bind.
     */
    public final void initView() {
        coverImage = (QuanotoImageView) itemView.findViewById(R.id.cover_image_3);
        titleView = (TextView) itemView.findViewById(R.id.title_view_6);

        goodsIcons[0] = (ImageView) itemView.findViewById(R.id.seeding_one_feed_content_style_view_holder_view_4);
        goodsImages[0] = (QuanotoImageView) itemView.findViewById(R.id.seeding_one_feed_content_style_view_holder_view_1);

        goodsIcons[1] = (ImageView) itemView.findViewById(R.id.seeding_one_feed_content_style_view_holder_view_5);
        goodsImages[1] = (QuanotoImageView) itemView.findViewById(R.id.seeding_one_feed_content_style_view_holder_view_2);

        goodsIcons[2] = (ImageView) itemView.findViewById(R.id.seeding_one_feed_content_style_view_holder_view_6);
        goodsImages[2] = (QuanotoImageView) itemView.findViewById(R.id.seeding_one_feed_content_style_view_holder_view_3);

        portraitView = (SeedingPortraitView) itemView.findViewById(R.id.portrait_view_2);
        followView = (TextView) itemView.findViewById(R.id.follow_view_2);
        nickNameView = (TextView) itemView.findViewById(R.id.nick_name_view_2);
        portraitClickArea = itemView.findViewById(R.id.portrait_click_area);

        for (QuanotoImageView goodsImage : goodsImages) {
            applyThumbSize(goodsImage);
            GenericDraweeHierarchy hierarchy = goodsImage.getHierarchy();
            hierarchy.setOverlayImage(new ColorDrawable(context.getResources().getColor(R.color.dn)));
        }
    }

    @Override
    public void bindItem(int viewTag) {
        super.bindItem(viewTag);
        if (isDataMissing()) {
            return;
        }

        // The full rebind below runs only when shouldRefresh is true, and markRefresh is called
        // before any view is touched.
        if (shouldRefresh()) {
            markRefresh();

            hideGoodsImages();
            hideGoodsIcons();
            loadCustomGoods();

            // Cover height is fixed at 150dp, while the width comes from getImageWidth.
            int height = DensityUtils.dpToPx(150F);
            loadCoverImage(coverImage, getImageWidth(), height);

            // The title must be non-null, because toHalfWidth calls toCharArray on it and only
            // cleanTitle catches exceptions. Example: "【新品】 好物！" becomes "【新品】 好物!" after
            // toHalfWidth, then "[新品]好物!" after cleanTitle.
            titleView.setText(cleanTitle(toHalfWidth(discussion.getTitle())));

            bindUserInfo(portraitView, nickNameView);
            bindContent(followView);
            bindClickListeners();
        }
    }

    @Override
    public void refreshGoods() {
        // With no discussion or no goods list, the current visibility of thumbnails and icons is
        // left as it is.
        if (discussion == null || discussion.customGoodsList == null) {
            return;
        }

        // All three slots are collapsed with GONE first, so a recycled holder that showed three
        // goods shrinks to the new count.
        for (int i = 0; i < 3; i++) {
            goodsImages[i].setVisibility(View.GONE);
            goodsIcons[i].setVisibility(View.GONE);
        }

        List<ArticleDetailGoodsVo> customGoodsList = discussion.customGoodsList;
        if (customGoodsList.isEmpty()) {
            return;
        }

        // Shows at most three entries; a list of five fills slots 0 to 2 and ignores the rest.
        // Each thumbnail is requested at 50dp by 50dp, matching applyThumbSize, and
        // center-cropped.
        for (int i = 0; i < customGoodsList.size(); i++) {
            if (i >= 3) {
                break;
            }

            ImageOptions2 options = new ImageOptions2()
                    .setUrl(customGoodsList.get(i).getImgUrl())
                    .setDraweeView(goodsImages[i])
                    .setPlaceholderImageResId(com.quanoto.seeding.R.drawable.image_default_bg);
            ImageLoaderManager.displayImageSized(options, DensityUtils.dpToPx(50F), DensityUtils.dpToPx(50F));
            goodsImages[i].getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            goodsImages[i].setVisibility(View.VISIBLE);
        }

        // Icons are updated after the images so their visibility matches the number of goods just
        // shown.
        updateGoodsIcons();
    }

    @Override
    public int getImageWidth() {
        // Half of the screen width minus a scaled 40 units. For example, if scaleInt(40) returns
        // 120 on a 1080 px screen, the cover is 480 px wide.
        return (DensityUtils.getScreenWidth() - DensityUtils.scaleInt(40)) / 2;
    }

    @Override
    public void onPraiseChanged() {
        super.onPraiseChanged();
        // Rebinds the follow view after the base class handles the change, so it reflects the new
        // praise state.
        bindContent(followView);
    }

    /**
     * Listeners are reassigned on each refresh bind so they act on the current discussion fields.
     * A tap anywhere else on the card opens the discussion.
     */
    public final void bindClickListeners() {
        followView.setOnClickListener(v -> onFollowClick(v));
        portraitClickArea.setOnClickListener(v -> onPortraitClick(v));
        itemView.setOnClickListener(v -> onMoreContentClick(v));
    }

    private void onMoreContentClick(View view) {
        // Position is one-based: viewTag 0 is reported as "1".
        SkipAction skipAction = (SkipAction) new SkipAction().startBuild()
                .buildScm(scmInfo)
                .buildZone("更多内容")
                .buildPosition("" + (viewTag + 1))
                .commit();
        SeedingNavigator.openDiscussionWithData(context, code, discussion, null, skipAction);
    }

    private void onPortraitClick(View view) {
        portraitView.performClick();
    }

    private void onFollowClick(View v) {
        // Voting goes through PraiseHelper with the follow view and the discussion. All three
        // callbacks are empty, so this holder does nothing further on start, success or failure.
        PraiseHelper.vote(followView, discussion, new PraiseHelper.PraiseCallback() {
            @Override
            public void onPraising(int tag) {
            }

            @Override
            public void onPraised(int tag) {
            }

            @Override
            public void onPraiseFailed(int tag) {
            }
        });
    }

    public final void applyThumbSize(ImageView goodsImage) {
        // Only MarginLayoutParams are resized; a view with any other params type keeps its layout
        // size.
        if (goodsImage.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams goodsImageLayoutParams = (ViewGroup.MarginLayoutParams) goodsImage.getLayoutParams();
            goodsImageLayoutParams.width = DensityUtils.dpToPx(50);
            goodsImageLayoutParams.height = DensityUtils.dpToPx(50);
        }
    }

    /**
     * 隐藏gooodsImage
     */
    public final void hideGoodsImages() {
        // INVISIBLE keeps the thumbnails' space, whereas refreshGoods collapses them with GONE.
        for (QuanotoImageView goodsImage : goodsImages) {
            goodsImage.setVisibility(View.INVISIBLE);
        }
    }

    public final void updateGoodsIcons() {
        // Icons appear only when code equals "010111" and the slot has a goods entry. For example,
        // with that code and two goods, icons 0 and 1 are visible and icon 2 is GONE; any other
        // code hides all three. discussion must be non-null here.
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
        // Collapses all three badges; refreshGoods later reveals the ones that apply through
        // updateGoodsIcons.
        for (ImageView goodsIcon : goodsIcons) {
            goodsIcon.setVisibility(View.GONE);
        }
    }

    public static String toHalfWidth(String text) {
        // Works on a copy of the characters and returns a new string; text must not be null.
        // Example: '！' (65281) minus 65248 gives '!' (33), and 'Ａ' (65313) gives 'A' (65).
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // ideographic space becomes a plain space, full-width forms shift to their ASCII counterparts
            if (chars[i] == 12288) {
                chars[i] = 32;
            } else if (chars[i] > 65280 && chars[i] < 65375) {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

    public static String cleanTitle(String input) {
        try {
            String filter = " ";
            String pattern = "[『』]";
            // Steps in order: remove spaces, map the full-width colon, 【】 and ！ to ASCII forms,
            // then strip 『』 and trim.
            String afterReplace = input.replaceAll(filter, "");
            afterReplace = afterReplace.replaceAll(" ", "");
            afterReplace = afterReplace.replaceAll("：", ":");
            afterReplace = afterReplace.replaceAll("：", "：");
            afterReplace = afterReplace.replaceAll("【", "[");
            afterReplace = afterReplace.replaceAll("】", "]");
            afterReplace = afterReplace.replaceAll("！", "!");
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(afterReplace);
            return m.replaceAll("").trim();
        } catch (Throwable throwable) {
        }
        // Any failure returns the input unchanged; for example, a null input throws inside
        // replaceAll, so null in gives null out.
        return input;
    }

}
