package com.quanoto.goodsdetail.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.sku.SkuButtonManager;

import account.ServiceRegistry;

import app.util.StringHelper;

import app.util2.ListUtils;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.goodsdetail.dynamiccontainer.GoodsDetailDxHelper;
import com.quanoto.goodsdetail.model.GoodsBrand;
import com.quanoto.goodsdetail.model.GoodsDetail;
import com.quanoto.goodsdetail.model.GoodsDetailComment;
import com.quanoto.goodsdetail.model.GoodsDetailScm;
import com.quanoto.goodsdetail.model.GoodsPopShopModel;
import com.quanoto.goodsdetail.model.RecommendGoods;
import com.quanoto.goodsdetail.model.RecommendSingleGoods;
import com.quanoto.goodsdetail.model.SkuReturn;
import com.quanoto.goodsdetail.utils.GoodsDataViewModelCache;
import com.quanoto.goodsdetail.utils.RecommendGoodsLoader;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import goodsdetail.GoodsDetailNetManager;

import goods.GoodsService;

import router.RouterInitializer;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import viewstate.ViewStateCache;

import goodsdetail.presenter.ErrorWrapper;
import goodsdetail.presenter.GoodsDetailPresenter;
import goodsdetail.presenter.GoodsDetailWrapper;
import goodsdetail.presenter.LoadingWrapper;

import app.ultron.presenter.ComponentPresenter;

/**
 * Holds the state of one goods detail page: LiveData for the loaded detail, errors and loading,
 * plus preload, tracking and sku state. Each requestData variant forwards its arguments to a
 * GoodsDetailPresenter built around this view model. After a detail is posted, the helper methods
 * read the wrapper's refreshSource to decide whether to cache the title and picture, redirect,
 * reset sku or view state, or post a change event. Most helpers call mGoodsDetail.getValue()
 * without a null check, so a wrapper must be posted before they run. initGoodsDetailInfo must run
 * before initTrackInfo, because it fills the ids that initTrackInfo reads.
 */
public class GoodsDataViewModel extends ViewModel implements Serializable {
    private static final long serialVersionUID = 5828019870967152510L;
	/**
	 * Wraps the detail together with its refreshSource; getGoodsDetail is the only reader here
	 * that tolerates an empty value.
	 */
	public MutableLiveData<GoodsDetailWrapper> mGoodsDetail = new MutableLiveData<>();
    public MutableLiveData<ErrorWrapper> mError = new MutableLiveData<>();
    public MutableLiveData<LoadingWrapper> mLoading = new MutableLiveData<>();

    /**
     * Filled from the detail by initGoodsDetailInfo; getGoodsId parses it back to a number.
     */
    public String mGoodsId;
    public String mShopId;
    public String mCarrySkuId;
    public FalcoBusinessSpan mBusinessSpan;
    public boolean mPreload;
    public String mPreloadPicUrl;
    public String mPreloadTitle;
    /** The 4.17 page's preview (price, picture size, factory goods 1) and state: factory goods, opened as a dialog. */
    public String mPreloadPrice;
    public int mPreloadWidth;
    public int mPreloadHeight;
    public int mPreloadGoodsType;
    public boolean mIsFactoryGoods;
    public boolean mShowDialogStyle;
    public Long businessLabel;
    public int mFrom = 1;
    public boolean isInCategoryDetail = false;
    public String mRefer;
    public String mContactId = "";
    public String mAddressDetail = "";
    public int mExpectedOpenCardType;
    /**
     * Null until initTrackInfo runs, and replaced as a whole map rather than edited in place.
     */
    private volatile Map<String, String> mTrackMap = null;
    /**
     * Receives this view model, so every request method below delegates to it.
     */
    private GoodsDetailPresenter mRequester = new GoodsDetailPresenter(this);
    private ViewStateCache mViewStateCache = new ViewStateCache();

    /**
     * Each cached Observable is created on the first call of its getter and then kept for this
     * instance's lifetime; arguments passed on later calls are ignored.
     */
    private Observable<List<RecommendSingleGoods>> mCachedFlagShipObservable;
    private Observable<GoodsDetailComment> mCachedCommentObservable;
    private Observable<RecommendGoods> mCachedRecommendObservable;
    private Observable<GoodsBrand> mCachedGoodsBrandObservable;

    public SkuButtonManager mSkuProcessor = new SkuButtonManager();
    public SkuDataModel mSkuDataModel = new SkuDataModel();
    /**
     * Rewritten by initGoodsDetailInfo each time a detail is applied.
     */
    private UpdateInfo mUpdateInfo = new UpdateInfo();

    /**
     * Returns null when no wrapper has been posted yet.
     */
    public GoodsDetail getGoodsDetail() {
        GoodsDetailWrapper goodsDetailWrapper = mGoodsDetail.getValue();
        if (goodsDetailWrapper != null) {
            return goodsDetailWrapper.goodsDetail;
        }
        return null;
    }

    public static class UpdateInfo{

        public int sourceType;
        public int position;

        /**
         * 记录更新数据后最后更新的时间戳
         */
        public long updateTime = 0L;

        /**
         * Number of the latest applied update, counted from 1; 0 while nothing is applied. Holders
         * keep the last one they handled and skip an update they have already seen.
         */
        public long updateId = 0L;

        /**
         * Request type of the latest update: 0 for a full detail, 1 for the part refreshed after a
         * sku change.
         */
        public int updateType;

        /**
         * The update's unique key; the same number as updateId.
         */
        public long getUnikey() {
            return updateId;
        }
    }


    public UpdateInfo getUpdateInfo() {
        return mUpdateInfo;
    }

    public ViewStateCache getViewStateCache() {
        return mViewStateCache;
    }

    /**
     * Basic detail request; isIniti is passed through unchanged.
     */
    public void requestData(Context activity, int type, boolean needBuyHelp, int pageFrom, boolean isIniti) {
        if (mRequester == null) {
            return;
        }
        mRequester.requestGoodsDetailBasic(activity, type, needBuyHelp, pageFrom, isIniti);
    }

    public void requestDataByFirstEnter(Context activity, int type, boolean needBuyHelp, int pageFrom, String refer) {
        if (mRequester == null) {
            return;
        }
        mRequester.requestGoodsDetailWithText(activity, type, needBuyHelp, pageFrom, refer);
    }

    /**
     * Default request with a null argument between pageFrom and isInitialize.
     */
    public void requestData(Context activity, int type, boolean needBuyHelp, boolean isPop, int pageFrom, boolean isInitialize) {
        if (mRequester == null) {
            return;
        }
        mRequester.requestGoodsDetailDefault(activity, type, needBuyHelp, isPop, pageFrom, null, isInitialize);
    }


    /**
     * Full request with explicit sku, uuid, bundle, page and card type; the presenter's last two
     * arguments are fixed to null and false.
     */
    public void requestData(Context activity, int type, boolean needBuyHelp, String sku, String uuid, int pageFrom, String bundleId, String pageId,
                            int cardType, boolean isPop, int ab) {
        if (mRequester == null) {
            return;
        }
        mRequester.requestGoodsDetail(activity, type, needBuyHelp, sku, uuid, pageFrom, bundleId, pageId, cardType, isPop, ab, null, false);
    }

    public void requestData(Context activity, String goodsId, String pageId, int bundleId, SkuDataModel skuDataModel, ComponentPresenter componentPresenter) {
        if (mRequester == null) {
            return;
        }
        mRequester.requestGoodsDetailBySku(activity, goodsId, pageId, bundleId, skuDataModel, componentPresenter);
    }

    /**
     * Requests detail data for the sku currently held in skuDataModel.
     */
    public void requestDataBySkuId(SkuDataModel skuDataModel, ComponentPresenter componentPresenter) {
        if (mRequester == null) {
            return;
        }
        mRequester.requestGoodsDetailForSkuModel(skuDataModel, componentPresenter);
    }

    public void requestDataBySkuId(GoodsDetail goodsDetail, SkuReturn skuReturn, ComponentPresenter currentPresenter) {
        if (mRequester == null) {
            return;
        }
        mRequester.requestGoodsDetailBySkuReturn(goodsDetail, skuReturn, currentPresenter);
    }

    /**
     * Variant for a sku change that passes no ComponentPresenter.
     */
    public void requestDataBySkuIdUseDynamic(GoodsDetail goodsDetail, SkuReturn skuReturn) {
        if (mRequester == null) {
            return;
        }
        mRequester.requestGoodsDetailWithSkuReturn(goodsDetail,skuReturn);
    }

    /**
     * Needs a posted wrapper. For refresh source 7 it stores a spare GoodsDataViewModel under the
     * goods id string, for example key "123" for goodsId 123, holding the first banner URL and the
     * title. An empty banner list leaves the picture URL null.
     */
    public void cacheTitleAndMainPic() {
        int refreshSource = mGoodsDetail.getValue().refreshSource;
        GoodsDetail goodsDetail = mGoodsDetail.getValue().goodsDetail;
        // 仅在刷新来源为 7 时缓存主图和标题
        if (refreshSource == 7) {
            GoodsDataViewModel geImageData = new GoodsDataViewModel(); //仅用此对象存取主图和标题
            if (ListUtils.isNotEmpty(goodsDetail.bannerImgUrlList)) {
                geImageData.mPreloadPicUrl = goodsDetail.bannerImgUrlList.get(0);
            }
            geImageData.mPreloadTitle = goodsDetail.title;
            GoodsDataViewModelCache.getInstance().putViewModel(String.valueOf(goodsDetail.goodsId), geImageData);
        }
    }

    /**
     * 是否重定向过去，重定向之后，会跳转到其他页面，如果重定向，则直接结束掉即可
     */
    public boolean handleRedirectPage(Activity activity) {
        // Redirects only when the wrapper's refresh source is 7, the data did not come from cache,
        // a redirect URL is present and GoodsService accepts that URL. It then tracks the
        // redirect, opens the URL with a skip-action extra and finishes the activity. It returns
        // true only on that path, so callers can stop setting up the page.
        GoodsDetailWrapper goodsDetailWrapper = mGoodsDetail.getValue();
        GoodsDetail goodsDetail = goodsDetailWrapper.goodsDetail;
        if (goodsDetailWrapper.refreshSource == 7 && goodsDetail.mDataFromCache == false &&
                StringHelper.isNotEmpty(goodsDetail.redirectUrl)) {
            boolean isPageRouterUrl = ServiceRegistry.getService(GoodsService.class).isWhiteListedUrl(goodsDetail.redirectUrl);
            if (isPageRouterUrl) {
                TrackHelper.trackAction(activity, new UTResponseAction().startBuild()
                        .buildUTBlock("redirect")
                        .builderUTPositionEmpty()
                        .buildUTKey("redirect_url",goodsDetail.redirectUrl).commit());
                RouterInitializer.createRouter(activity).url(goodsDetail.redirectUrl)
                        .putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTBlock("redirect").builderUTPositionEmpty().commit())
                        .start();
                // Finishing after the router start closes this detail page, leaving the redirect
                // target in its place.
                activity.finish();
                return true;
            }
        }
        return false;
    }

    /**
     * 获取品牌数据
     */
    public Observable<GoodsBrand> getBrandObservable(Activity activity, long referGoodsId, long brandId) {
        // The first call's Observable, built from referGoodsId and brandId as a string, is
        // returned on every later call.
        if (mCachedGoodsBrandObservable == null) {
            mCachedGoodsBrandObservable = GoodsDetailNetManager.loadGoodsBrand(activity, referGoodsId, String.valueOf(brandId));
        }
        return mCachedGoodsBrandObservable;
    }

    public Observable<List<RecommendSingleGoods>> getFlagShopObservable(Activity activity, long referGoodsId, long shopId) {
        if (mCachedFlagShipObservable == null) {
            // cache() replays the single shop-recommendation result to every subscriber instead of
            // issuing a request for each one.
            mCachedFlagShipObservable = GoodsDetailNetManager.loadShopRecommend(activity, String.valueOf(referGoodsId), shopId).cache();
        }
        return mCachedFlagShipObservable;
    }

    /**
     * 获取中间推荐的数据
     */
    public Observable<RecommendGoods> getMiddleRecObservable(Activity activity, long goodsId) {
        if (mCachedRecommendObservable == null) {
            mCachedRecommendObservable = new RecommendGoodsLoader().fetchRecommendGoods(activity, goodsId).cache();
        }
        return mCachedRecommendObservable;
    }


    public Observable<GoodsDetailComment> getCommentDataObservable(GoodsDetail goodsDetail) {
        if (mCachedCommentObservable == null) {
            // Comments are loaded for the given detail's goodsId with a fixed second argument of
            // 1; later calls reuse this Observable even for a different detail.
            mCachedCommentObservable = GoodsDetailNetManager.loadGoodsComment(goodsDetail.goodsId, 1).cache();
        }
        return mCachedCommentObservable;
    }

    /**
     * Copies the ids from the posted detail and stamps mUpdateInfo. For example, with from 2 and
     * position 3, sourceType becomes 2, position and updateType both become 3, and updateId goes
     * from 0 to 1.
     */
    public void initGoodsDetailInfo(int from, int position) {
        GoodsDetail goodsDetail = mGoodsDetail.getValue().goodsDetail;
        mGoodsId = String.valueOf(goodsDetail.goodsId);
        // Without a popShop the shop id is "", which initTrackInfo later turns into "0".
        mShopId = goodsDetail.popShop != null ? goodsDetail.popShop.shopId : "";
        businessLabel = goodsDetail.businessLabel;

        mUpdateInfo.updateTime = System.currentTimeMillis();
        mUpdateInfo.sourceType = from;
        mUpdateInfo.position = position;
        mUpdateInfo.updateType = position;
        mUpdateInfo.updateId++;
    }

    /**
     * Returns 0 before initGoodsDetailInfo has set the id; a non-numeric id would throw
     * NumberFormatException.
     */
    public long getGoodsId() {
        return mGoodsId == null ? 0 : Long.parseLong(mGoodsId);
    }

    public void handleGlobalTrackInfo(Context context) {
        GoodsDetail goodsDetail = mGoodsDetail.getValue().goodsDetail;
        // Tracking is skipped for cached data, so only network data is reported.
        if (goodsDetail.mDataFromCache == false) {
            String utScm = GoodsDetailDxHelper.getGlobalUtScm(goodsDetail.dx);
            TrackHelper.trackAction(context, new UTResponseAction().startBuild()
                    .buildUTBlock("gd_page")
                    .builderUTPositionEmpty()
                    .buildUTScm(utScm).commit());
            // Falls back to an empty scm when the detail has no goodsDetailScm.
            TrackHelper.trackAction(context, new UTResponseAction().startBuild()
                    .buildUTBlock("ab_global_info")
                    .builderUTPosition("ab_global_info")
                    .buildUTScm(goodsDetail.goodsDetailScm != null ? goodsDetail.goodsDetailScm.keyPropertyUtScm : "").commit());
        }
    }

    /**
     * 初始化track信息
     */
    public void initTrackInfo() {
        // Sized for the five keys put below.
        Map<String, String> trackMap = new HashMap<>(5);
        trackMap.put("_p_ispdp", "1");
        trackMap.put("_p_typ", "pdp");
        // mGoodsId is null if initGoodsDetailInfo has not run, and that null goes into the map.
        trackMap.put("_p_item", mGoodsId);
        if (TextUtils.isEmpty(mShopId)) {
            // This also rewrites the field itself, so mShopId stays "0" after this call.
            mShopId ="0";
        }
        trackMap.put("_p_slr", mShopId);
        trackMap.put("page_id", mGoodsId);
        // The map is published only after it is fully built, and the volatile write lets other
        // threads see the complete map.
        mTrackMap = trackMap;
    }

    public Map<String, String> getTrackInfo() {
        return mTrackMap;
    }

    /**
     * 根据刷新来源重置sku数据
     */
    public void resetSku(Context context) {
        // Without a wrapper, nothing happens, including the button setup.
        GoodsDetailWrapper goodsDetailWrapper = mGoodsDetail.getValue();
        if (goodsDetailWrapper == null) {
            return;
        }
        // Refresh sources 4 and 7 clear the sku and insurance init flags and the buttons, then
        // re-apply the selected sku with true. Other sources keep the existing sku state and pass
        // false. In both cases mCarrySkuId is passed and the buttons are rebuilt afterwards.
        if (goodsDetailWrapper.refreshSource == 4 || goodsDetailWrapper.refreshSource == 7) {
            // 重置sku状态后重新渲染
            mSkuDataModel.skuHasInit = false;
            mSkuDataModel.insuranceDataModel.insuranceHasInit = false;
            mSkuProcessor.clearButtons();
            mSkuDataModel.notifyGoodsDetailBySelectedSkuId(mGoodsDetail.getValue().goodsDetail, true, mCarrySkuId);
        } else {
            mSkuDataModel.notifyGoodsDetailBySelectedSkuId(mGoodsDetail.getValue().goodsDetail, false, mCarrySkuId);
        }
        mSkuProcessor.initButtons(context, mSkuDataModel);
    }

    /**
     * 重置视图状态缓存
     */
    public void resetViewState() {
        // Needs a posted wrapper; the view state cache is cleared only for refresh sources 7 and
        // 4.
        int refreshSource = mGoodsDetail.getValue().refreshSource;
        if (refreshSource == 7 || refreshSource == 4) {
            mViewStateCache.reset();
        }
    }

    /**
     * 发送商品详情变更消息
     */
    public void postGoodsDetailChangeEvent() {
        int refreshSourceType = mGoodsDetail.getValue().refreshSource;
        // Only refresh sources 2 and 8 post the event, on the default EventBus, with mWhat 111 and
        // the current sku data model as payload.
        if (refreshSourceType == 2 || refreshSourceType == 8) {
            QuanotoMessage quanotoMessage = new QuanotoMessage();
            quanotoMessage.mWhat = 111;
            quanotoMessage.mObj = mSkuDataModel;
            EventBus.getDefault().post(quanotoMessage);
        }
    }
}
