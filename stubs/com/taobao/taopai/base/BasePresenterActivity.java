// Stand-in for the Taopai SDK's presenter page: the page shows its presenter's view and hands its
// life steps on (create; resume = enter scope; pause = exit scope; destroy).
package com.taobao.taopai.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BasePresenterActivity<P extends BasePresenter> extends AppCompatActivity {
    protected P mPresenter;

    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        setContentView(mPresenter.getView());
        mPresenter.performCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.performEnterScope();
    }

    @Override
    protected void onPause() {
        mPresenter.performExitScope();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mPresenter.performDestroy();
        super.onDestroy();
    }
}
