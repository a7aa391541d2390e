package app.track;

import account.BaseView;

import java.util.Map;

/**
 * Track reporting interface
 */
public interface TrackReporter extends BaseView {
    /**
     * 上报事件
     *
     * @param keyValueMap key->value
     */
    void reportEvent(Map<String, ? extends Object> kv, Map<String, Object> keyValueMap);

    /**
     * 埋点上报
     *
     * @param keyValueMap key->value
     */
    void reportPageView(Map<String, ? extends Object> kv, Map<String, ? extends Object> keyValueMap);

    void reportExposure(Map<String, ? extends Object> kv, Map<String, ? extends Object> keyValueMap);

}
