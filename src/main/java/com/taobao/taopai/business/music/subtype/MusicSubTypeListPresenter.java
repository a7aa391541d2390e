/*
 * Music list for one category. It pages through the normal music list filtered by the category id
 * given at construction, reports that category's name, and toggles likes in place.
 */
package com.taobao.taopai.business.music.subtype;

import android.content.Context;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.music.list.AbstractMusicListPresenter;
import com.taobao.taopai.business.music2.request.list.MusicInfo;

class MusicSubTypeListPresenter extends AbstractMusicListPresenter {
    private int mCategoryId;
    private String mCategoryName;

    public MusicSubTypeListPresenter(Context context,int categoryId,String name,DrabelorParams drabelorParams) {
        super(context,drabelorParams);
        mCategoryId=categoryId;
        mCategoryName=name;
    }

    @Override
    public String getMusicCategoryName() {
        return mCategoryName;
    }

    @Override
    public String getUtPageName() {
        return "Page_VideoClassMusic";
    }

    @Override
    public void onLikeClick(int position, MusicInfo item) {
        // Only flips the local liked flag and redraws that one row. The item stays in this list
        // whether it is liked or not.
        boolean hasLike=item.hasLike;
        item.hasLike=!hasLike;
        mMusicAdapter.notifyItemChanged(position);
    }

    @Override
    public void loadData() {
        // Requests the page held in mCurrentPage for this category, with the same 200 argument the
        // recommend tab uses.
        mModel.requestNormalMusicList(mCurrentPage,mCategoryId,200,this);
    }
}
