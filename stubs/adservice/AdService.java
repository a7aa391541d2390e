// Stand-in for the logistics ad SDK's service contract (the maker's ad service): what AdEngine asks of its service.
package adservice;

import com.velrinix.wrieless.advertisenment.api.request.model.AdRequest;
import com.velrinix.wrieless.advertisenment.api.request.model.StationRequest;
import com.velrinix.wrieless.advertisenment.api.response.model.BaseAdsBean;
import com.velrinix.wrieless.advertisenment.api.response.model.StationAdsBean;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoJsonListener;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoListener;
import com.velrinix.wrieless.advertisenment.api.service.listener.GetStationAdInfoListener;

import java.util.List;

public abstract class AdService {
    public abstract List<BaseAdsBean> getAdInfoByPitId(AdRequest requestData, GetAdInfoListener<? extends BaseAdsBean> baseAdListener, boolean needCache);

    public abstract String getAdInfoByPitIdWithJson(AdRequest requestData, GetAdInfoJsonListener jsonAdListener, boolean needCache);

    public abstract void getAdsInfo(AdRequest requestData);

    public abstract void getAdsInfoByPage(AdRequest requestData, GetAdInfoListener<? extends BaseAdsBean> baseAdListener);

    public abstract List<BaseAdsBean> queryAdsInfoByPitId(long pitId, GetAdInfoListener<? extends BaseAdsBean> baseAdListener, boolean needCache);

    public abstract String queryAdsInfoByPitIdWithJson(long pitId);

    public abstract StationAdsBean queryStationAdByBoothId(long boothId, long pitId, GetStationAdInfoListener jsonAdListener, boolean needCache, boolean checkTimeLimit);

    public abstract StationAdsBean queryStationAdCache(long boothId, long pitId, Class adClass, boolean checkTimeLimit);

    public abstract void syncStationAdByBoothId(StationRequest requestData);

    public abstract void userFeedback(String utArgs, String userId, String eventType);

    public abstract String queryAdsInfoByPitIdWithJson(long pitId, GetAdInfoJsonListener jsonAdListener, boolean needCache);

    public abstract List<BaseAdsBean> queryAdsInfoByPitId(long pitId, Class<? extends BaseAdsBean> adClass);

    public abstract List<BaseAdsBean> queryAdsInfoByPitId(long[] pitIds, GetAdInfoListener<? extends BaseAdsBean> baseAdListener, boolean needCache);

    public abstract List<BaseAdsBean> queryAdsInfoByPitId(long[] pitIds, Class<? extends BaseAdsBean> adClass);
}
