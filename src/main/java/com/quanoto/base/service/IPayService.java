package com.quanoto.base.service;

import android.content.Context;

import account.BaseView;

/**
 * The pay module's entries that other modules open. No implementation is registered: the credit
 * pay pages are not in the build, so the registry's stand-in answers and nothing opens.
 */
public interface IPayService extends BaseView {

    /** Opens the credit pay entry page. */
    void openCreditEntry(Context context);
}
