/*
 * Shows a wrap-content popup inflated from a layout. A background is applied to one inner view,
 * and a close icon dismisses the window. The constructor stores the context, builds the view tree
 * in initView and then chooses the inner view's background.
 */
package popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.ColorDrawables;
import com.quanoto.R;
import com.quanoto.modules.brick.component.basewindow.BaseWhiteBgPopupWindow;

/**
 * Popup whose inner view background is chosen per instance.
 */
public class ClosablePopupWindow extends BaseWhiteBgPopupWindow {
    public View rootView;
    public View targetView;
    public ImageView closeView;
    public Context context9;

    public ClosablePopupWindow(Context context, int bgRes) {
        super(context);
        // Must be set before initView, which inflates with this context.
        context9 = context;
        initView();
        // A bgRes of 0 means no resource was given, so the default drawable is used.
        if (bgRes != 0) {
            targetView.setBackgroundResource(bgRes);
        } else {
            targetView.setBackgroundResource(R.drawable.mv);
        }
    }

    public final void initView() {
        // Inflated with no parent, so the layout params are set explicitly just below.
        rootView = LayoutInflater.from(context9).inflate(R.layout.album_image_detail_commodity_pop, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(rootView);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(ColorDrawables.getColorRes(R.color.s_)));
        // targetView must be found here because the constructor sets its background right after
        // initView returns.
        targetView = rootView.findViewById(R.id.p2_);
        closeView = rootView.findViewById(R.id.axd);
        // The only way shown to dismiss the popup from inside its content.
        closeView.setOnClickListener(view -> onCloseClick(view));
    }

    private void onCloseClick(View view) {
        dismiss();
    }
}
