/*
 * Receives one page of liked music with its page number and page count, or a failure.
 */
package com.taobao.taopai.business.music2.request;

import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.List;

public interface IMusicLikeListListener {

    void onSuccess(int currentPage, int totalPage, List<MusicInfo> musicInfoList);

    void onFail();

}
