/*
 * Loads account-security menu data and password-free payment state, and offers calls to rescind
 * password-free payment and to fetch its signing URL. The static request methods report through
 * Callback2 callbacks. The pwdfree result handlers unwrap a JSON string nested under "result" and
 * map each failure stage to a negative code. The Observable wrappers turn those callbacks into
 * streams, and the load methods subscribe to them and push results, or null on error, into the two
 * LiveData fields.
 */
package personalcenter.viewmodel;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.interactor.ApiCalls;
import com.quanoto.interactor.ApiRequest;
import com.quanoto.interactor.ApiResult;
import com.quanoto.interactor.Status;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.personalcenter.manager.RequestException;
import com.quanoto.modules.personalcenter.page.account.AccountSecurityModel;
import com.quanoto.modules.personalcenter.page.account.PWDFreeModel;

import java.util.HashMap;
import java.util.Map;

import kotlinx.coroutines.GlobalScope;

import app.json.TimedJson;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;

public class AccountSecurityViewModel extends ViewModel {

    /**
     * Set to null when loading fails, so observers must treat null as an error state.
     */
    public MutableLiveData<AccountSecurityModel> accountSecurityData = new MutableLiveData<>();
    public MutableLiveData<PWDFreeModel> pwdFreeData = new MutableLiveData<>();


    /**
     * Posts to the gateway host. An empty response body parses to null before it reaches the
     * callback.
     */
    public static void requestAccountSecurity(final CallbackHolder.Callback2<AccountSecurityModel> callback) {
        QuanotoRequestEngine engine = new QuanotoRequestEngine();
        RequestBuilder<AccountSecurityModel> builder = new RequestBuilder<>();
        builder.setPath("/gw/user/account/getAccountSecurityMenuView");
        builder.setParser(new JsonResponseParser<AccountSecurityModel>() {
               @Override
                public AccountSecurityModel onSimpleParse(String result) {
                   if (TextUtils.isEmpty(result)) {
                       return null;
                   }
                   return TimedJson.parseBean(result, AccountSecurityModel.class);
               }
            });
        // The caller's callback may be null; both paths check it before forwarding.
        builder.setCallback(new QuanotoRequestEngine.ResponseCallback<AccountSecurityModel>() {
                @Override
                public void onError(int code, String msg, Object errObj) {
                    if (callback != null) {
                        callback.onFail(code, msg);
                    }

                }
                @Override
                public void onSuccess2(AccountSecurityModel dto) {
                    if (callback != null) {
                        callback.onSuccess(dto);
                    }
                }
            });
        builder.setHost(ApiHosts.getGatewayHost());
        engine.post(builder);
    }


    /**
     * Sends an encrypted, secure POST with checkSignAble=1, and hands the observed result to
     * handlePwdFreeResult with the process lifecycle owner as the observer's owner.
     */
    public static void queryPwdFree(final CallbackHolder.Callback2<PWDFreeModel> callback) {
    ApiRequest apiRequest = new ApiRequest.Builder("mtop.quanoto.pay.pwdfree.query")
                .setSecure(true)
                .setPost(true)
                .setEncrypted(true)
                .build();
        Map<String, Object> params = new HashMap<>();
        params.put("checkSignAble", 1);
        ApiCalls.observeRequest(apiRequest, JSONObject.class, GlobalScope.INSTANCE, params).observe(ProcessLifecycleOwner.get(), yo -> {
            handlePwdFreeResult(callback, yo);
        });
    }

    /**
     * Failure codes by stage: -1 for ERROR status, -2 when there is no data, -3 when "result" is
     * not parseable JSON, and -4 when its "data" does not parse to the model. Statuses other than
     * SUCCESS and ERROR trigger no callback. callback must be non-null.
     */
    public static void handlePwdFreeResult(CallbackHolder.Callback2<PWDFreeModel> callback, ApiResult yo) {
        if (yo.getStatus() == Status.SUCCESS) {
            JSONObject data = (JSONObject) yo.getData();
            if (data == null) {
                callback.onFail(-2, yo.getMessage());
            } else {
                // The payload carries JSON as a string under "result", so it is parsed a second
                // time here.
                JSONObject parseJsonObject = TimedJson.parseJsonObject(data.getString("result"));
                if (parseJsonObject == null) {
                    callback.onFail(-3, yo.getMessage());
                } else {
                    PWDFreeModel dto = TimedJson.parseBean(parseJsonObject.getString("data"), PWDFreeModel.class);
                    if (dto == null) {
                        callback.onFail(-4, yo.getMessage());
                    } else {
                        callback.onSuccess(dto);
                    }
                }
            }
        } else if (yo.getStatus() == Status.ERROR) {
            callback.onFail(-1, yo.getMessage());
        }
    }

    /**
     * Uses the same -1/-2/-3 ladder as the pwdfree query. After that, the "success" flag decides,
     * and the server's own code and desc are passed on: {"success":false,"code":5001,"desc":"x"}
     * gives onFail(5001, "x"). A missing success field reads as false.
     */
    public static void handleRescindResult(CallbackHolder.Callback2<Boolean> callback, ApiResult yo) {
        if (yo.getStatus() == Status.SUCCESS) {
            JSONObject data = (JSONObject) yo.getData();
            if (data == null) {
                callback.onFail(-2, yo.getMessage());
            } else {
                JSONObject parseJsonObject = TimedJson.parseJsonObject(data.getString("result"));
                if (parseJsonObject == null) {
                    callback.onFail(-3, yo.getMessage());
                } else {
                    int code = parseJsonObject.getIntValue("code");
                    String desc = parseJsonObject.getString("desc");
                    boolean success = parseJsonObject.getBooleanValue("success");
                    if (!success) {
                        callback.onFail(code, desc);
                    } else {
                        callback.onSuccess(true);
                    }
                }
            }
        } else if (yo.getStatus() == Status.ERROR) {
            callback.onFail(-1, yo.getMessage());
        }
    }

    /**
     * Sends no parameters; the result goes to handleRescindResult.
     */
    public void rescindPwdFree(final CallbackHolder.Callback2<Boolean> callback) {
        ApiRequest apiRequest = new ApiRequest.Builder("mtop.quanoto.pay.pwdfree.rescind")
                .setSecure(true)
                .setPost(true)
                .setEncrypted(true)
                .build();
        Map<String, Object> params =  new HashMap<>();
        ApiCalls.observeRequest(apiRequest,JSONObject.class, GlobalScope.INSTANCE, params).observe(ProcessLifecycleOwner.get(), yo -> {
            handleRescindResult(callback, yo);
        });
    }

    //获取免密协议签约链接
    public void fetchSignUrl(final CallbackHolder.Callback2<String> callback) {
        ApiRequest apiRequest = new ApiRequest.Builder("mtop.quanoto.pay.pwdfree.signurl.get").setSecure(true).setPost(true).setEncrypted(true).build();
        Map<String, Object> params = new HashMap<>();
        ApiCalls.observeRequest(apiRequest, JSONObject.class, GlobalScope.INSTANCE, params).observe(ProcessLifecycleOwner.get(), yo -> {
            handleSignUrlResult(callback, yo);
        });
    }

    /**
     * Fails with -4 only when "data" is absent; an empty string is passed to onSuccess.
     */
    public static void handleSignUrlResult(CallbackHolder.Callback2<String> callback, ApiResult yo) {
        if (yo.getStatus() == Status.SUCCESS) {
            JSONObject data = (JSONObject) yo.getData();
            if (data == null) {
                callback.onFail(-2, yo.getMessage());
            } else {
                JSONObject parseJsonObject = TimedJson.parseJsonObject(data.getString("result"));
                if (parseJsonObject == null) {
                    callback.onFail(-3, yo.getMessage());
                } else {
                    String urlString = parseJsonObject.getString("data");
                    if (urlString == null) {
                        callback.onFail(-4, yo.getMessage());
                    } else {
                        callback.onSuccess(urlString);
                    }
                }
            }
        } else if (yo.getStatus() == Status.ERROR) {
            callback.onFail(-1, yo.getMessage());
        }
    }

    // 被订阅时发起请求，结果通过 emitter 发出
    public final Observable<AccountSecurityModel> accountSecurityObservable() {
        // Observable.create runs the request on each subscription, so every subscriber triggers
        // its own network call.
        return Observable.create(emitter -> {
            subscribeAccountSecurity(emitter);
        });
    }

    public final Observable<PWDFreeModel> pwdFreeObservable() {
        return Observable.create(emitter -> {
            subscribePwdFree(emitter);
        });
    }

    /**
     * Emits the model only when it is non-null and never calls onComplete, so a null success emits
     * nothing and the stream stays open.
     */
    private void subscribeAccountSecurity(final ObservableEmitter emitter) throws Exception {
        CallbackHolder.Callback2<AccountSecurityModel> callback = new CallbackHolder.Callback2<AccountSecurityModel>() {
            @Override
            public void onSuccess(AccountSecurityModel model) {
                if (!emitter.isDisposed() && model != null) {
                    emitter.onNext(model);
                }
            }

            @Override
            public void onFail(int statusCode, String message) {
                if (!emitter.isDisposed()) {
                    // Failures become a RequestException carrying the status code and message.
                    emitter.onError(new RequestException(statusCode, message, null));
                }
            }
        };
        AccountSecurityViewModel.requestAccountSecurity(callback);
    }

    private void subscribePwdFree(final ObservableEmitter emitter) throws Exception {
        CallbackHolder.Callback2<PWDFreeModel> callback = new CallbackHolder.Callback2<PWDFreeModel>() {
            @Override
            public void onSuccess(PWDFreeModel model) {
                if (!emitter.isDisposed() && model != null) {
                    emitter.onNext(model);
                }
            }
            @Override
            public void onFail(int statusCode, String message) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new RequestException(statusCode, message, null));
                }
            }
        };
        AccountSecurityViewModel.queryPwdFree(callback);
    }

    private void onAccountSecurityLoaded(AccountSecurityModel dto) throws Exception {
        accountSecurityData.setValue(dto);
    }

    /**
     * The error is swallowed; observers only see the value change to null.
     */
    private void onAccountSecurityError(Throwable throwable) throws Exception {
        accountSecurityData.setValue(null);
    }

    private void onPwdFreeLoaded(PWDFreeModel model) throws Exception {
        pwdFreeData.setValue(model);
    }

    private void onPwdFreeError(Throwable throwable) throws Exception {
        pwdFreeData.setValue(null);
    }

    /**
     * The Disposable returned by subscribe is not kept, which is what the CheckResult suppression
     * covers. setValue must run on the main thread, so the request callbacks have to arrive there.
     */
    @SuppressLint("CheckResult")
    public void loadAccountSecurity() {
        Observable<AccountSecurityModel> io = accountSecurityObservable();
        io.subscribe((accountSecurityModel) -> {
             onAccountSecurityLoaded(accountSecurityModel);
        }, (throwable) -> {
             onAccountSecurityError(throwable);
        });
    }

    @SuppressLint("CheckResult")
    public void loadPwdFree() {
        // Same pattern as loadAccountSecurity, feeding pwdFreeData.
        Observable<PWDFreeModel> observable = pwdFreeObservable();
        observable.subscribe((PWDFreeModel pwdFreeModel) -> {
            this.onPwdFreeLoaded(pwdFreeModel);
            return;
        }, (Throwable throwable) -> {
            this.onPwdFreeError(throwable);
            return;
        });
    }
}
