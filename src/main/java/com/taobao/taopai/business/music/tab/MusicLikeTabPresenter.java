/*
 * Favourites tab list. It loads the liked music list page by page and reloads from the first page
 * on each tab click. A song is dropped from the list as soon as it is unliked.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.List;

class MusicLikeTabPresenter extends AbstractMusicListPresenter {
    public MusicLikeTabPresenter(Context context, DrabelorParams drabelorParams) {
        super(context,drabelorParams);
    }

    @Override
    public String getUtPageName() {
        return "Page_VideoMusic";
    }

    public void onTabClick() {
        // The loading indicator appears only when the list is empty; a list that already has rows
        // keeps showing them while it refreshes.
        if (mMusicAdapter.getItemCount() == 0) {
            mTabView.showLoading();
        }
        reloadData();
    }

    private void reloadData() {
        // Resets paging so this request fetches the first page again. loadData, by contrast, asks
        // for whatever page mCurrentPage currently holds.
        mCurrentPage = 1;
        mModel.requestLikeList(mCurrentPage, this);
    }

    @Override
    public void loadData() {
        mModel.requestLikeList(mCurrentPage, this);
    }

    @Override
    public void onLikeClick(int position, MusicInfo item) {
        boolean hasLike = item.hasLike;
        item.hasLike = !hasLike;
        // Unliking removes the row at once and switches to the empty state when the last row goes.
        // Liking again only flips the flag.
        if (!item.hasLike) {
            mMusicAdapter.removeMusic(item);
            if(mMusicAdapter.getItemCount()==0){
                mTabView.showEmpty();
            }
        }
    }

    @Override
    public void appendData(List<MusicInfo> data) {
        mMusicAdapter.addDataListWithSetChanged(data);
    }
}
