package com.quanoto.spring.ui.goodsdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quanoto.R;

/** The comment list of a filter label without comments: the one empty row the goods page's comments show too. */
public class EmptyEvaluateAdapter extends BaseAdapter {
    private final Context context;

    public EmptyEvaluateAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.comment_empty_layout, parent, false);
    }
}
