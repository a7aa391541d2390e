/*
 * Holds one navigation's target class or link, action, flags, extras and transition, and turns
 * them into an Intent in buildIntent, which every start path calls first. Precedence is: a ready
 * intent, then a target class, then a link resolved through the app router, then a bare action.
 * start launches from the stored context. startForResult launches through the hosting Activity,
 * either directly or through a headless ResultFragment that keeps one callback per request code. A
 * missing activity or a security refusal at launch is logged and reported as false.
 */
package com.quanoto.core.center.router;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import app.share5.WebUrlHelper;
import com.quanoto.core.app.ActivityResultCallback;
import com.quanoto.core.center.gaia.GaiaRequest;
import com.quanoto.core.center.gaia.GaiaResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一次页面跳转：目标（页面类或链接）、参数和启动方式。
 * 链接先交给本应用中能处理它的页面，没有时http(s)链接交给系统浏览器。
 */
public class RouterRequest {

    private static final String TAG = "Router";

    /** 本应用页面链接的前缀 */
    public static final String URL_PREFIX = "https://m.quanoto.com/native";

    protected final Context mContext;
    protected Class<?> mTarget;
    protected String mUrl;
    protected String mAction;
    protected int mFlags;
    /**
     * Filled by putValue and putExtras; it is handed to the gaia router for links and copied into
     * the intent at the end of buildIntent.
     */
    protected final Bundle mExtras = new Bundle();
    /**
     * -1 means no transition; applyAnim skips any negative enter id.
     */
    protected int mEnterAnim = -1;
    protected int mExitAnim = -1;
    /** A ready intent to open (see Router#request); it takes the place of the target and the link. */
    protected Intent mIntent;

    protected RouterRequest(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getUrl() {
        return mUrl;
    }

    public Bundle getExtras() {
        return mExtras;
    }

    /** 放入一个参数，按值的类型存放 */
    protected void putValue(String key, Object value) {
        // A null key is dropped. A null value is kept as a null String entry, so the key is still
        // present in the intent.
        if (key == null) {
            return;
        }
        if (value == null) {
            mExtras.putString(key, null);
        } else if (value instanceof String) {
            mExtras.putString(key, (String) value);
        } else if (value instanceof Integer) {
            mExtras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            mExtras.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            mExtras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            mExtras.putFloat(key, (Float) value);
        } else if (value instanceof Double) {
            mExtras.putDouble(key, (Double) value);
        } else if (value instanceof Short) {
            mExtras.putShort(key, (Short) value);
        } else if (value instanceof Byte) {
            mExtras.putByte(key, (Byte) value);
        } else if (value instanceof Character) {
            mExtras.putChar(key, (Character) value);
        } else if (value instanceof CharSequence) {
            // Reached only by CharSequences that are not Strings, because String is tested first.
            mExtras.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof Bundle) {
            // Bundle is tested before Parcelable since a Bundle is itself Parcelable.
            mExtras.putBundle(key, (Bundle) value);
        } else if (value instanceof Parcelable) {
            mExtras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Parcelable[]) {
            mExtras.putParcelableArray(key, (Parcelable[]) value);
        } else if (value instanceof String[]) {
            mExtras.putStringArray(key, (String[]) value);
        } else if (value instanceof int[]) {
            mExtras.putIntArray(key, (int[]) value);
        } else if (value instanceof long[]) {
            mExtras.putLongArray(key, (long[]) value);
        } else if (value instanceof Serializable) {
            // Tested after the typed cases, so an Integer still goes to putInt; Serializable
            // objects of other types, such as lists, end up here.
            mExtras.putSerializable(key, (Serializable) value);
        } else {
            // Any other object is stored as its toString text.
            mExtras.putString(key, value.toString());
        }
    }

    /** Set when a route interceptor (a link parser) has opened the link itself. */
    protected boolean mHandled;

    /**
     * 生成跳转用的Intent，没有目标时为null。
     * A link goes through the app's router first (router.RouterRegistry's page names, paths and
     * link patterns, and the registered gaia interceptors); a link it has no page for goes to the
     * pages whose intent filters take it, else to the system browser.
     */
    public Intent buildIntent() {
        Intent intent = null;
        if (mIntent != null) {
            // Copied, so the extras and flags added below leave the caller's intent unchanged.
            intent = new Intent(mIntent);
        } else if (mTarget != null) {
            intent = new Intent(mContext, mTarget);
            // With a target class, the link is only attached as intent data and is not routed.
            if (!TextUtils.isEmpty(mUrl)) {
                intent.setData(Uri.parse(mUrl));
            }
        } else if (!TextUtils.isEmpty(mUrl)) {
            // A scheme-relative link such as "//host/path" is given "https:" first.
            Uri uri = Uri.parse(mUrl.startsWith("//") ? "https:" + mUrl : mUrl);
            // Asks the app-wide router (app.router.Router, not this package's Router); the extras
            // go along so interceptors can read them.
            GaiaResponse routed = app.router.Router.builder().build()
                    .createCall(GaiaRequest.builder().withContext(mContext).withUri(uri).withExtras(mExtras).build())
                    .getResponse();
            if (routed != null && routed.handled) {
                // An interceptor that opened the link itself ends the build: null is returned, and
                // mHandled makes start report true.
                mHandled = true;
                return null;
            }
            // Default intent is the set action, or ACTION_VIEW, on the uri; it is kept when
            // neither the route nor an in-app page takes the link, leaving the system to pick an
            // app such as a browser.
            intent = new Intent(mAction != null ? mAction : Intent.ACTION_VIEW, uri);
            Intent inApp = null;
            if (mContext != null) {
                // setPackage limits the probe to this app's activities whose intent filters match
                // the link.
                Intent candidate = new Intent(intent).setPackage(mContext.getPackageName());
                List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(candidate, 0);
                if (list != null && !list.isEmpty()) {
                    inApp = candidate;
                }
            }
            // gaia's WebViewInterceptor gives the web container a link that no route took; a page
            // whose intent filter takes the link comes before it.
            boolean webFallback = routed != null && routed.destination == WebUrlHelper.getContainerActivity();
            // The routed intent wins when it names a component, unless it is the web-container
            // fallback and an in-app page matches; for example, routed to the web container plus a
            // matching in-app filter yields inApp.
            if (routed != null && routed.intent != null && routed.intent.getComponent() != null
                    && !(webFallback && inApp != null)) {
                intent = routed.intent;
            } else if (inApp != null) {
                intent = inApp;
            }
        } else if (mAction != null) {
            // With no target and no link, a bare action intent is left for the system to resolve.
            intent = new Intent(mAction);
        }
        if (intent == null) {
            return null;
        }
        // A link intent already got its action in the constructor; this sets it on a class intent,
        // which new Intent(context, class) creates without one.
        if (mAction != null && mTarget != null) {
            intent.setAction(mAction);
        }
        // Extras are added only after the final intent is chosen, so a routed or in-app intent
        // carries them too.
        intent.putExtras(mExtras);
        int flags = mFlags;
        // Without an Activity in the context's wrapper chain (an Application or Service context,
        // for example), startActivity needs FLAG_ACTIVITY_NEW_TASK.
        if (findActivity(mContext) == null) {
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        intent.addFlags(flags);
        return intent;
    }

    /** 打开目标页面，成功返回true */
    public boolean start() {
        return startIntent(buildIntent());
    }

    private boolean startIntent(Intent intent) {
        if (intent == null || mContext == null) {
            Log.w(TAG, "nothing to open: " + mUrl);
            // Returns mHandled rather than false, so a link an interceptor already opened counts
            // as success even though the warning is logged.
            return mHandled;
        }
        try {
            mContext.startActivity(intent);
            // Called right after startActivity, which overridePendingTransition requires to affect
            // this launch.
            applyAnim();
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "cannot open " + intent, e);
            return false;
        }
    }

    public boolean start(Router.ForwardCallback callback) {
        // A null callback falls back to a plain start with no result; otherwise request code 0 is
        // used.
        return callback == null ? start() : startForResult(0, callback);
    }

    public boolean startForResult(int requestCode) {
        return startForResult(requestCode, null);
    }

    public boolean startForResult(ActivityResultCallback callback) {
        return startForResult(0, callback);
    }

    /** 以requestCode打开页面，结果交给callback（callback可为null，此时结果回到宿主Activity） */
    public boolean startForResult(int requestCode, ActivityResultCallback callback) {
        Intent intent = buildIntent();
        Activity activity = findActivity(mContext);
        // With no Activity there is nothing to deliver a result to, so this becomes a plain start;
        // a null intent also goes there and yields mHandled.
        if (intent == null || activity == null) {
            return startIntent(intent);
        }
        try {
            if (callback == null) {
                // With no callback, the result returns to the Activity's own onActivityResult
                // under requestCode.
                activity.startActivityForResult(intent, requestCode);
            } else {
                ResultFragment.start(activity, intent, requestCode, callback);
            }
            applyAnim();
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "cannot open " + intent, e);
            return false;
        }
    }

    private void applyAnim() {
        // Applies only when mContext itself is an Activity rather than a wrapper around one, and
        // only with an enter id of 0 or more; a negative exit id becomes 0, meaning no exit
        // animation.
        if (mEnterAnim >= 0 && mContext instanceof Activity) {
            ((Activity) mContext).overridePendingTransition(mEnterAnim, Math.max(mExitAnim, 0));
        }
    }

    static Activity findActivity(Context context) {
        // Unwraps getBaseContext until an Activity turns up; reaching a context that is not a
        // ContextWrapper ends the walk with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** 无界面的Fragment，代宿主接收页面结果 */
    public static class ResultFragment extends Fragment {
        private static final String FRAGMENT_TAG = "router_result_fragment";
        /**
         * Pending callbacks keyed by the masked request code; the single fragment found by tag
         * holds them for every launch from the same Activity.
         */
        private final android.util.SparseArray<ActivityResultCallback> mCallbacks = new android.util.SparseArray<>();

        static void start(Activity activity, Intent intent, int requestCode, ActivityResultCallback callback) {
            FragmentManager fm = activity.getFragmentManager();
            ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new ResultFragment();
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                // Runs the add at once so the new fragment is attached before
                // startActivityForResult is called on it below.
                fm.executePendingTransactions();
            }
            // Keeps the low 16 bits, the range fragment request codes must fit in; for example
            // 65537 (0x10001) is stored and sent as 1, and a later launch under the same code
            // replaces the stored callback.
            int code = requestCode & 0xffff;
            fragment.mCallbacks.put(code, callback);
            fragment.startActivityForResult(intent, code);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Removed before the call so each callback runs at most once; a code with no stored
            // callback is ignored.
            ActivityResultCallback callback = mCallbacks.get(requestCode);
            mCallbacks.remove(requestCode);
            if (callback != null) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
