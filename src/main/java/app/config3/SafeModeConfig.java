/*
 * Holds a parsed safe-mode config as two sets of settings, a gray set and a base set, and picks
 * between them per device. Each getter asks checkGray, which returns true whenever forceGray is
 * set. Otherwise checkGray decides once and caches the answer in resolved and grayHit.
 * loadFromFile rebuilds a config from the copy stored in the app's private "sm" directory.
 */
package app.config3;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import app.safemode.CrashWatcher;
import app.util.IdHasher;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

@SuppressWarnings("unused")
public class SafeModeConfig {
    /**
     * 配置文件附带的版本号
     */
    public long version;

    /**
     * 安全模式各个配置项
     */
    public final class GrayConfigSet extends ConfigBase {
        /**
         * 灰度发布比例, 例如"0.01"或者"0.9". 若为空则不进行灰度发布
         */
        public String grayRatio;
        /**
         * 灰度发布偏移量
         */
        public int grayOffset;
        /**
         * 灰度白名单IMEI列表
         */
        public ArrayList<String> whiteList = new ArrayList<>();
    }

    public final class PlainConfigSet extends ConfigBase {

    }

    public class ConfigBase {
        public boolean enabled;
        public long timeoutMillis;
        public HashMap<String, String> extras = new HashMap<>();
        public ArrayList<HashMap<String, String>> items = new ArrayList<>();
    }

    public GrayConfigSet grayConfig = new GrayConfigSet();
    public PlainConfigSet baseConfig = new PlainConfigSet();

    /**
     * Returns null when the file is missing, fails the check, or reading throws. The file name
     * gets a "_pre" suffix unless release is set, while the check is readAndVerify either way.
     * getDir creates the directory if it is absent.
     */
    public static SafeModeConfig loadFromFile() {
        File file = null;
        if(CrashWatcher.getInstance().config.release) {
            file = new File(CrashWatcher.getInstance().config.context.getDir("sm", Context.MODE_PRIVATE), CrashWatcher.getInstance().config.configName);
        } else {
            file = new File(CrashWatcher.getInstance().config.context.getDir("sm", Context.MODE_PRIVATE), CrashWatcher.getInstance().config.configName + "_pre");
        }
        if(!file.exists()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] contains = ConfigCodec.getInstance().readAndVerify(fileInputStream);
            if(contains != null) {
                return ConfigCodec.getInstance().parse(contains);
            } else {
                Log.e(SafeModeConfig.class.getSimpleName(), "readAndVerify failed!");
            }
        } catch (FileNotFoundException e) {
            Log.e(SafeModeConfig.class.getSimpleName(), "file not found");
        } catch (Exception e) {
            Log.e(SafeModeConfig.class.getSimpleName(), "exception");
        } finally {
            if(fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Log.e(SafeModeConfig.class.getSimpleName(), "close fileInputStream failed!");
                }
            }
        }
        return null;
    }

    /**
     * Each of these four getters triggers checkGray, so the first call may look up the IMEI and
     * can throw.
     */
    public ArrayList<HashMap<String, String>> getEntries() throws Throwable {
        return checkGray() ? grayConfig.items : baseConfig.items;
    }

    public boolean isEnabled() throws Throwable {
        return checkGray() ? grayConfig.enabled : baseConfig.enabled;
    }

    public long getTimeout() throws Throwable {
        return checkGray() ? grayConfig.timeoutMillis : baseConfig.timeoutMillis;
    }

    public HashMap<String, String> getExtras() throws Throwable {
        return checkGray() ? grayConfig.extras : baseConfig.extras;
    }

    /**
     * Once resolved is true, grayHit is returned without recomputing; forceGray bypasses both
     * fields.
     */
    public boolean resolved = false;
    public boolean grayHit = false;

    // Decides once whether this device takes the gray config: whitelisted IMEIs always do,
    // others are picked from a hash of the IMEI (or a random number) against the gray ratio.
    public boolean checkGray() throws Throwable {
        if(CrashWatcher.getInstance().config.forceGray) {
            return true;
        }
        if(resolved) {
            return grayHit;
        }
        // 如果没有设置灰度比例，就当作无灰度发布
        if(TextUtils.isEmpty(grayConfig.grayRatio)) {
            resolved = true;
            return grayHit = false;
        }
        // resolved is set before the lookup. If a later step throws, the exception leaves this
        // call, and every later call returns grayHit's current value, which is false by default.
        resolved = true;
        String imei = "";
        try {
            imei = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getDeviceId((TelephonyManager)CrashWatcher.getInstance().config.context.getSystemService(Context.TELEPHONY_SERVICE));
        } catch (Exception e) {
            Log.e(SafeModeConfig.class.getSimpleName(), "can't get imei");
        }
        // TODO 不能获取IMEI
        if(TextUtils.isEmpty(imei)) {
            // create a radom str
            Random ran = new Random();
            // Without an IMEI, a random decimal string from 0 to 99999 is used, so the outcome can
            // differ between config instances.
            imei = new String(ran.nextInt(100000) + "");
        }
        if(grayConfig.whiteList.contains(imei)) {
            return grayHit = true;
        }
        String imeiSHA1 = "";
        float g = 0.5f;
        try {
            imeiSHA1 = IdHasher.hash(imei);
            // A non-numeric grayRatio ends in a cached false; only NumberFormatException is caught
            // here.
            g = Float.valueOf(grayConfig.grayRatio);
        } catch (NumberFormatException e) {
            Log.e(SafeModeConfig.class.getSimpleName(), "NumberFormatException");
            return grayHit = false;
        }
        if (TextUtils.isEmpty(imeiSHA1)) {
            // Random number in [0, 100000)
            final Random random = new Random();
            // An empty hash falls back to a fresh random draw against the same threshold.
            grayHit =  (random.nextInt(100000) <= (int)(g *100000));
        } else {
            byte[] bytes;
            int val;
            // Doubling the hash lets the five-character window starting at grayOffset run past the
            // end and wrap to the start. grayOffset must stay between 0 and twice the length minus
            // 5.
            imeiSHA1 = imeiSHA1 + imeiSHA1;
            bytes = imeiSHA1.substring(grayConfig.grayOffset, grayConfig.grayOffset + 5).getBytes();
            // The window is read as base 16, e.g. "0a3f2" gives 41970, which hits when grayRatio
            // is "0.5" (threshold 50000). A non-hex character throws NumberFormatException from
            // here, outside the try. Five hex digits reach at most 1048575, hence the % 100000
            // below.
            val = Integer.valueOf(new String(bytes),16);
            // The threshold is (int)(g * 100000). A grayRatio of "0.01" gives 1000, so remainders 0
            // through 1000 out of 0 to 99999 hit.
            grayHit =  ((val % 100000) <= (int)(g *100000));
        }
        return grayHit;
    }
}
