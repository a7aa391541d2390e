package shared.common.feature.weex;

import java.util.Map;

/** A page that renders a Weex bundle, as the page's Weex modules reach it. */
public interface WeexPage {

    String getWeexUrl();

    /** The url the page's tracking reports under. */
    void setDotUrl(String dotUrl);

    void setSPMPageName(String pageName);

    void setStatisticPageType(String pageType, Map<String, String> map);

    void setWindowSoftInputMode(int mode);
}
