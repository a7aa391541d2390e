/*
 * Activity base that tracks soft keyboard visibility and posts each change to the default EventBus
 * as a KeyboardChangeEvent. Tracking starts only when shouldFixKeyboard returns true. In that case
 * onPostCreate attaches SoftKeyboardLayoutHelper, whose listener updates mKeyboardShown before
 * calling onKeyboardShow or onKeyboardHide, so each event carries the new state. The keyboard is
 * also hidden on finish and at the start of a swipe back.
 */
package com.quanoto.modules.brick.component;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import app.ui.SoftKeyboardLayoutHelper;
import app.util.DensityUtils;
import app.util.KeyboardUtils;

import com.quanoto.modules.event.KeyboardChangeEvent;

import de.greenrobot.event.EventBus;

public abstract class KeyboardActivity extends TitleActivity implements DensityUtils.ImmersiveTitleHost {
    private boolean mKeyboardShown;
    private int mScreenHeight;

    @Override
    public void finish() {
        super.finish();
        // Without keyboard tracking the flag stays false, so forceKeyboardHidden alone decides
        // whether finish hides the keyboard.
        if (isKeyboardShown() || forceKeyboardHidden()) {
            KeyboardUtils.hideKeyboardOnUiThread(this);
        }
    }

    public boolean forceKeyboardHidden() {
        return false;
    }

    public int getScreenHeight() {
        // Keeps the largest usable height seen so far: for example, a stored 0 becomes 1920, and a
        // later, smaller reading of 1200 leaves it at 1920.
        if (mScreenHeight <= DensityUtils.getUsableHeight(this)) {
            mScreenHeight = DensityUtils.getUsableHeight(this);
        }
        return mScreenHeight;
    }

    public boolean isKeyboardShown() {
        return mKeyboardShown;
    }

    public void onKeyboardHide(int visibleHeight) {
        KeyboardChangeEvent event = new KeyboardChangeEvent();
        // 1 means shown and 2 means hidden, read from the flag the listener set just before this
        // call.
        event.setKeyboardShow(isKeyboardShown() ? 1 : 2);
        event.setVisibleHeight(visibleHeight);
        event.setScreenHeight(getScreenHeight());
        EventBus.getDefault().post(event);
    }

    public void onKeyboardShow(int visibleHeight) {
        KeyboardChangeEvent event = new KeyboardChangeEvent();
        event.setKeyboardShow(isKeyboardShown() ? 1 : 2);
        event.setVisibleHeight(visibleHeight);
        event.setScreenHeight(getScreenHeight());
        EventBus.getDefault().post(event);
    }

    @CallSuper
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (shouldFixKeyboard()) {
            // Attached after super.onPostCreate; the listener is assigned to a field on the helper
            // that attach returns.
            SoftKeyboardLayoutHelper.attach(this).keyboardListener = new SoftKeyboardLayoutHelper.KeyboardHeightListener() {
                @Override
                public void onKeyboardShown(int visibleHeight) {
                    mKeyboardShown = true;
                    onKeyboardShow(visibleHeight);
                }

                @Override
                public void onKeyboardHidden(int visibleHeight) {
                    mKeyboardShown = false;
                    onKeyboardHide(visibleHeight);
                }
            };
        }
    }

    @CallSuper
    @Override
    public void onSwipeBackStart() {
        super.onSwipeBackStart();
        KeyboardUtils.hideKeyboardOnUiThread(this);
    }

    @Override
    public abstract boolean isAlive();

    public boolean shouldFixKeyboard() {
        return false;
    }

    @Override
    public boolean isImmersiveTitle() {
        return super.isImmersiveTitle();
    }

}
