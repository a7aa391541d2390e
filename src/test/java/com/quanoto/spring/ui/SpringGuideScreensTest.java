package com.quanoto.spring.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quanoto.R;
import com.quanoto.modules.main.controller.MainActivity;
import com.quanoto.spring.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The other version's guide and personal-info screens, opened from the intents their callers build. */
@RunWith(RobolectricTestRunner.class)
public class SpringGuideScreensTest {

    @Test
    public void guidePageShowsFourPagesAndTheLastOneTappedOpensTheHomePage() {
        // spring SplashHandler: new Intent(activity, WelcomeActivity.class)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        WelcomeActivity page = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) page.findViewById(R.id.welcome_view_pager);
        assertEquals(4, pager.getAdapter().getCount());

        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.hasOnClickListeners()) {
                last = child;
            }
        }
        assertNotNull("the fourth page takes a tap", last);
        ImageView middle = (ImageView) last.findViewById(R.id.middle_image);
        assertEquals(R.drawable.welcome_middle_04, shadowOf(middle.getDrawable()).getCreatedFromResId());

        last.performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
