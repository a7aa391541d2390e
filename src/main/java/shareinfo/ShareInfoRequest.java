package shareinfo;

import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.share.dx.model.DxShareWrapData;

/**
 * Request for the dynamic (DX) share layer of a goods detail page.
 *
 * The tree names no endpoint for this request, so none is sent: the callback is told at once that
 * the data could not be loaded. GoodsDetailUtils.showDxShareWindow treats a failure as "no DX
 * share layer" and falls back to the plain commission window.
 */
public class ShareInfoRequest {

    public static final int ERROR_NO_ENDPOINT = -1;

    private ShareInfoRequest() {
    }

    public static void loadDxShareInfo(String goodsId, int goodsType, String feedbackUrl,
                                       CallbackHolder.Callback2<DxShareWrapData> callback) {
        if (callback != null) {
            callback.onFail(ERROR_NO_ENDPOINT, "dx share info is not available");
        }
    }
}
