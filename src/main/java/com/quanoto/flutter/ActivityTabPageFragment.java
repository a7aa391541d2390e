/*
 * A concrete Flutter tab fragment that only supplies the container route name and two tracking
 * page identifiers to the base class, which does all the hosting work.
 */
package com.quanoto.flutter;

public class ActivityTabPageFragment extends BaseFlutterTabPageFragment {
    @Override
    public String getContainerUrl() {
        return "todaySaleTabPage";
    }

    @Override
    public String getStatisticPageType() {
        return "todaysale_tabpage";
    }

    @Override
    public String getSpmbPageID() {
        return "page_kla_todaysale_tabpage";
    }
}
