/*
 * Builds small label views in code: three factories for a single label and one that joins two
 * labels side by side. Each label is a new TextView with 10sp text, a drawable background and
 * horizontal padding only, so its size follows its text. The methods share no state. Every call
 * returns fresh views, which the caller must add to its own parent.
 */
package app.search.dx2;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.R;

import app.util.ColorDrawables;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class TagViews {
    public static TextView createTagView(Context ctx,String text){
        TextView tv = new TextView(ctx);
        // The text color comes from a color resource through ColorDrawables, while the tag's look
        // comes from the background drawable alone.
        tv.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        int realResId = R.drawable.default_tag_view_factory_img_3;
        tv.setBackgroundResource(realResId);
        // 3dp is converted to pixels for the current screen density and used on both sides; the
        // top and bottom padding stay at zero.
        int blank = DensityUtils.dpToPx(3f);
        tv.setPadding(blank,0,blank,0);
        tv.setText(text);
        return tv;
    }

    public static TextView createSecondaryTagView(Context ctx,String desc){
        TextView tv = new TextView(ctx);
        tv.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        int realResId = R.drawable.picture_back_upload_id;
        tv.setBackgroundResource(realResId);
        int blank = DensityUtils.dpToPx(3f);
        tv.setPadding(blank,0,blank,0);
        tv.setText(desc);
        return tv;
    }

    public static TextView createBlueTagView(Context ctx,String desc){
        TextView tv = new TextView(ctx);
        int realResId = R.drawable.personal_center_woman_icon;
        tv.setBackgroundResource(realResId);
        // Unlike the other tags, the text color here is a fixed parsed ARGB value rather than a
        // color resource.
        tv.setTextColor(Color.parseColor("#FF7292C6"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        int blank = DensityUtils.dpToPx(3f);
        tv.setPadding(blank,0,blank,0);
        tv.setText(desc);
        return tv;
    }

    public static LinearLayout createSplitTagView(Context ctx,String desc1,String desc2){
        // Holds the left and right parts, in the order they are later added to the row.
        List<TextView> tags = new ArrayList<TextView>(2);
        TextView tv1 = new TextView(ctx);
        tv1.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);

        int realResId = R.drawable.phone_only_price_small;
        tv1.setBackgroundResource(realResId);

        // The left part gets 4dp on its left and 3dp on its right; the right part below gets 3dp
        // on each side.
        tv1.setPadding(DensityUtils.dpToPx(4f),0,DensityUtils.dpToPx(3f),0);
        // The left part shows desc2 and the right part desc1, so the arguments appear on screen in
        // reverse order.
        tv1.setText(desc2);
        // Only the left part centers its text.
        tv1.setGravity(Gravity.CENTER);
        tags.add(tv1);

        TextView tv2 = new TextView(ctx);
        tv2.setTextColor(ColorDrawables.getColorRes(R.color.nf));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        realResId = R.drawable.pi;
        tv2.setBackgroundResource(realResId);
        tv2.setPadding(DensityUtils.dpToPx(3f),0,DensityUtils.dpToPx(3f),0);
        tv2.setText(desc1);
        tags.add(tv2);

        LinearLayout layout = new LinearLayout(ctx);
        // The row wraps its content, so its width is the sum of the two parts.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(lp);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(tags.get(0));
        layout.addView(tags.get(1));
        return layout;

    }
}
