// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.extra.performance;

/** Holds a web view's page times (read by reflection: pagePerformance, h5_PP_T1). */
public class WVH5PPManager {

    private WVPagePerformance pagePerformance = new WVPagePerformance();

    private long h5_PP_T1;

    public WVPagePerformance getPagePerformance() {
        return pagePerformance;
    }

    public void recordT1(long time) {
        h5_PP_T1 = time;
        pagePerformance.setH5_PP_T1(time);
    }

    public void recordT2(long time) {
        pagePerformance.setH5_PP_T2(time);
    }

    public void reset() {
        pagePerformance = new WVPagePerformance();
        h5_PP_T1 = 0;
    }
}
