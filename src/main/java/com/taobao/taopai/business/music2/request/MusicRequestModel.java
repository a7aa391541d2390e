/*
 * Facade that picks one music backend when constructed and forwards every IMusicRequest call to it
 * unchanged. The OrangeUtil switch is read only in the constructor, so an instance keeps the same
 * backend for its whole life even if the switch later changes. Listeners and results pass straight
 * through, so behavior such as dropping overlapping list requests or reusing stored listeners is
 * that of the chosen backend.
 */
package com.taobao.taopai.business.music2.request;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.material.request.business.musicurl.IMusicUrlListener;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.business.util.OrangeUtil;

public class MusicRequestModel implements IMusicRequest{

    /**
     * Never null after construction; every method dereferences it without checking.
     */
    private IMusicRequest mMusicRequest;

    static {
        ReportUtil.addClassCallTime(-1527253082);
        ReportUtil.addClassCallTime(-1557242310);
    }

    public MusicRequestModel(Context context) {
        // 版本控制, 分流
        if (OrangeUtil.isUseNewMusic()) {
            mMusicRequest = new NewMusicRequestImpl();
        }
        else {
            // The Context is used only by the old backend.
            mMusicRequest = new OldMusicRequestImpl(context);
        }
    }

    @Override
    public void requestNormalMusicList(int page, int pageType, int pageSize, IMusicListListener listener) {
        mMusicRequest.requestNormalMusicList(page, pageType, pageSize, listener);
    }

    @Override
    public void requestLikeList(int page, IMusicLikeListListener listener) {
        mMusicRequest.requestLikeList(page, listener);
    }

    @Override
    public void unLikeMusic(MusicInfo musicInfo, MtopRequestListener<MusicLikeModel> listener) {
        mMusicRequest.unLikeMusic(musicInfo, listener);
    }

    @Override
    public void likeMusic(MusicInfo musicInfo, MtopRequestListener<MusicLikeModel> listener) {
        mMusicRequest.likeMusic(musicInfo, listener);
    }

    @Override
    public void loadMusicUrl(MusicInfo musicInfo, IMusicUrlListener listener) {
        mMusicRequest.loadMusicUrl(musicInfo, listener);
    }

    @Override
    public void requestCategoryData(ICategoryListListener listener) {
        mMusicRequest.requestCategoryData(listener);
    }

    @Override
    public boolean isListRequesting() {
        return mMusicRequest.isListRequesting();
    }

    @Override
    public void onDestroy() {
        mMusicRequest.onDestroy();
    }

}
