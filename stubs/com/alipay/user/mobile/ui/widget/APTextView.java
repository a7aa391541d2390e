// Stand-in for the Alipay UI kit's text view (com.alipay.user.mobile.ui.widget): a plain TextView.
package com.alipay.user.mobile.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class APTextView extends TextView implements APViewInterface {

    public APTextView(Context context) {
        super(context);
    }

    public APTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
