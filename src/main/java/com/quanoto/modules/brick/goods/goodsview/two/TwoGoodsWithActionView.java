/*
 * Wraps a TwoGoodsView in a frame that adds a long-press overlay offering similar goods and a
 * collect action, and can shift itself sideways on layout. Only one overlay stays open across
 * cards: a long press stamps mSimilarTimestamp and posts a GoodsSimilarLayerEvent carrying that
 * stamp, and every registered card whose own stamp differs hides its overlay. Cards register on
 * attach and unregister on detach, so only attached cards take part. setData must run before a
 * long press, since the handlers read the stored goods.
 */
package com.quanoto.modules.brick.goods.goodsview.two;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import account.FootprintService;
import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.goods.goodsview.GoodsSimilarLayerEvent;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import app.util.DensityUtils;
import app.util.ToastUtils;

import de.greenrobot.event.EventBus;

import res.ResourceUtils;

public class TwoGoodsWithActionView extends FrameLayout {
    private static final int LEFT_TRANS = DensityUtils.dpToPx(5.0f);
    private static final int RIGHT_TRANS = DensityUtils.dpToPx(2.5f);
    public TextView mCollectLayerTv;
    private TwoGoodsView mGoodsView;
    private boolean mIsSupportTrans;
    public TextView mSimilarLayerTv;
    public View mSimilarLayout;
    /**
     * Stamp of this card's last long press, 0 until the first one; the card's own event carries
     * the same value, so it does not close itself.
     */
    private long mSimilarTimestamp = 0;
    protected ListSingleGoods mSingleGoods;

    public interface ShopBrandEntranceListener {
        void onBrandEntranceClick();

        void onShopEntranceClick();
    }

    public interface SimilarLayerListener {
        void onCollectClick(ListSingleGoods listSingleGoods);

        void onSimilarItemClick(ListSingleGoods listSingleGoods);

        void onSimilarLayerShow(ListSingleGoods listSingleGoods);
    }

    public TwoGoodsWithActionView(Context context) {
        this(context, null);
    }

    public TwoGoodsWithActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoGoodsWithActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.a2m, this);
        this.mSimilarLayerTv = (TextView) findViewById(R.id.similar_layer_tv_3);
        this.mCollectLayerTv = (TextView) findViewById(R.id.b_y);
        this.mGoodsView = (TwoGoodsView) findViewById(R.id.b_z);
        this.mSimilarLayout = findViewById(R.id.similar_layout_4);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids registering the same view twice when it is attached again, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().removeStickyEvent(this);
            EventBus.getDefault().unregister(this);
        }
    }

    public void setIsSupportTrans(boolean isSupportTrans) {
        this.mIsSupportTrans = isSupportTrans;
    }

    public void hideSimilarLayout() {
        if (this.mSimilarLayout != null) {
            this.mSimilarLayout.setVisibility(View.GONE);
        }
    }

    // Another item opened its similar layer, so this one closes.
    public void onEventMainThread(GoodsSimilarLayerEvent event) {
        if (event != null && event.getTimestamp() != this.mSimilarTimestamp) {
            hideSimilarLayout();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A card whose left edge is within 5dp of the parent's start is treated as the first
        // column and shifted 5dp, any other card 2.5dp. At density 2 that is 10px for a card at
        // left 0 and 5px for one at left 360.
        if (this.mIsSupportTrans) {
            if (left < LEFT_TRANS) {
                setTranslationX(LEFT_TRANS);
            } else {
                setTranslationX(RIGHT_TRANS);
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Keeps the overlay as tall as the card, so after each resize it still covers the whole
        // card.
        if (this.mSimilarLayout != null) {
            this.mSimilarLayout.getLayoutParams().height = h;
        }
    }

    public void setShopBrandEntranceListener(ShopBrandEntranceListener listener) {
        this.mGoodsView.setShopBrandEntranceListener(listener);
    }

    /**
     * The width is written only into layout params that already exist. The goods are kept for the
     * overlay handlers.
     */
    public void setData(ListSingleGoods goods, int width, int height) {
        if (getLayoutParams() != null) {
            getLayoutParams().width = width;
        }
        this.mSingleGoods = goods;
        this.mGoodsView.setData(goods, width, height);
    }

    /**
     * Passing false removes the long-press handler and closes any open overlay. With true, each
     * long press rebuilds the overlay's click handlers around the current goods and this listener.
     */
    public void setSimilarLayoutDisplayable(boolean canDisplayable, final SimilarLayerListener listener) {
        if (!canDisplayable) {
            setOnLongClickListener(null);
            hideSimilarLayout();
            return;
        }
        setOnLongClickListener(new android.view.View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed when there is no overlay or no
                // goods bound yet.
                if (TwoGoodsWithActionView.this.mSimilarLayout == null || TwoGoodsWithActionView.this.mSingleGoods == null) {
                    return false;
                }
                // The stamp is set before the event is posted, so this card's own handler sees a
                // matching value and keeps its overlay open.
                TwoGoodsWithActionView.this.mSimilarTimestamp = System.currentTimeMillis();
                TwoGoodsWithActionView.this.mSimilarLayout.setVisibility(View.VISIBLE);
                if (listener != null) {
                    listener.onSimilarLayerShow(TwoGoodsWithActionView.this.mSingleGoods);
                }
                // Fades the overlay in from fully transparent over 300 ms.
                ObjectAnimator.ofFloat(TwoGoodsWithActionView.this.mSimilarLayout, "alpha", 0.0f, 1.0f).setDuration(300L).start();
                GoodsSimilarLayerEvent event = new GoodsSimilarLayerEvent();
                event.setTimestamp(TwoGoodsWithActionView.this.mSimilarTimestamp);
                EventBus.getDefault().post(event);
                // Tapping the overlay itself closes it.
                TwoGoodsWithActionView.this.mSimilarLayout.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v2) {
                        TwoGoodsWithActionView.this.hideSimilarLayout();
                    }
                });
                if (TwoGoodsWithActionView.this.mSimilarLayerTv != null) {
                    TwoGoodsWithActionView.this.mSimilarLayerTv.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            if (listener != null) {
                                listener.onSimilarItemClick(TwoGoodsWithActionView.this.mSingleGoods);
                            }
                            TwoGoodsWithActionView.this.hideSimilarLayout();
                        }
                    });
                }
                if (TwoGoodsWithActionView.this.mCollectLayerTv != null) {
                    // The collect label and its colour follow getIslike: 0 shows the not-collected
                    // text, and any other value shows the collected one.
                    if (TwoGoodsWithActionView.this.mSingleGoods.getIslike() == 0) {
                        TwoGoodsWithActionView.this.mCollectLayerTv.setText("收藏");
                        TwoGoodsWithActionView.this.mCollectLayerTv.setTextColor(ResourceUtils.getColor(TwoGoodsWithActionView.this.getContext(), R.color.ch));
                    } else {
                        TwoGoodsWithActionView.this.mCollectLayerTv.setText("已收藏");
                        TwoGoodsWithActionView.this.mCollectLayerTv.setTextColor(ResourceUtils.getColor(TwoGoodsWithActionView.this.getContext(), R.color.ek));
                    }
                    TwoGoodsWithActionView.this.mCollectLayerTv.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v2) {
                            // The listener is told first, on every tap, whether or not the goods
                            // are already liked.
                            if (listener != null) {
                                listener.onCollectClick(TwoGoodsWithActionView.this.mSingleGoods);
                            }
                            if (TwoGoodsWithActionView.this.mSingleGoods.getIslike() == 0) {
                                // For goods not yet liked, calls queryFootprintPage with the goods
                                // id and 1. On success the model is marked liked (1), so the next
                                // long press shows the collected label; on failure the error
                                // message is toasted. Both outcomes close the overlay.
                                ServiceRegistry.getService(FootprintService.class).queryFootprintPage(TwoGoodsWithActionView.this.mSingleGoods.getGoodsId(), 1, new CallbackHolder.Callback2<Object>() {
                                    @Override
                                    public void onFail(int errCode, String errMsg) {
                                        ToastUtils.showTextToast(errMsg);
                                        TwoGoodsWithActionView.this.hideSimilarLayout();
                                    }

                                    @Override
                                    public void onSuccess(Object result) {
                                        TwoGoodsWithActionView.this.mSingleGoods.setIslike(1);
                                        TwoGoodsWithActionView.this.hideSimilarLayout();
                                        ToastUtils.showTextToast("收藏成功！");
                                    }
                                });
                            } else {
                                // Goods that are already liked make no service call; a toast is
                                // shown and the overlay closes.
                                ToastUtils.showTextToast("已收藏！");
                                TwoGoodsWithActionView.this.hideSimilarLayout();
                            }
                        }
                    });
                    return true;
                }
                return true;
            }
        });
    }
}
