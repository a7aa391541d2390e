package app.scan;

import android.content.Context;

import account.BaseView;

/**
 * Hands a scanned URL to a third party's own scan page (got through ServiceRegistry). True when
 * the service took the result and opened its page; the scanner then closes.
 */
public interface ThirdPartyScanService extends BaseView {

    boolean handleScanResult(Context context, String result);
}
