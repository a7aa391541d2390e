/*
 * Image view that splits taps into two regions, a close hotspot at the top-right and everything
 * else, and tells a listener which one was tapped. The hotspot rectangle is sized on the first
 * touch. A tap is recognized on ACTION_UP by comparing it with the point saved on ACTION_DOWN. A
 * no-op listener stands in until one is set, so the callback needs no null check.
 */
package com.quanoto.modules.message.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.util.DensityUtils;
import com.quanoto.modules.brick.image.QuanotoImageView;

public class MessageCenterQualityView extends QuanotoImageView {
    public MessageCenterQualityView(Context context) {
        super(context);
    }

    public MessageCenterQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageCenterQualityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Close hotspot. It stays all zeros until initRect sizes it, and that is how initRect tells it
     * has not run yet.
     */
    private Rect closeRect = new Rect();

    private void initRect() {
        // This runs only while every edge is still zero or less, so the rectangle is computed
        // once, from the size the view has at its first touch; a later resize does not move it.
        // Example: if dpToPx(22) returns 44, a 300 by 100 px view gets left 256, right 300, top 0
        // and bottom 50.
        if (closeRect.left <= 0 && closeRect.right <= 0 && closeRect.top <= 0 && closeRect.bottom <= 0) {
            closeRect.left = getWidth() - DensityUtils.dpToPx(22.0F);
            closeRect.right = getWidth();
            closeRect.top = 0;
            closeRect.bottom = getHeight() / 2;
        }
    }

    private boolean isCloseArea(int x, int y) {
        return closeRect.contains(x, y);
    }

    int downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        initRect();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = (int) event.getX();
                downY = (int) event.getY();
                return true;// 消费down事件，才能收到up事件
            }
            case MotionEvent.ACTION_UP: {
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                long time = event.getEventTime() - event.getDownTime();
                int moveX = Math.abs(upX - downX);
                int moveY = Math.abs(upY - downY);
                // A tap counts only if the press lasted under 500 ms and neither axis moved
                // dpToPx(5) pixels or more. Longer presses and drags report nothing.
                if (time < 500 && Math.max(moveX, moveY) < DensityUtils.dpToPx(5.0F)) {
                    // The hit test uses the down point, not the up point.
                    if (isCloseArea(downX, downY)) {
                        mOnAreaClickListener.onClick(MessageCenterQualityView.this, OnAreaClickListener.AREA.CLOSE);
                    } else {
                        mOnAreaClickListener.onClick(MessageCenterQualityView.this, OnAreaClickListener.AREA.LOOKDETAIL);
                    }
                }
                break;
            }
        }
        // ACTION_DOWN returns early and skips super, while ACTION_UP and all other actions still
        // reach the image view's own handling.
        return super.onTouchEvent(event);
    }

    private OnAreaClickListener mOnAreaClickListener = OnAreaClickListener.NO_OP;

    public interface OnAreaClickListener {
        enum AREA {
            LOOKDETAIL,
            CLOSE
        }

        void onClick(View view, AREA area);

        final OnAreaClickListener NO_OP = new MessageCenterQualityView.OnAreaClickListener() {
            @Override
            public void onClick(View view, AREA area) {

            }
        };

    }

    public void setOnAreaClickListener(OnAreaClickListener onAreaClickListener) {
        this.mOnAreaClickListener = onAreaClickListener == null ?
                OnAreaClickListener.NO_OP : onAreaClickListener;
    }
}
