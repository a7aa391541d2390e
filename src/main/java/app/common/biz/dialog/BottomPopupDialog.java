/*
 * The given view goes into a white FrameLayout that serves as the dialog's content. The style and
 * height set through the setters only take effect when show() adjusts the window afterwards.
 */
package app.common.biz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/** A dialog that holds one view; in the bottom style it fills the width at the screen's bottom. */
public class BottomPopupDialog extends Dialog {
    private final FrameLayout container;
    private boolean bottomStyle;
    private int maxHeight = -1;

    public BottomPopupDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, or Android throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new FrameLayout(context);
        container.setBackgroundColor(Color.WHITE);
        setContentView(container);
    }

    public void setBottomStyle() {
        bottomStyle = true;
    }

    /** The window is at most this many pixels high. */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setContent(View view) {
        // Earlier content is dropped, so the dialog holds one view that fills the container.
        container.removeAllViews();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (bottomStyle) {
            // The window's own background becomes transparent, leaving only the white container
            // visible.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        // A positive maxHeight becomes the exact window height: 800 gives 800 pixels even for
        // shorter content. The default of -1, or 0, wraps the content.
        params.height = maxHeight > 0 ? maxHeight : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }
}
