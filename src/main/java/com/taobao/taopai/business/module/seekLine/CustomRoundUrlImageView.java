/*
 * Image view that keeps its constructor arguments so that a round-rect feature added later can be
 * initialised with the same context, attributes and style.
 */
package com.taobao.taopai.business.module.seekLine;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class CustomRoundUrlImageView extends TUrlImageView {
    private Context context;
    private AttributeSet attrs;
    private int defStyle;

    static {
        ReportUtil.addClassCallTime(-1296944091);
    }

    public CustomRoundUrlImageView(Context context) {
        this(context, null);
    }

    public CustomRoundUrlImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CustomRoundUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.attrs = attrs;
        this.defStyle = defStyle;
    }


    public void addRoundRectFeature(CustomRoundRectFeature feature) {
        // Removes any existing features so this one is the only feature applied. The feature is
        // then constructed only after it has been attached.
        clearFeatures();
        addFeature(feature);
        feature.constructor(context, attrs, defStyle);
    }

}
