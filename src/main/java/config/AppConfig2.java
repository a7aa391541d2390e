package config;

/**
 * Settings of the running app: the difference between server and device clocks (set by the
 * network layer from the server's timestamp, read wherever a countdown needs server time), and
 * the build facts of {@link AppConfig} in instance form.
 */
public final class AppConfig2 {

    private static final AppConfig2 INSTANCE = new AppConfig2();

    /** Server time minus device time, in milliseconds. */
    public volatile long serverTimeOffset;
    /** Same value as serverTimeOffset. */
    public volatile long timeOffset;
    /** Same value again, under the name the buy layer reads (it divides by 1000 for seconds). */
    public volatile long serviceTimeInterval;
    /** Same value again, under the name the deposit and countdown views read. */
    public volatile long serverTimeDiff;

    public boolean debug = AppConfig.debug;
    public boolean isDebug = AppConfig.isDebug;
    public boolean debugEnabled = AppConfig.debugEnabled;
    public String versionName = AppConfig.versionName;
    public int versionCode = AppConfig.versionCode;
    public String appVersion = AppConfig.appVersion;
    public String appVersionName = AppConfig.appVersionName;
    public String channel = AppConfig.channel;
    public String appId = AppConfig.appId;
    /** Hot patches are loaded by Tinker only when true; this build ships none. */
    public boolean useTinker = false;
    /** Whether binding WeChat first checks that WeChat is installed. */
    public boolean checkWechatInstalled = true;
    /** AB case sent with the goods detail comment request; the same request elsewhere sends 2. */
    public int abCaseNumber = 2;

    private AppConfig2() {
    }

    public static AppConfig2 getInstance() {
        return INSTANCE;
    }

    public int getAbCaseNumber() {
        return abCaseNumber;
    }

    /*
     * Switches of the old goods page that the remote config turns on; they are read from the
     * stored preferences and are off until something stores them.
     */

    /** The newer sale information rows of the goods page. */
    public boolean isNewFlag() {
        return app.util.PreferenceUtils.getBoolean("goodsdetail_new_flag", false);
    }

    /** 1 shows the experience section of the goods page. */
    public int getExperienceSwitch() {
        return app.util.PreferenceUtils.getInt("goodsdetail_experience_switch", 0);
    }

    /** Whether the goods page's requests go through the gateway. */
    public boolean isGwEnable() {
        return app.util.PreferenceUtils.getBoolean("goodsdetail_gw_enable", false);
    }

    /** The newer look of the goods page's upper part. */
    public boolean isNewStyle() {
        return app.util.PreferenceUtils.getBoolean("goodsdetail_new_style", false);
    }

    /** Whether a chosen address reloads the whole goods page instead of only its delivery row. */
    public boolean isAbroadSelectWarehouse() {
        return app.util.PreferenceUtils.getBoolean("goodsdetail_abroad_select_warehouse", false);
    }

    public void setTimeOffset(long offset) {
        timeOffset = offset;
        serverTimeOffset = offset;
        serviceTimeInterval = offset;
        serverTimeDiff = offset;
    }
}
