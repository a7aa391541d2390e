/*
 * Gives the decimal String.hashCode of the input, or an empty string for null or empty input.
 */
package app.hash;

import android.text.TextUtils;

public class StringHashUtils {

    public static String stringHash(String str){
        if(TextUtils.isEmpty(str)){
            return "";
        }
        return String.valueOf(str.hashCode());
    }
}
