/*
 * Controls the cart's invalid-goods dialog and keeps a static registry of listeners for changes in
 * goods validity. showFullCartDialog opens a FullCartView dialog either when forced or when the
 * dialog is enabled, the configured interval is nonzero and the persisted gate has expired. After
 * showing, it disables further automatic showing and records the time. Count changes from the view
 * close the dialog at zero and are passed on to the caller's listener. All state is static and
 * shared across the process.
 */
package com.quanoto.modules.cart;

import android.content.Context;

import account.ServiceRegistry;

import app.config.ConfigService;
import app.dialog.DialogFactory;

import com.quanoto.modules.cart.model.AppCartItem;
import com.quanoto.modules.cart.widget.FullCartView;
import com.quanoto.modules.dialog.builder.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InvalidGoodsManager {
    /**
     * Created lazily on the first dialog request with the interval read from config at that
     * moment, then reused for later calls.
     */
    public static CartIntervalGate intervalGate;
    /**
     * A non-forced show needs this to be true, set through setInvalidDialogEnabled; each show
     * resets it to false.
     */
    public static boolean invalidDialogEnabled;

    public static final List<InvalidGoodsListener> listeners = new ArrayList<>();

    public static int getClearInvalidInterval() {
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);
        Integer interval = configService.getConfigGroup("clearCartInvalidInterval", "quanoto_android_cart_config",
                Integer.class, null);
        // Falls back to 43200 when the config entry is missing; the gate reads this value in
        // minutes.
        return interval != null ? interval : 43200;
    }

    public static void showFullCartDialog(Context context, List<AppCartItem> list,
                                          boolean justGotData, boolean forceShow,
                                          final FullCartView.OnInvalidGoodsCountChangeListener listener) {
        if (intervalGate == null) {
            intervalGate = new CartIntervalGate(
                    "sp_invalid_goods_interval",
                    getClearInvalidInterval(),
                    TimeUnit.MINUTES);
        }

        // A config interval of 0 blocks automatic showing even after the gate expires; forceShow
        // skips all three checks.
        if ((intervalGate.isExpired() && InvalidGoodsManager.invalidDialogEnabled && getClearInvalidInterval() != 0)
                || forceShow) {
            // Cleared before showing, so later calls cannot open another automatic dialog until
            // the flag is enabled again.
            invalidDialogEnabled = false;

            FullCartView fullCartView = new FullCartView(context);
            fullCartView.setData(CartDataBuilder.sortCartItems(list), justGotData);

            final CommonDialog dialog = DialogFactory
                    .getInstance()
                    .createCustomDialog(context, fullCartView, null);

            // The wrapper captures dialog, so the view's count callback can close its own dialog
            // and still reach the caller's listener.
            fullCartView.setOnInvalidGoodsCountChangeListener(new FullCartView.OnInvalidGoodsCountChangeListener() {
                @Override
                public void onCountChanged(int i) {
                    onInvalidCountChanged(dialog, listener, i);
                }
            });

            dialog.show();

            // Recorded after show, so the next automatic dialog waits a full interval counted from
            // this moment.
            intervalGate.recordTime();
        }
    }

    public static void onInvalidCountChanged(CommonDialog dialog,
                                              FullCartView.OnInvalidGoodsCountChangeListener listener,
                                              int count) {
        // 如果失效商品数为 0 ，则关闭弹窗
        if (count == 0 && dialog != null) {
            dialog.dismiss(true);
        }

        if (listener != null) {
            listener.onCountChanged(count);
        }
    }

    public static void setInvalidDialogEnabled(boolean enabled) {
        InvalidGoodsManager.invalidDialogEnabled = enabled;
    }

    public static void addListener(InvalidGoodsListener listener) {
        // Duplicates are ignored, so a listener added twice is still notified only once per
        // change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(InvalidGoodsListener listener) {
        listeners.remove(listener);
    }

    public static void notifyInvalidGoodsChanged(AppCartItem goods, boolean isValid) {
        // Calls every registered listener in the order it was added.
        for (InvalidGoodsManager.InvalidGoodsListener listener : listeners) {
            listener.onInvalidGoodsChanged(goods, isValid);
        }
    }

    public interface InvalidGoodsListener {
        /**
         * 回调通知购物车商品失效状态
         */
        void onInvalidGoodsChanged(AppCartItem goods, boolean isValid);
    }
}
