package com.netease.epay.sdk.rephone.ui;

import android.os.Bundle;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.rephone.presenter.PaySchemaRedirect;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;

/**
 * Base of the older SDK line's phone-change screens: makes the presenter that the subclass names as
 * its type argument (through the presenter's public constructor taking that screen), and ends the
 * "modifyPhone" business with a screen's result.
 */
public abstract class BasePresenterActivity<P extends PaySchemaRedirect> extends SdkActivity {

    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        createPresenter();
        super.onCreate(savedInstanceState);
    }

    @SuppressWarnings("unchecked")
    private void createPresenter() {
        try {
            ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
            Class<P> presenterClass = (Class<P>) type.getActualTypeArguments()[0];
            Constructor<P> constructor = presenterClass.getConstructor(getClass());
            presenter = constructor.newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Hands the result to the "modifyPhone" business, then closes this screen. */
    public void exit(BaseEvent event) {
        event.activity = this;
        BaseController controller = ControllerRouter.getController("modifyPhone");
        if (controller != null) {
            controller.deal(event);
        }
        if (!isFinishing()) {
            finish();
        }
    }

    public void exit(String code, String msg) {
        exit(new BaseEvent(code, msg, this));
    }

    public void showToast(String content) {
        ToastUtil.show(this, content);
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
    }
}
