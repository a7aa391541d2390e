/*
 * Assigns a device or user to numbered experiment buckets and decides rule-based inclusion.
 * getBucketId picks a hashing scheme by test type, and each scheme turns an id (the urlScheme
 * string or the login user id) plus the test name into a 1-based bucket number. 0 means no bucket.
 * isInBetaVersion and isMatchRule answer yes or no, from an MD5 slot or from a modulo range.
 * Failures fall back to 0 or false, except that a malformed rule string makes isMatchRule throw.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;

import com.taobao.android.jarviswe.JarvisEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.login4android.Login;
import com.ut.device.UTDevice;

import java.math.BigInteger;
import java.security.MessageDigest;

public class BucketTestUtil {

    /**
     * Returned whenever no bucket applies or a step fails; real buckets start at 1, so 0 is always
     * distinguishable from a result.
     */
    private static final int DEFAULT_BUCKET_ID = 0;

    private static final String WIRELESS_SORT_TYPE = "wlSort";
    private static final String RAINBOW_TYPE = "rainbow";
    private static final String UTDID_KEY = "utdid";
    private static final String TPP_USERID_TYPE = "tpp_userid";
    private static final String HYPERSPACE_USERID_TYPE = "hyperspace_userid";
    private static final String HYPERSPACE_UTDID_TYPE = "hyperspace_utdid";

    /** userid的key */
    private static final String USER_ID_KEY = "userid";

    static {
        ReportUtil.addClassCallTime(-1934984318);
    }

    /**
     * Moduli shared by the rainbow scheme (100 slots) and the hyperspace scheme (1000 slots).
     */
    private static BigInteger sBi100 = new BigInteger("100");
    private static BigInteger sBi1000 = new BigInteger("1000");

    /**
     * Calculate the Bucket id based on the actual case
     *
     * @param testName test name
     * @param testType test type
     * @param urlScheme URL Scheme
     * @param paramsStr params string
     * @return int 
     */
    public static int getBucketId(String testName, String testType, String urlScheme, String paramsStr) {
        // A null or empty urlScheme yields 0 for every type, including the user-id types that
        // never otherwise read it.
        if (null != urlScheme && urlScheme.length() != 0) {
            if (WIRELESS_SORT_TYPE.equals(testType)) {
                try {
                    return BucketTestUtil.getWirelessSortBucketId(urlScheme);
                } catch (Throwable e) {
                    return DEFAULT_BUCKET_ID;
                }
            } else if (RAINBOW_TYPE.equals(testType)) {
                try {
                    return BucketTestUtil.getRainbowBucketId(testName, urlScheme);
                } catch (Throwable e) {
                    return DEFAULT_BUCKET_ID;
                }
            } else if (TPP_USERID_TYPE.equals(testType)) {
                try {
                    // paramsStr is passed as the bucket count for both user-id schemes; a
                    // non-numeric count is caught inside the callee and yields 0.
                    return BucketTestUtil.getUseridBaseBucketNum(Login.getUserId(), testName, paramsStr);
                } catch (Throwable e) {
                    return DEFAULT_BUCKET_ID;
                }
            } else if (HYPERSPACE_USERID_TYPE.equals(testType)) {
                try {
                    return BucketTestUtil.getHyperspaceBucketId(Login.getUserId(), testName, paramsStr);
                } catch (Throwable e) {
                    return DEFAULT_BUCKET_ID;
                }
            } else if (HYPERSPACE_UTDID_TYPE.equals(testType)) {
                try {
                    // Same hyperspace hashing as the branch above, but keyed by urlScheme instead
                    // of the login user id.
                    return BucketTestUtil.getHyperspaceBucketId(urlScheme, testName, paramsStr);
                } catch (Throwable e) {
                    return DEFAULT_BUCKET_ID;
                }
            }
            // Unrecognised test types fall through to the default bucket.
            return DEFAULT_BUCKET_ID;
        }
        return DEFAULT_BUCKET_ID;
    }

    /**
     * Judge whether or not the client is in the beta range
     *
     * @param beginBucketId start bucket id
     * @param bucketCount count of the bucket
     * @param namespace namespace
     * @return boolean
     */
    public static boolean isInBetaVersion(int beginBucketId, int bucketCount, String namespace) {
        // Non-positive arguments mean there is no beta range; this check also keeps the modulo
        // below from dividing by zero.
        if (beginBucketId <= 0 || bucketCount <= 0) {
            return false;
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Hashes the device utdid joined with the namespace, so one device can land in
            // different slots for different namespaces.
            byte[] digest = md.digest((getUtdid() + namespace).getBytes());

            byte[] target = new byte[8];
            for (int i = 0; i < 8; i++) {
                target[i] = digest[i];
            }
            // The first 8 digest bytes form a non-negative 64-bit value; intValue keeps only its
            // low 32 bits (digest bytes 4 to 7), which are made positive and reduced modulo
            // bucketCount.
            BigInteger bi = new BigInteger(1, target);
            int biMod = Math.abs(bi.intValue()) % bucketCount;

            // The device is in beta when its slot is below beginBucketId: with bucketCount 100 and
            // beginBucketId 10, slots 0 to 9 qualify, roughly 10% of devices.
            return biMod < beginBucketId;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Gets Wireless sort bucket id.
     *
     * @param calcStr calculate string
     * @return int id
     */
    private static int getWirelessSortBucketId(String calcStr) {
        int sumStr = 0;
        // Sums the code points of the id, e.g. "ab" gives 97 + 98 = 195, and 195 % 30 + 1 = 16, so
        // results fall in 1..30.
        for (int i = 0; i < calcStr.length(); i++) {
            sumStr += calcStr.codePointAt(i);
        }
        return sumStr % 30 + 1;
    }

    /**
     * Gets Rainbow bucket id.
     *
     * @param testName test name
     * @param id String
     * @return int id
     */
    private static int getRainbowBucketId(String testName, String id) {
        if (null == testName || testName.length() == 0) {
            return DEFAULT_BUCKET_ID;
        }

        int bucketID;
        // The id comes first, then the test name, so each test reshuffles the same ids
        // independently.
        String unitTestId = id + testName;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(unitTestId.getBytes());
            byte[] target1 = new byte[8];
            for (int i = 0; i < 8; i++) {
                target1[i] = digest[i];
            }
            BigInteger bi1 = new BigInteger(1, target1);
            // The first 8 digest bytes, read as an unsigned number, are reduced to 0..99 and
            // grouped in fives: 0..4 map to bucket 1 and 95..99 to bucket 20, giving 20 equal
            // buckets.
            BigInteger bi2 = bi1.mod(sBi100);
            int bi = bi2.intValue();
            bucketID = bi / 5 + 1;
            return bucketID;
        } catch (Throwable e) {
            return DEFAULT_BUCKET_ID;
        }
    }

    /**
     * Get the utdid of the device
     *
     * @return utdid String
     */
    public static String getUtdid() {
        try {
            // Reads the device id through the engine's context; any exception becomes an empty
            // string.
            return UTDevice.getUtdid(JarvisEngine.getInstance().getContext());
        } catch (Exception e) {
            return "";
        }
    }

    /*** 获取getUseridBaseBucketNum
     *
     * @param userId
     * @param testName
     * @param bucketCount
     * @return
     */
    public static int getUseridBaseBucketNum(String userId, String testName, String bucketCount) {
        int buketNum;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null userId is concatenated as the text "null" rather than failing.
            byte[] digest = md.digest((userId + testName).getBytes());
            byte[] target = new byte[8];
            for (int i = 0; i < 8; i++) {
                target[i] = digest[i];
            }
            // bucketCount is parsed as the number of buckets. The first 4 digest bytes, read
            // little-endian by asInt, are made positive, reduced modulo that count and shifted to
            // 1..count. A count of 0 or a non-number throws, and the catch turns that into 0.
            return Math.abs(asInt(target)) % Integer.parseInt(bucketCount) + 1;

        } catch (Throwable e) {
            buketNum = DEFAULT_BUCKET_ID;

        }
        return buketNum;
    }

    /**
     * Combines src[0..3] into an int with src[0] as the least significant byte, so bytes 01 02 03
     * 04 give 0x04030201; later bytes are ignored.
     */
    private static int asInt(byte[] src) {
        int value;
        /* Set the integer data value */
        value = (src[0] & 0xFF) | ((src[1] & 0xFF) << 8) | ((src[2] & 0xFF) << 16) | ((src[3] & 0xFF) << 24);
        return value;
    }

    /**
     * hyperspace
     *
     * @param userID
     * @param testName
     * @param bucketCount
     * @return
     */
    public static int getHyperspaceBucketId(String userID, String testName, String bucketCount) {
        int bucketID = 0;
        try {
            // An empty id skips hashing and leaves bucketID at 0.
            if (!TextUtils.isEmpty(userID)) {
                MessageDigest md = MessageDigest.getInstance("MD5");
                byte[] digest = md.digest((userID + testName).getBytes());
                if (digest == null || digest.length < 16) {
                    return DEFAULT_BUCKET_ID;
                }
                byte[] target = new byte[8];
                for (int i = 0; i < 8; i++) {
                    target[i] = digest[i];
                }
                BigInteger bi = new BigInteger(1, target);
                // Reduces the first 8 digest bytes, as an unsigned number, to 0..999, then splits
                // that range into count slices of width step = 1000 / count.
                BigInteger bi1 = bi.mod(sBi1000);
                int count = Integer.parseInt(bucketCount);
                long step = 1000 / count;
                // Integer division can leave a remainder at the top of the range, and min folds it
                // into the last bucket. With count 3, step is 333 and 999 / 333 = 3, which is
                // clamped to 2 and becomes bucket 3. A count of 0 or above 1000 causes a division
                // by zero, which the catch turns into 0.
                long cal = Math.min(bi1.longValue() / step, count - 1);
                bucketID = ((int) cal) + 1;
            }
        } catch (Throwable e) {

        }
        return bucketID;
    }

    /**
     * Match grayscale
     *
     * @param rrn rrn
     * @param userId userId
     * @return boolean boolean
     */
    public static boolean isMatchRule(String rrn, String userId, String utdid) {
        // Starts as a match; only an out-of-range comparison below clears it.
        boolean isMatch = true;
        long hashCode = getUtdidHashCode(utdid);
        // Only rules beginning with the lowercase prefixes userid% or utdid% are evaluated; a null
        // rule or any other rule never matches.
        if (rrn == null || !(rrn.startsWith("userid%") || rrn.startsWith("utdid%"))) {
            return false;
        }
        // Rule format is key%division=begin~end. For example, "userid%100=0~49" gives division
        // 100, begin 0 and end 49, and user id 12345 matches because 12345 % 100 = 45. A rule
        // missing '=' or '~' throws ArrayIndexOutOfBoundsException to the caller, since nothing
        // here catches it.
        String idkey = rrn.split("%")[0];
        long division = parseId(rrn.split("%")[1].split("=")[0]);
        String rang = rrn.split("%")[1].split("=")[1];
        long begin = parseId(rang.split("~")[0]);
        long end = parseId(rang.split("~")[1]);
        if (USER_ID_KEY.equalsIgnoreCase(idkey)) {
            // A user id that is empty or not a number parses to -1. With a positive division, -1 %
            // division is -1 in Java, so it matches only when begin is -1 or less.
            long userIdLong = parseId(userId);
            if (!(userIdLong % division >= begin && userIdLong % division <= end)) {
                isMatch = false;
            }
        } else if (UTDID_KEY.equalsIgnoreCase(idkey)) {
            // Uses the absolute String.hashCode of the utdid argument, not getUtdid(); an empty
            // utdid becomes -1 and behaves like an unparseable user id.
            if (!(hashCode % division >= begin && hashCode % division <= end)) {
                isMatch = false;
            }
        }
        return isMatch;
    }

    private static long getUtdidHashCode(String utdid) {
        long hashCode;
        if (!TextUtils.isEmpty(utdid)) {
            hashCode = Math.abs(utdid.hashCode());
        } else {
            hashCode = -1;
        }
        return hashCode;
    }

    /**
     * Parse id
     *
     * @param rangStr rangStr
     * @return long the long
     */
    private static long parseId(String rangStr) {
        // -1 stands for empty or unparseable text; parse errors are printed, not thrown.
        long value = -1;
        try {
            if (!TextUtils.isEmpty(rangStr)) {
                value = Long.parseLong(rangStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
