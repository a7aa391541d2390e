/*
 * Inflates a fixed layout into a vertical LinearLayout and keeps references to its image row and
 * separator line, exposing only click-listener forwarding to the image row. Its Tangram lifecycle
 * methods and updateView do nothing, so any content has to be set on mMultiImageWidget directly.
 */
package com.quanoto.modules.main.dynamic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.quanoto.modules.main.widget.LinearImageWidget;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 多个图片的视图
 */
public class MultiImageWidget extends LinearLayout implements ITangramViewLifeCycle {

    public LinearImageWidget mMultiImageWidget;
    public View mSeparateLine;

    static {
        ReportUtil.addClassCallTime(463547170);
        ReportUtil.addClassCallTime(507218651);
    }

    public MultiImageWidget(Context context) {
        super(context);
        init();
    }

    public MultiImageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiImageWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Lookup must follow inflation, since findViewById only finds children already attached.
        initView();
        bindView();
    }

    private void initView() {
        removeAllViews();
        setOrientation(LinearLayout.VERTICAL);
        // Passing this as root attaches the inflated views directly to this layout.
        inflate(getContext(), getLayoutRes(), this);
    }

    private int getLayoutRes() {
        return R.layout.layout_multi_image_widet;
    }

    private void bindView() {
        mMultiImageWidget = (LinearImageWidget) findViewById(R.id.multi_image_widget);
        mSeparateLine = findViewById(R.id.separate_line);
    }

    public void updateView() {

    }

    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {

    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    public void setImageClickListener(LinearImageWidget.ImageClickListener listener) {
        // Relies on the layout holding a LinearImageWidget with id multi_image_widget; with
        // another type the cast in bindView fails, and without it this field is null.
        mMultiImageWidget.setImageClickListener(listener);
    }
}
