/*
 * Loads the account security menu from a gateway endpoint and publishes the parsed model through
 * securityLiveData. The static loadSecurityMenu sends the request and reports to a plain callback.
 * fetchSecurityMenu turns that callback into RxJava emitter calls, createSecurityObservable wraps
 * it, and loadSecurity subscribes and writes either the model or null into the LiveData. Each
 * subscription starts a new request, and the observable never completes.
 */
package com.quanoto.modules.personalcenter.page.account;

import android.annotation.SuppressLint;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.quanoto.modules.personalcenter.manager.RequestException;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.common.core.brick.request.RequestCallbacks;
import app.common.core.network.RequestBuilder;
import app.common.core.network.RequestExecutor;
import app.common.core.network.ResponseParser;
import app.common.core.network.UrlConfig;
import app.common.foundation.util.json.JsonUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

public class AccountSecurityViewModel extends ViewModel {

    /**
     * Holds the last result: a parsed model after success, null after a failed request, so
     * observers must treat null as the failure case.
     */
    public MutableLiveData<AccountSecurityModel> securityLiveData = new MutableLiveData<>();

    static {
        ReportUtil.addClassCallTime(1729895670);
    }

    public static void loadSecurityMenu(final RequestCallbacks.DataCallback<AccountSecurityModel> callback) {
        final RequestExecutor executor = new RequestExecutor();
        RequestBuilder<AccountSecurityModel> builder = new RequestBuilder<>();
        builder.setUrl("/gw/user/account/getAccountSecurityMenuView");
        // An empty or null response body yields a null model without calling the JSON parser, and
        // that null still reaches onSuccess.
        builder.setParser(new ResponseParser<AccountSecurityModel>() {
            @Override
            public AccountSecurityModel parse(String response) {
                AccountSecurityModel model = null;
                if (!TextUtils.isEmpty(response)) {
                    model = JsonUtils.fromJson(response, AccountSecurityModel.class);
                }
                return model;
            }
        });
        builder.setCallback(new RequestExecutor.Callback<AccountSecurityModel>() {

            @Override
            public void onFail(int code, String msg, Object data) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(AccountSecurityModel jsonData) {
                if (callback != null) {
                    callback.onSuccess(jsonData);
                }
            }
        });
        builder.setCommonParams(UrlConfig.getCommonParams());
        // Runs the request. The builder's callback forwards only to a non-null callback, so
        // passing null sends the request and ignores the outcome.
        executor.execute(builder);
    }

    private void fetchSecurityMenu(final ObservableEmitter<AccountSecurityModel> emitter) throws Exception {
        AccountSecurityViewModel.loadSecurityMenu(new RequestCallbacks.DataCallback<AccountSecurityModel>() {
            @Override
            public void onSuccess(AccountSecurityModel accountInfoModel) {
                // A null model is dropped without notice: the subscriber gets neither a value nor
                // an error, so securityLiveData keeps its previous value.
                if (!emitter.isDisposed() && accountInfoModel != null) {
                    emitter.onNext(accountInfoModel);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (!emitter.isDisposed()) {
                    // The code and message are wrapped in a RequestException so the failure
                    // travels down the Rx error channel.
                    emitter.onError(new RequestException(code, msg, null));
                }
            }
        });
    }

    private void publishSecurityModel(AccountSecurityModel model) throws Exception {
        // LiveData.setValue must run on the main thread, so this relies on the request callbacks
        // arriving there; no scheduler is applied on the way.
        securityLiveData.setValue(model);
    }

    private void publishError(Throwable throwable) throws Exception {
        // The throwable is discarded; only the null value signals failure.
        securityLiveData.setValue(null);
    }

    public final Observable<AccountSecurityModel> createSecurityObservable() {
        return Observable.create(new ObservableOnSubscribe<AccountSecurityModel>() {
            @Override
            public void subscribe(ObservableEmitter<AccountSecurityModel> emitter) throws Exception {
                fetchSecurityMenu(emitter);
            }
        });
    }

    @SuppressLint("CheckResult")
    public void loadSecurity() {
        final Observable<AccountSecurityModel> accountSecurityOb = createSecurityObservable();
        // The returned Disposable is not kept, so a request cannot be cancelled from here once it
        // has started.
        accountSecurityOb
                .subscribe(new Consumer<AccountSecurityModel>() {
                    @Override
                    public void accept(AccountSecurityModel accountAuthModels) throws Exception {
                        publishSecurityModel(accountAuthModels);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        publishError(throwable);
                    }
                });
    }
}
