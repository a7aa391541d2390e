package com.taobao.taopai.business.record.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The file-manager entry of the video picker. The picker declares it but never looks it up or
 * calls it, so it holds nothing of its own.
 */
public class FileManagerView extends LinearLayout {

    public FileManagerView(Context context) {
        super(context);
    }

    public FileManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
