/*
 * Configures an AR doll web layer: it sets the layer type, uses the content parent and the loading
 * view, and switches the page through the changeTo methods, whose matching is-methods test the
 * current url. Each layer it creates gets three page-callable handlers that reference that layer.
 * A status listener reads the addCoin flag that the page can set in dataBundle, and when the flag
 * is "1" it asks a live ArClipDollActivity to add coins.
 */
package com.quanoto.modules.arinsight;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.quanoto.modules.arinsight.jsbridge.AddCoinByPrizeObserver;
import com.quanoto.modules.arinsight.jsbridge.ArClipDollPlayResultObserver;
import com.quanoto.modules.arinsight.jsbridge.CloseNativeLayerObserver;
import com.quanoto.modules.arinsight.layer.ILayer;
import com.quanoto.modules.arinsight.layer.LayerStatusListener;
import com.quanoto.modules.arinsight.layer.WebViewContainer;
import com.quanoto.modules.arinsight.layer.WebViewLayer;
import com.quanoto.modules.arinsight.layer.WebViewType;
import com.quanoto.modules.webview.QuanotoWebview;

public class DollViewType extends WebViewType {
    private static final long serialVersionUID = -6389680728504505659L;

    public static final String LAYER_HOST = "https://m-element.mall.example";
    public static final String LAYER_URL_AR_DOLL_MAIN = LAYER_HOST + "/activity/ardoll/index.html?_noheader=true";
    public static final String LAYER_URL_MY_DOLL = LAYER_HOST + "/activity/ardoll/myDolls.html";
    public static final String LAYER_URL_SHARE_GET_COIN = LAYER_HOST + "/activity/ardoll/moreCoinsGuide.html";
    public static final String LAYER_URL_TODAY_COIN = LAYER_HOST + "/activity/ardoll/daily5CoinsDialog.html";
    public static final String LAYER_URL_PRIZE_RESULT = LAYER_HOST + "/activity/ardoll/awardResult.html";
    public static final String LayerType = "ar_clip_doll";


    public DollViewType() {
        super();
        // Replaces the "WebView" type that the WebViewType constructor sets.
        this.type = LayerType;
        this.useContentParent = true;
        this.useLoading = true;
        // The flag comes from AddCoinByPrizeObserver, which writes addCoin = "1" into this type's
        // dataBundle. Any exception is printed rather than thrown, so a failing coin grant does
        // not break the status change.
        statusListener = new LayerStatusListener() {
            @Override
            public final void onStatusChange(Context context, Bundle dataBundle){
                try {
                    if(dataBundle != null && dataBundle.containsKey("addCoin")){
                        String canAddCoin = dataBundle.getString("addCoin");
                        // Acts only on the value "1" and only when the context is the doll
                        // activity; any other value or host is ignored, and nothing happens when
                        // isAlive reports false.
                        if("1".equals(canAddCoin) && context instanceof ArClipDollActivity){
                            ArClipDollActivity arClipDollActivity = (ArClipDollActivity) context;
                            if(arClipDollActivity.isAlive()){
                                arClipDollActivity.addCoinByPrize();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public ILayer createLayer(){
        // WebViewType's createLayer returns a WebViewLayer whose mLayerType is this object, so the
        // observers below reach this type's dataBundle through the layer.
        final ILayer layer = super.createLayer();
        if(layer instanceof WebViewLayer){
            WebViewLayer webViewLayer = (WebViewLayer) layer;
            webViewLayer.mBridgeAdder = new WebViewContainer.BridgeAdder() {
                @Override
                public final void addJsObservers(QuanotoWebview quanotoWebview) {
                    // Registers handlers for the page calls getPlayResult, closeNativeContainer
                    // and addCoinByPrize; a null web view gets none.
                    if (quanotoWebview != null) {
                        quanotoWebview.registerJsEvent(new ArClipDollPlayResultObserver(layer));
                        quanotoWebview.registerJsEvent(new CloseNativeLayerObserver(layer));
                        quanotoWebview.registerJsEvent(new AddCoinByPrizeObserver(layer));
                    }
                }
            };
        }
        return layer;
    }

    /**
     * Every changeTo method sets url, clears dataBundle and sets useLoading, so switching pages
     * drops any pending addCoin flag.
     */
    public void changeToTodayCoin() {
        this.url = LAYER_URL_TODAY_COIN;
        this.dataBundle = null;
        this.useLoading = true;
    }

    public boolean isTodayCoin() {
        return LAYER_URL_TODAY_COIN.equals(url);
    }

    public void changeToPrizeResult(){
        this.url = LAYER_URL_PRIZE_RESULT;
        this.dataBundle = null;
        // The prize result page is the only target here that opens without the loading view.
        this.useLoading = false;
    }

    public boolean isPrizeResult(){
        return LAYER_URL_PRIZE_RESULT.equals(url);
    }

    public void changeToShareGetCoin(int coinCount) {
        // Appends a hasCoin query: 3 coins gives moreCoinsGuide.html?hasCoin=1, while 0 or a
        // negative count gives ?hasCoin=0.
        this.url = LAYER_URL_SHARE_GET_COIN + (coinCount > 0 ? "?hasCoin=1" : "?hasCoin=0");
        this.dataBundle = null;
        this.useLoading = true;
    }

    public boolean isShareGetCoin() {
        // changeToShareGetCoin always appends a query, so the exact match alone would miss its
        // URLs. The prefix test with "?" catches them without matching other pages whose path
        // merely starts the same way.
        return LAYER_URL_SHARE_GET_COIN.equals(url)
                || (url != null && url.startsWith(LAYER_URL_SHARE_GET_COIN + "?"));
    }


    public void changeToMyDoll() {
        this.url = LAYER_URL_MY_DOLL;
        this.dataBundle = null;
        this.useLoading = true;
    }

    /**
     * Accepts any url, including null; isEmpty then reports true.
     */
    public void changeToUrl(String url) {
        this.url = url;
        this.dataBundle = null;
        this.useLoading = true;
    }

    public boolean isMyDoll() {
        return LAYER_URL_MY_DOLL.equals(url);
    }

    public void changeToEmpty(){
        this.url = null;
        this.dataBundle = null;
        this.useLoading = true;
    }
    public boolean isEmpty(){
        return TextUtils.isEmpty(url);
    }

}
