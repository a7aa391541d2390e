/*
 * Header view for the brand section. Both shorter constructors delegate to the three-argument one,
 * which inflates the brand-part layout directly into this frame.
 */
package com.quanoto.modules.personalcenter.magic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.quanoto.R;
import com.quanoto.modules.dynamicContainer.Stickable;

public class PersonalBrandTitleWidget extends FrameLayout implements Stickable {

    public PersonalBrandTitleWidget(Context context) {
        this(context, null);
    }

    public PersonalBrandTitleWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalBrandTitleWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.personal_magic_brand_part, this);
    }

    /**
     * Returns false unconditionally, so this title is never reported as sticky.
     */
    @Override
    public boolean isSticky() {
        return false;
    }
}
