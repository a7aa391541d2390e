/*
 * Hosts two music list tabs, recommended and favourites, inside one MusicTabView and routes that
 * view's clicks to them. mType records the active tab and decides which child presenter receives
 * scroll-to-bottom and enter-scope calls, while the other is told to exit scope. Both children and
 * their views are built at construction, with the recommend tab shown first.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;

public class MusicListTabPresenter extends BasePresenter implements MusicTabView.IMusicListCallback {

    /**
     * 0 means the recommend tab is active and 1 the favourites tab; nothing in this class sets any
     * other value.
     */
    private int mType = 0;
    private MusicTabView mMusicTabsView;

    private MusicLikeTabPresenter mLikePresenter;
    private AbstractMusicListPresenter mRecommendPresenter;

    public MusicListTabPresenter(Context context,DrabelorParams drabelorParams) {
        super(context);
        initData(drabelorParams);
    }

    private void initData(DrabelorParams drabelorParams) {
        mLikePresenter = new MusicLikeTabPresenter(mContext,drabelorParams);
        mRecommendPresenter = new MusicRecommendTabPresenter(mContext,drabelorParams);
        mMusicTabsView = new MusicTabView(mContext, mRecommendPresenter.getView(), mLikePresenter.getView(), this);
        mMusicTabsView.showRecommend();
    }

    @Override
    public void onRecommendClick() {
        mType = 0;
        mMusicTabsView.showRecommend();
        // Switching tabs enters the scope of the newly shown presenter and exits the hidden one,
        // so only one stays active.
        mRecommendPresenter.performEnterScope();
        mLikePresenter.performExitScope();
    }

    @Override
    public void onLikeClick() {
        mType = 1;
        mMusicTabsView.showLike();
        // Instead of entering scope, the favourites tab reloads from its first page on every
        // click.
        mLikePresenter.onTabClick();
        mRecommendPresenter.performExitScope();
    }

    public void onScrollToBottom(){
        if(mType==1){
            mLikePresenter.onScrollToBottom();
        }else{
            mRecommendPresenter.onScrollToBottom();
        }
    }

    @Override
    public void performCreate() {
        // Both children are created up front, whichever tab is showing.
        mRecommendPresenter.performCreate();
        mLikePresenter.performCreate();
    }


    @Override
    public void performEnterScope() {
        super.performEnterScope();
        // On returning to the screen, only the tab recorded in mType resumes.
        if (mType == 1) {
            mLikePresenter.performEnterScope();
            mRecommendPresenter.performExitScope();
        } else {
            mRecommendPresenter.performEnterScope();
            mLikePresenter.performExitScope();
        }
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        // Leaving the screen exits both children, whatever tab is active.
        mRecommendPresenter.performExitScope();
        mLikePresenter.performExitScope();
    }

    @Override
    public View getView() {
        return mMusicTabsView;
    }

}
