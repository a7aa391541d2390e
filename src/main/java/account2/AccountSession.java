/*
 * Keeps app state in step with account changes reported through an AccountErrorListener.
 * onEnterMode registers this object on the default EventBus and adds accountListener to the
 * AccountService. On login, the personal-center profile loads through FootprintService as an
 * Observable. A result posts a MyQuanotoEvent, applies the profile and updates tracking, while a
 * failure posts a failure event instead. On logout, the disk cache, a cart entry, the message
 * count, the seeding view and several stored preferences are reset. The EventBus registration also
 * lets it empty the window of an H5PayActivity.
 */
package account2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import account.AccountService;
import account.BaseView;
import account.FootprintService;
import account.ModeObserver;
import account.ServiceRegistry;

import app.seeding2.SeedingView;
import app.util.PreferenceUtils;
import app.util.ProcessUtils;

import com.alipay.sdk.app.H5PayActivity;
import com.quanoto.app.HTApplication;
import com.quanoto.base.data.DiskCache;
import com.quanoto.base.service.account.AccountErrorListener;
import com.quanoto.modules.account.newlogin.model.AccountCacheModel;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.cart.CartService;
import com.quanoto.modules.event.ContextHolderEvent;
import com.quanoto.modules.event.MsgEvent;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.NetRequests;
import com.quanoto.modules.net.NetResult;
import com.quanoto.modules.personalcenter.event.MyQuanotoEvent;
import com.quanoto.modules.personalcenter.manager.RequestException;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTCustomAction;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import app.account.LastLoginStore;
import app.message.UnreadMessageUpdater;

import user.UserInfoHelper;

import personalcenter2.PersonalCenterInfo;

public class AccountSession implements BaseView, ModeObserver {

    /**
     * Codes map to actions: 1 runs the login path, 2 the logout path, and 3 runs logout and then
     * login, so state is cleared before it is reloaded. Any other code is ignored.
     */
    public AccountErrorListener accountListener = new AccountErrorListener() {
        @Override
        public void onError(int code, String errorMsg, String nickname) {
            if (code == 3) {
                onLoggedOut(nickname);
                onLoggedIn(errorMsg);
            } else if (code == 2) {
                onLoggedOut(nickname);
            } else if (code == 1) {
                onLoggedIn(errorMsg);
            }
        }

        // Starts the profile load and discards the subscription, which the lint suppression
        // allows. The profile result arrives later through updateUserInfo or handleFailure, while
        // the seeding reload and the address request run right away.
        @SuppressLint("CheckResult")
        public final void onLoggedIn(String errorMsg) {
            UnreadMessageUpdater.fetchUnreadCount(1);
            userInfoObservable().subscribe(info -> updateUserInfo(info), e -> handleFailure(e));
            SeedingView seedingService = ServiceRegistry.getService(SeedingView.class);
            seedingService.loadUserInfo(null);
            refreshUserData();
        }

        // Resets per-user state: the two timestamps go back to 0, one preference key is removed,
        // and the tracking account is set to empty strings.
        public final void onLoggedOut(String errorMsg) {
            DiskCache.getInstance().clear();
            ServiceRegistry.getService(CartService.class).removeItem(0L);
            MsgEvent.postMessageNum(null);
            ServiceRegistry.getService(SeedingView.class).refresh();
            PreferenceUtils.putLong("brand_bubble_last_show_time", 0L);
            PreferenceUtils.putLong("key_new_feeds_toast_time", 0L);
            PreferenceUtils.remove3("V434_BIND_PHONE_CANCEL_TIME");
            TrackHelper.updateUserAccount2("", "");
        }

        public final Observable<PersonalCenterInfo> userInfoObservable() {
            // The load starts only when the Observable is subscribed, and each subscription starts
            // its own FootprintService request.
            return Observable.create((emitter) -> {
                subscribeUserInfo(emitter);
            });
        }

        private void subscribeUserInfo(ObservableEmitter<PersonalCenterInfo> emitter) throws Exception {
            FootprintService footprintService = ServiceRegistry.getService(FootprintService.class);
            // Both branches stop once the subscriber has disposed. A null result emits nothing,
            // and this callback never completes the stream.
            footprintService.loadFootprintList(new CallbackHolder.Callback2<PersonalCenterInfo>() {
                @Override
                public void onSuccess(PersonalCenterInfo result) {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    if (result != null) {
                        emitter.onNext(result);
                    }
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    if (emitter.isDisposed()) {
                        return;
                    }
                    // The code and message travel in a RequestException, which handleFailure
                    // unwraps through getMsg.
                    emitter.onError(new RequestException(code, errorMsg, null));
                }
            });
        }

        private void updateUserInfo(PersonalCenterInfo info) throws Exception {
            if (info == null) {
                return;
            }
            // Order: success event, profile applied, cache model built, then tracking. The phone
            // and user ID are read from AccountService after applyUserInfo has run.
            postAccountEvent(true, info, null);
            UserInfoHelper.applyUserInfo(info);
            buildCacheModel();
            String phone = ServiceRegistry.getService(AccountService.class).getPhone();
            // Only a phone starting with "t-" triggers the extra tracking action, which records
            // the current process name.
            if (phone != null && phone.startsWith("t-")) {
                TrackHelper.trackAction(null,
                        new UTCustomAction().startBuild().buildUTBlock("TrackUTUserData").buildUTKey("position", "DeprecatedAPIServiceImpl").buildUTKey("getProcessName", ProcessUtils.getCurrentProcessName()).commit());
            }
            TrackHelper.updateUserAccount2(phone, ServiceRegistry.getService(AccountService.class).getUserId());
        }

        public final void postAccountEvent(boolean success, PersonalCenterInfo info, String errorMsg) {
            // Without a MyQuanotoEvent subscriber, no event is built.
            if (!HTApplication.getEventBus().hasSubscriberForEvent(MyQuanotoEvent.class)) {
                return;
            }
            MyQuanotoEvent mkEvent = new MyQuanotoEvent();
            mkEvent.setEvent(info);
            // Event type 1 marks success and 2 failure; on failure info is null.
            int type = 2;
            if (success) {
                type = 1;
            }
            mkEvent.setOptType(type);
            HTApplication.getEventBus().post(mkEvent);
        }

        public final AccountCacheModel buildCacheModel() {
            AccountCacheModel cacheModel = new AccountCacheModel();
            int loginType = LastLoginStore.getLastLoginWay();
            // With no recorded login way (0), the model is returned empty.
            if (loginType == 0) {
                return cacheModel;
            }
            // The phone login type is filled in only when the last login was third-party.
            if (LastLoginStore.isLastLoginThirdParty()) {
                cacheModel.setPhoneLoginType(LastLoginStore.getPhoneLoginType());
            }
            cacheModel.setAccountName(LastLoginStore.getLastLoginAccount());
            cacheModel.setLoginType(loginType);
            cacheModel.setNickName(LastLoginStore.getLastLoginNickName());
            cacheModel.setHeadUrl(LastLoginStore.getLastLoginHeadUrl());
            return cacheModel;
        }

        private void handleFailure(Throwable e) throws Exception {
            String errorMsg = e.getMessage();
            // Prefers the message carried by the RequestException from onFail over the generic
            // Throwable message.
            if (e instanceof RequestException) {
                errorMsg = ((RequestException) e).getMsg();
            }
            postAccountEvent(false, null, errorMsg);
        }
    };

    public static void refreshUserData() {
        requestAddressSuggest();
    }

    /**
     * Posts to this path on the gateway host with a null body.
     */
    public static void requestAddressSuggest() {
        NetRequests.post("/gw/user/initAddressSuggest", null, JSONObject.class, new QuanotoRequestEngine.ResponseCallback<NetResult<JSONObject>>() {

            @Override
            public void onSuccess2(NetResult<JSONObject> jsonObjectNetResult) {
            }

            @Override
            public void onError(int code, String errorMsg, Object data) {
            }
        }, ApiHosts.getGatewayHost());
    }

    @Override
    public void onEnterMode() {
        // Registering routes ContextHolderEvent to onEventMainThread, which greenrobot EventBus
        // calls on the main thread. The listener is added at the same time, so login and logout
        // codes reach accountListener.
        EventBus.getDefault().register(this);
        ServiceRegistry.getService(AccountService.class).addLogoutListener(accountListener);
    }

    @Override
    public void onExitMode() {
    }

    public void onEventMainThread(ContextHolderEvent event) {
        Context context = event.context;
        // Only an H5PayActivity context is touched. Its decor view loses all child views, leaving
        // the window without content.
        if (context != null && (context instanceof H5PayActivity)) {
            View rootView = ((Activity) context).getWindow().getDecorView();
            if (rootView instanceof ViewGroup) {
                ((ViewGroup) rootView).removeAllViews();
            }
        }
    }
}
