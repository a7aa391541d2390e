// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served: the
// keeper of web views made and loaded ahead of their pages. Nothing in the app makes a view ahead
// (no UC core to pre-render with), so no page finds one and its container makes a fresh view.
package android.taobao.windvane.extra.uc.preRender;

import android.content.Context;

import java.util.Map;

public class KLBasePreInitManager<T> {

    /** The view made ahead for url, taken out of the keeper; null: none was made. */
    public T getPreRender(String url, Context context, Map<String, Object> extra) {
        return null;
    }
}
