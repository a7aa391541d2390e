/*
 * Declares two callbacks, musicSelected and itemClicked, each receiving an int position and a
 * MusicInfo.
 */
package com.taobao.drabelor.business.music;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

public interface OnMusicSelectListener {

    void musicSelected(int position, MusicInfo musicInfo);
    void itemClicked(int position, MusicInfo musicInfo);
}
