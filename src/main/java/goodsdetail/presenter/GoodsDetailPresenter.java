/*
 * Loads goods-detail data into a shared view model and reports progress, results and errors back
 * through it. Each request method first posts a LoadingWrapper to mLoading and then calls a
 * network manager. On success it wraps the returned GoodsDetail in a GoodsDetailWrapper, tagged
 * with a refresh source and a request type, posts it to mGoodsDetail, and then posts a loading-off
 * wrapper. On failure it posts an ErrorWrapper to mError. The convenience overloads fill address
 * and flag arguments before delegating to requestGoodsDetail. The sku-return path chains two
 * requests: dynamic data first, then loadDynamicDx fetches raw JSON and attaches its "dx" object
 * to the model it already received.
 */
package goodsdetail.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.component.CallbackHolder;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.sku.datamodel.SkuDataModel;

import org.json.JSONObject;

import app.goodsdetail.net.GoodsDetailDataManager;
import goodsdetail.GoodsDetailNetManager;
import app.tracing.ProductTracer;
import app.ultron.presenter.ComponentPresenter;

/**
 * 商品详情 Presenter
 */
public class GoodsDetailPresenter {

    /**
     * Shared state in both directions: its fields (goods id, carried sku, refer, business label
     * and span, contact and address) are read as request parameters, and its mLoading,
     * mGoodsDetail and mError holders receive every outcome through setValue.
     */
    public GoodsDataViewModel viewModel;

    public GoodsDetailPresenter(GoodsDataViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void requestGoodsDetail(Context context, int refreshSource, boolean isGoodsDetail, String regionCode,
                                   String streetCode, int addressSource, String contactId, String addressDetail,
                                   int pageType, boolean isNeedGiftExperience, int requestType, String extraVisitedSkuId,
                                   boolean isFullDetail) {

        // This must run before the network call below, which reads mCarrySkuId and businessLabel
        // from the view model, so a source-4 refresh goes out without them.
        if (refreshSource == 4) {
            // This refresh source drops the carried sku and the business label
            viewModel.mCarrySkuId = null;
            viewModel.businessLabel = null;
        }
        // The loading indicator's background flag follows isGoodsDetail here; the other request
        // paths always pass false.
        viewModel.mLoading.setValue(new LoadingWrapper( true, isGoodsDetail));
        // The goods id, carried sku, refer, expected open card type, business label and business
        // span come from the view model; the address values, page type and flags come from the
        // caller.
        GoodsDetailNetManager.requestGoodsDetail(context, viewModel.mGoodsId,
                pageType, viewModel.mCarrySkuId, viewModel.mRefer, regionCode, streetCode,
                addressSource, contactId, addressDetail, viewModel.mExpectedOpenCardType, isNeedGiftExperience,
                viewModel.businessLabel, extraVisitedSkuId, viewModel.mBusinessSpan, isFullDetail, new CallbackHolder.Callback2<GoodsDetail>() {
            @Override
            public void onSuccess(GoodsDetail goodsDetail) {
                // The caller's refreshSource and requestType travel with the data, so an observer
                // of mGoodsDetail can tell which kind of refresh produced it.
                GoodsDetailWrapper wrapper = new GoodsDetailWrapper(refreshSource, requestType, goodsDetail);
                viewModel.mGoodsDetail.setValue(wrapper);
                // Loading is switched off only after the new detail has been posted, so observers
                // receive the data before the indicator clears.
                viewModel.mLoading.setValue(new LoadingWrapper( false, false));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // The error code and message are passed on unchanged; this callback does not post
                // to mLoading.
                viewModel.mError.setValue(new ErrorWrapper(errCode, errMsg));
            }
        });
    }

    /**
     * @see GoodsDetailPresenter#requestGoodsDetail
     */
    public void requestGoodsDetailDefault(Context context, int refreshSource, boolean isGoodsDetail,
                                          boolean isNeedGiftExperience, int requestType, String extraVisitedSkuId,
                                          boolean isFullDetail) {

        // The region and street codes come from GoodsDetailUtils, the address source is 0, the
        // contact id and address detail are empty strings, and the page type is taken from
        // viewModel.mFrom.
        requestGoodsDetail(context, refreshSource, isGoodsDetail, GoodsDetailUtils.getSelectedRegionCode(),
                GoodsDetailUtils.getAddressStreetCode(), 0, "", "",
                this.viewModel.mFrom, isNeedGiftExperience, requestType, extraVisitedSkuId, isFullDetail);
    }

    /**
     * Sku-driven reload: the indicator has no background, and results are tagged with the fixed
     * refresh source 5 and request type 1, whatever the caller passes.
     */
    public void requestGoodsDetailBySku(Context context, String goodsId, String pageId, int goodsType,
                                        SkuDataModel skuDataModel, ComponentPresenter presenter) {
        viewModel.mLoading.setValue(new LoadingWrapper( true, false));
        GoodsDetailNetManager.requestGoodsDetailBySku(context, goodsId, pageId,
                goodsType, skuDataModel, presenter, viewModel.businessLabel, new CallbackHolder.Callback2<GoodsDetail>() {
            @Override
            public void onSuccess(GoodsDetail goodsDetail) {
                // The tag (5, 1) is hard-coded; the SKU-return and sku-model paths use (1, 1)
                // instead.
                GoodsDetailWrapper wrapper = new GoodsDetailWrapper(5, 1, goodsDetail);
                viewModel.mGoodsDetail.setValue(wrapper);
                viewModel.mLoading.setValue(new LoadingWrapper( false, false));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                viewModel.mError.setValue(new ErrorWrapper(errCode, errMsg));
            }
        });
    }

    /**
     * Fetches dynamic data for a sku selection against an existing detail; the result is posted
     * with the fixed tag (1, 1).
     */
    public void requestGoodsDetailBySkuReturn(final GoodsDetail goodsDetail, SkuReturn skuReturn, ComponentPresenter presenter) {
        viewModel.mLoading.setValue(new LoadingWrapper( true, false));
        GoodsDetailNetManager.requestDynamicDataBySkuReturn(goodsDetail, skuReturn,
                presenter, new CallbackHolder.Callback2<GoodsDetail>() {
            @Override
            public void onSuccess(GoodsDetail model) {
                GoodsDetailWrapper wrapper = new GoodsDetailWrapper(1, 1, model);
                viewModel.mGoodsDetail.setValue(wrapper);
                viewModel.mLoading.setValue(new LoadingWrapper( false, false));
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                viewModel.mError.setValue(new ErrorWrapper(errCode, errMsg));
            }
        });
    }

    /**
     * Same flow as requestGoodsDetailBySkuReturn, but the dynamic data request is built from a
     * SkuDataModel and no existing GoodsDetail is passed.
     */
    public void requestGoodsDetailForSkuModel(SkuDataModel skuDataModel, ComponentPresenter presenter) {
        viewModel.mLoading.setValue(new LoadingWrapper( true, false));
        GoodsDetailNetManager.requestDynamicDataBySkuDataModel(skuDataModel, presenter,
                new CallbackHolder.Callback2<GoodsDetail>() {
                    @Override
                    public void onSuccess(GoodsDetail model) {
                        GoodsDetailWrapper wrapper = new GoodsDetailWrapper(1, 1, model);
                        viewModel.mGoodsDetail.setValue(wrapper);
                        viewModel.mLoading.setValue(new LoadingWrapper( false, false));
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        viewModel.mError.setValue(new ErrorWrapper(errCode, errMsg));
                    }
                });
    }

    /**
     * Starts the loading indicator, but does not post the first response itself: loadDynamicDx
     * posts the final model and clears loading.
     */
    public void requestGoodsDetailWithSkuReturn(final GoodsDetail goodsDetail, SkuReturn skuReturn) {
        viewModel.mLoading.setValue(new LoadingWrapper( true, false));
        // 类似 requestGoodsDetailBySkuReturn 只是回调中直接调用 loadDynamicDx
        GoodsDetailNetManager.requestDynamicDataBySkuReturn(goodsDetail, skuReturn,
                null, new CallbackHolder.Callback2<GoodsDetail>() {
            @Override
            public void onSuccess(GoodsDetail model) {
                // A second request is made here, so a success in this callback does not end
                // loading; only loadDynamicDx's success does.
                loadDynamicDx(model, skuReturn);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                viewModel.mError.setValue(new ErrorWrapper(errCode, errMsg));
            }
        });
    }

    /**
     * Uses the model's own delivery address to re-request the full detail, then copies only the
     * response's "dx" object into that same model and posts it with tag (1, 1).
     */
    public void loadDynamicDx(final GoodsDetail goodsDetail, SkuReturn skuReturn) {
        String selectedDistrictCode = "";
        String selectedStreetCode = "";
        if (goodsDetail.delivery != null) {
            selectedDistrictCode = goodsDetail.delivery.districtCode;
            selectedStreetCode = goodsDetail.delivery.streetCode;
        }
        // The address source is 1 unless both codes are empty, and TextUtils.isEmpty counts null
        // as empty. Example: delivery is null, so both codes are "" and the source is 0; district
        // "" with a non-empty street code gives 1.
        int addressSource = 1;
        if (TextUtils.isEmpty(selectedDistrictCode) && TextUtils.isEmpty(selectedStreetCode)) {
            addressSource = 0;
        }

        // The goods id is turned into a string and the business span into a trace map; the other
        // fields come from the view model. Page type 1 and the two false flags are fixed.
        GoodsDetailDataManager.requestGoodsDetail(String.valueOf(goodsDetail.goodsId), 1,
                viewModel.mCarrySkuId, viewModel.mRefer, selectedDistrictCode, selectedStreetCode,
                addressSource, viewModel.mContactId, viewModel.mAddressDetail, viewModel.mExpectedOpenCardType,
                false, viewModel.businessLabel, ProductTracer.ProductSpanHelper.toTraceMap(viewModel.mBusinessSpan), false, new CallbackHolder.Callback2<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Only the "dx" key of the response is used. It is carried from an org.json object
                // to a fastjson object by serialising it to a string and parsing it again.
                if (jsonObject.has("dx")) {
                    try {
                        com.alibaba.fastjson.JSONObject dx = JSON.parseObject(jsonObject.optJSONObject("dx").toString());
                        // This mutates the GoodsDetail passed in, so any holder of that instance
                        // sees the new dx.
                        goodsDetail.dx = dx;
                        GoodsDetailWrapper wrapper = new GoodsDetailWrapper(1, 1, goodsDetail);
                        viewModel.mGoodsDetail.setValue(wrapper);
                        viewModel.mLoading.setValue(new LoadingWrapper( false, false));
                    } catch (Exception e) {
                        viewModel.mError.setValue(new ErrorWrapper(-1000000, ""));
                        trackDynamicError(-1000000, e.getMessage());
                    }
                } else {
                    // A response with no "dx" key is handled like a parse failure: the same
                    // -1000000 code is used, and the monitor message is "dx is empty".
                    viewModel.mError.setValue(new ErrorWrapper(-1000000, ""));
                    trackDynamicError(-1000000, "dx is empty");
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                viewModel.mError.setValue(new ErrorWrapper(errCode, errMsg));
            }
        });
    }

    /**
     * Sends a monitor event under fixed module and point names, with the error code converted to a
     * string as the code field.
     */
    public void trackDynamicError(int errCode, String errMsg) {
        TrackHelper.sendMonitor(null, "goodsdetail", "GoodsDetailRequest", "requestDynamicDataBySkuIdForDynamic",
                String.valueOf(errCode), errMsg, true);
    }

    /**
     * Forwards with false as the loading-background flag, the caller's isGoodsDetail in the
     * isNeedGiftExperience position, and a null extra visited sku id.
     */
    public void requestGoodsDetailBasic(Context context, int refreshSource, boolean isGoodsDetail, int requestType, boolean isFullDetail) {
        this.requestGoodsDetailDefault(context, refreshSource, false, isGoodsDetail, requestType, null, isFullDetail);
    }

    /**
     * Same forwarding as requestGoodsDetailBasic, but it passes the caller's extraVisitedSkuId and
     * always requests the full detail.
     */
    public void requestGoodsDetailWithText(Context context, int refreshSource, boolean isGoodsDetail, int requestType, String extraVisitedSkuId) {
        this.requestGoodsDetailDefault(context, refreshSource, false, isGoodsDetail, requestType, extraVisitedSkuId, true);
    }
}
