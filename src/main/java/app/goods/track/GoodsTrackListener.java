/*
 * Callbacks a goods list uses to report exposure, click, page and index tracking.
 */
package app.goods.track;

public interface GoodsTrackListener {
    void trackExposure(int position);
    void trackClick(String refId, String spm, int position, String scm, String keyWord);
    void trackPage(String refId);
    void trackIndex(int index);

}
