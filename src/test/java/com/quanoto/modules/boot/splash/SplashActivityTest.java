package com.quanoto.modules.boot.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;

import com.quanoto.R;
import com.quanoto.base.util.ActivityUtils;
import com.quanoto.modules.boot.welcome.WelcomeActivity;
import com.quanoto.modules.main.controller.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;

import app.util.PreferenceUtils;
import privacy.PrivacyState;

/** Splash welcome-once rule (SplashActivity.onWelcome): the welcome page shows once per stored version. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * ActivityUtils registers its page stack on the first Application only (a static flag); Robolectric makes a
     * new Application per test in the same JVM, so the registration is redone here as HTApplication.onCreate means it.
     */
    @Before
    public void registerPageStackOnThisApplication() throws Exception {
        Field registered = ActivityUtils.class.getDeclaredField("sRegistered");
        registered.setAccessible(true);
        registered.setBoolean(null, false);
        ActivityUtils.init(RuntimeEnvironment.getApplication());
    }

    /** Opens the launcher screen as the system does, agrees on the privacy prompt if shown, returns the next screen. */
    private static Intent launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        idle();
        SplashActivity splash = controller.get();
        DialogFragment prompt = (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("policy_dialog");
        if (prompt != null && prompt.getDialog() != null) {
            prompt.getDialog().findViewById(R.id.btnAgree).performClick();
            idle();
        }
        controller.windowFocusChanged(true);
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void firstLaunchShowsWelcomePageAndStoresItsVersion() {
        PrivacyState.getInstance().agreed = false;
        PreferenceUtils.putInt("show_welcome", 0); // fresh install: nothing stored

        Intent next = launch();

        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20180525, PreferenceUtils.getInt("show_welcome", 0));
    }

    @Test
    public void welcomeAlreadyShownForThisVersionGoesStraightHome() {
        PrivacyState.getInstance().agree();
        PreferenceUtils.putInt("show_welcome", 20180525);

        Intent next = launch();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("intent.select.tab", -1));
    }

    @Test
    public void olderStoredVersionShowsWelcomeAgain() {
        PrivacyState.getInstance().agree();
        PreferenceUtils.putInt("show_welcome", 20170101);

        Intent next = launch();

        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }
}
