/*
 * Binds message-centre boxes to list rows. The owner assigns messageBoxes, pushMessageBoxes and
 * onItemClickListener directly. getView reads the loaded counts, lets pushedCounts swap in a
 * push's counts for the same box type, and picks a number, dot or nothing from them. clear empties
 * the list and redraws but leaves pushMessageBoxes, so later loads still prefer earlier pushed
 * counts.
 */
package com.quanoto.spring.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.spring.model.message.AppMessageBoxView;
import com.quanoto.spring.model.message.push.AppMessageBox4Push;
import com.quanoto.spring.model.message.push.AppMessageBoxList4Push;

import java.util.List;

import app.util.TimeUtils2;

/**
 * The boxes of the message centre, one row each: name, latest content and time, and the unread
 * count (strong hints as a number, weak ones as a dot). Counts a push brought for a box's type
 * replace those of the last load; a tap hands the box to onItemClickListener.
 */
public class MessageBoxAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(AppMessageBoxView messageBox);
    }

    private final LayoutInflater inflater;
    public List<AppMessageBoxView> messageBoxes;
    public AppMessageBoxList4Push pushMessageBoxes;
    public OnItemClickListener onItemClickListener;

    public MessageBoxAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        messageBoxes = null;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messageBoxes == null ? 0 : messageBoxes.size();
    }

    @Override
    public AppMessageBoxView getItem(int position) {
        // Expects a non-null list; the list only asks for positions below getCount, which is 0
        // when the list is null.
        return messageBoxes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The counts a push brought for the box's type, or null. */
    private AppMessageBox4Push pushedCounts(int boxType) {
        if (pushMessageBoxes == null || pushMessageBoxes.getBoxList() == null) {
            return null;
        }
        // The first pushed entry of the box's type wins; null entries are skipped, and later
        // entries of the same type are ignored.
        for (AppMessageBox4Push box : pushMessageBoxes.getBoxList()) {
            if (box != null && box.getBoxType() == boxType) {
                return box;
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spring_message_box_item, parent, false);
        }
        final AppMessageBoxView box = getItem(position);
        int strong = box.getStrongHintNum();
        int weak = box.getWeakHintNum();
        AppMessageBox4Push pushed = pushedCounts(box.getBoxType());
        // Both counts are replaced even when a push brings zeros: loaded strong 3 and weak 0,
        // pushed strong 0 and weak 2, shows a dot.
        if (pushed != null) {
            strong = pushed.getStrongHintNum();
            weak = pushed.getWeakHintNum();
        }
        ((TextView) convertView.findViewById(R.id.spring_message_box_name)).setText(box.getBoxName());
        ((TextView) convertView.findViewById(R.id.spring_message_box_content)).setText(box.getLastestContent());
        TextView time = (TextView) convertView.findViewById(R.id.spring_message_box_time);
        // A missing time shows as empty text, so a recycled row drops its earlier time.
        time.setText(box.getLastestTime() == null ? "" : TimeUtils2.formatDate(box.getLastestTime(), "MM-dd HH:mm"));
        TextView count = (TextView) convertView.findViewById(R.id.spring_message_box_count);
        if (strong > 0) {
            // The number is capped in the text: 7 shows "7", 150 shows "99+".
            count.setText(strong > 99 ? "99+" : String.valueOf(strong));
            count.setVisibility(View.VISIBLE);
        } else if (weak > 0) {
            // Weak hints show the count view with empty text, which appears as a dot.
            count.setText("");
            count.setVisibility(View.VISIBLE);
        } else {
            // Hiding is needed because a recycled row may have shown a count.
            count.setVisibility(View.GONE);
        }
        // A new listener is set on every bind and captures this row's box, so a recycled row
        // reports the box it shows now. onItemClickListener is read at tap time, so it may be set
        // after binding.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(box);
                }
            }
        });
        return convertView;
    }
}
