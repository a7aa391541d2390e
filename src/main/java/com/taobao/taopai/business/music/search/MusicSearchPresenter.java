/*
 * Coordinates the music search panel. It builds a MusicSearchListPresenter and a MusicSearchView
 * that embeds that presenter's list view, then handles the view's callbacks. showSearchView shows
 * the panel, clears the input and the list, and starts page tracking; onCancelSearch hides the
 * panel and tells the close listener. onSearch drops a repeated key, resets the list on an empty
 * key, and otherwise shows loading and hands the key to the list presenter. Every key that is not
 * a repeat is reported to tracking.
 */
package com.taobao.taopai.business.music.search;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.ut.MusicPageTracker;
import com.taobao.taopai.business.util.TPUTUtil;

/**
 * 音乐器的搜索界面的presenter
 */
public class MusicSearchPresenter extends BasePresenter implements MusicSearchView.IMusicSearchCallback {

    private MusicSearchView mMusicSearchView;
    private ISearchWindowCloseListener mCloseListener;
    private MusicSearchListPresenter mListPresenter;
    private DrabelorParams mParams;
    /**
     * The last keyword that onSearch handled, used to drop a repeated submit of the same text.
     */
    private String mLastSearchKey;
    private MusicPageTracker mTracker;

    public MusicSearchPresenter(Context context, DrabelorParams params, ISearchWindowCloseListener closeListener) {
        super(context);
        init(params, closeListener);
    }

    private void init(final DrabelorParams params, ISearchWindowCloseListener closeListener) {
        mParams = params;
        mListPresenter = new MusicSearchListPresenter(mContext, params);
        mCloseListener = closeListener;
        // The list presenter must already exist here, because the view embeds its list view and
        // takes this presenter as the callback for both input and scrolling.
        mMusicSearchView = new MusicSearchView(mContext, mListPresenter.getView(), this);
        // The panel stays hidden until showSearchView.
        mMusicSearchView.setVisibility(View.GONE);
        mTracker = new MusicPageTracker("Page_VideoMusicSearch",
                "new",
                "a211fk.musicsearch");
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////       callback
    @Override
    public void onCancelSearch() {
        mMusicSearchView.setVisibility(View.GONE);
        mMusicSearchView.hideKeyBoard();
        mCloseListener.onSearchClose();
    }

    @Override
    public void onClearButton() {
        mMusicSearchView.showKeyBoard();
        mListPresenter.reset();
        // Casts the context to Activity, so this presenter must be built with an Activity context;
        // this pause pairs with the resume in showSearchView.
        mTracker.onActivityPause((Activity) mContext);
    }

    @Override
    public void onSearch(String searchKey) {
        // 同一关键词，不要重复搜索
        if (TextUtils.equals(searchKey, mLastSearchKey)) {
            return;
        }
        mLastSearchKey = searchKey;

        if (TextUtils.isEmpty(searchKey)) {
            // 搜索关键词为空，列表要重置为默认内容
            mListPresenter.reset();
        } else {
            mMusicSearchView.showLoading();
            mListPresenter.doSearch(searchKey);
        }

        // Runs after the duplicate check, so an empty key is reported too.
        TPUTUtil.SelectMusic
                .onMusicSearched("Page_VideoMusicSearch",
                        searchKey,
                        mParams);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////   生命周期
    @Override
    public void performExitScope() {
        super.performExitScope();
        mMusicSearchView.hideKeyBoard();
    }

    /**
     * 显示搜索界面
     */
    public void showSearchView() {
        // showKeyBoard also empties the input field, so the panel always opens with a blank query.
        mMusicSearchView.setVisibility(View.VISIBLE);
        mMusicSearchView.showKeyBoard();
        mListPresenter.reset();
        mTracker.onActivityResume((Activity) mContext, mParams);
    }

    @Override
    public View getView() {
        return mMusicSearchView;
    }

    @Override
    public void onScrollToBottom() {
        // Scroll-to-bottom events from the list view reach here because the view registers this
        // presenter as the list's scroll listener; they are passed on to the list presenter for
        // paging.
        mListPresenter.onScrollToBottom();
    }

    public interface ISearchWindowCloseListener {
        void onSearchClose();
    }

}
