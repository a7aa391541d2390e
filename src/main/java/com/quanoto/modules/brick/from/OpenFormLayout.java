/*
 * A floating badge, added to the activity's decor view, that shows an app name, can be dragged up
 * and down, and on a tap removes itself and can open a back url. setup adds it once per decor view
 * and restores the saved vertical offset. Badges talk to each other through EventBus with
 * OpenFromModel messages, which either carry an offset to copy or ask for removal. Releasing the
 * finger saves the offset to preferences and broadcasts it. The view registers with EventBus while
 * it is attached to a window.
 */
package com.quanoto.modules.brick.from;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.event.EventBus;

import app.util.PreferenceUtils;
import app.util.DensityUtils;
import app.common.feature.brick.openfrom.OpenFromClickHandler;

public class OpenFormLayout extends FrameLayout {

    /**
     * This becomes true once a move leaves the touch-slop box and stays true until the next
     * ACTION_DOWN, so a drag that returns to its start still does not count as a tap.
     */
    private boolean mIsMoved;

    /**
     * mRawX and mRawY hold the screen position of ACTION_DOWN, and mStartTransY is the
     * translationY that the current drag's offset is subtracted from.
     */
    private float mRawX, mRawY, mStartTransY;
    /**
     * This is the largest allowed translationY (parent height minus own height), which keeps the
     * badge inside its parent.
     */
    private int mMaxHeight;
    private ImageView mOpenFromClose;
    private OpenFromModel mOpenFromModel;
    private TextView mOpenFromText;
    /**
     * This is the distance in pixels a finger may travel and still count as a tap.
     */
    private int mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

    public static boolean isResponsed = false;

    static {
        ReportUtil.addClassCallTime(-1991376520);
    }

    public OpenFormLayout(Context context) {
        super(context);
        init();
    }

    public OpenFormLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OpenFormLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        inflate(getContext(), 2131493756, this);
        mOpenFromText = findViewById(2131299207);
        // mOpenFromClose is used only for its width, to tell close-icon taps from other taps.
        mOpenFromClose = findViewById(2131299206);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event sends all touches to onTouchEvent, so the badge handles the
        // drag and the tap itself.
        return true;
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check avoids registering twice on re-attach, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * This also receives the messages that this same instance posts on ACTION_UP.
     */
    public void onEventMainThread(OpenFromModel openFromModel) {
        if (openFromModel == null) {
            return;
        }
        if (openFromModel.isRemoveSelf()) {
            // Once removed, the view detaches and onDetachedFromWindow unregisters it.
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
            return;
        }
        // The offset becomes both the new drag base and the current position, and mOpenFromModel
        // is left unchanged.
        mStartTransY = openFromModel.getTransY();
        setTranslationY(mStartTransY);
        setText(openFromModel);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The parent must be a measured ViewGroup, e.g. a parent 1920px tall and a badge 120px
        // tall give mMaxHeight 1800.
        mMaxHeight = ((ViewGroup) getParent()).getMeasuredHeight() - h;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
            case 0:
                mRawX = event.getRawX();
                mRawY = event.getRawY();
                mIsMoved = false;
                break;
            case 1:
                // The offset reached becomes the base for the next drag and is saved so that setup
                // can restore it.
                mStartTransY = getTranslationY();
                PreferenceUtils.putFloat("out_from_layout_cur_tran_y", mStartTransY);
                // Other registered badges move to the same offset.
                EventBus.getDefault().post(new OpenFromModel(mStartTransY));
                // A tap (no drag): remove the layout and, unless the close icon was hit, open the back url.
                if (!mIsMoved && Math.abs(mRawY - event.getRawY()) < mTouchSlop && Math.abs(mRawX - event.getRawX()) < mTouchSlop) {
                    // Every subscriber registered for OpenFromModel, this badge included, removes
                    // itself.
                    EventBus.getDefault().post(new OpenFromModel(true));
                    OpenFromClickHandler.onClick();
                    // A tap opens the url only if it lands left of the close icon with a 5dp
                    // margin, and only when setup stored a model with a non-empty back url.
                    if (event.getX() < (float) (getWidth() - mOpenFromClose.getWidth()) - DensityUtils.dpToPx(5f) && mOpenFromModel != null && !TextUtils.isEmpty(mOpenFromModel.getAndroidBackUrl())) {
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(mOpenFromModel.getAndroidBackUrl()));
                            getContext().startActivity(intent);
                            break;
                        } catch (Exception ignored) {
                            break;
                        }
                    }
                }
                break;
            case 2:
                // Each offset is the start minus the current position, so moving the finger up
                // gives a positive mOffsetY.
                float mOffsetX = mRawX - event.getRawX();
                float mOffsetY = mRawY - event.getRawY();
                // When both axes stay inside the slop, the position and mIsMoved do not change.
                if (!((double) Math.abs(mOffsetX) < (double) mTouchSlop) || !((double) Math.abs(mOffsetY) < (double) mTouchSlop)) {
                    mIsMoved = true;
                    // The result is clamped to 0..mMaxHeight, e.g. base 500 and the finger 120px
                    // up give 380.
                    setTranslationY(Math.min(mMaxHeight, Math.max(0, mStartTransY - mOffsetY)));
                    break;
                }
                break;
        }
        // Consuming every event keeps the whole gesture on this view.
        return true;
    }

    public boolean performClick() {
        return super.performClick();
    }

    public void setText(OpenFromModel openFromModel) {
        if (openFromModel != null && !TextUtils.isEmpty(openFromModel.getAppName())) {
            mOpenFromText.setText(openFromModel.getAppName());
        }
    }

    public void setup(OpenFromModel openFromModel) {
        // The badge is placed in an Activity's decor view, so any other context stops it here.
        if (!(getContext() instanceof Activity) || openFromModel == null) {
            return;
        }
        ViewGroup vg = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        boolean isShow = false;
        // If a badge is already among the decor view's direct children, this one is not added and
        // its model is not stored.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View childAt = vg.getChildAt(i);
            if (childAt instanceof OpenFormLayout) {
                isShow = true;
                break;
            }
        }
        if (isShow) {
            return;
        }
        // -2 and -2 mean wrap content in both directions.
        vg.addView(this, new MarginLayoutParams(-2, -2));
        // With no saved value, the default 0 puts the badge at the top.
        mStartTransY = PreferenceUtils.getFloat("out_from_layout_cur_tran_y", 0.0f);
        setTranslationY(mStartTransY);
        setText(openFromModel);
        // The tap handler reads the back url from this stored model.
        this.mOpenFromModel = openFromModel;
    }
}
