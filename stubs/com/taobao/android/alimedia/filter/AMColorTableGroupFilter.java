// Stand-in for the media SDK's colour-table (lookup) filter (an image-processing engine): it keeps the lookup
// table path it is given; it loads no table and draws nothing (a pass-through filter).
package com.taobao.android.alimedia.filter;

import android.content.Context;

public class AMColorTableGroupFilter extends CaptureBaseFilter {

    private String lookupResPath;

    public AMColorTableGroupFilter(Context context) {
    }

    public void setLookupResPath(String path) {
        this.lookupResPath = path;
    }
}
