/*
 * Track model carrying a single fastjson JSONObject payload.
 */
package app.ralmerio;

import com.alibaba.fastjson.JSONObject;

public class JsonModel extends BaseTrackModel {

	public JSONObject payload;
}
