/*
 * Checks that TitleBarPromotionManager notifies a registered observer when a reload changes the
 * "home" config whose image file is already on disk. An empty file is created at the path that
 * DownloadTask.getFilePath derives from the image URL and the manager's local path for "home". One
 * config is loaded before the observer is registered, then a changed colour is loaded after it.
 */
package com.quanoto.modules.init;

import static org.junit.Assert.assertEquals;

import com.quanoto.modules.net.DownloadTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/** The title-bar promotion configs as the start service loads them from the config json. */
@RunWith(RobolectricTestRunner.class)
public class TitleBarPromotionManagerTest {

    @Test
    public void changedConfigWithDownloadedImageReachesObservers() throws Exception {
        String url = "http://localhost/promotion/home.png";
        TitleBarPromotionManager manager = TitleBarPromotionManager.getInstance();
        File image = new File(DownloadTask.getFilePath(url, manager.buildLocalPath("home")));
        // mkdirs creates any missing parent folders; createNewFile makes an empty file at the
        // derived path.
        image.getParentFile().mkdirs();
        image.createNewFile();
        // Loaded before registering, so the observer sees only the change that follows.
        manager.loadConfigsFromJson("{\"home\":{\"imgUrl\":\"" + url + "\",\"color\":\"#FF0000\",\"elementColor\":1}}");

        final List<String> seen = new ArrayList<>();
        Observer observer = (o, arg) -> seen.add(TitleBarPromotionManager.getInstance().getConfig("home").getColor());
        TitleBarPromotionManager.registerObserver(manager, observer);
        manager.loadConfigsFromJson("{\"home\":{\"imgUrl\":\"" + url + "\",\"color\":\"#00FF00\",\"elementColor\":1}}");

        // Exactly one notification, and it already reads the new colour from the singleton. So the
        // stored config is updated before observers are called.
        assertEquals("[#00FF00]", seen.toString());
    }
}
