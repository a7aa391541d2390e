/*
 * Holds a page for tracking through a weak reference, so it does not keep the page alive; getPage
 * returns null before setPage or once the page is collected. The tracking methods return fixed
 * values: no ids or extra map, flow tracking on, page type 0 and empty statistic strings.
 */
package app.home.section;

import java.lang.ref.WeakReference;
import java.util.Map;

import app.activity2.ActivityResultListener;
import app.garrarex.PelriToManager;
import fragment.TrackablePage;

public class PageTrackInfo implements TrackablePage {

    public WeakReference<ActivityResultListener> pageRef;
    public PelriToManager statInfo;
    public String pageName;
    public int pageType;

    public ActivityResultListener getPage() {
        return pageRef == null ? null : pageRef.get();
    }

    public void setPage(ActivityResultListener value) {
        this.pageRef = new WeakReference<>(value);
    }

    @Override
    public String getSpmbPageID() {
        return null;
    }

    @Override
    public boolean shouldFlowTrack() {
        return true;
    }

    @Override
    public int getUTDotPageType() {
        return 0;
    }

    @Override
    public Map<String, String> getStatisticExtraMap() {
        return null;
    }

    @Override
    public String getStatisticPageID() {
        return "";
    }

    @Override
    public String getStatisticPageType() {
        return "";
    }

}
