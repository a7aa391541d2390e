/*
 * A serializable settings holder with an enable flag, a page list and two lists of prefetch rules.
 * It has no logic. Setters keep the given list references without copying, and nothing checks for
 * null. nsrEnabled is false until it is set.
 */
package com.quanoto.klweb.nsr;

import com.quanoto.klweb.nsr.model.MtopPrefetchModel;
import com.quanoto.klweb.nsr.model.PrefetchModel;

import java.io.Serializable;
import java.util.List;

public class NSRConfig implements Serializable {
    /**
     * False by default, so a freshly built config reports the feature as disabled.
     */
    private boolean nsrEnabled;
    private List<String> nsrPageList;
    private List<PrefetchModel> prefetch;
    private List<MtopPrefetchModel> mtopPrefetch;

    public List<MtopPrefetchModel> getMtopPrefetch() {
        return mtopPrefetch;
    }

    public List<String> getNsrPageList() {
        return nsrPageList;
    }

    public List<PrefetchModel> getPrefetch() {
        return prefetch;
    }

    public boolean isNsrEnabled() {
        return nsrEnabled;
    }

    public void setMtopPrefetch(List<MtopPrefetchModel> mtopPrefetch) {
        this.mtopPrefetch = mtopPrefetch;
    }

    public void setNsrEnabled(boolean nsrEnabled) {
        this.nsrEnabled = nsrEnabled;
    }

    public void setNsrPageList(List<String> nsrPageList) {
        this.nsrPageList = nsrPageList;
    }

    public void setPrefetch(List<PrefetchModel> prefetch) {
        this.prefetch = prefetch;
    }
}
