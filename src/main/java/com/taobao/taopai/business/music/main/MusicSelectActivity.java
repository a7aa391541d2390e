/*
 * Hosts the music selection presenter and slides in from and out to the bottom through paired
 * overridePendingTransition calls. Back presses go to the presenter's close handling. A successful
 * result carrying data from request code 5 is passed straight through as this activity's own
 * result.
 */
package com.taobao.taopai.business.music.main;

import android.content.Intent;
import android.os.Bundle;

import com.quanoto.R;

import com.taobao.taopai.base.BasePresenterActivity;
import com.taobao.drabelor.business.common.model.DrabelorParams;

public class MusicSelectActivity extends BasePresenterActivity<MusicSelectPresenter> {

    /**
     * Prefers a serialized DrabelorParams extra; when that extra is absent, the params are parsed
     * from the intent's data URI.
     */
    private DrabelorParams getDrabelorParams() {
        DrabelorParams params = (DrabelorParams) getIntent().getSerializableExtra("drabelor_enter_param");
        if (params == null) {
            Intent intent = getIntent();
            params = DrabelorParams.from(intent.getData());
        }
        return params;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.drabelor_translate_up_out);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5: request code of the music edit page
        if (data != null && RESULT_OK == resultCode && 5 == requestCode) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        overridePendingTransition(R.anim.drabelor_translate_up_in, 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    public MusicSelectPresenter createPresenter() {
        // Style 1 makes MusicSelectView draw a rounded panel with a top margin.
        return new MusicSelectPresenter(this, 1, getDrabelorParams());
    }

    @Override
    public void onBackPressed() {
        mPresenter.onCloseBtnClick();
    }
}
