/*
 * Weex component whose only native view is an ImageView with a spinning loading image as its
 * background; it adds no props, events or JS methods.
 */
package com.quanoto.modules.weex.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.quanoto.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

@SuppressWarnings("All")
public class WeexBottomLoadingView extends WXComponent {

    static {
        ReportUtil.addClassCallTime(1699554124);
    }

    public WeexBottomLoadingView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public View getHostView(){
        return super.getHostView();
    }

    @Override
    public View initComponentHostView(Context context) {
        final ImageView view = new ImageView(context);
        // Fresco's AutoRotateDrawable keeps rotating the wrapped drawable, and the 1000 is the
        // time in milliseconds for one full turn.
        final Drawable drawable = new AutoRotateDrawable(context.getResources().getDrawable(R.drawable.weex_loading_img), 1000);
        view.setBackground(drawable);
        return view;
    }

}
