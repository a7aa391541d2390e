/*
 * Shows one picture loaded from a URL inside a LinearLayout. Every constructor calls initView,
 * which inflates the picture layout into this view and keeps its ImageView. setIcon then hands
 * that ImageView and the URL to LogisticDetailUIUtil.setImageByUrl.
 */
package com.taobao.cainiao.logistic.ui.view.feedview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanoto.R;
import com.taobao.cainiao.logistic.util.LogisticDetailUIUtil;

public class LogisticDetailFeedPictureView extends LinearLayout {
    private ImageView mPictureView;

    public LogisticDetailFeedPictureView(Context context) {
        super(context);
        initView(context);
    }

    public LogisticDetailFeedPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LogisticDetailFeedPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout and returns this view, so the
        // lookup below searches the inflated children.
        View root = LayoutInflater.from(context).inflate(R.layout.logistic_detail_feed_picture_view, this);
        mPictureView = (ImageView) root.findViewById(R.id.logistic_feed_picture);
    }

    public void setIcon(String url){
        // mPictureView is always set by the time this runs, because every constructor calls
        // initView first.
        LogisticDetailUIUtil.setImageByUrl(mPictureView,url,false,0);
    }
}
