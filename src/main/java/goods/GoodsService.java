package goods;

import android.content.Context;
import android.view.ViewGroup;

import com.quanoto.modules.net.LoadingView;
import com.quanoto.modules.packages.model.ComboGoodsModel;
import com.quanoto.modules.track.BaseAction;

import account.BaseView;
import app.activity2.ActivityResultListener;
import listener.DataListener;

/**
 * The goods module's service (SKU selection, adding to the cart, buying, the bottom buy view),
 * handed out by ServiceRegistry; goodsdetail.GoodsDetailBridge implements it.
 */
public interface GoodsService extends BaseView {

    void init();

    void registerSwitchConfigs();

    /** Whether the URL's host is on the server's redirect white list. */
    boolean isWhiteListedUrl(String url);

    /** The extra key under which the SKU page hands back its result map. */
    String getResultKey();

    void addSkuToCartWithSpec(Context context, String goodsId, String skuId, int quantity, boolean skipSkuSelectDialog,
                              int pageId, ActivityResultListener activityResultListener, BaseAction baseAction);

    void addSkuToCartByCount(Context context, String goodsId, int quantity, int scene);

    void addSkuToCartWithAction(Context context, String goodsId, String pageUrl, int scene,
                                ActivityResultListener activityResultListener, BaseAction baseAction);

    void addSkuToCartWithAttrs(Context context, String goodsId, String skuId, String sourceCode, int quantity, int scene,
                               ActivityResultListener activityResultListener);

    void addComboToCart(Context context, ComboGoodsModel combo, ActivityResultListener listener);

    void buyNowWithAction(Context context, String goodsId, int scene, BaseAction baseAction);

    void showBottomBuyView(String goodsId, String sourcePage, ViewGroup container, LoadingView loadingView, DataListener listener);

    /** Cancels the like of the goods. */
    void clearCacheByTime(long goodsId);
}
