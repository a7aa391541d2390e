/*
 * Checks lifecycle flags on a Context; any context that is not an Activity, null included, reports
 * true for both destroyed and finishing.
 */
package com.taobao.drabelor.utils;

import android.app.Activity;
import android.content.Context;

public class SystemUtil {

    public static boolean isActivityDestroyed(Context context) {
      if(context instanceof Activity){
        return ((Activity)context).isDestroyed();
      }else{
        return true;
      }
    }

    public static boolean isActivityFinish(Context context) {
        if(context instanceof Activity){
            return ((Activity)context).isFinishing();
        }else{
            return true;
        }
    }
}
