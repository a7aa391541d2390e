/*
 * Callback reporting an action's UUID, success flag and result map.
 */
package dx.channel;

import java.util.Map;

public interface ActionCallback {
    void processorActionCallExecuteSuccessNotify(String actionUUID, boolean success, Map<String, Object> 结果信息);
}
