package com.quanoto.center.router.parser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quanoto.core.center.gaia.GaiaRequest;

/**
 * 跳转类型Parser
 *
 */

public interface GaiaRouterParser extends RouterParser {
    /**
     * 打开品牌动态页面
     */
    Intent openBrandFeeds(GaiaRequest request, Context context, Uri uri);
}
