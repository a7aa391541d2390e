// Stand-in for the round feature of the Taobao UI kit (com.taobao.uikit.feature.features): its image view
// shows its picture cut to a circle (an oval outline the view clips to).
package com.taobao.uikit.feature.features;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

public class RoundFeature extends AbsFeature<ImageView> {

    @Override
    public void setHost(ImageView host) {
        super.setHost(host);
        if (host == null) {
            return;
        }
        host.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        host.setClipToOutline(true);
    }
}
