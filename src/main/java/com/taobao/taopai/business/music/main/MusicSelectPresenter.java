/*
 * Coordinates the music selection screen: it creates the category, list-tab and search presenters
 * and builds a MusicSelectView from their views. It forwards view callbacks and every lifecycle
 * step to all three children. A using-music bar is shown when the params carry a current music
 * name, and cancel-use switches the return action from "none" to "clear". On close, the activity
 * result carries action_type, with RESULT_CANCELED while the action is still "none" and RESULT_OK
 * otherwise.
 */
package com.taobao.taopai.business.music.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.taobao.taopai.base.BasePresenter;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.music.play.MusicPlayManager;
import com.taobao.taopai.business.music.search.MusicSearchPresenter;
import com.taobao.taopai.business.music.tab.MusicListTabPresenter;
import com.taobao.taopai.business.music.type.MusicTypeListPresenter;
import com.taobao.taopai.business.ut.MusicPageTracker;
import com.taobao.taopai.material.MaterialCenter;

public class MusicSelectPresenter extends BasePresenter implements MusicSelectView.IViewCallback, MusicSearchPresenter.ISearchWindowCloseListener {

    private MusicSelectView mSelectView;

    private MusicTypeListPresenter mCategoryListPresenter;

    private MusicListTabPresenter mListPresenter;

    private MusicSearchPresenter mSearchPresenter;

    /**
     * Holds the literal "none" until onCancelUseBtnClick assigns "clear"; both the close and
     * search-close handlers compare against it.
     */
    private String mReturnActionType = "none";

    private final DrabelorParams mParams;

    private MusicPageTracker mTracker;

    public MusicSelectPresenter(Context context, int style, DrabelorParams params) {
        super(context);
        mParams = params;
        // init must run first because checkUsingMusic reads mSelectView, which init creates.
        init(style);
        checkUsingMusic();
    }

    private void checkUsingMusic() {
        if (!TextUtils.isEmpty(mParams.mUsingMusicName)) {
            mSelectView.setUsingMusic(mParams.mUsingMusicName);
        } else {
            mSelectView.hideUsingMusic();
        }
    }

    private void init(int style) {
        // MaterialCenter is set up with the business line and scene before any child presenter is
        // created.
        MaterialCenter.init(mContext, mParams.bizLine, mParams.bizScene);
        mTracker = new MusicPageTracker("Page_VideoMusic", "new", "a211fk.10471557");
        mListPresenter = new MusicListTabPresenter(mContext, mParams);

        mSearchPresenter = new MusicSearchPresenter(mContext, mParams, this);
        mCategoryListPresenter = new MusicTypeListPresenter(mContext, style, mParams);
        mSelectView = new MusicSelectView(mContext, mCategoryListPresenter.getView(), mListPresenter.getView(),
            mSearchPresenter.getView(), style, this);
    }

    @Override
    public void onCancelUseBtnClick() {
        mReturnActionType = "clear";
        mSelectView.hideUsingMusic();
    }

    @Override
    public void onCloseBtnClick() {
        // Example: opening and closing the screen without cancelling gives RESULT_CANCELED with
        // action_type "none"; after cancel-use it gives RESULT_OK with "clear".
        Intent intent = new Intent();
        intent.putExtra("action_type", mReturnActionType);
        ((Activity) mContext).setResult(mReturnActionType == "none" ? Activity.RESULT_CANCELED : Activity.RESULT_OK, intent);
        ((Activity) mContext).finish();
    }

    @Override
    public void onScrollToBottom() {
        mListPresenter.onScrollToBottom();
    }

    /**
     * While searching, only the search view remains in the content area, because the view hides
     * the search button and the first page together.
     */
    @Override
    public void onSearchBtnClick() {
        mSearchPresenter.showSearchView();
        mSelectView.hideUsingMusic();
        mSelectView.hideMusicSearchButton();
    }

    @Override
    public void onSearchClose() {
        mSelectView.showMusicSearchButton();
        // The bar comes back only if a current music name was passed in and it has not been
        // cleared on this screen.
        if (!TextUtils.isEmpty(mParams.mUsingMusicName) && mReturnActionType == "none") {
            mSelectView.showUsingMusic();
        }
    }

    @Override
    public void performCreate() {
        super.performCreate();
        mListPresenter.performCreate();
        mCategoryListPresenter.performCreate();
        mSearchPresenter.performCreate();
    }

    @Override
    public void performDestroy() {
        super.performDestroy();
        mListPresenter.performDestroy();
        mCategoryListPresenter.performDestroy();
        mSearchPresenter.performDestroy();
        // The player is a singleton, so it is released explicitly when this screen is destroyed.
        MusicPlayManager.getInstance().release();
    }

    @Override
    public void performEnterScope() {
        super.performEnterScope();
        mListPresenter.performEnterScope();
        mCategoryListPresenter.performEnterScope();
        mSearchPresenter.performEnterScope();
        mTracker.onActivityResume(((Activity)mContext), mParams);
    }

    @Override
    public void performExitScope() {
        super.performExitScope();
        mListPresenter.performExitScope();
        mCategoryListPresenter.performExitScope();
        mSearchPresenter.performExitScope();
        // Clears the singleton player's audio listener on exit, so the player holds no listener
        // from this screen while the screen is out of scope.
        MusicPlayManager.getInstance().setAudioPlayListener(null);
        mTracker.onActivityPause(((Activity)mContext));
    }

    @Override
    public View getView() {
        return mSelectView;
    }
}
