/*
 * Builds a FilterManager from a context, a data service and a content cache, plus three values
 * taken from the params: the content channel code, the product template id and the bizLine field.
 */
package com.taobao.taopai.business;

import android.content.Context;

import com.taobao.taopai.business.beautyfilter.FilterManager;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.taopai.dlc.DownloadableContentCache;

class EditorModule {
    public static FilterManager newFilterManager(
            Context context,
            DataService dataService,
            DownloadableContentCache dlcCache,
            DrabelorParams params
    ) {
        return new FilterManager(
                context, dataService, dlcCache, params.getContentChannelCode(), params.getProductTemplateId(),
                params.bizLine
        );
    }

    public EditorModule() {}
}
