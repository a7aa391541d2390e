/*
 * Fresco SimpleDraweeView that Weex can use as an image host. It holds one registered gesture
 * listener and feeds it every touch after the view's own handling. It also stores a natural width
 * and height set by callers, which the Weex image component reads as the source's intrinsic size.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.ui.component.WXImage;
import com.taobao.weex.ui.view.gesture.WXGesture;
import com.taobao.weex.ui.view.gesture.WXGestureObservable;

/**
 * 基于fresco的weex图片视图，支持手势监听并记录图片原始尺寸
 */
public class WeexImageView extends SimpleDraweeView implements WXGestureObservable, WXImage.Measurable {

    private WXGesture wxGesture;
    private int naturalWidth;
    private int naturalHeight;

    static {
        ReportUtil.addClassCallTime(-970980074);
        ReportUtil.addClassCallTime(845412507);
        ReportUtil.addClassCallTime(315271261);
    }

    public WeexImageView(Context context) {
        super(context);
    }

    public WeexImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeexImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WeexImageView(Context context, AttributeSet attrs, int defStyle, int an) {
        super(context, attrs, defStyle, an);
    }

    @Override
    public WXGesture getGestureListener() {
        return wxGesture;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The view's own handling runs first, and the touch counts as consumed if either it or the
        // gesture listener handles it.
        boolean result = super.onTouchEvent(event);
        if (null != wxGesture) {
            result |= wxGesture.onTouch(this, event);
        }
        return result;
    }

    @Override
    public void registerGestureListener(WXGesture wxGesture) {
        // Only one listener is kept; registering replaces the previous one, and null turns gesture
        // forwarding off.
        this.wxGesture = wxGesture;
    }

    @Override
    public int getNaturalHeight() {
        return naturalHeight;
    }

    @Override
    public int getNaturalWidth() {
        return naturalWidth;
    }

    /**
     * Both natural dimensions stay 0 until a caller sets them.
     */
    public void setNaturalWidth(int naturalWidth) {
        this.naturalWidth = naturalWidth;
    }

    public void setNaturalHeight(int naturalHeight) {
        this.naturalHeight = naturalHeight;
    }

}
