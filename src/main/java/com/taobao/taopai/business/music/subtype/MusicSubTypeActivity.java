/*
 * Screen that builds a MusicSubTypePresenter in the tab style. It passes the category id and name
 * from the launching Intent's extras, plus params parsed from the Intent's data URI.
 */
package com.taobao.taopai.business.music.subtype;

import com.taobao.taopai.base.BasePresenterActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;

/**
 * 音乐子分类界面
 */
public class MusicSubTypeActivity extends BasePresenterActivity<MusicSubTypePresenter> {

    @Override
    public MusicSubTypePresenter createPresenter() {
        // TYPE_SUB_TAB gives a rounded content panel set down from the top.
        // TPSelectOtherMusicActivity reads the same extras but passes the other type.
        return new MusicSubTypePresenter(this,
                                         MusicSubTypePresenter.TYPE_SUB_TAB,
                                         getTypeName(),
                                         getTypeId(),
                                         DrabelorParams.from(getIntent().getData()));
    }

    private int getTypeId() {
        // Falls back to -1 when the launching Intent carries no "categoryId" extra.
        return getIntent().getIntExtra("categoryId", -1);
    }

    private String getTypeName() {
        return getIntent().getStringExtra("name");
    }
}
