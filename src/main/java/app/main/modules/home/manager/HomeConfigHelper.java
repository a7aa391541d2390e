package app.main.modules.home.manager;

import com.quanoto.modules.main.model.HomeConfigModel;

import de.greenrobot.event.EventBus;

/**
 * The home's initial config (refresh interval, colours) goes to the home page as a sticky event,
 * so a page that registers later still gets the last one.
 */
public class HomeConfigHelper {

    public static void apply(HomeConfigModel config) {
        if (config != null) {
            EventBus.getDefault().postSticky(config);
        }
    }
}
