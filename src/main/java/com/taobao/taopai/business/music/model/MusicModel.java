/*
 * Adapts MaterialCenter requests to the music screen's listener interfaces. Each request builds a
 * params object, passes it to the MaterialCenter created in the constructor, and translates the
 * result: type beans become an IMusicCategory list, list beans are split into current page, total
 * pages and tracks, and like or unlike success becomes a MusicLikeModel with result true. The
 * per-type, liked and search requests each keep a busy flag that is set before the call and
 * cleared in both callbacks. onDestroy hands cleanup to MaterialCenter.
 */
package com.taobao.taopai.business.music.model;

import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.base.MtopRequestListener;
import com.taobao.taopai.material.MaterialCenter;
import com.taobao.taopai.material.bean.MusicListBean;
import com.taobao.taopai.material.bean.MusicTypeBean;
import com.taobao.taopai.material.bean.MusicUrlBean;
import com.taobao.taopai.material.request.musicetype.IMusicTypeListListener;
import com.taobao.taopai.material.request.musicetype.MusicTypeListParams;
import com.taobao.taopai.material.request.musiclist.IMusicListListener;
import com.taobao.taopai.material.request.musiclist.MusicListParams;
import com.taobao.taopai.material.request.musiclove.IMusicLoveListListener;
import com.taobao.taopai.material.request.musiclove.IMusicLoveListener;
import com.taobao.taopai.material.request.musiclove.MusicLoveParams;
import com.taobao.taopai.material.request.musiclovelist.MusicLoveListParams;
import com.taobao.taopai.material.request.musicunlove.IMusicUnLoveListener;
import com.taobao.taopai.material.request.musicunlove.MusicUnLoveParams;
import com.taobao.taopai.material.request.musicurl.IMusicUrlListener;
import com.taobao.taopai.material.request.musicurl.MusicUrlParams;

import java.util.ArrayList;
import java.util.List;

public class MusicModel implements IMusicRequest{
    /**
     * Created once per model; every request and the cleanup in onDestroy go through this one
     * instance.
     */
    private MaterialCenter mMaterialCenter;
    /**
     * True from the start of requestNormalMusicList until either callback; while set, further
     * per-type list calls are dropped, not queued.
     */
    private boolean mIsListRequesting;
    /**
     * The list callbacks read this field, not the parameter; because a new call is refused while
     * one is pending, it still holds the listener of the pending request.
     */
    private ITPMusicListListener mListListener;
    /**
     * Busy flag for requestLikeList, with the same drop-while-pending rule as mIsListRequesting.
     */
    private boolean mIsLikeListRequesting;
    private ITPMusicLikeListListener mLikeListListener;
    private ITPMusicCategoryListListener mCategoryListListener;
    private IMusicUrlListener mMusicUrlListener;
    /**
     * Busy flag for search; unlike the other flags, a set flag makes the next search cancel the
     * pending one instead of being dropped.
     */
    private boolean mIsSearchRequesting;

    public MusicModel(){
        this.mMaterialCenter = new MaterialCenter();
    }


    @Override
    public void loadMusicUrl(MusicInfo musicInfo, final IMusicUrlListener mMusicUrlListener) {
        // The callbacks reply to the parameter, so each call reaches its own listener.
        this.mMusicUrlListener = mMusicUrlListener;
        // The URL lookup is keyed by the track's id together with its vendor type.
        MusicUrlParams mMusicUrlParams = new MusicUrlParams(musicInfo.musicId,musicInfo.vendorType);
        mMaterialCenter.getMusicInfo(mMusicUrlParams, new IMusicUrlListener() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                mMusicUrlListener.onFail(errorCode,errorMsg);
            }

            @Override
            public void onSuccess(MusicUrlBean musicUrlBean) {
                mMusicUrlListener.onSuccess(musicUrlBean);
            }
        });
    }

    /**
     * Loads categories with the cache on; the int overload below instead takes its cache choice
     * from the caller and also sets a cache time.
     */
    @Override
    public void requestCategoryData(final ITPMusicCategoryListListener iTPMusicCategoryListListener) {
        MusicTypeListParams mMusicTypeListParams = new MusicTypeListParams();
        mMusicTypeListParams.setUseCache(true);
        requestCategory(iTPMusicCategoryListListener, mMusicTypeListParams);
    }

    /**
     * Shared by both category overloads. An empty result is reported through onFail like a request
     * failure, so onSuccess is only ever given a non-empty list.
     */
    private void requestCategory(final ITPMusicCategoryListListener iTPMusicCategoryListListener, MusicTypeListParams mMusicTypeListParams) {
        mCategoryListListener = iTPMusicCategoryListListener;
        this.mMaterialCenter.getMusicTypeList(mMusicTypeListParams, new IMusicTypeListListener() {
            @Override
            public void onSuccess(List<MusicTypeBean> musicTypeBeans) {
                if (musicTypeBeans.size() > 0){
                    // Copied into a List<IMusicCategory> because a List<MusicTypeBean> cannot be
                    // passed as one; sized to the result up front.
                    List<IMusicCategory> list = new ArrayList<>(musicTypeBeans.size());
                    for (MusicTypeBean musicTypeBean:musicTypeBeans){
                        list.add(musicTypeBean);
                    }
                    iTPMusicCategoryListListener.onSuccess(list);
                }else{
                    iTPMusicCategoryListListener.onFail();
                }
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                iTPMusicCategoryListListener.onFail();
            }
        });
    }
    /**
     * Fetches one page of liked tracks. A call made while another is pending returns at once and
     * its listener never hears anything.
     */
    @Override
    public void requestLikeList(int pageNo, final ITPMusicLikeListListener mLikeListListener) {
        if (mIsLikeListRequesting){
            return;
        }
        mIsLikeListRequesting = true;
        this.mLikeListListener = mLikeListListener;
        MusicLoveListParams mMusicLoveListParams = new MusicLoveListParams(pageNo);
        this.mMaterialCenter.getMusicLoveList(mMusicLoveListParams, new IMusicLoveListListener() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                mIsLikeListRequesting = false;
                MusicModel.this.mLikeListListener.onFail(errorCode);
            }

            @Override
            public void onSuccess(MusicListBean musicListBean) {
                mIsLikeListRequesting = false;
                // Unpacked from the page info, so a result for page 2 of 5 arrives as onSuccess(2,
                // 5, tracks).
                MusicModel.this.mLikeListListener.onSuccess(musicListBean.mPageInfo.currentPage,musicListBean.mPageInfo.totalPage,musicListBean.getMusicInfoList());
            }
        });
    }

    /**
     * Loads one page of a category's tracks with caching on. As with requestLikeList, a call made
     * while one is pending is ignored without a callback.
     */
    @Override
    public void requestNormalMusicList(int typeId,int pageNo,int pageSize, final ITPMusicListListener mListListener) {
        if (mIsListRequesting){
            return;
        }
        mIsListRequesting = true;
        this.mListListener = mListListener;
        // Callers pass the page first and the type second, so pageNo holds the type and typeId
        // the page. The page size goes in too; no search key is sent.
        MusicListParams mMusicListParams = new MusicListParams(pageNo,pageSize,typeId,null);
        mMusicListParams.setUseCache(true);
        this.mMaterialCenter.getMusicList(mMusicListParams, new IMusicListListener() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                // The flag is cleared before the listener runs, so the listener may request the
                // next page from inside either callback.
                mIsListRequesting = false;
                MusicModel.this.mListListener.onFail(errorCode);
            }

            @Override
            public void onSuccess(MusicListBean musicListBean) {
                mIsListRequesting = false;
                MusicModel.this.mListListener.onSuccess(musicListBean.mPageInfo.currentPage,musicListBean.mPageInfo.totalPage,musicListBean.getMusicInfoList());
            }
        });
    }

    /**
     * Searches tracks by key with the cache off, so results are not taken from the cache as the
     * list and category loads allow. It keeps no listener field; each search answers the listener
     * it was given.
     */
    public void search(String key,int pageNo,int pageSize, final ITPMusicListListener listListener){
        if (mIsSearchRequesting){
            mMaterialCenter.cancelMaterialList();
        }
        mIsSearchRequesting = true;
        MusicListParams mMusicListParams = new MusicListParams(0,pageSize,pageNo,key);
        mMusicListParams.setUseCache(false);
        mMaterialCenter.searchMusic(mMusicListParams, new IMusicListListener() {
            @Override
            public void onFail(String errorCode, String errorMsg) {
                mIsSearchRequesting = false;
                listListener.onFail(errorCode);
            }

            @Override
            public void onSuccess(MusicListBean musicListBean) {
                mIsSearchRequesting = false;
                listListener.onSuccess(musicListBean.mPageInfo.currentPage,musicListBean.mPageInfo.totalPage,musicListBean.getMusicInfoList());
            }
        });
    }

    /**
     * Marks a track as liked by id and vendor type. Success yields a fresh MusicLikeModel with
     * result true; any failure calls onFailure(null), so MaterialCenter's error code and message
     * do not reach the caller.
     */
    @Override
    public void likeMusic(MusicInfo musicInfo, final MtopRequestListener<MusicLikeModel> mMusicLikeListListener) {
        MusicLoveParams mMusicLoveParams = new MusicLoveParams(musicInfo.musicId,musicInfo.vendorType);
        this.mMaterialCenter.loveMusic(mMusicLoveParams, new IMusicLoveListener() {
            @Override
            public void onSuccess() {
                MusicLikeModel mMusicLikeModel = new MusicLikeModel();
                mMusicLikeModel.result = true;
                mMusicLikeListListener.onSuccess(mMusicLikeModel);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                mMusicLikeListListener.onFailure(null);
            }
        });
    }

    /**
     * Mirror of likeMusic for removing a like, with the same success and failure mapping.
     */
    @Override
    public void unLikeMusic(MusicInfo musicInfo, final MtopRequestListener<MusicLikeModel> mMusicLikeListListener) {
        MusicUnLoveParams mMusicUnLoveParams = new MusicUnLoveParams(musicInfo.musicId,musicInfo.vendorType);
        this.mMaterialCenter.unLoveMusic(mMusicUnLoveParams, new IMusicUnLoveListener() {
            @Override
            public void onSuccess() {
                MusicLikeModel mMusicLikeModel = new MusicLikeModel();
                mMusicLikeModel.result = true;
                mMusicLikeListListener.onSuccess(mMusicLikeModel);
            }

            @Override
            public void onFail(String errorCode, String errorMsg) {
                mMusicLikeListListener.onFailure(null);
            }
        });
    }

    /**
     * Category load where the caller picks the cache setting as an int and a fixed cache time is
     * added; both overloads then share requestCategory.
     */
    public void requestCategoryData(int useCache,ITPMusicCategoryListListener iTPMusicCategoryListListener){
        MusicTypeListParams mMusicTypeListParams = new MusicTypeListParams(useCache);
        mMusicTypeListParams.setCacheTime(86400L);
        requestCategory(iTPMusicCategoryListListener, mMusicTypeListParams);
    }

    /**
     * Reflects only the per-type list flag; pending liked-list or search requests do not show
     * here.
     */
    @Override
    public boolean isListRequesting() {
        return mIsListRequesting;
    }

    /**
     * Cleanup is left to MaterialCenter; the stored listeners and busy flags are not cleared here.
     */
    @Override
    public void onDestroy() {
        mMaterialCenter.clear();
    }


}
