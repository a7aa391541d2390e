/*
 * Builds and shows the search brand tip as a popup under a button. createTipWindow makes a
 * wrap-content window with a bitmap background that reacts to outside touches, and the caller
 * keeps that window and passes it to showTip. showTip does nothing for a null argument or a window
 * already showing. Otherwise it inflates the tip layout, centers it under the button, and stores
 * false under the needShowSearchBrandTip preference.
 */
package app.search.track;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;

import app.util.DensityUtils;
import app.util.PreferenceUtils;

public class BrandTipPopup {

    public static PopupWindow createTipWindow(){
        PopupWindow popupWindow = new BaseWhiteBgPopupWindow();
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        return popupWindow;
    }

    public static void showTip(Context context, PopupWindow popupWindow, View buttonView) {
        if (popupWindow == null){
            return;
        }
        if (popupWindow.isShowing()){
            return;
        }
        if (buttonView == null){
            return;
        }
        if (context == null){
            return;
        }

        // measure(0, 0) passes UNSPECIFIED specs, so both views report their natural sizes even
        // before layout.
        buttonView.measure(0, 0);

        // tip content layout
        View contentView = LayoutInflater.from(context).inflate(R.layout.brand_tip_popup, null);

        contentView.measure(0, 0);

        // center the tip horizontally below the button
        int offX = buttonView.getMeasuredWidth() / 2 - contentView.getMeasuredWidth() / 2;
        // The negative offset lifts the tip by a scaled 5 units toward the button.
        int offY = -DensityUtils.scaleInt(5);

        popupWindow.setContentView(contentView);
        popupWindow.setAnimationStyle(R.style.brand_tip_popup_style_1);
        popupWindow.showAsDropDown(buttonView, offX, offY);

        // The flag is stored only after the tip is shown.
        PreferenceUtils.putBoolean("needShowSearchBrandTip", false);
    }

}
