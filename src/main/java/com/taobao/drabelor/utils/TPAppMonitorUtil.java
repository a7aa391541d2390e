/*
 * Records a failed video import as an AppMonitor alarm failure, under fixed page and point names,
 * with the path, code and message.
 */
package com.taobao.drabelor.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class TPAppMonitorUtil {

    public static void commitVideoImprotFail(String VideoPath,String errorCode, String errorMsg){
        AppMonitor.Alarm.commitFail("Page_DrabeLor","Video_Import",VideoPath,errorCode,errorMsg);
    }
}
