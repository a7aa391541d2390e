/*
 * Forwards each web state change step to the container's back-forward step, and does nothing when
 * no container was given.
 */
package app.webview.host;

import com.quanoto.klweb.wv.KLWVContainerAct;

import app.webcontainer.WebStateListener;

public class WebBackForwardDelegate implements WebStateListener {

    public KLWVContainerAct container;

    public WebBackForwardDelegate(KLWVContainerAct wvContainerAct) {
        container = wvContainerAct;
    }

    @Override
    public void onWebStateChanged(int step) {
        if (container != null) {
            container.setBackForwardStep(step);
        }
    }
}
