/*
 * Dims a window except for one rectangular hole placed over an anchor view, and optionally adds
 * tip content beside it. The constructors chain down to calHolePosition, which turns the anchor's
 * window location and measured size into mTargetRect. onMeasure sizes the hole view to that
 * rectangle and sizes four MaskSideView strips to the space around it, and onLayout places them so
 * the strips and hole tile the container. showHole adds the container to the activity's decor
 * view, whose coordinates match the window coordinates used for the rectangle.
 */
package com.quanoto.base.ui.tourguideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class HoleContainer extends FrameLayout {
    /**
     * Four solid strips above, below, left and right of the hole; together with the hole they
     * cover the container.
     */
    private MaskSideView mTopView, mBottomView, mLeftView, mRightView;
    public View mHoleView;
    /**
     * Hole bounds in window coordinates; onMeasure rewrites right and bottom from the hole view's
     * measured size, so it is shared mutable state between measure and layout.
     */
    public Rect mTargetRect;

    static {
        ReportUtil.addClassCallTime(-1693246801);
    }

    public HoleContainer(Context context, Rect targetRect, int maskColor, View customHole) {
        super(context);
        mTargetRect = targetRect;
        // A null rectangle, as calHolePosition returns for a null anchor, becomes an empty hole at
        // the origin, so the masks cover everything.
        if (targetRect == null) {
            mTargetRect = new Rect(0, 0, 0, 0);
        }
        // Without a custom hole, a HoleView built with the mask color is used.
        if (customHole == null) {
            customHole = new HoleView(context, maskColor);
        }
        mHoleView = customHole;
        // Runs only once the hole is attached, so getParent() is this container.
        mHoleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mHoleView.getParent().requestDisallowInterceptTouchEvent(true); // 不允许父viewGroup中断touch事件
                return false; // 这里要返回false或super.xxx，事件才会传递到下一层
            }
        });
        // The hole is added before the masks and any subclass children, so later children draw
        // above it.
        addView(mHoleView);

        mTopView = new MaskSideView(context, maskColor);
        addView(mTopView);
        mBottomView = new MaskSideView(context, maskColor);
        addView(mBottomView);
        mLeftView = new MaskSideView(context, maskColor);
        addView(mLeftView);
        mRightView = new MaskSideView(context, maskColor);
        addView(mRightView);
    }

    /**
     * 镂空区域
     */
    private static Rect calHolePosition(View anchorView, boolean isOval, Rect extra) {
        // The anchor should already be measured and laid out; otherwise its measured size and
        // location read as zero.
        if (anchorView == null) {
            return null;
        }

        int width = anchorView.getMeasuredWidth();
        int height = anchorView.getMeasuredHeight();
        int[] locations = new int[2];
        anchorView.getLocationInWindow(locations);
        int x = locations[0];
        int y = locations[1];

        // The oval case uses the diagonal as a square side centered on the anchor: a 30x40 anchor
        // gives radius 50, x shifts by 15 - 25 = -10, y by 20 - 25 = -5, producing a 50x50 square.
        if (isOval) {
            int radius = (int) Math.sqrt(width * width + height * height);
            x = x + width / 2 - radius / 2;
            y = y + height / 2 - radius / 2;
            width = radius;
            height = radius;
        }

        // Each extra edge is added to the matching edge, so extra (-8, -8, 8, 8) grows the hole by
        // 8 px on every side.
        if (extra != null) {
            return new Rect(x + extra.left, y + extra.top, x + width + extra.right, y + height + extra.bottom);
        }
        return new Rect(x, y, x + width, y + height);
    }

    public static void demo(Activity activity, View anchorView, int maskColor) {
        HoleContainer tipContainer = new HoleTipContainer(activity, anchorView, maskColor);
        showHole(activity, tipContainer);
    }

    /**
     * If the decor view is not a ViewGroup, nothing is attached and the container is never shown.
     */
    public static void showHole(Activity activity, HoleContainer holeContainer) {
        View decorView = activity.getWindow().getDecorView();
        if (decorView instanceof ViewGroup) {
            ((ViewGroup) decorView).addView(holeContainer);
        }
    }


    /**
     * 提醒
     */
    public static class HoleTipContainer extends HoleContainer {

        private TextView mTextView;
        private Button mButton;
        private ImageView mImageView;

        static {
            ReportUtil.addClassCallTime(1163537947);
        }

        /**
         * A null anchor yields an empty target rectangle, so the tip content is positioned from
         * the origin.
         */
        public HoleTipContainer(Context context, View anchorView, int maskColor) {
            super(context, anchorView, maskColor, null);
            // 提示文字
            mTextView = new TextView(context);
            mTextView.setText(R.string.seeding_live_continue);
            mTextView.setTextColor(Color.WHITE);
            addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // 按钮
            mButton = new Button(context);
            mButton.setText("我知道啦");
            addView(mButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // 图片
            mImageView = new ImageView(context);
            mImageView.setImageResource(R.drawable.more_video_item_view_holder_img_1);
            addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // The image ends at the hole's left edge and starts at its bottom; the text and button
            // sit further left by the button's width, starting halfway down the image. Example:
            // hole left 300, bottom 500, image 100x80, button width 120 puts the image at (200,
            // 500) and the text at (80, 540), with the button directly below the text.
            int left = mTargetRect.left - mImageView.getMeasuredWidth();
            int top = mTargetRect.bottom;
            mImageView.layout(left, top,
                    left + mImageView.getMeasuredWidth(), top + mImageView.getMeasuredHeight());
            left = left - mButton.getMeasuredWidth();
            top = top + mImageView.getMeasuredHeight() / 2;
            mTextView.layout(left, top,
                    left + mTextView.getMeasuredWidth(), top + mTextView.getMeasuredHeight());
            top = top + mTextView.getMeasuredHeight();
            mButton.layout(left, top,
                    left + mButton.getMeasuredWidth(), top + mButton.getMeasuredHeight());
        }
    }

    /**
     * 镂空区域四周的遮罩
     */
    public class MaskSideView extends View {

        {
            ReportUtil.addClassCallTime(1447028478);
        }

        public MaskSideView(Context context, int maskColor) {
            super(context);
            setBackgroundColor(maskColor);
        }

    }

    /**
     * The hole is placed at mTargetRect; the top strip spans from the container top to the hole
     * top, the bottom strip starts at the hole bottom, and the left and right strips fill the
     * hole's rows on either side.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mHoleView.layout(mTargetRect.left, mTargetRect.top, mTargetRect.right, mTargetRect.bottom);
        mTopView.layout(0, 0, mTopView.getMeasuredWidth(), mTopView.getMeasuredHeight());
        mBottomView.layout(0, mTargetRect.bottom, mBottomView.getMeasuredWidth(),
                mTargetRect.bottom + mBottomView.getMeasuredHeight());
        mLeftView.layout(0, mTargetRect.top, mTargetRect.left, mTargetRect.bottom);
        mRightView.layout(mTargetRect.right, mTargetRect.top,
                mTargetRect.right + mRightView.getMeasuredWidth(), mTargetRect.bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int fatherWidth = MeasureSpec.getSize(widthMeasureSpec);
        int fatherHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Measuring the hole exactly to the target size and then recomputing right and bottom
        // keeps mTargetRect equal to the hole's real measured bounds before the strips are sized
        // from it.
        int holeWidthMeasureSpec = MeasureSpec.makeMeasureSpec(mTargetRect.width(), MeasureSpec.EXACTLY);
        int holeHeightMeasureSpec = MeasureSpec.makeMeasureSpec(mTargetRect.height(), MeasureSpec.EXACTLY);
        mHoleView.measure(holeWidthMeasureSpec, holeHeightMeasureSpec);
        mTargetRect.right = mTargetRect.left + mHoleView.getMeasuredWidth();
        mTargetRect.bottom = mTargetRect.top + mHoleView.getMeasuredHeight();
        // The top strip's height equals the hole's top, and the bottom strip takes the remaining
        // height below the hole, both at full container width.
        mTopView.measure(MeasureSpec.makeMeasureSpec(fatherWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(mTargetRect.top, MeasureSpec.EXACTLY));
        mBottomView.measure(MeasureSpec.makeMeasureSpec(fatherWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(fatherHeight - mTargetRect.bottom, MeasureSpec.EXACTLY));
        // Strip widths are the hole's left offset and the distance from its right edge to the
        // container's right edge.
        mLeftView.measure(MeasureSpec.makeMeasureSpec(mTargetRect.left, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(holeHeightMeasureSpec, MeasureSpec.EXACTLY));
        mRightView.measure(MeasureSpec.makeMeasureSpec(fatherWidth - mTargetRect.right, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(holeHeightMeasureSpec, MeasureSpec.EXACTLY));
    }

    /**
     * Public entry without padding; it passes a null extra, so the hole matches the anchor's
     * bounds.
     */
    public HoleContainer(Context context, View anchorView, int maskColor, View customHole) {
        this(context, anchorView, null, maskColor, customHole);
    }

    public HoleContainer(Context context, View anchorView, Rect extra, int maskColor, View customHole) {
        this(context, anchorView, false, extra, maskColor, customHole);
    }

    /**
     * Computes the rectangle from the anchor before delegating, so every anchor-based constructor
     * ends in the Rect constructor.
     */
    private HoleContainer(Context context, View anchorView, boolean isOval, Rect extra, int maskColor, View customHole) {
        this(context, calHolePosition(anchorView, isOval, extra), maskColor, customHole);
    }
}
