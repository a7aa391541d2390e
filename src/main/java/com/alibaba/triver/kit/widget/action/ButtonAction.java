/*
 * Builds a title-bar image button and lets callers set its picture and click listener. The picture
 * can come from a URL or from a drawable. getView must run first, because both setButton overloads
 * do nothing while the image view is still null.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.Action;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ButtonAction extends Action {

    private ImageView mImageView;

    static {
        ReportUtil.addClassCallTime(-171818939);
    }

    @Override
    public View getView(Context context) {
        // The view is created once and then reused, so later calls ignore the context passed in.
        // It is 45 by 48 dp with 11 dp horizontal and 12.5 dp vertical padding, which leaves a 23
        // by 23 dp area for the image.
        if (mImageView == null) {
            mImageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    CommonUtils.dip2px(context, 45), CommonUtils.dip2px(context, 48)
            );
            mImageView.setLayoutParams(layoutParams);
            mImageView.setPadding(
                    CommonUtils.dip2px(context, 11),
                    CommonUtils.dip2px(context, 12.5f),
                    CommonUtils.dip2px(context, 11),
                    CommonUtils.dip2px(context, 12.5f)
            );
        }
        return mImageView;
    }

    public void setButton(String imgUrl, View.OnClickListener onClickListener){
        // A null or empty URL leaves the view's current image, visibility and listener unchanged.
        if (mImageView == null || TextUtils.isEmpty(imgUrl)){
            return;
        }
        mImageView.setVisibility(View.VISIBLE);
        // The image loads through the IImageProxy that RVProxy returns, with no extra options
        // passed.
        RVProxy.get(IImageProxy.class).setImageUrl(mImageView, imgUrl, null);
        mImageView.setOnClickListener(onClickListener);
    }

    /**
     * Unlike the URL overload, this one does not check its argument, so a null drawable is still
     * applied and the view is still made visible.
     */
    public void setButton(Drawable drawable, View.OnClickListener onClickListener){
        if (mImageView == null){
            return;
        }
        mImageView.setVisibility(View.VISIBLE);
        mImageView.setImageDrawable(drawable);
        mImageView.setOnClickListener(onClickListener);
    }
}
