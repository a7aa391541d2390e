// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// No request leaves the device: every request answers, on the main thread, with a network error.
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MtopResponse;

public class MtopFinishEvent {

    private final MtopResponse mtopResponse;

    public MtopFinishEvent(MtopResponse response) {
        this.mtopResponse = response;
    }

    public MtopResponse getMtopResponse() {
        return mtopResponse;
    }
}
