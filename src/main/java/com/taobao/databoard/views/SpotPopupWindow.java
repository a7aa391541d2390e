/*
 * Shows a small borderless dialog with five optional slots, top, bottom, left, right and center,
 * each an icon with a label. The constructor removes the title, sets fullscreen, inflates the
 * layout and keeps references to the slot views; callers then fill slots with the setters,
 * position the window with setPopLocation and call show. show widens the window to full width
 * after it appears.
 */
package com.taobao.databoard.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.databoard.model.SpotItem;
import com.quanoto.R;

public class SpotPopupWindow extends Dialog {
    private ImageView imgTop=null;
    private ImageView imgBottom=null;
    private ImageView imgLeft=null;
    private ImageView imgRight=null;
    private ImageView imgCenter=null;
    private TextView txtTop=null;
    private TextView txtBottom=null;
    private TextView txtLeft=null;
    private TextView txtRight=null;
    private TextView txtCenter=null;

    static {
        ReportUtil.addClassCallTime(1595798195);
    }

    public SpotPopupWindow(Context context) {
        super(context, R.style.SpotDialogTheme);
        final Window dialogWindow = getWindow();
        // The title feature must be requested before initView sets the content view, or Android
        // throws when content already exists.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        dialogWindow.getAttributes().height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.getAttributes().width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.SpotDialogAnimationStyle);
        dialogWindow.setBackgroundDrawable(null);
    }

    /**
     * 设置弹窗位置
     */
    public void setPopLocation(int x,int y){
        getWindow().getAttributes().x = x;
        getWindow().getAttributes().y = y;
    }

    private void initView(){
        setContentView(R.layout.dialog_spot_popup);
        imgTop=(ImageView) findViewById(R.id.img_spot_dialog_top);
        imgBottom=(ImageView) findViewById(R.id.img_spot_dialog_bottom);
        imgLeft=(ImageView) findViewById(R.id.img_spot_dialog_left);
        imgRight=(ImageView) findViewById(R.id.img_spot_dialog_right);
        imgCenter=(ImageView) findViewById(R.id.img_spot_dialog_center);

        txtTop=(TextView) findViewById(R.id.txt_spot_dialog_top);
        txtBottom=(TextView) findViewById(R.id.txt_spot_dialog_bottom);
        txtLeft=(TextView) findViewById(R.id.txt_spot_dialog_left);
        txtRight=(TextView) findViewById(R.id.txt_spot_dialog_right);
        txtCenter=(TextView) findViewById(R.id.txt_spot_dialog_center);
    }

    /**
     * Copies the current attributes so gravity and the x and y offsets survive, then forces full
     * width, wrapped height and zero margins; this runs after super.show so it replaces the
     * wrap-content width set in the constructor.
     */
    @Override
    public void show() {
        super.show();
        Window window = getWindow(); // 得到对话框窗口
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.copyFrom(window.getAttributes());
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.horizontalMargin = 0f;
        wl.verticalMargin = 0f;
        window.setAttributes(wl);
    }

    /**
     * Fills a slot: shows its icon and label, attaches the item's listener, and applies the icon
     * only when the id is positive so a zero id keeps the layout's own background. Missing views
     * are skipped, and returning this lets calls be chained. The other slot setters below follow
     * the same steps.
     */
    public SpotPopupWindow setTopButton(final SpotItem item) {
        if(imgTop!=null){
            imgTop.setVisibility(View.VISIBLE);
            imgTop.setOnClickListener(item.listener);
            if(item.id>0){
                imgTop.setBackgroundResource(item.id);
            }
        }
        if(txtTop!=null){
            txtTop.setVisibility(View.VISIBLE);
            txtTop.setText(item.name);
        }
        return this;
    }


    public SpotPopupWindow setBottomButton(final SpotItem item) {
        if(imgBottom!=null){
            imgBottom.setVisibility(View.VISIBLE);
            imgBottom.setOnClickListener(item.listener);
            if(item.id>0){
                imgBottom.setBackgroundResource(item.id);
            }
        }
        if(txtBottom!=null){
            txtBottom.setVisibility(View.VISIBLE);
            txtBottom.setText(item.name);
        }
        return this;
    }


    public SpotPopupWindow setLeftButton(final  SpotItem item) {
        if(imgLeft!=null){
            imgLeft.setVisibility(View.VISIBLE);
            imgLeft.setOnClickListener(item.listener);
            if(item.id>0){
                imgLeft.setBackgroundResource(item.id);
            }
        }
        if(txtLeft!=null){
            txtLeft.setVisibility(View.VISIBLE);
            txtLeft.setText(item.name);
        }
        return this;
    }


    public SpotPopupWindow setRightButton(final  SpotItem item) {
        if(imgRight!=null){
            imgRight.setVisibility(View.VISIBLE);
            imgRight.setOnClickListener(item.listener);
            if(item.id>0){
                imgRight.setBackgroundResource(item.id);
            }
        }
        if(txtRight!=null){
            txtRight.setVisibility(View.VISIBLE);
            txtRight.setText(item.name);
        }
        return this;
    }

    /**
     * Center slot, used by SmartSpotButton when there are no spot items, for the single open or
     * close entry.
     */
    public SpotPopupWindow setCenterButton(final SpotItem item) {
        if(imgCenter!=null){
            imgCenter.setVisibility(View.VISIBLE);
            imgCenter.setOnClickListener(item.listener);
            if(item.id>0){
                imgCenter.setBackgroundResource(item.id);
            }
        }
        if(txtCenter!=null){
            txtCenter.setVisibility(View.VISIBLE);
            txtCenter.setText(item.name);
        }
        return this;
    }

}
