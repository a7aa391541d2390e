/*
 * No-op KLPelritoInterface. Image loads do nothing, no image view is built, the user always reads
 * as logged out, and no callback is ever invoked. DEFAULT is a shared instance.
 */
package com.quanoto.pelrito;

import android.content.Context;
import android.widget.ImageView;

import com.quanoto.pelrito.KLPelritoInterface.ImageLoadCallback;
import com.quanoto.pelrito.KLPelritoInterface.LoginCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class KLPelritoEmptyImpl implements KLPelritoInterface {
    static {
        ReportUtil.addClassCallTime(-835755700);
        ReportUtil.addClassCallTime(1087168888);
    }

    public static final KLPelritoEmptyImpl DEFAULT = new KLPelritoEmptyImpl();

    @Override
    public void loadImage(ImageView view, String url, int width, int height, int fadeDuration) {

    }

    @Override
    public void loadImage(ImageView view, String url, float[] radiusArray, ImageView.ScaleType scaleType, int borderWidth, int borderColor, int fadeDuration, String disableDownsample) {

    }

    /**
     * Returns null, so callers have to check for null before adding the view to a layout.
     */
    @Override
    public ImageView buildImageView(Context context) {
        return null;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    /**
     * loginCallback is never called, so a caller waiting on it gets no result.
     */
    @Override
    public void login(Context context, LoginCallback loginCallback) {

    }

    @Override
    public void loadImageWithCallback(String url, ImageLoadCallback imageLoadCallback) {

    }
}
