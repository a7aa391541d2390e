package app.base.business.skin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import app.util.DensityUtils;

/**
 * A toast in the middle of the screen, its text in white on a dark rounded background, for the
 * skin capture page's messages over the camera preview.
 */
public class CustomToast {

    private final Toast mToast;
    private final TextView mMessageView;

    public CustomToast(Context context) {
        mMessageView = new TextView(context);
        mMessageView.setTextColor(Color.WHITE);
        int padding = DensityUtils.dpToPx(12);
        mMessageView.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtils.dpToPx(6));
        mMessageView.setBackground(background);
        mToast = new Toast(context);
        mToast.setView(mMessageView);
        mToast.setGravity(Gravity.CENTER, 0, 0);
    }

    public void setText(CharSequence text) {
        mMessageView.setText(text);
    }

    public void setDuration(int duration) {
        mToast.setDuration(duration);
    }

    public TextView getMessageView() {
        return mMessageView;
    }

    public void show() {
        mToast.show();
    }
}
