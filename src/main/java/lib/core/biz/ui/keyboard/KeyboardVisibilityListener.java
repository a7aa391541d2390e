package lib.core.biz.ui.keyboard;

/**
 * A screen that reacts to the soft keyboard showing and hiding. KeyboardActivity (which
 * BaseActivity extends) already declares both methods, so its subclasses get them from there.
 */
public interface KeyboardVisibilityListener {
    void onKeyboardShow(int visibleHeight);

    void onKeyboardHide(int visibleHeight);
}
