package com.quanoto.modules.goodsdetail.helper;

import android.content.Context;
import android.view.View;

import com.quanoto.core.center.router.Router;
import com.quanoto.goodsdetail.model.SaleInformation.SaleInformationItemNew;

/** A tap on a sale information row with a suffix link: opens the suffix's page. */
public class SaleInfoClickListener implements View.OnClickListener {
    private final SaleInformationItemNew item;
    private final Context context;

    public SaleInfoClickListener(SaleInformationItemNew item, Context context) {
        this.item = item;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        Router.with(context).url(item.getTitleSuffixUrl()).start();
    }
}
