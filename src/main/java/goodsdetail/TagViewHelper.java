/*
 * Builds rows of small text labels from a list of strings. addTagViews fills a ViewGroup with
 * solid-coloured labels, and addTagFlowViews fills a FlowLayout with labels on a rounded
 * background. Both clear the parent first and then add one TextView per string, in list order.
 */
package goodsdetail;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.base.ui.image.RoundRectDrawable;
import com.quanoto.base.ui.layout.FlowLayout;

import app.util.DensityUtils;
import app.util.ObjectUtils;
import app.util2.ListUtils;

import java.util.List;

public class TagViewHelper {

    public static void addTagViews(Context context, boolean showColor, List<String> tagUrls, ViewGroup parentView) {
        // When any check reports empty nothing is touched, so old labels stay; only after all
        // checks pass are the parent's children removed.
        if(ObjectUtils.isEmpty2(context) || ListUtils.isEmptyCollection(tagUrls) || ObjectUtils.isEmpty2(parentView)) return;
        parentView.removeAllViews();
        for(int i = 0, len = tagUrls.size(); i < len; i++) {
            TextView tagView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.scaleInt(11 + 4));
            // Only a scaled left gap of 5 separates the labels.
            lp.setMargins(DensityUtils.scaleInt(5), 0, 0, 0);

            // showColor picks opaque 0xff284198, otherwise opaque 0xffe31436.
            if(showColor) {
                tagView.setBackgroundColor(0xff284198);
            }else{
                tagView.setBackgroundColor(0xffe31436);
            }

            tagView.setGravity(Gravity.CENTER_VERTICAL);
            tagView.setPadding(DensityUtils.scaleInt(5), 0, DensityUtils.scaleInt(5), 0);
            tagView.setTextColor(context.getResources().getColor(R.color.tv));
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tagView.setLayoutParams(lp);
            // The string is shown as text; no image is loaded from it.
            tagView.setText(tagUrls.get(i));
            parentView.addView(tagView);
        }
    }

    public static void addTagFlowViews(Context context, List<String> tagLinks, FlowLayout parentView) {
        if(ObjectUtils.isEmpty2(context) || ListUtils.isEmptyCollection(tagLinks) || ObjectUtils.isEmpty2(parentView)) return;
        parentView.removeAllViews();
        for(int i = 0, len = tagLinks.size(); i < len; i++) {
            TextView tagView = new TextView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DensityUtils.scaleInt(11 + 4));

            tagView.setTextColor(context.getResources().getColor(R.color.nf));
            // Opaque 0xfffff0f0 fill; unlike addTagViews, these labels get no margins.
            tagView.setBackground(new RoundRectDrawable(DensityUtils.scaleInt(12), 0xfffff0f0, 0, 0));
            tagView.setPadding(DensityUtils.scaleInt(5), 0, DensityUtils.scaleInt(5), 0);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tagView.setLayoutParams(lp);
            tagView.setText(tagLinks.get(i));
            parentView.addView(tagView);
        }
    }

}
