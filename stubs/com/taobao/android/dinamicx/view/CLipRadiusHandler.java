// Stand-in for part of the DinamicX template engine SDK (com.taobao.android.dinamicx).
// A plain stand-in: templates are not downloaded or rendered; views are empty containers.
// Clips a view to rounded corners through its outline.
package com.taobao.android.dinamicx.view;

import android.graphics.Canvas;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public class CLipRadiusHandler {

    private float radius;
    private boolean useClipOutLine;

    public void setRadius(View view, float radius) {
        setRadius(view, radius, radius, radius, radius);
    }

    public void setRadius(View view, float leftTop, float rightTop, float rightBottom, float leftBottom) {
        radius = Math.max(Math.max(leftTop, rightTop), Math.max(rightBottom, leftBottom));
        if (view == null) {
            return;
        }
        final float r = radius;
        useClipOutLine = r > 0;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), r);
            }
        });
        view.setClipToOutline(useClipOutLine);
    }

    public boolean isUseClipOutLine() {
        return useClipOutLine;
    }

    public void beforeDispatchDraw(View view, Canvas canvas) {
    }

    public void afterDispatchDraw(View view, Canvas canvas) {
    }
}
