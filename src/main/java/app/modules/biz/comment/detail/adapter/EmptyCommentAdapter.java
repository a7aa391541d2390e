/*
 * Backs a list with one fixed row whatever the data, so getItem has nothing behind it and gives
 * null.
 */
package app.modules.biz.comment.detail.adapter;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;

import app.util.DensityUtils;

/**
 * The comment list when the goods has no comment page: one row that says so.
 */
public class EmptyCommentAdapter extends BaseAdapter {
    private final Activity mActivity;

    public EmptyCommentAdapter(Activity activity) {
        mActivity = activity;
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
        // A TextView handed back by the list is reused and anything else is replaced, so every
        // call sets the same centring, 60dp padding and message on it.
        TextView empty = convertView instanceof TextView ? (TextView) convertView : new TextView(mActivity);
        empty.setGravity(Gravity.CENTER);
        empty.setPadding(0, DensityUtils.dp2px(60), 0, DensityUtils.dp2px(60));
        empty.setText(R.string.comment_list_empty);
        return empty;
    }
}
