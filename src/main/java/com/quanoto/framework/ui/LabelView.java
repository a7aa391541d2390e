/*
 * TextView subclass with a two-value Gravity enum, a static atomic counter and only a protected
 * constructor.
 */
package com.quanoto.framework.ui;

import android.widget.TextView;

import java.util.concurrent.atomic.AtomicInteger;

public class LabelView extends TextView {
    public enum Gravity {
        LEFT_TOP, RIGHT_TOP,
    }
        
    private static final AtomicInteger nextGeneratedId = new AtomicInteger(1);
    
    protected LabelView() {
        super(null);
    }

}
