/*
 * Fetches a safe-mode config over HTTP on a one-thread executor, verifies and parses it through
 * ConfigCodec, and publishes it in the static latestConfig. fetchRemoteConfig submits a
 * FetchCallable and, in sync mode, waits up to a timeout taken from defaultConfig, then maps the
 * outcome to an int code. The callable also records in shared preferences whether the extras carry
 * "atlas" or "andfix" values, and it saves the verified bytes on a separate thread.
 */
package app.config3;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.safemode.CrashWatcher;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ConfigFetcher {

    public static SafeModeConfig latestConfig;
    /**
     * When null, the sync wait is 6000 ms; otherwise it is this config's getTimeout().
     */
    public static SafeModeConfig defaultConfig;

    public static final class FetchCallable implements Callable<SafeModeConfig> {

        public String url;

        /**
         * True selects readAndVerifyRelease and false selects readAndVerify; fetchRemoteConfig
         * passes the release flag of the CrashWatcher config.
         */
        public boolean verify;

        public boolean sync;

        public FetchCallable(String url, boolean verify, boolean sync) {
            this.url = url;
            this.verify = verify;
            this.sync = sync;
        }

        /**
         * Caught Throwables are only printed, so the result is the parsed config or null. Only a
         * malformed url escapes, because new URL runs before the try, and the sync caller then
         * sees it as an ExecutionException.
         */
        @Override
        public SafeModeConfig call() throws Exception {
            SafeModeConfig safeModeConfig = null;
            InputStream inputStream = null;
            HttpURLConnection urlConnection = null;
            URL target = new URL(url);
            try {
                urlConnection = (HttpURLConnection) target.openConnection();
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(10000);
                urlConnection.setRequestMethod("GET");
                urlConnection.setDoInput(true);
                urlConnection.connect();
                // A 404 leaves latestConfig untouched. Other error codes make getInputStream
                // throw, which also ends in a null result.
                if(urlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    return null;
                }
                inputStream = urlConnection.getInputStream();
                byte[] contains;
                if (verify) {
                    contains = ConfigCodec.getInstance().readAndVerifyRelease(inputStream);
                } else {
                    contains = ConfigCodec.getInstance().readAndVerify(inputStream);
                }
                if(contains != null) {
                    safeModeConfig = ConfigCodec.getInstance().parse(contains);
                    // If getExtras throws here (it runs checkGray), the outer catch skips setting
                    // latestConfig but the parsed config is still returned.
                    HashMap<String,String> atlasEntry = safeModeConfig.getExtras();
                    try {
                        final Context app = CrashWatcher.getInstance().config.context;
                        SharedPreferences prefs = app.getSharedPreferences("tm_safe_watcher",Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        String atlas = atlasEntry.get("atlas");
                        String andfix = atlasEntry.get("andfix");
                        // Either extra being non-empty gives true, e.g. atlas empty and andfix
                        // set; both empty or missing gives false.
                        if (TextUtils.isEmpty(atlas) && TextUtils.isEmpty(andfix)) {
                            editor.putBoolean("needUpdate",false);
                        } else {
                            editor.putBoolean("needUpdate",true);
                        }
                        editor.apply();
                    } catch (Exception e) {
                        Log.e("SAFEMODE", "get sp failed!");
                    }
                    // Saving on its own thread lets call() return without waiting for the write.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ConfigCodec.getInstance().save(contains);
                        }
                    }).start();
                } else {
                    Log.e(ConfigFetcher.class.getSimpleName(), "readAndVerify failed!");
                }

                // This also runs after a failed verify, which clears latestConfig to null.
                latestConfig = safeModeConfig;
                if (!sync) {
                    CrashWatcher.getInstance().forceDeleteFiles(0);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                if (urlConnection != null) {
                    try {
                        urlConnection.disconnect();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            return safeModeConfig;
        }
    }

    /**
     * Returns 4 at once when sync is false. Otherwise it returns 0 for a config, 5 for null, 2 on
     * timeout, and 3 on interruption or execution failure. Each call builds its own executor,
     * whose one thread may end after 30 s idle.
     */
    public int fetchRemoteConfig(final String url, final boolean sync) throws Throwable{
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1,
                30 * 1000, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        long startTimestamp = System.currentTimeMillis();
        final Future<SafeModeConfig> future = executor.submit(new FetchCallable(url, CrashWatcher.getInstance().config.release, sync));
        if(!sync) {
            return 4;
        } else {
            int rc = 3;
            try{

                // A timeout does not cancel the future, so the fetch may still set latestConfig
                // later. A Throwable from getTimeout propagates, since only three exception types
                // are caught.
                SafeModeConfig safeModeConfig = future.get(defaultConfig == null ? 6000 : defaultConfig.getTimeout(), TimeUnit.MILLISECONDS);
                latestConfig = safeModeConfig;
                if (safeModeConfig == null) {
                    rc = 5;
                } else {
                    rc = 0;
                }
            } catch (InterruptedException e) {
                Log.e(ConfigFetcher.class.getSimpleName(), "fetchRemoteConfig InterruptedException");
            } catch (ExecutionException e) {
                Log.e(ConfigFetcher.class.getSimpleName(), "fetchRemoteConfig ExecutionException");
            } catch (TimeoutException e) {
                rc = 2;
                long cost = System.currentTimeMillis() - startTimestamp;
                Log.e(ConfigFetcher.class.getSimpleName(), "CDN timeout. cost " + cost);
            }
            return rc;
        }
    }

    /**
     * JVM class initialization creates the instance once, on the first getInstance call.
     */
    public static final class InstanceHolder {
        public static final ConfigFetcher instance = new ConfigFetcher();
    }

    public static final ConfigFetcher getInstance() {
        return InstanceHolder.instance;
    }
}
