/*
 * Pins the behaviour of many separate SDK rules, each test standing alone under Robolectric.
 * Condition comparers for the channel id, decimal numbers and hash buckets match a value against a
 * rule string. The update history keeps one record in the default shared preferences. Template
 * expression parsers evaluate argument arrays, and the conditional ones report through a flag
 * whether evaluation stops early. Other tests drive the model debug activity against a local HTTP
 * server, the encrypted database without its native library, the schedule expression parser over a
 * URL and an intent, the data collector against a hand-built engine database, the logistics
 * hurry-up tip builder, and the media engine's message bridge and unzip helper. The collector test
 * puts its static database back in a finally block.
 */
package com.taobao.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import com.taobao.cainiao.logistic.component.PhoneCallDialog;
import com.taobao.cainiao.logistic.response.model.ExpressMan;
import com.taobao.cainiao.logistic.response.model.LsaExceptionService;
import com.taobao.cainiao.logistic.response.model.NewExtPackageAttr;
import com.taobao.cainiao.logistic.ui.view.entity.LogisticDetalCommonTipsEntity;
import com.taobao.milavan.logistic.response.model.LogisticsPackageDO;
import com.taobao.milavan.logistic.response.model.ReminderDTO;
import com.taobao.milavan.logistic.response.model.WindowVO;
import com.taobao.milavan.logistic.ui.view.manager.LogisticDetailHurryDataManager;
import org.robolectric.shadows.ShadowDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.taobao.android.cipherdb.CipherDB;
import com.taobao.android.cipherdb.CipherDBError;
import com.taobao.android.cipherdb.ICipherDBUpgradeCallback;
import com.taobao.android.dinamicx.expression.DXMethodNode;
import com.taobao.android.dinamicx.expression.ExepressionEvaluation.DXDataParserIf;
import com.taobao.android.dinamicx.expression.ExepressionEvaluation.DXDataParserNot;
import com.taobao.android.dinamicx.expression.ExepressionEvaluation.DXDataParserStringSubstr;
import com.taobao.android.dinamicx.expression.ExepressionEvaluation.DXDataParserTriple;
import com.taobao.android.jarviswe.activity.JarvisDebugActivity;
import com.taobao.android.alimedia.util.CaptureFileUtil;
import com.taobao.android.librace.jni.ObjectFactory;
import com.taobao.android.librace.resource.RaceResourceManager;
import com.taobao.android.librace.resource.UnZipManager;
import com.taobao.android.pissarro.util.MD5Utils;
import com.taobao.android.tschedule.expr.ExprParser;
import com.taobao.android.tschedule.expr.ExprParserParams;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;
import com.taobao.android.jarviswe.util.BucketTestUtil;

import com.taobao.slide.compare.HashCompare;
import com.taobao.slide.compare.IntCompare;
import com.taobao.update.apk.history.ApkUpdateHistory;
import com.taobao.update.datasource.slide.TtidCompare;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.walle.datacollector.WADataCollector;
import com.taobao.walle.datacollector.collector.WADataCollectorSqliteBase;
import com.taobao.walle.datacollector.core.WADataCollectorData;
import com.tmall.android.dai.internal.database.DatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Rules of the Taobao SDK pieces that decide whether an update or config condition holds, and what the
 * update history keeps; the template-expression parsers; the Jarvis model debug screen; the encrypted database
 * without its native library; the schedule expressions that read the target URL, the intent and registered parsers; the data collector over the
 * compute engine's database; the logistics hurry-up tip's button fallbacks; the media
 * engine's native bridge (cache query, download results).
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoSdkRulesTest {

    @Test
    public void channelIdComparesOnlyItsPartBeforeTheAt() {
        // Only the part of the first value before its "@" is compared, so "1234@abc" equals "1234"
        // but not "1234@abc" itself. equalsNot gives the opposite answer.
        TtidCompare compare = new TtidCompare();
        assertTrue(compare.equals("1234@abc", "1234"));
        assertFalse(compare.equalsNot("1234@abc", "1234"));
        assertFalse(compare.equals("1234@abc", "1234@abc"));
        // without an "@" after the first character the plain string rules apply
        assertTrue(compare.equals("@1234", "@1234"));
        // fuzzy matches "12" against the cut value "1234".
        assertTrue(compare.fuzzy("1234@abc", "12"));
        // A null value matches nothing, so fuzzyNot on it is true.
        assertTrue(compare.fuzzyNot(null, "12"));
    }

    @Test
    public void numbersCompareAsDecimalsAndBadInputThrows() {
        IntCompare compare = new IntCompare();
        // Both sides are parsed as integers, so a leading zero disappears: "010" and "10" are both
        // 10.
        assertTrue(compare.equals("010", "10"));
        assertTrue(compare.greaterEquals("7", "7"));
        assertFalse(compare.less("8", "7"));
        try {
            // Unparseable input throws NumberFormatException out of the comparer instead of giving
            // false.
            compare.equals("ten", "10");
            fail();
        } catch (NumberFormatException expected) {
            // not a number
        }
    }

    @Test
    public void hashBucketRuleNeedsThreeNumbers() {
        HashCompare compare = new HashCompare();
        assertTrue(compare.equals("device-1", "100,0,99"));
        assertFalse(compare.equals("device-1", "100,100,200"));
        try {
            // A rule with only two numbers throws IllegalArgumentException instead of giving
            // false.
            compare.equals("device-1", "100,10");
            fail();
        } catch (IllegalArgumentException expected) {
            // two numbers only
        }
    }

    /**
     * With three buckets of 333 steps, step 999 divides to 999 / 333 = 3, one past the last
     * bucket's range. It must still be given bucket 3, the last one, not a fourth.
     */
    @Test
    public void jarvisHyperspaceBucketOfAnUnevenCountStaysWithinTheCount() {
        // this id hashes to 999 of 1000, the last step of three buckets of 333
        assertEquals(3, BucketTestUtil.getHyperspaceBucketId("user679", "test", "3"));
    }

    @Test
    public void updateHistoryKeepsTheLastUpdateUntilReset() {
        // init supplies the application context, through which the history reaches its
        // preferences.
        UpdateRuntime.init(RuntimeEnvironment.getApplication());
        ApkUpdateHistory.Data data = new ApkUpdateHistory.Data();
        data.fromVersion = "1.0.0";
        data.toVersion = "1.1.0";
        // update stores the record, and getData reads it back until reset removes it.
        ApkUpdateHistory.update(data);

        assertEquals("1.1.0", ApkUpdateHistory.getData().toVersion);
        ApkUpdateHistory.reset();
        assertNull(ApkUpdateHistory.getData());

        // Malformed JSON under the history's key makes getData return null instead of throwing.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("update_history", "{broken").commit();
        assertNull(ApkUpdateHistory.getData());
    }

    @Test
    public void templateExpressionParsersFollowTheirArgumentRules() {
        DXDataParserStringSubstr substr = new DXDataParserStringSubstr();
        // Arguments are the text, a start index and an optional length, each as a string. Start 1
        // with length 3 on "hello" gives "ell".
        assertEquals("ell", substr.evalWithArgs(new Object[]{"hello", "1", "3"}, null));
        // A length running past the end is cut there: start 3 leaves only "lo".
        assertEquals("lo", substr.evalWithArgs(new Object[]{"hello", "3", "10"}, null));
        // A negative start counts as 0, so "-2" with length 3 gives "hel".
        assertEquals("hel", substr.evalWithArgs(new Object[]{"hello", "-2", "3"}, null));
        // Without a length the substring runs to the end. Start 5 is the end, giving an empty
        // string.
        assertEquals("", substr.evalWithArgs(new Object[]{"hello", "5"}, null));
        // An Integer index instead of a string makes the parser return null.
        assertNull(substr.evalWithArgs(new Object[]{"hello", 1}, null));

        // The string "true" is read as a boolean and negated; two arguments make the parser return
        // null.
        assertEquals(Boolean.FALSE, new DXDataParserNot().evalWithArgs(new Object[]{"true"}, null));
        assertNull(new DXDataParserNot().evalWithArgs(new Object[]{true, false}, null));

        // a false condition: "if" stops at once, the ternary skips its true value and returns the false one
        DXMethodNode.DXBoolean fastReturn = new DXMethodNode.DXBoolean();
        // The last two arguments are the flag and the index of the argument being evaluated. A
        // false condition at index 0 sets the flag, so the if stops and returns null.
        assertNull(new DXDataParserIf().evalWithArgs(new Object[]{"0", "a"}, null, fastReturn, 0));
        assertTrue(fastReturn.value);
        fastReturn = new DXMethodNode.DXBoolean();
        DXDataParserTriple triple = new DXDataParserTriple();
        // At index 1, the true branch under a false condition, the ternary returns null and leaves
        // the flag clear so evaluation continues. At index 2 it returns the false value "b" and
        // sets the flag.
        assertNull(triple.evalWithArgs(new Object[]{"false", "a", "b"}, null, fastReturn, 1));
        assertFalse(fastReturn.value);
        assertEquals("b", triple.evalWithArgs(new Object[]{"false", "a", "b"}, null, fastReturn, 2));
        assertTrue(fastReturn.value);
    }

    @Test
    public void jarvisDebugScreenLoadsTheModelConfigItIsGiven() throws Exception {
        // The debug activity loads only in a debuggable app, so the flag is set on the shared
        // ApplicationInfo first.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Port 0 lets the system pick a free port, read back below to build the config URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/models/guess.json", exchange -> {
            // The config names the model, its zip and one trigger, on page Page_Home with event id
            // clk.
            byte[] bytes = ("{\"name\":\"guess\",\"zipName\":\"guess.zip\","
                    + "\"trigger\":[{\"t\":\"on\",\"de\":{\"pgin\":[\"Page_Home\"],\"eid\":\"clk\"}}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/models";
            // The config URL travels encoded in the configFile query parameter of the activity's
            // data URI.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("jarvis://debug/load?configFile=" + Uri.encode(base + "/guess.json")));
            intent.setClass(RuntimeEnvironment.getApplication(), JarvisDebugActivity.class);
            JarvisDebugActivity activity = Robolectric.buildActivity(JarvisDebugActivity.class, intent).create().get();

            String shown = ((TextView) activity.findViewById(com.taobao.android.jarviswe.R.id.template_info)).getText().toString();
            // On success the text starts with the load-success prefix, followed by the config as
            // JSON. That JSON now holds the zip URL, resolved against the config's directory, and
            // a type of py.
            assertTrue(shown, shown.startsWith("加载成功: "));
            // The shown JSON escapes slashes, hence the replace on the expected base URL.
            assertTrue(shown, shown.contains("\"url\": \"" + base.replace("/", "\\/") + "\\/guess.zip\""));
            assertTrue(shown, shown.contains("\"type\": \"py\""));
            // Triggers are indexed by page and event id joined with "#", here Page_Home#clk, and
            // map to the model name.
            assertEquals("guess", JarvisPkgLoadManager.getInstance().getTriggerToModelName().get("Page_Home#clk"));
            assertTrue(JarvisPkgLoadManager.getInstance().getDebugPkgs().containsKey("guess"));
        } finally {
            // stop(0) shuts the server down without a grace period, in finally so it runs even
            // when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void jarvisDebugScreenClosesInAReleaseBuild() {
        // With the debuggable flag cleared, create finishes the activity without setting its
        // content, so the info view is absent.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("jarvis://debug/load?configFile=x"));
        intent.setClass(RuntimeEnvironment.getApplication(), JarvisDebugActivity.class);
        ActivityController<JarvisDebugActivity> controller = Robolectric.buildActivity(JarvisDebugActivity.class, intent).create();

        assertTrue(controller.get().isFinishing());
        assertNull(controller.get().findViewById(com.taobao.android.jarviswe.R.id.template_info));
    }

    @Test
    public void encryptedDatabaseWithoutItsNativeLibraryFailsToOpenAndStaysClosed() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cipher/sub");
        final int[] upgraded = new int[2];
        // The constructor creates the missing parent directories of the database path, which the
        // isDirectory check confirms.
        CipherDB db = new CipherDB(dir.getPath() + "/app.db", 2, "key");
        assertTrue(dir.isDirectory());

        // Without the native library, open returns error code -100.
        CipherDBError error = db.open(0, new ICipherDBUpgradeCallback() {
            @Override
            public void onUpgrade(CipherDB cipherDB, int oldVersion, int newVersion) {
                upgraded[0] = oldVersion;
                upgraded[1] = newVersion;
            }
        });
        assertEquals(-100, error.errorCode);
        // Calling the bridge's onUpgrade directly shows that it forwards the old and new versions
        // to the callback given to open.
        db.cipherDBBridge.onUpgrade(1, 2);
        assertEquals(1, upgraded[0]);
        assertEquals(2, upgraded[1]);

        // On the database that failed to open, each call reports an error code instead of
        // throwing, and a query's result set is null.
        assertEquals(-9, db.execUpdate("UPDATE t SET a = ?", new Object[] {1}).error.errorCode);
        assertEquals(-3, db.execQuery("SELECT a FROM t").error.errorCode);
        assertNull(db.execQuery("SELECT a FROM t").resultSet);
        assertEquals(-9, db.execBatchUpdate("DELETE FROM t").error.errorCode);
        assertEquals(-9, db.beginTransaction());
    }

    @Test
    public void scheduleExpressionsReadTheUrlTheIntentAndRegisteredParsers() {
        // Each key maps to the tag its expression reads: a URL query name, an intent extra name or
        // a registered ext parser name.
        Map<String, String[]> subParams = new HashMap<>();
        subParams.put("from", new String[] {"a"});
        subParams.put("channel", new String[] {"source"});
        subParams.put("shop", new String[] {"shopTag"});
        subParams.put("missing", new String[] {"noSuchTag"});
        subParams.put("exp", new String[] {"exp"});
        Intent intent = new Intent().putExtra("source", "push");
        // The URL carries a twice and b once, and b is in the list passed as the third argument.
        ExprParserParams params = new ExprParserParams("https://m.example.com/p?a=1&b=2&a=3", subParams,
                Collections.singletonList("b"), intent);
        ExprParser parser = ExprParser.instance(params);

        // @url reads the first value of the key's tag, so from gives "1", not "3".
        assertEquals("1", parser.parse("from", "@url"));
        // @foreachQuery collects the query into a JSON object with a's first value and leaves out
        // b, which is in the list.
        assertEquals("{\"a\":\"1\"}", parser.parse("all", "@foreachQuery").toString());
        // @intent reads the extra named by channel's tag, source.
        assertEquals("push", parser.parse("channel", "@intent"));
        assertNull(parser.parse("all", "@foreachIntent"));
        // A value that is not an @ expression is returned unchanged.
        assertEquals("plain", parser.parse("text", "plain"));

        // An empty parser name is refused.
        assertFalse(ExprParser.registerExtParser("", context -> "x"));
        // The registered parser receives a non-null context, so shop resolves to "shop-true".
        assertTrue(ExprParser.registerExtParser("shopTag", context -> "shop-" + (context != null)));
        assertEquals("shop-true", parser.parse("shop", "@ext"));
        // A tag with no registered parser gives null, and so do the ab-test and location
        // expressions here.
        assertNull(parser.parse("missing", "@ext"));
        assertNull(parser.parse("exp", "@utabtest"));
        assertNull(parser.parse("city", "@location.cityName"));
    }

    @Test
    public void dataCollectorStoresWhatTheEngineDatabaseTakesAndTellsListeners() {
        WADataCollector.initialize(RuntimeEnvironment.getApplication());
        WADataCollector collector = WADataCollector.getInstance();
        final List<WADataCollectorData> received = new ArrayList<>();
        // Results are maps. A null listener is refused with err_code 1002, and a real one gets
        // success true.
        assertEquals(1002, collector.registerLitenser(null).get("err_code"));
        assertEquals(true, collector.registerLitenser(received::add).get("success"));
        Map<String, Object> values = new HashMap<>();
        values.put("k", "v");

        // the compute engine has not started: no database, yet listeners hear of the item
        HashMap<String, Object> result = collector.commit("userBehavior", "node", "t1", values);
        // With no database, the commit fails with err_code 1013 and insertedId -1, yet the
        // listener still got one commit event.
        assertEquals(false, result.get("success"));
        assertEquals(-1L, result.get("insertedId"));
        assertEquals(1013, result.get("err_code"));
        assertEquals("db is null", result.get("error"));
        assertEquals(1, received.size());
        assertEquals("commit", received.get(0).methodType);
        // a sensor collector keeps no rows, so it can't be updated
        assertEquals(1021, collector.update("acce_sensor", "acce", "t1", "1", new String[0], values).get("err_code"));

        // A DatabaseHelper given a dc_raw table and placed in the collector's static _db gives the
        // collector somewhere to write. The finally block resets _db and closes the helper.
        DatabaseHelper db = new DatabaseHelper();
        db.getWritableDatabase().execSQL("CREATE TABLE dc_raw (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT,"
                + " subtype TEXT, collect_time TEXT, data TEXT, create_time INTEGER)");
        WADataCollectorSqliteBase._db = db;
        try {
            // a pair without its own collector goes to the raw table
            result = collector.commit("page", "view", "t2", values);
            assertEquals(true, result.get("success"));
            assertEquals(1L, result.get("insertedId"));
            values.put("k", "w");
            // The update takes a where clause and its arguments, and rewrites collect_time and
            // data of the matching rows. One row matched, and it now holds t3 and the JSON of the
            // changed values.
            result = collector.update("page", "view", "t3", "subtype = ?", new String[] {"view"}, values);
            assertEquals(1L, result.get("affectedRows"));
            Cursor row = db.getReadableDatabase().rawQuery("SELECT type, collect_time, data FROM dc_raw", null);
            assertTrue(row.moveToFirst());
            assertEquals("page|t3|{\"k\":\"w\"}", row.getString(0) + "|" + row.getString(1) + "|" + row.getString(2));
            row.close();
            // A null where clause is refused with err_code 1014.
            assertEquals(1014, collector.update("page", "view", "t3", null, new String[0], values).get("err_code"));
            // a table the engine never made: the insert throws, and listeners are not told
            result = collector.commit("userBehavior", "pv_node", "t4", values);
            // userBehavior with pv_node has its own table, which this database lacks, so the
            // insert fails with err_code 1011 and carries the SQLite message.
            assertEquals(1011, result.get("err_code"));
            assertTrue(String.valueOf(result.get("error")), String.valueOf(result.get("error")).contains("no such table"));
            assertEquals(4, received.size());
        } finally {
            WADataCollectorSqliteBase._db = null;
            db.close();
        }
    }

    @Test
    public void hurryTipFallsBackToTheCourierWhenItsButtonLeadsNowhere() {
        // A resumed activity gives the dialogs a window to show in.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // bubble is the dialog that the tip's button dismisses.
        Dialog bubble = new Dialog(activity);
        bubble.show();
        LogisticsPackageDO bag = new LogisticsPackageDO();
        bag.extPackageAttr = new NewExtPackageAttr();
        bag.extPackageAttr.LSA_EXCEPTION_SERVICE = new LsaExceptionService();
        ReminderDTO reminder = new ReminderDTO();
        reminder.windowVO = new WindowVO();
        bag.extPackageAttr.LSA_EXCEPTION_SERVICE.BUBBLE = reminder;
        // A bubble whose window has no fields set yields no tip.
        assertNull(LogisticDetailHurryDataManager.getData(activity, bubble, bag));

        reminder.windowVO.title = "Delayed";
        reminder.windowVO.buttonDesc = "Hurry";
        bag.extPackageAttr.EXPRESS_MAN_SERVICE = new ExpressMan();
        bag.extPackageAttr.EXPRESS_MAN_SERVICE.telephone = "10086";
        // Without a jump URL, the bubble's button text is replaced by the fixed courier label. The
        // click dismisses the bubble and opens the phone dialog.
        LogisticDetalCommonTipsEntity tip = LogisticDetailHurryDataManager.getData(activity, bubble, bag);
        assertEquals("Delayed", tip.title);
        assertEquals("联系快递员", tip.buttonText);
        tip.buttonClickListener.onClick(null);
        assertFalse(bubble.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneCallDialog);

        // the courier's chat link comes before the phone; a jump URL keeps the bubble's own button
        bag.extPackageAttr.EXPRESS_MAN_SERVICE.expressManDeliveryIMInfo = new ExpressMan.DeliveryIMInfo();
        // With a chat link and no button text, the courier label is still used.
        bag.extPackageAttr.EXPRESS_MAN_SERVICE.expressManDeliveryIMInfo.openImLink = "https://m.example.com/im";
        reminder.windowVO.buttonDesc = null;
        assertEquals("联系快递员", LogisticDetailHurryDataManager.getData(activity, bubble, bag).buttonText);
        reminder.windowVO.buttonDesc = "Hurry";
        // A jump URL makes the tip keep the bubble's own button text, Hurry.
        reminder.windowVO.jumpUrl = "https://m.example.com/hurry";
        assertEquals("Hurry", LogisticDetailHurryDataManager.getData(activity, bubble, bag).buttonText);
    }

    @Test
    public void mediaEngineZipWithAFileAtItsRootUnpacksThatFile() throws Exception {
        // The target directory exists before unpacking, and its path is passed with a trailing
        // separator.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "race_zip");
        assertTrue(dir.mkdirs());
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sticker.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("config.json"));
            out.write("{}".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // upZipFile returns 0 here, and the root entry config.json lands directly in the directory
        // with its bytes intact.
        assertEquals(0, UnZipManager.upZipFile(zip, dir.getAbsolutePath() + File.separator));
        assertEquals("{}", new String(Files.readAllBytes(new File(dir, "config.json").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void mediaEngineBridgeAnswersTheCacheQueryAndHandsOnDownloadResults() {
        String url = "https://cdn.example.com/race/beauty.zip";
        String cacheDir = RuntimeEnvironment.getApplication().getCacheDir().getAbsolutePath();
        ObjectFactory bridge = new ObjectFactory();
        // The message object is an array holding the method name and then its arguments. The
        // bridge writes the answer back into element 0.
        Object[] query = {"isExistZipCacheFile", url, cacheDir};
        assertTrue(bridge.handleMessage(Message.obtain(null, 0, query)));
        // Nothing is unpacked for this URL yet, so the answer is an empty string.
        assertEquals("", query[0]);
        // The cache folder is race_res under the given directory, named by MD5Utils.encrypt of the
        // URL. Once it exists, the query returns its absolute path.
        File unpacked = new File(cacheDir + "/race_res/" + MD5Utils.encrypt(url));
        assertTrue(unpacked.mkdirs());
        query = new Object[] {"isExistZipCacheFile", url, cacheDir};
        bridge.handleMessage(Message.obtain(null, 0, query));
        assertEquals(unpacked.getAbsolutePath(), query[0]);

        final List<String> finished = new ArrayList<>();
        // The finish call passes the listener and a path. The recorded result flag is false for
        // "/res" and true for the empty path.
        RaceResourceManager.RaceDownLoaderListener listener = (result, path) -> finished.add(result + " " + path);
        assertTrue(bridge.handleMessage(Message.obtain(null, 0, new Object[] {"onRaceDownLoaderFinish", listener, "/res"})));
        bridge.handleMessage(Message.obtain(null, 0, new Object[] {"onRaceDownLoaderFinish", listener, ""}));
        assertEquals("[false /res, true ]", finished.toString());
        // wrong argument counts and unknown names are refused
        assertFalse(bridge.handleMessage(Message.obtain(null, 0, new Object[] {"isExistZipCacheFile", url})));
        assertFalse(bridge.handleMessage(Message.obtain(null, 0, new Object[] {"noSuchCall"})));
        // a shader the assets lack reads as empty text, not as an error
        assertEquals("", CaptureFileUtil.readShader(RuntimeEnvironment.getApplication(), "missing.glsl"));
    }
}
