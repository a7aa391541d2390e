/*
 * Wraps one vertical LinearLayout in a white ScrollView and fills it through setItems, which also
 * replaces the rows later; each row is a CheckBox whose tap goes to onRowClick. mChecked keeps one
 * flag per item and is reset with the rows, and in the multiple choice mode it is what the
 * listener receives.
 */
package com.quanoto.modules.personalcenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The category list that drops down under a filter bar, filling the height below it. Built with
 * the items (the shop sort bar), a tap toggles that category and reports the checked state of all of
 * them; built without, a tap picks that one category. Closing it tells the listener.
 */
public class CategorySelectPopWindow extends PopupWindow {

    /** What the bars hear; each implements the calls of its own mode. */
    public interface OnCategorySelectListener {
        default void onItemSelected(int position) {
        }

        default void onCategorySelected(int position) {
        }

        default void onChoose(Boolean[] checked) {
        }

        default void onAllChoose() {
        }

        default void dismiss() {
        }
    }

    private final Context mContext;
    private final boolean mMultiChoice;
    private final LinearLayout mListLayout;
    private List<String> mItems = new ArrayList<>();
    private Boolean[] mChecked = new Boolean[0];
    private OnCategorySelectListener mListener;

    /**
     * Single choice, with no rows until setItems, updateItems or setCategoryNames is called.
     */
    public CategorySelectPopWindow(Context context, int height) {
        this(context, height, null, false);
    }

    public CategorySelectPopWindow(Context context, int height, List<String> items) {
        this(context, height, items, true);
    }

    private CategorySelectPopWindow(Context context, int height, List<String> items, boolean multiChoice) {
        super(context);
        mContext = context;
        mMultiChoice = multiChoice;
        ScrollView scrollView = new ScrollView(context);
        scrollView.setBackgroundColor(Color.WHITE);
        mListLayout = new LinearLayout(context);
        mListLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(mListLayout, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A height of 0 or below becomes WRAP_CONTENT, so passing MATCH_PARENT (-1) gives a window
        // only as tall as its content.
        setHeight(height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus plus outside touch lets the back key or a tap outside close the window, which
        // fires the dismiss listener set below.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mListener != null) {
                    mListener.dismiss();
                }
            }
        });
        setItems(items);
    }

    public void setOnCategorySelectListener(OnCategorySelectListener listener) {
        mListener = listener;
    }

    public void setItems(List<String> items) {
        // The list is copied, so later changes to the caller's list do not reach the rows; null
        // gives no rows.
        mItems = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        mChecked = new Boolean[mItems.size()];
        // A new Boolean array holds nulls; setting each entry to false keeps nulls out of what
        // onChoose receives.
        for (int i = 0; i < mChecked.length; i++) {
            mChecked[i] = false;
        }
        mListLayout.removeAllViews();
        for (int i = 0; i < mItems.size(); i++) {
            mListLayout.addView(createRow(i), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(44)));
        }
    }

    public void updateItems(List<String> items) {
        setItems(items);
    }

    public void setCategoryNames(List<String> names) {
        setItems(names);
    }

    public List<String> getItems() {
        return mItems;
    }

    private View createRow(final int position) {
        CheckBox row = new CheckBox(mContext);
        row.setText(mItems.get(position));
        row.setTextColor(Color.parseColor("#333333"));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(DensityUtils.dpToPx(15), 0, DensityUtils.dpToPx(15), 0);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox flips its own tick before the click listener runs, so isChecked is
                // already the new state.
                onRowClick(position, ((CheckBox) v).isChecked());
            }
        });
        return row;
    }

    /** A tap on the row at position: a toggle in the multiple choice list, a pick otherwise. */
    public void onRowClick(int position, boolean checked) {
        // Without a listener the tap is dropped and mChecked is left as it was.
        if (mListener == null) {
            return;
        }
        if (mMultiChoice) {
            mChecked[position] = checked;
            // The listener gets a copy: with items A, B, C, tapping B then C reports [false, true,
            // false] and then [false, true, true], and the first array stays as it was.
            mListener.onChoose(mChecked.clone());
        } else {
            // A pick is reported twice, first to onItemSelected and then to onCategorySelected, so
            // a bar may implement either.
            mListener.onItemSelected(position);
            mListener.onCategorySelected(position);
        }
    }
}
