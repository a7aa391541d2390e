/*
 * Supplies shop details as a UserInfoProvider, with an in-memory map keyed by account in front of
 * the database. saveShopInfo writes to both the map and the database. getUserInfo reads the map
 * first, then falls back to the database and caches what it finds there.
 */
package com.qiyukf.unicorn.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.uinfo.UserInfoProvider;
import com.qiyukf.unicorn.UnicornImpl;
import com.qiyukf.unicorn.api.pop.ShopInfo;
import com.qiyukf.unicorn.db.UnicornDBHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class ShopInfoManager implements UserInfoProvider {

    private Map<String, ShopInfo> shops = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(-881690022);
        ReportUtil.addClassCallTime(-267354539);
    }

    @Override
    public int getDefaultIconResId() {
        // Uses the host application's own icon resource as the default.
        return UnicornImpl.getContext().getApplicationInfo().icon;
    }

    /**
     * A null shop, or one with an empty account, is ignored. The map key is the account exactly as
     * given.
     */
    public void saveShopInfo(ShopInfoImpl shopInfo) {
        if (shopInfo != null && !TextUtils.isEmpty(shopInfo.getAccount())) {
            shops.put(shopInfo.getAccount(), shopInfo);
            UnicornDBHelper.saveShopInfo(shopInfo);
        }
    }

    @Override
    public ShopInfo getUserInfo(String account) {
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        // Both the map lookup and the database query use the lowercased account. When the database
        // also has nothing, null is returned and nothing is cached.
        account = account.toLowerCase();
        ShopInfo shopInfo = shops.get(account);
        if (shopInfo == null) {
            shopInfo = UnicornDBHelper.queryShopInfo(account);
            if (shopInfo != null) {
                shops.put(account, shopInfo);
            }
        }
        return shopInfo;
    }

    @Override
    public Bitmap getTeamIcon(String teamId) {
        // No team icon is ever supplied.
        return null;
    }
}
