/*
 * Keeps the chat as an in-memory list of ChatMessage and draws each one as a single TextView.
 * Messages come in three ways: roomObserver hands event lists to addMessages as live messages,
 * addMessages also takes history pages, and addMessage takes one message and can skip the refresh.
 * Both add paths drop null messages and messages already shown, which contains finds by scanning
 * the whole list.
 */
package com.quanoto.modules.netlive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanoto.modules.netlive.model.chat.ChatMessage;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.util.ArrayList;
import java.util.List;

import app.util.DensityUtils;

/**
 * The live room's chat: each message as "name: text" (the room's host in another colour), oldest
 * first. History pages go on top, new messages below; a message shown already is not shown again.
 * The room's own events (messages the room sends, as its observer hears them) come in as new
 * messages.
 */
public class ChatAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Display order: index 0 is the oldest row shown, which is why history goes in at the front.
     */
    private final List<ChatMessage> mMessages = new ArrayList<>();

    /**
     * An event that is not a List is ignored.
     */
    public final Observer roomObserver = new Observer() {
        private static final long serialVersionUID = 1L;

        @Override
        public void onEvent(Object event) {
            if (event instanceof List) {
                addMessages((List) event, false);
            }
        }
    };

    public ChatAdapter(Context context) {
        mContext = context;
    }

    /** Adds messages (the SDK's or the history's): history above what is shown, others below. */
    public void addMessages(List<?> messages, boolean history) {
        // Collected first so a history page keeps its own order when inserted at index 0 as a
        // block; for example, page [a, b] above shown [c] gives [a, b, c].
        List<ChatMessage> added = new ArrayList<>();
        for (Object message : messages) {
            // SDK messages are converted; anything else is cast, so an element of any other type
            // throws ClassCastException.
            ChatMessage chatMessage = message instanceof ChatRoomMessage
                    ? ChatMessage.parseMessage((ChatRoomMessage) message) : (ChatMessage) message;
            // Duplicates are checked against rows already shown, not against earlier items of the
            // same batch.
            if (chatMessage != null && !contains(chatMessage)) {
                added.add(chatMessage);
            }
        }
        if (history) {
            mMessages.addAll(0, added);
        } else {
            mMessages.addAll(added);
        }
        // Refreshes even when nothing was added.
        notifyDataSetChanged();
    }

    /**
     * With notify false the caller must call notifyDataSetChanged itself, for example after a loop
     * of adds, or the list view lags behind the data.
     */
    public void addMessage(ChatMessage message, boolean history, boolean notify) {
        if (message == null || contains(message)) {
            return;
        }
        if (history) {
            mMessages.add(0, message);
        } else {
            mMessages.add(message);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    final boolean contains(ChatMessage message) {
        for (ChatMessage shown : mMessages) {
            // A shown row counts as a match only if it has a client message id, so shown rows
            // without one never block a new message; isSameMessage decides the match.
            if (!TextUtils.isEmpty(shown.getMsgidClient()) && shown.isSameMessage(message)) {
                return true;
            }
        }
        return false;
    }

    public void clear() {
        mMessages.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public ChatMessage getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView; otherwise a new one is built.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        int padding = DensityUtils.dpToPx(10);
        // padding / 2 is integer division, so an odd pixel count rounds down.
        view.setPadding(padding, padding / 2, padding, padding / 2);
        ChatMessage message = getItem(position);
        // Nick plus a full-width colon; with no nick the prefix is empty and the span below covers
        // no characters.
        String nick = TextUtils.isEmpty(message.getFromNick()) ? "" : message.getFromNick() + "：";
        // A plain substring test for the exact text "isHost":1 in the ext JSON, so a form such as
        // "isHost": 1 does not match.
        boolean host = message.getFromExt() != null && message.getFromExt().contains("\"isHost\":1");
        SpannableStringBuilder text = new SpannableStringBuilder(nick);
        // Only the name prefix is coloured: red for the host, grey otherwise.
        text.setSpan(new ForegroundColorSpan(host ? Color.parseColor("#FF1E32") : Color.parseColor("#999999")),
                0, nick.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A null attach shows nothing after the name.
        text.append(message.getAttach() == null ? "" : message.getAttach());
        view.setText(text);
        return view;
    }
}
