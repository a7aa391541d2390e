package app.seeding;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.seeding.taskpopup.model.SeedingTaskModel;

import shared.app.base.service.seeding.SeedingTaskPopup;
import shared.app.base.service.seeding.SeedingTaskService;

/**
 * Task popups for pages: the task of the page's "taskPopUp" is shown as the seeding popups show
 * theirs; the page is answered {"result": true} once it is shown, false when there is no task.
 */
public class SeedingTaskPopups implements SeedingTaskService {

    @Override
    public SeedingTaskPopup createPopup() {
        return new SeedingTaskPopup() {
            private Listener listener;

            @Override
            public void setListener(Listener listener) {
                this.listener = listener;
            }

            @Override
            public void show(String params) {
                JSONObject json = JSON.parseObject(params);
                String task = json == null ? null : json.getString("taskPopUp");
                SeedingTaskModel model = task == null ? null : JSON.parseObject(task, SeedingTaskModel.class);
                if (model != null) {
                    SeedingPopupManager.getInstance().showTaskPopup(model);
                }
                if (listener != null) {
                    JSONObject result = new JSONObject();
                    result.put("result", model != null);
                    listener.onResult(result);
                }
            }
        };
    }
}
