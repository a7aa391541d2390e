/*
 * Contract for music data requests: resolving a track's play URL, loading categories, liked tracks
 * and per-type track pages, liking and unliking, a busy check and teardown. Every call answers
 * through the listener passed to it rather than a return value.
 */
package com.taobao.taopai.business.music.model;

import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.material.request.musicurl.IMusicUrlListener;

public interface IMusicRequest {
    void loadMusicUrl(MusicInfo musicInfo,  IMusicUrlListener mMusicUrlListener);
    void requestCategoryData(ITPMusicCategoryListListener iTPMusicCategoryListListener);
    void requestLikeList(int pageNo,  ITPMusicLikeListListener mLikeListListener);
    void requestNormalMusicList(int typeId,int pageNo,int pageSize, ITPMusicListListener mListListener);
    void likeMusic(MusicInfo musicInfo, MtopRequestListener<MusicLikeModel> mMusicLikeListListener);
    void unLikeMusic(MusicInfo musicInfo, MtopRequestListener<MusicLikeModel> mMusicLikeListListener);
    /**
     * Tells whether a per-type list request is still pending, so a caller can check before asking
     * for the next page.
     */
    boolean isListRequesting();
    void onDestroy();
}
