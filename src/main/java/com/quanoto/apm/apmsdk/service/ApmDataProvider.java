package com.quanoto.apm.apmsdk.service;

import java.util.List;
import java.util.Map;

/**
 * Buffers apm data items by tag (provider name): reporters collect items into it, the collect
 * tracer reads a tag's items on each upload tick and clears the buffer when collecting stops.
 */
public interface ApmDataProvider {

    void collectDataItems(DataItem item);

    List<DataItem> getDataItems(String tag);

    void clearDataItems();

    /** One measurement: its tag, the index values (dimensions) and the metric values. */
    class DataItem {
        public String tag;
        public Map<String, Object> _index;
        public Map<String, Object> _metrics;

        public DataItem(String tag, Map<String, Object> index, Map<String, Object> metrics) {
            this.tag = tag;
            this._index = index;
            this._metrics = metrics;
        }
    }
}
