/*
 * Supports a QR-code scan screen. It checks scanned text against a host whitelist, recognises
 * evnelor-scheme links and 20-digit numbers starting with 6, asks a gateway endpoint to resolve
 * barcodes, and shows the related dialogs. The whitelist comes from a remote config group and
 * falls back to a bundled string array while it is still empty. Confirming the jump dialog leads
 * to jumpToPage, which records a tracking event, routes to the URL with a skip action attached and
 * finishes the activity with RESULT_OK.
 */
package app.qrcode;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import account.ServiceRegistry;

import com.quanoto.R;
import com.quanoto.modules.net.ApiHosts;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.net.RequestBuilder;
import com.quanoto.modules.qrcode.decode.ScanBarcodeResponse;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTResponseAction;

import app.util.StringHelper;
import app.util.UrlUtils;

import app.util2.ListUtils;

import app.json.TimedJson;

import app.config.ConfigListener;
import app.config.ConfigService;

import app.dialog.DialogBuilder;
import app.dialog.DialogFactory;

import router.RouterInitializer;

import app.util.AppContextHolder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class QrCodeHandler {

    public interface ScanCallback {
        void onSuccess(String result);

        void onFail(int errorCode, String msg);
    }

    /**
     * Holds host suffixes. The list is always replaced as a whole, by the config listener or the
     * bundled fallback.
     */
    public List<String> whiteList = new ArrayList<>();

    public QrCodeHandler() {
        ServiceRegistry.getService(ConfigService.class)
                .observeConfigGroup("whiteList", "quanoto_android_qrcode_white_list", String.class, new ConfigListener<String>() {
                    @Override
                    public void onServerConfigUpdate(String value) {
                        // The value is comma-separated, and blank pieces are dropped, so
                        // 'x.y,,z.y' gives two entries. An empty result keeps the current list
                        // rather than clearing it.
                        List<String> list = new ArrayList<>();
                        if (value != null && !TextUtils.isEmpty(value)) {
                            String[] split = value.split(",");
                            for (String c : split) {
                                if (c != null && !TextUtils.isEmpty(c)) {
                                    list.add(c);
                                }
                            }
                        }

                        if (list.size() > 0) {
                            whiteList = list;
                        }
                    }
                });

        // The bundled fallback applies only if no config value has filled the list by the time
        // registration returns.
        if (ListUtils.isEmptyCollection(whiteList)) {
            whiteList = Arrays.asList(AppContextHolder.context.getResources().getStringArray(R.array.h));
        }
    }

    public void scanBarcode(String barcode, final ScanCallback callback) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("barcode", barcode);
        RequestBuilder<ScanBarcodeResponse> requestBuilder = new RequestBuilder<>();
        requestBuilder.setParser(new JsonResponseParser<ScanBarcodeResponse>() {
            @Override
            public ScanBarcodeResponse onSimpleParse(String res) throws Exception {
                return TimedJson.parseBean(res, ScanBarcodeResponse.class);
            }
        });
        requestBuilder.setCallback(new QuanotoRequestEngine.ApiCallback<ScanBarcodeResponse>() {
            @Override
            public void onError(int code, String message, Object extra) {
                if (callback != null) {
                    callback.onFail(code, message);
                }
            }

            @Override
            public void onSuccess2(ScanBarcodeResponse response) {
                // A response without a non-empty result counts as a failure with code -1 and an
                // empty message. Every callback path tolerates a null callback.
                if (response != null && !TextUtils.isEmpty(response.result)) {
                    if (callback != null) {
                        callback.onSuccess(response.result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail(-1, "");
                    }
                }
            }
        });
        QuanotoRequestEngine client = new QuanotoRequestEngine();
        // The request is built with the path /gw/usp/scanBarcode via setDomain, the gateway host
        // via setMethod, and a body holding only the barcode.
        requestBuilder.setDomain("/gw/usp/scanBarcode");
        requestBuilder.setBody(maps);
        requestBuilder.setMethod(ApiHosts.getGatewayHost());
        client.post(requestBuilder);
    }

    public final BaseAction buildTrackAction() {
        return new SkipAction().startBuild().buildUTPageName("page_kla_qrcodepage").buildUTBlock("jump")
                .builderUTPosition("succ").commit();
    }

    public boolean isInWhiteList(Activity activity, String result) {
        // An empty whitelist lets every result through.
        if (ListUtils.isEmptyCollection(whiteList)) {
            return true;
        }
        try {
            // The scheme is rewritten through UrlUtils before java.net.URL parses it. Text that
            // still fails to parse falls through to false.
            result = UrlUtils.schemeToHttps(result);
            URL url = new URL(result);
            String host = url.getHost();
            host = normalizeHost(host);
            // Both sides get a leading dot, so matching is on whole labels. Host m.x.y becomes
            // .m.x.y and passes entry x.y, while host mx.y becomes .mx.y and fails.
            for (String white : whiteList) {
                if (host.endsWith(normalizeHost(white))) {
                    return true;
                }
            }
        } catch (MalformedURLException ignored) {
        }
        return false;
    }

    /**
     * Values that already start with a dot are returned unchanged, so whitelist entries may be
     * written with or without the dot.
     */
    public final String normalizeHost(String host) {
        if (host.startsWith(".")) {
            return host;
        }
        return "." + host;
    }


    /**
     * The order is: track, route with the skip action as an extra, then set RESULT_OK and finish
     * so the scan screen closes.
     */
    private void jumpToPage(Activity activity, String url) {
        trackScan(activity, url);
        RouterInitializer.createRouter(activity).url(url).putExtra("com_quanoto_modules_track_skip_action", buildTrackAction()).start();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    public final void trackScan(Context context, String url) {
        // An empty URL records nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        BaseAction scanAction = new UTResponseAction().startBuild()
                .buildUTPageName("page_kla_qrcodepage")
                .buildUTBlock("jump")
                .builderUTPosition("succ")
                .buildUTKey("actionType", "qrcode")
                .buildUTKey("url", url)
                .commit();
        TrackHelper.trackAction(context, scanAction);
    }

    /**
     * Shows a non-cancelable titled dialog with the given message id, a close label and no button
     * listener.
     */
    public void showDialog(Activity activity, int msgId) {
        DialogFactory.getInstance().createTitledMessageDialog(activity,
                activity.getString(R.string.qr_code_handler_text_5), activity.getString(msgId), "关闭", null).setDialogCancelable(false).show();
    }

    /**
     * Same layout as showDialog, but with a fixed message and the caller's button listener.
     */
    public void showConfirmDialog(Activity activity, DialogBuilder.ButtonListener listener) {
        DialogFactory.getInstance().createTitledMessageDialog(activity,
                activity.getString(R.string.qr_code_handler_text_5), activity.getString(R.string.qr_code_handler_text_2), "关闭", listener).setDialogCancelable(false).show();
    }

    public void showJumpDialog(Activity activity, String result, DialogBuilder.ButtonListener listener) {
        // The negative button runs the caller's listener, and the positive button jumps to the
        // scanned result.
        DialogFactory.getInstance().createPlainDialog(activity,
                activity.getString(R.string.qr_code_handler_text_5),
                activity.getString(R.string.qr_code_handler_text_3),
                activity.getString(R.string.qr_code_handler_text_4),
                activity.getString(R.string.qr_code_handler_text_6)).setNegativeListener(listener).setPositiveListener(() -> {
            jumpToPage(activity, result);
        }).show();
    }

    /**
     * Shows a non-cancelable titled error dialog with no button listener.
     */
    public void showErrorDialog(Context context) {
        DialogFactory.getInstance().createDialogWithTitle(context, context.getString(R.string.qr_code_handler_text_5),
                context.getString(R.string.qr_code_handler_text_1), null).setDialogCancelable(false).show();
    }

    /**
     * Returns true only when the parsed scheme is evnelor in any letter case. Blank input returns
     * false, and any parsing exception is swallowed as false.
     */
    public boolean isEvneLorUrl(String result) {
        if (StringHelper.isBlank(result)) {
            return false;
        }

        // 先判断协议，过滤特殊字符串
        try {
            final Uri uri = Uri.parse(result);
            final String scheme = uri.getScheme();
            if ("evnelor".equalsIgnoreCase(scheme)) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * 判断是否为以6开头的20位数字
     */
    public boolean isBankCard(String bankCard) {
        if (StringHelper.isBlank(bankCard)) {
            return false;
        }

        // Matches a 6 followed by exactly 19 digits: a 20-digit string starting with 6 matches,
        // while a 19-digit one or one containing spaces does not.
        Pattern p = Pattern.compile("^6\\d{19}$");
        if (p.matcher(bankCard).matches()) {
            return true;
        }
        return false;
    }

}
