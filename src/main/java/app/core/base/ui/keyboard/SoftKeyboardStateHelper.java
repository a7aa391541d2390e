package app.core.base.ui.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a view's window for the soft keyboard: when the visible part of the window shrinks by
 * more than a quarter of the root view's height the keyboard counts as open, and the listeners
 * are told once per change.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftStateListener {
        void onSoftKeyboardOpened(int softHeight);

        void onSoftKeyboardClosed();
    }

    public final List<SoftStateListener> listeners = new ArrayList<>();
    public boolean keyboardShown;
    private final View mView;

    public SoftKeyboardStateHelper(View view) {
        mView = view;
        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void addSoftStateListener(SoftStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onGlobalLayout() {
        View root = mView.getRootView();
        Rect visible = new Rect();
        mView.getWindowVisibleDisplayFrame(visible);
        int softHeight = root.getHeight() - (visible.bottom - visible.top);
        boolean shown = root.getHeight() > 0 && softHeight > root.getHeight() / 4;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        for (SoftStateListener listener : new ArrayList<>(listeners)) {
            if (shown) {
                listener.onSoftKeyboardOpened(softHeight);
            } else {
                listener.onSoftKeyboardClosed();
            }
        }
    }
}
