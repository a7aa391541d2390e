/*
 * Declares one callback receiving an int position and a MusicInfo.
 */
package com.taobao.drabelor.business.music;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

public interface OnLikeClickListener {
    void onLikeClick(int position,MusicInfo musicInfo);
}
