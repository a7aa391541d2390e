/*
 * Event reporting hook that LogUtils.commitEvent forwards to when registered.
 */
package com.taobao.ifimage.log;

import java.util.Map;

public interface UTTool {
    void commitEvent(String eventId, Map<String, String> params);
}
