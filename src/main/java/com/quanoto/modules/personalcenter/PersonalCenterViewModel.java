package com.quanoto.modules.personalcenter;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.main.csection.model.RecFeedResponse;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.personalcenter.brandflow.BrandFeedDXModel;
import com.quanoto.modules.personalcenter.brandflow.BrandFlowDataManager;
import com.quanoto.modules.personalcenter.brandflow.BrandFlowParam;
import com.quanoto.modules.personalcenter.brandflow.BrandFlowResult;
import com.quanoto.modules.personalcenter.model.PCHeaderViewModel;
import com.quanoto.modules.personalcenter.model.PersonalCenterPageProfile;

import java.util.ArrayList;
import java.util.List;

import personalcenter.UserProfileApi;
import personalcenter2.PersonalCenterInfo;

/**
 * Data of the hybrid personal-centre page, published on LiveData for the page to observe.
 * User info comes from UserProfileApi, the brand flow from BrandFlowDataManager and the
 * recommendations from the personal-centre recommend feed (feed type 2).
 * The tree names no request for the page modules, the page profile or the header counts: a page
 * request publishes the failure result (null), which the page answers by keeping its cached rows
 * and loading the bottom feed.
 */
public class PersonalCenterViewModel extends ViewModel {

    /** Recommend feed type of the personal centre, see RecFeedManager2. */
    private static final int FEED_TYPE_PERSONAL_CENTER = 2;

    public final MutableLiveData<PersonalCenterHybridResponse> pageData = new MutableLiveData<>();
    public final MutableLiveData<PersonalCenterInfo> userInfoData = new MutableLiveData<>();
    public final MutableLiveData<PersonalCenterPageProfile> profileData = new MutableLiveData<>();
    public final MutableLiveData<PCHeaderViewModel> headerData = new MutableLiveData<>();
    public final MutableLiveData<BrandFlowResult> brandFlowData = new MutableLiveData<>();
    public final MutableLiveData<RecFeedResponse> recommendData = new MutableLiveData<>();

    private final BrandFlowDataManager brandFlowManager = new BrandFlowDataManager();
    /** Tab, page and cursor of the next brand-flow request. */
    public final BrandFlowParam brandFlowQuery = brandFlowManager.param;

    public PersonalCenterViewModel() {
        brandFlowManager.listener = new BrandFlowDataManager.DataListener() {
            @Override
            public void showLoading() {
            }

            @Override
            public void onDataLoaded(List<BrandFeedDXModel> newDataList, boolean clear, boolean finish, boolean scrollToTop) {
                BrandFlowResult result = new BrandFlowResult();
                result.dataList = new ArrayList<>(newDataList);
                result.isFinished = finish;
                result.cursor = brandFlowQuery.cursor;
                brandFlowData.postValue(result);
            }

            @Override
            public void onError(int errorCode, boolean clear) {
                // 1: the request worked but brought no rows; 2: it failed.
                BrandFlowResult result = new BrandFlowResult();
                if (errorCode == 1) {
                    result.dataList = new ArrayList<>();
                    result.isFinished = true;
                } else {
                    result.failCode = -1;
                }
                brandFlowData.postValue(result);
            }
        };
    }

    public void requestPageData(FragmentActivity activity) {
        pageData.postValue(null);
    }

    public void resetHeader() {
        headerData.postValue(null);
    }

    public void requestUserInfo() {
        UserProfileApi.fetchUserProfile(new CallbackHolder.Callback2<PersonalCenterInfo>() {
            @Override
            public void onFail(int code, String msg) {
                userInfoData.postValue(null);
            }

            @Override
            public void onSuccess(PersonalCenterInfo info) {
                userInfoData.postValue(info);
            }
        });
    }

    /**
     * Starts the brand flow again from its first page for the given tab.
     */
    public void switchBrandFlowTab(int tabType) {
        brandFlowQuery.tabType = tabType;
        brandFlowQuery.pageNo = 1;
        brandFlowQuery.cursor = null;
        brandFlowManager.finished = false;
        brandFlowManager.dataList.clear();
        brandFlowManager.refresh();
    }

    /**
     * Loads the next brand-flow page; ignored while a request is running.
     */
    public void requestBrandFlow() {
        brandFlowManager.loadMore();
    }

    public void requestRecommend(int pageNo) {
        RecFeedManager2.requestFeeds(FEED_TYPE_PERSONAL_CENTER, pageNo, null, null, 0, null,
                new CallbackHolder.Callback2<RecFeedResponse>() {
                    @Override
                    public void onFail(int code, String msg) {
                        RecFeedResponse response = new RecFeedResponse();
                        response.code = code;
                        response.msg = msg;
                        recommendData.postValue(response);
                    }

                    @Override
                    public void onSuccess(RecFeedResponse response) {
                        recommendData.postValue(response);
                    }
                }, null);
    }
}
