/*
 * Replaces the stock Weex image host with a Fresco-backed WeexImageView and adds corner rounding.
 * borderRadius rounds all four corners and borderTopRadius rounds only the top two. Radii are
 * given in 750-wide design units and scaled to the real screen width before RoundingParams is
 * built. Weex resize modes are mapped onto Fresco scale types.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXImage;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXUtils;

import common.lib.base.util.DensityUtils;

/**
 * 增加圆角属性的支持,使用fresco加载图片
 */
@SuppressWarnings("All")
public class WeexFrescoImageView extends WXImage {

    static {
        ReportUtil.addClassCallTime(-1127998768);
    }

    public WeexFrescoImageView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    public ImageView initComponentHostView(Context context) {
        WeexImageView loader = new WeexImageView(context);
        // FIT_XY matches "stretch", which is also what getResizeModeComp falls back to.
        loader.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        // ImageView.setCropToPadding only exists from API 16, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            loader.setCropToPadding(true);
        }
        return loader;
    }

    @Override
    public boolean setProperty(String key, Object param) {
        switch (key) {
            case "borderRadius":    // 四个角统一圆角大小
                Float corner = WXUtils.getFloat(param, null);
                if (corner != null) {
                    // For example, 20 on a 1080 px wide screen becomes 20 / 750 * 1080 = 28.8 px.
                    corner = corner / 750f * DensityUtils.getScreenWidth();
                    RoundingParams roundingParams = RoundingParams.fromCornersRadius(corner);
                    ((WeexImageView)getHostView()).getHierarchy().setRoundingParams(roundingParams);
                }
                // borderRadius returns without calling super, so the base image never sees it. A
                // missing or unparsable value still returns true and changes nothing.
                return true;
            case "borderTopRadius": // 设置上面两角圆角大小
                Float topCorner = WXUtils.getFloat(param, null);
                if (topCorner != null) {
                    topCorner = topCorner / 750f * DensityUtils.getScreenWidth();
                    // Fresco orders the radii top-left, top-right, bottom-right, bottom-left, so
                    // the bottom corners stay square. Each call replaces the whole RoundingParams,
                    // so the later of the two props wins.
                    RoundingParams roundingParams = RoundingParams.fromCornersRadii(topCorner, topCorner, 0, 0);
                    ((WeexImageView)getHostView()).getHierarchy().setRoundingParams(roundingParams);
                }
                break;
        }
        return super.setProperty(key, param);
    }

    /**
     * Null, empty, "stretch" and any unknown mode give FIT_XY, "cover" gives CENTER_CROP and
     * "contain" gives FIT_CENTER.
     */
    private ScalingUtils.ScaleType getResizeModeComp(String mode) {
        ScalingUtils.ScaleType type = ScalingUtils.ScaleType.FIT_XY;
        if (TextUtils.isEmpty(mode)) {
            return type;
        }
        switch (mode) {
            case "stretch":
                return type;
            case "cover":
                type = ScalingUtils.ScaleType.CENTER_CROP;
                break;
            case "contain":
                type = ScalingUtils.ScaleType.FIT_CENTER;
                break;
        }
        return type;
    }

    /**
     * Replaces the base resize handling entirely and applies the mode only to the Fresco hierarchy
     * of the host.
     */
    @Override
    public void setResize(String resizeModeStr) {
        ((WeexImageView) getHostView()).getHierarchy().setActualImageScaleType(getResizeModeComp(resizeModeStr));
    }

}
