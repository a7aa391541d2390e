// Stand-in for the logistics ad SDK's MTOP sender (the maker's ad service): a request goes out through the MTOP
// stand-in (MtopBusiness), which answers its listener with a network error, as no server is reached here.
package adutil;

import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanGuoguoNbnetflowAdsMshowRequest;
import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanGuoguoNbnetflowAdsPageMrecommendRequest;
import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanGuoguoNbnetflowAdsShowRequest;
import com.velrinix.wrieless.advertisenment.api.request.MtopMilavanNbnetflowOfflineAdPreloadRequest;
import com.velrinix.wrieless.advertisenment.api.request.model.AdRequest;

import java.util.HashMap;
import java.util.Map;

import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopRequestBuilder {

    public static MtopMilavanGuoguoNbnetflowAdsShowRequest buildShowRequest(AdRequest requestData, MtopMilavanGuoguoNbnetflowAdsShowRequest request) {
        request.pit = requestData.pit;
        request.appName = requestData.appName;
        request.scene = requestData.scene;
        request.condition = requestData.condition;
        return request;
    }

    public static MtopMilavanGuoguoNbnetflowAdsMshowRequest buildMshowRequest(AdRequest requestData, MtopMilavanGuoguoNbnetflowAdsMshowRequest request) {
        request.pit = requestData.pit;
        request.appName = requestData.appName;
        request.scene = requestData.scene;
        request.condition = requestData.condition;
        return request;
    }

    public static MtopMilavanGuoguoNbnetflowAdsPageMrecommendRequest buildPageRequest(AdRequest requestData, MtopMilavanGuoguoNbnetflowAdsPageMrecommendRequest request) {
        request.pit = requestData.pit;
        request.appName = requestData.appName;
        request.scene = requestData.scene;
        request.condition = requestData.condition;
        return request;
    }

    public static MtopMilavanNbnetflowOfflineAdPreloadRequest buildPreloadRequest(AdRequest requestData, MtopMilavanNbnetflowOfflineAdPreloadRequest request) {
        request.pit = requestData.pit;
        request.appName = requestData.appName;
        request.scene = requestData.scene;
        request.condition = requestData.condition;
        return request;
    }

    public static void send(IMTOPDataObject request, int apiType, Class<?> responseClass, MtopListener listener) {
        MtopBusiness.build(request).registerListener(listener).startRequest(apiType, responseClass);
    }

    public static void sendWithScene(String scene, long pit, IMTOPDataObject request, int apiType, Class<?> responseClass,
                                     MtopListener listener) {
        Map<String, String> headers = new HashMap<>();
        if (scene != null) {
            headers.put("scene", scene);
        }
        headers.put("pit", String.valueOf(pit));
        MtopBusiness.build(request).headers(headers).registerListener(listener).startRequest(apiType, responseClass);
    }
}
