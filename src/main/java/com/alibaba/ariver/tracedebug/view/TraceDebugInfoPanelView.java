/*
 * Draws a floating, draggable status badge: a small colored square and a text label inside a
 * rounded, translucent horizontal bar. Building the view adds it to the Activity's content view at
 * the top-right, below the title and status bars, so the context must be an Activity.
 * onInterceptTouchEvent turns finger movement into offsets, and updateViewPosition applies them to
 * the margins, clamped to the container. The setState methods recolor the square and replace the
 * label text.
 */
package com.alibaba.ariver.tracedebug.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.DisplayUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TraceDebugInfoPanelView extends LinearLayout {

    private ImageView mConnectSateImageView;
    private TextView mConnectSateTextView;
    private ViewGroup mContainerView;

    /**
     * Opaque ARGB colors for the square: green when connected, red when failed, gray while
     * connecting.
     */
    private static final int CONNECTED_COLOR = 0xFF00FF00;
    private static final int DISCONNECTED_COLOR = 0xFFFF0000;
    private static final int CONNECTING_COLOR = 0xFF888888;

    static {
        ReportUtil.addClassCallTime(1535590561);
    }

    public TraceDebugInfoPanelView(Context context) {
        super(context);
        initViews();
    }

    public TraceDebugInfoPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TraceDebugInfoPanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Finger position at ACTION_DOWN, in this view's own coordinates.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    /**
     * Offset of the latest move from the down position, applied to the margins in
     * updateViewPosition.
     */
    private float mTouchX;
    private float mTouchY;
    /**
     * Used as the lowest allowed topMargin, so the badge cannot be dragged over the title and
     * status bars.
     */
    private int mMaxTopMargin = 0;

    private void initViews() {
        Context context = getContext();
        // The cast throws if the context is not an Activity, and each construction adds one more
        // badge to this container.
        mContainerView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
        mConnectSateImageView = new ImageView(context);
        // Starts green before any setState call.
        mConnectSateImageView.setBackgroundColor(CONNECTED_COLOR);

        // A 4 dp square: at density 3.0 this is 12 px. The 25 margins below are raw pixels and are
        // not scaled.
        float d = DimensionUtil.getDensity(context);
        LayoutParams lp = new LayoutParams(
                (int)(4 * d),
                (int)(4 * d));
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(25, 0, 25,0);
        mConnectSateImageView.setLayoutParams(lp);

        mConnectSateTextView = new TextView(context);
        mConnectSateTextView.setMinWidth((int) (DimensionUtil.getDensity(context) * 100));
        mConnectSateTextView.setTextColor(Color.WHITE);

        lp = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(0, 0, 25, 0);
        mConnectSateTextView.setLayoutParams(lp);
        mConnectSateTextView.setOnClickListener(new OnClickListener() {
            @AutoDataInstrumented
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
            }
        });

        // This height sets the first position (20 px below it) and also the upper limit of
        // dragging.
        int statusBarHeight = DisplayUtils.getTitleAndStatusBarHeight((Activity) context);

        LayoutParams lpVertical = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lpVertical.gravity = Gravity.CENTER_VERTICAL;

        // With END gravity, rightMargin is the distance from the container's right edge.
        // updateViewPosition casts these params back to FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.END;
        layoutParams.rightMargin = 20;
        layoutParams.topMargin = statusBarHeight + 20;
        addView(mConnectSateImageView);
        addView(mConnectSateTextView);
        setOrientation(HORIZONTAL);

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#CC606066"));
        gd.setCornerRadius(18);
        setBackgroundDrawable(gd);

        mMaxTopMargin = statusBarHeight;
        mContainerView.addView(this, layoutParams);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mTouchX = mTouchY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                mTouchX = event.getX() - mTouchStartX;
                mTouchY = event.getY() - mTouchStartY;
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(mTouchX) > 3 || Math.abs(mTouchY) > 3) {
                    updateViewPosition();
                    mTouchStartX = mTouchStartY = 0;
                    return true;
                }
                mTouchStartX = mTouchStartY = 0;
                break;
        }
        return super.onTouchEvent(event);
    }

    private void updateViewPosition() {
        // Any exception, such as params of another type, is caught and logged, and the badge stays
        // where it is.
        try {
            FrameLayout.LayoutParams currentLayoutParams = (FrameLayout.LayoutParams) getLayoutParams();
            // A positive mTouchX (dragging right) shrinks the distance to the right edge. The
            // float result is truncated to int by the compound assignment.
            currentLayoutParams.rightMargin -= mTouchX;
            currentLayoutParams.topMargin += mTouchY;
            int parentWidth = mContainerView.getWidth();
            // Clamp example: with parentWidth 1080 and width 300, a rightMargin of 900 becomes
            // 780, so the left edge stays on screen.
            if (currentLayoutParams.rightMargin <= 0) {
                currentLayoutParams.rightMargin = 0;
            } else if (currentLayoutParams.rightMargin + getWidth() > parentWidth) {
                currentLayoutParams.rightMargin = parentWidth - getWidth();
            }
            if (currentLayoutParams.topMargin < mMaxTopMargin) {
                currentLayoutParams.topMargin = mMaxTopMargin;
            } else if (currentLayoutParams.topMargin + getHeight() > mContainerView.getHeight()) {
                currentLayoutParams.topMargin = mContainerView.getHeight() - getHeight();
            }
            mContainerView.updateViewLayout(this, currentLayoutParams);
        } catch (Throwable e) {
            RVLogger.e(TraceDebugInfoPanelView.class.getSimpleName(), "updateViewPosition...e=" + e);
        }
    }

    /**
     * stringId is a string resource id passed to TextView.setText.
     */
    public void setStateConnecting(int stringId) {
        mConnectSateImageView.setBackgroundColor(CONNECTING_COLOR);
        mConnectSateTextView.setText(stringId);
    }

    public void setStateConnected(int stringId) {
        mConnectSateImageView.setBackgroundColor(CONNECTED_COLOR);
        mConnectSateTextView.setText(stringId);
    }

    public void setStateConnectFailed(int stringId) {
        mConnectSateImageView.setBackgroundColor(DISCONNECTED_COLOR);
        mConnectSateTextView.setText(stringId);
    }
}
