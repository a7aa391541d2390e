package com.quanoto.modules.seeding.live.popup;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * The live pages' one card at a time over the room (a goods card, the goods strip, a member card) in
 * their popup container. While a card shows, the views given with it (the chat, the explained goods)
 * are lifted by its height and the goods count is hidden; hiding it puts them back. The listener hears
 * the card's start when it shows and its end when it goes (after durationMillis when it hides by itself).
 */
public class LivePopupViewHelper {

    private final ViewGroup mContainer;
    private View mPopupView;
    private Animator.AnimatorListener mListener;
    private Runnable mAutoHide;
    private List<? extends View> mLiftedViews;
    private View mGoodsNumView;
    private final ValueAnimator mShowing = ValueAnimator.ofFloat(0f, 1f);

    public LivePopupViewHelper(View container) {
        mContainer = (ViewGroup) container;
    }

    public boolean isPopupShowing() {
        return mPopupView != null;
    }

    /**
     * Shows popup in place of the card shown before. key names the card (its goods id or link);
     * autoHide: it goes by itself after durationMillis; keepGoodsNum: the goods count stays shown.
     */
    public void showPopup(View popup, final List<? extends View> liftedViews, final View goodsNumView, String key,
                          boolean autoHide, long durationMillis, Animator.AnimatorListener listener,
                          boolean keepGoodsNum) {
        if (mContainer == null || popup == null) {
            return;
        }
        hidePopup(false, mLiftedViews, mGoodsNumView);
        if (popup.getParent() instanceof ViewGroup) {
            ((ViewGroup) popup.getParent()).removeView(popup);
        }
        mContainer.addView(popup);
        mPopupView = popup;
        mLiftedViews = liftedViews;
        mGoodsNumView = goodsNumView;
        popup.measure(View.MeasureSpec.makeMeasureSpec(mContainer.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        if (liftedViews != null) {
            for (View view : liftedViews) {
                if (view != null) {
                    view.setTranslationY(-popup.getMeasuredHeight());
                }
            }
        }
        if (goodsNumView != null && !keepGoodsNum) {
            goodsNumView.setVisibility(View.GONE);
        }
        mListener = listener;
        if (listener != null) {
            listener.onAnimationStart(mShowing);
        }
        if (autoHide) {
            mAutoHide = () -> hidePopup(true, liftedViews, goodsNumView);
            mContainer.postDelayed(mAutoHide, Math.max(durationMillis, 0));
        }
    }

    /** Takes the card away (its listener hears the end) and puts the lifted views and the goods count back. */
    public void hidePopup(boolean animate, List<? extends View> liftedViews, View goodsNumView) {
        if (mAutoHide != null && mContainer != null) {
            mContainer.removeCallbacks(mAutoHide);
        }
        mAutoHide = null;
        if (mPopupView != null && mContainer != null) {
            mContainer.removeView(mPopupView);
        }
        mPopupView = null;
        mLiftedViews = null;
        mGoodsNumView = null;
        if (liftedViews != null) {
            for (View view : liftedViews) {
                if (view != null) {
                    view.setTranslationY(0f);
                }
            }
        }
        if (goodsNumView != null) {
            goodsNumView.setVisibility(View.VISIBLE);
        }
        Animator.AnimatorListener listener = mListener;
        mListener = null;
        if (listener != null) {
            listener.onAnimationEnd(mShowing);
        }
    }
}
