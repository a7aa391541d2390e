package app.common.modules.seeding.live.redpacket;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import com.quanoto.modules.seeding.live.redpacket.model.HbSession;

import java.util.ArrayList;
import java.util.List;

import app.util.TimeUtils2;

/**
 * Times a live room's red-packet rain sessions. After load it looks at the sessions once a second
 * (server time): a session that is over before it was handed on is told as expired; the first
 * session still to come or under way is handed to onSession until the room takes it (marks it
 * done). startCountDown counts down to a session's start (onCountDown each second, finish at the
 * start).
 */
public class HongbaoManager {

    public interface Callback {
        /** The next session (it may be under way already). */
        void onSession(HbSession session);

        /** A session that ended before the room took it. */
        void onExpired(HbSession session);

        /** Counting down to startTime: until ms left. */
        void onCountDown(long startTime, long until);

        /** The counted-down session starts. */
        void finish();
    }

    static final long CHECK_INTERVAL = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<HbSession> mSessions = new ArrayList<>();
    private Callback mCallback;
    private CountDownTimer mCountDownTimer;

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            check();
            if (!mSessions.isEmpty()) {
                mHandler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /** Takes the room's sessions (in start order) and starts looking at them. */
    public void load(List<HbSession> sessions) {
        mHandler.removeCallbacks(mCheck);
        mSessions.clear();
        if (sessions != null) {
            mSessions.addAll(sessions);
        }
        mCheck.run();
    }

    void check() {
        long now = TimeUtils2.getServerTime();
        for (int i = 0; i < mSessions.size(); i++) {
            HbSession session = mSessions.get(i);
            if (session == null || session.getDone()) {
                continue;
            }
            if (session.getStartTime() + session.getDuration() <= now) {
                session.setDone(true);
                if (mCallback != null) {
                    mCallback.onExpired(session);
                }
                continue;
            }
            if (mCallback != null) {
                mCallback.onSession(session);
            }
            return;
        }
        // Every session was handed on or is over: nothing left to look at.
        boolean pending = false;
        for (HbSession session : mSessions) {
            pending |= session != null && !session.getDone();
        }
        if (!pending) {
            mSessions.clear();
        }
    }

    /** Counts down (each second) to startTime, server time in ms. */
    public void startCountDown(final long startTime) {
        cancelCountDown();
        long until = startTime - TimeUtils2.getServerTime();
        if (until <= 0) {
            if (mCallback != null) {
                mCallback.finish();
            }
            return;
        }
        mCountDownTimer = new CountDownTimer(until, CHECK_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mCallback != null) {
                    mCallback.onCountDown(startTime, millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                mCountDownTimer = null;
                if (mCallback != null) {
                    mCallback.finish();
                }
            }
        }.start();
    }

    /** Stops the running count-down; later sessions are still looked at. */
    public void stop() {
        cancelCountDown();
    }

    /** Forgets the sessions and stops all timing. */
    public void reset() {
        cancelCountDown();
        mHandler.removeCallbacks(mCheck);
        mSessions.clear();
    }

    private void cancelCountDown() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }
}
