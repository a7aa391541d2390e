/*
 * Static Java entry points that each make a single call into CartUtilsKtKt and pass back its
 * result, holding no state. The callees create cart widget views, send tracking events and counts,
 * read, write and delete local cache entries, convert raw values to JSON or maps, and change view
 * visibility or text. Callers should choose a method by the callee it reaches.
 */
package app.cart;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.cart.widget.CartBottomSettlementView;
import com.quanoto.modules.cart.widget.CartGoodsActivityView;
import com.quanoto.modules.cart.widget.CartInsuranceView;
import com.quanoto.modules.cart.widget.CartMainPartView;
import com.quanoto.modules.cart.widget.CartUltronKeySwitchLayout;
import com.quanoto.modules.cart.widget.comboheader.CartComboHeaderView;
import com.quanoto.modules.cart.widget.dpheader.DpHeaderView;
import com.quanoto.modules.cart.widget.updown.CartUpDownView;
import com.taobao.android.ultron.datamodel.imp.DMComponent;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Every method only forwards to CartUtilsKtKt (the class of CartUtilsKt.kt) and returns its result. What runs is the callee named
 * in the body, not what the wrapper's name suggests.
 */
public final class CartViewsKt {

    /**
     * Only bits 2, 4 and 8 are read, and category is always passed on. Example: eventValue 10 (2
     * and 8) sends a null action and a null value but keeps the label. extra is not forwarded.
     */
    public static void reportCartEventWithValue(String category, String action, String label, String value, int eventValue, Object extra) {
        // eventValue is the Kotlin default mask: a set bit 2/4/8 leaves that argument at its default (null).
        CartUtilsKtKt.trackEvent(category, (eventValue & 2) != 0 ? null : action,
                (eventValue & 4) != 0 ? null : label, (eventValue & 8) != 0 ? null : value);
    }

    public static final void logCartTrack(String scene) {
        CartUtilsKtKt.noop(scene);
    }

    public static final boolean isCartFeatureEnabled(int flag) {
        return CartUtilsKtKt.isPositive(flag);
    }

    public static final JSONObject parseJsonObject(Object rawValue) {
        return CartUtilsKtKt.toJsonObject(rawValue);
    }

    public static final CartGoodsActivityView createGoodsActivityView(Context context) {
        return CartUtilsKtKt.createCartGoodsActivityView(context);
    }

    public static final CartComboHeaderView createComboHeaderView(Context context) {
        return CartUtilsKtKt.createCartComboHeaderView(context);
    }

    public static final DpHeaderView createDpHeaderView(Context context) {
        return CartUtilsKtKt.createDpHeaderView(context);
    }

    public static final CartMainPartView createMainPartView(Context context) {
        return CartUtilsKtKt.createCartMainPartView(context);
    }

    public static final CartInsuranceView createInsuranceView(Context context) {
        return CartUtilsKtKt.createCartInsuranceView(context);
    }

    public static final CartBottomSettlementView createSettlementView(Context context) {
        return CartUtilsKtKt.createCartBottomSettlementView(context);
    }

    public static final CartUpDownView createUpDownView(Context context) {
        return CartUtilsKtKt.createCartUpDownView(context);
    }

    /**
     * The message string reaches deleteLocalCache, which receives it as its only argument.
     */
    public static final void showCartToast(String message) {
        CartUtilsKtKt.deleteLocalCache(message);
    }

    public static final void reportCartEvent(String category, String action, String label, String value) {
        CartUtilsKtKt.trackEvent(category, action, label, value);
    }

    /**
     * Both arguments reach trackFailure; no cache write happens in this method.
     */
    public static final void saveCartKey(String key, String payload) {
        CartUtilsKtKt.trackFailure(key, payload);
    }

    public static final void saveCartInt(String key, int value) {
        CartUtilsKtKt.trackCount(key, value);
    }

    public static final void removeCartKey(String key) {
        CartUtilsKtKt.trackSuccess(key);
    }

    public static final Object unwrapCartValue(Object rawValue) {
        return CartUtilsKtKt.normalizeMap(rawValue);
    }

    /**
     * The returned int is whatever getWeekOfYear reports.
     */
    public static final int getCartVersion() {
        return CartUtilsKtKt.getWeekOfYear();
    }

    public static final String getComponentText(DMComponent component) {
        return CartUtilsKtKt.getUltronKey(component);
    }

    /**
     * The result is exactly isRecentTime's answer for the timestamp.
     */
    public static final boolean isExpired(long timestamp) {
        return CartUtilsKtKt.isRecentTime(timestamp);
    }

    public static final Object readCartValue(String key) {
        return CartUtilsKtKt.readLocalCache(key);
    }

    public static final int mapCartCode(int code) {
        return CartUtilsKtKt.positiveToZero(code);
    }

    public static final void saveCartObject(String key, Serializable value) {
        CartUtilsKtKt.writeLocalCache(key, value);
    }

    public static final void cacheComponents(HashMap<String, DMComponent> components) {
        CartUtilsKtKt.addAndroidFlag(components);
    }

    /**
     * Returns the boolean from the callee, so its meaning is set by setViewVisible in
     * CartUtilsKtKt.
     */
    public static final boolean setViewVisible(View view, boolean visible) {
        return CartUtilsKtKt.setViewVisible(view, visible);
    }

    /**
     * Forwards to setTextOrHide, whose boolean result is passed back unchanged.
     */
    public static final boolean setTextIfChanged(TextView textView, String text) {
        return CartUtilsKtKt.setTextOrHide(textView, text);
    }

    public static final void bindKeySwitchLayout(CartUltronKeySwitchLayout<CartUpDownView> layout) {
        CartUtilsKtKt.expandGiftsIfNeeded(layout);
    }
}
