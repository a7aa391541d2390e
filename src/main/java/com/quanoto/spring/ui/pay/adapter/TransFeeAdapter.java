package com.quanoto.spring.ui.pay.adapter;

import android.content.Context;

import com.quanoto.modules.pay.model.OrderFormPostageDetail;

import java.util.List;

import pay.checkout.PostageAdapter;

/**
 * The freight of each part of an order, one row a part.
 */
public class TransFeeAdapter extends PostageAdapter {

    public TransFeeAdapter(Context context, List<OrderFormPostageDetail> postages) {
        super(context, postages);
    }
}
