/*
 * Track model with title, type and source strings and a JSONObject payload.
 */
package app.ralmerio;

import com.alibaba.fastjson.JSONObject;

public class JsonPayloadModel extends BaseTrackModel {

    public String title;
    public String type;
    public String source;

    public JSONObject payload;
}
