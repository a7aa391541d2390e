/*
 * Feeds the keyboard grid one centred TextView per label from the list given to the constructor,
 * which is held rather than copied, so positions and ids are that list's indexes. Cells are built
 * once and reused as the grid scrolls or redraws, with only their text changing.
 */
package com.quanoto.modules.giftcard.keyboard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.DensityUtils;

import java.util.List;

/**
 * The keys of the gift card's security keyboard: one cell a label, in the order
 * SecurityKeyboardView lists them (its grid reports the clicked position).
 */
public class KeyboardAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<String> mValues;

    public KeyboardAdapter(Context context, List<String> values) {
        mContext = context;
        mValues = values;
    }

    @Override
    public int getCount() {
        return mValues.size();
    }

    @Override
    public Object getItem(int position) {
        return mValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the labels carry no ids of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused cells keep their gravity, text size and height, so only new ones are styled; the
        // label is set on every call.
        TextView key = (TextView) convertView;
        if (key == null) {
            key = new TextView(mContext);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(22);
            // Each key is 54dp tall and as wide as its grid column.
            key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(54)));
        }
        key.setText(mValues.get(position));
        return key;
    }
}
