package com.netease.epay.sdk.face.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Shows the captured picture of an ID card side on its result page. */
public class IDCardCaptureView extends ImageView {

    public IDCardCaptureView(Context context) {
        super(context);
    }

    public IDCardCaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
