// Stand-in for the pattern-lock SDK's manager (com.obravex.patternlock): the host's style, the
// listeners waiting for the lock screen's result, whether the lock is open this session, and the
// saved pattern (PasswordManager).
package com.obravex.patternlock;

import android.content.Context;

import com.obravex.patternlock.utils.PatternLogger;

import java.util.ArrayList;
import java.util.List;

public class StyleManager {

    private static final StyleManager INSTANCE = new StyleManager();

    /** The host's style; a null style is the SDK's default. */
    public PatternLockStyle style;
    /** Listeners for the next result of the lock screen; each result is given once and then dropped. */
    public final List<AuthResultListener> authCallbacks = new ArrayList<>();
    public final LockState lockState = new LockState();

    private final PatternLockStyle defaultStyle = new PatternLockStyle();
    private Context context;

    public static StyleManager getInstance() {
        return INSTANCE;
    }

    /** debug turns the SDK's log on. */
    public void init(Context context, boolean debug) {
        this.context = context.getApplicationContext();
        PatternLogger.setDebug(debug);
    }

    public PatternLockStyle getStyle() {
        return style != null ? style : defaultStyle;
    }

    /** The same style, as the fingerprint dialog reads it. */
    public PatternLockStyle getConfig() {
        return getStyle();
    }

    Context getContext() {
        return context;
    }

    /** On logout: the saved pattern is removed, the lock closes and waiting listeners are dropped. */
    public void clear() {
        if (context != null) {
            new PasswordManager(context).clearPassword();
        }
        lockState.setUnlocked(false);
        authCallbacks.clear();
    }

    /** Whether the pattern was checked (or set) in this session. */
    public static class LockState {

        private boolean unlocked;

        public boolean isUnlocked() {
            return unlocked;
        }

        void setUnlocked(boolean unlocked) {
            this.unlocked = unlocked;
        }
    }
}
