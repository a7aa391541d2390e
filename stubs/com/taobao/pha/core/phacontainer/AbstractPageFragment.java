// Stand-in for part of the PHA (progressive hybrid app) container SDK (com.taobao.pha), which is not in
// the app: the base of a container page. Events go to the page's own script as DOM events, and to the
// worker through the tab container that hosts the page.
package com.taobao.pha.core.phacontainer;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.CommonUtils;

public abstract class AbstractPageFragment extends Fragment implements IPageFragment {

    /** Runs script in the page's web view. */
    public abstract void evaluateSourceCodeToPage(String sourceCode);

    @Override
    public void sendEventToPHAWorker(String eventName, Object eventData) {
        ITabContainer container = CommonUtils.getTabContainer(getActivity());
        if (container != null) {
            container.evaluateJavaScript(CommonUtils.getEventScriptString(eventName, toText(eventData), null));
        }
    }

    @Override
    public void sendEventToPageView(String eventName, Object data, String webviewId) {
        evaluateSourceCodeToPage(CommonUtils.getEventScriptString(eventName, toText(data), null));
    }

    private static String toText(Object data) {
        if (data == null) {
            return "";
        }
        return data instanceof String ? (String) data : JSON.toJSONString(data);
    }
}
