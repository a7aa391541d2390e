package com.taobao.taopai.business.music2.adapter;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * Tap on a row's like button.
 */
public interface OnLikeClickListener {

    void onLikeClick(int position, MusicInfo musicInfo);
}
