/*
 * Maps an image URL to one of three builder kinds and creates the matching ImageParams object for
 * it. resolveType reads the URL's host and checks the shared hostTypes map. On a miss it falls
 * back to detectType, which scans the whole URL for any string in neteaseHosts, and stores the
 * result under the host. createBuilder turns a kind into a builder, createBuilderForUrl also sets
 * the URL on it, and buildUrl asks that builder for the final URL with a spec.
 */
package com.quanoto.modules.brick.image.imageParams;

import android.net.Uri;

import app.image.params.BasicImageParams;
import app.image.params.ImageParams;
import app.image.params.ImageViewParams;
import app.image.params.OssImageParams;
import app.util.StringHelper;

import com.quanoto.modules.track.TrackHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片参数的生成
 */
public class ImageParamsHelper {

    /**
     * Seeded in the static block and also written by resolveType as a cache, so the first URL seen
     * for a host fixes the kind for every later URL with that host.
     */
    public static final Map<String, PARAMS_BUILDER_TYPE> hostTypes = new HashMap<>();

    /**
     * Fixed-size list from Arrays.asList; detectType matches each entry as a substring anywhere in
     * the URL, not only against the host.
     */
    public static final List<String> neteaseHosts;

    static {
        hostTypes.put("quanoto-haitao.oss.kaolacdn.com", PARAMS_BUILDER_TYPE.TYPE_ALI);
        hostTypes.put("quanoto-merchant.oss.kaolacdn.com", PARAMS_BUILDER_TYPE.TYPE_ALI);
        hostTypes.put("quanoto-haitao.oss-cn-zhangjiakou.aliyuncs.com", PARAMS_BUILDER_TYPE.TYPE_ALI);
        //客服的图片域名
        hostTypes.put("kaolakefu-50633592.cs.quanoto.com", PARAMS_BUILDER_TYPE.TYPE_ALI);
        hostTypes.put("quanoto-pop.oss.kaolacdn.com", PARAMS_BUILDER_TYPE.TYPE_ALI);
        //阿里tps图片域名
        hostTypes.put("gw.alicdn.com", PARAMS_BUILDER_TYPE.TYPE_ALI_TPS);
        hostTypes.put("img.alicdn.com", PARAMS_BUILDER_TYPE.TYPE_ALI_TPS);

        neteaseHosts = Arrays.asList("haitao.nos.netease.com",
                "nos.netease.com",
                "mm.bst.126.net",
                "w.kl.126.net",
                "pop.nosdn.127.net",
                "haitao.nosdn1.127.net",
                "haitao.nosdn2.127.net",
                "haitao.nosdn3.127.net",
                "haitao.nosdn4.127.net",
                "haitao.nosdn5.127.net",
                "haitao.noskl.127.net",
                "haitao.noskl1.127.net",
                "haitao.noskl2.127.net",
                "haitao.noskl3.127.net",
                "haitao.noskl4.127.net",
                "haitao.noskl5.127.net",
                "pop.noskl.127.net",
                "y.kl.126.net",
                "p.kl.126.net",
                "haitaodn3.163jiasu.com",
                "haitaodn4.163jiasu.com",
                "mmbst.163jiasu.com",
                "popdn.163jiasu.com",
                "haitaonos.163jiasu.com",
                "haitaodn2.163jiasu.com",
                "haitaodn5.163jiasu.com",
                "wkl.163jiasu.com",
                "haitaodn1.163jiasu.com",
                "paopao.nosdn.127.net",
                "pages.kl.126.net",
                "haitao.nos-hz.163yun.com",
                "paopao.nos-hz.163yun.com",
                "pop.nos-hz.163yun.com",
                "nos-hz.163yun.com",
                "nosdn.127.net");

    }

    public enum PARAMS_BUILDER_TYPE {
        TYPE_NETEASE,   //网易云
        TYPE_ALI,
        TYPE_ALI_TPS
    }

    /**
     * 根据图片地址的域名获取参数构建类型,结果按域名缓存
     */
    public static PARAMS_BUILDER_TYPE resolveType(String url) {
        // An empty URL gets TYPE_ALI without touching the cache.
        if (StringHelper.isEmptyChars(url)) {
            return PARAMS_BUILDER_TYPE.TYPE_ALI;
        }
        try {
            Uri imageUri = Uri.parse(url);
            String host = imageUri.getHost();
            // A URL with no host yields a null host. Such URLs are detected each time and not
            // cached.
            if (host == null) {
                return detectType(url);
            }
            // Seeded hosts return here, so a seeded kind wins over what detectType would give for
            // the same URL.
            PARAMS_BUILDER_TYPE cached = hostTypes.get(host);
            if (cached != null) {
                return cached;
            }
            PARAMS_BUILDER_TYPE type = detectType(url);
            hostTypes.put(host, type);
            return type;
        } catch (Throwable e) {
            // Parse failures fall back to substring detection and are not cached.
            return detectType(url);
        }
    }

    public static PARAMS_BUILDER_TYPE detectType(String url) {
        // The first match returns, and every match gives TYPE_NETEASE, so list order does not
        // change the result; e.g. a URL containing "nosdn.127.net" anywhere gives TYPE_NETEASE,
        // any other gives TYPE_ALI.
        for (String s : neteaseHosts) {
            if (url.contains(s)) {
                return PARAMS_BUILDER_TYPE.TYPE_NETEASE;
            }
        }
        return PARAMS_BUILDER_TYPE.TYPE_ALI;
    }

    public static ImageParams createBuilder(PARAMS_BUILDER_TYPE type) {
        // A null type makes this switch throw NullPointerException; resolveType never returns
        // null.
        switch (type) {
            case TYPE_ALI_TPS:
                return new BasicImageParams();
            case TYPE_ALI:
                return new OssImageParams();
            case TYPE_NETEASE:
                return new ImageViewParams();
        }
        return new ImageViewParams();
    }

    public static ImageParams createBuilderForUrl(String url) {
        if (StringHelper.isEmptyChars(url)) {
            // An empty URL still gets a builder, with "" set as its URL.
            return createBuilder(resolveType(url)).setUrl("");
        } else {
            return createBuilder(resolveType(url)).setUrl(url);
        }
    }

    /**
     * Sends the URL as a monitor alarm named ImageParamsHelperError under the ImageParamsHelper
     * tag, with a count of 1.
     */
    public static void logError(String url) {
        TrackHelper.sendMonitorAlarmWithTotal(null, "ImageParamsHelper", "ImageParamsHelperError", "", url, null, false, 1);
    }

    /**
     * 根据图片地址生成带参数的图片路径
     */
    public static String buildUrl(String url, String spec) {
        // Goes through resolveType, so each call may add the URL's host to hostTypes.
        return createBuilderForUrl(url).signUrl(spec);
    }

    public static Boolean isNetease(String url){
        return (resolveType(url) == PARAMS_BUILDER_TYPE.TYPE_NETEASE);
    }

}
