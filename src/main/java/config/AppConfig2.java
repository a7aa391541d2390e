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

    public void setTimeOffset(long offset) {
        timeOffset = offset;
        serverTimeOffset = offset;
        serviceTimeInterval = offset;
        serverTimeDiff = offset;
    }
}
