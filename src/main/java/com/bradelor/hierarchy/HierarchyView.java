/*
 * A draggable floating badge that shows a view count for its hosting Activity, taken from
 * ActivityUtils.countViews on every global layout pass. A drag moves it by pixel offsets. On
 * release it snaps partly back onto the screen and writes its position into margin layout params.
 * A release that stays within touch slop counts as a click, which opens a guide overlay with tips
 * text. mIsShowGuide is shared between the click handler and the guide's show and dismiss
 * callbacks.
 */
package com.bradelor.hierarchy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bradelor.shape.ShapeTextView;
import guide.GuideBuilder;
import com.bradelor.utils.DisplayUtils;
import viewtree.ActivityUtils;

public class HierarchyView extends ShapeTextView {
    private boolean mIsShowGuide;
    private float mX, mY;
    private float mRawX, mRawY;
    private int mTouchSlop;

    public HierarchyView(Context context) {
        super(context);
        init();
    }

    public HierarchyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HierarchyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The slop is compared at release to tell a tap from a drag.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            // Empty text means the count has not been set yet, so the badge is first placed 30dp
            // in from the right edge and 30dp above mid-height; after setText the text is
            // non-empty and later layouts keep the dragged position.
            if (DisplayUtils.isEmptyText(getText().toString())) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                params.leftMargin = DisplayUtils.getScreenWidth() - DisplayUtils.dpToPx(30.0F);
                params.topMargin = DisplayUtils.getScreenHeight() / 2 - DisplayUtils.dpToPx(30.0F);
                setLayoutParams(params);
            }
            // The context must be an Activity, or this cast and the ones in the click handler
            // fail.
            setText(String.valueOf(ActivityUtils.countViews((Activity) getContext())));
        });
        setOnClickListener(v -> {
            ViewGroup viewGroup = new FrameLayout(getContext());
            viewGroup.addView(new View(getContext()));
            ((ViewGroup) getParent()).addView(viewGroup);
            // The flag stops a second guide from opening while one is showing.
            if (!mIsShowGuide) {
                TextView tipsTv = new TextView(getContext());
                tipsTv.setTextColor(Color.WHITE);
                tipsTv.setTextSize(12);
                tipsTv.setLineSpacing(DisplayUtils.dpToPx(5.0F), 1f);
                tipsTv.setText(ActivityUtils.getGuideText((Activity) getContext()));
                new GuideBuilder((Activity) getContext()).addText(tipsTv, 50, 100).addTarget(this, 0).setListener(new GuideBuilder.GuideListener() {
                    @Override
                    public void onShow() {
                        mIsShowGuide = true;
                    }

                    @Override
                    public void onDismiss() {
                        mIsShowGuide = false;
                    }
                }).showWhenReady();
            }
        });
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Dragging needs margin params because the position is stored in them; with other params
        // the view only gets default touch handling.
        if (!(getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mX = event.getX();
                mY = event.getY();
                mRawX = event.getRawX();
                mRawY = event.getRawY();
                // Returning true on DOWN keeps the MOVE and UP events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Each flag blocks moving further outward once the view is already more than half
                // past that edge.
                boolean flagLeft = getLeft() < -getWidth() / 2 && event.getX() - mX < 0;
                boolean flagTop = getTop() < -getHeight() / 2 && event.getY() - mY < 0;
                boolean flagRight = getRight() - DisplayUtils.getScreenWidth() > getWidth() / 2 && event.getX() - mX > 0;
                boolean flagBottom = getBottom() - DisplayUtils.getScreenHeight() > getHeight() / 2 && event.getY() - mY > 0;
                if (!flagLeft && !flagTop && !flagRight && !flagBottom) {
                    // The view moves with the finger, so event coordinates relative to it stay
                    // near mX and mY, and the difference is only the step since the last move.
                    offsetLeftAndRight((int) (event.getX() - mX));
                    offsetTopAndBottom((int) (event.getY() - mY));
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: with width 100 and left -20, the offset is -(50 - 20) = -30, giving
                // left -50; each edge overhang is set to exactly half the view.
                if (getLeft() < 0) {
                    offsetLeftAndRight(-(getWidth() / 2 + getLeft()));
                }
                if (getTop() < 0) {
                    offsetTopAndBottom(-(getHeight() / 2 + getTop()));
                }
                if (getRight() > DisplayUtils.getScreenWidth()) {
                    offsetLeftAndRight(getWidth() / 2 - (getRight() - DisplayUtils.getScreenWidth()));
                }
                if (getBottom() > DisplayUtils.getScreenHeight()) {
                    offsetTopAndBottom(getHeight() / 2 - (getBottom() - DisplayUtils.getScreenHeight()));
                }
                // Offsets alone are overwritten by the next layout pass, so the margins keep the
                // new position.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                params.leftMargin = getLeft();
                params.topMargin = getTop();
                // Raw screen coordinates are used because coordinates relative to the view shift
                // as it moves.
                if (Math.abs(event.getRawX() - mRawX) < mTouchSlop && Math.abs(event.getRawY() - mRawY) < mTouchSlop) {
                    performClick();
                }
                break;
        }
        return super.onTouchEvent(event);
    }
}
