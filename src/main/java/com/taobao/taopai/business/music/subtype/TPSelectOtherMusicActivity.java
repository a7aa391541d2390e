/*
 * Screen for picking other music. It uses the same presenter and Intent extras as
 * MusicSubTypeActivity, but passes TYPE_SELECT_OTHER_MUSIC, so the content panel is flat and
 * starts at the top.
 */
package com.taobao.taopai.business.music.subtype;

import com.taobao.taopai.base.BasePresenterActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;

/**
 * 音乐子分类界面
 */
public class TPSelectOtherMusicActivity extends BasePresenterActivity<MusicSubTypePresenter> {

    @Override
    public MusicSubTypePresenter createPresenter() {
        return new MusicSubTypePresenter(this,
                                         MusicSubTypePresenter.TYPE_SELECT_OTHER_MUSIC,
                                         getTypeName(),getTypeId(),
                                         DrabelorParams.from(getIntent().getData()));
    }

    private int getTypeId() {
        // Returns -1 when the launching Intent has no "categoryId" extra.
        return getIntent().getIntExtra("categoryId", -1);
    }

    private String getTypeName() {
        return getIntent().getStringExtra("name");
    }
}
