/*
 * Backend that serves the IMusicRequest calls through DataService, mixing RxJava subscriptions for
 * lists, categories and URLs with Mtop-style listener callbacks for liked lists and for like or
 * unlike. The Rx subscriptions are collected in one CompositeDisposable so onDestroy cancels them
 * together, while the callback-based requests are not tracked there. Normal-list requests are
 * serialized by mIsListRequesting, and list and category results go to listeners stored in fields
 * at request time.
 */
package com.taobao.taopai.business.music2.request;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.material.bean.MusicUrlBean;
import com.taobao.taopai.business.material.request.business.musicurl.IMusicUrlListener;
import com.taobao.taopai.business.music.model.IMusicCategory;
import com.taobao.taopai.business.music2.request.category.MusicCategoryModel;
import com.taobao.taopai.business.music2.request.like.MusicLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.music2.request.list.MusicListLikeModel;
import com.taobao.taopai.business.music2.request.list.MusicListTagModel;
import com.taobao.taopai.business.music2.request.url.MusicUrlModel;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.business.request.base.MtopRequestListener;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

class OldMusicRequestImpl implements IMusicRequest {

    private DataService mDataService;
    /**
     * Once disposed in onDestroy it stays disposed, and CompositeDisposable disposes anything
     * added after that at once, so requests made after onDestroy are cancelled immediately.
     */
    private CompositeDisposable mDisposable;

    private ICategoryListListener mCategoryListListener;
    private IMusicLikeListListener mLikeListListener;
    private IMusicListListener mListListener;
    private IMusicUrlListener mMusicUrlListener;

    private boolean mIsListRequesting;

    static {
        ReportUtil.addClassCallTime(835670904);
        ReportUtil.addClassCallTime(-1557242310);
    }

    public OldMusicRequestImpl(Context context) {
        mDataService = DataService.newInstance(context);
        mDisposable = new CompositeDisposable();
    }

    @Override
    public boolean isListRequesting() {
        return mIsListRequesting;
    }

    @Override
    public void requestNormalMusicList(int page, int pageType, int pageSize, IMusicListListener listener) {
        // While a page request is outstanding, a new call is dropped without storing its listener
        // or calling back, e.g. asking for page 3 before page 2 returns yields only the page 2
        // reply.
        if (!mIsListRequesting) {
            mIsListRequesting = true;

            mListListener = listener;
            // This subscription is added to mDisposable, so onDestroy cancels it.
            mDisposable.add(mDataService
                    .getMusic2ItemList(pageType, page, pageSize)
                    .subscribe(model -> onMusicListResponse(model), error -> onMusicListFailure(error)));
        }
    }

    /**
     * One listener instance is shared by every liked-list request; it reads mLikeListListener when
     * the reply arrives, so the latest caller's listener gets it.
     */
    private MtopRequestListener<MusicListLikeModel> mLikeListRequestListener = new MtopRequestListener<MusicListLikeModel>() {
        @Override
        public void onSuccess(MusicListLikeModel model) {
            mLikeListListener.onSuccess(model.pageNo, model.maxPage, model.model);
        }

        @Override
        public void onFailure(MtopResponse mtopResponse) {
            mLikeListListener.onFail();
        }

        @Override
        public void onSystemFailure(MtopResponse mtopResponse) {
            // Reported the same way as a business failure.
            mLikeListListener.onFail();
        }
    };

    @Override
    public void requestLikeList(int page, IMusicLikeListListener listener) {
        mLikeListListener = listener;

        mDataService.getMusicLikeItemList(mLikeListRequestListener, page, 1);
    }

    @Override
    public void unLikeMusic(MusicInfo musicInfo, MtopRequestListener<MusicLikeModel> listener) {
        // The caller's listener is handed straight to DataService, so it receives onSuccess,
        // onFailure and onSystemFailure as DataService reports them.
        mDataService.doMusicUnlike(listener, musicInfo.musicId, musicInfo.type);
    }

    @Override
    public void likeMusic(MusicInfo musicInfo, MtopRequestListener<MusicLikeModel> listener) {
        mDataService.doMusicLike(listener, musicInfo.musicId, musicInfo.type);
    }

    @Override
    public void loadMusicUrl(MusicInfo musicInfo, IMusicUrlListener listener) {
        mMusicUrlListener = listener;

        // The listener is captured per call, so each URL reply reaches the caller that asked for
        // it even when loads overlap.
        mDisposable.add(mDataService
                .getMusicUrl(musicInfo.musicId, musicInfo.type)
                .subscribe(model -> onMusicUrlResponse(model, listener), error -> onMusicUrlFailure(error, listener)));
    }

    @Override
    public void requestCategoryData(ICategoryListListener listener) {
        mCategoryListListener = listener;

        Disposable disposable = mDataService.getMusic2CategoryList(1)
                .subscribe(model -> onMusicCategoryListResponse(model), error -> onMusicCategoryListFailure(error));

        // Subscriptions are tracked so that onDestroy disposes them.
        mDisposable.add(disposable);
    }

    private void onMusicUrlResponse(MusicUrlModel model, IMusicUrlListener listener) {
        MusicUrlBean bean = new MusicUrlBean();
        // Only the listen URL is copied into the bean; its other fields keep their defaults.
        bean.listenUrl = model.url;
        listener.onSuccess(bean);
    }

    private void onMusicUrlFailure(Throwable error, IMusicUrlListener listener) {
        // A null Throwable yields an empty message, and because the Rx error carries no error code
        // an empty one is passed.
        String errorMsg = "";
        if (error != null) {
            errorMsg = error.getMessage();
        }

        listener.onFail("", errorMsg);
    }

    private void onMusicCategoryListResponse(MusicCategoryModel model) {
        // Skips delivery once onDestroy has disposed the composite.
        if (!mDisposable.isDisposed()) {
            // An empty result is reported as onFail, matching the new backend.
            if (model.result .size() > 0) {
                List<IMusicCategory> categories = new ArrayList<>(model.result.size());
                for (MusicCategoryModel.CategoryInfo categoryInfo : model.result) {
                    categories.add(categoryInfo);
                }
                mCategoryListListener.onSuccess(categories);
            } else {
                mCategoryListListener.onFail();
            }
        }
    }

    private void onMusicCategoryListFailure(Throwable error) {
        mCategoryListListener.onFail();
    }

    private void onMusicListResponse(MusicListTagModel model) {
        // The flag is cleared before notifying so that a listener requesting the next page from
        // inside onSuccess is not dropped by the guard.
        mIsListRequesting = false;
        mListListener.onSuccess(model.currentPage, model.totalPage, model.module);
    }

    private void onMusicListFailure(Throwable error) {
        // Cleared on failure too, so a retry is accepted.
        mIsListRequesting = false;
        mListListener.onFail();
    }

    @Override
    public void onDestroy() {
        // Cancels the list, category and URL subscriptions; like, unlike and liked-list requests
        // go through DataService callbacks and are not affected here.
        mDisposable.dispose();
    }
}
