/*
 * Adapts ad-info results for an AdvertisementService.AdCallback that receives LdAdsCommonEntity
 * items. Each update list is converted before it is forwarded, while failures pass through with
 * their codes and message unchanged. A null callback drops both kinds of event.
 */
package advertisement;

import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoListener;
import com.taobao.milavan.logistic.response.model.LdAdsCommonEntity;
import com.taobao.cainiao.service.AdvertisementService;
import com.taobao.cainiao.service.entity.LdAdsInfoBean;
import com.taobao.cainiao.util.AdsLogisticDetailDataUtil;

import java.util.List;

public class TransferAdCallbackListener implements GetAdInfoListener<LdAdsInfoBean> {

    public AdvertisementService.AdCallback callback;

    public TransferAdCallbackListener(AdvertisementService.AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void notifyAdUpdate(List<LdAdsInfoBean> ldAdsInfoBeans) {
        if (callback != null) {
            // The conversion runs only when a callback exists, so a detached listener does no
            // conversion work.
            List<LdAdsCommonEntity> ldAdsCommonEntityList = AdsLogisticDetailDataUtil.transferToLDAdInfoList(ldAdsInfoBeans);
            callback.notifyAdUpdate(ldAdsCommonEntityList);
        }
    }

    @Override
    public void onFail(int i, int i1, String s) {
        if (callback != null) {
            callback.onFail(i, i1, s);
        }
    }
}
