/*
 * Builds tag labels as TextViews with a resource color resolved against the given context, a
 * single background, 10dp text, 6dp side padding and a 15dp height.
 */
package app.ui.tag;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.quanoto.R;

import app.util.DensityUtils;
import res.ResourceUtils;

import tag.TagViewFactory;

public class SizedTagViewFactory implements TagViewFactory {

    public final Context context;

    public int horizontalPadding = DensityUtils.dpToPx(6.0F);
    public int height = DensityUtils.dpToPx(15.0F);

    public SizedTagViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public TextView createView(String text, boolean isHaitao, boolean isYanxuan) {
        // The flags do not affect the view, so only the text differs between tags.
        TextView textView = new TextView(context);
        // The color is resolved through the stored context, so it follows that context's
        // resources.
        textView.setTextColor(ResourceUtils.getColor(context, R.color.tv));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setBackgroundResource(R.drawable.sized_tag_view_factory_img_1);
        textView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        textView.setHeight(height);
        textView.setText(text);
        return textView;
    }


}
