/*
 * Loads the country calling-code list through UserRegisterService, turns it into a RegionViewModel
 * and opens AliUserRegisterChoiceRegionActivity so the user can pick a region. A single shared
 * instance caches the last built model. chooseRegion reuses that model when present; otherwise it
 * calls the RPC synchronously on the calling thread and builds a new one. RegionCallback gets
 * preRpc before the RPC, postRpc after it and onFail when the response is unusable, and the
 * callback is handed to the activity through a static setter before the activity starts.
 */
package com.alipay.user.mobile.register.region;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.user.mobile.context.AliuserLoginContext;
import com.alipay.user.mobile.register.ui.AliUserRegisterChoiceRegionActivity;
import com.alipay.user.mobile.rpc.vo.mobilegw.register.CountryCodeInfo;
import com.alipay.user.mobile.rpc.vo.mobilegw.register.CountryCodeRes;
import com.alipay.user.mobile.rpc.vo.mobilegw.register.RegMixRes;
import com.alipay.user.mobile.security.ui.R;
import com.alipay.user.mobile.service.UserRegisterService;
import com.alipay.user.mobile.utils.ResourceUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegionChoice {
    /**
     * Callback for one region pick; onSelect is never called here, and the callback is passed on
     * to the chooser activity.
     */
    public static interface RegionCallback {
        void onSelect(RegionInfo region);
        void preRpc();
        void postRpc();
        void onFail(int code, String message);
    }

    private final UserRegisterService userRegisterService;
    private RegionViewModel regionViewModel;
    private static RegionChoice instance;

    static {
        ReportUtil.addClassCallTime(-578882748);
    }

    private RegionChoice() {
        userRegisterService = AliuserLoginContext.getUserRegisterService();
    }

    /**
     * Lazily creates the shared instance, checking again inside the class lock so two racing
     * threads do not both construct one.
     */
    public static RegionChoice getInstance() {
        if (instance == null) {
            synchronized (RegionChoice.class) {
                if (instance == null) {
                    instance = new RegionChoice();
                }
            }
        }
        return instance;
    }

    private void handleRegionResponse(Context ctx, RegMixRes regyRes, RegionCallback callback) {
     // RPC
        if (callback != null) {
            callback.postRpc();
        }
        // A null response reports -1 with a fixed message. Any other failure, including status 200
        // with no list, reports the server status and memo.
        if (regyRes == null || regyRes.resultStatus != 200 || regyRes.countryCodeResList == null) {
            if (callback != null) {
                if (regyRes == null) {
                    callback.onFail(-1, "system error");
                } else {
                    callback.onFail(regyRes.resultStatus, regyRes.memo);
                }
            }
            return;
        } else {
            List<CountryCodeRes> regionList = regyRes.countryCodeResList;

            regionViewModel = buildRegionViewModel(regionList);

            // If the list yields no groups with entries, the model is empty: the chooser does not
            // open and no failure callback fires.
            if (hasRegionData()){
                openRegionChooser(ctx, callback);
            }
        }
    }

    public void chooseRegion(Context ctx, RegionCallback callback) throws RpcException {
        if (hasRegionData()){
            openRegionChooser(ctx, callback);
        }else {
            if (callback != null) {
                callback.preRpc();
            }
            // Blocking RPC. An RpcException passes straight out, and in that case postRpc is not
            // called after preRpc.
            RegMixRes regyRes = userRegisterService.countryCodeRes();
            handleRegionResponse(ctx, regyRes, callback);
        }
    }

    /**
     * Returns the cached model and clears it, so the next chooseRegion call fetches the list
     * again.
     */
    public RegionViewModel getViewModel() {
        RegionViewModel tmpModel = regionViewModel;
        regionViewModel = null;
        return tmpModel;
    }

    /**
     * Flattens the groups into one list and records each group's label in letterList and the list
     * position of its first entry in letterMap. Example: a '#' group with 2 entries followed by an
     * 'A' group with 3 gives positions 0 to 4, letterList [★, A] and letterMap {★:0, A:2}.
     */
    private RegionViewModel buildRegionViewModel(List<CountryCodeRes> regionList) {
        RegionViewModel model;
        List<RegionInfo> regionInfos = new ArrayList<RegionInfo>();

        Map<String, Integer> letterMap = new HashMap<String, Integer>();
        List<String> letterList = new ArrayList<String>();

        int regionIndex = 0;
        for (int i = 0; i < regionList.size(); i++) {
            CountryCodeRes regionRes = (CountryCodeRes) regionList.get(i);
            List<CountryCodeInfo> countryCodeList = regionRes.countryCodeList;
            for (int j = 0; j < countryCodeList.size(); j++) {
                CountryCodeInfo regionTmp = (CountryCodeInfo) countryCodeList.get(j);

                RegionInfo regionInfo = new RegionInfo();
                // the "#" group is shown as the shortcut group, indexed by a star
                if ("#".equals(regionRes.index)) {
                    regionInfo.mCharacter = ResourceUtil.getString(R.string.alipay_choice_region_shortcut);
                    // Rewrites the response's own index, so later entries of this group fail the
                    // '#' test and take the star as mCharacter; the letter keys also use the star.
                    regionRes.index = "\u2605";
                } else {
                    regionInfo.mCharacter = regionRes.index;
                }
                // first entry of each group shows the group letter
                if (j == 0) {
                    regionInfo.isDisplayLetter = true;
                    
                    letterMap.put(regionRes.index, regionIndex);
                    letterList.add(regionRes.index);
                } else {
                    regionInfo.isDisplayLetter = false;
                }

                regionInfo.mRegionName = regionTmp.country;
                regionInfo.mRegionNumber = regionTmp.countryCode + "";
                regionInfo.mDomain = regionTmp.domain;
                regionInfo.mRegularExpression = regionTmp.regular;
                
                regionIndex++;
                regionInfos.add(regionInfo);
            }
        }
        
        model = new RegionViewModel();
        model.setRegionInfos(regionInfos);
        model.setLetterList(letterList);
        model.setLetterMap(letterMap);
        
        return model;
    }

    private void openRegionChooser(Context ctx, RegionCallback callback) {
        AliUserRegisterChoiceRegionActivity.setRegionCallback(callback);
        Intent intent = new Intent(ctx, AliUserRegisterChoiceRegionActivity.class);
        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(ctx instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (ctx instanceof Activity){
            ((Activity) ctx).overridePendingTransition(R.anim.alipay_anim_choice_enter, 0);
        }
        ctx.startActivity(intent);
    }


    private boolean hasRegionData() {
        return regionViewModel != null && !regionViewModel.isEmpty();
    }

}
