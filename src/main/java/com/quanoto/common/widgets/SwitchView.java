/*
 * TextView used as a two-state switch whose background drawable shows the state. Clicks go to a
 * SwitchClickListener, and setChecked stores the state and swaps the background.
 */
package com.quanoto.common.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanoto.R;

public class SwitchView extends TextView {

    boolean checked = false;
    int onDrawable = R.drawable.switch_on;
    int offDrawable = R.drawable.switch_off;

    public SwitchView(Context context) {
        // Every constructor chains to the three-argument one, so initView runs exactly once.
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void updateBackground() {
        setBackgroundResource(checked ? onDrawable : offDrawable);
    }

    private void initView(Context context) {
        // By the time this runs, the drawable fields have been initialized, so the first
        // background matches the default unchecked state.
        updateBackground();
        setOnClickListener(new SwitchClickListener(this));
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateBackground();
    }

    CompoundButton.OnCheckedChangeListener checkedListener;

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        // The listener is only stored here; setChecked does not call it.
        this.checkedListener = checkedChangeListener;
    }
}
