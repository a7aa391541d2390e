/*
 * Opens the similar layer of a HorizontalSingleGoodsView on long press and wires click handlers
 * for the layer and its two texts. Each handler holds this object to reach the card and the action
 * listener.
 */
package com.quanoto.modules.search.widget.one;

import android.animation.ObjectAnimator;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quanoto.R;
import com.quanoto.modules.brick.goods.goodsview.GoodsSimilarLayerEvent;

import de.greenrobot.event.EventBus;

public class SimilarLayerLongClickListener implements View.OnLongClickListener {
    public final HorizontalSingleGoodsView owner;
    public final HorizontalSingleGoodsView.SimilarLayerActionListener listener;

    public SimilarLayerLongClickListener(HorizontalSingleGoodsView owner, HorizontalSingleGoodsView.SimilarLayerActionListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        // Without the layer, false leaves the long press unconsumed.
        if (owner.mSimilarLayout == null) {
            return false;
        }
        // 定义操作相似层的唯一的timestamp
        owner.mSimilarTimestamp = System.currentTimeMillis();
        owner.mSimilarLayout.setVisibility(View.VISIBLE);
        if (listener != null) {
            listener.onSimilarLayerShow(owner.mSingleGoods);
        }
        ObjectAnimator.ofFloat(owner.mSimilarLayout, "alpha", 0.0f, 1.0f).setDuration(300).start();
        GoodsSimilarLayerEvent event = new GoodsSimilarLayerEvent();
        // The timestamp was stored before posting, so this card matches its own event and keeps
        // its layer while other cards hide theirs.
        event.setTimestamp(owner.mSimilarTimestamp);
        EventBus.getDefault().post(event);
        // 点击相似层隐藏自身
        owner.mSimilarLayout.setOnClickListener(new SimilarLayerHideListener(this));
        // 相似文本监听器
        if (owner.mSimilarLayerTv != null) {
            owner.mSimilarLayerTv.setOnClickListener(new SimilarTextClickListener(this));
        }
        // 点击收藏
        if (owner.mCollectLayerTv != null) {
            // Reads mSingleGoods without a null check, so setData must have bound goods before a
            // long press; text and colour show whether it is already collected.
            if (owner.mSingleGoods.getIslike() == 0) {
                owner.mCollectLayerTv.setText("收藏");
                owner.mCollectLayerTv.setTextColor(ContextCompat.getColor(owner.getContext(), R.color.pay_bridger_color_1));
            } else {
                owner.mCollectLayerTv.setText("已收藏");
                owner.mCollectLayerTv.setTextColor(ContextCompat.getColor(owner.getContext(), R.color.new_similar_layer_long_click_listener_color_1));
            }
            // Handlers are replaced on every long press, so they use this press's listener.
            owner.mCollectLayerTv.setOnClickListener(new CollectClickListener(this));
        }
        // true consumes the long press so no click follows it.
        return true;
    }
}
