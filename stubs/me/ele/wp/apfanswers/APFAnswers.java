// Stand-in for the APF Answers log-reporting SDK (me.ele.wp.apfanswers), which is not served:
// nothing is uploaded; each entry goes to the device log.
package me.ele.wp.apfanswers;

import android.util.Log;

import me.ele.wp.apfanswers.core.log.APFAnswersLogLevel;

import java.util.Map;

public class APFAnswers {

    private static final APFAnswers DEFAULT = new APFAnswers();

    public static APFAnswers getDefaultInstance() {
        return DEFAULT;
    }

    public void logTiming(String name, double value, Map<String, String> extras, Map<String, Object> attributes,
                          String tag, APFAnswersLogLevel level) {
        Log.i("APFAnswers", tag + " " + name + "=" + value + " " + attributes + " " + extras + " (" + level + ")");
    }
}
