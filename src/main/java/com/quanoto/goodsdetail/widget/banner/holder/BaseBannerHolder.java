/*
 * Binds one goods-detail banner page: it loads the banner picture and, by the item's type, fills
 * one of five overlay panels that are inflated from view stubs the first time they are needed.
 * bindVM hides every overlay already inflated, then hands the item to one bind method, so at most
 * one overlay is shown per bind. Four overlays (group, deposit drainage, quality goods, comment)
 * are pills whose round head image toggles them between extended and shrunk through shrink and
 * extend. Those two share mAnimatorSet and the isExtend flag, and the set is cancelled when the
 * item view leaves the window. Container taps report an action id to the adapter through
 * sendAction, using the adapter and position stored by the last bind.
 */
package com.quanoto.goodsdetail.widget.banner.holder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.ColorUtils;
import com.quanoto.goodsdetail.GoodsDetailResources;
import com.quanoto.goodsdetail.model.CommentBarrage;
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

public abstract class BaseBannerHolder extends BaseViewHolder<BannerImageItem> {
    /**
     * Width of an extended pill, two thirds of the screen truncated to whole pixels; on a 1080 px
     * wide screen 1080 * 0.666 = 719.28 gives 719.
     */
    private static final int MAX_WIDTH = (int) (DensityUtils.getScreenWidth() * 0.666f);
    /**
     * Head image sizes in pixels: 35 dp for the deposit drainage and group pills, 50 dp for the
     * quality goods and comment pills.
     */
    private static final int DIAMETER_35 = DensityUtils.dp2px(35.0f);
    private static final int DIAMETER_50 = DensityUtils.dp2px(50.0f);
    /**
     * Half of the 50 dp diameter, so rounded corners match the larger head image.
     */
    private static final int RADIUS = DensityUtils.dp2px(25.0f);
    /**
     * Static arrays shared by every holder. LAYOUT_RADUIS rounds the middle four entries and
     * BG_RADUIS the outer four, so each shape is rounded exactly where the other is square.
     */
    private static float[] LAYOUT_RADUIS = new float[]{0, 0, RADIUS, RADIUS, RADIUS, RADIUS, 0, 0};
    private static float[] BG_RADUIS = new float[]{RADIUS, RADIUS, 0, 0, 0, 0, RADIUS, RADIUS};
    protected QuanotoImageView mQuanotoImageView;
    protected FrameLayout mContainer;
    protected View mDepositDrainageContainer;
    protected View mGroupContainer;
    protected View mDepositFinalContainer;
    protected View mQualityGoodsContainer;
    protected View mCommentContainer;
    /**
     * One flag for whichever pill is showing. It starts true and is set only by shrink and extend,
     * and only when they actually start an animation.
     */
    private boolean isExtend = true;
    protected AdapterContext mAdapter;
    protected int mPosition;
    /**
     * The last toggle animation started. shrink and extend check it to ignore taps while it runs,
     * and the detach listener cancels it.
     */
    private AnimatorSet mAnimatorSet;
    /**
     * Subtitle max lines and line spacing, read from the layout when the quality goods stub is
     * first inflated so they can be put back after a bind that changed them.
     */
    private int mSubTitleMaxLines;
    private float mSubTitleSpacingAdd;
    private float mSubTitleSpacingMult;

    /**
     * Caches the picture and overlay container and registers the detach listener. The stubs are
     * left uninflated until a bind needs them.
     */
    public BaseBannerHolder(final View itemView) {
        super(itemView);
        mQuanotoImageView = (QuanotoImageView) getView(GoodsDetailResources.IdRes.image);
        mContainer = (FrameLayout) getView(GoodsDetailResources.IdRes.container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mContainer.getLayoutParams();
        // The container sits above the page bottom by 17.3% of the screen width; on a 1080 px
        // screen that is 186 px.
        params.bottomMargin = (int) (DensityUtils.getScreenWidth() * 0.173);
        mContainer.setLayoutParams(params);
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The set is null until the first shrink or extend, so a holder that never showed
                // a pill has nothing to cancel.
                if (mAnimatorSet != null) {
                    mAnimatorSet.cancel();
                }
            }
        });
    }

    /**
     * A null item is ignored entirely, with no stored adapter or position updated and no overlay
     * hidden. Otherwise adapter and position are kept for later sendAction calls from the click
     * handlers.
     */
    @Override
    public void bindVM(final BannerImageItem data, int position, AdapterContext adapter) {
        if (data != null) {
            mAdapter = adapter;
            mPosition = position;
            // The picture is requested only for a non-blank URL; a blank one leaves the image view
            // untouched.
            if (StringUtils.isNotBlank(data.imgUrl)) {
                ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder().setImageUrl(data.imgUrl).setImageView(mQuanotoImageView);
                // Resizing is applied only when it is enabled and both sizes are non-zero; with a
                // width of 750 and a height of 0 the image loads without a resize.
                if (data.resizeEnabled && data.resizeWidth != 0 && data.resizeHeight != 0) {
                    imageRequestBuilder.resize(data.resizeWidth, data.resizeHeight);
                }
                ImageLoader.loadImage(imageRequestBuilder);
                // Fade duration 0 shows the picture without a cross-fade. Only the first page,
                // position 0, gets the item's placeholder drawable.
                mQuanotoImageView.getHierarchy().setFadeDuration(0);
                if (position == 0 && data.placeholderDrawable != null) {
                    mQuanotoImageView.getHierarchy().setPlaceholderImage(data.placeholderDrawable);
                }
            }
            // Holders are reused, so every overlay inflated by an earlier bind is hidden first.
            // Fields still null belong to stubs never inflated.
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
            // Type -1 is group, 0 deposit drainage, 1 deposit final, 2 quality goods and -2
            // comment. Any other type leaves all overlays hidden.
            switch (data.type) {
                case -1:
                    bindGroup(data);
                    break;
                case 0:
                    bindDepositDrainage(data);
                    break;
                case 1:
                    bindDepositFinal(data);
                    break;
                case 2:
                    bindQualityGoods(data);
                    break;
                case -2:
                    bindComment(data);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Collapses a pill. The container moves left by MAX_WIDTH - height while the inner view moves
     * right by the same amount and the container fades to half alpha. With MAX_WIDTH 719 and a 35
     * dp head of 105 px the offsets are -614 and +614.
     */
    private void shrink(final View container, final View innerContainer, int height) {
        // The first call needs a set to exist before isRunning can be asked.
        if (mAnimatorSet == null) {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(250);
        }
        // While a toggle still runs the call does nothing and isExtend keeps its value, so a quick
        // double tap cannot flip the state halfway.
        if (!mAnimatorSet.isRunning()) {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(250);
            isExtend = false;
            ObjectAnimator containerTranX = ObjectAnimator.ofFloat(container, "translationX", 0, -MAX_WIDTH + height);
            ObjectAnimator iconTranX = ObjectAnimator.ofFloat(innerContainer, "translationX", 0, MAX_WIDTH - height);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(container, "alpha", 1f, 0.5f);
            // A new set is built at each toggle. The duration set on the
            // set applies to every child, so all three animators run for 250 ms.
            mAnimatorSet.playTogether(containerTranX, iconTranX, alpha);
            mAnimatorSet.start();
        }
    }

    /**
     * Reverse of shrink. It always starts from the shrunk offsets and half alpha, so when a bind
     * calls it, the pill visibly slides and fades in to its rest position at 0.
     */
    private void extend(final View container, final View innerContainer, int height) {
        if (mAnimatorSet == null) {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(250);
        }
        if (!mAnimatorSet.isRunning()) {
            mAnimatorSet = new AnimatorSet();
            mAnimatorSet.setDuration(250);
            isExtend = true;
            ObjectAnimator trX = ObjectAnimator.ofFloat(container, "translationX", -MAX_WIDTH + height, 0);
            ObjectAnimator iconTranX = ObjectAnimator.ofFloat(innerContainer, "translationX", MAX_WIDTH - height, 0);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(container, "alpha", 0.5f, 1f);
            mAnimatorSet.playTogether(trX, iconTranX, alpha);
            mAnimatorSet.start();
        }
    }

    /**
     * Deposit drainage pill, drawn only when the item carries a main picture button.
     */
    private void bindDepositDrainage(BannerImageItem data) {
        if (data == null || data.mainPictureButton == null) {
            return;
        }
        ViewStub stub = (ViewStub) getView(GoodsDetailResources.IdRes.viewstub_deposit_drainage);
        // After inflation the stub has no parent, so later binds skip inflating and reuse the
        // views found by id. The container field is set only here, and the code below needs it.
        if (stub != null && stub.getParent() != null) {
            mDepositDrainageContainer = stub.inflate();
        }
        QuanotoImageView headImage = (QuanotoImageView) getView(GoodsDetailResources.IdRes.deposit_drainage_head_image);
        View headBg = getView(GoodsDetailResources.IdRes.deposit_drainage_head_bg);
        FrameLayout layout = (FrameLayout) getView(GoodsDetailResources.IdRes.deposit_drainage_layout);
        LinearLayout inner = (LinearLayout) getView(GoodsDetailResources.IdRes.deposit_drainage_inner);
        TextView title = (TextView) getView(GoodsDetailResources.IdRes.deposit_drainage_title);
        TextView price = (TextView) getView(GoodsDetailResources.IdRes.deposit_drainage_price);
        TextView priceSuffix = (TextView) getView(GoodsDetailResources.IdRes.deposit_drainage_price_suffix);
        LineView arrow = (LineView) getView(GoodsDetailResources.IdRes.deposit_drainage_arrow);

        MainPictureButton button = data.mainPictureButton;

        // With a null URL the head shows the default or failure drawable picked by the factory
        // flag below, sized 35 dp and cropped to a circle.
        ImageRequestBuilder builder = new ImageRequestBuilder().setImageUrl(null).setImageView(headImage).setSize(DIAMETER_35, DIAMETER_35).setCircle(true);
        ShapeDrawable shapeDrawableInner = new ShapeDrawable();
        shapeDrawableInner.setCornerRadii(LAYOUT_RADUIS);
        ShapeDrawable shapeDrawableHead = new ShapeDrawable();
        shapeDrawableHead.setCornerRadii(BG_RADUIS);

        // Factory items use a translucent blue fill with white text and arrow; other items use a
        // translucent pink fill with red text and arrow. Both shapes get the same fill so head and
        // body read as one pill.
        if (data.isFactory) {
            shapeDrawableInner.setSolidColor(ColorStateList.valueOf(0xb33388ff));
            shapeDrawableHead.setSolidColor(ColorStateList.valueOf(0xb33388ff));
            builder.setFailureImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_deposit_factory).setDefaultImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_deposit_factory);
            title.setTextColor(Color.WHITE);
            price.setTextColor(Color.WHITE);
            priceSuffix.setTextColor(Color.WHITE);
            arrow.setLineViewColor(Color.WHITE);
        } else {
            shapeDrawableInner.setSolidColor(ColorStateList.valueOf(0xd9ffd9d9));
            shapeDrawableHead.setSolidColor(ColorStateList.valueOf(0xd9ffd9d9));
            builder.setFailureImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_deposit).setDefaultImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_deposit);
            title.setTextColor(0xffff0000);
            price.setTextColor(0xffff0000);
            priceSuffix.setTextColor(0xffff0000);
            arrow.setLineViewColor(0xffff0000);
        }
        layout.setBackground(shapeDrawableInner);
        headBg.setBackground(shapeDrawableHead);
        ImageLoader.loadImage(builder);

        // The container is fixed at MAX_WIDTH by 35 dp, the size the shrink and extend offsets are
        // computed from.
        ViewGroup.LayoutParams layoutParams = mDepositDrainageContainer.getLayoutParams();
        layoutParams.width = MAX_WIDTH;
        layoutParams.height = DIAMETER_35;
        mDepositDrainageContainer.setLayoutParams(layoutParams);
        if (StringUtils.isNotBlank(button.title)) {
            title.setText(button.title);
        }
        String unitOfMonkey = StringUtils.getString(GoodsDetailResources.StringRes.unit_of_monkey);
        // The price text is the currency unit string followed by the formatted price.
        price.setText(unitOfMonkey + StringUtils.formatPrice(button.price));
        // A blank suffix is hidden so text from an earlier bind does not show.
        if (StringUtils.isNotBlank(button.priceSuffix)) {
            priceSuffix.setVisibility(View.VISIBLE);
            priceSuffix.setText(button.priceSuffix);
        } else {
            priceSuffix.setVisibility(View.GONE);
        }
        // Tapping the head toggles the pill; tapping anywhere else on the container reports the
        // container id to the adapter.
        headImage.setOnClickListener(v -> toggleDepositDrainage(layout, inner, v));
        mDepositDrainageContainer.setOnClickListener(v -> onDepositDrainageContainerClick(v));
        mDepositDrainageContainer.setVisibility(View.VISIBLE);
        // Each bind plays the slide-in, which also sets isExtend to true unless an earlier
        // animation is still running.
        extend(layout, inner, DIAMETER_35);
    }

    /**
     * Picks the direction from isExtend, using the 35 dp head size this pill was bound with.
     */
    final void toggleDepositDrainage(FrameLayout layout, LinearLayout inner, View v) {
        if (isExtend) {
            shrink(layout, inner, DIAMETER_35);
        } else {
            extend(layout, inner, DIAMETER_35);
        }
    }

    final void onDepositDrainageContainerClick(View view) {
        sendAction(mAdapter, mPosition, GoodsDetailResources.IdRes.deposit_drainage_container);
    }

    /**
     * Group buy pill, shown only when the item has a group buy entrance. It follows the same steps
     * as the deposit drainage pill but shows only the group price, and its title text is never set
     * here, only its color.
     */
    private void bindGroup(BannerImageItem data) {
        if (data == null || data.groupBuyEntrance == null) {
            return;
        }
        ViewStub stub = (ViewStub) getView(GoodsDetailResources.IdRes.viewstub_group);
        if (stub != null && stub.getParent() != null) {
            mGroupContainer = stub.inflate();
        }
        QuanotoImageView headImage = (QuanotoImageView) getView(GoodsDetailResources.IdRes.group_head_image);
        View headBg = getView(GoodsDetailResources.IdRes.group_head_bg);
        FrameLayout layout = (FrameLayout) getView(GoodsDetailResources.IdRes.group_layout);
        LinearLayout inner = (LinearLayout) getView(GoodsDetailResources.IdRes.group_inner);
        TextView title = (TextView) getView(GoodsDetailResources.IdRes.group_title);
        TextView price = (TextView) getView(GoodsDetailResources.IdRes.group_price);
        LineView arrow = (LineView) getView(GoodsDetailResources.IdRes.group_arrow);
        GoodsGroupBuyEntrance groupBuyEntrance = data.groupBuyEntrance;

        // Null URL again: the head shows the group default or failure drawable for the factory
        // flag.
        ImageRequestBuilder builder = new ImageRequestBuilder().setImageUrl(null).setImageView(headImage).setSize(DIAMETER_35, DIAMETER_35).setCircle(true);
        ShapeDrawable shapeDrawableInner = new ShapeDrawable();
        shapeDrawableInner.setCornerRadii(LAYOUT_RADUIS);
        ShapeDrawable shapeDrawableHead = new ShapeDrawable();
        shapeDrawableHead.setCornerRadii(BG_RADUIS);

        if (data.isFactory) {
            shapeDrawableInner.setSolidColor(ColorStateList.valueOf(0xb33388ff));
            shapeDrawableHead.setSolidColor(ColorStateList.valueOf(0xb33388ff));
            builder.setFailureImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_group_factory).setDefaultImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_group_factory);
            title.setTextColor(Color.WHITE);
            price.setTextColor(Color.WHITE);
            arrow.setLineViewColor(Color.WHITE);
        } else {
            shapeDrawableInner.setSolidColor(ColorStateList.valueOf(0xd9ffd9d9));
            shapeDrawableHead.setSolidColor(ColorStateList.valueOf(0xd9ffd9d9));
            builder.setFailureImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_group).setDefaultImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_group);
            title.setTextColor(0xffff0000);
            price.setTextColor(0xffff0000);
            arrow.setLineViewColor(0xffff0000);
        }
        layout.setBackground(shapeDrawableInner);
        headBg.setBackground(shapeDrawableHead);
        ImageLoader.loadImage(builder);

        // Same fixed MAX_WIDTH by 35 dp size the toggle offsets rely on.
        ViewGroup.LayoutParams layoutParams = mGroupContainer.getLayoutParams();
        layoutParams.width = MAX_WIDTH;
        layoutParams.height = DIAMETER_35;
        mGroupContainer.setLayoutParams(layoutParams);
        String unitOfMonkey = StringUtils.getString(GoodsDetailResources.StringRes.unit_of_monkey);
        price.setText(unitOfMonkey + StringUtils.formatPrice(groupBuyEntrance.groupBuyPrice));
        headImage.setOnClickListener(v -> toggleGroup(layout, inner, v));
        mGroupContainer.setOnClickListener(v -> onGroupContainerClick(v));
        mGroupContainer.setVisibility(View.VISIBLE);
        extend(layout, inner, DIAMETER_35);
    }

    /**
     * Unlike the other toggles, this also reports the head image id on each tap. The report is
     * sent even when the tap was ignored because an animation was still running.
     */
    final void toggleGroup(FrameLayout layout, LinearLayout inner, View v) {
        if (isExtend) {
            shrink(layout, inner, DIAMETER_35);
        } else {
            extend(layout, inner, DIAMETER_35);
        }
        sendAction(mAdapter, mPosition, GoodsDetailResources.IdRes.group_head_image);
    }

    final void onGroupContainerClick(View view) {
        sendAction(mAdapter, mPosition, GoodsDetailResources.IdRes.group_container);
    }

    /**
     * Deposit final panel: a static card with no toggle animation and no click listener set here.
     */
    private void bindDepositFinal(BannerImageItem data) {
        if (data == null || data.mainPictureButton == null) {

            return;
        }
        ViewStub stub = (ViewStub) getView(GoodsDetailResources.IdRes.viewstub_deposit_final);
        if (stub != null && stub.getParent() != null) {
            mDepositFinalContainer = stub.inflate();
        }
        // Made visible straight after inflation, before its content is filled.
        mDepositFinalContainer.setVisibility(View.VISIBLE);
        FrameLayout container = (FrameLayout) getView(GoodsDetailResources.IdRes.deposit_container);
        LinearLayout inner = (LinearLayout) getView(GoodsDetailResources.IdRes.deposit_inner);
        TextView title = (TextView) getView(GoodsDetailResources.IdRes.deposit_title);
        TextView content = (TextView) getView(GoodsDetailResources.IdRes.deposit_content);
        TextView price = (TextView) getView(GoodsDetailResources.IdRes.deposit_price);
        TextView priceSuffix = (TextView) getView(GoodsDetailResources.IdRes.deposit_price_suffix);
        MainPictureButton button = data.mainPictureButton;

        // The factory flag picks between two background drawables instead of building a shape.
        if (data.isFactory) {
            container.setBackgroundResource(GoodsDetailResources.DrawableRes.goodsdetail_deposit_final_factory_bg);
        } else {
            container.setBackgroundResource(GoodsDetailResources.DrawableRes.goodsdetail_deposit_final_bg);
        }
        if (StringUtils.isNotBlank(button.title)) {
            title.setText(button.title);
        }
        String unitOfMonkey = StringUtils.getString(GoodsDetailResources.StringRes.unit_of_monkey);
        price.setText(unitOfMonkey + StringUtils.formatPrice(button.price));
        if (StringUtils.isNotBlank(button.priceSuffix)) {
            priceSuffix.setVisibility(View.VISIBLE);
            priceSuffix.setText(button.priceSuffix);
        } else {
            priceSuffix.setVisibility(View.GONE);
        }
        // The cast requires the inner view's parent to be a LinearLayout. The params object is
        // changed in place and set back to trigger a new layout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inner.getLayoutParams();
        // With content the inner column is pinned to the top start so title, price and content
        // stack from the top; without content it is centred vertically.
        if (StringUtils.isNotBlank(button.content)) {
            content.setVisibility(View.VISIBLE);
            content.setText(button.content);
            params.gravity = Gravity.TOP | Gravity.START;
            inner.setLayoutParams(params);
        } else {
            content.setVisibility(View.GONE);
            params.gravity = Gravity.CENTER_VERTICAL;
            inner.setLayoutParams(params);
        }
    }

    /**
     * Quality goods pill: its head loads the button's icon at 50 dp, and its colors come from the
     * button instead of a fixed palette.
     */
    private void bindQualityGoods(BannerImageItem data) {
        if (data == null || data.mainPictureButton == null) {
            return;
        }
        ViewStub stub = (ViewStub) getView(GoodsDetailResources.IdRes.viewstub_quality_goods);
        if (stub != null && stub.getParent() != null) {
            // Style is read only on the first inflation, before any bind has changed the subtitle,
            // so it holds the layout's own values.
            mQualityGoodsContainer = stub.inflate();
            TextView inflatedSubTitle = (TextView) getView(GoodsDetailResources.IdRes.quality_gooods_subtitle);
            mSubTitleMaxLines = inflatedSubTitle.getMaxLines();
            mSubTitleSpacingAdd = inflatedSubTitle.getLineSpacingExtra();
            mSubTitleSpacingMult = inflatedSubTitle.getLineSpacingMultiplier();
        }
        QuanotoImageView headImage = (QuanotoImageView) getView(GoodsDetailResources.IdRes.quality_gooods_image);
        View headBg = getView(GoodsDetailResources.IdRes.quality_head_bg);
        FrameLayout layout = (FrameLayout) getView(GoodsDetailResources.IdRes.quality_layout);
        MaxWidthHeightLinearLayout inner = (MaxWidthHeightLinearLayout) getView(GoodsDetailResources.IdRes.quality_gooods_inner);
        TextView title = (TextView) getView(GoodsDetailResources.IdRes.quality_gooods_title);
        TextView subTitle = (TextView) getView(GoodsDetailResources.IdRes.quality_gooods_subtitle);
        TextView desc = (TextView) getView(GoodsDetailResources.IdRes.quality_gooods_desc);
        ImageView arrow = (ImageView) getView(GoodsDetailResources.IdRes.quality_gooods_arrow);
        MainPictureButton button = data.mainPictureButton;
        ImageRequestBuilder builder = new ImageRequestBuilder().setImageUrl(button.icon).setImageView(headImage).setSize(DIAMETER_50, DIAMETER_50).setCircle(true);
        // Builds a color string from the optional alpha part and the color with any '#' removed;
        // transparency "80" and background "#FF0000" give "#80FF0000". The second argument to
        // parseColor is the per-factory fallback color.
        String bgColor = "#" + (StringUtils.isNotBlank(button.transparency) ? button.transparency.trim() : "")
                + (StringUtils.isNotBlank(button.backgroundColor) ? button.backgroundColor.replace("#", "").trim() : "");
        ShapeDrawable shapeDrawableInner = new ShapeDrawable();
        shapeDrawableInner.setCornerRadii(LAYOUT_RADUIS);
        ShapeDrawable shapeDrawableHead = new ShapeDrawable();
        shapeDrawableHead.setCornerRadii(BG_RADUIS);

        if (data.isFactory) {
            shapeDrawableInner.setSolidColor(ColorStateList.valueOf(ColorUtils.parseColor(bgColor, 0xb33388ff)));
            shapeDrawableHead.setSolidColor(ColorStateList.valueOf(ColorUtils.parseColor(bgColor, 0xb33388ff)));
            builder.setFailureImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_quality_factory).setDefaultImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_quality_factory);
        } else {
            shapeDrawableInner.setSolidColor(ColorStateList.valueOf(ColorUtils.parseColor(bgColor, 0xb3ff0000)));
            shapeDrawableHead.setSolidColor(ColorStateList.valueOf(ColorUtils.parseColor(bgColor, 0xb3ff0000)));
            builder.setFailureImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_quality).setDefaultImage(GoodsDetailResources.DrawableRes.ic_goodsdetail_default_quality);
        }
        layout.setBackground(shapeDrawableInner);
        headBg.setBackground(shapeDrawableHead);

        ImageLoader.loadImage(builder);
        // Width wraps the content, unlike the fixed-width pills, and height is 50 dp. The inner
        // view is capped at MAX_WIDTH - 60 dp, so with 719 px and 180 px it becomes 539 px.
        ViewGroup.LayoutParams layoutParams = mQualityGoodsContainer.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = DIAMETER_50;
        mQualityGoodsContainer.setLayoutParams(layoutParams);

        inner.setMaxWidth(MAX_WIDTH - DensityUtils.dpToPx(60));
        // With a title the subtitle gets back the captured layout style. Without one it may use
        // two lines with 2 dp of extra spacing, and a later bind with a title restores the
        // original.
        if (StringUtils.isNotBlank(button.title)) {
            title.setText(button.title);
            title.setVisibility(View.VISIBLE);
            subTitle.setMaxLines(mSubTitleMaxLines);
            subTitle.setLineSpacing(mSubTitleSpacingAdd, mSubTitleSpacingMult);
        } else {
            title.setVisibility(View.GONE);
            subTitle.setMaxLines(2);
            subTitle.setLineSpacing(DensityUtils.dpToPx(2), 1);
        }

        if (StringUtils.isNotBlank(button.subTitle)) {
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(button.subTitle);
        } else {
            subTitle.setVisibility(View.GONE);
        }
        if (StringUtils.isNotBlank(button.urlDesc)) {
            desc.setVisibility(View.VISIBLE);
            desc.setText(button.urlDesc);
        } else {
            desc.setVisibility(View.GONE);
        }
        // The arrow shows only when the button has a URL.
        if (StringUtils.isNotBlank(button.url)) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
        }
        // The head toggles the pill with the 50 dp offsets; the container reports the quality
        // container id.
        headImage.setOnClickListener(v -> toggleQualityGoods(layout, inner, v));
        mQualityGoodsContainer.setOnClickListener(v -> onQualityGoodsContainerClick(v));
        mQualityGoodsContainer.setVisibility(View.VISIBLE);
        extend(layout, inner, DIAMETER_50);
        mQualityGoodsContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Same toggle as the others, with the 50 dp head size used for this pill's offsets.
     */
    final void toggleQualityGoods(FrameLayout layout, MaxWidthHeightLinearLayout inner, View v) {
        if (isExtend) {
            shrink(layout, inner, DIAMETER_50);
        } else {
            extend(layout, inner, DIAMETER_50);
        }
    }

    final void onQualityGoodsContainerClick(View view) {
        sendAction(mAdapter, mPosition, GoodsDetailResources.IdRes.quality_container);
    }

    /**
     * Comment barrage pill, shown only when the item carries a comment barrage.
     */
    private void bindComment(BannerImageItem data) {
        if (data == null || data.commentBarrage == null) {

            return;
        }
        ViewStub stub = (ViewStub) getView(GoodsDetailResources.IdRes.viewstub_comment);
        if (stub != null && stub.getParent() != null) {
            mCommentContainer = stub.inflate();
        }
        QuanotoImageView headImage = (QuanotoImageView) getView(GoodsDetailResources.IdRes.comment_head_image);
        FrameLayout layout = (FrameLayout) getView(GoodsDetailResources.IdRes.comment_layout);
        LinearLayout inner = (LinearLayout) getView(GoodsDetailResources.IdRes.comment_inner);
        TextView content = (TextView) getView(GoodsDetailResources.IdRes.comment_content);
        CommentBarrage barrage = data.commentBarrage;

        // Loading, default and failure states all use the same round avatar background, so the
        // head is never empty while the icon loads or when it fails.
        ImageRequestBuilder builder = new ImageRequestBuilder()
                .setImageUrl(barrage.getIconUrl())
                .setImageView(headImage)
                .setSize(DIAMETER_50, DIAMETER_50)
                .setLoadingImage(GoodsDetailResources.DrawableRes.goodsdetail_comment_barrage_circle_avatar_bg)
                .setDefaultImage(GoodsDetailResources.DrawableRes.goodsdetail_comment_barrage_circle_avatar_bg)
                .setFailureImage(GoodsDetailResources.DrawableRes.goodsdetail_comment_barrage_circle_avatar_bg)
                .setCircle(true);
        ImageLoader.loadImage(builder);

        // A single translucent black shape covers the body. This pill has no separate head
        // background and no factory variant.
        ShapeDrawable shapeDrawable = new ShapeDrawable();
        shapeDrawable.setCornerRadii(LAYOUT_RADUIS);
        shapeDrawable.setSolidColor(ColorStateList.valueOf(0xb3000000));
        layout.setBackground(shapeDrawable);

        // Fixed MAX_WIDTH by 50 dp, matching the offsets toggleComment passes to shrink and
        // extend.
        ViewGroup.LayoutParams layoutParams = mCommentContainer.getLayoutParams();
        layoutParams.width = MAX_WIDTH;
        layoutParams.height = DIAMETER_50;
        mCommentContainer.setLayoutParams(layoutParams);
        content.setText(barrage.getContent());
        headImage.setOnClickListener(v -> toggleComment(layout, inner, v));
        mCommentContainer.setOnClickListener(v -> onCommentContainerClick(v));
        mCommentContainer.setVisibility(View.VISIBLE);
        extend(layout, inner, DIAMETER_50);
    }

    /**
     * Toggles with the 50 dp size. Unlike toggleGroup, no action is reported.
     */
    final void toggleComment(FrameLayout layout, LinearLayout inner, View v) {
        if (isExtend) {
            shrink(layout, inner, DIAMETER_50);
        } else {
            extend(layout, inner, DIAMETER_50);
        }
    }

    /**
     * Reports the comment container id with the stored adapter and position.
     */
    final void onCommentContainerClick(View view) {
        sendAction(mAdapter, mPosition, GoodsDetailResources.IdRes.comment_container);
    }
}
