package com.taobao.soloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The so loader: update data from the server, the so sources it prepares, loading and its fallbacks. */
@RunWith(RobolectricTestRunner.class)
public class SoLoaderTest {

    private Application app;
    private ConfigManager manager;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "5.1.0";
        // The loader is a process singleton; each test starts it afresh, as a new process would.
        java.lang.reflect.Field instance = ConfigManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        SoLoader.init = false;
        SoLoader.init(app);
        manager = ConfigManager.getInstance();
        settle();
    }

    /** Waits until the loader's one worker thread has run everything posted so far. */
    private void settle() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        manager.Post(new Runnable() {
            @Override
            public void run() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** A so file as the patch would have downloaded it into the loader's cache directory. */
    private File placeSo(String fileName, String content) throws Exception {
        File so = new File(manager.getDefaultTargetSoDir(), fileName);
        FileOutputStream out = new FileOutputStream(so);
        out.write(content.getBytes("UTF-8"));
        out.close();
        return so;
    }

    private static String update(String baseVersion, File so, String md5) {
        JSONObject item = new JSONObject();
        item.put("name", so.getName());
        item.put("patchVersion", "3");
        item.put("patchUrl", "http://cdn.shop.example/so/" + so.getName());
        item.put("cpuType", SoLoaderUtils.cpuType());
        item.put("size", String.valueOf(so.length()));
        item.put("md5", md5);
        JSONArray list = new JSONArray();
        list.add(item);
        JSONObject patch = new JSONObject();
        patch.put("baseVersion", baseVersion);
        patch.put("solist", list);
        JSONObject data = new JSONObject();
        data.put("hasUpdate", "true");
        data.put("sopatch", patch);
        JSONObject root = new JSONObject();
        root.put("data", data);
        return JSON.toJSONString(root);
    }

    private static SoLoaderConstants.SoLoaderError load(String name) {
        final SoLoaderConstants.SoLoaderError[] result = new SoLoaderConstants.SoLoaderError[1];
        SoLoader.loadLibrary(name, new SoLoader.LoadSoCallBack() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed(SoLoaderConstants.SoLoaderError error) {
                result[0] = error;
            }
        });
        return result[0];
    }

    @Test
    public void updateDataPreparesTheDownloadedSoAndLoadingReachesIt() throws Exception {
        File so = placeSo("libdemo.so", "not really a library");
        SoLoader.processUpdateData(update("5.1.0", so, SoLoaderUtils.getFileMD5(so)));
        settle();

        assertTrue(manager.hasSo("demo"));
        assertEquals(so.getAbsolutePath(), SoLoader.findSoPath("demo"));
        assertEquals("demo;", manager.getRemoteConfig().savedValue("names", ""));
        // The file is no library: loading it fails, as does the system fallback, and the caller hears why.
        SoLoaderConstants.SoLoaderError error = load("demo");
        assertEquals(SoLoaderConstants.LOAD_SO_FAILED.errorCode, error.errorCode);
        // A so that no update names is no config's; the system fallback fails too.
        assertEquals(SoLoaderConstants.SO_CONFIG_NOT_EXISTED.errorCode, load("other").errorCode);
    }

    @Test
    public void updateDataThatDoesNotFitKeepsOrClearsTheSoList() throws Exception {
        File so = placeSo("libkeep.so", "keep");
        SoLoader.processUpdateData(update("5.1.0", so, SoLoaderUtils.getFileMD5(so)));
        settle();
        assertTrue(manager.hasSo("keep"));

        // Empty data, data that is no JSON and a patch of another app version leave the list as it is.
        SoLoader.processUpdateData("");
        SoLoader.processUpdateData("{not json");
        SoLoader.processUpdateData(update("4.0.0", so, SoLoaderUtils.getFileMD5(so)));
        settle();
        assertTrue(manager.hasSo("keep"));

        // A rollback clears it.
        SoLoader.processUpdateData("{\"data\":{\"hasUpdate\":\"true\",\"sopatch\":{\"rollback\":\"true\"}}}");
        settle();
        assertFalse(manager.hasSo("keep"));
        assertNull(manager.getSoSource("keep"));
    }

    @Test
    public void rolledBackSoStaysOffWhenTheLoaderStartsAgain() throws Exception {
        File so = placeSo("libback.so", "back");
        SoLoader.processUpdateData(update("5.1.0", so, SoLoaderUtils.getFileMD5(so)));
        settle();
        SoLoader.processUpdateData("{\"data\":{\"hasUpdate\":\"true\",\"sopatch\":{\"rollback\":\"true\"}}}");
        settle();

        // The next start of the app reads the loader's saved state again.
        setUp();
        assertFalse(manager.hasSo("back"));
        assertNull(manager.getSoSource("back"));
    }

    @Test
    public void soWhoseMd5StartsWithAZeroPassesItsCheckAndIsPrepared() throws Exception {
        // The md5 of "lib21" is 0c96a34934ade5716efe5f35edbeb52f.
        File so = placeSo("libzero.so", "lib21");
        SoLoader.processUpdateData(update("5.1.0", so, "0c96a34934ade5716efe5f35edbeb52f"));
        settle();

        assertTrue(manager.hasSo("zero"));
        assertEquals(so.getAbsolutePath(), SoLoader.findSoPath("zero"));
    }

    @Test
    public void namesAndPatchChecksFollowTheSoRules() throws Exception {
        assertEquals("libabc.so", SoLoaderUtils.reBuildSoName(" abc "));
        assertEquals("abc", SoLoaderUtils.cutSoName("libabc.so"));
        assertEquals("a;b;", SoLoaderUtils.listToSoNames(java.util.Arrays.asList("liba.so", "b")));
        assertEquals("a-5.1.0", manager.soConfigKey("a"));

        File so = placeSo("libcheck.so", "12345");
        com.taobao.soloader.object.PatchObject patch = new com.taobao.soloader.object.PatchObject();
        patch.baseVersion = "5.1.0";
        patch.patchVersion = "1";
        patch.downloadUrl = "http://cdn.shop.example/so/libcheck.so";
        patch.md5 = SoLoaderUtils.getFileMD5(so);
        patch.size = "5";
        assertEquals(SoLoaderConstants.SUCCESS, SoLoaderUtils.PatchObjectFileCheck(patch, so));
        patch.size = "6";
        assertEquals(SoLoaderConstants.SO_FILE_SIZE_IS_INVALID, SoLoaderUtils.PatchObjectFileCheck(patch, so));
        patch.size = "5";
        patch.md5 = "0";
        assertEquals(SoLoaderConstants.SO_FILE_MD5_IS_INVALID, SoLoaderUtils.PatchObjectFileCheck(patch, so));
        patch.md5 = null;
        assertEquals(SoLoaderConstants.SO_OBJECT_IS_INVALID, SoLoaderUtils.PatchObjectFileCheck(patch, so));
        // The remote config keeps its own defaults; the wait time is saved and read back.
        assertEquals(100, manager.getRemoteConfig().loadSoWaitTime());
        manager.getRemoteConfig().updateLoadSoWaitTime(250);
        assertEquals(250, manager.getRemoteConfig().loadSoWaitTime());
        assertTrue(manager.use_so_loader());
    }
}
