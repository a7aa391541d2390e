package com.quanoto.base.ui.button;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

/**
 * The app's on/off switch (layouts name it as com.quanoto.base.ui.button.SwitchButton): a
 * SwitchCompat whose track and thumb are set from resources, and whose state can be set without
 * telling the change listener.
 */
public class SwitchButton extends SwitchCompat {

    private OnCheckedChangeListener checkedChangeListener;
    /** Shown in place of the on/off texts while the switch is disabled; empty means not used. */
    private CharSequence textUnable;
    /** The on/off texts kept aside while textUnable is shown. */
    private CharSequence enabledTextOn;
    private CharSequence enabledTextOff;
    private boolean showingUnable;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state without calling the change listener. */
    public void setCheckedNoEvent(boolean checked) {
        OnCheckedChangeListener listener = checkedChangeListener;
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

    /** The text the switch shows, whether on or off, while it is disabled. */
    public void setTextUnable(CharSequence text) {
        textUnable = text;
        refreshTexts();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshTexts();
    }

    @Override
    public void setTextOn(CharSequence textOn) {
        if (showingUnable) {
            enabledTextOn = textOn;
        } else {
            super.setTextOn(textOn);
        }
    }

    @Override
    public void setTextOff(CharSequence textOff) {
        if (showingUnable) {
            enabledTextOff = textOff;
        } else {
            super.setTextOff(textOff);
        }
    }

    private void refreshTexts() {
        boolean unable = !isEnabled() && !TextUtils.isEmpty(textUnable);
        if (unable) {
            if (!showingUnable) {
                enabledTextOn = getTextOn();
                enabledTextOff = getTextOff();
                showingUnable = true;
            }
            super.setTextOn(textUnable);
            super.setTextOff(textUnable);
        } else if (showingUnable) {
            showingUnable = false;
            super.setTextOn(enabledTextOn);
            super.setTextOff(enabledTextOff);
        }
    }

    /** The track drawable. */
    public void setBackDrawableRes(int resId) {
        setTrackResource(resId);
    }

    public void setThumbDrawableRes(int resId) {
        setThumbResource(resId);
    }

    /** Tints the thumb with a colour (state list) resource. */
    public void setThumbColorRes(int colorResId) {
        setThumbTintList(ContextCompat.getColorStateList(getContext(), colorResId));
    }
}
