/*
 * Builds a tag TextView in a fixed red style, with 10dp text, 6dp side padding and a fixed 15dp
 * height, whatever flags it is given.
 */
package tag;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.quanoto.R;

import app.util.DensityUtils;

public class RedTagViewFactory implements TagViewFactory {
    public final Context context;
    public int paddingHorizontal = DensityUtils.dpToPx(6.0F);
    public int height = DensityUtils.dpToPx(15.0F);

    public RedTagViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public TextView createView(String content, boolean isChinaPass, boolean hexiao) {
        TextView tagView = new TextView(context);
        // A fixed opaque ARGB value, not a color resource, so it does not change with resource
        // qualifiers.
        tagView.setTextColor(0xFFFF1E32);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tagView.setBackgroundResource(R.drawable.ab2);
        tagView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        tagView.setHeight(height);
        tagView.setText(content);
        return tagView;
    }
}
