/*
 * Header container that announces every touch reaching it. dispatchTouchEvent posts a
 * GoodsSimilarLayerEvent stamped with the current time on the default EventBus, then dispatches
 * normally. Subscribers therefore hear about touches even when a child consumes them, and the
 * return value is unchanged.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.quanoto.modules.brick.goods.goodsview.GoodsSimilarLayerEvent;

import de.greenrobot.event.EventBus;

public class BrandHeaderView extends LinearLayout {
    @Override // android.view.ViewGroup, android.view.View
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        GoodsSimilarLayerEvent goodsSimilarLayerEvent = new GoodsSimilarLayerEvent();
        goodsSimilarLayerEvent.setTimestamp(System.currentTimeMillis());
        EventBus.getDefault().post(goodsSimilarLayerEvent);
        return super.dispatchTouchEvent(motionEvent);
    }

    public BrandHeaderView(Context context) {
        super(context);
    }

    public BrandHeaderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public BrandHeaderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
