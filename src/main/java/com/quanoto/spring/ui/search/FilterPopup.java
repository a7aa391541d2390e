/*
 * Builds the full filter panel in a popup and keeps a working copy of the choice: the two switch
 * states plus a list of FilterInfo, with entries keyed by filter type. setFilters loads the
 * filters and copies the given choice. Each edit (a switch, a field tap or reset) updates that
 * working copy, redraws as needed and calls requestSearchCount, so the page can answer through
 * setCount. Confirm dismisses the panel and passes copies of the choice to onFilterChanged.
 */
package com.quanoto.spring.ui.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.model.search.Field;
import com.quanoto.spring.model.search.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.DensityUtils;

/**
 * The full filter panel of a goods list: the promotion and self-sale switches and every filter's
 * fields. Each change asks the page for the count of goods it would leave ({@link #setCount}
 * shows it); confirm hands the choice to the page, reset clears it.
 */
public class FilterPopup extends PopupWindow {

    /**
     * Both methods receive fresh FilterInfo copies from copySelected, not the panel's own entries.
     */
    public interface Listener {
        void onFilterChanged(List<FilterInfo> filters, boolean imageOn, boolean selfOn);

        /**
         * Called after each edit and before confirm, with the working choice.
         */
        void requestSearchCount(List<FilterInfo> filterList, boolean imageOn, boolean selfOn);
    }

    public String keyword;
    public String dotId;

    private final Context context;
    private final Listener listener;
    /**
     * Fixed at construction. When false, the promotion row is left out, but imageOn is still kept
     * and reported.
     */
    private final boolean promotionEnabled;
    private final LinearLayout filterContainer;
    private final TextView countView;
    private boolean imageOn;
    private boolean selfOn;
    private List<Filter> filters;
    /**
     * Working choice, holding FilterInfo objects made by the copy constructor rather than the
     * caller's own objects.
     */
    private final List<FilterInfo> selected = new ArrayList<FilterInfo>();
    private int pageType;
    private Map<String, String> trackParams;

    public FilterPopup(Context context, boolean imageOn, boolean selfOn, boolean promotionEnabled, Listener listener) {
        super(context);
        this.context = context;
        this.imageOn = imageOn;
        this.selfOn = selfOn;
        this.promotionEnabled = promotionEnabled;
        this.listener = listener;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(context.getResources().getColor(R.color.white));
        ScrollView scroll = new ScrollView(context);
        filterContainer = new LinearLayout(context);
        filterContainer.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(filterContainer);
        // Filters scroll within a fixed 360dp area, while the count line and the buttons stay
        // below it.
        content.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(360)));
        countView = new TextView(context);
        countView.setGravity(Gravity.CENTER);
        content.addView(countView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(R.string.spring_search_reset, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears the fields and both switches, redraws so the rows and check boxes
                // reflect this, then asks for a new count; the panel stays open.
                selected.clear();
                FilterPopup.this.imageOn = false;
                FilterPopup.this.selfOn = false;
                showFilters();
                changed();
            }
        }), new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(44), 1));
        buttons.addView(button(R.string.spring_search_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel closes before the page hears the confirmed choice.
                dismiss();
                if (FilterPopup.this.listener != null) {
                    FilterPopup.this.listener.onFilterChanged(copySelected(), FilterPopup.this.imageOn, FilterPopup.this.selfOn);
                }
            }
        }), new LinearLayout.LayoutParams(0, DensityUtils.dpToPx(44), 1));
        content.addView(buttons);
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    /** The page type and the tracking attributes of the page that opens the panel. */
    public void setup(int pageType, Map<String, String> trackParams) {
        this.pageType = pageType;
        this.trackParams = trackParams;
    }

    public void setFilters(List<Filter> filters, List<FilterInfo> selectedFilters, boolean imageOn, boolean selfOn) {
        // The switch states given here replace those passed to the constructor.
        this.filters = filters;
        this.imageOn = imageOn;
        this.selfOn = selfOn;
        // The old choice is dropped, and each given entry is copied, so later toggles work on new
        // FilterInfo objects rather than the caller's.
        selected.clear();
        if (selectedFilters != null) {
            for (FilterInfo info : selectedFilters) {
                selected.add(new FilterInfo(info));
            }
        }
        showFilters();
    }

    /** The count of goods the current choice leaves. */
    public void setCount(int count) {
        // The count fills the placeholder of the spring_search_goods_count string.
        countView.setText(String.format(context.getString(R.string.spring_search_goods_count), count));
    }

    private void showFilters() {
        // The whole panel is rebuilt on each call, so every switch and field row reflects the
        // current working choice.
        filterContainer.removeAllViews();
        if (promotionEnabled) {
            // Each switch writes its own flag and asks for a new count.
            filterContainer.addView(switchRow(R.string.spring_search_promotion, imageOn, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    imageOn = isChecked;
                    changed();
                }
            }));
        }
        filterContainer.addView(switchRow(R.string.spring_search_self_sale, selfOn, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selfOn = isChecked;
                changed();
            }
        }));
        // With no filters, only the switches show.
        if (filters == null) {
            return;
        }
        for (final Filter filter : filters) {
            TextView title = new TextView(context);
            title.setText(filter.getName());
            int padding = DensityUtils.dpToPx(10);
            title.setPadding(padding, padding, padding, 0);
            filterContainer.addView(title);
            // A filter without fields still keeps its title row.
            if (filter.getFieldList() == null) {
                continue;
            }
            for (final Field field : filter.getFieldList()) {
                TextView row = new TextView(context);
                row.setText(field.getName());
                row.setPadding(padding * 2, padding, padding, padding);
                // Red marks a field chosen under this filter's type.
                row.setTextColor(context.getResources().getColor(isChosen(filter.getFilterType(), field)
                        ? R.color.text_color_red : R.color.text_color_gray));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggle first, then rebuild to recolor the rows, then ask for the count
                        // of the new choice.
                        toggle(filter, field);
                        showFilters();
                        changed();
                    }
                });
                filterContainer.addView(row);
            }
        }
    }

    /**
     * Returns the first FilterInfo of the given type in the working choice, or null.
     */
    private FilterInfo infoOf(int filterType) {
        for (FilterInfo info : selected) {
            if (info.filterType == filterType) {
                return info;
            }
        }
        return null;
    }

    /**
     * Matches by filter type, then by getId() compared with ==; an entry whose field list is null
     * counts as nothing chosen.
     */
    private boolean isChosen(int filterType, Field field) {
        FilterInfo info = infoOf(filterType);
        if (info == null || info.fieldList == null) {
            return false;
        }
        for (Field chosen : info.fieldList) {
            if (chosen.getId() == field.getId()) {
                return true;
            }
        }
        return false;
    }

    /** A filter of one choice keeps only the tapped field; a tap on a chosen field takes it back. */
    private void toggle(Filter filter, Field field) {
        // Example: a one-choice filter holds [A]. A tap on B finds no match, clears the list and
        // adds B to give [B]; a second tap on B removes it, and the now empty entry leaves
        // selected.
        FilterInfo info = infoOf(filter.getFilterType());
        // A type with nothing chosen gets a new entry here, before the field is added.
        if (info == null) {
            info = new FilterInfo();
            info.filterType = filter.getFilterType();
            info.fieldList = new ArrayList<Field>();
            selected.add(info);
        } else if (info.fieldList == null) {
            info.fieldList = new ArrayList<Field>();
        }
        boolean removed = false;
        for (int i = 0; i < info.fieldList.size(); i++) {
            if (info.fieldList.get(i).getId() == field.getId()) {
                info.fieldList.remove(i);
                removed = true;
                break;
            }
        }
        if (!removed) {
            // Several-choice filters add the field to the others, while one-choice filters keep
            // only the new field.
            if (!filter.isMultiChoose()) {
                info.fieldList.clear();
            }
            info.fieldList.add(field);
        }
        // Dropping the emptied entry means a toggle never leaves a type with no fields in
        // selected.
        if (info.fieldList.isEmpty()) {
            selected.remove(info);
        }
    }

    private void changed() {
        if (listener != null) {
            // Sends copies, so the page cannot change the working choice through them.
            listener.requestSearchCount(copySelected(), imageOn, selfOn);
        }
    }

    /**
     * Makes one FilterInfo copy per entry, in the same order.
     */
    private List<FilterInfo> copySelected() {
        List<FilterInfo> copy = new ArrayList<FilterInfo>();
        for (FilterInfo info : selected) {
            copy.add(new FilterInfo(info));
        }
        return copy;
    }

    private View switchRow(int textRes, boolean checked, CompoundButton.OnCheckedChangeListener change) {
        CheckBox box = new CheckBox(context);
        box.setText(textRes);
        box.setChecked(checked);
        // The listener is attached after setChecked, so building the panel on open, reset or a
        // field tap does not call changed.
        box.setOnCheckedChangeListener(change);
        return box;
    }

    /**
     * Builds a centered text button; the caller gives it weight 1 beside the other button.
     */
    private TextView button(int textRes, View.OnClickListener click) {
        TextView button = new TextView(context);
        button.setText(textRes);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(click);
        return button;
    }
}
