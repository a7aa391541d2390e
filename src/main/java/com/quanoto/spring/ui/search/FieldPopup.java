/*
 * Shows one filter's fields as tappable rows in a popup and reports the chosen ones. setData loads
 * the fields, the preselected ones and the choice mode, and it must run before the popup is shown.
 * After that, each tap edits the chosen list and then either redraws every row (several choices)
 * or hands on at once (one choice). handOn is the only exit that reports a result: it copies
 * chosen, dismisses the popup, then calls onScrollTop followed by onFieldsSelected with the shown
 * filter type.
 */
package com.quanoto.spring.ui.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.model.search.Field;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;

/**
 * The fields of one quick filter, dropped under the filter row. With one choice a tap picks the
 * field (a tap on the chosen one takes it back) and closes; with several choices taps toggle the
 * fields, reset clears them and confirm hands them on.
 */
public class FieldPopup extends PopupWindow {

    /**
     * Both methods are called only from handOn, with onScrollTop first.
     */
    public interface Listener {
        void onScrollTop();

        void onFieldsSelected(int filterType, List<Field> fieldList);
    }

    /** The filter type whose fields are shown. */
    public int shownFilterType = -1;

    private final Context context;
    private final Listener listener;
    private final LinearLayout fieldContainer;
    private final LinearLayout buttonBar;
    /**
     * The fields currently picked. This is a separate list from the one given to setData, so edits
     * here leave the caller's list unchanged.
     */
    private final List<Field> chosen = new ArrayList<Field>();
    private boolean multiChoose;
    /**
     * Kept so reset and multi-choice taps can redraw the same fields; a null value draws no rows.
     */
    private List<Field> currentFields;

    public FieldPopup(Context context, Listener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(context.getResources().getColor(R.color.white));
        ScrollView scroll = new ScrollView(context);
        fieldContainer = new LinearLayout(context);
        fieldContainer.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(fieldContainer);
        // The field rows scroll within a fixed 300dp height, and the button bar sits below them.
        content.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(300)));
        buttonBar = new LinearLayout(context);
        buttonBar.addView(button(R.string.spring_search_reset, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the choice and redraws, turning every row gray; nothing is
                // handed on until confirm.
                chosen.clear();
                showFields(currentFields);
            }
        }), new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(44), 1));
        buttonBar.addView(button(R.string.spring_search_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handOn();
            }
        }), new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(44), 1));
        content.addView(buttonBar);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside touch lets a tap outside the popup
        // dismiss it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public void setData(int filterType, List<Field> fields, List<Field> selectedFields, boolean multiChoose) {
        shownFilterType = filterType;
        this.multiChoose = multiChoose;
        // The previous choice is dropped first, so picks from an earlier filter do not carry over.
        chosen.clear();
        if (selectedFields != null) {
            chosen.addAll(selectedFields);
        }
        // Reset and confirm are only needed with several choices; with one choice a single tap
        // hands on directly.
        buttonBar.setVisibility(multiChoose ? View.VISIBLE : View.GONE);
        currentFields = fields;
        showFields(fields);
    }

    private void showFields(List<Field> fields) {
        // Rows are rebuilt from scratch on each call, which is how a tap's new colors appear.
        fieldContainer.removeAllViews();
        if (fields == null) {
            return;
        }
        for (final Field field : fields) {
            TextView row = new TextView(context);
            row.setText(field.getName());
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = DensityUtils.dpToPx(12);
            row.setPadding(padding, padding, padding, padding);
            // Red marks a field whose id is in chosen.
            row.setTextColor(context.getResources().getColor(indexOf(field) >= 0 ? R.color.text_color_red : R.color.text_color_gray));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example with one choice and chosen [A]: a tap on B finds no index, clears
                    // the list, adds B and hands on [B]. A tap on A instead removes it and hands
                    // on an empty list.
                    int index = indexOf(field);
                    if (index >= 0) {
                        chosen.remove(index);
                    } else {
                        // With several choices, the new field is added after the others.
                        if (!multiChoose) {
                            chosen.clear();
                        }
                        chosen.add(field);
                    }
                    // Several choices redraw and wait for confirm, while one choice reports at
                    // once.
                    if (multiChoose) {
                        showFields(currentFields);
                    } else {
                        handOn();
                    }
                }
            });
            fieldContainer.addView(row);
        }
    }

    /**
     * Returns the index in chosen of the first entry whose getId() equals the field's by ==, or -1
     * when there is none.
     */
    private int indexOf(Field field) {
        for (int i = 0; i < chosen.size(); i++) {
            if (chosen.get(i).getId() == field.getId()) {
                return i;
            }
        }
        return -1;
    }

    private void handOn() {
        // The copy is taken before dismiss, so the listener gets a list that later edits of
        // chosen, such as the next setData, cannot change.
        List<Field> fields = new ArrayList<Field>(chosen);
        dismiss();
        if (listener != null) {
            listener.onScrollTop();
            listener.onFieldsSelected(shownFilterType, fields);
        }
    }

    /**
     * Builds a centered text button; the caller gives it weight 1 so the two buttons split the bar
     * evenly.
     */
    private TextView button(int textRes, View.OnClickListener click) {
        TextView button = new TextView(context);
        button.setText(textRes);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(click);
        return button;
    }
}
