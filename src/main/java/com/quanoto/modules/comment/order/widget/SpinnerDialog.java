/*
 * Shows a list of strings at the bottom of the screen, full width. setData replaces the list the
 * adapter reads from. A tap passes the tapped string to the listener set through
 * setOnSelectListener, if there is one, then closes the dialog.
 */
package com.quanoto.modules.comment.order.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog listing values (the sizes of the comment form); tapping one hands its text to
 * the listener and closes the dialog.
 */
public class SpinnerDialog extends Dialog {

    public interface OnSelectListener {
        void onSelect(String value);
    }

    private final ListView selectView;
    /**
     * The adapter and the click handler both read this list, so setData changes it in place rather
     * than assigning a new one.
     */
    private final List<String> data = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OnSelectListener onSelectListener;

    public SpinnerDialog(Context context) {
        super(context);
        // Has to come before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        selectView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data);
        selectView.setAdapter(adapter);
        selectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onSelectListener != null) {
                    onSelectListener.onSelect(data.get(position));
                }
                // Runs even with no listener set, so a tap always closes the dialog.
                dismiss();
            }
        });
        setContentView(selectView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setData(List<String> values) {
        data.clear();
        // A null list simply empties the dialog.
        if (values != null) {
            data.addAll(values);
        }
        // The list was changed in place, so the adapter must be told to redraw its rows.
        adapter.notifyDataSetChanged();
    }

    public ListView getSelectView() {
        return selectView;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }
}
