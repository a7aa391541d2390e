/*
 * Checks timestamps stored in preferences whose remainder modulo 1000 encodes a tolerance in
 * milliseconds.
 */
package app.expiry;

import android.text.format.DateUtils;

import app.util.PreferenceUtils;

public class ExpiryUtil {

    // 存储值的末三位为附加值；当前时间已到达（存储值减附加值）且附加值不超过上限时返回true
    public static boolean isWithinWindow(String key, int extraExpiryMillis){
        long expireTime = PreferenceUtils.getLong3(key, -1L);
        if(expireTime == -1){
            return false;
        }
        // A stored 5250 gives tolerance 250 and base 5000; a missing key, read as -1, gives false.
        int extraMills = (int) (expireTime % DateUtils.SECOND_IN_MILLIS);
        return System.currentTimeMillis() >= expireTime - extraMills && extraMills <= extraExpiryMillis;
    }
    // 判断key记录的时间是否已到达
    public static boolean isFresh(String key) {
        return isWithinWindow(key, 1);
    }
}
