// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// No request leaves the device: every request answers, on the main thread, with a network error.
package mtopsdk.mtop.common;

public interface MtopCallback {

    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }
}
