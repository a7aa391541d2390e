/*
 * Bundles the flat region list with its group labels and the map from each label to the list
 * position where that group starts, as RegionChoice builds them. The setters store the given
 * collections by reference.
 */
package com.alipay.user.mobile.register.region;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class RegionViewModel {

    private List<RegionInfo> regionInfos;

    private Map<String, Integer> letterMap;

    private List<String> letterList;

    static {
        ReportUtil.addClassCallTime(654447361);
    }

    public List<String> getLetterList() {
        return letterList;
    }

    public Map<String, Integer> getLetterMap() {
        return letterMap;
    }

    public List<RegionInfo> getRegionInfos() {
        return regionInfos;
    }

    /**
     * Counts as empty when any part is missing or there are no group labels, even if regionInfos
     * has items.
     */
    public boolean isEmpty(){
        return regionInfos == null || letterMap == null || letterList == null || letterList.isEmpty();
    }

    public void setLetterList(List<String> letterList) {
        this.letterList = letterList;
    }

    public void setLetterMap(Map<String, Integer> letterMap) {
        this.letterMap = letterMap;
    }

    public void setRegionInfos(List<RegionInfo> regionInfos) {
        this.regionInfos = regionInfos;
    }
}
