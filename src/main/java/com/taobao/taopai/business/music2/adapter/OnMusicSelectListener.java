package com.taobao.taopai.business.music2.adapter;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * Row taps of the music list: itemSelected when the row is tapped (preview), musicSelected when
 * its choose button is tapped.
 */
public interface OnMusicSelectListener {

    void itemSelected(int position, MusicInfo musicInfo);

    void musicSelected(int position, MusicInfo musicInfo);
}
