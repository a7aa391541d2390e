package com.quanoto.modules.pay.nativepaypage;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pay.model.SubmitOrderResp;

import java.util.Map;

/**
 * What NativePayWayActivity asks of the view model behind the native cashier page: the page state
 * it observes, the questions its back dialog asks, and the actions its events start.
 */
public interface NativePayActionHandler {

    // page state observed by the activity
    MutableLiveData<?> getCashierLiveData();

    MutableLiveData<JSONObject> getBottomBarLiveData();

    MutableLiveData<String> getTitleLiveData();

    MutableLiveData<?> getFetchPayUrlLiveData();

    MutableLiveData<JSONObject> getPaySuccessLiveData();

    // questions
    boolean isPlaceOrderRequest();

    @Nullable
    String getBackDetentionMessage();

    boolean isCountDownOver();

    boolean hasInconsistentAuth();

    boolean isPaid();

    @Nullable
    Boolean isH5Page();

    @Nullable
    String getGorderId();

    Map<String, String> buildTrackParams(String eventName, @Nullable Map<String, String> map);

    // actions
    void onOrderSubmitted(SubmitOrderResp launchPaymentModel);

    void onPageStart(NativePayWayActivity context, LifecycleOwner lifecycleOwner);

    void reloadPage(NativePayWayActivity context, LifecycleOwner lifecycleOwner, boolean isRefresh, String reloadReason);

    void onRefresh();

    void refreshPayPage();

    void selectPayMethod(Context context, LifecycleOwner lifecycleOwner, String selectMethodValue,
                         @Nullable String selectedPeriod);

    void queryOrderPayResult(NativePayWayActivity context, LifecycleOwner lifecycleOwner);

    void clickPayButton(NativePayWayActivity context, LifecycleOwner lifecycleOwner);
}
