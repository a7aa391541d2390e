package com.quanoto.modules.seeding.live.chat.lib;

/** A chat row's holder: the adapter hands it the message of its position. */
public interface ChatDataBinder {

    void bindData(ChatData data, int position);
}
