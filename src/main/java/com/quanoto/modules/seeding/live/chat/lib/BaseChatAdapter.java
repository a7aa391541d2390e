/*
 * Sets the data operations a chat adapter must offer: clear, append at the end, and prepend at the
 * start. Each is typed to one ChatData subtype.
 */
package com.quanoto.modules.seeding.live.chat.lib;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.seeding.live.chat.lib.ChatData;

import java.util.List;

public abstract class BaseChatAdapter<D extends ChatData> extends RecyclerView.Adapter<BaseChatViewHolder> {

    static {
        ReportUtil.addClassCallTime(-135603949);
    }

    public abstract void clearData();

    public abstract void appendData(List<? extends D> list);

    public abstract void prependData(List<? extends D> list);
}
