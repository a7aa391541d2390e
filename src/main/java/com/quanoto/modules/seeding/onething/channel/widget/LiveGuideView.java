/*
 * Shows a remote image inside a shape-styled linear layout. Every constructor ends in the
 * three-argument one, which inflates the layout and caches the icon view, and show() later loads
 * the image into that view.
 */
package com.quanoto.modules.seeding.onething.channel.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.quanoto.R;
import com.quanoto.modules.brick.image.QuanotoImageView;
import com.quanoto.modules.image.ImageLoader;
import com.bradelor.shape.ShapeLinearLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.DensityUtils;

public class LiveGuideView extends ShapeLinearLayout {
    private QuanotoImageView mIvIcon;

    static {
        ReportUtil.addClassCallTime(-287779480);
    }

    public LiveGuideView(Context context) {
        // A null attribute set and then a default style of 0 lead to the three-argument
        // constructor, so init runs once per instance.
        this(context, null);
    }

    private void init() {
        inflate(getContext(), R.layout.ge, this);
        this.mIvIcon = (QuanotoImageView) findViewById(R.id.live_entrance_bg);
    }

    public void show() {
        // The icon view is always cached before this call, because every constructor reaches init.
        // The image is requested at 18 dp in both width and height, converted to pixels for the
        // screen density.
        ImageLoader.load("https://img.alicdn.com/tfs/TB1MP5XpbY1gK0jSZTEXXXDQVXa-54-54.gif", this.mIvIcon, DensityUtils.dpToPx(18.0f), DensityUtils.dpToPx(18.0f));
    }

    public LiveGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveGuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
