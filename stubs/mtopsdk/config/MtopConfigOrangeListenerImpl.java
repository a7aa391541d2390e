// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// Settings are kept in memory; no request leaves the device.
// Listens to the MTOP namespace of Orange remote configuration; the stand-in never hears anything.
package mtopsdk.config;

import com.taobao.orange.OConfigListener;

import java.util.Map;

public class MtopConfigOrangeListenerImpl implements OConfigListener {

    @Override
    public void onConfigUpdate(String namespace, Map<String, String> configs) {
    }
}
