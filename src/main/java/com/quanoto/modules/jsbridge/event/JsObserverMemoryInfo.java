/*
 * Reports this process's memory breakdown to monitoring when JS calls "memoryInfo". onEvent asks
 * ActivityManager for this process's Debug.MemoryInfo and reads seven summary stats.
 * getConvertMemoryInfo turns each kilobyte string into text such as "1.50MB", and the resulting
 * map goes out as one TrackHelper monitor alarm. The callback is not invoked on any path.
 */
package com.quanoto.modules.jsbridge.event;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.TrackHelper;

import java.util.HashMap;
import java.util.Map;

import net.melsatia.ContextJsonCallback;

public class JsObserverMemoryInfo implements JsObserver {
    /**
     * Parses the kilobyte string and divides by 1024. For example, "1536" becomes 1.5 and then
     * "1.50MB". Null, empty, negative or unparsable input leaves memory at 0, which gives
     * "0.00MB". String.format uses the default locale, so the decimal separator can differ by
     * device.
     */
    private String getConvertMemoryInfo(String content){
        double memory = 0;
        if (!TextUtils.isEmpty(content)) {
            try {
                int mem = Integer.parseInt(content);
                // A negative reading is treated like a missing one and stays 0.
                if(mem >= 0){
                    memory = mem / 1024.0;
                }
            } catch (Exception e) {
                // Non-digit text, or a value beyond int range, ends up here and is reported as 0.
                e.printStackTrace();
            }
        }
        // 控制输出精度
        return TextUtils.concat(String.format("%.2f", memory), "MB").toString();
    }

    @Override
    public void onEvent(Context context, int requestId, JSONObject requestParam, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Returning here also skips the report and makes no callback.
        if (Build.VERSION.SDK_INT < 23) {
            //sdk 23 才提供兼容性更好的 api，小于 sdk23 的 feature 不处理
            return;
        }
        try {

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only this process's pid is requested, so at most the first entry is read. The length
            // check covers an empty result.
            Debug.MemoryInfo[] memoryInfo = am.getProcessMemoryInfo(new int[] {android.os.Process.myPid()});
            if(memoryInfo.length > 0){
                Map<String, String> map = new HashMap<>();
                Debug.MemoryInfo info = memoryInfo[0];
                String java = info.getMemoryStat("summary.java-heap"); // Java
                String nativeJava = info.getMemoryStat("summary.native-heap"); // Native
                String graph = info.getMemoryStat("summary.graphics"); // Graphics
                String stack = info.getMemoryStat("summary.stack"); //栈
                String code = info.getMemoryStat("summary.code");
                String system = info.getMemoryStat("summary.system");
                String total = info.getMemoryStat("summary.total-pss");

                map.put("java", getConvertMemoryInfo(java));
                map.put("native", getConvertMemoryInfo(nativeJava));
                map.put("graphics", getConvertMemoryInfo(graph));
                map.put("stack", getConvertMemoryInfo(stack));
                map.put("code", getConvertMemoryInfo(code));
                // The "others" key carries the summary.system stat, not a sum of the remaining
                // categories.
                map.put("others", getConvertMemoryInfo(system));
                map.put("total", getConvertMemoryInfo(total));
                // A null context is passed here, while the other handlers pass the caller's
                // context.
                TrackHelper.sendMonitorAlarmWithTotal(null,
                        "quanoto_apm_module",
                        "android_memory",
                        "",
                        "",
                        map,
                        true,
                        1);
            }
        } catch (Exception e) {
            // Any failure, including a null ActivityManager, is only printed and nothing is
            // reported.
            e.printStackTrace();
        }
    }

    @Override
    public String getJsMethod() {
        return "memoryInfo";
    }
}
