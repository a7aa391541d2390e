/*
 * Builds a small badge view from an integer type and a count. The type selects a background color
 * resource and a label string resource. A layout is then inflated, and its text view gets a
 * rounded colored background and the label, prefixed with the count when the count is positive. A
 * null context, or any type other than the six handled ones, returns null, so callers must check
 * the result.
 */
package app.ui.badge;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanoto.R;

/**
 * 标签视图生成器
 */
public class TagViewFactory {

    public static View createTagView(Context context, int type, int count) {
        if (context == null) {
            return null;
        }
        // Both ids start at -1, meaning no resource; only the default branch leaves them there,
        // which the check below turns into a null result.
        int bgResId = -1;
        int textResId = -1;
        switch (type) {
            case 0:
                bgResId = R.color.cn;
                textResId = R.string.text_res_id_6;
                break;
            case 1:
                bgResId = R.color.rg;
                textResId = R.string.text_res_id_2;
                break;
            case 2:
                bgResId = R.color.cn;
                textResId = R.string.text_res_id_3;
                break;
            case 3:
                bgResId = R.color.rg;
                textResId = R.string.text_res_id_5;
                break;
            case 4:
                bgResId = R.color.cn;
                textResId = R.string.text_res_id_4;
                break;
            case 256:
                bgResId = R.color.rg;
                textResId = R.string.text_res_id;
                break;
            default:
                bgResId = -1;
                textResId = -1;
                break;
        }
        if (-1 == bgResId || -1 == textResId) {
            return null;
        }
        FrameLayout view = (FrameLayout) View.inflate(context, R.layout.tag_view_factory, null);
        TextView textView = view.findViewById(R.id.yj);
        GradientDrawable bgDrawable = new GradientDrawable();
        // setCornerRadius takes pixels, so the corners are 2 px whatever the screen density.
        float r = 2;
        bgDrawable.setCornerRadius(r);
        bgDrawable.setColor(context.getResources().getColor(bgResId));
        textView.setBackground(bgDrawable);
        String text = context.getResources().getString(textResId);
        // A zero or negative count shows the bare label; count 3 with label L yields "3款L".
        if (count > 0) {
            text = count + "款" + text;
        }
        textView.setText(text);
        return view;
    }
}
