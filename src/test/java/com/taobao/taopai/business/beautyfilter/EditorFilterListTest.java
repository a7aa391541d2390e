/*
 * Drives the FilterManager that the Dagger-built editor component returns, under Robolectric. It
 * checks how initBeautyFilterRes seeds or keeps a filter list, how getIndexByName maps names to
 * positions, and how a filter's archive URL leads to a ready local folder. setUp builds an
 * activity and a session client, wires both into the component, and installs a MaterialCallback
 * that records finished URLs and pushed filter lists into two lists the tests read. Each test
 * idles the main looper after the call under test so that posted work runs before the asserts.
 */
package com.taobao.taopai.business.beautyfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.session.BasicSessionBootstrap;
import com.taobao.drabelor.business.session.SessionClient;
import com.taobao.taopai.business.DaggerEditorComponent;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.dlc.DefaultCacheStorage;
import com.taobao.taopai.workspace.DirectoryLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The image/video editor's filter list, made by the editor component as the editor pages make it. */
@RunWith(RobolectricTestRunner.class)
public class EditorFilterListTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filter URLs handed to updateFilterItemStatus, in call order; a test reads this to tell
     * whether a filter completed.
     */
    private final List<String> finished = new ArrayList<>();
    /**
     * Every list passed to onFilterUpdate; staying empty means the manager never pushed a new
     * list.
     */
    private final List<ArrayList<FilterRes1>> updates = new ArrayList<>();
    private FilterManager manager;
    /**
     * Kept so the after-method can close the same session that the component was built with.
     */
    private SessionClient session;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrabelorParams params = new DrabelorParams();
        // The session client is built from the activity's own intent, with null as the third
        // argument, and is then given to the component builder.
        session = new BasicSessionBootstrap(activity, activity.getIntent(), null).createSessionClient();
        manager = DaggerEditorComponent.builder()
                .setActivity(activity)
                .setParams(params)
                .setSessionClient(session)
                .get()
                .getFilterManager();
        // Only two of the four callbacks record anything; clicks and face updates are ignored.
        manager.setMaterialCallback(new FilterManager.MaterialCallback() {
            @Override
            public void updateFilterItemStatus(String filterUrl) {
                finished.add(filterUrl);
            }

            @Override
            public void onItemOnClick(FilterRes1 filterRes, int currSelectIndex) {
            }

            @Override
            public void onFaceUpdate() {
            }

            @Override
            public void onFilterUpdate(ArrayList<FilterRes1> beautyArray) {
                updates.add(beautyArray);
            }
        });
    }

    /** The session's vision thread ends only when the session is closed. */
    @After
    public void closeSession() {
        session.close();
    }

    @Test
    public void anEmptyListGetsTheReadyNoneEntryAndKeepsOnlyItWhenTheMaterialRequestFails() {
        // The list starts empty, so the manager adds its none entry; idling lets the material
        // request it starts settle before the checks.
        ArrayList<FilterRes1> list = manager.initBeautyFilterRes(new ArrayList<>());
        ShadowLooper.idleMainLooper();

        assertEquals(1, list.size());
        FilterRes1 none = list.get(0);
        assertEquals(0, none.id);
        assertEquals(1, none.status);
        assertTrue(none.choosed);
        assertEquals(app.getString(R.string.tp_camera_beauty_none), none.name);
        // Lookup by name returns the list position: 0 for the none entry, and -1 for an unknown
        // name and for null.
        assertEquals(0, manager.getIndexByName(none.name));
        assertEquals(-1, manager.getIndexByName("Sepia"));
        assertEquals(-1, manager.getIndexByName(null));
        // No filter list was pushed, since the request gave no filters.
        assertTrue(updates.isEmpty());
    }

    @Test
    public void aListAlreadyHeldIsKeptAsItIs() {
        ArrayList<FilterRes1> held = new ArrayList<>();
        // The list already holds the manager's own none entry plus one filter, so it counts as set
        // up.
        held.add(manager.filterNone);
        held.add(filter("t1", "Warm"));

        // The very same list object comes back, its size is unchanged, and names resolve to their
        // positions in it.
        assertSame(held, manager.initBeautyFilterRes(held));
        assertEquals(2, held.size());
        assertEquals(1, manager.getIndexByName("Warm"));
    }

    @Test
    public void aFilterWhoseArchiveIsCachedBecomesReadyWithItsFolder() {
        ArrayList<FilterRes1> held = new ArrayList<>();
        held.add(manager.filterNone);
        FilterRes1 warm = filter("t1", "Warm");
        held.add(warm);
        manager.initBeautyFilterRes(held);
        String url = "https://cdn.example/filters/warm.mai";
        // The cache path is derived by DefaultCacheStorage from the "14" key, the filter's tid and
        // the URL; creating that directory first lets the manager find the archive without
        // fetching it.
        File cached = new DefaultCacheStorage(DirectoryLayout.getCacheDirsByType(app, "dlc"))
                .resolveContentPath("14", "t1", url);
        // mkdirs returns false if the directory already exists or cannot be made, so this check
        // requires a fresh cache.
        assertTrue(cached.mkdirs());

        MaterialContent content = new MaterialContent();
        content.downloadUrl = url;
        // Giving filter t1 a download URL starts the cache lookup that ends in the callback.
        manager.updateFilterResUrl("t1", content);
        ShadowLooper.idleMainLooper();

        assertEquals(url, warm.zipUrl);
        assertEquals(1, warm.status);
        // filterIndex is the filter's position in the held list, 1, because the none entry sits at
        // 0.
        assertEquals(1, warm.filterIndex);
        assertEquals(cached, warm.dir);
        assertEquals(cached.getAbsolutePath(), warm.dirPath);
        // Exactly one completion is reported, and it carries the archive URL.
        assertEquals(1, finished.size());
        assertEquals(url, finished.get(0));
    }

    @Test
    public void aFilterWithoutAnArchiveUrlIsNotDownloaded() {
        ArrayList<FilterRes1> held = new ArrayList<>();
        held.add(manager.filterNone);
        FilterRes1 warm = filter("t1", "Warm");
        held.add(warm);
        manager.initBeautyFilterRes(held);

        // A null content gives no archive URL; the trailing 1 is passed through unchanged.
        manager.requestArTempDetailData("t1", null, 1);
        ShadowLooper.idleMainLooper();

        assertNull(warm.dir);
        // The status stays anything but 1, no folder is set and no completion fires.
        assertFalse(warm.status == 1);
        assertTrue(finished.isEmpty());
    }

    /**
     * Builds a bare FilterRes1 with only tid and name set; every other field keeps its default.
     */
    private static FilterRes1 filter(String tid, String name) {
        FilterRes1 res = new FilterRes1();
        res.tid = tid;
        res.name = name;
        return res;
    }
}
