/*
 * A fingerprint prompt dialog that starts authentication on resume and shows success or error
 * states in one status line. onCreate builds an OpenFormTracker around the system
 * FingerprintManager and tries to create a FingerKey. onResume registers this dialog as the
 * tracker's listener and passes the tracker to FingerprintManager.authenticate as the callback,
 * and onPause stops it. Results come back through onAuthenticated, onAuthenticationFailed and
 * onError. A single shared ResetTextRunnable restores the touch prompt one second after an error,
 * and when the error's action is 1 it also falls back through goToBackup and dismisses the dialog.
 */
package com.obravex.patternlock.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obravex.patternlock.PatternResources;
import com.obravex.patternlock.StyleManager;
import com.obravex.patternlock.utils.FingerprintUtils;
import com.obravex.patternlock.utils.PatternLogger;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.codetrack.sdk.util.ReportUtil;

@TargetApi(23)
public class FingerprintAuthDialog extends DialogFragment implements OpenFormTracker.EvnelorCallback {

    static {
        ReportUtil.addClassCallTime(732754759);
        ReportUtil.addClassCallTime(-460047880);
        // ResetTextRunnable's (an inner class can hold no static block at the Java 8 level)
        ReportUtil.addClassCallTime(266292764);
    }

    private static final String TAG = PatternLogger.makeLogTag(FingerprintAuthDialog.class);
    // Delay before dismissing the dialog after successful authentication
    private static final long DIALOG_DISMISS_DELAY = 800;
    /**
     * How long an error message stays on screen before ResetTextRunnable restores the touch
     * prompt.
     */
    private static final long ERROR_TIMEOUT_MILLIS = 1000;

    private OpenFormTracker mFingerPresenter;
    private FingerKey mFingerKey;//密钥实体
    private ImageView mIcon;
    private TextView mErrorContent;
    private Button mCancelButton;
    private Button mSecondDialogButton;
    /**
     * One runnable is reused for every error; callers remove it before posting again, so at most
     * one reset is pending at a time.
     */
    private ResetTextRunnable mResetTextRunnable = new ResetTextRunnable();

    private View mFingerprintContent;
    private FingerprintAuthListener mFingerPrinterListener;
    private int mThemeColor;

    public FingerprintAuthDialog() {
        // Configured theme color resource id; a value of zero or less falls back to the library
        // default, and the result is used for button and success text colors.
        int config = StyleManager.getInstance().getConfig().getThemeColor();
        mThemeColor =
                config > 0 ? config : PatternResources.StringIds.patternlock_theme_color;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The retained instance keeps the presenter and key across configuration changes, since
        // onCreate is not run again for a retained fragment.
        setRetainInstance(true);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
        FingerprintManager fingerprintManager =
                getContext().getSystemService(FingerprintManager.class);
        mFingerPresenter = new OpenFormTracker(fingerprintManager);
        try {
            // If key creation fails, mFingerKey stays null and onResume takes the init-error path
            // instead of authenticating.
            mFingerKey = new FingerKey("Android_finger_key");
        } catch (FingerKeyException e) {
            PatternLogger.e(TAG, e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().setTitle(getString(PatternResources.TextIds.patternlock_fingerprint_description));
        View v = inflater.inflate(PatternResources.LayoutIds.view_fingerprint_dialog, container, false);
        mCancelButton = (Button) v.findViewById(PatternResources.ViewIds.cancel_button);
        // Cancel only dismisses; listening is stopped in onPause as the fragment leaves the
        // resumed state.
        mCancelButton.setOnClickListener(view -> {
            ClickTracker.trackClick(view);
            FingerprintAuthDialog.this.dismissAllowingStateLoss();
        });

        mIcon = (ImageView) v.findViewById(PatternResources.ViewIds.fingerprint_icon);
        mErrorContent = (TextView) v.findViewById(PatternResources.ViewIds.fingerprint_status);
        mSecondDialogButton = (Button) v.findViewById(PatternResources.ViewIds.second_dialog_button);
        mSecondDialogButton.setOnClickListener(view -> {
            ClickTracker.trackClick(view);
            FingerprintAuthDialog.this.goToBackup();
        });

        mFingerprintContent = v.findViewById(PatternResources.ViewIds.fingerprint_container);

        mCancelButton.setTextColor(getResources().getColor(mThemeColor, null));
        mSecondDialogButton.setTextColor(getResources().getColor(mThemeColor, null));

        // resetView needs every view above to be assigned first, or it would throw a
        // NullPointerException.
        resetView();
        return v;
    }

    @Override
    @AutoDataInstrumented
    public void onResume() {
        ClickTracker.trackResume(this);
        super.onResume();
        boolean isStartListening = false;
        mFingerPresenter.listener = this;
        OpenFormTracker presenter = mFingerPresenter;
        FingerKey fingerKey = mFingerKey;
        // Start authenticating only when fingerprint is available and the key is usable
        if (FingerprintUtils.isFingerprintAvailable(presenter.fingerprintManager)
                && fingerKey != null && fingerKey.isReady()) {
            // A fresh signal is created on each resume because a CancellationSignal stays
            // cancelled once cancelled.
            presenter.cancellationSignal = new CancellationSignal();
            presenter.cancelled = false;
            // Flags are 0 and the handler is null, so the framework delivers the tracker's
            // callbacks on the main looper.
            presenter.fingerprintManager.authenticate(fingerKey.cryptoObject, presenter.cancellationSignal, 0, presenter, null);
            if (presenter.listener != null) {
                presenter.listener.onStartListening();
            }
            isStartListening = true;
        }
        if (!isStartListening) {
            // Action 1 means that 1000 ms after this warning, ResetTextRunnable calls goToBackup
            // and the dialog closes. A missing sensor or an unusable key therefore flashes the
            // error and then dismisses.
            onError(getString(PatternResources.TextIds.patternlock_fingerprint_init_error), 1);
        }
    }

    private void resetView() {
        mIcon.setImageResource(PatternResources.DrawableIds.ic_fingerprint);
        mErrorContent.setText(PatternResources.TextIds.patternlock_fingerprint_touch);
        mCancelButton.setText(PatternResources.TextIds.patternlock_cancel);
        mSecondDialogButton.setText(PatternResources.TextIds.patternlock_fingerprint_use_password);
        mFingerprintContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        mFingerPresenter.stopListening();
        // Detaches this dialog as the tracker's listener until the next onResume sets it again.
        mFingerPresenter.listener = null;
    }

    /**
     * Fluent setter returning this for chaining; a null listener is allowed, because
     * onAuthenticated checks for null before calling it.
     */
    public FingerprintAuthDialog setFingerPrinterListener(FingerprintAuthListener fingerPrinterListener) {
        mFingerPrinterListener = fingerPrinterListener;
        return this;
    }

    /**
     * Stops listening before dismissing so authentication does not keep running after the user
     * leaves. dismissAllowingStateLoss also works after the state has been saved.
     */
    private void goToBackup() {
        mFingerPresenter.stopListening();
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onAuthenticated() {
        // Callback from the presenter. Let the listener know that authentication was
        // successful.
        mErrorContent.removeCallbacks(mResetTextRunnable);
        // Because any pending reset was removed first, an earlier error's runnable cannot
        // overwrite the success state or dismiss through goToBackup.
        mIcon.setImageResource(PatternResources.DrawableIds.ic_fingerprint_success);
        mErrorContent.setTextColor(
                mErrorContent.getResources().getColor(mThemeColor, null));
        mErrorContent.setText(
                mErrorContent.getResources().getString(PatternResources.TextIds.patternlock_fingerprint_success));
        if (mFingerPrinterListener != null) {
            mFingerPrinterListener.onAuthenticated();
        }
        // The 800 ms delay keeps the success icon and text visible before the dialog closes.
        dismissDialogDelay(DIALOG_DISMISS_DELAY);
    }

    /**
     * 延迟隐藏指纹解锁的dialog
     */
    private void dismissDialogDelay(long time) {
        // Posting on the container view runs the dismissal on the UI thread once the delay has
        // passed.
        mFingerprintContent.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        FingerprintAuthDialog.this.dismissAllowingStateLoss();
                    }
                }, time);
    }

    @Override
    public void onAuthenticationFailed() {
        // The context can be null when the fragment is detached; in that case the failed attempt
        // is not shown at all.
        Context context = getContext();
        if (context != null) {
            String errorCode = context.getString(PatternResources.TextIds.patternlock_fingerprint_not_recognized);
            // Action 0 only resets the text after the timeout, so the dialog stays open for
            // another try.
            onError(errorCode, 0);
        }
    }

    @Override
    public void onError(CharSequence error, int action) {
        mIcon.setImageResource(PatternResources.DrawableIds.ic_fingerprint_error);
        mErrorContent.setText(error);
        mErrorContent.setTextColor(
                mErrorContent.getResources().getColor(PatternResources.StringIds.patternlock_text_warning, null));
        mErrorContent.removeCallbacks(mResetTextRunnable);
        // The action is written to the shared runnable just before it is posted, so the latest
        // error decides whether the reset falls back.
        mResetTextRunnable.resetAction = action;
        mErrorContent.postDelayed(mResetTextRunnable, ERROR_TIMEOUT_MILLIS);
    }

    @Override
    public void onStartListening() {
        // Restores the idle prompt once authentication has started, clearing any earlier success
        // or error display.
        resetView();
    }

    @Override
    @AutoDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ClickTracker.trackHiddenChanged(this, hidden);
    }

    @Override
    @AutoDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ClickTracker.trackViewCreated(this, view);
    }

    @Override
    @AutoDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ClickTracker.trackUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Reset the error content text and icon after a delay.
     */
    final class ResetTextRunnable implements Runnable {
        /**
         * The default of 0 means only the display is reset; onError sets 1 when the dialog should
         * fall back to backup after the timeout.
         */
        int resetAction = 0;

        @Override
        public void run() {
            // Restores the secondary text color, the touch prompt and the default icon, undoing
            // what onError changed.
            mErrorContent.setTextColor(
                    mErrorContent.getResources().getColor(
                            PatternResources.StringIds.patternlock_text_secondary, null));
            mErrorContent.setText(PatternResources.TextIds.patternlock_fingerprint_touch);
            mIcon.setImageResource(PatternResources.DrawableIds.ic_fingerprint);
            if (resetAction == 1) {
                goToBackup();
            }
        }
    }

    /**
     * 指纹解锁成功回调监听器
     */
    public interface FingerprintAuthListener {
        /**
         * Called after the success display is updated and before the delayed dismissal is posted.
         */
        void onAuthenticated();
    }
}
