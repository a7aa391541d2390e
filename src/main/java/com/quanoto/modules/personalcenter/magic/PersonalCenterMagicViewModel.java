/*
 * Loads the personal-center page through a lazily built, per-user cached repository and publishes
 * each outcome on resultLiveData. fetchData builds the request body, starts a coroutine job on the
 * view-model scope and adds that job's LiveData to resultLiveData as a mediator source.
 * onMagicResult stores profile fields in preferences and wraps each result with its refresh flag.
 * Quiet refreshes give way to a running job, while toast-showing loads cancel it. getRepository is
 * called from fetchData before each request, so the headers match the current login state.
 */
package com.quanoto.modules.personalcenter.magic;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModelKt;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.interactor.ApiCacheRepository;
import com.quanoto.interactor.ApiRequest;
import com.quanoto.interactor.ApiResponse;
import com.quanoto.interactor.ApiResult;
import com.quanoto.interactor.CacheConfig;
import com.quanoto.interactor.PassThroughUseCase;
import com.quanoto.interactor.Status;

import account.AccountService;
import account.ServiceRegistry;

import app.config.ConfigService;
import app.util.PreferenceUtils;
import app.util.ToastUtils;

import personal.reddot.RedDotManager;

import java.util.HashMap;
import java.util.Map;

import kotlinx.coroutines.Job;

public class PersonalCenterMagicViewModel extends AndroidViewModel {
    public PassThroughUseCase<JSONObject, PersonalCenterMagicResponse> repository;
    public final MediatorLiveData<MagicResultState> resultLiveData = new MediatorLiveData<>();
    public LiveData<ApiResult<PersonalCenterMagicResponse>> magicLiveData;
    public ApiRequest apiRequest;
    /**
     * The first refreshOnResume after construction only clears this flag, so the initial resume
     * does not start a second fetch.
     */
    public boolean skipNextResume = true;
    public Job refreshJob;
    public static class MagicResultState {
        public ApiResult<PersonalCenterMagicResponse> result;
        public boolean dynamicRefresh;
    }
    /**
     * fetchData sets this to the inverse of its dynamicRefresh argument, and isValidResponse reads
     * it.
     */
    public Boolean lastDynamicRefresh;
    public PersonalCenterMagicViewModel(Application application) {
        super(application);
    }

    /**
     * Strategy given to the cache builder. It is true only when the last fetch was not a dynamic
     * refresh and both codes are 200; for example, a plain load returning 200 and 500 gives false.
     */
    private Boolean isValidResponse(ApiResponse<PersonalCenterMagicResponse> response) {
        PersonalCenterMagicResponse magicResponse = response.getData();
        return lastDynamicRefresh && magicResponse != null && magicResponse.profileDataCode == 200 && magicResponse.resourceListCode == 200;
    }
    /**
     * Keys the cache by the logged-in user id, or by a fixed string when the id is empty, so each
     * account gets its own cached page.
     */
    public static String getCacheUserKey(JSONObject object) {
        String userId = ServiceRegistry.getService(AccountService.class).getUserId();
        return TextUtils.isEmpty(userId) ? "unlogin_user" : userId;
    }

    /**
     * Runs for every result from the current request source; results that are neither success nor
     * error skip both branches and go straight to the wrapper.
     */
    private void onMagicResult(boolean showToast, boolean dynamicRefresh, ApiResult<PersonalCenterMagicResponse> result) {
        if (result.getStatus() == Status.SUCCESS) {
            PersonalCenterMagicResponse response = result.getData();
            if (response != null) {
                saveProfileInfo(response.profileInfo);
            }
        } else if (result.getStatus() == Status.ERROR) {
            if (showToast) {
                ToastUtils.showTextToast(result.getMessage());
            }
        }

        // Every result is forwarded with its refresh flag, so observers can tell a dynamic refresh
        // from a full load.
        MagicResultState resultState = new MagicResultState();
        resultState.result = result;
        resultState.dynamicRefresh = dynamicRefresh;
        resultLiveData.setValue(resultState);
    }

    public void fetchData(boolean showToast, boolean purgePool, boolean dynamicRefresh) {
        // A quiet refresh (no toast) is dropped while an earlier job is still running; a
        // toast-showing load falls through and cancels that job instead.
        if (!showToast) {
            if (refreshJob != null && !refreshJob.isCompleted()) {
                return;
            }
        }
        if (refreshJob != null) {
            refreshJob.cancel(null);
        }
        // Each call gets a fresh source, so a replaced job's results stop reaching the observer
        // once its old source is removed below.
        MediatorLiveData<ApiResult<PersonalCenterMagicResponse>> liveData = new MediatorLiveData<>();
        resultLiveData.addSource(liveData, result -> {
            onMagicResult(showToast, dynamicRefresh, result);
        });
        JSONObject jsonObject = new JSONObject();
        // The stored time is sent as a string only when positive; the default of -1 leaves the
        // field out.
        long closeTipsTime = PreferenceUtils.getLong("V439_BOTTOM_TIP_CANCEL_TIME", -1);
        if (closeTipsTime > 0) {
            jsonObject.put("closeTipsTime", String.valueOf(closeTipsTime));
        }
        Map<String, String> commonArgs = new HashMap<>();
        commonArgs.put("moduleDynamicRefresh", dynamicRefresh ? "1" : "0");
        lastDynamicRefresh = !dynamicRefresh;
        jsonObject.put("magicCommonArgs", commonArgs);
        // purgePool selects call; otherwise callWithCache lets the repository use the cached page.
        if (purgePool) {
            refreshJob = getRepository().call(jsonObject, ViewModelKt.getViewModelScope(this), liveData);
        } else {
            refreshJob = getRepository().callWithCache(jsonObject, ViewModelKt.getViewModelScope(this), liveData);
        }
        // The previous source is detached only after the new job starts, leaving one request
        // feeding resultLiveData.
        LiveData<ApiResult<PersonalCenterMagicResponse>> last = magicLiveData;
        if (last != null) {
            resultLiveData.removeSource(last);
        }
        magicLiveData = liveData;
    }

    public void saveProfileInfo(PersonalCenterMagicResponse.ProfileInfo profileInfo) {
        if (profileInfo == null) {
            return;
        }
        // The voucher flag is written every time. The coupon flag is written only on change: a
        // count of 3 with a stored false writes true, while a count of 0 with a stored false
        // writes nothing.
        PreferenceUtils.putBoolean("exist_unread_voucher_count", profileInfo.unReadVoucherCount > 0);// 是否有未读抵扣券
        boolean existUnReadCoupon = PreferenceUtils.getBoolean("exist_unread_coupon", false);
        boolean hasUnReadCoupon = profileInfo.unReadCouponCount > 0;
        if (hasUnReadCoupon != existUnReadCoupon) {
            PreferenceUtils.putBoolean("exist_unread_coupon", hasUnReadCoupon);
        }

        PreferenceUtils.putString("PersonalVoucherPageUrl", profileInfo.voucherPageUrl);
        PreferenceUtils.putString("key_hint_to_pay_all", profileInfo.depositOrderNotice);
        RedDotManager.INSTANCE.saveFollowUrl(profileInfo.focusUrl);
    }

    /**
     * The first call only clears skipNextResume. Every later call runs fetchData(false, false,
     * true), a quiet cached dynamic refresh.
     */
    public final void refreshOnResume() {
        if (!skipNextResume) {
            fetchData(false, false, true);
        } else {
            skipNextResume = false;
        }
    }

    public final PassThroughUseCase<JSONObject, PersonalCenterMagicResponse> getRepository() {
        if (repository == null) {
            // The version is "1.0" only when the config returns false; true or null gives "2.0".
            Boolean enable = ServiceRegistry.getService(ConfigService.class).observeConfigGroup("mtop_api_new_version", "quanoto_android_page_config", Boolean.class, null);
            String version = enable != null && !enable ? "1.0" : "2.0";
            apiRequest = new ApiRequest.Builder("mtop.quanoto.personalcenter.page.get", version).setPost(true).build();
            ApiCacheRepository.Builder<JSONObject, PersonalCenterMagicResponse> builder = new ApiCacheRepository.Builder<>("default", PersonalCenterMagicResponse.class);
            // The cache file is capped by limitSize(100 * 1024 = 102400), keyed per user by
            // getCacheUserKey, and judged by isValidResponse.
            builder.setCacheFile("personal_center_magic.json", getApplication())
                    .setConfig(new CacheConfig.CacheConfigBuilder("personal_center_magic_cache").limitSize(100 * 1024).build())
                    .setCacheKeyGetter(PersonalCenterMagicViewModel::getCacheUserKey)
                    .setStrategy(this::isValidResponse).setRequest(apiRequest);
            repository = new PassThroughUseCase<>(builder.build());
        }
        // Headers are updated on every call, not only at build time, so a login or logout between
        // requests adds or removes the accountId header.
        if (apiRequest != null) {
            if (ServiceRegistry.getService(AccountService.class).isLogin()) {
                apiRequest.addHeader("accountId", ServiceRegistry.getService(AccountService.class).getPhone());
            } else {
                apiRequest.getHeaders().remove("accountId");
            }
            apiRequest.addHeader("noproxy", true + "");
        }
        return repository;
    }

    /**
     * User-driven reload: shows error toasts, passes the in-flight guard and uses call rather than
     * callWithCache.
     */
    public void refresh() {
        loadData(true, true);
    }

    public void loadData(boolean showToast, boolean purgePool) {
        fetchData(showToast, purgePool, false);
    }

    public void onResume() {
        refreshOnResume();
    }
}
