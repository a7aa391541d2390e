/*
 * A record for one loaded resource. Identity depends only on url and pageUrl, so the same URL on
 * two pages gives two distinct beans, while timing, size, type and code are left out of the
 * comparison.
 */
package com.alibaba.ariver.tracedebug.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResourceBean {
    public String pageUrl;
    public String url;
    public String type;
    public long startTime;
    public long endTime;
    public long size;
    public int code;

    static {
        ReportUtil.addClassCallTime(-1786386977);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ResourceBean bean = (ResourceBean) o;

        // Fields are compared with null-safety: two null urls count as equal.
        if (url != null ? !url.equals(bean.url) : bean.url != null)
            return false;
        return pageUrl != null ? pageUrl.equals(bean.pageUrl) : bean.pageUrl == null;
    }

    @Override
    public int hashCode() {
        // Null fields add 0, and the 31 multiplier mixes url into the result before pageUrl is
        // added, matching the fields used in equals.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (pageUrl != null ? pageUrl.hashCode() : 0);
        return result;
    }
}
