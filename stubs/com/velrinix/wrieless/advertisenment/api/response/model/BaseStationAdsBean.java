// Stand-in for a type of the logistics ad SDK (com.velrinix.wrieless.advertisenment), the maker's ad service.
// No ads are fetched or stored in this build.
package com.velrinix.wrieless.advertisenment.api.response.model;

public class BaseStationAdsBean extends BaseAdsBean {
    public long boothId;
    public int stationAdType;
    public String adsTotalMillisecondLimit;
    public String advertiserId;
    public long materialId;
    public String stationAdJson;
}
