/*
 * Supplies a list of strings to a drop-down and shows each one in a text view inflated from a
 * layout. setData replaces the list, runs the filter and notifies observers. The filter passes the
 * whole list through unchanged. When it publishes, it reports a data change only if the count is
 * between one and mSize, and otherwise invalidates the data set.
 */
package com.ali.user.mobile.login.ui.quanoto.widget.email;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AccountTextAdapter extends BaseAdapter implements Filterable {
    /**
     * performFiltering reads this list on the worker thread that Filter uses, and setData writes
     * it from the caller; the synchronized wrapper guards each single call.
     */
    private List<String> mList = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Largest count for which publishResults reports a change instead of invalidating;
     * EmailInputView passes the number of mail suffixes.
     */
    private int mSize;
    private MyFilter mFilter;
    private LayoutInflater mInflater;

    public AccountTextAdapter(Context context, int size) {
        this.mInflater = LayoutInflater.from(context);
        this.mSize = size;
    }

    @Override
    public Filter getFilter() {
        // Created once and then reused. setData calls mFilter directly, so getFilter must have run
        // first, as it does when the adapter is set on an AutoCompleteTextView.
        if (this.mFilter == null) {
            this.mFilter = new MyFilter();
        }
        return this.mFilter;
    }

    @Override
    public int getCount() {
        return this.mList == null ? 0 : this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        try {
            if (this.mList != null && position >= 0 && this.mList.size() > position) {
                return this.mList.get(position);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given; a new row is inflated without a parent.
        if (convertView == null) convertView = this.mInflater.inflate(R.layout.aae, null);
        TextView textView = (TextView) convertView.findViewById(R.id.actual_pay_amount_tv);
        if (position >= 0 && position < this.mList.size()) {
            textView.setText(this.mList.get(position));
        }
        return convertView;
    }

    /**
     * A null list is ignored and the current data stays. Otherwise the contents are copied into
     * the existing synchronized list.
     */
    public void setData(List<String> list) {
        if (list != null) {
            this.mList.clear();
            this.mList.addAll(list);
            this.mFilter.filter(null);
            this.notifyDataSetChanged();
        }
    }

    public class MyFilter extends Filter{
        private MyFilter() {
        }

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            if(AccountTextAdapter.this.mList == null) {
                AccountTextAdapter.this.mList = new ArrayList<>();
            }
            results.values = AccountTextAdapter.this.mList;
            results.count = AccountTextAdapter.this.mList.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            // Example: with mSize 11, eleven suggestions report a change, while zero or twelve
            // invalidate the data set.
            if(results.count > 0 && results.count <= AccountTextAdapter.this.mSize) {
                AccountTextAdapter.this.notifyDataSetChanged();
            } else {
                AccountTextAdapter.this.notifyDataSetInvalidated();
            }
        }
    }
}
