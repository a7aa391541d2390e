/*
 * A DefCompare strategy that judges whether a value's hash, taken modulo a bucket count, falls in
 * an inclusive range given by an expression such as "100,10,20".
 */
package com.taobao.slide.compare;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.slide.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HashCompare extends DefCompare {
    static {
        ReportUtil.addClassCallTime(-770617988);
    }

    private static Pattern p = Pattern.compile("\\d+");


    /**
     * 支持 100,10,20这种形式表示did去hash后对100取模，得到值在[10,20]区间内，则判定为equal
     */
    @Override
    public boolean equals(String value, String exp) {
        // Only runs of digits are collected, so any non-digit separator works and minus signs are
        // dropped: "100,-10,20" reads as 100, 10, 20.
        Matcher matcher = p.matcher(exp);
        List<Integer> list = new ArrayList<Integer>();
        while (matcher.find()) {
            list.add(Integer.parseInt(matcher.group()));
        }
        if (list.size() != 3) {
            throw new IllegalArgumentException("did_hash exp format is illegal");
        }
        int bucketSize = list.get(0);
        int rangeFrom = list.get(1);
        int rangeTo = list.get(2);
        // Example: a hash of 12345 with bucketSize 100 gives 45, outside [10,20], so the result is
        // false. A bucketSize of 0 throws ArithmeticException.
        long deviceHash = CommonUtil.hash(value) % bucketSize;
        return deviceHash >=rangeFrom && deviceHash <= rangeTo;
    }

}
