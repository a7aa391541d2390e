package app.base.modules.answer.official;

import android.app.Activity;
import android.view.View;

/**
 * The open and close motion of the official answers page, a panel over a dimmed backdrop (the
 * page turns the common launch animation off). Built once the content is set: the backdrop
 * (maskId) fades in and the panel (panelId) rises from the bottom. finishWithAnim plays it
 * backwards and then runs the given close action, once; without the views it runs it at once.
 */
public class OfficialAnimHelper {
    private static final long DURATION_MS = 250L;

    private final View mMask;
    private final View mPanel;
    private boolean mFinishing;

    public OfficialAnimHelper(Activity activity, int maskId, int panelId) {
        mMask = activity.findViewById(maskId);
        mPanel = activity.findViewById(panelId);
        if (mMask != null) {
            mMask.setAlpha(0f);
            mMask.animate().alpha(1f).setDuration(DURATION_MS).start();
        }
        if (mPanel != null) {
            mPanel.post(() -> {
                mPanel.setTranslationY(mPanel.getHeight());
                mPanel.animate().translationY(0f).setDuration(DURATION_MS).start();
            });
        }
    }

    public void finishWithAnim(final Runnable onClosed) {
        if (mFinishing) {
            return;
        }
        mFinishing = true;
        if (mPanel == null) {
            if (onClosed != null) {
                onClosed.run();
            }
            return;
        }
        if (mMask != null) {
            mMask.animate().alpha(0f).setDuration(DURATION_MS).start();
        }
        mPanel.animate().translationY(Math.max(mPanel.getHeight(), 1)).setDuration(DURATION_MS)
                .withEndAction(() -> {
                    if (onClosed != null) {
                        onClosed.run();
                    }
                }).start();
    }
}
