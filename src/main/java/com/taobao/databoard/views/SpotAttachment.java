/*
 * Hosts the draggable floating button in a full-screen AbsoluteLayout and can switch on a dimmed
 * layer that takes touches. init creates the button at 50dp square and turns the layer off, so by
 * default touches on empty areas fall through. enableTextAttachment toggles the dim background,
 * clickability and focusability together, and onTouchEvent uses the same flag to claim touch
 * gestures.
 */
package com.taobao.databoard.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsoluteLayout;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpotAttachment extends AbsoluteLayout{
    private View.OnTouchListener globalTouchListener = null;
    private SmartSpotButton smartSpotButton=null;

    private int screenWidth = 720;
    private int screenHeight = 1280;

    private boolean isEnabled = true;

    static {
        ReportUtil.addClassCallTime(-1378897076);
    }

    public SpotAttachment(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpotAttachment(Context context) {
        super(context);
        init();
    }

    private void init(){
       this.setDrawingCacheEnabled(true);
        enableTextAttachment(false);
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        if(dm!=null){
            this.screenHeight=dm.heightPixels;
            this.screenWidth=dm.widthPixels;
            smartSpotButton=new SmartSpotButton(getContext());
            // 50dp converted to pixels with rounding for both sides, matching the square the
            // button's drawing expects.
            AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
                    (int) (50*dm.density + 0.5f), (int) (50*dm.density + 0.5f),
                    getWidth()/2,getHeight()/2 + screenHeight/2);
            addView(smartSpotButton,params);

        }
    }

    /**
     * 开启提示认领层
     */
    public void enableTextAttachment(boolean enable){
        // Background, clickable and focusable state are set together with the flag so the layer's
        // look and its touch behavior stay in step.
        isEnabled = enable;
        if(enable){
            // Translucent black dim, fully transparent when off.
            setBackgroundColor(0x33000000);
            setClickable(true);
            setFocusable(true);
        }else{
            setClickable(false);
            setFocusable(false);
            setBackgroundColor(0x00000000);
        }
    }

    /**
     * 检测提示层开启状态
     */
    public boolean getEnabled(){
        return isEnabled;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Returning true on ACTION_DOWN makes this view the target for the rest of the gesture, so
        // touches outside the button do not reach views underneath while the layer is on.
        if(isEnabled){
            if(event.getAction()  == MotionEvent.ACTION_DOWN){
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager)getContext().getSystemService (Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

}
