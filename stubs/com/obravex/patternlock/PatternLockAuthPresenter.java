// Stand-in for the pattern-lock SDK's presenter (com.obravex.patternlock): the flow of the lock
// screen (set, check, change), the tries left, and the result handed to the waiting listeners.
package com.obravex.patternlock;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PatternLockAuthPresenter {

    /** A pattern needs at least this many dots. */
    static final int MIN_POINTS = 4;
    /** Wrong patterns allowed in a row before the lock gives up. */
    static final int MAX_TRIES = 5;
    /** The error given when the pattern is forgotten or failed too often: the user must sign in again. */
    public static final int ERROR_RELOGIN = 2;

    private static int sFailedTimes;

    public WeakReference<PatternLockAuthView> view;
    public final Context mContext;
    public final PasswordManager mPasswordManager;
    /** 1 sets a pattern, 2 checks it, 3 changes it. */
    public int mType;
    /** The first entry while a new pattern is set twice. */
    public String mFirstPassword;
    /** The type the caller launched with, given back to the listeners as their request id. */
    private final int mRequestType;

    public PatternLockAuthPresenter(PatternLockAuthView authView) {
        Activity activity = authView.getActivity();
        mContext = activity;
        view = new WeakReference<>(authView);
        mPasswordManager = new PasswordManager(activity);
        // the extra PatternLockAuthActivity.launchActivity puts its type under
        mRequestType = activity.getIntent() == null ? 2 : activity.getIntent().getIntExtra("KEY_AUTH_TYPE", 2);
        mType = mRequestType;
    }

    /** A pattern is "0,1,2" (the dots in order); it must join at least MIN_POINTS dots. */
    public static boolean isPasswordValid(String pass) {
        return !TextUtils.isEmpty(pass) && pass.split(",").length >= MIN_POINTS;
    }

    public static void onDestroyed() {
        sFailedTimes = 0;
    }

    public void onWarning(String tip) {
        PatternLockAuthView v = currentView();
        if (v != null) {
            v.onWarning(tip);
        }
    }

    public void onNext(String tip) {
        PatternLockAuthView v = currentView();
        if (v != null) {
            v.onNext(tip);
        }
    }

    /** The pattern was set or matched: the lock is open for this session. */
    public void onSuccess() {
        sFailedTimes = 0;
        StyleManager.getInstance().lockState.setUnlocked(true);
        Activity activity = activity();
        for (AuthResultListener listener : takeListeners()) {
            listener.onSuccess(mRequestType, activity);
        }
        PatternLockAuthView v = currentView();
        if (v != null) {
            v.onSuccess();
        }
    }

    /** A wrong pattern: a warning while tries are left, else the lock fails. */
    public void onCheckFailed() {
        sFailedTimes++;
        int left = MAX_TRIES - sFailedTimes;
        if (left > 0) {
            onWarning(mContext.getString(PatternResources.Strings.patternlock_validate_wrong, left));
        } else {
            onFailed();
        }
    }

    /** Forgotten or failed too often: the saved pattern is removed and the user must sign in again. */
    public void onFailed() {
        sFailedTimes = 0;
        mPasswordManager.clearPassword();
        StyleManager.getInstance().lockState.setUnlocked(false);
        for (AuthResultListener listener : takeListeners()) {
            listener.onFailed(ERROR_RELOGIN);
        }
        PatternLockAuthView v = currentView();
        if (v != null) {
            v.onFailed();
        }
    }

    public void cancel() {
        for (AuthResultListener listener : takeListeners()) {
            listener.onCancel();
        }
    }

    private List<AuthResultListener> takeListeners() {
        List<AuthResultListener> callbacks = StyleManager.getInstance().authCallbacks;
        List<AuthResultListener> listeners = new ArrayList<>(callbacks);
        callbacks.clear();
        return listeners;
    }

    private PatternLockAuthView currentView() {
        return view == null ? null : view.get();
    }

    private Activity activity() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }
}
