/*
 * Holds every chat message in one list and exposes it to a RecyclerView. Additions are announced
 * as ranged inserts so the list does not fully rebind. Every view type is bound through
 * CommonChatViewHolder.
 */
package com.quanoto.modules.seeding.live.chat.biz;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.quanoto.R;
import com.quanoto.modules.seeding.live.chat.lib.BaseChatAdapter;
import com.quanoto.modules.seeding.live.chat.lib.BaseChatViewHolder;
import com.quanoto.modules.seeding.live.chat.nim.model.ChatMessage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.collections.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public final class KLChatAdapter extends BaseChatAdapter<ChatMessage> {

    /**
     * 全量保持一个List
     */
    public final List<ChatMessage> messages = new ArrayList<>();

    static {
        ReportUtil.addClassCallTime(907560433);
    }

    @Override
    public void clearData() {
        messages.clear();
        // A full reset is used because the whole range has gone.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(messages) ? 0 : messages.size();
    }

    @Override
    public void appendData(List<? extends ChatMessage> list) {
        // startPos is read before addAll, so it points at the first new row. For example, 5
        // existing rows plus 3 new ones notify an insert at 5 of 3 rows.
        int startPos = getItemCount(), count = CollectionUtils.isEmpty(list) ? 0 : list.size();
        messages.addAll(list);
        notifyItemRangeInserted(startPos, count);
    }

    @Override
    public void prependData(List<? extends ChatMessage> list) {
        int startPos = 0, count = CollectionUtils.isEmpty(list) ? 0 : list.size();
        // New messages go to the front, shifting existing rows down by count.
        messages.addAll(startPos, list);
        notifyItemRangeInserted(startPos, count);
    }

    @Override
    public void onBindViewHolder(BaseChatViewHolder baseChatViewHolder, int position) {
        baseChatViewHolder.bindData(messages.get(position), position);
    }

    @Override
    public BaseChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so all rows share one layout and holder class.
        return new CommonChatViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.a4f, parent, false));
    }
}
