/*
 * A two-pane filter popup with a switch above the lists: the left ListView shows categories
 * (filters) and the right one shows the values (fields) of the current category. setData loads the
 * data. The package-level fields below are state shared with the separate listener classes, which
 * change them and then refresh the adapters. Choices leave through FilterCallback. Each row gets a
 * new click listener every time it is bound.
 */
package com.quanoto.spring.ui.search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;
import app.util.DensityUtils;
import com.quanoto.common.widgets.SwitchView;
import com.quanoto.spring.model.search.Field;
import com.quanoto.spring.model.search.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPopupWindow extends PopupWindow {

    private ListView categoryList;

    private ListView filterList;

    private SwitchView switchView;

    /**
     * Left-list data, replaced wholesale by setData and read directly by FilterAdapter, so it must
     * be non-null whenever the list lays out.
     */
    private List<Filter> filters;

    /**
     * Values of the current category shown in the right list. setData and FilterItemClickListener
     * swap it, then notify fieldAdapter.
     */
    List<Field> fields;

    BaseAdapter fieldAdapter;

    BaseAdapter filterAdapter;

    FilterCallback callback;

    private LinearLayout listContainer;

    private Context context;

    private LayoutInflater inflater;

    /**
     * In-stock switch state. It seeds the switch in initViews, FilterSwitchListener updates it,
     * and it reaches the callback as 1 or 0.
     */
    boolean checked = false;

    /**
     * Position of the highlighted left row. It starts at 0 and FilterItemClickListener sets it.
     */
    int selectedIndex;

    /**
     * Type of the current category. It is passed to onFieldSelected and matched against the types
     * in searchFilterList.
     */
    int filterType;

    /**
     * Name of the current category, used as a tracking label. FilterAdapter.getView also writes it
     * whenever it binds the highlighted row.
     */
    String selectedFilterName;

    /**
     * Id of the ticked value in the right list, compared with Field ids by FieldAdapter and
     * FieldClickListener.
     */
    long selectedFieldId;

    /**
     * Selections the search screen has already applied, as passed to setData. Each entry carries a
     * type and an id.
     */
    List<SearchActivity.SelectedFilter> searchFilterList;

    /**
     * Filter types that have a selection, used to show the dot on left rows. setData rebuilds it
     * from the selected list.
     */
    private List<Integer> selectedTypeIds;

    /**
     * onFieldSelected receives the value's name and id, the category type, and 1 or 0 for the
     * switch; onSwitchChanged receives the new switch state.
     */
    public interface FilterCallback {
        public void onFieldSelected(String filterName, int filterId,
                int filterType, int filterExist);

        public void onSwitchChanged(boolean checked);
    }

    /**
     * checked must be assigned before initViews runs, because initViews copies it into the switch.
     */
    public FilterPopupWindow(Context context, boolean checked,
            FilterCallback callback) {
        this.context = context;
        this.checked = checked;
        this.callback = callback;
        inflater = LayoutInflater.from(this.context);
        selectedTypeIds = new ArrayList<Integer>();
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.filter_pop_window, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(false);
        // An ARGB black with alpha 0x90 serves as a dim backdrop.
        setBackgroundDrawable(new ColorDrawable(0x90000000));

        // Empty lists and index 0 let both adapters report zero rows until setData supplies data,
        // and make the first category the highlighted one.
        selectedIndex = 0;
        filters = new ArrayList<Filter>();
        fields = new ArrayList<Field>();

        switchView = (SwitchView) view.findViewById(R.id.filter_switch);
        listContainer = (LinearLayout) view.findViewById(
                R.id.search_listview_container);
        switchView.setChecked(checked);
        // The listener is attached after setChecked, so setting the initial state neither fires
        // the callback nor dismisses the popup.
        switchView.setOnCheckedChangeListener(new FilterSwitchListener(this));
        view.setOnClickListener(new FilterDismissListener(this));

        categoryList = (ListView) view.findViewById(R.id.search_category_left);
        filterList = (ListView) view.findViewById(R.id.search_category_right);
        filterAdapter = new FilterAdapter();
        fieldAdapter = new FieldAdapter();
        categoryList.setAdapter(filterAdapter);
        filterList.setAdapter(fieldAdapter);
    }

    /**
     * Gives the two-list container a fixed height in pixels by replacing its layout params.
     */
    public void setListHeight(int height) {
        listContainer.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        height));
    }

    /**
     * Replaces the categories and chooses the values to show on the right. With no selections, the
     * first category's fields are shown. Otherwise filterType still comes from the first category
     * and the first selection's id becomes the tick target. Example: categories of types 3 and 5
     * with selections [(type 5, id 42)] show type 3's fields, with 42 as the tick target.
     */
    public void setData(List<Filter> filters, List<SearchActivity.SelectedFilter> selectedList) {
        this.searchFilterList = selectedList;
        this.filters = filters;
        filterAdapter.notifyDataSetChanged();
        // Null or empty filters leave fields and filterType unchanged; only the left adapter has
        // been notified.
        if (filters != null && filters.size() > 0) {
            if (selectedList == null || selectedList.size() <= 0) {
                filterType = filters.get(0).getFilterType();
                fields = filters.get(0).getFieldList();
            } else {
                filterType = filters.get(0).getFilterType();
                selectedFieldId = selectedList.get(0).id;
                // Keeps the fields of the last filter whose type equals filterType.
                for (Filter filter : filters) {
                    if (filter.getFilterType() == filterType) {
                        fields = filter.getFieldList();
                    }
                }
            }
            fieldAdapter.notifyDataSetChanged();
        }
        // The set of types with a selection is rebuilt on every call, even when filters is empty,
        // so the dots reflect only the latest list. A type that appears in several selections is
        // added more than once, which contains() tolerates.
        selectedTypeIds.clear();
        if (selectedList != null) {
            for (SearchActivity.SelectedFilter selected : selectedList) {
                selectedTypeIds.add(selected.type);
            }
        }
    }

    /**
     * Adapter for the left list over filters. The row highlight follows selectedIndex.
     */
    class FilterAdapter extends BaseAdapter {
        // owning popup, used by the item click listeners
        final FilterPopupWindow popup = FilterPopupWindow.this;

        private FilterAdapter() {
        }

        @Override
        public int getCount() {
            return filters.size();
        }

        @Override
        public Object getItem(int position) {
            return filters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Text size, gravity and height are set only on newly inflated rows. Recycled rows
            // keep them, so only the text, background, listener and dot are rebound below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.filter_pop_window_left,
                        null);
                textView = (TextView) convertView
                        .findViewById(R.id.filter_left_item);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                textView.setHeight(DensityUtils.dpToPxInt(40));
            } else {
                textView = (TextView) convertView
                        .findViewById(R.id.filter_left_item);
            }
            Filter filter = filters.get(position);
            textView.setText(filter.getName());
            if (position == selectedIndex) {
                convertView.setBackgroundColor(context.getResources().getColor(
                        R.color.white));
                // Binding the highlighted row refreshes selectedFilterName, so it holds the first
                // category's name once the list draws, even before any tap.
                selectedFilterName = filter.getName();
            } else {
                convertView.setBackgroundColor(context.getResources().getColor(
                        R.color.click_gray));
            }
            // A new listener is created on each bind so that it carries this row's current
            // position and filter, since recycled views move between positions.
            convertView.setOnClickListener(new FilterItemClickListener(this,
                    position, filter));
            // The dot marks categories that have an active selection. It stays hidden when there
            // is only one category.
            if (filters.size() > 1 && selectedTypeIds != null
                    && selectedTypeIds.contains(filter.getFilterType())) {
                convertView.findViewById(R.id.filter_left_circle).setVisibility(
                        View.VISIBLE);
            } else {
                convertView.findViewById(R.id.filter_left_circle).setVisibility(
                        View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Adapter for the right list over fields. Rows are plain TextViews built in code, and the row
     * whose id equals selectedFieldId shows the tick.
     */
    class FieldAdapter extends BaseAdapter {
        // owning popup, used by the item click listeners
        final FilterPopupWindow popup = FilterPopupWindow.this;

        private int padding;

        private ViewGroup.LayoutParams itemLayoutParams;

        public FieldAdapter() {
            // The padding is converted to pixels once and reused for every row.
            this.padding = DensityUtils.dpToPxInt(10);
            // Uses AbsListView.LayoutParams because these rows are children of a ListView.
            this.itemLayoutParams = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public int getCount() {
            return fields.size();
        }

        @Override
        public Object getItem(int position) {
            return fields.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            if (convertView == null) {
                textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(padding, 0, padding, 0);
                textView.setHeight(DensityUtils.dpToPxInt(40));
                textView.setLayoutParams(itemLayoutParams);
                textView.setTextColor(context.getResources().getColor(
                        R.color.text_color_black));
            } else {
                // Recycled views are the TextViews created above, so this cast holds.
                textView = (TextView) convertView;
            }
            Field field = fields.get(position);
            textView.setText(field.getName());
            if (field.getId() == selectedFieldId) {
                Drawable drawable = context.getResources().getDrawable(
                        R.drawable.ic_is_followed);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, drawable, null);
            } else {
                // Clears the tick on a recycled row that was ticked at its previous position.
                textView.setCompoundDrawables(null, null, null, null);
            }
            textView.setOnClickListener(new FieldClickListener(this, field));
            return textView;
        }
    }
}
