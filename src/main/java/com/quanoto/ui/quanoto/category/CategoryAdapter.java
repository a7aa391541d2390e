/*
 * Backs a single-choice list of checkboxes, one per OrderNotice. Each row's checked state lives in
 * its item's own flag, and selectedPosition records the index chosen last. Every bound checkbox
 * gets a CategoryClickListener for its position, which calls setSelectedPosition. That call moves
 * the flag from the previous index to the new one and refreshes the list, so getView redraws every
 * box from the flags.
 */
package com.quanoto.ui.quanoto.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.quanoto.R;
import com.quanoto.meta.OrderNotice;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    public static class ViewHolder {
        CheckBox checkBox;
    }

    /**
     * Starts at 0 without checking item 0. A value of -1 makes setSelectedPosition only check the
     * new item.
     */
    private int selectedPosition = 0;// 选中的位置
    private Context context;
    private List<OrderNotice> items = new ArrayList<OrderNotice>();

    private LayoutInflater inflater;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Both the old and the new index must be valid positions in items. Choosing the index that is
     * already selected unchecks and then rechecks it, so it stays checked.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != -1) {
            items.get(this.selectedPosition).setChecked(false);
            items.get(selectedPosition).setChecked(true);
        } else {
            items.get(selectedPosition).setChecked(true);
        }
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public CategoryAdapter(Context context, ArrayList<OrderNotice> mItems) {
        // The given list replaces the default empty one and is used as the same object.
        this.items = mItems;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_category, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_categorie);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The box is set from the item's flag on every bind. This overrides the toggle a CheckBox
        // makes on its own click, so the selection decided in setSelectedPosition is what shows.
        viewHolder.checkBox.setChecked(items.get(position).isChecked());
        viewHolder.checkBox.setText(items.get(position).getText());
        // A new listener on every bind keeps the captured position matching the row that a
        // recycled view now shows.
        viewHolder.checkBox.setOnClickListener(new CategoryClickListener(this, position));
        return convertView;
    }
}
