/*
 * Builds tag labels as TextViews with a fixed text color, a single background, 10dp text, 6dp side
 * padding and a 15dp height. Both flags are ignored.
 */
package app.ui.tag;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import app.util.DensityUtils;

import tag.TagViewFactory;
import com.quanoto.R;

public class OrangeTagViewFactory implements TagViewFactory {

    @Override
    public TextView createView(String text, boolean isHaitao, boolean isYanxuan) {
        TextView textView = new TextView(context);
        // An opaque ARGB literal, so this color does not come from resources or the theme.
        textView.setTextColor(0xFFFF1E32);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setBackgroundResource(R.drawable.orange_tag_view_factory_img_1);
        textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        textView.setHeight(height);
        textView.setText(text);
        return textView;
    }

    public final Context context;
    /**
     * Pixel sizes are computed from dp once, when the factory is built, and are reused for every
     * view.
     */
    public int horizontalPadding = DensityUtils.dpToPx(6.0F);
    public int height = DensityUtils.dpToPx(15.0F);


    public OrangeTagViewFactory(Context context) {
        this.context = context;
    }
}
