// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.extra.performance;

/** First-paint (T1) and interactive (T2) times of a page, 0 while unknown. */
public class WVPagePerformance {

    private long h5_PP_T1;

    private long h5_PP_T2;

    public long getH5_PP_T1() {
        return h5_PP_T1;
    }

    public void setH5_PP_T1(long t1) {
        this.h5_PP_T1 = t1;
    }

    public long getH5_PP_T2() {
        return h5_PP_T2;
    }

    public void setH5_PP_T2(long t2) {
        this.h5_PP_T2 = t2;
    }
}
