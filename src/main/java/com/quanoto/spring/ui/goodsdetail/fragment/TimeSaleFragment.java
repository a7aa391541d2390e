package com.quanoto.spring.ui.goodsdetail.fragment;

/**
 * The goods page's time-sale part. Holds the listener that the goods information view calls when
 * its countdown reaches the sale's start.
 */
public class TimeSaleFragment {

    public interface TimeSaleListener {
        /** The time sale has started (isPreSale: it was counting down to the start). */
        void onTimeSaleStart(boolean isPreSale);
    }
}
