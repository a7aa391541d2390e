/*
 * Contract shared by the facade and both backends for loading music lists, categories and play
 * URLs and for liking or unliking a track; every result comes back through the listener passed to
 * that call.
 */
package com.taobao.taopai.business.music2.request;

import com.taobao.taopai.business.material.request.business.musicurl.IMusicUrlListener;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.MtopRequestListener;

interface IMusicRequest {

    void requestNormalMusicList (int page, int pageType, int pageSize, IMusicListListener listener);
    void requestLikeList        (int page, IMusicLikeListListener listener);

    void unLikeMusic (MusicInfo musicInfo, MtopRequestListener<MusicLikeModel> listener);
    void likeMusic   (MusicInfo musicInfo, MtopRequestListener<MusicLikeModel> listener);

    void loadMusicUrl       (MusicInfo musicInfo, IMusicUrlListener listener);

    void requestCategoryData(ICategoryListListener listener);

    boolean isListRequesting();

    /**
     * Tears down the backend's request machinery.
     */
    void onDestroy();
}
