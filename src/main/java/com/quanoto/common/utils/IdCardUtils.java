/*
 * Checks 18-character identity numbers. The first two digits must be a key of the region table,
 * and the last character must equal a check character computed from the first 17 digits, compared
 * without case so "x" passes for "X". A 15-character number is first converted by inserting "19"
 * after the sixth digit and appending its computed check character.
 */
package com.quanoto.common.utils;

import com.quanoto.base.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class IdCardUtils {
    /**
     * Only the first 17 weights are read, one per digit of the body.
     */
    private static final int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1,6, 3, 7,9,10,5,8,4,2,1};
    private static final int[] checkCodes = { 1,0,88 ,9, 8, 7, 6, 5, 4, 3, 2};
    private static Map<String, String> provinces = new HashMap<>();

    static {
        provinces.put("11", "北京");
        provinces.put("12", "天津");
        provinces.put("13", "河北");
        provinces.put("14", "山西");
        provinces.put("15", "内蒙古");

        provinces.put("21", "辽宁");
        provinces.put("22", "吉林");
        provinces.put("23", "黑龙江");

        provinces.put("31", "上海");
        provinces.put("32", "江苏");
        provinces.put("33", "浙江");
        provinces.put("34", "安徽");
        provinces.put("35", "福建");
        provinces.put("36", "江西");
        provinces.put("37", "山东");

        provinces.put("41", "河南");
        provinces.put("42", "湖北");
        provinces.put("43", "湖南");
        provinces.put("44", "广东");
        provinces.put("45", "广西");
        provinces.put("46", "海南");

        provinces.put("50", "重庆");
        provinces.put("51", "四川");
        provinces.put("52", "贵州");
        provinces.put("53", "云南");
        provinces.put("54", "西藏");

        provinces.put("61", "陕西");
        provinces.put("62", "甘肃");
        provinces.put("63", "青海");
        provinces.put("64", "宁夏");
        provinces.put("65", "新疆");

        provinces.put("71", "台湾");

        provinces.put("81", "香港");
        provinces.put("82", "澳门");

        provinces.put("91", "国外");
    }

    /**
     * 校验身份证
     */
    public static boolean isValid(String idCard) {
        if (StringUtils.isBlank(idCard)) {
            return false;
        }

        if (idCard.length() == 15) {
            idCard = upgradeTo18(idCard);
        }

        return isValid18(idCard);
    }

    /**
     * 校验身份证，18位
     *
     * @param idCard 身份证
     * @return 是否合法
     */
    public static boolean isValid18(String idCard) {
        if (StringUtils.isBlank(idCard) || idCard.length() != 18) {
            return false;
        }

        // An unknown two-digit prefix gives null from the map and is rejected.
        if ("".equals(provinces.get(idCard.substring(0, 2))) || provinces.get(idCard.substring(0, 2)) == null) {
            return false;
        }

        // If the body holds a non-digit, computeCheckCode returns "" and no single character
        // matches it.
        return idCard.substring(17,18).equalsIgnoreCase(computeCheckCode(idCard));
    }

    /**
     * 身份证号 15位转 18位
     */
    public static String upgradeTo18(String idCard) {
        // 组装身份证，2000年前用19标记
        String newIdCard = idCard.substring(0, 6) + "19";
        // Characters 6 to 14 of the old number follow the inserted "19", giving a 17-character
        // body. An input shorter than 15 throws StringIndexOutOfBoundsException in these substring
        // calls.
        newIdCard += idCard.substring(6, 15);
        // 生成校验码
        newIdCard += computeCheckCode(newIdCard);

        return newIdCard;
    }

    /**
     * 计算校验码
     */
    private static String computeCheckCode(String idCard) {
        int total = 0;
        int[] card = new int[18];

        // An 18-character number is cut to its body; any length other than 17 or 18 leaves total
        // at 0.
        if (idCard.length() == 18) {
            idCard = idCard.substring(0, 17);
        }

        if (idCard.length() == 17) {
            for (int i = 0; i < 17; i++) {
                card[i] = Character.digit(idCard.charAt(i), 10);
                // Character.digit gives -1 for a non-digit, which ends the computation with "". A
                // 15-character input holding one thus upgrades to 17 characters and fails the
                // length check.
                if (card[i] < 0) {
                    return "";
                }
            }
            for (int i = 0; i < 17; i++) {
                total += weights[i] * card[i];
            }

            total = total % 11;
        }

        // The weighted sum is reduced mod 11 to an index 0–10. For example a sum of 167 gives 167
        // mod 11 = 2, which yields "X"; any other remainder is looked up in checkCodes.
        return total == 2 ? "X" : String.valueOf(checkCodes[total]);

    }
}
