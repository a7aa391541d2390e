/*
 * Hosts the music selection screen through a MusicSelectPresenter built with UI style 0 and the
 * entry parameters. It passes a successful child-screen result back to its own caller and closes,
 * and hands the back key to the presenter.
 */
package com.taobao.taopai.business.music2;

import android.app.Activity;
import android.content.Intent;

import com.taobao.taopai.base.BasePresenterActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.music.main.MusicSelectPresenter;

import java.io.Serializable;

public class TPSelectMusicActivity extends BasePresenterActivity<MusicSelectPresenter> {

    /**
     * Uses the serialized DrabelorParams extra first. Only when that extra is missing does it parse
     * the parameters from the intent's data URI.
     */
    private DrabelorParams getDrabelorParams() {
        Serializable extra = getIntent().getSerializableExtra("drabelor_enter_param");
        if (extra == null) {
            return DrabelorParams.from(getIntent().getData());
        }
        return (DrabelorParams) extra;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data for request code 5, the same code the category presenter
        // passes to nextTo, is forwarded; cancellations or other codes leave this screen open.
        if (data != null && Activity.RESULT_OK == resultCode && 5 == requestCode) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    public MusicSelectPresenter createPresenter() {
        return new MusicSelectPresenter(this, 0, getDrabelorParams());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving the screen is up to the presenter's close handler.
        mPresenter.onCloseBtnClick();
    }
}
