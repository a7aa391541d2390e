// Stand-in for the logistics ad SDK's MTOP callback (the maker's ad service): hands an answer's data to the SDK's
// response helpers by request type (1/11 one pit, 2/3 many pits, 20 station ads); a failure goes to the request's
// listeners, and failed exposure reports are kept for a retry.
package adcallback;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import ads.update.AdListenerHolder;
import ads.update.AdResponseDispatcher;
import ads.update.ExposeAdsResponseHelper;
import ads.update.SingleAdsRespHelper;
import ads.update.StationAdsResponseHelper;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopRequestCallback implements IRemoteBaseListener {
    private final AdListenerHolder holder;

    public MtopRequestCallback(AdListenerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo outDo, Object requestContext) {
        String data = response == null || response.getDataJsonObject() == null ? null : response.getDataJsonObject().toString();
        if (requestType == 1 || requestType == 11) {
            SingleAdsRespHelper.processSingleAdInfoResponse(data, holder, holder != null && holder.updateEnabled);
        } else if (requestType == 2 || requestType == 3) {
            AdResponseDispatcher.processServerResponse(data);
        } else if (requestType == 20) {
            StationAdsResponseHelper.processStationAdInfoResponse(data);
        }
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object requestContext) {
        fail(response);
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object requestContext) {
        fail(response);
    }

    private void fail(MtopResponse response) {
        if (holder == null) {
            return;
        }
        int code = response == null ? -1 : response.getResponseCode();
        String msg = response == null ? null : response.getRetMsg();
        if (holder.utArgs != null) {
            ExposeAdsResponseHelper.processExposeFailed(holder);
        } else if (holder.stationListener != null) {
            StationAdsResponseHelper.notifyStationFail(holder, -1, code, msg);
        } else {
            SingleAdsRespHelper.notifyFail(holder, -1, code, msg);
        }
    }
}
