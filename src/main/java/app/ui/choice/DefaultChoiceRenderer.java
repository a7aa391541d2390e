/*
 * Lays out choices as TextView rows. Rows already in the container are reused and surplus ones
 * hidden, and the first, middle and last rows get distinct backgrounds.
 */
package app.ui.choice;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanoto.R;

import java.util.List;

import app.util.DensityUtils;

/**
 * 默认的布局选择渲染机
 */

public class DefaultChoiceRenderer implements ChoiceRenderer {

    @Override
    public void render(ChoiceDialog dialog, ViewGroup wrap, List<ChoiceItem> itemList) {
        // A null list leaves the container untouched, including any rows from an earlier render.
        if (itemList == null) {
            return;
        }
        // first counts rows already present; with 2 rows and 5 items, 3 rows are added and none
        // are hidden.
        int first = wrap.getChildCount();
        int end = itemList.size();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(40.0f));
        // Rows are added until there is one per item, so every index below end has an existing child for
        // the loop below.
        for (int i = first; i < end; i++) {
            TextView v = new TextView(wrap.getContext());
            v.setTextColor(wrap.getContext().getResources().getColor(R.color.ch));
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp2px(18.0f));
            wrap.addView(v, layoutParams);
        }
        // With 5 rows and 3 items, rows 3 and 4 are hidden; every child is assumed to be a
        // TextView.
        for (int i = end; i < first; i++) {
            ((TextView) wrap.getChildAt(i)).setVisibility(View.GONE);
        }
        // ChoiceDialog.onClick relies on the tag and click listener set here. Every row gets the
        // middle background first, and the end rows are overridden afterwards.
        for (int i = 0; i < end; i++) {
            TextView textView = (TextView) wrap.getChildAt(i);
            textView.setVisibility(View.VISIBLE);
            textView.setTag(itemList.get(i));
            textView.setText(itemList.get(i).text);
            textView.setOnClickListener(dialog);
            textView.setBackgroundResource(R.drawable.default_choice_renderer_img_4);
        }
        // A single item uses the single-row background. With 3 items, rows 0 and 2 get the end
        // backgrounds and row 1 keeps the middle one. Zero items change nothing.
        if (1 == end) {
            ((TextView) wrap.getChildAt(0)).setBackgroundResource(R.drawable.default_choice_renderer_img_2);
        } else if (end > 1) {
            ((TextView) wrap.getChildAt(0)).setBackgroundResource(R.drawable.default_choice_renderer_img_1);
            ((TextView) wrap.getChildAt(end - 1)).setBackgroundResource(R.drawable.default_choice_renderer_img_3);
        }
    }

    @Override
    public void onItemClick(ChoiceDialog dialog, View v, ChoiceItem item) {

    }
}
