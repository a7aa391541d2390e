// Stand-in for the Triver kit's tab bar (com.alibaba.triver.content): the material tab bar, whose tabs
// and listeners the tools' panels use as they are.
package com.alibaba.triver.content;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class TriverTabLayout extends TabLayout {
    public TriverTabLayout(Context context) {
        super(context);
    }

    public TriverTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
