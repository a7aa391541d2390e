/*
 * Shows a vertical list of tappable text rows inside the shared dialog, with a thin divider above
 * each row. Tapping a row closes the dialog and then reports that row's index to the inherited
 * listener. setItems builds the rows. show then checks whether a title or message is visible and
 * uses that to decide whether the first divider appears and which rounded background each row
 * gets. setItems has to run before show, because show uses the first divider that setItems
 * records.
 */
package com.qiyukf.unicorn.widget.dialog;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.DensityUtils;
import com.quanoto.R;

import java.util.ArrayList;
import java.util.List;

class DialogItemList extends DialogBase<DialogItemList> {

    private LinearLayout content;
    /**
     * This is the divider above the first row; it stays visible only when a title or message sits
     * above the list.
     */
    private View firstDivider;

    public DialogItemList(Context context) {
        super(context);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);

        dialog.dialogContent.removeAllViews();
        dialog.dialogContent.addView(content, MATCH_PARENT, WRAP_CONTENT);
    }

    private boolean hasTitleOrMsg() {
        return dialog.tvTitle.getVisibility() == View.VISIBLE || dialog.tvMessage.getVisibility() == View.VISIBLE;
    }

    /**
     * Collects only the TextView children, so the dividers are skipped, and then chooses
     * backgrounds by position. For example, with three rows, index 0 gets the top background (or
     * the middle one under a title), index 1 gets the middle one and index 2 gets the bottom one.
     * A single row gets the single background, or the bottom one under a title.
     */
    private void setItemBg() {
        List<TextView> tvItems = new ArrayList<>(content.getChildCount());
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof TextView) {
                tvItems.add((TextView) child);
            }
        }

        for (int i = 0; i < tvItems.size(); i++) {
            TextView tvItem = tvItems.get(i);
            if (i == 0) {
                if (tvItems.size() == 1) {
                    // only Item
                    tvItem.setBackgroundResource(hasTitleOrMsg() ? R.drawable.ysf_dialog_item_bottom_selector :
                            R.drawable.ysf_dialog_item_single_selector);
                } else {
                    // top
                    tvItem.setBackgroundResource(hasTitleOrMsg() ? R.drawable.ysf_dialog_item_middle_selector :
                            R.drawable.ysf_dialog_item_top_selector);
                }
            } else if (i == tvItems.size() - 1) {
                // Bottom
                tvItem.setBackgroundResource(R.drawable.ysf_dialog_item_bottom_selector);
            } else {
                // middle
                tvItem.setBackgroundResource(R.drawable.ysf_dialog_item_middle_selector);
            }
        }
    }

    public DialogItemList setItems(CharSequence[] items) {
        // Earlier rows are cleared, so calling this again replaces the list instead of appending
        // to it.
        content.removeAllViews();

        LinearLayout.LayoutParams itemLayout = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        LinearLayout.LayoutParams dividerLayout = new LinearLayout.LayoutParams(MATCH_PARENT, DensityUtils.dp2px(0.5f));
        View contentDivier;
        TextView contentItem;
        for (int i = 0; i < items.length; i++) {
            contentDivier = LayoutInflater.from(context).inflate(R.layout.ysf_include_divider, content, false);
            content.addView(contentDivier, dividerLayout);
            contentItem = (TextView) LayoutInflater.from(context).inflate(
                    R.layout.ysf_dialog_content_item_list_item, content, false);
            contentItem.setText(items[i]);
            // The index is copied into a final local so each click listener reports its own row.
            final int index = i;
            contentItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();

                    if (listener != null) {
                        listener.onClick(index);
                    }
                }
            });
            content.addView(contentItem, itemLayout);

            // An empty array adds no rows and leaves firstDivider as it was.
            if (i == 0) {
                firstDivider = contentDivier;
            }
        }

        return this;
    }

    @Override
    public void show() {
        // This is decided at show time, so title or message changes made after setItems still
        // affect the divider and the backgrounds.
        firstDivider.setVisibility(hasTitleOrMsg() ? View.VISIBLE : View.GONE);
        setItemBg();
        super.show();
    }
}
