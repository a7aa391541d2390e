package com.quanoto.base.ui.button;

import android.content.Context;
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
