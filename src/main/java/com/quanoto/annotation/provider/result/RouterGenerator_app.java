/*
 * Registers the app module's debug, image, identity, package, advertising and invoice pages in the
 * caller's route maps. Most pages get a urlMap entry keyed by a pattern that is also the route's
 * URL, plus a nameMap entry under a page name. The Lottie preview is the only page here keyed in
 * pathMap, by a relative path. Most web-backed patterns combine a scheme choice, optional pre. and
 * subdomain parts, an optional .hk suffix and a fixed path, with the activity's native URL as an
 * alternative. Because Map.put replaces, a key repeated here or already present in a passed map
 * keeps only the last route.
 */
package com.quanoto.annotation.provider.result;

import com.quanoto.annotation.model.Route;
import com.quanoto.annotation.provider.RouterProvider;
import com.quanoto.annotation.utils.RouteBuilder;
import com.quanoto.modules.auth.activity.CertificatedNameActivity;
import com.quanoto.modules.brick.image.ImagePreviewActivity;
import com.quanoto.modules.brick.image.imagepicker.ImageMultiPickerActivity;
import com.quanoto.modules.brick.image.imagepicker.ImagePickerActivity;
import com.quanoto.modules.brick.image.imagepicker.ImageUploadPreviewActivity;
import com.quanoto.modules.brick.image.imagepicker.like.LikeImageMultiPickerActivity;
import com.quanoto.modules.brick.image.imagepicker.like.LikeImageMultiPickerActivity2;
import com.quanoto.modules.debugpanel.DebugPanelActivity;
import com.quanoto.modules.debugpanel.KwtMockActivity;
import com.quanoto.modules.debugpanel.LottiePreviewActivity;
import com.quanoto.modules.debugpanel.config.ConfigDebugActivity;
import com.quanoto.modules.debugpanel.faas.FaaSDebugActivity;
import com.quanoto.modules.debugpanel.ut.UTTrackTestActivity2;
import com.quanoto.modules.hotAd.AdvertisingActivity;
import com.quanoto.modules.image.BannerImagePopActivity;
import com.quanoto.modules.invoice.InvoiceTitleActivity;
import com.quanoto.modules.packages.activity.PackageListActivity;

import java.util.List;
import java.util.Map;

public class RouterGenerator_app implements RouterProvider {
    @Override
    public void loadRouter(Map<String, Route> urlMap, Map<String, Route> nameMap, Map<String, Route> pathMap, List<Route> listMap) {
        {
            // Only the native URL of the activity reaches this page; no web path is accepted.
            String regex = RouteBuilder.toNativeUrl(UTTrackTestActivity2.class);
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, UTTrackTestActivity2.class, "", ""));
        }
        {
            // A second lookup key for the same activity as the URL entry above, not a second page.
            nameMap.put("uttest2", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, UTTrackTestActivity2.class, "", ""));
        }
        {
            String regex = RouteBuilder.toNativeUrl(FaaSDebugActivity.class);
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, FaaSDebugActivity.class, "", ""));
        }
        {
            nameMap.put("faasDebugPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, FaaSDebugActivity.class, "", ""));
        }
        {
            // Unlike the other web patterns, this one lists quanoto as a scheme, names one fixed
            // host with no optional parts, and ends at the root path.
            String regex = "((https|http|quanoto|native)://kwt.alibaba-inc.com/)|("+ RouteBuilder.toNativeUrl(KwtMockActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, KwtMockActivity.class, "", ""));
        }
        {
            nameMap.put("kwtMock", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, KwtMockActivity.class, "", ""));
        }
        {
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/personal/debug\\.html)|("+ RouteBuilder.toNativeUrl(DebugPanelActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, DebugPanelActivity.class, "", ""));
        }
        {
            nameMap.put("debugPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, DebugPanelActivity.class, "", ""));
        }
        {
            // Stored in pathMap under a relative path with no scheme or host, rather than under a
            // pattern; this page has no name entry.
            String path = "lottie/preview.html";
            pathMap.put(path, RouteBuilder.createRouteWithoutExtras(path, 0, false, null, LottiePreviewActivity.class, "", ""));
        }
        {
            // The big-image preview web page maps here, and the name entry below reaches the same
            // activity.
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/preview/bigImagePreview\\.html)|("+ RouteBuilder.toNativeUrl(BannerImagePopActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, BannerImagePopActivity.class, "", ""));
        }
        {
            nameMap.put("productEnlargedPicturesPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, BannerImagePopActivity.class, "", ""));
        }
        {
            // Both like-image pickers carry the external-storage read permission on their URL and
            // name routes. The path texts lkimagepicker2.html and lkimagepicker.html keep the two
            // keys distinct.
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/lkimagepicker2\\.html)|("+ RouteBuilder.toNativeUrl(LikeImageMultiPickerActivity2.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, LikeImageMultiPickerActivity2.class, "", ""));
        }
        {
            nameMap.put("likeImageSelect2", RouteBuilder.createRouteWithoutExtras("useless", 0, false, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, LikeImageMultiPickerActivity2.class, "", ""));
        }
        {
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/lkimagepicker\\.html)|("+ RouteBuilder.toNativeUrl(LikeImageMultiPickerActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, LikeImageMultiPickerActivity.class, "", ""));
        }
        {
            nameMap.put("likeImageSelect", RouteBuilder.createRouteWithoutExtras("useless", 0, false, new String[]{"android.permission.READ_EXTERNAL_STORAGE"}, LikeImageMultiPickerActivity.class, "", ""));
        }
        {
            // The upload preview, multi-picker and image preview pages are reachable only by URL;
            // none of them has a nameMap entry.
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/image/imageUploadPreview\\.html)|("+ RouteBuilder.toNativeUrl(ImageUploadPreviewActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, ImageUploadPreviewActivity.class, "", ""));
        }
        {
            // The single picker lists the per-media image-read permission together with
            // READ_EXTERNAL_STORAGE, and its name route repeats the same array.
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/image/imagepick\\.html)|("+ RouteBuilder.toNativeUrl(ImagePickerActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE"}, ImagePickerActivity.class, "", ""));
        }
        {
            nameMap.put("photoSelectPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_EXTERNAL_STORAGE"}, ImagePickerActivity.class, "", ""));
        }
        {
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/image/imageMultiPick\\.html)|("+ RouteBuilder.toNativeUrl(ImageMultiPickerActivity.class) +")";
            // No permission array is passed here, unlike the two like-image pickers above.
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, ImageMultiPickerActivity.class, "", ""));
        }
        {
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/image/imagePreview\\.html)|("+ RouteBuilder.toNativeUrl(ImagePreviewActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, ImagePreviewActivity.class, "", ""));
        }
        {
            // The identity-verification and invoice routes pass true for the boolean flag, as the
            // account-management page does.
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/app/idverify\\.html)|("+ RouteBuilder.toNativeUrl(CertificatedNameActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, true, null, CertificatedNameActivity.class, "", ""));
        }
        {
            nameMap.put("certificatedListPage", RouteBuilder.createRouteWithoutExtras("useless", 0, true, null, CertificatedNameActivity.class, "", ""));
        }
        {
            // The product path segment here is fixed text, unlike the digit-matching product
            // pattern used for goods details.
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?/product/combolist\\.html)|("+ RouteBuilder.toNativeUrl(PackageListActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, PackageListActivity.class, "", ""));
        }
        {
            nameMap.put("packageList", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, PackageListActivity.class, "", ""));
        }
        {
            // The advertising and config-debug pages accept only their native URL, and each is
            // paired with a name entry.
            String regex = RouteBuilder.toNativeUrl(AdvertisingActivity.class);
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, AdvertisingActivity.class, "", ""));
        }
        {
            nameMap.put("advertisingPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, AdvertisingActivity.class, "", ""));
        }
        {
            String regex = RouteBuilder.toNativeUrl(ConfigDebugActivity.class);
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, false, null, ConfigDebugActivity.class, "", ""));
        }
        {
            nameMap.put("debugConfigPage", RouteBuilder.createRouteWithoutExtras("useless", 0, false, null, ConfigDebugActivity.class, "", ""));
        }
        {
            // The path group alternates two web pages, so /native/invoiceTitle.html and
            // /invoice/manage.html both open the invoice titles. This page has no name entry.
            String regex = "((https|http|kaola|native)://(pre\\.)?([\\w-]+\\.)?kaola\\.com(\\.hk)?(/native/invoiceTitle\\.html|/invoice/manage\\.html))|("+ RouteBuilder.toNativeUrl(InvoiceTitleActivity.class) +")";
            urlMap.put(regex, RouteBuilder.createRouteWithoutExtras(regex, 0, true, null, InvoiceTitleActivity.class, "", ""));
        }

    }
}
