/*
 * Builds small tag labels as TextViews with 10dp text, a resource color and 3dp side padding,
 * choosing one of three backgrounds from the two flags.
 */
package app.ui.tag;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.quanoto.R;

import app.util.ColorDrawables;
import app.util.DensityUtils;

import tag.TagViewFactory;

public class DefaultTagViewFactory implements TagViewFactory {

    @Override
    public TextView createView(String text, boolean isHaitao, boolean isYanxuan) {
        TextView textView = new TextView(context);
        textView.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // isHaitao wins when both flags are true, and when neither flag is set the third
        // background is used.
        if (isHaitao) {
            textView.setBackgroundResource(R.drawable.default_tag_view_factory_img_1);
        } else if (isYanxuan) {
            textView.setBackgroundResource(R.drawable.default_tag_view_factory_img_2);
        } else {
            textView.setBackgroundResource(R.drawable.default_tag_view_factory_img_3);
        }
        textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        textView.setText(text);
        return textView;
    }

    public final Context context;
    /**
     * Converted from 3dp once per factory, so every view it builds shares the same pixel padding.
     */
    public int horizontalPadding = DensityUtils.dpToPx(3.0F);


    public DefaultTagViewFactory(Context context) {
        this.context = context;
    }
}
