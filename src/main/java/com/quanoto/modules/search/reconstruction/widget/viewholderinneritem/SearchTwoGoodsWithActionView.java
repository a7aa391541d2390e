/*
 * Wraps a SearchTwoGoodsView in a FrameLayout with an overlay that a long press reveals, offering
 * find-similar and collect actions. setData stores the model and forwards the binding, and
 * setSimilarLayoutDisplayable installs or removes the long-press handler. While attached to a
 * window, each instance is subscribed to the default EventBus. A long press stamps this card with
 * the current time and posts a GoodsSimilarLayerEvent carrying that stamp. Every subscribed card
 * whose own stamp differs then hides its overlay, so opening one overlay closes the others.
 */
package com.quanoto.modules.search.reconstruction.widget.viewholderinneritem;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import account.FootprintService;
import account.ServiceRegistry;

import app.util.DensityUtils;
import app.util.ToastUtils;

import com.quanoto.R;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.brick.goods.goodsview.GoodsSimilarLayerEvent;
import com.quanoto.modules.brick.goods.model.ListSingleGoods;

import de.greenrobot.event.EventBus;

import res.ResourceUtils;

/**
 * 长按展示 收藏 、找相似 布局
 */
public class SearchTwoGoodsWithActionView extends FrameLayout {
    /**
     * Holds the model from the last setData call, which the long-press handler and its click
     * callbacks read. It stays null until then, and while it is null a long press returns false.
     */
    protected ListSingleGoods mSingleGoods;
    public TextView mSimilarLayerTv;
    public TextView mCollectLayerTv;
    public View mSimilarLayout;
    private SearchTwoGoodsView mGoodsView;
    private boolean mIsSupportTrans;
    /**
     * These are the X translations applied in onLayout: 5dp when the left edge is under 5dp, and
     * 2.5dp otherwise.
     */
    private static final int LEFT_TRANS = DensityUtils.dpToPx(5);
    private static final int RIGHT_TRANS = DensityUtils.dpToPx(2.5f);
    /**
     * Holds the time of this card's last long press, or 0 before any. It lets the card tell its
     * own posted event apart from those of other cards.
     */
    private long mSimilarTimestamp = 0;

    public SearchTwoGoodsWithActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchTwoGoodsWithActionView(Context context) {
        this(context, null);
    }

    public SearchTwoGoodsWithActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.search_two_goods_with_action_view, this);
        mSimilarLayerTv = findViewById(R.id.similar_layer_tv_2);
        mCollectLayerTv = findViewById(R.id.collect_layer_tv_2);
        mGoodsView = findViewById(R.id.goods_view_2);
        mSimilarLayout = findViewById(R.id.similar_layout_3);
    }

    public void setIsSupportTrans(boolean isSupportTrans) {
        mIsSupportTrans = isSupportTrans;
    }

    public void setShopBrandEntranceListener(SearchTwoGoodsWithActionView.ShopBrandEntranceListener listener) {
        mGoodsView.setShopBrandEntranceListener(listener);
    }

    public void hideSimilarLayout() {
        if (mSimilarLayout != null) {
            mSimilarLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps a re-attach from subscribing the same view twice.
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

    /**
     * Suppose card A is long-pressed at t=1000 and posts 1000. A's stamp matches, so A keeps its
     * overlay. Card B still has stamp 0, so B hides its overlay.
     */
    public void onEventMainThread(GoodsSimilarLayerEvent event) {
        if (event == null) {
            return;
        }
        if (event.getTimestamp() != mSimilarTimestamp) {
            hideSimilarLayout();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shift changes only where the card is drawn, not its layout bounds. For example,
        // left=0 gives 5dp and left=300 gives 2.5dp.
        if (mIsSupportTrans) {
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
        if (mSimilarLayout != null){
            // Keeps the overlay's height equal to the card's height so the overlay covers the
            // whole card.
            mSimilarLayout.getLayoutParams().height = h;
        }
    }

    public void setData(ListSingleGoods goodsInfo, int imageWidth, int imageHeight) {
        // The width is forced to imageWidth only once layout params exist. Before the card is
        // added to a parent, the width is left to the XML.
        if (getLayoutParams() != null){
            getLayoutParams().width = imageWidth;
        }
        mSingleGoods = goodsInfo;
        mGoodsView.setData(goodsInfo, imageWidth, imageHeight);
    }

    public void setSimilarLayoutDisplayable(boolean shouldDisplay, GoodsSimilarActionListener listener) {
        // Turning the feature off removes the long-press handler and closes any overlay that is
        // open.
        if (!shouldDisplay) {
            this.setOnLongClickListener(null);
            hideSimilarLayout();
            return;
        }
        this.setOnLongClickListener(v -> {
            if (mSimilarLayout == null || mSingleGoods == null) {
                return false;
            }
            // The stamp is set before the event is posted, so this card recognizes its own event
            // and does not close itself.
            mSimilarTimestamp = System.currentTimeMillis();
            //找相似
            mSimilarLayout.setVisibility(VISIBLE);

            if (listener != null) {
                listener.onSimilarLayerShow(mSingleGoods);
            }

            //动画
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mSimilarLayout, "alpha", 0, 1);
            // The overlay fades from alpha 0 to 1 over 300 ms.
            alpha.setDuration(300);
            alpha.start();

            GoodsSimilarLayerEvent event = new GoodsSimilarLayerEvent();
            event.setTimestamp(mSimilarTimestamp);
            EventBus.getDefault().post(event);

            //除了收藏和找相似 其他区域 点击会消失
            mSimilarLayout.setOnClickListener(v1 -> {
                hideSimilarLayout();
            });

            //找相似
            if (mSimilarLayerTv != null) {
                // Find-similar notifies the listener first and then hides the overlay.
                mSimilarLayerTv.setOnClickListener(v12 -> {
                    if (listener != null) {
                        listener.onSimilarLayerClick(mSingleGoods);
                    }
                    hideSimilarLayout();
                });
            }
            //收藏
            if (mCollectLayerTv != null) {
                // The collect button's text and color come from islike. A value of 0 means not yet
                // collected, and any other value means collected.
                if (mSingleGoods.getIslike() == 0) {
                    //未收藏
                    mCollectLayerTv.setText("收藏");
                    mCollectLayerTv.setTextColor(ResourceUtils.getColor(getContext(), R.color.ch));
                } else {
                    //已收藏
                    mCollectLayerTv.setText("已收藏");
                    mCollectLayerTv.setTextColor(ResourceUtils.getColor(getContext(), R.color.ek));
                }
                // The listener's onCollectClick runs on every tap, before the islike check.
                mCollectLayerTv.setOnClickListener(v13 -> {
                    if (listener != null) {
                        listener.onCollectClick(mSingleGoods);
                    }
                    if (mSingleGoods.getIslike() == 0) {
                        // For an uncollected item, this calls the footprint service with the goods
                        // id and 1. Success sets islike to 1 on the model, so the next long press
                        // shows the collected text. Failure shows the error message. Both paths
                        // hide the overlay.
                        ServiceRegistry.getService(FootprintService.class).queryFootprintPage(mSingleGoods.getGoodsId(), 1, new CallbackHolder.Callback2<Object>() {
                            @Override
                            public void onFail(int errorCode, String errorMsg) {
                                ToastUtils.showTextToast(errorMsg);
                                hideSimilarLayout();
                            }

                            @Override
                            public void onSuccess(Object object) {
                                mSingleGoods.setIslike(1);
                                hideSimilarLayout();
                                ToastUtils.showTextToast("收藏成功！");
                            }
                        });
                    } else {
                        ToastUtils.showTextToast("已收藏！");
                        hideSimilarLayout();
                    }
                });
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }

    /**
     * These are shop and brand click callbacks, handed to the inner goods view through
     * setShopBrandEntranceListener.
     */
    public interface ShopBrandEntranceListener {
        void onShopClick();

        void onBrandClick();
    }

    /**
     * 长按找相似回调
     */
    public interface GoodsSimilarActionListener {
        /**
         * Called right after the overlay is made visible and before its fade-in starts.
         */
        void onSimilarLayerShow(ListSingleGoods goodsInfo);
        void onSimilarLayerClick(ListSingleGoods goodsInfo);
        void onCollectClick(ListSingleGoods goodsInfo);
    }
}
