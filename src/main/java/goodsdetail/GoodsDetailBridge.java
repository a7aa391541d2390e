/*
 * Implements GoodsService by wiring goods-detail features to server configuration, preload
 * processors and the purchase managers. init stores a fixed preference value, seeds hostWhiteList
 * with one domain that a server-pushed list can replace, and registers the preload processors.
 * registerSwitchConfigs subscribes to further config keys and mirrors each non-null value into
 * PreferenceUtils or GoodsDetailCache. isWhiteListedUrl checks a URL's host against hostWhiteList,
 * the one piece of state the class keeps between calls. The cart and buy methods copy their
 * arguments into a BuyBuilder and pass it to SkuBuyHelper, BuyNowManager or ComboBuyManager, and
 * showBottomBuyView fills a container with a CommentBottomBuyView.
 */
package goodsdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import account.ServiceRegistry;

import app.activity2.ActivityResultListener;
import app.config.ConfigListener;
import app.config.ConfigService;
import app.goodsdetail.net.GoodsDetailCache;
import app.util.PreferenceUtils;
import app.util.UrlUtils;
import app.util2.ListUtils;

import com.quanoto.bottombuy.view.CommentBottomBuyView;
import com.quanoto.goodsdetail.preload.DynamicDataPreloadProcessor;
import com.quanoto.goodsdetail.preload.StaticDataPreloadProcessor;
import com.quanoto.goodsdetail.preload.StaticUseDynamicRequestPreloadProcessor;
import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.packages.model.ComboGoodsModel;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.preload.PreRequestSwitches;
import com.quanoto.preload.processor.PreLoadProcessorRegistry;
import com.quanoto.sku.manager.BuyBuilder;
import com.quanoto.sku.manager.BuyNowManager;
import com.quanoto.sku.manager.ComboBuyManager;
import com.quanoto.sku.manager.SkuBuyHelper;

import listener.DataListener;

import goods.like.LikeActions;

import goods.GoodsService;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailBridge implements GoodsService {

    // hosts accepted by isWhiteListedUrl; replaced by the server list when one arrives
    public List<String> hostWhiteList = new ArrayList<>();

    @Override
    public void init() {
        // Writes 2 on every init call, overwriting whatever was stored before.
        PreferenceUtils.putInt("flutter_sku_orange_switch_status", 2);
        // Seed entry used until a non-empty server list arrives; isWhiteListedUrl matches it
        // against host suffixes.
        hostWhiteList.add(".shop.example");
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("redirectWhiteUrlList", "quanoto_android_goodsdetail_config", List.class, new ConfigListener<List>() {
            @Override
            public void onServerConfigUpdate(List value) {
                // A null or empty update is ignored, so the seed or the last server list stays in
                // effect; clearing first makes a new list replace the old one instead of being
                // appended to it.
                if(ListUtils.isNotEmpty(value)) {
                    hostWhiteList.clear();
                    hostWhiteList.addAll(value);
                }
            }
        });

        // The dynamic-data processor is always registered, while the switch below is read only at
        // this point, so exactly one of the two static-data processors is registered and a later
        // change of the switch does not alter that registration.
        PreLoadProcessorRegistry.getInstance().register("GoodsDetailDynamicData", new DynamicDataPreloadProcessor());
        if(PreRequestSwitches.isGoodsDetailOnlyUseDynamic()) {
            PreLoadProcessorRegistry.getInstance().register("goodsDetailStaticUseDynamicRequest", new StaticUseDynamicRequestPreloadProcessor());
        }else {
            PreLoadProcessorRegistry.getInstance().register("GoodsDetailStaticData", new StaticDataPreloadProcessor());
        }
    }

    @Override
    public void registerSwitchConfigs() {
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("cartEntryBadgeDisabled", "quanoto_android_goodsdetail_config", Boolean.class, new ConfigListener<Boolean>() {
            @Override
            public void onServerConfigUpdate(Boolean value) {
                if(value != null) {
                    PreferenceUtils.putBoolean("cartEntryBadgeDisabled", value);
                }
            }
        });

        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("preLoadPicEnable", "quanoto_android_goodsdetail_config", Boolean.class, new ConfigListener<Boolean>() {
            @Override
            public void onServerConfigUpdate(Boolean value) {
                if(value != null) {
                    PreferenceUtils.putBoolean("preLoadPicEnable", value);
                }
            }
        });

        // Read from the CubeApiSwitchNS group and stored under detailCubeApiSwitch.
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("goodsDetailSwitch", "CubeApiSwitchNS", Boolean.class, new ConfigListener<Boolean>() {
            @Override
            public void onServerConfigUpdate(Boolean value) {
                if(value != null) {
                    PreferenceUtils.putBoolean("detailCubeApiSwitch", value);
                }
            }
        });

        // Stored as globalFlutterSkuEnable, without the config key's numeric suffix.
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("global_flutter_sku_enable_444", "quanoto_android_goodsdetail_config", Boolean.class, new ConfigListener<Boolean>() {
            @Override
            public void onServerConfigUpdate(Boolean value) {
                if(value != null) {
                    PreferenceUtils.putBoolean("globalFlutterSkuEnable", value);
                }
            }
        });

        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("skuChangeSwitch", "quanoto_android_goodsdetail_config", Boolean.class, new ConfigListener<Boolean>() {
            @Override
            public void onServerConfigUpdate(Boolean value) {
                if(value != null) {
                    PreferenceUtils.putBoolean("skuChangeSwitch", value);
                }
            }
        });
        // This value goes to the cache instance rather than to PreferenceUtils.
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("detailNetCachePeriod", "quanoto_android_goodsdetail_config", Long.class, new ConfigListener<Long>() {
            @Override
            public void onServerConfigUpdate(Long value) {
                if(value != null) {
                    // The period is passed on unchanged; no unit conversion happens here.
                    GoodsDetailCache.INSTANCE.setDetailNetCachePeriod(value);
                }
            }
        });

        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("preRequestNet", "quanoto_android_goodsdetail_config", Boolean.class, new ConfigListener<Boolean>() {
            @Override
            public void onServerConfigUpdate(Boolean value) {
                if(value != null) {
                    PreferenceUtils.putBoolean("detailPreLoadSwitch", value);
                }
            }
        });

        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("useFullDataRefreshWhenNoticeChange", "quanoto_android_goodsdetail_config", Boolean.class, new ConfigListener<Boolean>() {
            @Override
            public void onServerConfigUpdate(Boolean value) {
                if(value != null) {
                    PreferenceUtils.putBoolean("useFullDataRefreshWhenNoticeChange", value);
                }
            }
        });

        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("categoryDetailSwitch", "quanoto_android_goodsdetail_config", Boolean.class, new ConfigListener<Boolean>() {
            @Override
            public void onServerConfigUpdate(Boolean value) {
                if (value != null) {
                    PreferenceUtils.putBoolean("categoryDetailSwitch", value);
                }
            }
        });

        // These two observers read the preload group, not quanoto_android_goodsdetail_config.
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("onlyUseDynamic", "quanoto_android_goodsdetail_preload", Boolean.class, new ConfigListener<Boolean>() {
            @Override
            public void onServerConfigUpdate(Boolean value) {
                if(value != null) {
                    PreferenceUtils.putBoolean("goodsDetailOnlyUseDynamic", value);
                }
            }
        });

        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("useCache", "quanoto_android_goodsdetail_preload", Boolean.class, new ConfigListener<Boolean>() {
            @Override
            public void onServerConfigUpdate(Boolean value) {
                if(value != null) {
                    PreferenceUtils.putBoolean("goodsDetailUseCache", value);
                }
            }
        });

        ServiceRegistry.getService(ConfigService.class).observeConfig("quanoto_android_goodsdetail_dynamic_container", String.class, new ConfigListener<String>() {
            @Override
            public void onServerConfigUpdate(String value) {
                // Null and empty strings are both stored as "", so every update stores a non-null
                // string.
                if(TextUtils.isEmpty(value)) {
                    PreferenceUtils.putString("goodsDetailUseDynamicContainer", "");
                }else{
                    PreferenceUtils.putString("goodsDetailUseDynamicContainer", value);
                }
            }
        });
    }

    @Override
    public boolean isWhiteListedUrl(String url) {
        // Rejects the URL before any parsing when UrlUtils.isValidUrl fails or hostWhiteList has
        // no entries.
        if (!UrlUtils.isValidUrl(url)) {
            return false;
        }
        if (ListUtils.isEmptyCollection(hostWhiteList)) {
            return false;
        }
        try {
            // The host is taken from the https form of the URL, so the original scheme does not
            // enter the check. UrlUtils.ensureDotPrefix is applied to both the host and each entry
            // before the suffix test.
            String https = UrlUtils.schemeToHttps(url);
            URL u = new URL(https);
            String host = UrlUtils.ensureDotPrefix(u.getHost());

            for (String domain : hostWhiteList) {
                // Null entries are skipped, and the first entry whose prefixed form ends the
                // prefixed host returns true; String.endsWith is a plain, case-sensitive suffix
                // test.
                if (domain != null && host.endsWith(UrlUtils.ensureDotPrefix(domain))) {
                    return true;
                }
            }
        } catch (MalformedURLException e) { }
        return false;
    }

    @Override
    public String getResultKey() {
        return "_flutter_result_";
    }

    @Override
    public void addSkuToCartWithSpec(Context context, String goodsId, String skuId, int quantity, boolean skipSkuSelectDialog, int pageId, ActivityResultListener activityResultListener, BaseAction baseAction) {
        // pageId becomes the builder's scene, and the other arguments go to their like-named
        // setters before the builder is handed to SkuBuyHelper.prepareAndBuy.
        SkuBuyHelper.prepareAndBuy(new BuyBuilder()
                .setContext(context)
                .setGoodsId(goodsId)
                .setSkuId(skuId).setQuantity(quantity).setSkipSelection(skipSkuSelectDialog)
                .setScene(pageId)
                .setCallback(activityResultListener)
                .setAction(baseAction));
    }

    @Override
    public void addSkuToCartByCount(Context context, String goodsId, int quantity, int scene) {
        SkuBuyHelper.prepareAndBuy(new BuyBuilder()
                .setContext(context)
                .setGoodsId(goodsId)
                .setScene(quantity)
                .setPageId(scene));
    }

    @Override
    public void addSkuToCartWithAction(Context context, String pageId, String pageUrl, int action, ActivityResultListener activityResultListener, BaseAction baseAction) {
        // Routed through BuyNowManager.prepareBuy instead of SkuBuyHelper, with the context, page
        // URL, callback and action carried in the builder.
        BuyNowManager.prepareBuy(new BuyBuilder()
                .setContext(context)
                .setGoodsId(pageId)
                .setPageUrl(pageUrl)
                .setScene(action)
                .setCallback(activityResultListener)
                .setAction(baseAction));
    }

    @Override
    public void addSkuToCartWithAttrs(Context context, String comboId, String pageUrl, String skuId, int direction, int globalTab, ActivityResultListener activityResultListener) {
        SkuBuyHelper.prepareAndBuy(new BuyBuilder()
                .setContext(context)
                .setGoodsId(comboId)
                .setSkuId(pageUrl)
                .setSourceCode(skuId)
                .setQuantity(direction)
                .setScene(globalTab)
                .setCallback(activityResultListener));
    }

    @Override
    public void addComboToCart(Context context, ComboGoodsModel combo, ActivityResultListener listener) {
        // combo must be non-null, since its comboId and skuId are read here; the model itself is
        // also passed along.
        ComboBuyManager.buyCombo(context, combo.getComboId(), combo, combo.getSkuId(), listener);
    }

    @Override
    public void buyNowWithAction(Context context, String comboId, int skuId, BaseAction baseAction) {
        // Hands the builder to ComboBuyManager.fetchAndBuy; no callback is set on it, so no
        // ActivityResultListener is attached.
        ComboBuyManager.fetchAndBuy(new BuyBuilder()
                .setContext(context)
                .setGoodsId(comboId)
                .setScene(skuId)
                .setAction(baseAction));
    }

    @Override
    public void showBottomBuyView(String goodsId, String sourcePage, ViewGroup container, LoadingView loadingView, DataListener listener) {
        // container must be non-null; existing children are removed so that repeated calls leave a
        // single bottom-buy view.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        CommentBottomBuyView view = new CommentBottomBuyView(container.getContext());
        view.setData(goodsId, sourcePage, loadingView, listener);
        // Full width of the container and only as tall as its content.
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void clearCacheByTime(long source) {
        LikeActions.cancelLike(source);
    }
}
