// Stand-in for the logistics ad SDK's callback for a host-configured MTOP service (the maker's ad service): the
// host's service answers it as an MTOP listener, handled as MtopRequestCallback handles the SDK's own sends.
package adcallback;

import ads.update.AdListenerHolder;

public class MtopServiceCallback extends MtopRequestCallback {
    public MtopServiceCallback(AdListenerHolder holder) {
        super(holder);
    }
}
