/*
 * Decides, one failure at a time, whether an HTTP request may be retried and whether to move it to
 * a secondary host first. canRetry sorts the exception into an error kind and looks up that kind's
 * limits in a map shared by all instances. It then counts retries per kind and rewrites the
 * request URL when the count reaches the switch point. A reached limit is signalled by an inner
 * exception that canRetry catches, and toString summarises hosts, counts and reasons.
 */
package com.netease.loginapi.http;

import android.text.TextUtils;

import com.netease.loginapi.expose.Reserved;
import com.netease.loginapi.util.Commons;
import com.netease.urs.android.http.HttpRequest;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

public class HttpRetryHelper implements Reserved, Cloneable {

    static final String SSL_ERROR = "SSL";
    static final String SO_TIMEOUT = "TIMEOUT";
    static final String UNKNOWNHOST = "UNKNOWNHOST";
    static final String IO_EXCEPTION = "IO_EXCEPTION";
    static final String UNKNOWN_HOST_EXCEPTION = "UNKNOWN_HOST_EXCEPTION";
    static final String OTHER = "OTHER";

    /**
     * Static and locked on itself. A kind with no entry here is never retried.
     */
    static final HashMap<String, RetryConfig> RETRY_CONFIGS;

    static {
        ReportUtil.addClassCallTime(-373578157);
        ReportUtil.addClassCallTime(877866631);
        RETRY_CONFIGS = new HashMap<String, RetryConfig>();
    }

    private int mTotalRetryTimes;
    private HashMap<String, Integer> mRetryTimes;
    private String mSecondaryHost;
    private String[] mReplaceableHosts;
    private String mRawHost;

    private String mLastRetryReason, mSwitchReason;
    private boolean mRetryResult;

    public HttpRetryHelper(String bgpHost, String[] replaceableHosts) {
        // Every construction puts the same four entries again, replacing the earlier ones.
        synchronized (RETRY_CONFIGS) {
            RETRY_CONFIGS.put(SSL_ERROR, new RetryConfig(3, 3, SSL_ERROR));
            RETRY_CONFIGS.put(SO_TIMEOUT, new RetryConfig(0, 1, SO_TIMEOUT));
            RETRY_CONFIGS.put(UNKNOWN_HOST_EXCEPTION, new RetryConfig(0, 1, IO_EXCEPTION));
            RETRY_CONFIGS.put(IO_EXCEPTION, new RetryConfig(0, 1, IO_EXCEPTION));
        }
        mRetryTimes = new HashMap<String, Integer>();
        //默认状态为true
        mRetryResult = true;
        mSecondaryHost = bgpHost;
        mReplaceableHosts = replaceableHosts;
    }

    /**
     * Stores 0 the first time a kind is seen.
     */
    private int getRetryTimes(String error) {
        Integer retryTimes = mRetryTimes.get(error);
        if (retryTimes == null) {
            mRetryTimes.put(error, 0);
            retryTimes = 0;
        }
        return retryTimes;
    }

    public boolean canRetry(HttpRequest request, Exception exception) {
        if (request == null) {
            return false;
        }

        String error = null;
        RetryConfig config = null;

        try {
            String newHost = mSecondaryHost;

            // Captured only on the first call, so it keeps the original name after the URL has
            // moved to another host.
            if (isEmpty(mRawHost)) {
                mRawHost = request.getURL() != null
                        ? request.getURL().getHost() : UNKNOWNHOST;
            }

            // Both SSL types, SocketTimeoutException and UnknownHostException are all IOException
            // subclasses, so they must be tested before the general IOException branch.
            if (exception instanceof SSLProtocolException
                    || exception instanceof SSLHandshakeException) {
                error = SSL_ERROR;
            } else if (exception instanceof SocketTimeoutException) {
                error = SO_TIMEOUT;
            } else if (exception instanceof UnknownHostException) {
                error = UNKNOWN_HOST_EXCEPTION;
                // The new target is the address HostResolver gives for the original host, or a
                // fixed fallback. The original name goes in a host header.
                String raw = HostResolver.resolve(mRawHost);
                newHost = isEmpty(raw) ? "203.0.113.10" : raw;
                request.addHeader("host", mRawHost);
            } else if (exception instanceof IOException) {
                error = IO_EXCEPTION;
            } else {
                // This key, such as OTHER[NullPointerException], has no config entry, so such
                // errors are refused.
                error = OTHER + "[" + exception.getClass().getSimpleName() + "]";
            }

            //check config
            synchronized (RETRY_CONFIGS) {
                config = RETRY_CONFIGS.get(error);
            }
            if (config == null) {
                onRetryToLimit();
            }

            //check times
            int retryTimes = getRetryTimes(error);
            // The switch happens once, on the call whose count equals the switch point, and a
            // failed switch ends retrying. For SSL (point 3) the first three retries use the
            // original host and the fourth uses the secondary host. For the other kinds (point 0)
            // the first retry is already switched.
            if (config.invokeSwitchTimes >= 0) {

                if (retryTimes == config.invokeSwitchTimes) {

                    boolean replaceResult = replaceHost(request, newHost);
                    if (replaceResult) {
                        mSwitchReason = config.getDescription(exception);
                    } else {
                        onRetryToLimit();
                    }
                }
            }

            // For SSL (maxTimes 6), calls seeing counts 0 to 5 return true and the seventh stops.
            // The other kinds allow one retry.
            if (retryTimes >= config.maxTimes) {
                print("重试次数已到达上限:url[%s], error[%s], 重试次数[%s]"
                        , request.getURL().getHost(), error, retryTimes);
                onRetryToLimit();
            }

            mRetryTimes.put(error, ++retryTimes);
            print("执行重试:url[%s], error[%s], 重试次数[%s]"
                    , request.getURL().getHost(), error, retryTimes);
            ++mTotalRetryTimes;
            return true;
        } catch (RetryToLimitException e) {
            mRetryResult = false;
            return false;
        } finally {
            // Runs on both paths; without a config the reason is the bare error key.
            mLastRetryReason = config == null ? error : config.getDescription(exception);
        }
    }

    private static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    private static <T> boolean inArray(T value, T[] data) {
        return Commons.inArray(value, data);
    }

    /**
     * Keeps the scheme, port, path and query and swaps only the host. An empty host or an
     * unbuildable URL leaves the request unchanged and returns false.
     */
    private boolean replaceHost(HttpRequest request, String newHost) {
        boolean replaced = false;
        URL oldUrl = request.getURL();
        String oldHost = oldUrl.getHost();

        if (!isEmpty(newHost)) {
            try {
                URL newUrl = new URL(oldUrl.getProtocol(), newHost, oldUrl.getPort(), oldUrl.getFile());
                request.setURL(newUrl);
                replaced = true;
            } catch (MalformedURLException e) {
            }
        }
        return replaced;
    }

    private void onRetryToLimit() throws RetryToLimitException {
        throw new RetryToLimitException();
    }

    /**
     * Counts, the captured host, reasons and the result start fresh.
     */
    public HttpRetryHelper clone() {
        return new HttpRetryHelper(mSecondaryHost, mReplaceableHosts);
    }

    public void setResult(boolean result) {
        this.mRetryResult = result;
    }

    public boolean getRetryResult() {
        return mRetryResult;
    }

    /**
     * Returns an empty string until canRetry has run. IPs are looked up on the spot, lookup errors
     * leave them printed as null, and the secondary host appears only after a switch.
     */
    public String toString() {
        String result = "";
        if (mLastRetryReason != null && mTotalRetryTimes >= 0) {
            StringBuilder sb = new StringBuilder();
            String host = null;
            String ip = null;
            try {
                host = (!isEmpty(mRawHost) && !UNKNOWNHOST.equals(mRawHost)) ?
                        Commons.getHostIP(mRawHost, 200) : null;
                ip = isEmpty(mSwitchReason) ? null : Commons.getHostIP(mSecondaryHost, 200);
            } catch (Exception e) {
            }
            sb.append("host:").append(mRawHost).append("(").append(host).append(")");
            if (!isEmpty(mSwitchReason)) {
                sb.append(" bgphost:").append(mSecondaryHost).append("(").append(ip).append(")");
            }
            sb.append(" sdkversion:2.2.5")
                    .append(" result:").append(mRetryResult ? "SUCCESS" : "FAIL")
                    .append(" retrycount:").append(mTotalRetryTimes)
                    .append(" switchreason:").append(mSwitchReason == null ? "NO SWITCH" : mSwitchReason)
                    .append(" retryreason:").append(mLastRetryReason == null ? "NO RETRY" : mLastRetryReason);
            result = sb.toString();
        }

        return result;
    }

    static void print(String pattern, Object... arg) {
        System.out.println(String.format(pattern, arg));
    }

    /**
     * Limits for one error kind: the count at which to switch host, how many retries follow it,
     * and a label.
     */
    static class RetryConfig implements Reserved {
        public int invokeSwitchTimes;
        public int bgpRetryTimes;
        public int maxTimes;
        public String description;

        static {
            ReportUtil.addClassCallTime(-2048745703);
            ReportUtil.addClassCallTime(877866631);
        }

        RetryConfig(int switchTimes, int bgpTimes, String info) {
            invokeSwitchTimes = switchTimes;
            bgpRetryTimes = bgpTimes;
            // For example, SSL is 3 + 3 = 6 and timeout is 0 + 1 = 1.
            maxTimes = invokeSwitchTimes + bgpRetryTimes;
            description = info == null ? "" : info;
        }

        public String getDescription(Exception e) {
            // For example, "SSL[SSLHandshakeException]".
            return e == null ? description : String.format("%s[%s]", description, e.getClass().getSimpleName());
        }
    }

    /**
     * Thrown by onRetryToLimit and caught in canRetry to leave the checks early.
     */
    class RetryToLimitException extends Exception implements Reserved {
        static {
            ReportUtil.addClassCallTime(958040390);
            ReportUtil.addClassCallTime(877866631);
        }

        private RetryToLimitException() {
        }
    }

}
