// Stand-in for the MTOP mobile-gateway SDK (mtopsdk / com.taobao.tao.remotebusiness).
// Settings are kept in memory; no request leaves the device.
package mtopsdk.mtop.stat;

import java.util.Map;
import java.util.Set;

public interface IUploadStats {

    void onRegister(String module, String point, Set<String> dimensions, Set<String> measures, boolean isCommitDetail);

    void onCommit(String module, String point, Map<String, String> dimensionValues, Map<String, Double> measureValues);
}
