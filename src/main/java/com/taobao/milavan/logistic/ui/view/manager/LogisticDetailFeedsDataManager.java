/*
 * Turns a list of trace nodes into display items for a logistics feed, ordered with the last input
 * node first. getLogisticDetailTransitData drops nodes with no text and adds a placeholder node if
 * none remain. It then builds one item per node and asks getNodeIconUrl for each node's icon URL.
 * That lookup reads a status-to-URL map that is parsed once from remote configuration and cached
 * in a static field. The node at the end of the input list gets a "doing" icon and every other
 * node a "done" icon, and the finished list is reversed.
 */
package com.taobao.milavan.logistic.ui.view.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cainiao.logistic.entity.LogisticDetailTransitData;
import com.taobao.milavan.logistic.response.model.TraceDetailDO;
import com.taobao.cainiao.logistic.track.MilavanStatistics;
import com.taobao.cainiao.service.support.OrangeConfigSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LogisticDetailFeedsDataManager {

    /**
     * Icon map shared by all calls and filled on first use. If parsing fails it stays null, so the
     * next lookup tries again.
     */
    private static JSONObject statusIcons;

    /**
     * Returns the cached map if there is one; otherwise parses the configured JSON and caches it.
     * Any exception is printed and swallowed, and null is then returned.
     */
    private static JSONObject getFeedsNodeStatusIcons() {
        if (statusIcons != null) {
            return statusIcons;
        }
        try {
            // Keys follow the pattern "<status>_doing_3x" / "<status>_done_3x", which
            // getNodeIconUrl builds. The embedded JSON is passed as the default-value argument of
            // the config read.
            statusIcons = JSON.parseObject(OrangeConfigSupport.getInstance().getConfig("logistic_detail",
                    "feeds_logistic_status_icon_config", "{\"ACCEPT_doing_3x\":\"https://gw.alicdn.com/tfs/TB1eFXlFkOWBuNjSsppXXXPgpXa-78-78.png\",\"ACCEPT_done_3x\":\"https://gw.alicdn.com/tfs/TB1VqoEE7yWBuNjy0FpXXassXXa-78-78.png\",\"AGENT_SIGN_doing_3x\":\"https://gw.alicdn.com/tfs/TB1DdD8EVGWBuNjy0FbXXb4sXXa-78-78.png\",\"AGENT_SIGN_done_3x\":\"https://gw.alicdn.com/tfs/TB1CgARE79WBuNjSspeXXaz5VXa-78-78.png\",\"CC_HO_doing_3x\":\"https://gw.alicdn.com/tfs/TB1J6UZE1SSBuNjy0FlXXbBpVXa-78-78.png\",\"CC_HO_done_3x\":\"https://gw.alicdn.com/tfs/TB1xwatFf1TBuNjy0FjXXajyXXa-78-78.png\",\"CONSIGN_doing_3x\":\"https://gw.alicdn.com/tfs/TB1ieQ0EVOWBuNjy0FiXXXFxVXa-78-78.png\",\"CONSIGN_done_3x\":\"https://gw.alicdn.com/tfs/TB1ZwBWFb9YBuNjy0FgXXcxcXXa-78-78.png\",\"CREATE_doing_3x\":\"https://gw.alicdn.com/tfs/TB1jotWFb9YBuNjy0FgXXcxcXXa-78-78.png\",\"CREATE_done_3x\":\"https://gw.alicdn.com/tfs/TB1gdzlFntYBeNjy1XdXXXXyVXa-78-78.png\",\"DELIVERING_doing_3x\":\"https://gw.alicdn.com/tfs/TB1Lp.dE3mTBuNjy1XbXXaMrVXa-78-78.png\",\"DELIVERING_done_3x\":\"https://gw.alicdn.com/tfs/TB15UocE3mTBuNjy1XbXXaMrVXa-78-78.png\",\"FAILED_doing_3x\":\"https://gw.alicdn.com///tfs///TB1ZzpPb21TBuNjy0FjXXajyXXa-78-78.png\",\"FAILED_done_3x\":\"https://gw.alicdn.com/tfs/TB12tmyoDqWBKNjSZFxXXcpLpXa-78-78.jpg\",\"JK_BSC_doing_3x\":\"https://gw.alicdn.com/tfs/TB18M.1E1SSBuNjy0FlXXbBpVXa-78-78.png\",\"JK_BSC_done_3x\":\"https://gw.alicdn.com/tfs/TB1ZyI1EVOWBuNjy0FiXXXFxVXa-78-78.png\",\"JK_GFC_doing_3x\":\"https://gw.alicdn.com/tfs/TB18M.1E1SSBuNjy0FlXXbBpVXa-78-78.png\",\"JK_GFC_done_3x\":\"https://gw.alicdn.com/tfs/TB1ZyI1EVOWBuNjy0FiXXXFxVXa-78-78.png\",\"JK_GJGX_doing_3x\":\"https://gw.alicdn.com/tfs/TB18M.1E1SSBuNjy0FlXXbBpVXa-78-78.png\",\"JK_GJGX_done_3x\":\"https://gw.alicdn.com/tfs/TB1ZyI1EVOWBuNjy0FiXXXFxVXa-78-78.png\",\"JK_HWC_doing_3x\":\"https://gw.alicdn.com/tfs/TB18M.1E1SSBuNjy0FlXXbBpVXa-78-78.png\",\"JK_HWC_done_3x\":\"https://gw.alicdn.com/tfs/TB1ZyI1EVOWBuNjy0FiXXXFxVXa-78-78.png\",\"JK_HW_ACCEPT_doing_3x\":\"https://gw.alicdn.com/tfs/TB18M.1E1SSBuNjy0FlXXbBpVXa-78-78.png\",\"JK_HW_ACCEPT_done_3x\":\"https://gw.alicdn.com/tfs/TB1ZyI1EVOWBuNjy0FiXXXFxVXa-78-78.png\",\"REJECT_doing_3x\":\"https://gw.alicdn.com///tfs///TB1ZzpPb21TBuNjy0FjXXajyXXa-78-78.png\",\"REJECT_done_3x\":\"https://gw.alicdn.com/tfs/TB12tmyoDqWBKNjSZFxXXcpLpXa-78-78.jpg\",\"SIGN_doing_3x\":\"https://gw.alicdn.com/tfs/TB19nJ1FhGYBuNjy0FnXXX5lpXa-78-78.png\",\"SIGN_done_3x\":\"https://gw.alicdn.com/tfs/TB1jE3UEYGYBuNjy0FoXXciBFXa-78-78.png\",\"TRANSPORT_doing_3x\":\"https://gw.alicdn.com/tfs/TB1NTZ3E1SSBuNjy0FlXXbBpVXa-78-78.png\",\"TRANSPORT_done_3x\":\"https://gw.alicdn.com/tfs/TB1mXA4EVOWBuNjy0FiXXXFxVXa-78-78.png\",\"WAREHOUSE_ACCEPT_doing_3x\":\"https://gw.alicdn.com/tfs/TB1XzU4EVOWBuNjy0FiXXXFxVXa-78-81.png\",\"WAREHOUSE_ACCEPT_done_3x\":\"https://gw.alicdn.com/tfs/TB19axAFmBYBeNjy0FeXXbnmFXa-78-81.png\",\"WAREHOUSE_CONFIRMED_doing_3x\":\"https://gw.alicdn.com/tfs/TB1XktlFh9YBuNjy0FfXXXIsVXa-78-78.png\",\"WAREHOUSE_CONFIRMED_done_3x\":\"https://gw.alicdn.com/tfs/TB1P0EME1OSBuNjy0FdXXbDnVXa-78-78.png\",\"WMS_PACKAGE_doing_3x\":\"https://gw.alicdn.com/tfs/TB1XzU4EVOWBuNjy0FiXXXFxVXa-78-81.png\",\"WMS_PACKAGE_done_3x\":\"https://gw.alicdn.com/tfs/TB19axAFmBYBeNjy0FeXXbnmFXa-78-81.png\",\"WMS_PICK_doing_3x\":\"https://gw.alicdn.com/tfs/TB1XzU4EVOWBuNjy0FiXXXFxVXa-78-81.png\",\"WMS_PICK_done_3x\":\"https://gw.alicdn.com/tfs/TB19axAFmBYBeNjy0FeXXbnmFXa-78-81.png\",\"WMS_PRINT_doing_3x\":\"https://gw.alicdn.com/tfs/TB1XzU4EVOWBuNjy0FiXXXFxVXa-78-81.png\",\"WMS_PRINT_done_3x\":\"https://gw.alicdn.com/tfs/TB19axAFmBYBeNjy0FeXXbnmFXa-78-81.png\",\"common_doing_3x\":\"https://gw.alicdn.com/tfs/TB1gnjqFntYBeNjy1XdXXXXyVXa-78-78.png\",\"common_done_3x\":\"https://gw.alicdn.com/tfs/TB1blLqFntYBeNjy1XdXXXXyVXa-78-78.png\",\"empty_doing_3x\":\"https://img.alicdn.com/tfs/TB1w0LSckyWBuNjy0FpXXassXXa-27-27.png\",\"empty_done_3x\":\"https://img.alicdn.com/tfs/TB1w0LSckyWBuNjy0FpXXassXXa-27-27.png\"}"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusIcons;
    }

    /**
     * Changes the caller's list in place: it removes entries and may append a placeholder. The
     * list itself must not be null. Returns a new list with one item per remaining node.
     */
    public static List<LogisticDetailTransitData> getLogisticDetailTransitData(List<TraceDetailDO>
                                                                                       nodeList) {
        // The index only moves on when nothing was removed, because remove shifts the next element
        // into slot i. For example, with [A, null, B]: i=0 keeps A, i=1 removes null, B moves to
        // slot 1, and i=1 then keeps B.
        for (int i = 0; i < nodeList.size(); ) {
            TraceDetailDO traceDetailDO = nodeList.get(i);
            if (traceDetailDO == null || TextUtils.isEmpty(traceDetailDO.desc)) {
                nodeList.remove(i);
            } else {
                i++;
            }
        }

        // When nothing remains, the caller still gets one item: a placeholder node with only a
        // no-information message. A statistics event is also recorded.
        if (nodeList.size() <= 0) {
            TraceDetailDO traceDetailDO = new TraceDetailDO();
            traceDetailDO.desc = "对不起,暂无物流流转信息";
            nodeList.add(traceDetailDO);
            MilavanStatistics.ctrlClick("Page_CNMailDetail", "detail_contentnone");
        }

        int size = nodeList.size();
        List<LogisticDetailTransitData> result = new ArrayList<>(size);
        for (int index = 0; index < size; index++) {
            LogisticDetailTransitData item = new LogisticDetailTransitData();
            if (nodeList.get(index) == null || TextUtils.isEmpty(nodeList.get(index).desc)) {
                continue;
            }
            item.data = nodeList.get(index);
            // A missing status, FAILED or REJECT marks the item to be drawn without an icon
            // background.
            if (TextUtils.isEmpty(item.data.status) || isExceptionNode(item.data.status)) {
                item.feedsIconDontNeedBackground = true;
            }

            // The last-node test uses the index before reversal. With size 3, index 2 gets the
            // "doing" icon and ends up first in the result.
            boolean isLastNode = (index == size - 1);
            String url = getNodeIconUrl(item.data.status, isLastNode);
            // The icon is set only for a non-empty URL; otherwise the item keeps its default
            // statusIcon.
            if (!TextUtils.isEmpty(url)) {
                item.statusIcon = url;
            }
            result.add(item);
        }
        // Reversed so that the last input node, the one given the "doing" icon, comes first.
        Collections.reverse(result);
        return result;
    }

    /**
     * Builds the key from the status, or from "empty" when the status is blank. If that key is
     * absent, it falls back to the common key for the same state. For example, "SIGN" on the last
     * node reads "SIGN_doing_3x". An unknown "XYZ" on another node misses "XYZ_done_3x" and uses
     * "common_done_3x". Returns null when the map is unavailable or both keys are missing.
     */
    private static String getNodeIconUrl(String status, boolean isLastNode) {
        // This call also fills statusIcons, which the following lines read directly, so it must
        // run first.
        if (getFeedsNodeStatusIcons() == null) {
            return null;
        }
        String statusUrl = null;
        if (TextUtils.isEmpty(status)) {
            status = "empty";
        }

        if (isLastNode) {
            String doingStatus = status + "_doing_3x";
            if (statusIcons.containsKey(doingStatus)) {
                statusUrl = statusIcons.getString(doingStatus);
            } else if (statusIcons.containsKey("common_doing_3x")) {
                statusUrl = statusIcons.getString("common_doing_3x");
            }
        } else {
            String doneStatus = status + "_done_3x";
            if (statusIcons.containsKey(doneStatus)) {
                statusUrl = statusIcons.getString(doneStatus);
            } else if (statusIcons.containsKey("common_done_3x")) {
                statusUrl = statusIcons.getString("common_done_3x");
            }
        }
        return statusUrl;
    }

    /**
     * Exact, case-sensitive match on FAILED or REJECT; null or any other value gives false.
     */
    public static boolean isExceptionNode(String status) {
        return "FAILED".equals(status) || "REJECT".equals(status);
    }
}
