/*
 * Base screen for the phone-change flow. It builds its presenter by reflection from the subclass's
 * type argument, releases it on destroy, and ends the flow through deal. deal hands a result event
 * to the registered modify-phone controller and then closes the screen. The class also offers a
 * customer-service dialog, whose buttons end the flow with a server response, and a toast helper.
 */
package com.netease.epay.sdk.klvc.rephone.ui;

import android.os.Bundle;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base.ui.TwoButtonMessageFragment;
import com.netease.epay.sdk.base.util.ErrorCode;
import com.netease.epay.sdk.base.util.ToastUtil;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.klvc.R;
import com.netease.epay.sdk.klvc.rephone.JumpUtil;
import com.netease.epay.sdk.klvc.rephone.ModifyPhoneController;
import com.netease.epay.sdk.klvc.rephone.presenter.AbsPresenter;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbsChangePhoneActivity<P extends AbsPresenter> extends SdkActivity {

    static final String SHOW_CUSTOMER_SERVICE_DIALOG = "showCustomerServiceDialog";

    /**
     * Stays null when createPresenter fails.
     */
    P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so the presenter exists while the base setup runs.
        createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null){
            // Drops the presenter's link back to this screen once the screen is gone.
            presenter.release();
            presenter = null;
        }
    }

    protected void createPresenter(){
        try{
            // Works only when the concrete class extends this one directly with its presenter as
            // the type argument, e.g. ChangePhoneActivity yields ChooseChangePhonePresenter;
            // otherwise the cast throws, the exception is caught and presenter stays null.
            Type type = getClass().getGenericSuperclass();
            ParameterizedType parmType = (ParameterizedType) type;
            Type[] actualTypeArguments = parmType.getActualTypeArguments();

            Class<P> presenterClazz = (Class<P>) actualTypeArguments[0];
            // The presenter needs a public constructor whose parameter type is exactly this
            // activity's class; @Keep on those constructors keeps them available for this lookup.
            Constructor<P> presenterConstructor = presenterClazz.getConstructor(getClass());

            Object object = presenterConstructor.newInstance(this);
            // newInstance returns exactly presenterClazz, so this check passes and the cast
            // succeeds.
            if (object.getClass().isAssignableFrom(presenterClazz)) {
                this.presenter = presenterClazz.cast(object);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deal(BaseEvent baseEvent) {
        // The controller receives this screen along with the event.
        baseEvent.activity = this;
        ModifyPhoneController controller = (ModifyPhoneController) ControllerRouter.getController("modifyPhone");
        if (controller != null) {
            controller.deal(baseEvent);
        }

        // Finishes even when no controller is registered, so every deal call closes this screen.
        if(!isFinishing()) {
            finish();
        }
    }


    public String userOriginPhone() {
        ModifyPhoneController controller = (ModifyPhoneController) ControllerRouter.getController("modifyPhone");
        return controller != null ? controller.userPhone() : null;
    }

    public void deal(String errorCode, String errorDesc) {
        deal(new BaseEvent(errorCode, errorDesc, this));
    }

    public void failedOnInvalidateProcess(ErrorCode.CUSTOM_CODE invalidateErrorCode) {
        deal(new BaseEvent(invalidateErrorCode, this));
    }

    @Override
    protected boolean isTransparentStatusBar() {
        return false;
    }

    public void showCustomerServiceDialog(final String cancelText, final NewBaseResponse response) {
        // No dialog is attached to a screen that is closing or gone.
        if (isFinishing() || isDestroyed())
            return;

        final String serviceTel = BaseData.getSerivcePhone();
        com.netease.epay.sdk.base_kl.ui.TwoButtonMessageFragment fragment = com.netease.epay.sdk.base_kl.ui.TwoButtonMessageFragment.getInstance(new TwoButtonMessageFragment.ITwoBtnFragCallback() {
            @Override
            public void leftClick() {
                // With a null response, as from the choice screen's not-available link, this
                // button ends nothing.
                if (response != null){
                    AbsChangePhoneActivity.this.deal(response.retcode, response.retdesc);
                }
            }

            @Override
            public void rightClick() {
                // Dials first, then ends the flow only when a response is present.
                JumpUtil.gotoDial(AbsChangePhoneActivity.this, serviceTel);

                if (response != null){
                    AbsChangePhoneActivity.this.deal(response.retcode, response.retdesc);
                }
            }
            @Override
            public String getMsg() {
                // The service phone fills the placeholder in the warning text.
                return String.format(getString(R.string.klpsdk_password_phone_warn), serviceTel);
            }

            @Override
            public String getLeft() {
                return cancelText;
            }

            @Override
            public String getRight() {
                return "联系客服";
            }

        });

        fragment.show(getSupportFragmentManager(), SHOW_CUSTOMER_SERVICE_DIALOG);
    }

    public void showToast(String content){
        ToastUtil.show(this, content);
    }
}
