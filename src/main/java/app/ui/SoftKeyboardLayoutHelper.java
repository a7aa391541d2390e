package app.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps an activity's content view as tall as the part of the window the soft keyboard leaves
 * visible (for windows where adjustResize has no effect, such as immersive ones), and tells a
 * listener when the keyboard appears or goes away.
 */
public class SoftKeyboardLayoutHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardHeightListener {
        void onKeyboardShown(int visibleHeight);

        void onKeyboardHidden(int visibleHeight);
    }

    /**
     * Told about each change between shown and hidden, with the visible height in pixels.
     */
    public KeyboardHeightListener keyboardListener;

    private final View mChildOfContent;
    private final ViewGroup.LayoutParams mLayoutParams;
    private final int mOriginalHeight;
    private int mUsableHeightPrevious;
    private boolean mKeyboardShown;

    /**
     * Starts watching the activity's content view; the returned helper takes the listener.
     */
    public static SoftKeyboardLayoutHelper attach(Activity activity) {
        return new SoftKeyboardLayoutHelper(activity);
    }

    private SoftKeyboardLayoutHelper(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
        mLayoutParams = mChildOfContent != null ? mChildOfContent.getLayoutParams() : null;
        mOriginalHeight = mLayoutParams != null ? mLayoutParams.height : ViewGroup.LayoutParams.MATCH_PARENT;
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow == mUsableHeightPrevious || mLayoutParams == null) {
            return;
        }
        int fullHeight = mChildOfContent.getRootView().getHeight();
        int covered = fullHeight - usableHeightNow;
        // More than a quarter of the window covered is taken to be the keyboard.
        boolean shown = covered > fullHeight / 4;
        mLayoutParams.height = shown ? usableHeightNow : mOriginalHeight;
        mChildOfContent.requestLayout();
        mUsableHeightPrevious = usableHeightNow;
        if (shown != mKeyboardShown) {
            mKeyboardShown = shown;
            if (keyboardListener != null) {
                if (shown) {
                    keyboardListener.onKeyboardShown(usableHeightNow);
                } else {
                    keyboardListener.onKeyboardHidden(usableHeightNow);
                }
            }
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
}
