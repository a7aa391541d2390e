/*
 * Picks the route for a URL. resolveRedirect unwraps the target of a redirect page, then dispatch
 * walks the shared parser list in order and returns the Intent from the first match. Parsers that
 * are not UnrestrictedParser are consulted only for shop.example hosts, and an exception in one
 * parser only skips that parser.
 */
package com.quanoto.center.router.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.router.RouterTrace;

import app.util.StringHelper;

import com.quanoto.core.center.gaia.GaiaRequest;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import app.log2.ErrorReporter;

/**
 * 参数解析适配
 */
@Deprecated
public class ParserRegistry {

    /**
     * List order is priority: the first parser whose accepts returns true wins, so earlier entries
     * shadow later ones.
     */
    public static final List<RouterParser> parsers = new ArrayList<>();

    static {
        parsers.add(new BlankPathParser());
        parsers.add(new MainActivityParser2());
        parsers.add(new CouponActivityParser());
        parsers.add(new MainActivityParser());
        parsers.add(new WalletParser());
        parsers.add(new WalletAppealParser());
        parsers.add(new OrderManagerActivityParser());
        parsers.add(new OrderDetailActivityParser());
        parsers.add(new OrderDetailActivityParser2());
        parsers.add(new ReturnGoodsActivityParser());
        parsers.add(new AfterSaleChooseTypeActivityParser());
        parsers.add(new CustomerParser());
        parsers.add(new LoginParser());
        parsers.add(new QiyuCustomerParser());
        parsers.add(new GetCouponParser());
        parsers.add(new BrandFeedsPageParser());
        parsers.add(new PDFActivityParser());
    }

    public static Intent resolveRedirect(GaiaRequest result, Context context, String url) {
        if (StringHelper.isNotEmpty(url) && url.startsWith("http://www.shop.example/mobile/redirectH5.html")) {
            try {
                Uri uri = Uri.parse(url);
                String target = uri.getQueryParameter("target");
                if (StringHelper.isNotEmpty(target)) {
                    // The target is decoded twice, once by getQueryParameter and again here. If
                    // anything throws, url keeps its original value.
                    url = URLDecoder.decode(target, "UTF-8");
                }
            } catch (Exception ignored) { }
        }
        return dispatch(result, context, url);
    }

    public static Intent dispatch(GaiaRequest result, Context context, final String url) {
        try {
            Uri uri = Uri.parse(url);
            final String host = uri.getHost();
            for (RouterParser parser : parsers) {
                try {
                    // For example, host m.shop.example passes isShopHost while shop.example.com
                    // does not, so only UnrestrictedParser entries can match the latter.
                    if (parser instanceof UnrestrictedParser || isShopHost(host)) {
                        if (parser.accepts(uri)) {
                            RouterTrace.logTrace(result, "routerParser", parser.getClass().getSimpleName());
                            if (parser instanceof GaiaRouterParser) {
                                return ((GaiaRouterParser) parser).openBrandFeeds(result, context, uri);
                            }
                            // A null result still ends the loop, because later parsers are not
                            // tried once one has accepted.
                            return parser.resolve(context, uri);
                        }
                    }
                } catch (Exception e) {
                    // An exception from accepts or resolve moves on to the next parser instead of
                    // aborting the search.
                    ErrorReporter.printIfDebug(e);
                }
            }
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
        return null;
    }

    private static boolean isShopHost(String host) {
        return host != null && (host.equals("shop.example") || host.endsWith(".shop.example"));
    }
}
