/*
 * A floating badge over an Activity's content that shows an app name and can be dragged
 * vertically. A tap dismisses it and every other badge, and opens the model's back URL when the
 * tap lands left of the close icon. Badges share their vertical position through the static
 * mGlobalTransY and through EventBus. Each attached view registers for XbsModel events, applies
 * posted positions and names, and removes itself on a removal event. setup must be called after
 * construction to add the view to the window.
 */
package com.quanoto.onelink.xbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanoto.onelink.R;

import app.util.AppContextHolder;
import app.util.DensityUtils;

import de.greenrobot.event.EventBus;

class XbsFrameLayout extends FrameLayout {

    private TextView mOpenFromText;
    private ImageView mOpenFromClose;
    /**
     * Scaled touch slop from the application context; movement within it on both axes counts as a
     * tap.
     */
    private final int mTouchSlop;
    private float mRawX;
    private float mRawY;
    private float mStartTransY;
    /**
     * Largest allowed translationY, set in onSizeChanged, so the badge's bottom stays inside its
     * parent.
     */
    private int mMaxHeight;
    private XbsModel mXbsModel;
    /**
     * Position shared by all badges; Integer.MIN_VALUE marks that none is set, and setup then uses
     * the model's own transY.
     */
    private static float mGlobalTransY;
    /**
     * Set once a drag leaves the slop on either axis, so ACTION_UP does not treat the gesture as a
     * tap.
     */
    private boolean mIsMoved;

    public XbsFrameLayout(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(AppContextHolder.application).getScaledTouchSlop();
        init();
    }

    public XbsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(AppContextHolder.application).getScaledTouchSlop();
        init();
    }

    public XbsFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(AppContextHolder.application).getScaledTouchSlop();
        init();
    }

    public void init() {
        inflate(getContext(), R.layout.layout_xbs, this);
        mOpenFromText = findViewById(R.id.onelink_open_from_title);
        mOpenFromClose = findViewById(R.id.onelink_open_from_close);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because EventBus rejects a second registration of the same subscriber when the
        // view is attached again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Parent height minus own height: a 2000 px parent and a 120 px badge give 1880, so
        // translationY is clamped to 0..1880.
        mMaxHeight = ((ViewGroup)getParent()).getMeasuredHeight() - h;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taking every touch keeps the text and close icon from handling events; all gestures go
        // through onTouchEvent.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mRawX = event.getRawX();
                mRawY = event.getRawY();
                mIsMoved = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Deltas are measured from the ACTION_DOWN point in screen coordinates and are
                // positive when the finger moves left or up.
                float deltaX = mRawX - event.getRawX();
                float deltaY = mRawY - event.getRawY();
                if (!(Math.abs(deltaX) < mTouchSlop)
                        || !(Math.abs(deltaY) < mTouchSlop)) {
                    mIsMoved = true;
                    // The new position is the position at the last ACTION_UP minus the upward
                    // movement, clamped. From 500, a finger moving up 100 px gives 400, and a long
                    // downward drag stops at mMaxHeight.
                    setTranslationY(Math.min(mMaxHeight, Math.max(0, mStartTransY - deltaY)));
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Keeps the final position as the next drag's base, shares it globally and posts
                // it so other attached badges move to the same height.
                mStartTransY = getTranslationY();
                setGlobalTransitionY(mStartTransY);
                EventBus.getDefault().post(new XbsModel(mStartTransY));
                if (!mIsMoved) {
                    if (Math.abs(mRawY - event.getRawY()) < mTouchSlop
                            && Math.abs(mRawX - event.getRawX()) < mTouchSlop) {
                        // The removal post reaches this view too, so every attached badge removes
                        // itself; resetting the shared position makes the next badge start from
                        // its model's transY.
                        EventBus.getDefault().post(new XbsModel(true));
                        setGlobalTransitionY(Integer.MIN_VALUE);
                        // Only taps left of the close icon and a 5 dp margin open the back URL; a
                        // tap on the close area just dismisses. With width 300 px, a 48 px icon
                        // and 5 dp at density 3 = 15 px, x below 237 opens it.
                        if (event.getX() < getWidth() - mOpenFromClose.getWidth() - DensityUtils.dpToPx(5.0F)) {
                            if (mXbsModel != null && !TextUtils.isEmpty(mXbsModel.getAndroidBackUrl())) {
                                // A failure to start the view intent, such as no app handling the
                                // URL, is caught and only logged.
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mXbsModel.getAndroidBackUrl()));
                                    getContext().startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                break;
            }
            default: {
                break;
            }

        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }


    /**
     * EventBus calls this on the main thread for each posted XbsModel, including posts made by
     * this same view.
     */
    public void onEventMainThread(XbsModel model) {
        if (model != null) {
            if (model.isRemoveSelf()) {
                if (getParent() != null) {
                    ((ViewGroup)getParent()).removeView(this);
                }
            } else {
                mStartTransY = model.getTransY();
                setTranslationY(mStartTransY);
                setText(model);
            }
        }
    }

    public void setText(XbsModel model) {
        if (model != null && !TextUtils.isEmpty(model.getAppName())) {
            mOpenFromText.setText(model.getAppName());
        }
    }

    /**
     * Adds the view to the Activity's decor view unless an XbsFrameLayout child is already there,
     * so each window holds one badge; only Activity contexts with a non-null model count. The
     * start position is the shared one unless it holds the MIN_VALUE marker. mXbsModel is kept
     * only when the view is added.
     */
    public void setup(XbsModel model) {
        try {
            if (getContext() instanceof Activity && model != null) {
                ViewGroup decorView = (ViewGroup)((Activity)getContext()).getWindow().getDecorView();
                boolean addedView = false;
                for (int i = 0; i < decorView.getChildCount(); i++) {
                    if (decorView.getChildAt(i) instanceof XbsFrameLayout) {
                        addedView =true;
                        break;
                    }
                }
                if (addedView) {
                    return;
                }
                decorView.addView(this, new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mStartTransY = mGlobalTransY == Integer.MIN_VALUE ? model.getTransY() : mGlobalTransY;
                setTranslationY(mStartTransY);
                setText(model);
                mXbsModel = model;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static float getGlobalTransitionY() {
        return mGlobalTransY;
    }

    public static void setGlobalTransitionY(float value) {
        mGlobalTransY = value;
    }
}
