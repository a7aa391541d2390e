/*
 * Renders one collected-goods row and its long-press action overlay. setData stores a
 * ListSingleGoods and calls updateView, which blanks some model fields and binds the image, title
 * and price views, or hides the row when the model is null. Clicks are routed by view id to goods
 * detail, similar goods, add to cart, or the overlay's shop, brand and cancel-collection actions.
 * A successful cancel-collection request animates the row's height to zero and then notifies
 * CollapseCallback. mAttrMap and mPosition feed the tracking dots and SkipAction extras sent on
 * each action, and the click paths read mGoodsModel without a null check.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import app.util.ViewAnimUtils;
import app.util.DensityUtils;
import app.util.ToastUtils;
import app.util.ViewUtils3;
import com.quanoto.core.center.router.Router;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.component.RequestCallbacks;
import com.quanoto.modules.brick.goods.goodsview.GoodsImageLabelBuilder;
import com.quanoto.modules.brick.goods.goodsview.GoodsPriceLabelNewView;
import com.quanoto.modules.brick.goods.goodsview.GoodsTitleView;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.SkuBuyHelper;
import com.quanoto.modules.collection.CollectionApi;
import com.quanoto.modules.footprint.ui.FootprintSimilarGoodsActivity;
import com.quanoto.modules.personalcenter.cover.CoverController;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotParamsCallback;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackUtils;

import java.util.HashMap;
import java.util.Map;

public class CollectedGoodsWidget extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, CoverController {
    /**
     * interpolatedTime value that marks the final frame of the collapse animation; it is compared
     * by exact float equality.
     */
    private static final float ANIMATION_END = 1.0f;
    /**
     * Collapse animation duration in milliseconds.
     */
    private static final long COLLAPSE_TIME = 300;
    /**
     * Optional listener told when the collapse animation ends; it is null-checked before use, so
     * leaving it unset only skips the notification.
     */
    private CollapseCallback mActionCallback;
    private ImageView mAddCart;
    /**
     * Base tracking parameters copied into every dot this row sends; setData overwrites "nextId"
     * with the bound model's id.
     */
    private Map<String, String> mAttrMap;
    /**
     * Overlay root, resolved lazily on the first long press; while it is null, hideCover does
     * nothing.
     */
    private View mCoverContainer;
    private View mGoBrand;
    private View mGoShop;
    private GoodsImageLabelView mGoodsImageLabel;
    private ListSingleGoods mGoodsModel;
    /**
     * Zero-based list position; every tracking value adds 1, so position 0 is reported as "1".
     */
    private int mPosition;
    private GoodsPriceLabelNewView mPriceLabelView;
    private GoodsTitleView mTitleTv;
    private TextView mWaitingLabel;

    public interface CollapseCallback {
        void onCollapsed();
    }

    public CollectedGoodsWidget(Context context) {
        super(context);
        initView(context);
    }

    public CollectedGoodsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollectedGoodsWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Runs first in initView, so the map exists before setData writes "nextId" into it.
     */
    private void initCommonAttr() {
        this.mAttrMap = new HashMap<>();
        this.mAttrMap.put("ID", "商品");
        this.mAttrMap.put("nextType", "product");
    }

    public void setPosition(int position) {
        this.mPosition = position;
    }

    public void setActionCallback(CollapseCallback mActionCallback) {
        this.mActionCallback = mActionCallback;
    }

    /**
     * Inflates the layout directly into this view (attachToRoot true), so findViewById below
     * searches this row's own children. Only the image and goodsClickArea get long-click listeners
     * here; the overlay's listeners are attached later, in showActionLabel.
     */
    private void initView(Context context) {
        initCommonAttr();
        setMinimumHeight(DensityUtils.dpToPx(140));
        LayoutInflater.from(context).inflate(R.layout.jj, this, true);
        this.mGoodsImageLabel = (GoodsImageLabelView) findViewById(R.id.aq1);
        this.mTitleTv = (GoodsTitleView) findViewById(R.id.aq3);
        this.mPriceLabelView = (GoodsPriceLabelNewView) findViewById(R.id.aq4);
        TextView similarButton = (TextView) findViewById(R.id.aq6);
        this.mAddCart = (ImageView) findViewById(R.id.aq7);
        this.mWaitingLabel = (TextView) findViewById(R.id.aq8);
        View goodsClickArea = findViewById(R.id.aq2);
        this.mGoodsImageLabel.setOnClickListener(this);
        goodsClickArea.setOnClickListener(this);
        similarButton.setOnClickListener(this);
        this.mAddCart.setOnClickListener(this);
        this.mGoodsImageLabel.setOnLongClickListener(this);
        goodsClickArea.setOnLongClickListener(this);
    }

    /**
     * A null model hides the row but leaves the previous "nextId" in mAttrMap, because the map is
     * only written for a non-null model.
     */
    public void setData(ListSingleGoods model) {
        this.mGoodsModel = model;
        updateView();
        if (model != null) {
            this.mAttrMap.put("nextId", String.valueOf(model.getId()));
        }
    }

    /**
     * Rebinds every child view from mGoodsModel. A null model hides the whole row, which is why
     * the click handlers can read the model without checking for null.
     */
    private void updateView() {
        if (this.mGoodsModel == null) {
            setVisibility(View.GONE);
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        // Closes any overlay left open from the goods previously bound to this view.
        hideCover(false);
        updateData();
        // The goods counts as unavailable if either the storage status or the online status is 0.
        // In that case the waiting label replaces the price and the cart button is disabled and
        // shows the other drawable.
        if (this.mGoodsModel.getActualStorageStatus() == 0 || this.mGoodsModel.getOnlineStatus() == 0) {
            this.mPriceLabelView.setVisibility(View.GONE);
            this.mWaitingLabel.setVisibility(View.VISIBLE);
            this.mAddCart.setEnabled(false);
            this.mAddCart.setImageResource(R.drawable.ayl);
        } else {
            this.mPriceLabelView.setVisibility(View.VISIBLE);
            this.mWaitingLabel.setVisibility(View.GONE);
            this.mAddCart.setEnabled(true);
            this.mAddCart.setImageResource(R.drawable.aym);
            GoodsPriceLabelNewView goodsPriceLabelNewView = this.mPriceLabelView;
            goodsPriceLabelNewView.setEvaluateGone();
            // The price view gets the screen width minus 170dp. For example, a 1080px screen at
            // density 3 gives 1080 - 510 = 570px.
            goodsPriceLabelNewView.setData(this.mGoodsModel, DensityUtils.getScreenWidth() - DensityUtils.dpToPx(170));
        }
        // Clears the benefit point on the model object itself, so the image label built below gets
        // none.
        this.mGoodsModel.setBenefitPoint(null);
        GoodsImageLabelView goodsImageLabelView = this.mGoodsImageLabel;
        // The image label is a 120dp square, the same size startGoodsDetail passes as goods_width
        // and goods_height.
        GoodsImageLabelBuilder labelBuilder = new GoodsImageLabelBuilder(this.mGoodsModel, DensityUtils.dpToPx(120), DensityUtils.dpToPx(120));
        labelBuilder.labelType = GoodsImageLabelView.LabelType.IMAGE_ALL;
        labelBuilder.upLeftType = GoodsImageLabelView.UpLeftType.TWO_DIVIDE_FIVE;
        labelBuilder.showSoldOutCover = true;
        labelBuilder.directlyBelowTag = this.mGoodsModel.getDirectlyBelowTag();
        labelBuilder.showDirectlyBelow = true;
        labelBuilder.showCountryFlag = true;
        labelBuilder.showActivityLabel = true;
        labelBuilder.showTopRightLabel = true;
        goodsImageLabelView.setData(labelBuilder);
        this.mTitleTv.setData(this.mGoodsModel, GoodsTitleView.TitleType.NORMAL);
    }

    /**
     * Blanks the comment, grade, attribute, introduction and property-display fields on the model
     * before binding, so the title and price views receive none of them. The change stays on the
     * shared model object after this row is bound.
     */
    private void updateData() {
        this.mGoodsModel.setPropertyShowType(0);
        this.mGoodsModel.setCommentCount(-1);
        this.mGoodsModel.setProductgrade(-1.0f);
        this.mGoodsModel.setCommentNumStr(null);
        this.mGoodsModel.setAttributeList(null);
        this.mGoodsModel.setIntroduce(null);
    }

    /**
     * Ids aq1 to aq4 all open goods detail. Each overlay action hides the overlay right after its
     * action runs, so a cancelled collection leaves no overlay over the collapsing row.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.aq1:
                case R.id.aq2:
                case R.id.aq3:
                case R.id.aq4:
                    startGoodsDetail();
                    return;
                case R.id.aq6:
                    startSimilarGoodsActivity();
                    return;
                case R.id.aq7:
                    addToCart();
                    return;
                // apw is the overlay container itself, so tapping its background only dismisses
                // it.
                case R.id.apw:
                    hideCover(false);
                    return;
                case R.id.apx:
                    startShopDetail();
                    hideCover(false);
                    return;
                case R.id.apy:
                    startBrandDetail();
                    hideCover(false);
                    return;
                case R.id.apz:
                    cancelCollecte();
                    hideCover(false);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Every long click is consumed by returning true, even for ids that match no case, so no
     * regular click follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == null) {
            return false;
        }
        switch (v.getId()) {
            case R.id.aq1:
            case R.id.aq2:
            case R.id.aq3:
            case R.id.aq4:
            case R.id.apz:
                showActionLabel();
                return true;
            default:
                return true;
        }
    }

    /**
     * On the first call, this locates or inflates the overlay through
     * ViewUtils3.findViewByIdOrStub and wires its listeners once. Later calls reuse the cached
     * views and only refresh visibility and send the exposure dot.
     */
    private void showActionLabel() {
        if (this.mCoverContainer == null) {
            this.mCoverContainer = ViewUtils3.findViewByIdOrStub(this, R.id.aq9, R.id.apw);
            if (this.mCoverContainer != null) {
                this.mCoverContainer.setOnClickListener(this);
                this.mGoShop = this.mCoverContainer.findViewById(R.id.apx);
                this.mGoShop.setOnClickListener(this);
                this.mGoBrand = this.mCoverContainer.findViewById(R.id.apy);
                this.mGoBrand.setOnClickListener(this);
                this.mCoverContainer.findViewById(R.id.apz).setOnClickListener(this);
            }
        }
        if (this.mCoverContainer != null) {
            if (this.mGoShop != null) {
                // The shop action is shown only when the goods has a non-empty shop URL, so
                // startShopDetail never routes to an empty link from this overlay.
                this.mGoShop.setVisibility(TextUtils.isEmpty(this.mGoodsModel.getShopUrl()) ? View.GONE : View.VISIBLE);
            }
            if (this.mGoBrand != null) {
                // A brand id of 0 hides the brand action.
                this.mGoBrand.setVisibility(0 != this.mGoodsModel.getBrandId() ? View.VISIBLE : View.GONE);
            }
            if (this.mCoverContainer.getVisibility() != View.VISIBLE) {
                this.mCoverContainer.setVisibility(View.VISIBLE);
            }
            // The exposure dot is sent only when the overlay exists, after it has been made
            // visible.
            new BaseDotBuilder().responseDot("favoritePage", new DotParamsCallback() {
                @Override
                public final void fillParams(Map<String, String> map) {
                    map.putAll(CollectedGoodsWidget.this.mAttrMap);
                    map.put("actionType", "出现");
                    map.put("content", "蒙层");
                    map.put("zone", "列表");
                }
            });
        }
    }

    /**
     * immediately=true delegates to ViewUtils3.hideView, and false sets GONE directly. Both do
     * nothing when the overlay was never created or is already GONE.
     */
    @Override
    public void hideCover(boolean immediately) {
        if (this.mCoverContainer != null && View.GONE != this.mCoverContainer.getVisibility()) {
            if (immediately) {
                ViewUtils3.hideView(this.mCoverContainer, true);
            } else {
                this.mCoverContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes into BaseDotBuilder's static jumpAttributeMap, which is shared by every widget. Each
     * jump overwrites these three keys, and any other keys already in the map stay as they are.
     */
    private void buildJumpTrackMap() {
        BaseDotBuilder.jumpAttributeMap.put("ID", "商品");
        BaseDotBuilder.jumpAttributeMap.put("zone", "列表");
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(this.mPosition + 1));
    }

    /**
     * Opens the brand page with the brand id passed as a Long extra, plus a SkipAction that
     * records the brand as the next id.
     */
    private void startBrandDetail() {
        buildJumpTrackMap();
        Router.from(getContext()).toActivity(BrandDetailActivity.class).putExtra("brandId", Long.valueOf(this.mGoodsModel.getBrandId())).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID("品牌").buildZone("列表").buildNextId(String.valueOf(this.mGoodsModel.getBrandId())).buildPosition(String.valueOf(this.mPosition + 1)).commit()).start();
    }

    private void startShopDetail() {
        buildJumpTrackMap();
        Router.from(getContext()).toUrl(this.mGoodsModel.getShopUrl()).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildID("店铺").buildZone("列表").buildNextUrl(String.valueOf(this.mGoodsModel.getShopUrl())).buildPosition(String.valueOf(this.mPosition + 1)).commit()).start();
    }

    /**
     * Records a jump with TrackUtils, then routes to "productPage" with preload extras (special
     * type, price, image URL, title, and the 120dp image size). These let the detail page show a
     * preview before its own data loads.
     */
    private void startGoodsDetail() {
        buildJumpTrackMap();
        TrackUtils.track(getContext(), new SkipAction().startBuild().buildPosition(String.valueOf(this.mPosition + 1)).buildZone("收藏夹商品").buildActionType("跳转").commit());
        Router.from(getContext()).buildPage("productPage").putExtra("goods_detail_preload_goods_type", Integer.valueOf(this.mGoodsModel.getSpecialGoodsType())).putExtra("goods_id", Long.valueOf(this.mGoodsModel.getGoodsId())).putExtra("refer", this.mGoodsModel.getRecReason()).putExtra("goods_detail_preload", Boolean.valueOf(true)).putExtra("goods_price", Float.valueOf(this.mGoodsModel.getCurrentPrice())).putExtra("goods_detail_preload_pic_url", this.mGoodsModel.getImgUrl()).putExtra("goods_detail_preload_title", this.mGoodsModel.getTitle()).putExtra("goods_width", Integer.valueOf(DensityUtils.dpToPx(120))).putExtra("goods_height", Integer.valueOf(DensityUtils.dpToPx(120))).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildPosition(String.valueOf(this.mPosition + 1)).buildID("商品").buildNextId(String.valueOf(this.mGoodsModel.getGoodsId())).buildZone("列表").commit()).start();
    }

    /**
     * Passes the goods id as a String, together with a SkipAction carrying the same id and
     * position.
     */
    private void startSimilarGoodsActivity() {
        buildJumpTrackMap();
        FootprintSimilarGoodsActivity.launchActivity(getContext(), String.valueOf(this.mGoodsModel.getGoodsId()), new SkipAction().startBuild().buildID("商品").buildZone("列表").buildNextId(String.valueOf(this.mGoodsModel.getGoodsId())).buildPosition(String.valueOf(this.mPosition + 1)).commit());
    }

    /**
     * Captures the bound model before the request. If the row is rebound to other goods before the
     * response arrives, the success branch still shows the toast but does not collapse the new
     * goods. The click dot is sent as soon as the request is issued, whatever the result.
     */
    private void cancelCollecte() {
        long goodsId = this.mGoodsModel.getGoodsId();
        final ListSingleGoods cancelledGoods = this.mGoodsModel;
        RequestCallbacks.RequestCallback2<Object> callback = new RequestCallbacks.RequestCallback2<Object>() {
            @Override
            public final void onSuccess(Object obj) {
                ToastUtils.show(CollectedGoodsWidget.this.getResources().getString(R.string.a0q));
                // Reference equality: a recycled row holding a different model object is left as
                // it is.
                if (cancelledGoods == CollectedGoodsWidget.this.mGoodsModel) {
                    CollectedGoodsWidget.this.collapse();
                }
            }

            @Override
            public final void onFail(int errorCode, String msg) {
                // Failure messages are shown only when they are non-empty and the context's
                // activity is still alive.
                if (!TextUtils.isEmpty(msg) && ActivityUtils.isAlive(CollectedGoodsWidget.this.getContext())) {
                    ToastUtils.show(msg);
                }
            }
        };
        CollectionApi.changeCollectStatus(goodsId, 0, callback);
        new BaseDotBuilder().clickDot("favoritePage", new DotParamsCallback() {
            @Override
            public final void fillParams(Map<String, String> map) {
                map.putAll(CollectedGoodsWidget.this.mAttrMap);
                map.put("actionType", "点击");
                map.put("content", "蒙层-取消收藏");
            }
        });
    }

    /**
     * Shrinks the row from its measured height to zero over COLLAPSE_TIME. Each frame sets height
     * = initialHeight - (int)(initialHeight * t); for 420px at t = 0.5 that is 420 - 210 = 210px.
     */
    private void collapse() {
        final int initialHeight = getMeasuredHeight();
        // Remember which goods started the collapse, so a recycled view is not hidden.
        setTag(R.id.bi, Integer.valueOf(this.mGoodsModel.hashCode()));
        ViewAnimUtils.EmptyAnimationListener listener = new ViewAnimUtils.EmptyAnimationListener() {
            @Override
            public final void onAnimationEnd(Animation animation) {
                if (CollectedGoodsWidget.this.mActionCallback != null) {
                    CollectedGoodsWidget.this.mActionCallback.onCollapsed();
                }
                // Runs after the callback and restores the full layout height, so a row that is
                // reused later does not keep a zero height. If the last frame hid the row, it
                // stays GONE.
                CollectedGoodsWidget.this.getLayoutParams().height = initialHeight;
                CollectedGoodsWidget.this.requestLayout();
            }
        };
        Animation animation = new Animation() {
            @Override
            protected final void applyTransformation(float interpolatedTime, Transformation t) {
                if (CollectedGoodsWidget.ANIMATION_END == interpolatedTime) {
                    // Compares the current model's hash with the one stored when the collapse
                    // started. A match hides the row; a mismatch means the view was rebound, so
                    // its height is restored instead.
                    if (Integer.valueOf(CollectedGoodsWidget.this.mGoodsModel.hashCode()).equals(CollectedGoodsWidget.this.getTag(R.id.bi))) {
                        CollectedGoodsWidget.this.setVisibility(View.GONE);
                        return;
                    } else {
                        CollectedGoodsWidget.this.getLayoutParams().height = initialHeight;
                        CollectedGoodsWidget.this.requestLayout();
                        return;
                    }
                }
                CollectedGoodsWidget.this.getLayoutParams().height = initialHeight - ((int) (initialHeight * interpolatedTime));
                CollectedGoodsWidget.this.requestLayout();
            }

            @Override
            public final boolean willChangeBounds() {
                return true;
            }
        };
        animation.setAnimationListener(listener);
        animation.setDuration(COLLAPSE_TIME);
        animation.setRepeatCount(0);
        startAnimation(animation);
    }

    /**
     * Hands the goods id and a SkipAction to SkuBuyHelper.prepareAndBuy, then sends a click dot
     * whose "nextId" is the goods id, replacing the value copied from mAttrMap.
     */
    private void addToCart() {
        BuyBuilder builder = new BuyBuilder();
        builder.context = getContext();
        builder.goodsId = String.valueOf(this.mGoodsModel.getGoodsId());
        builder.scene = 9;
        builder.action = new SkipAction().startBuild().buildID(String.valueOf(this.mGoodsModel.getGoodsId())).commit();
        SkuBuyHelper.prepareAndBuy(builder);
        new BaseDotBuilder().clickDot("favoritePage", new DotParamsCallback() {
            @Override
            public final void fillParams(Map<String, String> map) {
                map.putAll(CollectedGoodsWidget.this.mAttrMap);
                map.put("nextId", String.valueOf(CollectedGoodsWidget.this.mGoodsModel.getGoodsId()));
                map.put("actionType", "加入购物车");
            }
        });
    }
}
