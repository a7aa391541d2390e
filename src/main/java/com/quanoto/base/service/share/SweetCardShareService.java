package com.quanoto.base.service.share;

import android.content.Context;

import com.quanoto.modules.discovery.SweetCard;

import account.BaseView;

/** Shows a discovery article's sweet card over its page, for sharing with the page's link. */
public interface SweetCardShareService extends BaseView {

    void show(Context context, SweetCard sweetCard, String url);
}
