package core.main.feature.seeding.guide.personal.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * The guide that points at the personal icon of the one-thing page: a pop shown below its
 * anchor, closed by a tap outside.
 */
public class PersonalIconBottomPop {

    private PopupWindow mPopupWindow;

    public void show(Context context, View anchor) {
        if (context == null || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        if (mPopupWindow == null) {
            ImageView guide = new ImageView(context);
            guide.setImageDrawable(new ColorDrawable(Color.WHITE));
            mPopupWindow = new PopupWindow(guide, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setOutsideTouchable(true);
        }
        if (!mPopupWindow.isShowing()) {
            mPopupWindow.showAsDropDown(anchor);
        }
    }
}
