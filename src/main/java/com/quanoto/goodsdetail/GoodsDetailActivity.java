/*
 * Hosts a goods detail page: onCreate copies the goods id, refer, SKU and preload picture and
 * title from the launching Intent into a GoodsDataViewModel, then adds either a category or a
 * normal dynamic fragment and asks the view model to request data. The view model is the state
 * that the fragment choice, the tracking getters and the screenshot share popup all read, so
 * initGoodsData has to run before enrichFragment and requestData. A category fragment can
 * downgrade itself at runtime. It is then swapped for a normal fragment and a transition event is
 * tracked. While the page is started it listens for screenshots and, when the config switch
 * allows, offers a share popup with the image and the product URL.
 */
package com.quanoto.goodsdetail;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import com.quanoto.goodsdetail.categorydetail.CategorySwitchHelper;
import com.quanoto.goodsdetail.dynamiccontainer.GDCategoryFragment;
import com.quanoto.goodsdetail.dynamiccontainer.GDNormalFragment;
import com.quanoto.goodsdetail.fragment.GoodsDataViewModel;
import com.quanoto.goodsdetail.utils.GoodsDataViewModelCache;
import com.quanoto.goodsdetail.utils.GoodsDetailUtils;
import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.main.manager.RecFeedManager2;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.panorama.DetailPanoramaDataProvider;
import com.quanoto.preload.PreRequestSwitches;
import com.quanoto.sku.datamodel.SkuDataModel;
import com.taobao.analysis.v3.FalcoBusinessSpan;

import app.util.ActivityStack;
import app.util.PermissionUtils;
import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.lifecycle.LifecycleOwnerProvider;
import app.lifecycle.SkuDataModelProvider;
import app.goodsdetail3.GoodsDetailViewModelProvider;
import app.garrarex.PelriToManager;
import app.popup.SharePopup;
import app.tracing.ProductTracer.ProductSpanHelper;
import app.tracing.SpanTimestamps;
import app.log.KLog;
import account.ServiceRegistry;
import app.config.ConfigService;

import dx.channel.ActionCallback;
import dx.channel.ChannelHost;
import dx.channel.InfoChannel;

import screenshot.ScreenshotManager;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailActivity extends BaseActivity implements SkuDataModelProvider, ScreenshotManager.ScreenshotListener, ChannelHost, LifecycleOwnerProvider, GoodsDetailViewModelProvider {

    /**
     * Set to true in initScreenshotManager and then overwritten by the config value when that
     * value is non-null; while it is false, startScreenshotManager never makes this activity the
     * screenshot listener.
     */
    private boolean mScreenShotShareSwitch = false;
    /**
     * Kept so that a new screenshot or onDestroy can dismiss the popup that is still showing.
     */
    private SharePopup screenShotDialog;
    /**
     * Read from the launch Intent and may be null; trackPage checks it and its context before
     * reading a trace id.
     */
    private FalcoBusinessSpan mBusinessSpan;
    /**
     * Shared instance: registered in onStart and unregistered in onStop, while its listener field
     * points at this activity until onDestroy clears it.
     */
    private ScreenshotManager mScreenshotManager = ScreenshotManager.getInstance();
    /**
     * The one fragment in R.id.container; the category downgrade reassigns it, so getters always
     * read the current fragment.
     */
    private Fragment mFragment;
    /**
     * Obtained through ViewModelProviders.of(this), so it is retained across configuration changes
     * of this activity.
     */
    private GoodsDataViewModel mGoodsViewModel;
    private PelriToManager mRecFeedDXManager;

    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so the unregister
     * matches the earlier register.
     */
    private RecFeedManager2.Refreshable mDxRefreshListener = () -> onDxRefreshRequested();

    private static void onDxRefreshRequested() {
    }

    @Override
    public GoodsDataViewModel getDetailViewModel() {
        return mGoodsViewModel;
    }

    @Override
    public String getStatisticPageType() {
        return "productPage";
    }

    @Override
    public String getStatisticPageID() {
        if (mGoodsViewModel != null) {
            return mGoodsViewModel.mGoodsId;
        }
        return "";
    }

    @Override
    public boolean shouldExposure() {
        return true;
    }

    @Override
    public Map<String, String> getStatisticExtraMap() {
        // Once the view model exists, its track info is returned as is; before that, a one-entry
        // map is returned whose page_id is the empty string.
        if (mGoodsViewModel != null) {
            return mGoodsViewModel.getTrackInfo();
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("page_id", getStatisticPageID());
        return params;
    }

    @Override
    public PelriToManager getDXManager() {
        // Created lazily on the first call and reused after that.
        if (mRecFeedDXManager == null) {
            mRecFeedDXManager = RecFeedManager2.createPelriToManager(this);
        }
        return mRecFeedDXManager;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // Returns the fragment rather than the activity, so owners obtained through this provider
        // follow the fragment's lifecycle; it is null before enrichFragment runs.
        return mFragment;
    }

    @Override
    public InfoChannel getDXDataChannel() {
        return null;
    }

    @Override
    public ActionCallback getViewEngine() {
        return null;
    }

    @Override
    public void onTopDragStart() {
    }

    @Override
    public void onTopDragEnd() {
    }

    public Fragment getFragment() {
        return mFragment;
    }

    private void initView() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.trimInstances(getActivity(), 3);
        setContentView(R.layout.goods_detail_activity_layout);

        // Initialize commonly used info.
        mBusinessSpan = ProductSpanHelper.getSpanFromIntent(getIntent());
        initView();
        // initGoodsData copies mBusinessSpan into the view model, so the span must be read first;
        // it also sets isInCategoryDetail, which enrichFragment reads next.
        initGoodsData();
        initScreenshotManager();

        // initGoodsData sets mGoodsViewModel even when the Intent is null, so enrichFragment can
        // read its flag without a null check.
        enrichFragment();

        // Marks the request on the span using the goods id, or an empty string if there is none.
        SpanTimestamps.markNormalRequest(mBusinessSpan, mGoodsViewModel == null ? "" : mGoodsViewModel.mGoodsId);
        requestData();

        RecFeedManager2.registerRefreshable(mDxRefreshListener);
        KLog.debug("detail", "GoodsDetailActivity", "onCreate");
    }

    private void enrichFragment() {
        // Decide Fragment type by the category detail switch and the goods' category flag
        boolean isOpenFeatureCategoryDetail = PreferenceUtils.getBoolean("categoryDetailSwitch", true);
        // The category fragment needs both conditions. If the stored switch is false, or
        // CategorySwitchHelper does not list this goods id, the normal fragment is used. The
        // switch defaults to true when no value is stored.
        if (isOpenFeatureCategoryDetail && mGoodsViewModel.isInCategoryDetail) {
            enrichDynamicCategoryFragment();
        } else {
            enrichDynamicNormalFragment();
        }
        // commitAllowingStateLoss lets the add go ahead even if the activity state has already
        // been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.container, mFragment).commitAllowingStateLoss();
    }

    private void enrichDynamicCategoryFragment() {
        mFragment = new GDCategoryFragment();
        // Tracked when the page is created; a later downgrade adds a separate transition event
        // through trackDowngrade.
        trackPage("dynamiccategorypage", "");
        ((GDCategoryFragment) mFragment).setDowngradeListener(() -> {
            // Modify categoryDetail to False
            mGoodsViewModel.isInCategoryDetail = false;
            // mFragment is reassigned so that getLifecycleOwner, getSkuDataModel and
            // isUseDynamicPage see the replacement. Using replace instead of add keeps only one
            // fragment in the container.
            mFragment = new GDNormalFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, mFragment).commitAllowingStateLoss();
            trackDowngrade();
        });
    }

    private void enrichDynamicNormalFragment() {
        trackPage("dynamicnormalpage", "");
        mFragment = new GDNormalFragment();
    }

    private void trackDowngrade() {
        // Nothing is tracked unless the whole chain down to goodsDetail is non-null. The type is
        // normal if dynamic data had loaded by the time of the downgrade, and preload otherwise.
        if (mGoodsViewModel != null && mGoodsViewModel.mGoodsDetail != null && mGoodsViewModel.mGoodsDetail.getValue() != null && mGoodsViewModel.mGoodsDetail.getValue().goodsDetail != null) {
            boolean isDynamicLoaded = mGoodsViewModel.mGoodsDetail.getValue().goodsDetail.mDynamicDataLoaded;
            if (isDynamicLoaded) {
                trackPage("transition", "normal");
            } else {
                trackPage("transition", "preload");
            }
        }
    }

    /**
     * Builds a monitor action named pageValue and tags it with the span's trace id when a span
     * context exists. Extra keys are added only for a non-empty type. So the page-entry calls,
     * which pass "", send only the page name. Transition events also send type and the
     * shouldPreload flag.
     */
    private void trackPage(String pageValue, String type) {
        BaseAction.ActionBuilder builder = new MonitorAction().startBuild().buildUTPageName(pageValue);
        if (mBusinessSpan != null && mBusinessSpan.context() != null) {
            builder.buildUTBlock(mBusinessSpan.context().toTraceId());
        }
        if (!TextUtils.isEmpty(type)) {
            Map<String, String> param = new HashMap<>();
            param.put("type", type);
            param.put("shouldPreload", String.valueOf(PreRequestSwitches.isGoodsDetailOnlyUseDynamic()));
            builder.buildExtKeys(param);
        }
        TrackHelper.trackAction(this, builder.commit());
    }

    private void initGoodsData() {
        // Fetched before the Intent check, so the view model exists even when the fields below are
        // left unset.
        mGoodsViewModel = ViewModelProviders.of(this).get(GoodsDataViewModel.class);
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mGoodsViewModel.mBusinessSpan = mBusinessSpan;
        mGoodsViewModel.mGoodsId = GoodsDetailUtils.getGoodsIdFromIntent(intent);
        mGoodsViewModel.mCarrySkuId = GoodsDetailUtils.getExpectSkuId(intent);
        mGoodsViewModel.mRefer = GoodsDetailUtils.getRefer(intent);
        mGoodsViewModel.mExpectedOpenCardType = GoodsDetailUtils.getExpectedOpenCardType(intent);
        mGoodsViewModel.businessLabel = GoodsDetailUtils.getBusinessLabel(intent);
        mGoodsViewModel.mFrom = GoodsDetailUtils.getPageType(intent);
        mGoodsViewModel.isInCategoryDetail = CategorySwitchHelper.INSTANCE.containsGoodsId(mGoodsViewModel.mGoodsId);
        // Runs after mGoodsId is set, because the preload lookup uses that id as its cache key.
        initPreLoadData(intent);
    }


    /**
     * A cached view model for the same goods id decides the preload picture and title, even when
     * its values are empty. Otherwise, if preLoadPicEnable holds (default true), the data URI's
     * detail_pic and detail_title are used, and each falls back on its own to its Intent extra.
     * Example: a URI with detail_pic but no detail_title, plus a title extra, gives the URI
     * picture and the extra title. mPreload is true when either value is non-empty.
     */
    private void initPreLoadData(Intent intent) {
        String preloadPicUrl = null;
        String preloadTitle = null;
        GoodsDataViewModel goodsDataViewModel = GoodsDataViewModelCache.getInstance().getViewModel(mGoodsViewModel.mGoodsId);
        if (goodsDataViewModel != null) {
            preloadPicUrl = goodsDataViewModel.mPreloadPicUrl;
            preloadTitle = goodsDataViewModel.mPreloadTitle;
        } else {
            if (PreferenceUtils.getBoolean("preLoadPicEnable", true)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    preloadPicUrl = uri.getQueryParameter("detail_pic");
                    preloadTitle = uri.getQueryParameter("detail_title");
                }
                if (TextUtils.isEmpty(preloadPicUrl)) {
                    preloadPicUrl = intent.getStringExtra("goods_detail_preload_pic_url");
                }
                if (TextUtils.isEmpty(preloadTitle)) {
                    preloadTitle = intent.getStringExtra("goods_detail_preload_title");
                }
            }
        }
        boolean isPreload = StringHelper.isNotEmpty(preloadPicUrl) || StringHelper.isNotEmpty(preloadTitle);
        mGoodsViewModel.mPreload = isPreload;
        mGoodsViewModel.mPreloadPicUrl = preloadPicUrl;
        mGoodsViewModel.mPreloadTitle = preloadTitle;
    }

    private void initScreenshotManager() {
        // Defaults to on; a non-null GDScreenShotShareSwitch value in the goods detail config
        // group replaces it.
        mScreenShotShareSwitch = true;

        Boolean ssValue = ServiceRegistry.getService(ConfigService.class)
            .observeConfigGroup("GDScreenShotShareSwitch", "quanoto_android_goodsdetail_config", Boolean.class, null);
        if (ssValue != null) {
            mScreenShotShareSwitch = ssValue;
        }
        startScreenshotManager();
    }

    private void requestData() {
        String cacheTag = getIntent().getStringExtra("PRE_REQUEST_QUERY_RESPONSE_TAG");
        // The cache tag is null when the extra is absent; the other arguments are fixed values.
        mGoodsViewModel.requestDataByFirstEnter(this, 7, true, 0, cacheTag);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Called from initScreenshotManager and again on every onStart, so this page reclaims the
     * shared manager's listener whenever it becomes visible.
     */
    private void startScreenshotManager() {
        if (!mScreenShotShareSwitch) {
            return;
        }
        setScreenshotListener();
    }

    private void setScreenshotListener() {
        mScreenshotManager.listener = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RecFeedManager2.unregisterRefreshable(mDxRefreshListener);
        DetailPanoramaDataProvider.INSTANCE.clearCache();
        // Cleared only if it still points here, because another page may have set itself as the
        // listener on the shared manager in the meantime.
        if (mScreenshotManager.listener == this) {
            mScreenshotManager.listener = null;
        }
        // Dismissed so the popup window is not left attached to the destroyed activity.
        if (screenShotDialog != null && screenShotDialog.isShowing()) {
            screenShotDialog.dismiss();
        }
    }

    @Override
    public void onStart() {
        // Registered before super.onStart and unregistered in onStop, so screenshots are detected
        // only while the page is started.
        mScreenshotManager.register();
        startScreenshotManager();
        super.onStart();
    }

    @Override
    public void onStop() {
        mScreenshotManager.unregister();
        super.onStop();
    }

    @Override
    public void onPermissions() {
        if (!PermissionUtils.hasImageReadPermission()) {
            // From API 33, image reads use READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE.
            // Request code 1 is matched again in onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= 33) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty result arrays, which the platform passes when a request is interrupted, are
        // ignored. For request code 1, the manager is notified once, at the first granted entry,
        // and the method then returns.
        if (permissions.length > 0 && grantResults.length > 0) {
            if (requestCode == 1) {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        mScreenshotManager.onPermissionGranted();
                        return;
                    }
                }
            }
        }
    }

    /**
     * 截屏方法
     */
    @Override
    public void onShot(String imagePath) {
        // Share the goods page url over https.
        String shareId = GoodsDetailUtils.buildProductUrl(mGoodsViewModel.mGoodsId);
        if (!TextUtils.isEmpty(shareId) && shareId.contains("http://")) {
            shareId = shareId.replace("http", "https");
        }
        // The previous popup is dismissed first, so only one share popup shows at a time.
        if (screenShotDialog != null && screenShotDialog.isShowing()) {
            screenShotDialog.dismiss();
        }
        // The popup gets the screenshot path, the share URL and the goods id, and is shown at the
        // bottom of the decor view.
        screenShotDialog = new SharePopup(GoodsDetailActivity.this, imagePath, shareId, mGoodsViewModel.mGoodsId);
        screenShotDialog.showAtLocation(getActivity().getWindow().getDecorView(),
                Gravity.BOTTOM, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed through back(), so super.onKeyDown never handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        finish();
    }

    @Override
    public SkuDataModel getSkuDataModel() {
        // Delegates to the current fragment when it provides SKU data and returns null otherwise;
        // the instanceof test also covers a null fragment.
        if (mFragment != null && mFragment instanceof SkuDataModelProvider) {
            return ((SkuDataModelProvider) mFragment).getSkuDataModel();
        }
        return null;
    }

    public boolean isUseDynamicPage() {
        // mFragment is only ever set to one of the two types below, so this is false only before
        // enrichFragment has run.
        if (mFragment == null) {
            return false;
        }
        return
            mFragment instanceof GDNormalFragment
                || mFragment instanceof GDCategoryFragment;
    }

    /**
     * Opens this page for a goods tile: the tile's picture and title show while the page loads (the
     * extras read above); the width and height are the tile image's.
     */
    public static void preloadLaunchGoodsActivity(android.content.Context context, int goodsType, String goodsId, String refer,
                                                  String picUrl, String title, String price, int width, int height,
                                                  boolean needPlayVideoAuto) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("goods_price", price);
        intent.putExtra("goods_detail_preload_pic_url", picUrl);
        intent.putExtra("goods_detail_preload_title", title);
        intent.putExtra("goods_detail_preload_goods_type", goodsType);
        intent.putExtra("refer", refer);
        intent.putExtra("goods_detail_preload", true);
        intent.putExtra("goods_width", width);
        intent.putExtra("goods_height", height);
        // A context that is not an activity has no task to start into, so FLAG_ACTIVITY_NEW_TASK
        // is required in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
