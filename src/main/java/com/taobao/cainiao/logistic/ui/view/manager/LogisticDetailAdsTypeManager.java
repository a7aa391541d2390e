package com.taobao.cainiao.logistic.ui.view.manager;

import android.text.TextUtils;

import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.cainiao.logistic.util.LogisticDetailDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogisticDetailAdsTypeManager {

    /**
     * Filled through an anonymous ArrayList subclass. The list is public, static and stays
     * mutable.
     */
    public static List<String> NEED_JUDGE_REFRESH = new ArrayList<String>(){{
            add("basicDTO");
            add("newbasicDTO");
            add("bannerDTO");
            add("logistic_detail_basic_atmosphere");
            add("taoLdCoupon");
        }
    };

    /**
     * @param adsInfos the promotion list in entity
     * @param objectivePitName need name
     * @return promotion entity
     */
    public static LdAdsCommonEntity getTargetPitEntity(List<LdAdsCommonEntity> adsInfos, String objectivePitName) {
        // A null or empty list, or an empty name, returns null without scanning.
        if (adsInfos == null || adsInfos.size() ==0 || TextUtils.isEmpty(objectivePitName)){
            return null;
        }
        for (LdAdsCommonEntity entity : adsInfos){
            // Null entries are skipped, and the first matching entry wins.
            if (entity != null  && objectivePitName.equals(entity.pitTypeName)){
                return entity;
            }
        }
        return null;
    }


    /**
     * @param needRefreshEntity ,need entity
     * @param newEntity ，refresh entity
     * @param logisticsOrderIndex ，refresh enum
     */
    public static void updateTargetPitEntity(List<LdAdsCommonEntity> needRefreshEntity, List<LdAdsCommonEntity> newEntity,List<String> logisticsOrderIndex) {

        // refresh list 转map
        Map<Long, LdAdsCommonEntity> ldAdsCommonHashMap = new HashMap<>();
        // Indexes incoming entities by pitId, so a later duplicate pitId replaces an earlier one.
        // newEntity must be non-null and hold no null entries.
        for (LdAdsCommonEntity entity : newEntity){
            ldAdsCommonHashMap.put(entity.pitId,entity);
        }
        // if is a new List then return
        if (needRefreshEntity.isEmpty()){
            // An empty target takes the whole new list as it is, with no pitTypeName check and no
            // order filter.
            needRefreshEntity.addAll(newEntity);
            return;
        }

        for ( int i = 0; i < needRefreshEntity.size(); i++){
            // Only slots whose pitId, as a string, appears in logisticsOrderIndex are refreshed.
            // Every other slot keeps its entity.
            if (needRefreshEntity.get(i)!= null && logisticsOrderIndex.contains(String.valueOf(needRefreshEntity.get(i).pitId))){
                // Uses remove rather than get, so each new entity is used once. Whatever stays in
                // the map is appended afterwards.
                LdAdsCommonEntity entity = ldAdsCommonHashMap.remove(needRefreshEntity.get(i).pitId);
                if (entity != null && !TextUtils.isEmpty(entity.pitTypeName)) {
                    needRefreshEntity.set(i, entity);
                } else {
                    // The slot is set to null instead of removed, which keeps indices and size
                    // stable during the loop. Callers must tolerate null entries.
                    needRefreshEntity.set(i, null);
                }
            }
        }
        if (!ldAdsCommonHashMap.isEmpty()){
            for (HashMap.Entry<Long,LdAdsCommonEntity> entry : ldAdsCommonHashMap.entrySet()){
                // Leftover entities are appended in HashMap iteration order, not in newEntity's
                // order.
                needRefreshEntity.add(entry.getValue());
            }
        }
    }

    /**
     * @param adsInfos the promotion list in entity
     * @param objectivePitId need Id
     * @return promotion entity
     */
    public static LdAdsCommonEntity getTargetPitEntity(List<LdAdsCommonEntity> adsInfos, long objectivePitId) {
        if (adsInfos == null || adsInfos.size() ==0){
            return null;
        }
        for (LdAdsCommonEntity entity : adsInfos){
            // Matches on pitId. Null entries are skipped and the first match wins.
            if (entity != null  && objectivePitId == entity.pitId){
                return entity;
            }
        }
        return null;
    }

    /**
     * @param lpdo the promotion info in logistic entity
     * @param objectivePitName need name
     * @return promotion entity
     */
    public static LdAdsCommonEntity getTargetPitEntity(LogisticsPackageDO lpdo, String objectivePitName){
        // Returns null unless isHaveAdsService accepts lpdo. The extPackageAttr chain is read only
        // after that check.
        if (!LogisticDetailDataUtil.isHaveAdsService(lpdo)){
            return null;
        }
        return getTargetPitEntity(lpdo.extPackageAttr.ADS_SERVICE_V2, objectivePitName);
    }

    /**
     * @param lpdo the promotion info in logistic entity
     * @param objectivePitId need Id
     * @return promotion entity
     */
    public static LdAdsCommonEntity getTargetPitEntity(LogisticsPackageDO lpdo, long objectivePitId){
        if (!LogisticDetailDataUtil.isHaveAdsService(lpdo)){
            return null;
        }
        return getTargetPitEntity(lpdo.extPackageAttr.ADS_SERVICE_V2, objectivePitId);
    }
}
