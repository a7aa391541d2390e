package shared.app.base.service.seeding;

import com.alibaba.fastjson.JSONObject;

/** A task popup that a page asks for: shown from the page's task data, it answers the page once. */
public interface SeedingTaskPopup {

    interface Listener {
        void onResult(JSONObject result);
    }

    void setListener(Listener listener);

    /** params: the page's JSON, the task under "taskPopUp". */
    void show(String params);
}
