/*
 * Read and replace access to one JSON data object.
 */
package dx.channel;

import com.alibaba.fastjson.JSONObject;

public interface DataProvider {
    JSONObject getData();

    void updateData(JSONObject data);
}
