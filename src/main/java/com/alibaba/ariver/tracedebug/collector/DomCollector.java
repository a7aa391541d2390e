/*
 * Gathers DOM metrics from the current page by running two scripts loaded from raw resources
 * through the supplied InjectJsAction, which returns each script's result as a string. The
 * dom_size result must parse as an integer, which becomes the node count. The dom_structure result
 * must be JSON holding width and depth objects, whose max values are taken. Any failure, including
 * a missing object or unparsable text, makes collectInfoFrom return null rather than a partly
 * filled DomInfo.
 */
package com.alibaba.ariver.tracedebug.collector;

import android.content.Context;

import com.alibaba.ariver.tracedebug.R;
import com.alibaba.ariver.tracedebug.bean.DomInfo;
import com.alibaba.ariver.tracedebug.executor.InjectJsAction;
import com.alibaba.ariver.tracedebug.executor.PageJsExecutor;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DomCollector {
    private final Context context;

    static {
        ReportUtil.addClassCallTime(-346336213);
    }

    public DomCollector(Context context) {
        this.context = context;
    }

    public DomInfo collectInfoFrom(InjectJsAction injectJsAction) {
        DomInfo domInfo;
        try {
            domInfo = new DomInfo();

            String collectDomSizeJS = PageJsExecutor.collectFromRaw(context, R.raw.dom_size);
            String domSizeStr = injectJsAction.onInject(collectDomSizeJS);
            int domSize = Integer.parseInt(domSizeStr);
            domInfo.size = domSize;

            String collectDomStructureJS = PageJsExecutor.collectFromRaw(context, R.raw.dom_structure);
            String domStructureStr = injectJsAction.onInject(collectDomStructureJS);
            JSONObject domStructure = JSONObject.parseObject(domStructureStr);
            JSONObject domWidth = domStructure.getJSONObject("width");
            domInfo.width = domWidth.getIntValue("max");
            JSONObject domDepth = domStructure.getJSONObject("depth");
            domInfo.depth = domDepth.getIntValue("max");
        } catch (Exception e) {
            e.printStackTrace();
            domInfo = null;
        }

        return domInfo;
    }
}
