/*
 * Builds the localized agreement texts for login screens by formatting string resources with fixed
 * agreement URLs, picking each variant from a flag or from which arguments are present. It also
 * converts a packed decimal preference number into an ordered array of local type indices.
 */
package com.ali.user.mobile.login.ui.quanoto.util;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.ui.R;

import java.util.ArrayList;
import java.util.List;

public class ProtocolUtils {

    /**
     * Maps digits 1–7 to local indices 11, 5, 7, 3, 4, 2 and 6. Any other value maps to 0, which
     * callers treat as "no type".
     */
    private static int changeIndexToLocal(int aliOnkeyTypes) {
        int netsIndex = 0;
        switch (aliOnkeyTypes) {
            case 1:
                netsIndex = 11;
                break;

            case 2:
                netsIndex = 5;
                break;

            case 3:
                netsIndex = 7;
                break;

            case 4:
                netsIndex = 3;
                break;

            case 5:
                netsIndex = 4;
                break;

            case 6:
                netsIndex = 2;
                break;

            case 7:
                netsIndex = 6;
                break;

            default:
        }

        return netsIndex;
    }

    /**
     * Reads at most the first three decimal digits and maps each one through changeIndexToLocal.
     * It drops unmapped digits and digit 7 (index 6), and keeps only the first of indices 11 or 5.
     * For example, 1234 gives digits "123", which map to 11, 5 and 7. The 5 is skipped because 11
     * is already present, so the result is [11, 7]. The method returns null for non-positive input
     * or when no index survives.
     */
    public static int[] getPreferType(int yidiantongPreferType) {
        if (yidiantongPreferType <= 0) {
            return null;
        }
        try {
            String preferTypeStr = String.valueOf(yidiantongPreferType);
            // Digits past the third are ignored; for example, 98765 is read as "987".
            int size = Math.min(preferTypeStr.length(), 3);
            List<Integer> preferTypeList = new ArrayList<>();
            for (int i = 0; i < size; ++i) {
                int aliType = Character.getNumericValue(preferTypeStr.charAt(i));
                int netsIndex = changeIndexToLocal(aliType);
                // Index 0 comes from digits 0, 8 and 9; index 6 comes from digit 7.
                if (netsIndex == 0 || netsIndex == 6) {// 不存在
                    continue;
                }
                // Indices 11 and 5 exclude each other: whichever appears first wins, and the other
                // is skipped.
                if ((netsIndex == 11 || netsIndex == 5) && (preferTypeList.contains(11) || preferTypeList.contains(5))) {
                    continue;
                }
                preferTypeList.add(netsIndex);
            }

            if (preferTypeList.size() > 0) {
                int[] array = new int[preferTypeList.size()];
                for (int i = 0; i < preferTypeList.size(); ++i) {
                    array[i] = preferTypeList.get(i);
                }
                return array;
            }
        } catch (Exception e) {/*unused*/}

        return null;
    }

    /**
     * isRecord is unboxed, so it must not be null. The true variant formats two URLs; the false
     * variant adds a second agreement URL between them, for three.
     */
    public static String getAgreeToCMOnePassProtocol(Context mContext, Boolean isRecord) {
        if (isRecord) {
            return mContext.getString(R.string.aliuser_cm_one_pass_login_protocol, "https://terms.example/legal/202009031501_17558.html", "https://wap.cmpassport.com/resources/html/contract.html");
        } else {
            return mContext.getString(R.string.aliuser_cm_one_pass_login_protocol_no_record, "https://terms.example/legal/202009031501_17558.html", "https://terms.example/legal/202003231515_29928.html", "https://wap.cmpassport.com/resources/html/contract.html");
        }
    }

    /**
     * Uses the same two- and three-URL pattern as the CM variant, with a different carrier
     * agreement URL as the last argument.
     */
    public static String getAgreeToCTOnePassProtocol(Context mContext, Boolean isRecord) {
        if (isRecord) {
            return mContext.getString(R.string.aliuser_ct_one_pass_login_protocol, "https://terms.example/legal/202009031501_17558.html", "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=");
        } else {
            return mContext.getString(R.string.aliuser_ct_one_pass_login_protocol_no_record, "https://terms.example/legal/202009031501_17558.html", "https://terms.example/legal/202003231515_29928.html", "https://e.189.cn/sdk/agreement/content.do?type=main&appKey=&hidetop=true&returnUrl=");
        }
    }

    /**
     * Uses the one-key text only when both preNumber and appName are non-empty. If either is null
     * or empty, it falls back to the general private protocol.
     */
    public static String getPrivateProtocolOneKey(Context mContext, String preNumber, String appName) {
        if (!TextUtils.isEmpty(preNumber) && !TextUtils.isEmpty(appName)){
            return mContext.getString(R.string.aliuser_login_private_protocol_onekey, "https://terms.example/legal/202009031501_17558.html", preNumber, appName, "https://terms.example/legal/202003231515_29928.html");
        }
        return getPrivateProtocol(mContext);
    }



    public static String getPrivateProtocol(Context mContext) {
        return mContext.getString(R.string.aliuser_login_private_protocol, "https://terms.example/legal/202009031501_17558.html", "https://terms.example/legal/202003231515_29928.html");
    }

    /**
     * Takes the same two URLs as getPrivateProtocol, but formats a different string resource.
     */
    public static String getPrivateAndServiceProtocol(Context mContext) {
        return mContext.getString(R.string.aliuser_login_private_service_protocol, "https://terms.example/legal/202009031501_17558.html", "https://terms.example/legal/202003231515_29928.html");
    }

}
