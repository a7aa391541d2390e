/*
 * Builds a tag TextView with 10dp text, a resource color and background, 6dp side padding and a
 * fixed 15dp height.
 */
package tag;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.quanoto.R;

import app.util.DensityUtils;
import res.ResourceUtils;

public class ColoredTagViewFactory implements TagViewFactory {
    public final Context context;
    /**
     * Converted once when the factory is built, so every tag from one factory has the same pixel
     * sizes.
     */
    public int paddingHorizontal = DensityUtils.dpToPx(6.0F);
    public int height = DensityUtils.dpToPx(15.0F);

    public ColoredTagViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public TextView createView(String content, boolean isChinaPass, boolean hexiao) {
        TextView tagView = new TextView(context);
        tagView.setTextColor(ResourceUtils.getColor(context, R.color.tv));
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tagView.setBackgroundResource(R.drawable.ab1);
        tagView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        tagView.setHeight(height);
        tagView.setText(content);
        return tagView;
    }
}
