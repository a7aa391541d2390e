package com.taobao.taopai.business.music.model;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.List;

/**
 * Answer of a music page request: the page it is, the page count and the tracks; or the error code.
 */
public interface ITPMusicListListener {
    void onSuccess(int page, int totalPage, List<MusicInfo> list);

    void onFail(String errorCode);
}
