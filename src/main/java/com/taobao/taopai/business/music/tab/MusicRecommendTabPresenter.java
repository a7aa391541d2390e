/*
 * Recommended tab list. It pages through the normal music list with category 0 and toggles the
 * liked flag in place, keeping every row.
 */
package com.taobao.taopai.business.music.tab;

import android.content.Context;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

import java.util.List;

class MusicRecommendTabPresenter extends AbstractMusicListPresenter {
    public MusicRecommendTabPresenter(Context context,DrabelorParams drabelorParams) {
        super(context,drabelorParams);
    }

    @Override
    public String getUtPageName() {
        return "Page_VideoMusic";
    }

    @Override
    public void loadData() {
        // Passes category 0 here, where the category screen passes its own id.
        mModel.requestNormalMusicList(mCurrentPage,0,200, this);
    }

    @Override
    public void onLikeClick(int position, MusicInfo item) {
        // Flips the local flag and redraws only that row. Unlike the favourites tab, the item
        // stays in the list.
        boolean hasLike=item.hasLike;
        item.hasLike=!hasLike;
        mMusicAdapter.notifyItemChanged(position);
    }

    @Override
    public void appendData(List<MusicInfo> data) {
        mMusicAdapter.addDataListWithSetChanged(data);
    }
}
