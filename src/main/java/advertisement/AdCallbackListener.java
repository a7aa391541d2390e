/*
 * Forwards ad-info results and failures from a GetAdInfoListener to an
 * AdvertisementService.AdCallback without changing them. While callback is null, both kinds of
 * event are dropped silently.
 */
package advertisement;

import com.velrinix.wrieless.advertisenment.api.service.listener.GetAdInfoListener;
import com.taobao.cainiao.service.AdvertisementService;
import com.taobao.cainiao.service.entity.LdAdsInfoBean;

import java.util.List;

public class AdCallbackListener implements GetAdInfoListener<LdAdsInfoBean> {
    /**
     * Public and not final, so it can be replaced, or set to null to stop forwarding, after
     * construction.
     */
    public AdvertisementService.AdCallback callback;

    public AdCallbackListener(AdvertisementService.AdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void notifyAdUpdate(List<LdAdsInfoBean> ldAdsInfoBeans) {
        if (callback != null) {
            callback.notifyAdUpdate(ldAdsInfoBeans);
        }
    }

    @Override
    public void onFail(int i, int i1, String s) {
        if (callback != null) {
            callback.onFail(i, i1, s);
        }
    }
}
