/*
 * Shows one goods item as a horizontal row: a labelled image, an info block and, for items with
 * assembled sub-items, a multi-goods strip in place of the like state. The constructor inflates
 * the layout and wires a tap that opens goods detail, and setData then fills the model and the
 * child views. A long press, enabled through setSimilarLayoutDisplayable, fades in an overlay for
 * similar goods and collecting, and posts a timestamped event on the app event bus so that other
 * instances hide their overlays. Bus registration follows attach and detach, and collect messages
 * from the bus update and redraw the like marker.
 */
package com.quanoto.modules.brick.goods.goodsview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
import com.quanoto.modules.brick.GoodsInfoView;
import com.quanoto.modules.brick.component.ApiComponent;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;
import com.quanoto.modules.collection.CollectionService;
import com.quanoto.modules.event.QuanotoMessage;
import com.quanoto.modules.footprint.ui.FootprintSimilarGoodsActivity;
import com.quanoto.modules.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.search.model.AssembleGoodsSubItem;
import com.quanoto.modules.search.widget.SearchGoodsMultipleView;

import java.util.List;

public final class HorizontalSingleGoodsView extends RelativeLayout {
    protected long mGoodsId;
    protected String mRefer;
    protected int mWidth;
    protected int mHeight;
    /**
     * Reset on every ACTION_DOWN and recomputed on ACTION_UP by dispatchTouchEvent, so it always
     * describes the latest finished gesture.
     */
    private boolean clickedOnGoodsImage = false;
    protected GoodsImageLabelView mGoodsImageLabelView;
    private GoodsInfoView mGoodsInfoView;
    protected ListSingleGoods mSingleGoods;
    protected SingleGoodsClickListener mSingleGoodsOnClickListener;
    private SearchGoodsMultipleView mMultiGoodsView;
    protected View mLine;
    public View mSimilarLayout;
    public TextView mSimilarLayerTv;
    public TextView mCollectLayerTv;
    /**
     * Time of this view's last long press; it lets the event handler tell this view's own
     * similar-layer event from those of other views.
     */
    private long mSimilarTimestamp = 0;
    /**
     * True only for single goods; it decides whether like messages from the bus may change the
     * model.
     */
    private boolean mIsShowLikeStatus = false;
    /**
     * Stays -1 until setData stores the list position.
     */
    private int mPosition = -1;

    public HorizontalSingleGoodsView(Context context) {
        this(context, null);
    }

    public HorizontalSingleGoodsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalSingleGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitView();
        // Both sizes are a fixed 110dp and are only reported through the getters; they are
        // separate from the 120dp image size that setData passes to the label config.
        this.mHeight = DensityUtils.dpToPx(110);
        this.mWidth = DensityUtils.dpToPx(110);
        // In the layout editor preview isInEditMode is true, so no click handler is attached
        // there.
        if (!isInEditMode()) {
            setOnClick();
        }
    }

    /**
     * Takes a point in this view's own coordinates. The image's visible rect is first in the
     * image's coordinates, is mapped into this view's coordinates, and then the scroll is removed.
     * The bounds are strict, so with a rect of (0,0,120,120) x=0 counts as outside and x=1 as
     * inside. Any exception gives false.
     */
    private boolean isInGoodsImageLabel(int left, int top) {
        boolean isInClickView = false;
        if (mGoodsImageLabelView != null) {
            try {
                Rect rect = new Rect();
                mGoodsImageLabelView.getLocalVisibleRect(rect);
                offsetDescendantRectToMyCoords(mGoodsImageLabelView, rect);
                rect.offset(-getScrollX(), -getScrollY());
                if (left > rect.left && left < rect.right && top > rect.top && top < rect.bottom) {
                    isInClickView = true;
                }
            } catch (Throwable e) {
            }
        }
        return isInClickView;
    }

    // Remembers whether the touch that ended was released over the goods image.
    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clickedOnGoodsImage = false;
                break;
            case MotionEvent.ACTION_UP:
                // The flag is set before super passes the event on, so click handling for this
                // release can already read the new value through isClickedOnGoodsViewPicture.
                clickedOnGoodsImage = isInGoodsImageLabel((int) ev.getX(), (int) ev.getY());
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public final int getSingleGoodsViewHeight() {
        return this.mHeight;
    }

    public final int getSingleGoodsViewWidth() {
        return this.mWidth;
    }

    public final void hideSimilarLayout() {
        if (this.mSimilarLayout != null) {
            this.mSimilarLayout.setVisibility(8);
        }
    }

    public final boolean isClickedOnGoodsViewPicture() {
        return this.clickedOnGoodsImage;
    }

    /**
     * Gives false when no model is set yet, as well as for a null or empty sub-item list.
     */
    public final boolean isMultiGoods() {
        boolean z = false;
        if (this.mSingleGoods != null) {
            List<AssembleGoodsSubItem> assembleGoodsSubItemList = this.mSingleGoods.getAssembleGoodsSubItemList();
            if (assembleGoodsSubItemList == null || assembleGoodsSubItemList.size() == 0) {
                z = false;
            } else {
                z = true;
            }
        }
        return z;
    }

    public final boolean isShowVideoIcon() {
        // True only when the play icon exists and its visibility is 0 (VISIBLE).
        return (this.mGoodsImageLabelView == null || this.mGoodsImageLabelView.getVideoPlayIconView() == null || this.mGoodsImageLabelView.getVideoPlayIconView().getVisibility() != 0) ? false : true;
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check avoids registering twice. registerSticky also hands over any
        // sticky events the bus already holds.
        if (!HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().registerSticky(this);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the registration in onAttachedToWindow, so a detached view no longer
        // receives bus events.
        if (HTApplication.getEventBus().isRegistered(this)) {
            HTApplication.getEventBus().removeStickyEvent(this);
            HTApplication.getEventBus().unregister(this);
        }
    }

    public final void onEventMainThread(GoodsSimilarLayerEvent event) {
        // A view's own long press posts its own timestamp, so that view keeps its overlay open
        // while every other view hides its own.
        if (event != null && event.getTimestamp() != this.mSimilarTimestamp) {
            hideSimilarLayout();
        }
    }

    public final void onEventMainThread(QuanotoMessage messageEvent) {
        // Acts only when like status is shown. The message object is parsed as a goods id and
        // compared with this item's id. An arg1 of 1 marks the item liked and any other value
        // unliked.
        if (this.mIsShowLikeStatus && messageEvent != null && messageEvent.mWhat == 4 && messageEvent.mObj != null && ParseUtil.parseLong(messageEvent.mObj.toString()) == this.mSingleGoods.getGoodsId()) {
            if (messageEvent.mArg1 == 1) {
                this.mSingleGoods.setIslike(1);
            } else {
                this.mSingleGoods.setIslike(0);
            }
        }
        // Runs for every QuanotoMessage, so the collect state is redrawn from the model even when
        // the message was about other goods.
        if (this.mGoodsInfoView != null && this.mSingleGoods != null) {
            this.mGoodsInfoView.setCollectState(this.mSingleGoods.getIslike());
        }
    }

    protected final void onInitView() {
        // Inflation adds the layout as children of this view. Every lookup below depends on it,
        // which is why the constructor calls this method first.
        View.inflate(getContext(), R.layout.horizontal_single_goods_view, this);
        this.mGoodsImageLabelView = (GoodsImageLabelView) findViewById(R.id.goods_image_label_view);
        this.mGoodsInfoView = (GoodsInfoView) findViewById(R.id.goods_info_view);
        this.mMultiGoodsView = (SearchGoodsMultipleView) findViewById(R.id.search_goods_multiple_view);
        this.mLine = findViewById(R.id.horizontal_goods_line);
        this.mSimilarLayout = findViewById(R.id.horizontal_similar_collect_layout);
        this.mSimilarLayerTv = (TextView) findViewById(R.id.horizontal_similar_tv);
        this.mCollectLayerTv = (TextView) findViewById(R.id.horizontal_collect_tv);
    }

    /**
     * A null goods is ignored. The passed model itself is changed: its benefit point is cleared,
     * the average-price label is cleared when the price is hidden, and for multi goods the
     * fore-notice price and the directly-below tag are cleared before the image config reads that
     * tag.
     */
    public final void setData(ListSingleGoods goods, int position, SingleGoodsClickListener l) {
        if (goods != null) {
            goods.setBenefitPoint(null);
            if (goods.getPriceHidden() == 1) {
                goods.setAveragePriceLable(null);
            }
            this.mSingleGoodsOnClickListener = l;
            this.mGoodsId = goods.getGoodsId();
            if (!CollectionUtils.isEmpty(goods.getAssembleGoodsSubItemList())) {
                goods.setForeNoticePriceInfo(null);
                goods.setDirectlyBelowTag(null);
            }
            // Must be assigned before isMultiGoods and setLikeStatusDisplayable run below, because
            // both read mSingleGoods.
            this.mSingleGoods = goods;
            GoodsImageLabelConfig goodsImageLabelConfig = new GoodsImageLabelConfig(goods, DensityUtils.dpToPx(120), DensityUtils.dpToPx(120));
            goodsImageLabelConfig.labelType = GoodsImageLabelView.LabelType.IMAGE_ALL;
            goodsImageLabelConfig.upLeftType = GoodsImageLabelView.UpLeftType.TWO_DIVIDE_FIVE;
            goodsImageLabelConfig.showUpRightLabel = true;
            goodsImageLabelConfig.showDirectlyBelowTag = true;
            goodsImageLabelConfig.directlyBelowTag = goods.getDirectlyBelowTag();
            goodsImageLabelConfig.showBottomLabel = true;
            goodsImageLabelConfig.showVideoIcon = true;
            goodsImageLabelConfig.showUpLeftLabel = true;
            this.mGoodsImageLabelView.setData(goodsImageLabelConfig);
            this.mGoodsInfoView.setData(goods);
            // Single goods show the like state, hide the strip (8, GONE) and ask for a visible
            // line. Multi goods hide the like state and fill the strip, with its has-more flag
            // true when the more-info text is non-empty, and ask for an invisible line.
            if (!isMultiGoods()) {
                setLikeStatusDisplayable(true);
                this.mMultiGoodsView.setVisibility(8);
                setLineVisible(0);
            } else {
                setLikeStatusDisplayable(false);
                String assembleGoodsHasMoreInfo = goods.getAssembleGoodsHasMoreInfo();
                this.mMultiGoodsView.setData(goods, goods.getAssembleGoodsSubItemList(), position, !StringUtils.isEmpty(assembleGoodsHasMoreInfo), assembleGoodsHasMoreInfo);
                this.mMultiGoodsView.setVisibility(0);
                setLineVisible(4);
            }
            setPosition(position);
        }
    }

    /**
     * Passing true redraws the collect state at once from the model, so setData must have stored a
     * goods first.
     */
    public final void setLikeStatusDisplayable(boolean displayable) {
        this.mIsShowLikeStatus = displayable;
        if (this.mGoodsInfoView != null && this.mIsShowLikeStatus) {
            this.mGoodsInfoView.setCollectState(this.mSingleGoods.getIslike());
        }
    }

    public final void setLineVisible(int visible) {
        // For multi goods the line is always set to 4 (INVISIBLE), whatever value is passed.
        if (isMultiGoods()) {
            this.mLine.setVisibility(4);
        } else {
            this.mLine.setVisibility(visible);
        }
    }

    protected final void setOnClick() {
        setOnClickListener(new OnClickListener() {
            public final void onClick(View v) {
                // mGoodsId stays 0 until setData receives a goods, so taps before that do nothing.
                // A null refer is passed on as an empty string.
                if (HorizontalSingleGoodsView.this.mGoodsId != 0) {
                    Context context = HorizontalSingleGoodsView.this.getContext();
                    GoodsDetailActivity.preloadLaunchGoodsActivity(context, "" + HorizontalSingleGoodsView.this.mGoodsId, HorizontalSingleGoodsView.this.mRefer != null ? HorizontalSingleGoodsView.this.mRefer : "", HorizontalSingleGoodsView.this.mSingleGoods.getImgUrl(), HorizontalSingleGoodsView.this.mSingleGoods.getTitle(), HorizontalSingleGoodsView.this.mSingleGoods.getCurrentPrice() + "", HorizontalSingleGoodsView.this.mGoodsImageLabelView.getImageWidth(), HorizontalSingleGoodsView.this.mGoodsImageLabelView.getImageHeight());
                    if (HorizontalSingleGoodsView.this.mSingleGoodsOnClickListener != null) {
                        int position = HorizontalSingleGoodsView.this.mPosition;
                    }
                }
            }
        });
    }

    protected final void setPosition(int position) {
        this.mPosition = position;
    }

    public final void setRefer(String mRefer) {
        this.mRefer = mRefer;
    }

    /**
     * Passing false removes the long-press handler and hides any overlay that is open. Passing
     * true installs the handler that builds the overlay on each long press.
     */
    public final void setSimilarLayoutDisplayable(boolean enabled, final SimilarLayerListener l) {
        if (!enabled) {
            setOnLongClickListener(null);
            hideSimilarLayout();
            return;
        }
        setOnLongClickListener(new OnLongClickListener() {
            public final boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed when the layout has no overlay
                // view.
                if (mSimilarLayout == null) {
                    return false;
                }
                // The timestamp is stored before the event is posted, so this view's own handler
                // finds it equal and keeps the overlay open.
                mSimilarTimestamp = System.currentTimeMillis();
                mSimilarLayout.setVisibility(0);
                if (l != null) {
                    l.onSimilarLayerShow(mSingleGoods);
                }
                // Fades the overlay from alpha 0 to 1 over 300 ms.
                ObjectAnimator.ofFloat(mSimilarLayout, "alpha", new float[]{0.0f, 1.0f}).setDuration(300).start();
                // Tells other goods views to close their similar layers.
                GoodsSimilarLayerEvent event = new GoodsSimilarLayerEvent();
                event.setTimestamp(mSimilarTimestamp);
                HTApplication.getEventBus().post(event);
                // Tapping the overlay outside its two buttons closes it.
                mSimilarLayout.setOnClickListener(new OnClickListener() {
                    public final void onClick(View v) {
                        hideSimilarLayout();
                    }
                });
                if (mSimilarLayerTv != null) {
                    mSimilarLayerTv.setOnClickListener(new OnClickListener() {
                        public final void onClick(View v) {
                            // Opens the similar-goods screen for this item's id, then notifies the
                            // listener and closes the overlay.
                            FootprintSimilarGoodsActivity.launchActivity(getContext(), String.valueOf(mSingleGoods.getGoodsId()));
                            if (l != null) {
                                l.onSimilarGoodsClick(mSingleGoods);
                            }
                            hideSimilarLayout();
                        }
                    });
                }
                if (mCollectLayerTv != null) {
                    // The collect label is chosen from the model's like state each time the
                    // overlay opens.
                    if (mSingleGoods.getIslike() == 0) {
                        mCollectLayerTv.setText("收藏");
                    } else {
                        mCollectLayerTv.setText("已收藏");
                    }
                    mCollectLayerTv.setOnClickListener(new OnClickListener() {
                        public final void onClick(View v) {
                            // The listener is told about every collect tap, before any check of
                            // the current state.
                            if (l != null) {
                                l.onCollectClick(mSingleGoods);
                            }
                            // Only goods not yet liked call the service, with state 1. Success
                            // marks the model liked, shows a toast and redraws the info view.
                            // Failure shows the server's message. Goods already liked just show a
                            // toast. Every path closes the overlay.
                            if (mSingleGoods.getIslike() == 0) {
                                new CollectionService();
                                CollectionService.changeCollectState(mSingleGoods.getGoodsId(), 1, new ApiComponent.ApiCallback<Object>() {
                                    @Override
                                    public final void onFail(int errorCode, String msg) {
                                        ToastUtils.show(msg);
                                        hideSimilarLayout();
                                    }

                                    @Override
                                    public final void onSuccess(Object obj) {
                                        mSingleGoods.setIslike(1);
                                        hideSimilarLayout();
                                        ToastUtils.show("收藏成功！");
                                        if (mGoodsInfoView != null) {
                                            mGoodsInfoView.setCollectState(mSingleGoods.getIslike());
                                        }
                                    }
                                });
                                return;
                            }
                            ToastUtils.show("已收藏！");
                            hideSimilarLayout();
                        }
                    });
                }
                return true;
            }
        });
    }

    public interface SingleGoodsClickListener {
    }

    /**
     * Callbacks for the overlay: one when a long press shows it, one on a collect tap before any
     * service call, and one on a similar tap after the similar-goods screen is launched.
     */
    public interface SimilarLayerListener {
        void onSimilarLayerShow(ListSingleGoods goods);

        void onCollectClick(ListSingleGoods goods);

        void onSimilarGoodsClick(ListSingleGoods goods);
    }
}
