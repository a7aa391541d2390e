package com.quanoto.modules.message.adapter;

import android.content.Context;

/**
 * Rows of the notice box (box type 5): a notice shows as an activity-selection row (title, time,
 * content, optional picture) and opens its link.
 */
public class NoticeMessageAdapter extends ActivitySelectionAdapter {

    public NoticeMessageAdapter(Context context) {
        super(context);
    }
}
