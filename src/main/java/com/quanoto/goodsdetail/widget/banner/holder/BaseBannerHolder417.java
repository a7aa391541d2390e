/*
 * Shows one banner picture in a recycled list item and, depending on the item's type, lays a small
 * overlay pill over it: a deposit-drainage pill, a group-buy pill or a quality-goods pill. Each
 * pill's views come from a ViewStub that is inflated the first time that kind is bound. bindVM
 * loads the main image, hides every pill, then hands the item to one bind method, which styles the
 * pill, attaches click listeners and plays the extend animation. shrink and extend share one
 * AnimatorSet and the isExtend flag across all pill kinds. Container taps call sendAction with the
 * adapter and position stored by the last bindVM.
 */
package com.quanoto.goodsdetail.widget.banner.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.base.util.ColorUtils;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.GoodsGroupBuyEntrance;
import com.quanoto.goodsdetail.model.MainPictureButton;
import com.quanoto.goodsdetail.widget.MaxWidthHeightLinearLayout;
import com.quanoto.goodsdetail.widget.banner.model.BannerImageItem;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.image.ImageRequestBuilder;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.bradelor.line.LineView;
import com.bradelor.shape.ShapeDrawable;

/**
 * 支持图片+文字
 *
 */
public abstract class BaseBannerHolder417 extends BaseViewHolder<BannerImageItem> {
    /**
     * Two thirds of the screen width, truncated to int once at class load; on a 1080 px wide
     * screen it is 719. It is the fixed pill width and, less DIAMETER, the distance the shrink
     * animation slides each part.
     */
    private static final int MAX_WIDTH = (int) (DensityUtils.getScreenWidth() * 0.666f);
    /**
     * Head image size and pill height; at density 3 this is about 105 px, so with a 719 px
     * MAX_WIDTH the shrink travel is 719 - 105 = 614 px.
     */
    private static final int DIAMETER = DensityUtils.dipToPx(35);
    private static final int RADIUS = DensityUtils.dipToPx(25);

    /**
     * Eight radii where the first and last pairs are 0 and the middle four are RADIUS; BG_RADUIS
     * below is the mirror image, rounding the first and last pairs instead.
     */
    private static float[] LAYOUT_RADUIS = new float[]{0.0f, 0.0f, RADIUS, RADIUS, RADIUS, RADIUS, 0.0f, 0.0f};
    private static float[] BG_RADUIS = new float[]{RADIUS, RADIUS, 0.0f, 0.0f, 0.0f, 0.0f, RADIUS, RADIUS};

    /**
     * Stored by bindVM so click handlers can report actions for the item this holder currently
     * shows.
     */
    protected AdapterContext mAdapter;
    protected int mPosition;
    protected QuanotoImageView mQuanotoImageView;
    protected FrameLayout mContainer;
    /**
     * Replaced for each toggle animation and shared by every overlay kind in this holder, so only one toggle animation
     * can be running at a time.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * Starts true and is flipped at the moment an animation starts, not when it ends; every pill
     * kind in this holder reads and writes the same flag.
     */
    private boolean isExtend = true;

    protected View mDepositDrainageContainer;
    protected View mGroupContainer;
    protected View mDepositFinalContainer;
    protected View mQualityGoodsContainer;
    protected View mCommentContainer;
    /**
     * The next three fields hold the subtitle's layout-defined line settings, captured once at
     * inflation so they can be restored after the no-title branch of bindQualityGoods has
     * overwritten them.
     */
    private int mSubTitleMaxLines;
    private float mSubTitleSpacingAdd;
    private float mSubTitleSpacingMult;

    public BaseBannerHolder417(View itemView) {
        super(itemView);
        mQuanotoImageView = (QuanotoImageView) getView(GoodsDetailResources.IdRes.image);
        mContainer = (FrameLayout) getView(GoodsDetailResources.IdRes.container);
        // Cancelling the running toggle animation on detach keeps it from continuing on a view
        // that has left the window; attaching does nothing.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mAnimatorSet != null) {
                    mAnimatorSet.cancel();
                }
            }
        });
    }

    @Override
    public void bindVM(BannerImageItem v, int position, AdapterContext adapter) {
        // A null item changes nothing, so the holder keeps whatever the previous binding put on
        // screen.
        if (v == null) {
            return;
        }
        mAdapter = adapter;
        mPosition = position;
        // With a blank URL no load is issued and the image view keeps its current content.
        if (StringUtils.isNotBlank(v.imgUrl)) {
            ImageRequestBuilder requestBuilder = new ImageRequestBuilder().setUrl(v.imgUrl)
                    .setImageView(mQuanotoImageView);
            // Resizing needs the flag and both sizes non-zero; for example 750 x 0 loads the image
            // without resizing.
            if (v.resizeEnabled && v.resizeWidth != 0 && v.resizeHeight != 0) {
                requestBuilder.resize(v.resizeWidth, v.resizeHeight);
            }
            ImageLoader.load(requestBuilder);
            // Fade is turned off after the load request is issued; only the first page, position
            // 0, gets the item's placeholder drawable.
            mQuanotoImageView.getHierarchy().setFadeDuration(0);
            if (position == 0 && v.placeholderDrawable != null) {
                mQuanotoImageView.getHierarchy().setPlaceholderImage(v.placeholderDrawable);
            }
        }
        // Because holders are reused, every pill left from an earlier binding is hidden before the
        // new type is applied. The null checks cover pills whose stub has never been inflated in
        // this holder.
        if (mDepositDrainageContainer != null) {
            mDepositDrainageContainer.setVisibility(View.GONE);
        }
        if (mGroupContainer != null) {
            mGroupContainer.setVisibility(View.GONE);
        }
        if (mDepositFinalContainer != null) {
            mDepositFinalContainer.setVisibility(View.GONE);
        }
        if (mQualityGoodsContainer != null) {
            mQualityGoodsContainer.setVisibility(View.GONE);
        }
        if (mCommentContainer != null) {
            mCommentContainer.setVisibility(View.GONE);
        }
        // Any type not listed, such as 3, leaves all pills hidden.
        switch (v.type) {
            case 0:
                //定金引流
                bindDepositDrainage(v);
                break;
            case 1:
                //定金尾款
                bindDepositFinal(v);
                break;
            case 2:
                //精品货物
                bindQualityGoods(v);
                break;
            case -2:
                //评价
                bindComment(v);
                break;
            case -1:
                //拼团
                bindGroup(v);
                break;
            default:
                break;
        }
    }

    /**
     * If no set exists yet, a throwaway one is made only so isRunning can be asked. A call while
     * the current set runs is ignored and isExtend is left as it was. Otherwise a fresh 250 ms set
     * slides the first view left and the second right by MAX_WIDTH - DIAMETER and dims the first
     * to half alpha; with 719 and 105 the views end at -614 and +614.
     */
    private void shrink(final View headView, final View bodyView) {
        if (mAnimatorSet == null) {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(250);
        }
        if (!mAnimatorSet.isRunning()) {
            isExtend = false;
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(250);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(headView, "translationX", 0f, -MAX_WIDTH + DIAMETER);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(bodyView, "translationX", 0f, MAX_WIDTH - DIAMETER);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(headView, "alpha", 1f, 0.5f);
            mAnimatorSet.playTogether(animator1, animator2, animator3);
            mAnimatorSet.start();
        }
    }

    /**
     * Reverse of shrink with explicit start values, so a call on an already extended pill first
     * jumps both views to the shrunk offsets and then animates them back to 0. This is why each
     * bind shows a slide-in. While another toggle runs, the call is skipped and isExtend keeps its
     * old value.
     */
    private void extend(final View headView, final View bodyView) {
        if (mAnimatorSet == null) {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(250);
        }
        if (!mAnimatorSet.isRunning()) {
            isExtend = true;
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(250);
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(headView, "translationX", -MAX_WIDTH + DIAMETER, 0f);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(bodyView, "translationX", MAX_WIDTH - DIAMETER, 0f);
            ObjectAnimator animator3 = ObjectAnimator.ofFloat(headView, "alpha", 0.5f, 1f);
            mAnimatorSet.playTogether(animator1, animator2, animator3);
            mAnimatorSet.start();
        }
    }

    /**
     * Needs mainPictureButton; without it the pill stays hidden. Once inflated, the stub leaves
     * its parent, so the parent check limits inflation to the first binding and later bindings
     * reuse the stored container.
     */
    private void bindDepositDrainage(BannerImageItem v) {
        if (v == null || v.mainPictureButton == null) {
            return;
        }
        ViewStub viewstub = (ViewStub) getView(GoodsDetailResources.IdRes.viewstub_deposit_drainage);
        if (viewstub != null && viewstub.getParent() != null) {
            mDepositDrainageContainer = viewstub.inflate();
        }
        QuanotoImageView quanotoImageView = (QuanotoImageView) getView(GoodsDetailResources.IdRes.deposit_drainage_head_image);
        View headBgView = getView(GoodsDetailResources.IdRes.deposit_drainage_head_bg);
        FrameLayout layoutView = (FrameLayout) getView(GoodsDetailResources.IdRes.deposit_drainage_layout);
        LinearLayout bodyView = (LinearLayout) getView(GoodsDetailResources.IdRes.deposit_drainage_inner);
        TextView titleView = (TextView) getView(GoodsDetailResources.IdRes.deposit_drainage_title);
        TextView priceView = (TextView) getView(GoodsDetailResources.IdRes.deposit_drainage_price);
        TextView priceSuffixView = (TextView) getView(GoodsDetailResources.IdRes.deposit_drainage_price_suffix);
        LineView lineView = (LineView) getView(GoodsDetailResources.IdRes.deposit_drainage_arrow);

        MainPictureButton mainPictureButton = v.mainPictureButton;
        // No URL is given here; the round head image is set up only through the placeholder and
        // failure drawables picked in the branch below.
        ImageRequestBuilder requestBuilder = new ImageRequestBuilder().setUrl(null).setImageView(quanotoImageView).setDisplaySize(DIAMETER, DIAMETER).setCircle(true);
        ShapeDrawable forwardBgDrawable = new ShapeDrawable();
        forwardBgDrawable.setCornerRadii(LAYOUT_RADUIS);
        ShapeDrawable headDrawable = new ShapeDrawable();
        headDrawable.setCornerRadii(BG_RADUIS);

        // isFactory picks one of two fixed schemes: a background colour shared by both shapes, the
        // factory or normal default drawable, and white or red for the texts and the arrow line.
        if (v.isFactory) {
            forwardBgDrawable.setSolidColor(ColorStateList.valueOf(0xB33388FF));
            headDrawable.setSolidColor(ColorStateList.valueOf(0xB33388FF));
            requestBuilder.setPlaceholder(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_deposit_factory)
                    .setFailureImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_deposit_factory);
            titleView.setTextColor(Color.WHITE);
            priceView.setTextColor(Color.WHITE);
            priceSuffixView.setTextColor(Color.WHITE);
            lineView.setLineViewColor(Color.WHITE);
        } else {
            forwardBgDrawable.setSolidColor(ColorStateList.valueOf(0xD9FFD9D9));
            headDrawable.setSolidColor(ColorStateList.valueOf(0xD9FFD9D9));
            requestBuilder.setPlaceholder(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_deposit)
                    .setFailureImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_deposit);
            titleView.setTextColor(Color.RED);
            priceView.setTextColor(Color.RED);
            priceSuffixView.setTextColor(Color.RED);
            lineView.setLineViewColor(Color.RED);
        }
        layoutView.setBackground(forwardBgDrawable);
        headBgView.setBackground(headDrawable);

        ImageLoader.load(requestBuilder);

        // Width is fixed at MAX_WIDTH and height at DIAMETER, the same sizes the shrink travel
        // MAX_WIDTH - DIAMETER is built from.
        ViewGroup.LayoutParams params = mDepositDrainageContainer.getLayoutParams();
        params.width = MAX_WIDTH;
        params.height = DIAMETER;
        mDepositDrainageContainer.setLayoutParams(params);

        // A blank title leaves the title view's current text unchanged.
        if (StringUtils.isNotBlank(mainPictureButton.title)) {
            titleView.setText(mainPictureButton.title);
        }
        // The string resource is prepended to the formatted price with no separator.
        String price = StringUtils.getString(GoodsDetailResources.StringRes.unit_of_monkey) + StringUtils.formatPrice(mainPictureButton.price);
        priceView.setText(price);
        // The suffix view is switched both ways so a reused view never shows a stale suffix.
        if (StringUtils.isNotBlank(mainPictureButton.priceSuffix)) {
            priceSuffixView.setVisibility(View.VISIBLE);
            priceSuffixView.setText(mainPictureButton.priceSuffix);
        } else {
            priceSuffixView.setVisibility(View.GONE);
        }

        // The head listener is handed this holder plus the background and body views; the
        // container listener only gets the holder.
        quanotoImageView.setOnClickListener(new HeadToggleListener(this, layoutView, bodyView));
        mDepositDrainageContainer.setOnClickListener(new DrainageContainerClickListener(this));

        mDepositDrainageContainer.setVisibility(View.VISIBLE);
        // Made visible first, then extend plays the slide-in from the shrunk offsets.
        extend(layoutView, bodyView);
    }

    /**
     * Chooses direction from the shared isExtend flag, so toggling one pill kind depends on the
     * last animation started by any kind.
     */
    final void toggleDrainageHead(FrameLayout layoutView, LinearLayout bodyView, View v) {
        if (isExtend) {
            shrink(layoutView, bodyView);
        } else {
            extend(layoutView, bodyView);
        }
    }

    /**
     * Reports the container's id as the action for the position stored by the last bindVM.
     */
    final void onDrainageContainerClick(View v) {
        sendAction(mAdapter, mPosition, GoodsDetailResources.IdRes.deposit_drainage_container);
    }

    /**
     * Same flow as the drainage pill but driven by groupBuyEntrance, with group drawables, no
     * suffix view, and the price taken from groupBuyPrice.
     */
    private void bindGroup(BannerImageItem v) {
        if (v == null || v.groupBuyEntrance == null) {
            return;
        }
        ViewStub viewstub = (ViewStub) getView(GoodsDetailResources.IdRes.viewstub_group);
        if (viewstub != null && viewstub.getParent() != null) {
            mGroupContainer = viewstub.inflate();
        }
        QuanotoImageView quanotoImageView = (QuanotoImageView) getView(GoodsDetailResources.IdRes.group_head_image);
        View headBgView = getView(GoodsDetailResources.IdRes.group_head_bg);
        FrameLayout layoutView = (FrameLayout) getView(GoodsDetailResources.IdRes.group_layout);
        LinearLayout bodyView = (LinearLayout) getView(GoodsDetailResources.IdRes.group_inner);
        TextView titleView = (TextView) getView(GoodsDetailResources.IdRes.group_title);
        TextView priceView = (TextView) getView(GoodsDetailResources.IdRes.group_price);
        LineView lineView = (LineView) getView(GoodsDetailResources.IdRes.group_arrow);

        GoodsGroupBuyEntrance groupBuyEntrance = v.groupBuyEntrance;
        ImageRequestBuilder requestBuilder = new ImageRequestBuilder().setUrl(null).setImageView(quanotoImageView).setDisplaySize(DIAMETER, DIAMETER).setCircle(true);
        ShapeDrawable forwardBgDrawable = new ShapeDrawable();
        forwardBgDrawable.setCornerRadii(LAYOUT_RADUIS);
        ShapeDrawable headDrawable = new ShapeDrawable();
        headDrawable.setCornerRadii(BG_RADUIS);

        if (v.isFactory) {
            forwardBgDrawable.setSolidColor(ColorStateList.valueOf(0xB33388FF));
            headDrawable.setSolidColor(ColorStateList.valueOf(0xB33388FF));
            requestBuilder.setPlaceholder(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_group_factory)
                    .setFailureImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_group_factory);
            titleView.setTextColor(Color.WHITE);
            priceView.setTextColor(Color.WHITE);
            lineView.setLineViewColor(Color.WHITE);
        } else {
            forwardBgDrawable.setSolidColor(ColorStateList.valueOf(0xD9FFD9D9));
            headDrawable.setSolidColor(ColorStateList.valueOf(0xD9FFD9D9));
            requestBuilder.setPlaceholder(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_group)
                    .setFailureImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_group);
            titleView.setTextColor(Color.RED);
            priceView.setTextColor(Color.RED);
            lineView.setLineViewColor(Color.RED);
        }
        layoutView.setBackground(forwardBgDrawable);
        headBgView.setBackground(headDrawable);

        ImageLoader.load(requestBuilder);

        // Fixed MAX_WIDTH by DIAMETER, matching the drainage pill and the shrink travel.
        final ViewGroup.LayoutParams params = mGroupContainer.getLayoutParams();
        params.width = MAX_WIDTH;
        params.height = DIAMETER;
        mGroupContainer.setLayoutParams(params);

        String price = StringUtils.getString(GoodsDetailResources.StringRes.unit_of_monkey) + StringUtils.formatPrice(groupBuyEntrance.groupBuyPrice);
        priceView.setText(price);

        quanotoImageView.setOnClickListener(new GroupHeadToggleListener(this, layoutView, bodyView));
        mGroupContainer.setOnClickListener(new GroupContainerClickListener2(this));

        mGroupContainer.setVisibility(View.VISIBLE);
        extend(layoutView, bodyView);
    }

    /**
     * Unlike the other toggles, this one also reports the head image id on every call, including
     * calls where shrink or extend skip because an animation is running.
     */
    final void toggleGroupHead(FrameLayout layoutView, LinearLayout bodyView, View v) {
        if (isExtend) {
            shrink(layoutView, bodyView);
        } else {
            extend(layoutView, bodyView);
        }
        sendAction(mAdapter, mPosition, GoodsDetailResources.IdRes.group_head_image);
    }

    final void onGroupContainerClick(View v) {
        sendAction(mAdapter, mPosition, GoodsDetailResources.IdRes.group_container);
    }

    private void bindDepositFinal(BannerImageItem v) {

    }

    /**
     * Needs mainPictureButton. Unlike the other pills, its colour comes from item fields, its
     * width wraps content, and its title, subtitle and arrow can each be hidden.
     */
    private void bindQualityGoods(BannerImageItem v) {
        if (v == null || v.mainPictureButton == null) {
            return;
        }
        ViewStub viewstub = (ViewStub) getView(GoodsDetailResources.IdRes.viewstub_quality_goods);
        if (viewstub != null && viewstub.getParent() != null) {
            mQualityGoodsContainer = viewstub.inflate();
            // Read straight after inflation, before any binding has changed the subtitle, so the
            // cached values are the layout's own.
            TextView inflatedSubTitle = (TextView) getView(GoodsDetailResources.IdRes.quality_gooods_subtitle);
            mSubTitleMaxLines = inflatedSubTitle.getMaxLines();
            mSubTitleSpacingAdd = inflatedSubTitle.getLineSpacingExtra();
            mSubTitleSpacingMult = inflatedSubTitle.getLineSpacingMultiplier();
        }
        QuanotoImageView quanotoImageView = (QuanotoImageView) getView(GoodsDetailResources.IdRes.quality_gooods_image);
        View headBgView = getView(GoodsDetailResources.IdRes.quality_head_bg);
        FrameLayout layoutView = (FrameLayout) getView(GoodsDetailResources.IdRes.quality_layout);
        MaxWidthHeightLinearLayout bodyView = (MaxWidthHeightLinearLayout) getView(GoodsDetailResources.IdRes.quality_gooods_inner);
        TextView titleView = (TextView) getView(GoodsDetailResources.IdRes.quality_gooods_title);
        TextView subTitleView = (TextView) getView(GoodsDetailResources.IdRes.quality_gooods_subtitle);
        ImageView arrowView = (ImageView) getView(GoodsDetailResources.IdRes.quality_gooods_arrow);

        MainPictureButton mainPictureButton = v.mainPictureButton;
        ImageRequestBuilder requestBuilder = new ImageRequestBuilder().setUrl(mainPictureButton.icon).setImageView(quanotoImageView).setDisplaySize(DIAMETER, DIAMETER).setCircle(true);
        // "#" + transparency + background color without its own "#"
        StringBuilder backgroundColorBuilder = new StringBuilder();
        // Example: transparency "B3" and backgroundColor "#FF0000" give "#B3FF0000"; the
        // background's own "#" is removed so only the leading one remains. If both are blank the
        // string is just "#".
        backgroundColorBuilder.append("#");
        backgroundColorBuilder.append(StringUtils.isNotBlank(mainPictureButton.transparency) ? mainPictureButton.transparency.trim() : "");
        backgroundColorBuilder.append(StringUtils.isNotBlank(mainPictureButton.backgroundColor) ? mainPictureButton.backgroundColor.replace("#", "").trim() : "");
        String backgroundColor = backgroundColorBuilder.toString();

        ShapeDrawable forwardBgDrawable = new ShapeDrawable();
        forwardBgDrawable.setCornerRadii(LAYOUT_RADUIS);
        ShapeDrawable headDrawable = new ShapeDrawable();
        headDrawable.setCornerRadii(BG_RADUIS);

        // The parsed colour is used for both shapes, with a fixed colour passed as the default
        // that depends on isFactory. Text colours are not set here, so they come from the layout.
        if (v.isFactory) {
            forwardBgDrawable.setSolidColor(ColorStateList.valueOf(ColorUtils.parseColor(backgroundColor, 0xB33388FF)));
            headDrawable.setSolidColor(ColorStateList.valueOf(ColorUtils.parseColor(backgroundColor, 0xB33388FF)));
            requestBuilder.setPlaceholder(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_quality_factory)
                    .setFailureImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_quality_factory);
        } else {
            forwardBgDrawable.setSolidColor(ColorStateList.valueOf(ColorUtils.parseColor(backgroundColor, 0xB3FF0000)));
            headDrawable.setSolidColor(ColorStateList.valueOf(ColorUtils.parseColor(backgroundColor, 0xB3FF0000)));
            requestBuilder.setPlaceholder(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_quality)
                    .setFailureImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_quality);
        }
        layoutView.setBackground(forwardBgDrawable);
        headBgView.setBackground(headDrawable);

        ImageLoader.load(requestBuilder);

        // Height stays DIAMETER while width wraps content, and the body is capped at MAX_WIDTH
        // less 60 dp; at density 3 that is 719 - 180 = 539 px.
        final ViewGroup.LayoutParams params = mQualityGoodsContainer.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = DIAMETER;
        mQualityGoodsContainer.setLayoutParams(params);
        final int maxWidth = MAX_WIDTH - DensityUtils.dpToPx(60);
        bodyView.setMaxWidth(maxWidth);

        // With a title, the subtitle gets back its cached line count and spacing. Without one, it
        // is given two lines with 2 dp extra spacing and multiplier 1, and a later binding with a
        // title restores the cached values.
        if (StringUtils.isNotBlank(mainPictureButton.title)) {
            titleView.setText(mainPictureButton.title);
            titleView.setVisibility(View.VISIBLE);
            subTitleView.setMaxLines(mSubTitleMaxLines);
            subTitleView.setLineSpacing(mSubTitleSpacingAdd, mSubTitleSpacingMult);
        } else {
            titleView.setVisibility(View.GONE);
            subTitleView.setMaxLines(2);
            subTitleView.setLineSpacing(DensityUtils.dpToPx(2), 1);
        }
        if (StringUtils.isNotBlank(mainPictureButton.subTitle)) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(mainPictureButton.subTitle);
        } else {
            subTitleView.setVisibility(View.GONE);
        }
        // The arrow is shown only when the button carries a URL.
        if (StringUtils.isNotBlank(mainPictureButton.url)) {
            arrowView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.GONE);
        }

        quanotoImageView.setOnClickListener(new QualityHeadToggleListener(this, layoutView, bodyView));
        mQualityGoodsContainer.setOnClickListener(new QualityContainerClickListener(this));

        mQualityGoodsContainer.setVisibility(View.VISIBLE);
        // Called between two visibility sets, so the pill is already visible when the slide-in
        // starts.
        extend(layoutView, bodyView);
        mQualityGoodsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Same shared-flag logic as the drainage toggle, taking the capped-width body view.
     */
    final void toggleQualityHead(FrameLayout layoutView, MaxWidthHeightLinearLayout bodyView, View v) {
        if (isExtend) {
            shrink(layoutView, bodyView);
        } else {
            extend(layoutView, bodyView);
        }
    }

    final void onQualityContainerClick(View v) {
        sendAction(mAdapter, mPosition, GoodsDetailResources.IdRes.quality_container);
    }

    private void bindComment(BannerImageItem v) {
    }

    /**
     * Same direction choice from the shared isExtend flag as the other toggles.
     */
    private void toggleCommentHead(FrameLayout layoutView, LinearLayout bodyView, View v) {
        if (isExtend) {
            shrink(layoutView, bodyView);
        } else {
            extend(layoutView, bodyView);
        }
    }

    /**
     * Reports the comment container's id for the stored position.
     */
    private void onCommentContainerClick(View v) {
        sendAction(mAdapter, mPosition, GoodsDetailResources.IdRes.comment_container);
    }
}
