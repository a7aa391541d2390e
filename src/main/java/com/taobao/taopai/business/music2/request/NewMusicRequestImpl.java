/*
 * Backend that serves the IMusicRequest calls through a MaterialCenter instance, turning each
 * request into a params object and each MaterialCenter reply into the listener types the music UI
 * expects. List replies are flattened from MusicListBean page info, category replies are copied
 * into an IMusicCategory list, and like or unlike replies become a MusicLikeModel. onDestroy hands
 * cleanup to MaterialCenter.clear().
 */
package com.taobao.taopai.business.music2.request;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.material.MaterialCenter;
import com.taobao.taopai.business.material.bean.MusicListBean;
import com.taobao.taopai.business.material.bean.MusicTypeBean;
import com.taobao.taopai.business.material.bean.MusicUrlBean;
import com.taobao.taopai.business.material.request.business.musicetype.IMusicTypeListListener;
import com.taobao.taopai.business.material.request.business.musicetype.MusicTypeListParams;
import com.taobao.taopai.business.material.request.business.musiclist.MusicListParams;
import com.taobao.taopai.business.material.request.business.musiclove.IMusicLoveListListener;
import com.taobao.taopai.business.material.request.business.musiclove.IMusicLoveListener;
import com.taobao.taopai.business.material.request.business.musiclove.MusicLoveParams;
import com.taobao.taopai.business.material.request.business.musiclovelist.MusicLoveListParams;
import com.taobao.taopai.business.material.request.business.musicunlove.IMusicUnLoveListener;
import com.taobao.taopai.business.material.request.business.musicunlove.MusicUnLoveParams;
import com.taobao.taopai.business.material.request.business.musicurl.IMusicUrlListener;
import com.taobao.taopai.business.material.request.business.musicurl.MusicUrlParams;
import com.taobao.taopai.business.music.model.IMusicCategory;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.MtopRequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Backend built on MaterialCenter. Listeners are kept in fields and read when a callback fires, so
 * a second request of the same kind makes an earlier pending result go to the newer listener. URL
 * requests are the exception: each replies to its own listener.
 */
class NewMusicRequestImpl implements IMusicRequest{

    /**
     * Created with the backend and used for every request; cleared only in onDestroy.
     */
    private MaterialCenter mMaterialCenter = new MaterialCenter();

    private ICategoryListListener mCategoryListListener;
    private IMusicLikeListListener mLikeListListener;
    private IMusicListListener mListListener;
    private IMusicUrlListener mMusicUrlListener;

    /**
     * Starts false and is set false by both normal-list callbacks; no call in this class checks it
     * before starting a request, so overlapping list requests are all sent.
     */
    private boolean mIsListRequesting;

    static {
        ReportUtil.addClassCallTime(12795121);
        ReportUtil.addClassCallTime(-1557242310);
    }

    public NewMusicRequestImpl() {

    }

    @Override
    public boolean isListRequesting() {
        return mIsListRequesting;
    }

    @Override
    public void requestNormalMusicList(int page, int pageType, int pageSize, IMusicListListener listener) {
        mListListener = listener;
        MusicListParams params = new MusicListParams(pageType, page);
        mMaterialCenter.getMusicList(params,
                new com.taobao.taopai.business.material.request.business.musiclist.IMusicListListener() {
            @Override
            public void onSuccess(MusicListBean bean) {
                mIsListRequesting = false;
                // Flattens the bean's page info and item list into the three-argument callback,
                // e.g. page 2 of 5 arrives as onSuccess(2, 5, items).
                mListListener.onSuccess(bean.mPageInfo.currentPage, bean.mPageInfo.totalPage, bean.getMusicInfoList());
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                mIsListRequesting = false;
                mListListener.onFail();
            }
        });
    }

    @Override
    public void requestLikeList(int page, IMusicLikeListListener listener) {
        mLikeListListener = listener;
        MusicLoveListParams params = new MusicLoveListParams(page);
        mMaterialCenter.getMusicLoveList(params, new IMusicLoveListListener() {
            @Override
            public void onSuccess(MusicListBean bean) {
                // Same page mapping as the normal list; there is no in-flight flag for liked
                // lists.
                mLikeListListener.onSuccess(bean.mPageInfo.currentPage, bean.mPageInfo.totalPage, bean.getMusicInfoList());
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                mLikeListListener.onFail();
            }
        });
    }

    @Override
    public void unLikeMusic(MusicInfo musicInfo, MtopRequestListener<MusicLikeModel> listener) {
        // This backend identifies the track by musicId and vendorType, whereas the old one uses
        // type.
        MusicUnLoveParams params = new MusicUnLoveParams(musicInfo.musicId, musicInfo.vendorType);
        mMaterialCenter.unLoveMusic(params, new IMusicUnLoveListener() {
            @Override
            public void onSuccess() {
                // MaterialCenter's success carries no body, so a MusicLikeModel with result true
                // is built to fit the Mtop-style listener.
                MusicLikeModel model = new MusicLikeModel();
                model.result = true;
                listener.onSuccess(model);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // The error code and message are dropped and onFailure gets a null MtopResponse,
                // so the caller's listener must accept null; onSystemFailure is never called here.
                listener.onFailure(null);
            }
        });
    }

    @Override
    public void likeMusic(MusicInfo musicInfo, MtopRequestListener<MusicLikeModel> listener) {
        // Mirrors unLikeMusic: same identifiers, same synthetic result on success and null
        // response on failure.
        MusicLoveParams params = new MusicLoveParams(musicInfo.musicId, musicInfo.vendorType);
        mMaterialCenter.loveMusic(params, new IMusicLoveListener() {
            @Override
            public void onSuccess() {
                MusicLikeModel model = new MusicLikeModel();
                model.result = true;
                listener.onSuccess(model);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                listener.onFailure(null);
            }
        });
    }

    @Override
    public void loadMusicUrl(MusicInfo musicInfo, IMusicUrlListener listener) {
        mMusicUrlListener = listener;

        MusicUrlParams params = new MusicUrlParams(musicInfo.musicId, musicInfo.vendorType);
        mMaterialCenter.getMusicUrl(params, new IMusicUrlListener() {
            @Override
            public void onSuccess(MusicUrlBean bean) {
                listener.onSuccess(bean);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // Error code and message are forwarded unchanged, unlike the like and unlike
                // calls.
                listener.onFail(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void requestCategoryData(ICategoryListListener listener) {
        mCategoryListListener = listener;

        MusicTypeListParams params = new MusicTypeListParams();
        mMaterialCenter.getMusicTypeList(params, new IMusicTypeListListener() {
            @Override
            public void onSuccess(List<MusicTypeBean> beanList) {
                // An empty list is reported as onFail, so a listener's onSuccess never sees zero
                // categories.
                if (beanList.size() > 0) {
                    // The copy is needed because a List<MusicTypeBean> is not a
                    // List<IMusicCategory> under Java generics, even though each MusicTypeBean is
                    // an IMusicCategory.
                    List<IMusicCategory> list = new ArrayList<>(beanList.size());
                    for (MusicTypeBean bean : beanList) {
                        list.add(bean);
                    }
                    mCategoryListListener.onSuccess(list);
                } else {
                    mCategoryListListener.onFail();
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                // The error code and message are not passed on; callers see the same onFail as for
                // an empty list.
                mCategoryListListener.onFail();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stored listeners are left in place; only MaterialCenter is cleared.
        mMaterialCenter.clear();
    }
}
