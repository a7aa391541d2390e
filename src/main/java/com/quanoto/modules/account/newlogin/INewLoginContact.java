/*
 * Groups the presenter and view interfaces for the login screens: each presenter extends
 * BasePresenter<BaseRxView> and each view extends BaseRxView. Presenters receive one view through
 * attachView. As EmailLoginPresenter and PhoneLoginPresenter show, a presenter keeps only the view
 * roles that view implements, so one screen can implement several of these view interfaces to
 * receive every callback it needs.
 */
package com.quanoto.modules.account.newlogin;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.quanoto.modules.account.common.widget.AccountActionView;
import com.quanoto.modules.account.newlogin.model.AccountCacheModel;
import com.quanoto.modules.brick.base.mvp.BasePresenter;
import com.quanoto.modules.brick.base.mvp.BaseRxView;
import com.quanoto.modules.net.LoadingView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public interface INewLoginContact {

    interface IThirdLoginPresenter extends BasePresenter<BaseRxView> {

        void loginWithThirdParty(Activity activity, int loginType);

    }

    interface IPhoneLoginPresenter extends BasePresenter<BaseRxView> {

        /**
         * Interface fields are implicitly public static final, so this is one shared holder
         * object, created when InstanceHolder is first initialised.
         */
        InstanceHolder instance = InstanceHolder.INSTANCE;

        void sendSmsCode(String phone, Context context, TextView textView, AccountActionView accountActionView);

        /**
         * In PhoneLoginPresenter, loginType 0 logs in at once, 1 first checks the phone and
         * force-update status, and any other value does nothing.
         */
        void loginByPhone(String phone, String smsCode, int loginType, Context context, TextView textView, AccountActionView accountActionView);

        final class InstanceHolder {
            static final InstanceHolder INSTANCE;

            static {
                ReportUtil.addClassCallTime(-1283268779);
                INSTANCE = new InstanceHolder();
            }

            private InstanceHolder() {
            }
        }
    }

    interface IEmailLoginPresenter extends BasePresenter<BaseRxView> {

        void loginByEmail(String email, String password, Context context, TextView textView, AccountActionView accountActionView);

    }

    interface IOnePassView extends BaseRxView {

    }

    interface ILoginPresenter extends BasePresenter<BaseRxView> {

        void onLoginClick();

        void onLoginCancel();

        void onAccountChanged(String account);

        void onUrsLoginSuccess(int loginType, Object data, Object extra);

    }

    interface IPhoneView extends BaseRxView {

        void onFetchSmsCodeSuccess();

    }

    interface ILoginView extends BaseRxView {

        Context getContext();

        LoadingView getLoadingView();

        int getLoginType();

        String getDotLoginPosition();

        void onUrsLoginSuccess(int loginType, Object data, Object extra);

        /**
         * currentLoginType is the URSAPI ordinal of the failed call; EmailLoginPresenter passes 6
         * when that call is null.
         */
        void onLoginFailed(int currentLoginType, int resultCode, int code, Object message, Object data);

        void onRealLoginSuccess();

    }

    interface ICacheView extends BaseRxView {

        void onFetchLastLoginCache(AccountCacheModel accountCacheModel);

    }

}
