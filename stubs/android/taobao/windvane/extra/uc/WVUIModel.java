// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.extra.uc;

import android.view.View;

/** The views a WindVane web view shows around the page (the error view). */
public class WVUIModel {

    private View errorView;

    public void setErrorView(View view) {
        this.errorView = view;
    }

    public View getErrorView() {
        return errorView;
    }
}
