/*
 * TextureView whose detach from the window survives an exception thrown by the platform's own
 * detach logic: the stack trace is printed and the call returns normally.
 */
package com.quanoto.base.util.qrcode;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import java.lang.reflect.Field;

/*
 * APTextureView : 自定义的TextureView，防止崩溃
 */
public class APTextureView extends TextureView {
    private Field mSurfaceField = null;
    public APTextureView(Context context) {
        super(context);
    }

    public APTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDetachedFromWindow() {
        // Only Exception is caught, so Errors still propagate. After a catch, the view stays in
        // whatever state super reached before it threw.
        try {
            super.onDetachedFromWindow();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture st){
        super.setSurfaceTexture(st);
        afterSetSurfaceTexture();
    }

    private void afterSetSurfaceTexture(){
    }
}
