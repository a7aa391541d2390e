package fragment;

import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.Map;

/**
 * A page (activity, fragment or a stand-in for one) that the tracking code reads its page
 * identity from: page type and id for statistics, the spm "b" part, the UT dot page type, extra
 * fields sent with each event, and whether page flow is tracked.
 */
public interface TrackablePage {

    String getStatisticPageType();

    String getStatisticPageID();

    Map<String, String> getStatisticExtraMap();

    String getSpmbPageID();

    int getUTDotPageType();

    boolean shouldFlowTrack();

    /** The builder the page's dots go through; null for a page that has none. */
    default BaseDotBuilder getDotBuilder() {
        return null;
    }
}
