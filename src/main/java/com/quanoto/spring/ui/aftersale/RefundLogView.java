/*
 * Stacks three text lines built in code and fills them from one RefundLog in setData: a head line
 * of operator and formatted time, the title, and a note built either from the log's note items or
 * from its single note.
 */
package com.quanoto.spring.ui.aftersale;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanoto.spring.model.refund.RefundLog;
import com.quanoto.spring.model.refund.RefundLogItem;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One entry of a refund's discussion: who wrote it and when, its title, then its note lines
 * ("header: content") or, without them, its note.
 */
public class RefundLogView extends LinearLayout {

    private final TextView headView;
    private final TextView titleView;
    private final TextView noteView;

    public RefundLogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        headView = new TextView(context);
        titleView = new TextView(context);
        noteView = new TextView(context);
        addView(headView);
        addView(titleView);
        addView(noteView);
    }

    public void setData(RefundLog log) {
        if (log == null) {
            return;
        }
        // getLogTime is read as epoch milliseconds; HH is the 24-hour clock, and the default time
        // zone of the device applies.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(log.getLogTime()));
        // Without an operator the head line is just the time; with one, two spaces separate it
        // from the time.
        headView.setText(log.getOperator() == null ? time : log.getOperator() + "  " + time);
        titleView.setText(log.getTitle());
        StringBuilder text = new StringBuilder();
        // An empty notes list falls through to the single note; if that is null too, the note view
        // gets empty text.
        if (log.getNotes() != null && log.getNotes().size() > 0) {
            for (RefundLogItem item : log.getNotes()) {
                // The newline goes only between items, so there is no trailing blank line: two
                // items give "A: x" and "B: y" on two lines.
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(item.getHeader()).append(": ").append(item.getContent());
            }
        } else if (log.getNote() != null) {
            text.append(log.getNote());
        }
        noteView.setText(text);
    }
}
