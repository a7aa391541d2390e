/*
 * Pop-up filter panel whose state the owning page sets through public fields (filterList,
 * selectedTypes, selectedFieldId, currentFilterType, fieldList) before showing it. Tapping a type
 * in the left list makes it current, loads its fields into the right list and redraws both.
 * Tapping a field other than selectedFieldId records it and reports it through the listener, and
 * the pop-up closes either way. The switch reports each change at once and leaves the pop-up open.
 * Both adapters read the shared fields on every getView, so the page's changes to them show only
 * after notifyDataSetChanged.
 */
package com.quanoto.modules.coupon.widget;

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
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.common.widgets.SwitchView;
import com.quanoto.modules.coupon.arch.CouponFilter;
import com.quanoto.modules.search.model.Field;
import com.quanoto.modules.search.model.Filter;
import com.quanoto.modules.statistics.StatisticsTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.DensityUtils;

/**
 * The coupon goods page's filter pop-up: the in-stock switch above two columns, the filter types
 * (a dot on those with a selection) and the fields of the open type (a check on the selected one).
 * The page fills its state in before showing it; a picked field or a flipped switch goes back to
 * the page, which asks again.
 */
public class CouponFilterPopup extends PopupWindow {

    /**
     * Callbacks to the page; the pop-up neither fetches nor filters anything itself.
     */
    public interface OnFilterChangedListener {
        /**
         * type is the filter type that was open when the field was picked; isAll receives the
         * current switch state.
         */
        void onFilterSelected(String filterName, int filterId, int type, String logoUrl, boolean isAll);

        void onStockFilterChanged(boolean isActivity);
    }

    private final Context context;
    private final OnFilterChangedListener listener;
    /**
     * Mirrors the in-stock switch; it is updated on every toggle and sent along with each field
     * pick.
     */
    public boolean isActivity;
    public SwitchView stockCheckBox;
    public View scrollView;
    public ListView fieldListView;
    public List<CouponFilter> selectedFilters;
    public List<Filter> filterList;
    /**
     * Fields of the open type. A type tap replaces it with that type's own list (not a copy), or
     * with an empty list when the type has none.
     */
    public List<Field> fieldList = new ArrayList<>();
    /**
     * Filter types whose row gets the dot in the left list, matched by value through contains.
     */
    public List<Integer> selectedTypes = new ArrayList<>();
    public int currentFilterType;
    /**
     * Field id that shows the check mark; tapping that same id again does not call the listener.
     */
    public int selectedFieldId;
    public BaseAdapter typeAdapter;
    public BaseAdapter fieldAdapter;
    /** Picks are tracked under the page's dot map once the page turns this on. */
    public boolean trackEnabled;
    public Map<String, String> dotMap;

    public CouponFilterPopup(Context context, boolean isActivity, OnFilterChangedListener listener) {
        this.context = context;
        this.isActivity = isActivity;
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.filter_pop_window, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x90000000));
        // A tap on the content's free area, outside the lists and the switch, closes the pop-up.
        view.setOnClickListener(v -> dismiss());

        stockCheckBox = (SwitchView) view.findViewById(R.id.filter_switch);
        // Set before the listener is attached, so this starting value is not reported back to the
        // page.
        stockCheckBox.setChecked(isActivity);
        stockCheckBox.setOnCheckedChangeListener((CompoundButton button, boolean checked) -> {
            CouponFilterPopup.this.isActivity = checked;
            listener.onStockFilterChanged(checked);
        });
        scrollView = view.findViewById(R.id.search_listview_container);
        ListView typeListView = (ListView) view.findViewById(R.id.search_category_left);
        fieldListView = (ListView) view.findViewById(R.id.search_category_right);
        typeAdapter = new TypeAdapter();
        fieldAdapter = new FieldAdapter();
        typeListView.setAdapter(typeAdapter);
        fieldListView.setAdapter(fieldAdapter);
    }

    /**
     * Reuses a recycled row as it is, since every row this builds is a TextView; otherwise makes a
     * row 40 dp high with 15 dp text. Only the field list uses it.
     */
    private TextView row(View convertView) {
        if (convertView != null) {
            return (TextView) convertView;
        }
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f);
        text.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dpToPxInt(10);
        text.setPadding(padding, 0, padding, 0);
        text.setHeight(DensityUtils.dpToPxInt(40));
        text.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setTextColor(context.getResources().getColor(R.color.text_color_black));
        return text;
    }

    /** The filter types; tapping one opens its fields. */
    private class TypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return filterList == null ? 0 : filterList.size();
        }

        @Override
        public Filter getItem(int position) {
            return filterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated without attaching, as an adapter must; the ListView adds the row itself.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.filter_pop_window_left, parent, false);
            final Filter filter = getItem(position);
            ((TextView) view.findViewById(R.id.filter_left_item)).setText(filter.getName());
            // The open type gets one background colour and every other type another, so the left
            // column reads as tabs.
            view.setBackgroundColor(context.getResources().getColor(
                    filter.getFilterType() == currentFilterType ? R.color.white : R.color.click_gray));
            view.findViewById(R.id.filter_left_circle).setVisibility(
                    selectedTypes.contains(filter.getFilterType()) ? View.VISIBLE : View.GONE);
            // The listener is set again on each bind so that a recycled row acts on the filter it
            // now shows.
            view.setOnClickListener(v -> {
                currentFilterType = filter.getFilterType();
                // A null field list becomes empty so that the right column clears.
                fieldList = filter.getFieldList() == null ? new ArrayList<Field>() : filter.getFieldList();
                // Both lists are redrawn: the left for the new highlight, the right for the new
                // fields.
                notifyDataSetChanged();
                fieldAdapter.notifyDataSetChanged();
            });
            return view;
        }
    }

    /** The open type's fields; picking one that isn't already selected tells the page. */
    private class FieldAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return fieldList == null ? 0 : fieldList.size();
        }

        @Override
        public Field getItem(int position) {
            return fieldList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView text = row(convertView);
            final Field field = getItem(position);
            text.setText(field.getName());
            // Both the check and the no-check case are set here because the row may be recycled
            // from one that had the other.
            if (field.getId() == selectedFieldId) {
                Drawable check = context.getResources().getDrawable(R.drawable.ic_is_followed);
                // setCompoundDrawables draws with the bounds already set on the drawable, so they
                // are set first.
                check.setBounds(0, 0, check.getMinimumWidth(), check.getMinimumHeight());
                text.setCompoundDrawables(null, null, check, null);
            } else {
                text.setCompoundDrawables(null, null, null, null);
            }
            text.setOnClickListener(v -> {
                // Re-picking the selected field skips the listener and the tracking but still
                // dismisses.
                if (field.getId() != selectedFieldId) {
                    selectedFieldId = field.getId();
                    listener.onFilterSelected(field.getName(), field.getId(), currentFilterType, field.getLogoURL(), isActivity);
                    if (trackEnabled) {
                        // dotMap is null until the page sets it.
                        StatisticsTracker.trackEvent("优惠券商品列表页", "筛选", field.getName(), dotMap);
                    }
                }
                dismiss();
            });
            return text;
        }
    }
}
