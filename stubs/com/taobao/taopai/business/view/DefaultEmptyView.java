// Stand-in for the Taopai SDK's empty state view: a centred line of text.
package com.taobao.taopai.business.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class DefaultEmptyView extends TextView {

    public DefaultEmptyView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }
}
