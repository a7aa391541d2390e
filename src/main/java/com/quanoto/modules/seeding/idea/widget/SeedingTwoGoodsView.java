/*
 * Shows one product card from an article in one of two forms: a normal layout with tags, price,
 * member price and an add-to-cart button, or a group-buy layout with original and group price.
 * Callers run initState to size the image and hide the card, then setupView (or setData) to bind
 * an ArticleDetailGoodsVo. The whole card opens the product page, while the cart button and the
 * group-buy area each route to their own target. A goods state code of 2 skips binding and instead
 * covers the card with a hide layout, whose height is set by polling through the ForwardingHandler
 * until the card has been measured. isGroupBuy, set while binding, is read by onMeasure to decide
 * whether the cart button fits.
 */
package com.quanoto.modules.seeding.idea.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import account.ServiceRegistry;

import app.handler.ForwardingHandler;

import com.facebook.drawee.generic.RoundingParams;
import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowHorizontalLayout;
import com.quanoto.modules.brick.image.ImageOptions2;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.seeding.idea.BaseSeedingArticleActivity;
import com.quanoto.modules.seeding.idea.PriceFormatter;
import com.quanoto.modules.seeding.idea.model.IdeaData;
import com.quanoto.modules.seeding.idea.model.novel.ArticleDetailGoodsVo;
import com.quanoto.modules.track.SkipAction;
import com.bradelor.shape.ShapeRelativeLayout;

import app.util.DensityUtils;
import app.util.StringHelper;

import router.RouterInitializer;

import java.io.Serializable;

import app.image2.ImageLoaderManager;

import app.seeding3.SeedingNavigator;

import app.util2.ListUtils;

import goods.GoodsService;

public class SeedingTwoGoodsView extends ShapeRelativeLayout implements ForwardingHandler.MessageListener {
    /**
     * Set by setData for the last bound goods; onMeasure reads it to keep the cart button hidden
     * in group-buy mode.
     */
    private boolean isGroupBuy;
    private ViewGroup mGroupBuyContainer;
    private TextView mGroupBuyPrice;
    private TextView mGroupDesc;
    private TextView mGroupOriginPrice;
    private ViewGroup mGroupLayout;
    /**
     * Delivers the delayed height-polling messages back to handleMessage; onDetachedFromWindow
     * clears it so no poll outlives the window.
     */
    private ForwardingHandler mHandler;
    private ViewGroup mNormalLayout;
    private ImageView mSeedingTwoGoodsAddCart;
    private TextView mSeedingTwoGoodsCurPrice;
    /**
     * Cover shown over the whole card for state-code-2 goods; its height is copied from the card's
     * measured height.
     */
    private TextView mSeedingTwoGoodsHideLayout;
    private QuanotoImageView mSeedingTwoGoodsImage;
    private FlowHorizontalLayout mSeedingTwoGoodsInfoLayout;
    private TextView mSeedingTwoGoodsOneDesc;
    private TextView mSeedingTwoGoodsOtherPrice;
    private ImageView mSeedingTwoGoodsSaleOut;
    private TextView mSeedingTwoGoodsTwoDesc;

    /**
     * The view's Context must implement this, because the normal-layout branch of setData casts
     * getContext() to it; any other context makes that cast throw ClassCastException.
     */
    public interface GoodsStyleProvider {
        int getGoodsStyle();
    }

    public SeedingTwoGoodsView(Context context) {
        super(context);
        this.isGroupBuy = false;
        this.mHandler = new ForwardingHandler(this);
        init();
    }

    public SeedingTwoGoodsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.isGroupBuy = false;
        this.mHandler = new ForwardingHandler(this);
        init();
    }

    public SeedingTwoGoodsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.isGroupBuy = false;
        this.mHandler = new ForwardingHandler(this);
        init();
    }

    /**
     * Inflates the card layout into this view and caches the children used later; each constructor
     * calls it, so these fields are set before any other method runs.
     */
    private void init() {
        inflate(getContext(), R.layout.a2_, this);
        this.mNormalLayout = (ViewGroup) findViewById(R.id.bue);
        this.mSeedingTwoGoodsImage = (QuanotoImageView) findViewById(R.id.dke);
        this.mSeedingTwoGoodsSaleOut = (ImageView) findViewById(R.id.dkk);
        this.mSeedingTwoGoodsOneDesc = (TextView) findViewById(R.id.dkh);
        this.mSeedingTwoGoodsTwoDesc = (TextView) findViewById(R.id.dkl);
        this.mSeedingTwoGoodsInfoLayout = (FlowHorizontalLayout) findViewById(R.id.dkf);
        this.mSeedingTwoGoodsCurPrice = (TextView) findViewById(R.id.dka);
        this.mSeedingTwoGoodsOtherPrice = (TextView) findViewById(R.id.dki);
        this.mSeedingTwoGoodsAddCart = (ImageView) findViewById(R.id.dk_);
        this.mSeedingTwoGoodsHideLayout = (TextView) findViewById(R.id.dkd);
        this.mGroupLayout = (ViewGroup) findViewById(R.id.z3);
        this.mGroupDesc = (TextView) findViewById(R.id.dkb);
        this.mGroupOriginPrice = (TextView) findViewById(R.id.dkj);
        this.mGroupBuyContainer = (ViewGroup) findViewById(R.id.nh);
        this.mGroupBuyPrice = (TextView) findViewById(R.id.dkc);
    }

    /**
     * Each message rechecks the height, and a height of 0 reschedules the check 10 ms later, so
     * polling goes on until layout gives the card a size or the view is detached.
     */
    @Override
    public void handleMessage(Message message) {
        // Retry until the view has been measured, then cover it with the hide layout
        if (getMeasuredHeight() == 0) {
            this.mHandler.sendEmptyMessageDelayed(0, 10L);
            return;
        }
        // Min height and layout-param height both get the card's height, so the cover fills the
        // card exactly; setData later compares this layout-param height with the measured height
        // to decide whether it can skip polling.
        this.mSeedingTwoGoodsHideLayout.setMinHeight(getMeasuredHeight());
        this.mSeedingTwoGoodsHideLayout.getLayoutParams().height = getMeasuredHeight();
        this.mSeedingTwoGoodsHideLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Prepares the card before data arrives: INVISIBLE keeps its space in layout, clicks are off,
     * and the image height is set to the given size, which the container passes as the item width
     * so the image is square.
     */
    public void initState(int i) {
        setClickable(false);
        setVisibility(View.INVISIBLE);
        this.mSeedingTwoGoodsImage.getLayoutParams().height = i;
        this.mSeedingTwoGoodsImage.setLayoutParams(this.mSeedingTwoGoodsImage.getLayoutParams());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending polls so handleMessage does not run on a detached view.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * After the children are measured, the cart button stays visible only in normal mode and only
     * when the width left after both price texts is larger than the button; e.g. a 517 px card
     * with 200 and 150 px prices leaves 167 px, so a 60 px button shows and a 180 px one is
     * hidden.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!this.isGroupBuy && getMeasuredWidth() - this.mSeedingTwoGoodsCurPrice.getMeasuredWidth() - this.mSeedingTwoGoodsOtherPrice.getMeasuredWidth() > this.mSeedingTwoGoodsAddCart.getMeasuredWidth()) {
            this.mSeedingTwoGoodsAddCart.setVisibility(View.VISIBLE);
        } else {
            this.mSeedingTwoGoodsAddCart.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one goods item; i is the image size in pixels, used both to load the image and to open
     * the product page. Input that is not an ArticleDetailGoodsVo is ignored and the previous
     * content stays.
     */
    public void setData(final int i, Serializable serializable) {
        if (!(serializable instanceof ArticleDetailGoodsVo)) {
            return;
        }
        final ArticleDetailGoodsVo articleDetailGoodsVo = (ArticleDetailGoodsVo) serializable;
        if (articleDetailGoodsVo.getStateCode() == 2) {
            // Just show the cover when it already matches the current height; otherwise start
            // polling for a height.
            if (getMeasuredWidth() != 0 && this.mSeedingTwoGoodsHideLayout.getLayoutParams().height == getMeasuredHeight()) {
                this.mSeedingTwoGoodsHideLayout.setVisibility(View.VISIBLE);
                return;
            }
            // Polling starts through handleMessage; returning here skips all binding below, so
            // earlier text, images and click listeners stay as they were.
            this.mHandler.sendEmptyMessageDelayed(0, 10L);
            return;
        }
        // Hides any cover left from an earlier state-code-2 binding before the real content is
        // shown.
        this.mSeedingTwoGoodsHideLayout.setVisibility(View.GONE);
        // Rounds the top-left and top-right image corners by 4 dp; the bottom corners stay square.
        RoundingParams fromCornersRadii = RoundingParams.fromCornersRadii(DensityUtils.dpToPx(4.0f), DensityUtils.dpToPx(4.0f), 0.0f, 0.0f);
        ImageOptions2 failureImageResId = new ImageOptions2(this.mSeedingTwoGoodsImage, articleDetailGoodsVo.getImgUrl()).setRoundingParams(fromCornersRadii).setPlaceholderImageResId(R.color.tv).setFailureImageResId(R.color.tv);
        // Requests the image at i by i pixels, with the same color used as placeholder and as
        // failure image.
        ImageLoaderManager.displayImageSized(failureImageResId, i, i);
        // State code 1 shows the sold-out mark; any other code that reaches this point hides it.
        if (articleDetailGoodsVo.getStateCode() == 1) {
            this.mSeedingTwoGoodsSaleOut.setVisibility(View.VISIBLE);
        } else {
            this.mSeedingTwoGoodsSaleOut.setVisibility(View.GONE);
        }
        // Group-buy info being present is enough to pick the group-buy layout; the normal layout
        // and the cart button are hidden.
        if (articleDetailGoodsVo.getGroupBuyInfo() != null) {
            this.isGroupBuy = true;
            this.mGroupLayout.setVisibility(View.VISIBLE);
            this.mNormalLayout.setVisibility(View.GONE);
            this.mSeedingTwoGoodsAddCart.setVisibility(View.GONE);
            this.mGroupDesc.setText(articleDetailGoodsVo.getTitle());
            // The title gets a fixed 33 dp height and two lines.
            if (this.mGroupDesc.getLayoutParams() != null) {
                this.mGroupDesc.getLayoutParams().height = DensityUtils.dpToPx(33.0f);
            }
            this.mGroupDesc.setLines(2);
            this.mGroupDesc.setText(articleDetailGoodsVo.getTitle());
            // The current price is shown as the original price next to the group-buy price, both
            // through the same price string resource.
            this.mGroupOriginPrice.setText(getContext().getString(R.string.aty, StringHelper.formatFloatLocale(articleDetailGoodsVo.getCurrentPrice())));
            this.mGroupBuyPrice.setText(getContext().getString(R.string.aty, StringHelper.formatFloatLocale(articleDetailGoodsVo.getGroupBuyInfo().groupBuyPrice)));
            this.mGroupBuyContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SeedingTwoGoodsView.this.onGroupBuyContainerClick(articleDetailGoodsVo, view);
                }
            });
        } else {
            this.isGroupBuy = false;
            this.mNormalLayout.setVisibility(View.VISIBLE);
            this.mSeedingTwoGoodsAddCart.setVisibility(View.VISIBLE);
            this.mGroupLayout.setVisibility(View.GONE);
            this.mSeedingTwoGoodsOneDesc.setText(articleDetailGoodsVo.getIntroduction());
            this.mSeedingTwoGoodsTwoDesc.setText(articleDetailGoodsVo.getTitle());
            // Tag views are rebuilt on each bind because the card may be rebound with other goods.
            this.mSeedingTwoGoodsInfoLayout.removeAllViews();
            // Joins the two activity tags into one label: "A" and "B" give "A | B", a single
            // non-empty tag is used alone, and two empty tags add no tag view.
            String leftFirstActivityTag = articleDetailGoodsVo.getLeftFirstActivityTag();
            if (!StringHelper.isEmptyChars(leftFirstActivityTag)) {
                leftFirstActivityTag = StringHelper.isEmptyChars(articleDetailGoodsVo.getLeftSecondActivityTag()) ? leftFirstActivityTag : leftFirstActivityTag + " | " + articleDetailGoodsVo.getLeftSecondActivityTag();
            } else {
                leftFirstActivityTag = articleDetailGoodsVo.getLeftSecondActivityTag();
            }
            if (!StringHelper.isEmptyChars(leftFirstActivityTag)) {
                TextView textView = (TextView) View.inflate(getContext(), R.layout.agl, null);
                textView.setText(leftFirstActivityTag);
                this.mSeedingTwoGoodsInfoLayout.addView(textView);
            }
            if (!StringHelper.isEmptyChars(articleDetailGoodsVo.getColorDescV2())) {
                TextView textView2 = (TextView) View.inflate(getContext(), R.layout.agm, null);
                textView2.setText(articleDetailGoodsVo.getColorDescV2());
                this.mSeedingTwoGoodsInfoLayout.addView(textView2);
            }
            // With no tags the title takes three lines to use the freed space; with tags it takes
            // two.
            if (this.mSeedingTwoGoodsInfoLayout.getChildCount() == 0) {
                this.mSeedingTwoGoodsInfoLayout.setVisibility(View.GONE);
                this.mSeedingTwoGoodsTwoDesc.setLines(3);
            } else {
                this.mSeedingTwoGoodsInfoLayout.setVisibility(View.VISIBLE);
                this.mSeedingTwoGoodsTwoDesc.setLines(2);
            }
            // Goods style 0 gives a bold current price; any other style gives a normal one.
            if (((GoodsStyleProvider) getContext()).getGoodsStyle() == 0) {
                this.mSeedingTwoGoodsCurPrice.setTypeface(Typeface.defaultFromStyle(1));
            } else {
                this.mSeedingTwoGoodsCurPrice.setTypeface(Typeface.defaultFromStyle(0));
            }
            this.mSeedingTwoGoodsCurPrice.setText(articleDetailGoodsVo.currentPriceFormat);
            // A member price of 0 or more is shown in the second price text with a trailing icon;
            // a negative value hides that text, which also frees width for the cart button in
            // onMeasure.
            if (articleDetailGoodsVo.getMemberCurrentPrice() >= 0.0f) {
                this.mSeedingTwoGoodsOtherPrice.setTextColor(getContext().getResources().getColor(R.color.r7));
                this.mSeedingTwoGoodsOtherPrice.setText(getContext().getString(R.string.aty, PriceFormatter.getMemberPriceText(articleDetailGoodsVo)));
                this.mSeedingTwoGoodsOtherPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.am1, 0);
                this.mSeedingTwoGoodsOtherPrice.setVisibility(View.VISIBLE);
            } else {
                this.mSeedingTwoGoodsOtherPrice.setVisibility(View.GONE);
            }
            this.mSeedingTwoGoodsAddCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    SeedingTwoGoodsView.this.onAddCartClick(articleDetailGoodsVo, view);
                }
            });
        }
        // The whole-card click opens the product page in both layouts and passes i as the image
        // width and height.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                SeedingTwoGoodsView.this.onGoodsClick(articleDetailGoodsVo, i, view);
            }
        });
    }

    /**
     * Turns clicks on, binds the data, then shows the card, undoing initState; for state-code-2
     * goods only the cover is set up before the card becomes visible.
     */
    public void setupView(int i, Serializable serializable) {
        setClickable(true);
        setData(i, serializable);
        setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing without group-buy info or a detail page; otherwise routes to that page with a
     * skip action built from the goods' scm info.
     */
    private void onGroupBuyContainerClick(ArticleDetailGoodsVo articleDetailGoodsVo, View view) {
        if (articleDetailGoodsVo.getGroupBuyInfo() == null || TextUtils.isEmpty(articleDetailGoodsVo.getGroupBuyInfo().groupBuyDetailPage)) {
            return;
        }
        RouterInitializer.createRouter(getContext()).withPathParams(articleDetailGoodsVo.getGroupBuyInfo().groupBuyDetailPage).withSerializable("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildScm(articleDetailGoodsVo.getScmInfo()).commit()).start();
    }

    /**
     * Starts a buy-now flow for this goods. The page id and idea data come from the hosting
     * activity when it is a BaseSeedingArticleActivity; otherwise both stay null.
     */
    private void onAddCartClick(ArticleDetailGoodsVo articleDetailGoodsVo, View view) {
        String statisticPageID;
        IdeaData ideaData;
        if (getContext() instanceof BaseSeedingArticleActivity) {
            statisticPageID = ((BaseSeedingArticleActivity) getContext()).getStatisticPageID();
            ideaData = ((BaseSeedingArticleActivity) getContext()).getIdeaData();
        } else {
            statisticPageID = null;
            ideaData = null;
        }
        String goodsId = String.valueOf(articleDetailGoodsVo.getId());
        // Position is the 1-based index of the goods id in idDotList: a list of [5, 9] and id 9
        // give "2", an id not in the list gives "0", and a missing or empty list gives "1".
        String position = ideaData != null && ListUtils.isNotEmpty(ideaData.idDotList) ? String.valueOf(ideaData.idDotList.indexOf(goodsId) + 1) : "1";
        // The skip action carries the page id, a fixed zone label and the computed position.
        ServiceRegistry.getService(GoodsService.class).buyNowWithAction(getContext(), goodsId, 13, new SkipAction().startBuild().buildID(statisticPageID).buildZone("文中商品").buildPosition(position).commit());
    }

    /**
     * Opens the product page with the goods id, image, title and current price text passed along,
     * and i for both image dimensions.
     */
    private void onGoodsClick(ArticleDetailGoodsVo articleDetailGoodsVo, int i, View view) {
        SeedingNavigator.openProductPreload(getContext(), 0, String.valueOf(articleDetailGoodsVo.getId()), "", articleDetailGoodsVo.getImgUrl(), articleDetailGoodsVo.getTitle(), "" + articleDetailGoodsVo.getCurrentPrice(), i, i);
    }
}
