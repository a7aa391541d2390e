package lib.app.business.ar;

import com.alibaba.fastjson.JSONObject;

/**
 * What the AR preview page does with a test unit's item: apply its effect, or clear the effects of the types it lists.
 */
public interface EffectsActionListener {

    void postData(JSONObject json);

    void clearEffectsWithTypeList(JSONObject node);
}
