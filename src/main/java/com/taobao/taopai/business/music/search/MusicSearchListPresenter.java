/*
 * Runs keyword searches through the base class's model and shows the results in the inherited
 * list, asking for 20 items per page. doSearch sets paging back to page 1 and stores the key
 * before calling loadData, so every later page load reuses the same key.
 */
package com.taobao.taopai.business.music.search;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

/**
 * 搜索类型的音乐器列表
 */
class MusicSearchListPresenter extends AbstractMusicListPresenter {

    public MusicSearchListPresenter(Context context, DrabelorParams params) {
        super(context, params);
    }

    @Override
    public String getUtPageName() {
        return "Page_VideoMusicSearch";
    }

    private String mSearchKey;

    /**
     * 发起一次搜索请求，关键词未变化时不重复搜索
     */
    public void doSearch(String searchKey) {
        // TextUtils.equals treats two nulls as equal, so a first call with null does nothing.
        if (TextUtils.equals(searchKey, mSearchKey)) {
            return;
        }
        mCurrentPage = 1;
        mSearchKey = searchKey;
        loadData();
    }


    @Override
    public void loadData() {
        mModel.search(mSearchKey, mCurrentPage, 20, this);
    }

    @Override
    public void onFail(String code) {
        // A not-found business code is shown as an empty result, while any other code shows the
        // error state.
        if (TextUtils.equals(code, "FAIL_BIZ_RESOURCE_NOT_FOUND")) {
            mTabView.showEmpty();
        } else {
            mTabView.showError();
        }
    }

    @Override
    public void onLikeClick(int position, MusicInfo musicInfo) {
        // 搜索列表只改变client的状态
        musicInfo.hasLike = !musicInfo.hasLike;
        mMusicAdapter.notifyItemChanged(position);
    }
}
