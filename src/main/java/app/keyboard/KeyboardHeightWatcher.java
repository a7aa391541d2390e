/*
 * Detects the soft keyboard on each global layout. It subtracts the bottom of the window's visible
 * frame from the root view's height. Listeners are told when the keyboard appears, disappears or
 * changes height. The constructor registers the watcher on the view tree observer. keyboardVisible
 * holds the last state, so onShown and onHidden fire only on transitions.
 */
package app.keyboard;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.util.DeviceInfo;

import java.util.LinkedList;
import java.util.List;

public class KeyboardHeightWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Gap in pixels at or above which the keyboard counts as shown: 160 when DeviceInfo.isKntAl20
     * returns true, else 150.
     */
    public static int minKeyboardHeight;

    static {
        if (DeviceInfo.isKntAl20()) {
            minKeyboardHeight = 160;
        } else {
            minKeyboardHeight = 150;
        }
    }

    public final View rootView;
    public boolean keyboardVisible;

    /**
     * Set only by notifyShown; height changes reported through onHeightChanged do not update it.
     */
    public int keyboardHeight;

    public interface KeyboardListener {
        void onShown(int keyboardHeight);

        void onHidden();

        void onHeightChanged(int keyboardHeight);
    }

    /**
     * Null entries are skipped when notifying, and a listener added twice is called twice. A
     * listener must not add or remove listeners inside a callback, since the for-each iterator
     * would throw ConcurrentModificationException.
     */
    public final List<KeyboardListener> listeners = new LinkedList<>();

    public final void notifyHidden() {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onHidden();
            }
        }
    }

    public final void notifyHeightChanged(int newHeight) {
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onHeightChanged(newHeight);
            }
        }
    }

    public final void notifyShown(int keyboardHeight) {
        this.keyboardHeight = keyboardHeight;
        for (KeyboardListener listener : listeners) {
            if (listener != null) {
                listener.onShown(keyboardHeight);
            }
        }
    }

    public KeyboardHeightWatcher(View rootView, boolean keyboardVisible) {
        this.rootView = rootView;
        this.keyboardVisible = keyboardVisible;
        // With a null view no observer is registered, and onGlobalLayout returns at once.
        if (rootView == null) {
            return;
        }
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if (rootView == null) {
            return;
        }
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = rootView.getRootView().getHeight();
        // Example: a root height of 2000 and a visible bottom of 1250 give 750, which is at least
        // 150, so a hidden keyboard becomes shown.
        int keyboardHeight = screenHeight - r.bottom;
        // When the keyboard is hidden and the gap stays below the threshold, none of the branches
        // fire.
        if (!keyboardVisible && keyboardHeight >= minKeyboardHeight) {
            keyboardVisible = true;
            notifyShown(keyboardHeight);
        } else if (keyboardVisible && keyboardHeight < minKeyboardHeight) {
            keyboardVisible = false;
            notifyHidden();
        } else if (keyboardVisible && keyboardHeight >= minKeyboardHeight) {
            notifyHeightChanged(keyboardHeight);
        }
    }

    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

}
