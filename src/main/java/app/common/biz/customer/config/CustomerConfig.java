package app.common.biz.customer.config;

import android.text.TextUtils;

/** Customer-service settings shared by the chat pages. */
public class CustomerConfig {
    /** The shop id of the self-run shop's service: the chat SDK's default exchange. */
    public static final String SELF_SHOP_ID = "-1";

    /** An empty shop id counts as the self-run shop. */
    public static boolean isSelfShop(String shopId) {
        return TextUtils.isEmpty(shopId) || SELF_SHOP_ID.equals(shopId);
    }
}
