/*
 * Shows one favorited goods row: an image with labels, the title, either the price or a sold-out
 * state, benefit tags and a cart button, all filled by setData. Taps on the image, the info area
 * or the sold-out mark open goods detail, the similar button opens similar goods, and the cart
 * button opens the SKU picker; each of these writes tracking attributes first. A long press
 * reveals a cover, inflated on first use, with shop, brand and cancel-favorite actions. A
 * successful cancel animates the row's height to zero, hides it and notifies ActionCallback.
 * mAttrMap holds the tracking attributes that every dot reuses, and hideCover lets outside code
 * close the cover.
 */
package com.quanoto.modules.personal.quanoto.widget;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.layout.FlowLayout;
import com.quanoto.base.util.ContextUtil;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import app.util.ToastUtils;
import com.quanoto.base.util.ViewAnimUtil;
import com.quanoto.base.util.ViewStubUtil;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.core.router.UrlRoute;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.brands.branddetail.ui.BrandDetailActivity;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.component.ApiCallbacks;
import com.quanoto.modules.brick.goods.goodsview.GoodsViewParams;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.brick.image.ImageRequest;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.buy.SkuPopWindowActivity;
import com.quanoto.modules.collection.CollectionApi;
import com.quanoto.modules.footprint.ui.FootprintSimilarGoodsActivity;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.goodsdetail.model.SkuPopWindowIntentData;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.personalcenter.cover.CoverController;
import com.quanoto.modules.statistics.BaseDotBuilder;
import com.quanoto.modules.statistics.DotAttributeFiller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click and long-click listener for every child it wires, and dispatches on the
 * view id.
 */
public class CollectedGoodsWidget extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, CoverController {
    private QuanotoImageView mImage; // 商品图片
    private TextView mTitle; // 商品标题
    private TextView mPrice; // 商品价格
    private FlowLayout mLabelContainer; // 商品利益点标签容器(FlowLayout)
    private ImageView mAddCart; // 加入购物车按钮
    private GoodsImageLabelView mGoodsImageLabel; // 商品的图片标签
    private ImageView mSoldOutImg; // 商品已经售罄
    private TextView mWaitingLabel; // 商品到货提醒标签
    private ListSingleGoods mGoodsModel; // 商品数据实体

    /**
     * Zero-based index in the list; buildJumpTrackMap reports it plus one, so position 0 is sent
     * as "1".
     */
    private int mPosition;
    /**
     * Created once in initCommonAttr and kept for the widget's life. setData overwrites nextId,
     * and each dot copies the whole map before adding its own keys.
     */
    private Map<String, String> mAttrMap; //统计信息
    /**
     * May stay null; onCollapseEnd is only called when it has been set.
     */
    private ActionCallback mActionCallback;

    /**
     * Null until the first long press, and it stays null if the stub cannot be inflated; every use
     * checks for that.
     */
    private View mCoverContainer; // 长按操作
    private View mGoShop; // 进入店铺
    private View mGoBrand; // 进入品牌馆

    /**
     * All three constructors run the same initView, so each has the same children and listeners.
     */
    public CollectedGoodsWidget(Context context) {
        super(context);
        initView(context);
    }

    public CollectedGoodsWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollectedGoodsWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置位置信息
     */
    public void setPosition(int position) {
        this.mPosition = position;
    }

    /**
     * 初始化View
     */
    private void initView(Context context) {
        // Must run before any setData call, because setData writes nextId into mAttrMap.
        initCommonAttr();
        setMinimumHeight(DensityUtils.dpToPx(140));
        // Attaches the inflated layout to this RelativeLayout, so findViewById below searches this
        // widget.
        LayoutInflater.from(context).inflate(R.layout.collected_goods_widget, this, true);

        mGoodsImageLabel = (GoodsImageLabelView) findViewById(R.id.collected_goods_image_label);
        mLabelContainer = (FlowLayout) findViewById(R.id.collected_goods_label_container);
        mLabelContainer.setIsHorizontalCenter(false);
        mSoldOutImg = (ImageView) findViewById(R.id.collected_goods_sold_out);
        mImage = (QuanotoImageView) findViewById(R.id.collected_goods_image);
        mTitle = (TextView) findViewById(R.id.collected_goods_title);
        mPrice = (TextView) findViewById(R.id.collected_goods_price);
        // Only a click listener is needed for this view, so no field keeps it.
        TextView similar = (TextView) findViewById(R.id.collected_goods_similar);
        mAddCart = (ImageView) findViewById(R.id.collected_goods_cart);
        mWaitingLabel = (TextView) findViewById(R.id.collected_goods_waiting);

        View infoContainer = findViewById(R.id.collected_goods_info_container);
        // Long press is wired only on the info container and the image. The cover's own buttons
        // get their listeners later, in showActionLabel.
        infoContainer.setOnClickListener(this);
        similar.setOnClickListener(this);
        mAddCart.setOnClickListener(this);
        infoContainer.setOnLongClickListener(this);
        mImage.setOnClickListener(this);
        mSoldOutImg.setOnClickListener(this);
        mImage.setOnLongClickListener(this);
    }

    private void initCommonAttr() {
        mAttrMap = new HashMap<>();
        mAttrMap.put("ID", "商品");
        mAttrMap.put("nextType", "product");
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.mActionCallback = actionCallback;
    }

    /**
     * A null model hides the row through updateView. In that case nextId keeps the previous goods'
     * id.
     */
    public void setData(ListSingleGoods goodsModel) {
        mGoodsModel = goodsModel;
        updateView();
        if (goodsModel != null) {
            mAttrMap.put("nextId", String.valueOf(goodsModel.getId()));
        }
    }

    /**
     * Needs a non-null mGoodsModel, since it takes the model's hashCode. The hash is stored as a
     * tag so the last frame can tell whether the row was bound to other goods while the animation
     * ran.
     */
    private void collapse() {
        final int initialHeight = getMeasuredHeight();
        setTag(R.id.view_extra_tag1, mGoodsModel.hashCode());

        ViewAnimUtil.SimpleAnimationListener animationListener = new ViewAnimUtil.SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                if (mActionCallback != null) {
                    mActionCallback.onCollapseEnd();
                }
                // The height goes back to the measured value after the animation, so the widget is
                // full size if it is shown again.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.height = initialHeight;
                requestLayout();
            }
        };
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Exact equality with 1.0 marks the last frame. If the tag still matches the
                // current model's hash, the row is hidden. If setData swapped the model during the
                // collapse, the hash differs and the height is restored instead.
                if (interpolatedTime == ANIMATION_END) {
                    if (Integer.valueOf(mGoodsModel.hashCode()).equals(getTag(R.id.view_extra_tag1))) {
                        CollectedGoodsWidget.this.setVisibility(GONE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = getLayoutParams();
                        layoutParams.height = initialHeight;
                        requestLayout();
                    }
                } else {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    // The height shrinks in step with the interpolated time: with initialHeight
                    // 420 and time 0.5, it becomes 420 - 210 = 210.
                    layoutParams.height = initialHeight - ((int) (initialHeight * interpolatedTime));
                    requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        animation.setAnimationListener(animationListener);
        // Runs once for 300 ms, since Animation durations are in milliseconds.
        animation.setDuration(COLLAPSE_TIME);
        animation.setRepeatCount(0);
        startAnimation(animation);
    }

    /**
     * 更新View
     */
    private void updateView() {
        // 检查空商品界面
        if (mGoodsModel == null) {
            // No goods means no row at all.
            setVisibility(GONE);
        } else {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
            // Closes the cover on every rebind, so a cover opened for earlier goods does not carry
            // over.
            hideCover(false);

            final int ICON_WIDTH = DensityUtils.dpToPx(120);
            final int ICON_HEIGHT = DensityUtils.dpToPx(120);

            /** {@see ListSingleGoods#getActualStorageStatus()} */
            boolean storageStatus = mGoodsModel.getActualStorageStatus() != 0;
            /** {@see ListSingleGoods#getOnlineStatus()} */
            boolean onlineStatus = mGoodsModel.getOnlineStatus() != 0;
            boolean isActive = storageStatus && onlineStatus;
            if (isActive) {
                showGoodsBenefit();
                mPrice.setVisibility(VISIBLE);
                mSoldOutImg.setVisibility(GONE);
                mWaitingLabel.setVisibility(GONE);
                mAddCart.setEnabled(true);
                mAddCart.setImageResource(R.drawable.icon_add_cart_red);

                // The span over index 0 alone makes the first character of the unit string 10dp,
                // and the rest of the price is 19dp. The sizes are converted with dpToPx because
                // the spans take pixels (dip is false).
                String price = getResources().getString(R.string.unit_of_monkey) + StringUtils.formatPrice(mGoodsModel.getCurrentPrice());
                SpannableString ss = new SpannableString(price);
                ss.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(10), false), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(19), false), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mPrice.setText(ss);
            } else {
                mPrice.setVisibility(GONE);
                mLabelContainer.setVisibility(GONE);
                mSoldOutImg.setVisibility(VISIBLE);
                mWaitingLabel.setVisibility(VISIBLE);
                mAddCart.setEnabled(false);
                mAddCart.setImageResource(R.drawable.icon_add_cart_gray);
            }
            // Clears the benefit point on the shared model after the tags are built and before the
            // model goes to GoodsViewParams; this changes the object the caller passed in.
            mGoodsModel.setBenefitPoint(null);

            // The same 120dp size is used for the label overlay and for the image load.
            GoodsViewParams goodsViewParams = new GoodsViewParams(mGoodsModel, ICON_WIDTH, ICON_HEIGHT);
            goodsViewParams.labelType = GoodsImageLabelView.LabelType.IMAGE_ALL;
            goodsViewParams.upLeftType = GoodsImageLabelView.UpLeftType.TWO_DIVIDE_FIVE;
            goodsViewParams.foreshowType = GoodsImageLabelView.ForeshowType.FORTY_FIVE_PX;
            goodsViewParams.showLabel = true;
            goodsViewParams.directlyBelowTag = mGoodsModel.getDirectlyBelowTag();
            goodsViewParams.showPrice = true;
            goodsViewParams.showSelf = true;
            goodsViewParams.showBenefit = true;
            mGoodsImageLabel.setData(goodsViewParams);

            //标题信息
            mTitle.setText(mGoodsModel.getTitle());

            //加载商品图片
            ImageLoader.load(new ImageRequest(mImage, mGoodsModel.getImgUrl()), ICON_WIDTH, ICON_HEIGHT);
        }
    }

    private void showGoodsBenefit() {
        // Removes the old tags first, so rebinding does not pile them up.
        mLabelContainer.removeAllViews();
        if (1 == mGoodsModel.getSelf()) {
            LayoutInflater.from(getContext()).inflate(R.layout.collected_goods_self_label, mLabelContainer, true);
            // A spacer that is 5dp wide and 5 raw pixels high goes after the self label.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(DensityUtils.dpToPx(5), 5);
            View view = new View(getContext());
            view.setLayoutParams(lp);
            mLabelContainer.addView(view);
        }

        List<String> labels = mGoodsModel.getBenefitPointList();
        // The container is hidden only when it has no children. If getSelf() is not 1 and the list
        // is empty, it is GONE; if getSelf() is 1, it shows just the self label.
        if (CollectionUtils.isEmpty(labels)) {
            if (mLabelContainer.getChildCount() == 0) {
                mLabelContainer.setVisibility(GONE);
            } else if (mLabelContainer.getVisibility() != VISIBLE) {
                mLabelContainer.setVisibility(VISIBLE);
            }
        } else {
            // Adds one inflated benefit layout per string, in list order.
            for (String label : labels) {
                FrameLayout layout = (FrameLayout) View.inflate(getContext(), R.layout.single_goods_goods_view_benifit, null);
                ((TextView) layout.findViewById(R.id.single_goods_benefit_tv)).setText(label);
                mLabelContainer.addView(layout);
            }
            if (mLabelContainer.getChildCount() == 0) {
                mLabelContainer.setVisibility(GONE);
            } else if (mLabelContainer.getVisibility() != VISIBLE) {
                mLabelContainer.setVisibility(VISIBLE);
            }
        }
    }

    private void startSimilarGoodsActivity() {
        // Fills the shared jump attributes before navigating, so the next page's tracking reads
        // this row's position.
        buildJumpTrackMap();
        FootprintSimilarGoodsActivity.launchActivity(getContext(), String.valueOf(mGoodsModel.getGoodsId()));
    }

    private void addToCart() {
        SkuPopWindowIntentData data = new SkuPopWindowIntentData();
        // Opens the SKU picker for this goods id. The click dot then sets nextId to the same goods
        // id, replacing the value copied from mAttrMap.
        data.setGoodsId(String.valueOf(mGoodsModel.getGoodsId()));
        SkuPopWindowActivity.launchThisActivity(getContext(), data);
        new BaseDotBuilder().clickDot("favoritePage", new DotAttributeFiller() {
            @Override
            public void fill(Map<String, String> map) {
                map.putAll(mAttrMap);
                map.put("nextId", String.valueOf(mGoodsModel.getGoodsId()));
                map.put("actionType", "加入购物车");
            }
        });
    }

    private void startGoodsDetail() {
        buildJumpTrackMap();
        GoodsDetailActivity.preloadLaunchGoodsActivity(getContext(), String.valueOf(mGoodsModel.getGoodsId()), mGoodsModel.getRecReason(), mGoodsModel.getImgUrl(), mGoodsModel.getTitle(), String.valueOf(mGoodsModel.getCurrentPrice()), DensityUtils.dpToPx(120), DensityUtils.dpToPx(120));
    }

    /**
     * Writes into a static map shared with the other pages; each call overwrites these three keys
     * from any earlier jump.
     */
    private void buildJumpTrackMap() {
        BaseDotBuilder.jumpAttributeMap.put("ID", "商品");
        BaseDotBuilder.jumpAttributeMap.put("zone", "列表");
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf(mPosition + 1));
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.collected_goods_info_container:
                case R.id.collected_goods_image:
                case R.id.collected_goods_sold_out:
                case R.id.collected_goods_title:
                case R.id.collected_goods_price:
                    startGoodsDetail();
                    return;
                case R.id.collected_goods_similar:
                    startSimilarGoodsActivity();
                    return;
                case R.id.collected_goods_cart:
                    addToCart();
                    return;
                case R.id.collected_goods_go_shop:
                    startShopDetail();
                    break;
                case R.id.collected_goods_go_brand:
                    startBrandDetail();
                    break;
                case R.id.collected_goods_cancel:
                    cancelCollecte();
                    break;
                case R.id.collected_goods_cover_container:
                    break;
                default:
                    return;
            }
            hideCover(false);
        }
    }

    private void startBrandDetail() {
        buildJumpTrackMap();
        Intent intent = new Intent(getContext(), BrandDetailActivity.class);
        // The brand id is passed as it is; showActionLabel hides this button when the id is 0.
        intent.putExtra("brandId", mGoodsModel.getBrandId());
        getContext().startActivity(intent);
    }

    private void startShopDetail() {
        buildJumpTrackMap();
        String shopUrl = mGoodsModel.getShopUrl();
        // The shop page opens through URL routing; the button is hidden when the URL is empty.
        ActivityUtils.route(new UrlRoute.UrlJumpRequest(getContext(), shopUrl));
    }

    @Override
    public boolean onLongClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.collected_goods_info_container:
                case R.id.collected_goods_image:
                case R.id.collected_goods_title:
                case R.id.collected_goods_price:
                case R.id.collected_goods_cancel:
                    showActionLabel();
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Inflates the stub on the first call and reuses the cover after that. Shop and brand
     * visibility are worked out again on every call, because the row may now hold other goods.
     */
    private void showActionLabel() {
        //Background Layer
        if (mCoverContainer == null) {
            mCoverContainer = ViewStubUtil.inflate(this, R.id.collected_goods_stub, R.id.collected_goods_cover_container);
            if (mCoverContainer != null) {
                mCoverContainer.setOnClickListener(this);
                mGoShop = mCoverContainer.findViewById(R.id.collected_goods_go_shop);
                mGoShop.setOnClickListener(this);
                mGoBrand = mCoverContainer.findViewById(R.id.collected_goods_go_brand);
                mGoBrand.setOnClickListener(this);
                mCoverContainer.findViewById(R.id.collected_goods_cancel).setOnClickListener(this);
            }
        }

        if (mCoverContainer != null) {
            if (mGoShop != null) {
                mGoShop.setVisibility(TextUtils.isEmpty(mGoodsModel.getShopUrl()) ? GONE : VISIBLE);
            }
            if (mGoBrand != null) {
                mGoBrand.setVisibility((0 == mGoodsModel.getBrandId()) ? GONE : VISIBLE);
            }
            if (mCoverContainer.getVisibility() != VISIBLE) {
                mCoverContainer.setVisibility(VISIBLE);
            }

            // A response dot is sent each time the cover is shown, including repeats.
            new BaseDotBuilder().responseDot("favoritePage", new DotAttributeFiller() {
                @Override
                public void fill(Map<String, String> map) {
                    map.putAll(mAttrMap);
                    map.put("actionType", "出现");
                    map.put("content", "蒙层");
                    map.put("zone", "列表");
                }
            });
        }
    }

    /**
     * The click dot is sent right away, whatever the outcome of the request. On success the row
     * collapses if it still shows these goods. Errors are shown only when there is a message and
     * the context is still valid.
     */
    private void cancelCollecte() {
        // Keeps the model that was current when the request started. The success check compares by
        // reference, so a row rebound to other goods in the meantime, even equal ones, does not
        // collapse.
        final ListSingleGoods cancelledGoods = mGoodsModel;
        CollectionApi.changeCollectStatus(mGoodsModel.getGoodsId(), 0, new ApiCallbacks.RequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                ToastUtils.show(getResources().getString(R.string.have_cancel_focus));
                if (cancelledGoods == mGoodsModel) {
                    collapse();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Error toasts are skipped when the message is empty or the context is no longer
                // valid.
                if (!TextUtils.isEmpty(errorMessage) && ContextUtil.isContextValid(getContext())) {
                    ToastUtils.show(errorMessage);
                }
            }
        });
        new BaseDotBuilder().clickDot("favoritePage", new DotAttributeFiller() {
            @Override
            public void fill(Map<String, String> map) {
                map.putAll(mAttrMap);
                map.put("actionType", "\u70b9\u51fb");
                map.put("content", "\u8499\u5c42-\u53d6\u6d88\u6536\u85cf");
            }
        });
    }

    @Override
    public void hideCover(boolean hideAnim) {
        if (mCoverContainer != null) {
            if (View.GONE != mCoverContainer.getVisibility()) {
                if (hideAnim) {
                    ViewStubUtil.hideWithAnim(mCoverContainer, true);
                } else {
                    mCoverContainer.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Length of the collapse animation in milliseconds.
     */
    private static final long COLLAPSE_TIME = 300;
    /**
     * Compared by exact equality with interpolatedTime to spot the collapse's last frame.
     */
    private static final float ANIMATION_END = 1.0f;

    /**
     * 动画回调接口
     */
    public interface ActionCallback {
        /**
         * 收缩动画结束回调
         */
        void onCollapseEnd();
    }
}
