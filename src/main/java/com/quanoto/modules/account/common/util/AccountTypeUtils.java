package com.quanoto.modules.account.common.util;

import com.quanoto.R;

/**
 * Names and icons of the account types of the bind pages (the types of the account list:
 * 1 mail, 2 QQ, 3 Weibo, 4 Alipay, 5 WeChat, 8 Taobao).
 */
public class AccountTypeUtils {

    public static String getTypeName(int type) {
        switch (type) {
            case 1:
                return "邮箱";
            case 2:
                return "QQ";
            case 3:
                return "微博";
            case 4:
                return "支付宝";
            case 5:
                return "微信";
            case 8:
                return "淘宝";
            default:
                return "";
        }
    }

    /** The icon drawn before the account's name; 0 (none) for an unknown type. */
    public static int getTypeIconRes(int type) {
        return getTypeName(type).isEmpty() ? 0 : R.drawable.account_type_icon;
    }
}
