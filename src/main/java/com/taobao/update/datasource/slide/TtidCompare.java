/*
 * String comparison for slide values of the form prefix@suffix. Equality and inequality check only
 * the part before the first @, but only when that @ comes after the first character and the
 * compared version is non-empty. All other cases, and both fuzzy checks, fall back to the base
 * StringCompare.
 */
package com.taobao.update.datasource.slide;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.slide.compare.StringCompare;

public class TtidCompare extends StringCompare {
    static {
        ReportUtil.addClassCallTime(1327912565);
    }

    @Override
    public boolean equals(String value, String appVersion) {

        // For example, the value "abc@123" with appVersion "abc" gives true. The value "@abc" has
        // its @ at index 0, so the base comparison is used instead.
        if(!TextUtils.isEmpty(value)
                && value.indexOf("@")>0
                && !TextUtils.isEmpty(appVersion)){
            String[] ttidArray = value.split("@");
            return ttidArray[0].equals(appVersion);
        }else{
            return super.equals(value,appVersion);
        }
    }

    @Override
    public boolean equalsNot(String value, String appVersion) {
        if(!TextUtils.isEmpty(value)
                && value.indexOf("@")>0
                && !TextUtils.isEmpty(appVersion)){
            String[] ttidArray = value.split("@");
            return !ttidArray[0].equals(appVersion);
        }else{
            return super.equalsNot(value,appVersion);
        }
    }

    @Override
    public boolean fuzzy(String value, String content) {
        return super.fuzzy(value, content);
    }

    @Override
    public boolean fuzzyNot(String value, String content) {
        return super.fuzzyNot(value, content);
    }
}
