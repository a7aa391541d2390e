// Stand-in for the Alipay UI kit's toast (the kit is not served): a plain system toast with the text;
// the icon kind is not drawn.
package com.alipay.user.mobile.ui.widget.toast;

import android.content.Context;
import android.widget.Toast;

public class SimpleToast {
    public static Toast makeToast(Context context, int iconType, CharSequence text, int duration) {
        // duration is a Toast length or a time in ms; longer than a short toast (2 s) shows long
        return Toast.makeText(context, text, duration == Toast.LENGTH_LONG || duration > 2000
                ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
