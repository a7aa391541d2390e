// Stand-in for a view of the NetEase epay SDK that the tree lacks; written from its callers. Images are
// not fetched: the view shows its default picture.
package com.netease.epay.sdk.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image that would load from a URL, showing its default picture until then. */
public class NetLoadImageView extends ImageView {

    private int defaultRes;
    private String url;

    public NetLoadImageView(Context context) {
        super(context);
    }

    public NetLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetLoadImageView defaultRes(int res) {
        this.defaultRes = res;
        if (res != 0) {
            setImageResource(res);
        }
        return this;
    }

    public void setImageUrl(String url) {
        this.url = url;
        if (defaultRes != 0) {
            setImageResource(defaultRes);
        }
    }

    public String getImageUrl() {
        return url;
    }

    public void setRadius(int radius) {
    }
}
