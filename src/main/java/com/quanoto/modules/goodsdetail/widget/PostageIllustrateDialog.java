package com.quanoto.modules.goodsdetail.widget;

import android.content.Context;

import com.quanoto.goodsdetail.model.PostageIllustrate;

import app.popup2.PostageIllustratePopup;

/** The goods page's postage description sheet: the built sheet bound to the goods' postage text. */
public class PostageIllustrateDialog extends PostageIllustratePopup {

    public PostageIllustrateDialog(Context context, PostageIllustrate illustrate) {
        super(context);
        bindIllustrate(illustrate);
    }
}
