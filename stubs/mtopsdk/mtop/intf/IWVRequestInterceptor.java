// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// Settings are kept in memory; no request leaves the device.
package mtopsdk.mtop.intf;

import java.util.HashMap;

public interface IWVRequestInterceptor {

    HashMap<String, String> intercept(String api, String version, String data);
}
