package com.taobao.taopai.business.music;

/**
 * Told when a music list has been scrolled to its last row, so the next page can be asked for.
 */
public interface IMusicScrollToBottomListener {
    void onScrollToBottom();
}
