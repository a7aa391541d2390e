package com.quanoto.spring.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.quanoto.base.service.share.SweetCardShareService;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.base.util.StringUtils;
import com.quanoto.common.utils.AppInfo;
import com.quanoto.common.utils.LinkUtil;
import com.quanoto.common.utils.UrlConstants;
import com.quanoto.goodsdetail.GoodsDetailActivity;
import com.quanoto.modules.discovery.SweetCard;
import com.quanoto.modules.image.ImageLoader;
import com.quanoto.modules.account.login.LoginSession;
import com.quanoto.spring.model.webview.CaptionMeta;
import com.quanoto.spring.ui.activity.ActivityDetailActivity;
import com.quanoto.ui.coupon.CouponActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.List;

import account.ServiceRegistry;
import app.util.StorageUtils2;

/** The other version's web pages: what their start, their service and their screen share. */
public final class WebViewLauncher {

    /** The page a sign-in was asked for; opened when the sign-in comes back (request 200). */
    public static String pendingLoginTarget;

    private WebViewLauncher() {
    }

    /** Told of a page caption turned into a picture to share. */
    public interface ShareCallback {

        void onSuccess(String imageUrl);

        void onCancel();
    }

    /** Forgets the web pages' cookies (the sign-in of web pages included). */
    public static void clearCookies(Context context) {
        AppInfo.clearCookies(context);
    }

    /** Whether the address is one of the app's own (h5) pages, which take the sign-in query. */
    public static boolean isH5Page(String url) {
        return LinkUtil.isOwnSiteUrl(url);
    }

    /**
     * The query an own page is loaded with: platform and version; the URS account, plain
     * ("ursId", "ursToken") or encrypted ("ursAuth"), when one is given; the referring page.
     */
    public static String buildAuthQuery(String ursId, String ursToken, String referer, boolean plain) {
        StringBuilder builder = new StringBuilder();
        builder.append("platform=1&apiVersion=100&version=").append(AppInfo.getVersionCode());
        if (StringUtils.isNotEmpty(ursId) && StringUtils.isNotEmpty(ursToken)) {
            if (plain) {
                builder.append("&ursId=").append(ursId).append("&ursToken=").append(ursToken);
            } else {
                String ursAuth = LoginSession.encryptAuth(ursId, ursToken);
                if (StringUtils.isNotEmpty(ursAuth)) {
                    builder.append("&ursAuth=").append(URLEncoder.encode(ursAuth));
                }
            }
        }
        if (StringUtils.isNotEmpty(referer)) {
            builder.append("&refer=").append(URLEncoder.encode(referer));
        }
        return builder.toString();
    }

    /**
     * Opens the app's own screen for a link tapped in a page: a goods page, a spring activity
     * page, the coupon list. Returns false for other links, which the page loads itself.
     */
    public static boolean launchUrl(Activity activity, String url, String ursId, String ursToken,
            String referer) {
        if (StringUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent();
        if (url.contains(UrlConstants.productUrl)) {
            intent.putExtra("goods_id", LinkUtil.parseId(Uri.parse(url)));
            intent.setClass(activity, GoodsDetailActivity.class);
        } else if (LinkUtil.isDetailUrl(url)) {
            intent.setData(Uri.parse(url));
            intent.setClass(activity, ActivityDetailActivity.class);
        } else if (url.contains(UrlConstants.couponUrl)) {
            intent.setClass(activity, CouponActivity.class);
        } else {
            return false;
        }
        if (StringUtils.isNotEmpty(ursId) && StringUtils.isNotEmpty(ursToken)) {
            intent.putExtra("ursId", ursId);
            intent.putExtra("ursToken", ursToken);
        }
        if (StringUtils.isNotEmpty(referer)) {
            intent.putExtra("refer", referer);
        }
        activity.startActivity(intent);
        return true;
    }

    /** Shows the page's sweet card (the discovery card to share with the page's link). */
    public static void showSweetCard(Activity activity, SweetCard sweetCard, String url) {
        if (sweetCard == null || StringUtils.isEmpty(url)) {
            return;
        }
        SweetCardShareService service = ServiceRegistry.getService(SweetCardShareService.class);
        if (service != null) {
            service.show(activity, sweetCard, url);
        }
    }

    /**
     * Turns the page's caption into a picture to share: the shown page layout is drawn into a
     * picture file, whose path the callback gets; no caption, or no picture, cancels.
     */
    public static void showShareCaption(Activity activity, CaptionMeta meta, ViewGroup layout,
            String url, ShareCallback callback) {
        String path = null;
        if (meta != null && layout != null && layout.getWidth() > 0 && layout.getHeight() > 0) {
            path = saveViewImage(layout, "caption_" + System.currentTimeMillis());
        }
        if (callback == null) {
            return;
        }
        if (path == null) {
            callback.onCancel();
        } else {
            callback.onSuccess(path);
        }
    }

    private static String saveViewImage(View view, String name) {
        FileOutputStream out = null;
        try {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            String path = StorageUtils2.getScreenshotPath(name);
            out = new FileOutputStream(new File(path));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Fetches a share channel's picture ahead of the share, so that the channel has it at hand. */
    public static void prepareShare(Activity activity, String imageUrl, String link,
            List<String> shareTextList, int shareType) {
        cacheShareImage(imageUrl);
    }

    /** Fetches the picture into the image cache. */
    public static void cacheShareImage(String imageUrl) {
        if (StringUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageLoader.loadBitmap(imageUrl, new ImageLoader.BitmapCallback() {
        });
    }

    /** Opens the page a sign-in was asked for. */
    public static void continueAfterLogin(Activity activity, String target) {
        pendingLoginTarget = null;
        if (StringUtils.isNotEmpty(target)) {
            ActivityUtils.openUrl(activity, target);
        }
    }

    /** Loads the page again after a sign-in, now with the account. */
    public static void refreshAfterLogin(WebviewActivity activity) {
        activity.reloadPage();
    }

    /** Opens the page a sign-in was asked for, as {@link #continueAfterLogin} does. */
    public static void openAfterLogin(Activity activity) {
        continueAfterLogin(activity, pendingLoginTarget);
    }
}
