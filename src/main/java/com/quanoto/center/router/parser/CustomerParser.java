/*
 * Detects customer-service links and opens the service card through CustomerServiceEntrance
 * instead of returning a screen intent. Each helper takes the raw url string and unwraps it with
 * unwrapUrl when UrlUtils reports an internal host. It then parses the url, reads one query value
 * and turns any exception into a fixed default of 0, false or null. accepts compares the unwrapped
 * url against a stored preference url, then a resource url, then a fixed url. resolve reads
 * entryType and operateType, and only for entryType 1 the order and shop details too.
 */
package com.quanoto.center.router.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.center.router.utils.EmptyIntent;
import com.quanoto.modules.track.MonitorAction;
import com.quanoto.modules.track.TrackHelper;

import app.util.PreferenceUtils;
import app.util.StringHelper;
import app.util.UrlUtils;

import app.customer.CustomerServiceEntrance;

import app.share5.WebUrlHelper;

/**
 * 客服链接
 *
 */
class CustomerParser implements RouterParser, UnrestrictedParser {

    public CustomerParser() {}

    @Override
    public boolean accepts(Uri uri) {
        return isCustomerUrl(uri.toString());
    }

    @Override
    public Intent resolve(Context context, Uri uri) {
        TrackHelper.trackAction(context, new MonitorAction().startBuild().
                buildID(uri.toString()).
                buildZone("RouterParser")
                .buildPosition("CustomerParser").commit());

        // Each getter re-parses the full uri string and repeats the unwrap step, so when the link
        // is an internal wrapper both types come from the wrapped target.
        int entryType = getEntryType(uri.toString());
        int operateType = getOperateType(uri.toString());
        // Example: entryType=1 adds shopId, orderId, merchantId, sendCard and gorderId to the
        // card. entryType=2, a missing value, or a non-number read as 0 launches the card with
        // just the two types.
        if (entryType == 1) {
            ServiceRegistry.getService(CustomerServiceEntrance.class)
                    .createCardBuilder(context)
                    .setFrom(entryType)
                    .setOperateType(operateType)
                    .setShopId(getStringParam(uri.toString(), "shopId"))
                    .setOrderId(getStringParam(uri.toString(), "orderId"))
                    .setMerchantId(getIntParam(uri.toString(), "merchantId"))
                    .sendCard(getBooleanParam(uri.toString(), "sendCard"))
                    .setGorderId(getStringParam(uri.toString(), "gorderId"))
                    .launch();
        } else {
            ServiceRegistry.getService(CustomerServiceEntrance.class)
                    .createCardBuilder(context)
                    .setFrom(entryType)
                    .setOperateType(operateType)
                    .launch();
        }
        // The card builder has already launched the screen, so no intent is returned for the
        // caller to start.
        return EmptyIntent.INSTANCE;
    }

    public final boolean getBooleanParam(String url, String key) {
        if (StringHelper.isBlank(url)) {
            return false;
        }
        try {
            if (UrlUtils.isInternalHost(url)) {
                url = unwrapUrl(url);
            }
            Uri uri = Uri.parse(url);
            // Android's rule applies: an absent key gives the false default, a value of false or 0
            // gives false, and any other value, such as 1, gives true.
            return uri.getBooleanQueryParameter(key, false);
        } catch (Exception e) {
            return false;
        }
    }

    public final int getEntryType(String url) {
        if (StringHelper.isBlank(url)) {
            return 0;
        }

        try {
            if (UrlUtils.isInternalHost(url)) {
                url = unwrapUrl(url);
            }
            Uri uri = Uri.parse(url);
            String queryParameter = uri.getQueryParameter("entryType");
            if (!TextUtils.isEmpty(queryParameter)) {
                // A non-numeric value such as entryType=abc throws NumberFormatException, which
                // the catch turns into 0, the same result as an absent value.
                return Integer.parseInt(queryParameter);
            }
            return  0;
        } catch (Exception e) {
            return 0;
        }
    }

    public final String unwrapUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        try {
            Uri outUri = Uri.parse(url);
            // The wrapped target is the value of the query parameter whose name comes from a
            // string resource. If that parameter is absent the result is null. If parsing throws
            // first, the original url is returned unchanged.
            url = outUri.getQueryParameter(StringHelper.getStringRes(R.string.domain_suffix_text));
        } catch (Exception e) {
        }

        return url;
    }

    public final int getIntParam(String url, String key) {
        if (StringHelper.isBlank(url)) {
            return 0;
        }
        try {
            if (UrlUtils.isInternalHost(url)) {
                url = unwrapUrl(url);
            }
            Uri uri = Uri.parse(url);
           String queryParameter =  uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(queryParameter)) {
                return Integer.parseInt(queryParameter);
            }
            return  0;
        } catch (Exception e) {
            return 0;
        }
    }
    
    public final int getOperateType(String url) {
        if (StringHelper.isBlank(url)) {
            return 0;
        }

        try {
            if (UrlUtils.isInternalHost(url)) {
                url = unwrapUrl(url);
            }
            Uri uri = Uri.parse(url);
            String queryParameter = uri.getQueryParameter("operateType");
            if (!TextUtils.isEmpty(queryParameter)) {
                return Integer.parseInt(queryParameter);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        }
    }

    public final String getStringParam(String url, String key) {
        if (StringHelper.isBlank(url)) {
            return null;
        }

        try {
            if (UrlUtils.isInternalHost(url)) {
                url = unwrapUrl(url);
            }
            Uri uri = Uri.parse(url);
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    public final boolean isCustomerUrl(String url) {
        if (StringHelper.isBlank(url)) {
            return false;
        }
        if (UrlUtils.isInternalHost(url)) {
            url = unwrapUrl(url);
        }

        // The preference may be missing (null default) and is unwrapped like the link itself, so
        // both sides are compared in the same form.
        String onlineCustomerUrl = PreferenceUtils.getString("online_customer_url", null);
        if (UrlUtils.isInternalHost(onlineCustomerUrl)) {
            onlineCustomerUrl = unwrapUrl(onlineCustomerUrl);
        }
        // The stored url counts only when it is non-empty; otherwise matching falls through to the
        // resource default and then to the fixed queue url.
        if (StringHelper.isNotEmpty(onlineCustomerUrl) && UrlUtils.isSameUrl(url, onlineCustomerUrl)) {
            return true;
        }

        if (UrlUtils.isSameUrl(url, StringHelper.getStringRes(R.string.default_online_customer_url))) {
            return true;
        }

        return UrlUtils.isSameUrl(url, "http://im.support.example/call.jsp?apitype=redirect&action=queue");
    }
}
