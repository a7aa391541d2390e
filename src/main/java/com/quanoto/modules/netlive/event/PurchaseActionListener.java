package com.quanoto.modules.netlive.event;

/**
 * The goods page's own actions: its count-down (remind; started; run out, which enters the room)
 * and its coupon rows (take a coupon: logged in or not, its code, the button type, the coupon's
 * place in its row).
 */
public interface PurchaseActionListener extends CountDownClickListener, OnCouponGetListener {
    void onRemindClick();

    void onCountDownFinish();

    void onCountDownStart();

    @Override
    default void onRemindClicked() {
        onRemindClick();
    }

    @Override
    default void onEnterRoomClicked() {
        onCountDownFinish();
    }
}
