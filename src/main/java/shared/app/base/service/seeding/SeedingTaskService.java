package shared.app.base.service.seeding;

import account.BaseView;

/** The seeding community's task popups. */
public interface SeedingTaskService extends BaseView {

    SeedingTaskPopup createPopup();
}
