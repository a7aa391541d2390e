/*
 * Renders one goods item as a horizontal row: an image with labels, an info block, and, for
 * assembled goods that carry sub-items, a multi-goods strip. setData copies the model into the
 * child views, a tap opens goods detail, and an optional long press shows an overlay for similar
 * goods and collecting. While attached, the view listens on the app event bus, so like-state
 * messages and other rows' overlay events can update it. The click, long-press and message
 * handlers read mSingleGoods, so they rely on setData having run.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.ToastUtils;
import com.quanoto.base.util.ParseUtil;
import app.util.DensityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.brick.GoodsImageLabelView;
import com.quanoto.modules.brick.component.ApiComponent;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.collection.CollectionService;
import com.quanoto.modules.event.QuanotoMessage;
import com.quanoto.modules.footprint.ui.FootprintSimilarGoodsActivity;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.search.model.AssembleGoodsSubItem;
import com.quanoto.modules.search.widget.SearchGoodsMultipleNewView;

import java.util.List;

/**
 * A final RelativeLayout whose children come from an inflated layout; all state lives in the
 * fields below.
 */
public final class HorizontalSingleGoodsNewView extends RelativeLayout {
    /**
     * Stays 0 until setData runs, and the tap handler treats 0 as "no goods bound".
     */
    protected long mGoodsId;
    /**
     * The width and height are both fixed at 130dp in the constructor, the same size passed to the
     * image config in setData.
     */
    protected int mHeight;
    protected GoodsImageLabelNewView mGoodsImageLabelView;
    private GoodsInfoNewView mGoodsInfoView;
    private SearchGoodsMultipleNewView mMultiGoodsView;
    private View mMultipleDivider;
    private View mDividerView;
    protected SingleGoodsClickListener mSingleGoodsOnClickListener;
    protected String mRefer;
    /**
     * Set to the time of this view's latest long press and compared with incoming
     * GoodsSimilarLayerEvent timestamps.
     */
    private long mSimilarTimestamp = 0;
    /**
     * Controls whether bus messages may change the like flag; setData turns it off for assembled
     * goods.
     */
    private boolean mIsShowLikeStatus = false;
    public TextView mCollectLayerTv;
    public View mSimilarLayout;
    public TextView mSimilarLayerTv;
    /**
     * Holds -1 until setData stores the adapter position.
     */
    private int mPosition = -1;
    protected ListSingleGoods mSingleGoods;
    protected int mWidth;

    public HorizontalSingleGoodsNewView(Context context) {
        this(context, null);
    }

    public HorizontalSingleGoodsNewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * onInitView runs first so the child fields exist before anything else touches them.
     */
    public HorizontalSingleGoodsNewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        onInitView();
        this.mHeight = DensityUtils.dpToPx(130);
        this.mWidth = DensityUtils.dpToPx(130);
        // In the layout editor preview (isInEditMode) no tap listener is installed.
        if (!isInEditMode()) {
            setOnClick();
        }
    }

    public final int getSingleGoodsViewHeight() {
        return this.mHeight;
    }

    public final int getSingleGoodsViewWidth() {
        return this.mWidth;
    }

    /**
     * Uses GONE (8), so the hidden overlay takes no space; the null guard covers layouts without
     * the overlay.
     */
    public final void hideSimilarLayout() {
        if (this.mSimilarLayout != null) {
            this.mSimilarLayout.setVisibility(8);
        }
    }

    /**
     * Returns true only when a model is bound and its sub-item list is non-null and non-empty; a
     * null list or zero items gives false.
     */
    public final boolean isMultiGoods() {
        if (this.mSingleGoods != null) {
            List<AssembleGoodsSubItem> items = this.mSingleGoods.getAssembleGoodsSubItemList();
            if (items == null || items.size() == 0) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // registerSticky also delivers the latest sticky events right away, and the isRegistered
        // check stops a reattached view from registering twice.
        if (!HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().registerSticky(this);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        // Unregistering on detach stops a removed or recycled view from reacting to bus events.
        super.onDetachedFromWindow();
        if (HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().removeStickyEvent(this);
            HTApplication.getEventBus().unregister(this);
        }
    }

    /**
     * Every row gets every overlay event, and a row hides its overlay unless the event carries its
     * own timestamp. Example: row A is long-pressed at 1000 and posts 1000; row B, holding 500,
     * hides its overlay, while A matches and keeps its own.
     */
    public final void onEventMainThread(GoodsSimilarLayerEvent event) {
        if (event != null && event.getTimestamp() != this.mSimilarTimestamp) {
            hideSimilarLayout();
        }
    }

    /**
     * The like flag changes only when like status is shown, mWhat is 4, and mObj parses to this
     * goods id. Example: mObj "123" on goods 123 with mArg1 1 sets islike to 1; any other mArg1
     * sets it to 0.
     */
    public final void onEventMainThread(QuanotoMessage message) {
        if (this.mIsShowLikeStatus && message != null && message.mWhat == 4 && message.mObj != null && 
                ParseUtil.parseLong(message.mObj.toString()) == this.mSingleGoods.getGoodsId()) {
            if (message.mArg1 == 1) {
                this.mSingleGoods.setIslike(1);
            } else {
                this.mSingleGoods.setIslike(0);
            }
        }
        // This runs for every QuanotoMessage, matching or not, and redraws the collect state from
        // the model.
        if (this.mGoodsInfoView != null && this.mSingleGoods != null) {
            this.mGoodsInfoView.setCollectState(this.mSingleGoods.getIslike());
        }
    }

    /**
     * Each child field is looked up by id in the layout just inflated into this view.
     */
    protected final void onInitView() {
        View.inflate(getContext(), R.layout.horizontal_single_goods_new_view, this);
        this.mGoodsImageLabelView = (GoodsImageLabelNewView) findViewById(R.id.goods_image_label_view);
        this.mGoodsInfoView = (GoodsInfoNewView) findViewById(R.id.goods_info_view);
        this.mDividerView = findViewById(R.id.horizontal_goods_line);
        this.mMultiGoodsView = (SearchGoodsMultipleNewView) findViewById(R.id.search_goods_multiple_view);
        this.mMultipleDivider = findViewById(R.id.search_goods_multiple_divider);
        this.mSimilarLayout = findViewById(R.id.horizontal_similar_collect_layout);
        this.mSimilarLayerTv = (TextView) findViewById(R.id.horizontal_similar_tv);
        this.mCollectLayerTv = (TextView) findViewById(R.id.horizontal_collect_tv);
    }

    /**
     * A null model is ignored, so the previous binding stays. The passed model is changed in
     * place: its benefit point is always cleared, and its average-price label is cleared when
     * priceHidden is 1.
     */
    public final void setData(ListSingleGoods wonderfulGoods, int position, SingleGoodsClickListener onClickListener) {
        if (wonderfulGoods != null) {
            wonderfulGoods.setBenefitPoint(null);
            if (wonderfulGoods.getPriceHidden() == 1) {
                wonderfulGoods.setAveragePriceLable(null);
            }
            this.mSingleGoodsOnClickListener = onClickListener;
            this.mGoodsId = wonderfulGoods.getGoodsId();
            if (!CollectionUtils.isEmpty(wonderfulGoods.getAssembleGoodsSubItemList())) {
                wonderfulGoods.setForeNoticePriceInfo(null);
                wonderfulGoods.setDirectlyBelowTag(null);
            }
            this.mSingleGoods = wonderfulGoods;
            // The image label view draws every label type, price, badge, tag and like mark, with
            // 4dp rounded corners on a tinted background.
            GoodsImageLabelConfig config = new GoodsImageLabelConfig(this.mSingleGoods, DensityUtils.dpToPx(130), DensityUtils.dpToPx(130));
            config.labelType = GoodsImageLabelView.LabelType.IMAGE_ALL;
            config.upLeftType = GoodsImageLabelView.UpLeftType.TWO_DIVIDE_FIVE;
            config.showPrice = true;
            config.showBadge = true;
            config.directlyBelowTag = wonderfulGoods.getDirectlyBelowTag();
            config.showTag = true;
            config.showLike = true;
            config.roundCorner = true;
            config.mRadius = DensityUtils.dpToPxFloat(4.0f);
            config.backgroundColorRes = R.color.color_08000000;
            this.mGoodsImageLabelView.setData(config);
            this.mGoodsInfoView.setData(wonderfulGoods);
            // Single goods show the like state and hide the strip and its divider. Assembled goods
            // turn off like status, so bus messages leave islike alone, and show both.
            if (!isMultiGoods()) {
                setLikeStatusDisplayable(true);
                this.mMultiGoodsView.setVisibility(8);
                this.mMultipleDivider.setVisibility(8);
            } else {
                setLikeStatusDisplayable(false);
                boolean showMoreBtn;
                String hasMoreInfo = wonderfulGoods.getAssembleGoodsHasMoreInfo();
                SearchGoodsMultipleNewView searchGoodsMultipleNewView = this.mMultiGoodsView;
                List<AssembleGoodsSubItem> totalValue = wonderfulGoods.getAssembleGoodsSubItemList();
                // The strip's "more" button appears only when hasMoreInfo is non-empty; the same
                // string is passed along for the strip to use.
                if (StringUtils.isEmpty(hasMoreInfo)) {
                    showMoreBtn = false;
                } else {
                    showMoreBtn = true;
                }
                searchGoodsMultipleNewView.setData(wonderfulGoods, totalValue, position, showMoreBtn, hasMoreInfo);
                this.mMultiGoodsView.setVisibility(0);
                this.mMultipleDivider.setVisibility(0);
            }
            // The position is stored last, after all child views have been bound.
            setPosition(position);
        }
    }

    public final void setDividerVisibility(int visibility) {
        if (this.mDividerView != null) {
            this.mDividerView.setVisibility(visibility);
        }
    }

    /**
     * Stores the flag and redraws the collect state only when it is enabled; turning it off leaves
     * the current display as it is.
     */
    public final void setLikeStatusDisplayable(boolean displayable) {
        this.mIsShowLikeStatus = displayable;
        if (this.mGoodsInfoView != null && this.mIsShowLikeStatus) {
            this.mGoodsInfoView.setCollectState(this.mSingleGoods.getIslike());
        }
    }

    protected final void setOnClick() {
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // A zero id means nothing is bound, so the tap does nothing.
                if (HorizontalSingleGoodsNewView.this.mGoodsId != 0) {
                    Context context = HorizontalSingleGoodsNewView.this.getContext();
                    // A null refer is sent as an empty string.
                    String str = HorizontalSingleGoodsNewView.this.mRefer == null ? "" : HorizontalSingleGoodsNewView.this.mRefer;
                    // The id and current price go as strings, and the image's measured width and
                    // height go with the title and URL so detail can preload.
                    GoodsDetailActivity.preloadLaunchGoodsActivity(context, "" + HorizontalSingleGoodsNewView.this.mGoodsId, str, HorizontalSingleGoodsNewView.this.mSingleGoods.getImgUrl(), 
                            HorizontalSingleGoodsNewView.this.mSingleGoods.getTitle(), "" + HorizontalSingleGoodsNewView.this.mSingleGoods.getCurrentPrice(), 
                            HorizontalSingleGoodsNewView.this.mGoodsImageLabelView.getImageWidth(), HorizontalSingleGoodsNewView.this.mGoodsImageLabelView.getImageHeight());
                    if (HorizontalSingleGoodsNewView.this.mSingleGoodsOnClickListener != null) {
                        int position = HorizontalSingleGoodsNewView.this.mPosition;
                    }
                }
            }
        });
    }

    protected final void setPosition(int position) {
        this.mPosition = position;
    }

    public final void setRefer(String refer) {
        this.mRefer = refer;
    }

    /**
     * Passing false removes the long-press listener and hides any open overlay. Passing true
     * installs a listener that builds the overlay's handlers on each press.
     */
    public final void setSimilarLayoutDisplayable(boolean show, final SimilarLayerListener layerListener) {
        if (!show) {
            setOnLongClickListener(null);
            hideSimilarLayout();
            return;
        }
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                // The long press is consumed only when the overlay view exists; without it the
                // method returns false.
                boolean isShowFromLongClick = false;
                if (HorizontalSingleGoodsNewView.this.mSimilarLayout != null) {
                    // The timestamp is stored before the event is posted, so this row's own
                    // handler finds a match and keeps its overlay open.
                    HorizontalSingleGoodsNewView.this.mSimilarTimestamp = System.currentTimeMillis();
                    HorizontalSingleGoodsNewView.this.mSimilarLayout.setVisibility(0);
                    if (layerListener != null) {
                        layerListener.onLayerShown(HorizontalSingleGoodsNewView.this.mSingleGoods);
                    }
                    // The overlay fades in from alpha 0 to 1 over 300 ms.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(HorizontalSingleGoodsNewView.this.mSimilarLayout, "alpha", new float[]{0.0f, 1.0f});
                    animator.setDuration(300);
                    animator.start();
                    // Tell other goods views to hide their layers; the timestamp identifies this one
                    GoodsSimilarLayerEvent event = new GoodsSimilarLayerEvent();
                    event.setTimestamp(HorizontalSingleGoodsNewView.this.mSimilarTimestamp);
                    HTApplication.getEventBus().post(event);
                    // A tap on the overlay background just dismisses it.
                    HorizontalSingleGoodsNewView.this.mSimilarLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            HorizontalSingleGoodsNewView.this.hideSimilarLayout();
                        }
                    });
                    // The similar action opens the similar-goods screen with the goods id as a
                    // string, tells the listener, then hides the overlay.
                    if (HorizontalSingleGoodsNewView.this.mSimilarLayerTv != null) {
                        HorizontalSingleGoodsNewView.this.mSimilarLayerTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                FootprintSimilarGoodsActivity.launchActivity(HorizontalSingleGoodsNewView.this.getContext(), String.valueOf(HorizontalSingleGoodsNewView.this.mSingleGoods.getGoodsId()));
                                if (layerListener != null) {
                                    layerListener.onSimilarClick(HorizontalSingleGoodsNewView.this.mSingleGoods);
                                }
                                HorizontalSingleGoodsNewView.this.hideSimilarLayout();
                            }
                        });
                    }
                    if (HorizontalSingleGoodsNewView.this.mCollectLayerTv != null) {
                        // The label reflects islike when the press happens: 0 shows the "collect"
                        // text in dark grey, and any other value shows "collected" in light grey.
                        if (HorizontalSingleGoodsNewView.this.mSingleGoods.getIslike() == 0) {
                            HorizontalSingleGoodsNewView.this.mCollectLayerTv.setText("收藏");
                            HorizontalSingleGoodsNewView.this.mCollectLayerTv.setTextColor(ContextCompat.getColor(HorizontalSingleGoodsNewView.this.getContext(), R.color.black_333333));
                        } else {
                            HorizontalSingleGoodsNewView.this.mCollectLayerTv.setText("已收藏");
                            HorizontalSingleGoodsNewView.this.mCollectLayerTv.setTextColor(ContextCompat.getColor(HorizontalSingleGoodsNewView.this.getContext(), R.color.color_BBBBBB));
                        }
                        HorizontalSingleGoodsNewView.this.mCollectLayerTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // The listener hears about every collect tap, before and whatever
                                // the like state.
                                if (layerListener != null) {
                                    layerListener.onCollectClick(HorizontalSingleGoodsNewView.this.mSingleGoods);
                                }
                                // Only uncollected goods call the service. An already-collected
                                // item shows a toast and closes the overlay.
                                if (HorizontalSingleGoodsNewView.this.mSingleGoods.getIslike() == 0) {
                                    new CollectionService();

                                    long goodsID = HorizontalSingleGoodsNewView.this.mSingleGoods.getGoodsId();
                                    ApiComponent.ApiCallback<Object>  collectListener = new ApiComponent.ApiCallback<Object>(){
                                        @Override
                                        public void onSuccess(Object object) {
                                            // On success the model is marked liked before the info
                                            // view is redrawn, so the view shows the new state.
                                            HorizontalSingleGoodsNewView.this.mSingleGoods.setIslike(1);
                                            HorizontalSingleGoodsNewView.this.hideSimilarLayout();
                                            ToastUtils.show("收藏成功！");
                                            if (HorizontalSingleGoodsNewView.this.mGoodsInfoView != null) {
                                                HorizontalSingleGoodsNewView.this.mGoodsInfoView.setCollectState(HorizontalSingleGoodsNewView.this.mSingleGoods.getIslike());
                                            }
                                        }

                                        @Override
                                        public void onFailure(int code, String msg) {
                                            // On failure the server message is shown as a toast
                                            // and the overlay closes, and islike stays as it was.
                                            ToastUtils.show(msg);
                                            HorizontalSingleGoodsNewView.this.hideSimilarLayout();

                                        }
                                    };
                                    CollectionService.collect(goodsID,1,collectListener);
                                } else {
                                    ToastUtils.show("已收藏！");
                                    HorizontalSingleGoodsNewView.this.hideSimilarLayout();
                                }
                            }
                        });
                    }
                    isShowFromLongClick = true;
                }
                return isShowFromLongClick;
            }
        });
    }


    /**
     * Declares no methods; setData stores the instance passed to it.
     */
    public interface SingleGoodsClickListener {
    }

    /**
     * Callbacks for the long-press overlay: when it appears, when the similar action is tapped,
     * and when the collect action is tapped. Each receives the bound model.
     */
    public interface SimilarLayerListener {
        void onCollectClick(ListSingleGoods wonderfulGoods);

        void onLayerShown(ListSingleGoods wonderfulGoods);

        void onSimilarClick(ListSingleGoods wonderfulGoods);
    }
}
