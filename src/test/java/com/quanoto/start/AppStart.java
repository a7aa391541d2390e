/*
 * Follows the app's start path from the manifest's launcher intent to MainActivity. It asserts the
 * application class, that SplashActivity opens first and that the home screen is reached within
 * the step limit. open builds each activity, agrees to the privacy dialog if one is showing, gives
 * the window focus and runs the services started so far. runStartedServices empties the
 * application's queue of started services. show and texts print the visible text. The main looper
 * is advanced in five-second steps, so work posted with delays up to that long runs before the
 * next step.
 */
package com.quanoto.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import com.quanoto.modules.boot.splash.SplashActivity;
import com.quanoto.modules.main.controller.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start, under Robolectric (the app's host): creates the application that the manifest names,
 * runs the services it starts, opens the launcher activity of the manifest, and follows the screens
 * the way a first-time user goes: the privacy prompt is agreed to, then each screen that the app
 * starts is opened in turn until the home screen. Prints what each screen shows.
 *
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Lets the class run outside Maven; the exit status is 0 only when every test passed.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppStart.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== application: " + app.getClass().getName());
        assertTrue(app instanceof HTApplication);
        // Services the application started while it was being created run before the first screen.
        runStartedServices(app);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        assertEquals(SplashActivity.class, screen.getClass());
        // The loop allows at most six hops after the splash. It stops early at MainActivity, or
        // when neither the screen nor the application recorded a new start; the assertion below
        // then fails.
        for (int i = 0; i < 6 && screen != null && !(screen instanceof MainActivity); i++) {
            // Starts made through the application context are recorded on the application rather
            // than the activity, so both queues are checked.
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(app).getNextStartedActivity();
            }
            if (next == null) {
                break;
            }
            screen = open(next);
        }
        assertTrue("home screen reached", screen instanceof MainActivity);
    }

    private static Activity open(Intent intent) {
        // Resolving handles implicit intents; when nothing resolves, the intent must name its
        // component explicitly.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        String name = info != null ? info.activityInfo.name : intent.getComponent().getClassName();
        Class<? extends Activity> cls = load(name);
        // setup() takes the activity through create, start, post-create, resume and becoming
        // visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        idle();
        Activity activity = controller.get();
        show(activity);
        DialogFragment privacy = privacyPrompt(activity);
        if (privacy != null) {
            // While the prompt shows, the screen's own window has no focus; it gets it when the prompt closes.
            System.out.println("-- agree on the privacy prompt");
            // btnAgree must exist in the dialog's layout, or findViewById returns null here.
            privacy.getDialog().findViewById(R.id.btnAgree).performClick();
            idle();
        }
        controller.windowFocusChanged(true);
        idle();
        // Services a screen starts after focus or after the agreement are run here, so the queue
        // is emptied again after every screen.
        runStartedServices(activity.getApplication());
        return activity;
    }

    private static DialogFragment privacyPrompt(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        Fragment f = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("policy_dialog");
        // Only a fragment tagged policy_dialog that is a DialogFragment with a live dialog counts;
        // anything else gives null, and no click is made.
        return f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null ? (DialogFragment) f : null;
    }

    private static void runStartedServices(Application app) {
        Intent intent;
        // getNextStartedService removes each intent it returns, so the loop ends when the queue is
        // empty, including services started by the services run here.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null) {
                System.out.println("-- service not declared: " + intent);
                continue;
            }
            System.out.println("== service: " + info.serviceInfo.name);
            // Each service is created and given one start command with flags 0 and start id 1; the
            // instance isn't kept.
            Service service = Robolectric.buildService(load(info.serviceInfo.name).asSubclass(Service.class), intent)
                    .create().startCommand(0, 1).get();
            idle();
        }
    }

    private static void idle() {
        // idleFor moves the paused main looper's clock forward five seconds and runs the messages
        // that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static void show(Activity activity) {
        System.out.println("== screen: " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView(), "   ");
        for (Fragment f : activity instanceof FragmentActivity
                ? ((FragmentActivity) activity).getSupportFragmentManager().getFragments()
                : java.util.Collections.<Fragment>emptyList()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                System.out.println("   dialog " + f.getClass().getSimpleName() + ":");
                texts(((DialogFragment) f).getDialog().getWindow().getDecorView(), "     ");
            }
        }
    }

    private static void texts(View view, String indent) {
        // An invisible or gone view hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> Class<T> load(String name) {
        try {
            // The unchecked cast lets callers ask for Class<? extends Activity> or a Service
            // class; a missing class becomes an IllegalStateException that fails the test.
            return (Class<T>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
