// Stand-in for the NetEase epay SDK's redirect handler (com.netease.epay.sdk.base.util.RedirectHandlerImpl),
// which the tree lacks; written from its callers.
package com.netease.epay.sdk.base.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;

/**
 * Redirects to the page that getRedirectPageByCode names for a return code: a fragment class is shown
 * in the screen (a FragmentLayoutActivity), with the server's text as a toast.
 */
public class RedirectHandlerImpl implements RedirectHandler {

    private final FragmentActivity activity;

    public RedirectHandlerImpl(FragmentActivity activity) {
        this.activity = activity;
    }

    /** The page a return code leads to; null: the code leads nowhere. */
    protected Class getRedirectPageByCode(String retcode) {
        return null;
    }

    @Override
    public boolean isRedirectOccur(String retcode) {
        return retcode != null && getRedirectPageByCode(retcode) != null;
    }

    @Override
    public void handleRedirect(String retcode, String retdesc) {
        Class page = retcode == null ? null : getRedirectPageByCode(retcode);
        if (page == null || !Fragment.class.isAssignableFrom(page) || !(activity instanceof FragmentLayoutActivity)) {
            return;
        }
        try {
            ((FragmentLayoutActivity) activity).setContentFragment((Fragment) page.newInstance());
        } catch (InstantiationException | IllegalAccessException e) {
            return;
        }
        if (!TextUtils.isEmpty(retdesc)) {
            ToastUtil.show(activity, retdesc);
        }
    }
}
