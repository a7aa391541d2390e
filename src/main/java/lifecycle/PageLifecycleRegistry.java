package lifecycle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Ties a {@link PageLifecycleListener} to an activity's lifecycle: resume is "visible", pause is
 * "invisible". The listener is dropped when the activity is destroyed.
 */
public final class PageLifecycleRegistry {

    private PageLifecycleRegistry() {
    }

    public static void register(FragmentActivity activity, final PageLifecycleListener listener) {
        if (activity == null || listener == null) {
            return;
        }
        activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                listener.onPageVisible();
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                listener.onPageInvisible();
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                owner.getLifecycle().removeObserver(this);
            }
        });
    }
}
