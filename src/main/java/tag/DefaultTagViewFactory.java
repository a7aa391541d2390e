/*
 * Builds a tag TextView with 10dp text and 3dp side padding. Its background depends on the two
 * flags, and no height is fixed, so the tag wraps its text.
 */
package tag;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.quanoto.R;

import app.util.ColorDrawables;
import app.util.DensityUtils;

public class DefaultTagViewFactory implements TagViewFactory {
    public final Context context;
    public int paddingHorizontal = DensityUtils.dpToPx(3.0F);

    public DefaultTagViewFactory(Context context) {
        this.context = context;
    }

    @Override
    public TextView createView(String content, boolean isChinaPass, boolean hexiao) {
        TextView tagView = new TextView(context);
        tagView.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        // isChinaPass wins when both flags are true; hexiao only matters when isChinaPass is
        // false.
        if (isChinaPass) {
            tagView.setBackgroundResource(R.drawable.abu);
        } else if (hexiao) {
            tagView.setBackgroundResource(R.drawable.a_1);
        } else {
            tagView.setBackgroundResource(R.drawable.abn);
        }
        tagView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
        tagView.setText(content);
        return tagView;
    }
}
