package com.taobao.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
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
import com.taobao.android.tschedule.expr.ExprParser;
import com.taobao.android.tschedule.expr.ExprParserParams;
import com.taobao.android.jarviswe.load.JarvisPkgLoadManager;

import com.taobao.slide.compare.HashCompare;
import com.taobao.slide.compare.IntCompare;
import com.taobao.update.apk.history.ApkUpdateHistory;
import com.taobao.update.datasource.slide.TtidCompare;
import com.taobao.update.framework.UpdateRuntime;

import java.io.File;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Rules of the Taobao SDK pieces that decide whether an update or config condition holds, and what the
 * update history keeps; the template-expression parsers; the Jarvis model debug screen; the encrypted database
 * without its native library; the schedule expressions that read the target URL, the intent and registered parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class TaobaoSdkRulesTest {

    @Test
    public void channelIdComparesOnlyItsPartBeforeTheAt() {
        TtidCompare compare = new TtidCompare();
        assertTrue(compare.equals("1234@abc", "1234"));
        assertFalse(compare.equalsNot("1234@abc", "1234"));
        assertFalse(compare.equals("1234@abc", "1234@abc"));
        // without an "@" after the first character the plain string rules apply
        assertTrue(compare.equals("@1234", "@1234"));
        assertTrue(compare.fuzzy("1234@abc", "12"));
        assertTrue(compare.fuzzyNot(null, "12"));
    }

    @Test
    public void numbersCompareAsDecimalsAndBadInputThrows() {
        IntCompare compare = new IntCompare();
        assertTrue(compare.equals("010", "10"));
        assertTrue(compare.greaterEquals("7", "7"));
        assertFalse(compare.less("8", "7"));
        try {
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
            compare.equals("device-1", "100,10");
            fail();
        } catch (IllegalArgumentException expected) {
            // two numbers only
        }
    }

    @Test
    public void updateHistoryKeepsTheLastUpdateUntilReset() {
        UpdateRuntime.init(RuntimeEnvironment.getApplication());
        ApkUpdateHistory.Data data = new ApkUpdateHistory.Data();
        data.fromVersion = "1.0.0";
        data.toVersion = "1.1.0";
        ApkUpdateHistory.update(data);

        assertEquals("1.1.0", ApkUpdateHistory.getData().toVersion);
        ApkUpdateHistory.reset();
        assertNull(ApkUpdateHistory.getData());

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("update_history", "{broken").commit();
        assertNull(ApkUpdateHistory.getData());
    }

    @Test
    public void templateExpressionParsersFollowTheirArgumentRules() {
        DXDataParserStringSubstr substr = new DXDataParserStringSubstr();
        assertEquals("ell", substr.evalWithArgs(new Object[]{"hello", "1", "3"}, null));
        assertEquals("lo", substr.evalWithArgs(new Object[]{"hello", "3", "10"}, null));
        assertEquals("hel", substr.evalWithArgs(new Object[]{"hello", "-2", "3"}, null));
        assertEquals("", substr.evalWithArgs(new Object[]{"hello", "5"}, null));
        assertNull(substr.evalWithArgs(new Object[]{"hello", 1}, null));

        assertEquals(Boolean.FALSE, new DXDataParserNot().evalWithArgs(new Object[]{"true"}, null));
        assertNull(new DXDataParserNot().evalWithArgs(new Object[]{true, false}, null));

        // a false condition: "if" stops at once, the ternary skips its true value and returns the false one
        DXMethodNode.DXBoolean fastReturn = new DXMethodNode.DXBoolean();
        assertNull(new DXDataParserIf().evalWithArgs(new Object[]{"0", "a"}, null, fastReturn, 0));
        assertTrue(fastReturn.value);
        fastReturn = new DXMethodNode.DXBoolean();
        DXDataParserTriple triple = new DXDataParserTriple();
        assertNull(triple.evalWithArgs(new Object[]{"false", "a", "b"}, null, fastReturn, 1));
        assertFalse(fastReturn.value);
        assertEquals("b", triple.evalWithArgs(new Object[]{"false", "a", "b"}, null, fastReturn, 2));
        assertTrue(fastReturn.value);
    }

    @Test
    public void jarvisDebugScreenLoadsTheModelConfigItIsGiven() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/models/guess.json", exchange -> {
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
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("jarvis://debug/load?configFile=" + Uri.encode(base + "/guess.json")));
            intent.setClass(RuntimeEnvironment.getApplication(), JarvisDebugActivity.class);
            JarvisDebugActivity activity = Robolectric.buildActivity(JarvisDebugActivity.class, intent).create().get();

            String shown = ((TextView) activity.findViewById(com.taobao.android.jarviswe.R.id.template_info)).getText().toString();
            assertTrue(shown, shown.startsWith("加载成功: "));
            assertTrue(shown, shown.contains("\"url\": \"" + base.replace("/", "\\/") + "\\/guess.zip\""));
            assertTrue(shown, shown.contains("\"type\": \"py\""));
            assertEquals("guess", JarvisPkgLoadManager.getInstance().getTriggerToModelName().get("Page_Home#clk"));
            assertTrue(JarvisPkgLoadManager.getInstance().getDebugPkgs().containsKey("guess"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void jarvisDebugScreenClosesInAReleaseBuild() {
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
        CipherDB db = new CipherDB(dir.getPath() + "/app.db", 2, "key");
        assertTrue(dir.isDirectory());

        CipherDBError error = db.open(0, new ICipherDBUpgradeCallback() {
            @Override
            public void onUpgrade(CipherDB cipherDB, int oldVersion, int newVersion) {
                upgraded[0] = oldVersion;
                upgraded[1] = newVersion;
            }
        });
        assertEquals(-100, error.errorCode);
        db.cipherDBBridge.onUpgrade(1, 2);
        assertEquals(1, upgraded[0]);
        assertEquals(2, upgraded[1]);

        assertEquals(-9, db.execUpdate("UPDATE t SET a = ?", new Object[] {1}).error.errorCode);
        assertEquals(-3, db.execQuery("SELECT a FROM t").error.errorCode);
        assertNull(db.execQuery("SELECT a FROM t").resultSet);
        assertEquals(-9, db.execBatchUpdate("DELETE FROM t").error.errorCode);
        assertEquals(-9, db.beginTransaction());
    }

    @Test
    public void scheduleExpressionsReadTheUrlTheIntentAndRegisteredParsers() {
        Map<String, String[]> subParams = new HashMap<>();
        subParams.put("from", new String[] {"a"});
        subParams.put("channel", new String[] {"source"});
        subParams.put("shop", new String[] {"shopTag"});
        subParams.put("missing", new String[] {"noSuchTag"});
        subParams.put("exp", new String[] {"exp"});
        Intent intent = new Intent().putExtra("source", "push");
        ExprParserParams params = new ExprParserParams("https://m.example.com/p?a=1&b=2&a=3", subParams,
                Collections.singletonList("b"), intent);
        ExprParser parser = ExprParser.instance(params);

        assertEquals("1", parser.parse("from", "@url"));
        assertEquals("{\"a\":\"1\"}", parser.parse("all", "@foreachQuery").toString());
        assertEquals("push", parser.parse("channel", "@intent"));
        assertNull(parser.parse("all", "@foreachIntent"));
        assertEquals("plain", parser.parse("text", "plain"));

        assertFalse(ExprParser.registerExtParser("", context -> "x"));
        assertTrue(ExprParser.registerExtParser("shopTag", context -> "shop-" + (context != null)));
        assertEquals("shop-true", parser.parse("shop", "@ext"));
        assertNull(parser.parse("missing", "@ext"));
        assertNull(parser.parse("exp", "@utabtest"));
        assertNull(parser.parse("city", "@location.cityName"));
    }
}
