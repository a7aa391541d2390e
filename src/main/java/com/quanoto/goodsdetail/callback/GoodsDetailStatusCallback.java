package com.quanoto.goodsdetail.callback;

/**
 * Told by a detail row when the state it shows runs out (a time sale starts or ends, a deposit
 * period closes, ...), with the status code of the row, so that the page can reload.
 */
public interface GoodsDetailStatusCallback {
    void statusChange(int status);

    /** An action a row asks of the page (the time-sale row's 2 hides the label row); none by default. */
    default void executeAction(int action) {
    }
}
