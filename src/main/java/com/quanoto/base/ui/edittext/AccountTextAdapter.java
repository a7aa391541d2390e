/*
 * Backs an auto-complete drop-down with a plain list of strings, each shown in a TextView inflated
 * from a layout. updateData replaces the list and runs the filter, which returns the whole list
 * whatever the typed text. Publishing the result refreshes the drop-down only when the item count
 * is between one and the configured maximum, and invalidates it otherwise.
 */
package com.quanoto.base.ui.edittext;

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

    public LayoutInflater mInflater;

    /**
     * 数据源.
     */
    public List<String> mItems = Collections
            .synchronizedList(new ArrayList<String>());

    /**
     * Created lazily by getFilter; updateData needs it to exist, which
     * AutoCompleteTextView.setAdapter ensures by requesting the filter.
     */
    public AccountFilter mFilter;

    /**
     * Upper bound for a refresh in publishResults; longer lists invalidate the drop-down.
     */
    public int mMaxCount;

    public void updateData(List<String> items) {
        if (items != null) {
            mItems.clear();
            mItems.addAll(items);
            // A null constraint still yields the whole list, because performFiltering ignores the
            // constraint.
            mFilter.filter(null);
            this.notifyDataSetChanged();
        }
    }

    /**
     * 账户下拉数据源.
     *
     * @param context  上下文
     * @param maxCount 最大条目数
     */
    public AccountTextAdapter(Context context, int maxCount) {
        mInflater = LayoutInflater.from(context);
        mMaxCount = maxCount;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new AccountFilter();
        }
        return mFilter;
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
        if (mItems == null || position < 0 || mItems.size() <= position) {
            return null;
        }
        try {
            return mItems.get(position);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView accountItem = (TextView) convertView;
        // Reuses a recycled row when one is given; otherwise inflates a new TextView without a
        // parent.
        if (accountItem == null) {
            accountItem = (TextView) mInflater.inflate(
                    com.quanoto.R.layout.account_text_adapter, null);
        }
        if (position >= 0 && position < mItems.size()) {
            accountItem.setText(mItems.get(position));
        }
        return accountItem;
    }

    public class AccountFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Filter runs this on a worker thread; the result holds the live list itself, not a
            // copy.
            if (mItems == null) {
                mItems = new ArrayList<String>();
            }
            results.values = mItems;
            results.count = mItems.size();
            return results;
        }

        @Override
        public void publishResults(CharSequence constraint,
                                      FilterResults results) {

            // With a maximum of 11, a count of 0 or 12 invalidates, while 1 to 11 refreshes.
            if (results.count > 0 && results.count <= mMaxCount) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }


    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

}
