// Stand-in for part of the NetEase epay SDK's UI framework (com.netease.epay.sdk.base.view), which the
// tree lacks; written from its callers.
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.graphics.Outline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * An image loaded from a URL (through Universal Image Loader, once the app has set it up), showing
 * its default drawable until then or when there is no URL.
 */
public class NetLoadImageView extends ImageView {

    private int defaultRes;

    public NetLoadImageView(Context context) {
        super(context);
    }

    public NetLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetLoadImageView defaultRes(int res) {
        defaultRes = res;
        return this;
    }

    public void setImageUrl(String url) {
        if (defaultRes != 0) {
            setImageResource(defaultRes);
        }
        if (!TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, this);
        }
    }

    /** Rounds the corners by radius pixels. */
    public void setRadius(final int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
