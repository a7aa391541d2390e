package com.quanoto.modules.seeding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quanoto.R;
import com.quanoto.modules.boot.init.AppInitializer;
import com.quanoto.modules.net.QuanotoRequestEngine;
import com.quanoto.modules.seeding.tab.model.header.HeadImgVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The community pages, each opened with the intent its caller builds (after the start's consent). */
@RunWith(RobolectricTestRunner.class)
public class SeedingPagesTest {

    @Before
    public void consentGiven() {
        AppInitializer.init();
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /** Lets the main looper and the (failing) network requests run until nothing is left. */
    public static void settle() {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (QuanotoRequestEngine.sClient.dispatcher().runningCallsCount() == 0
                    && QuanotoRequestEngine.sClient.dispatcher().queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Runs the main looper until the condition holds (the request threads answer), for at most 5 s. */
    public static void waitUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void shareCardShowsTheCardAndClosesWhenItHasNoOwnerLink() {
        HeadImgVo card = new HeadImgVo();
        card.setTitle("春日穿搭");
        card.setOwner("小红");
        card.setDateString("2024-03-01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeedingShareCardActivity.class);
        intent.putExtra("extra_share_card", card);
        SeedingShareCardActivity page = open(SeedingShareCardActivity.class, intent);

        assertEquals("春日穿搭", text(page, R.id.share_card_title));
        assertEquals(" | 2024-03-01", text(page, R.id.share_card_date));
        assertEquals("小红", text(page, R.id.share_card_btn));
        page.findViewById(R.id.share_card_btn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareCardOwnerButtonOpensTheOwnerLink() {
        HeadImgVo card = new HeadImgVo();
        card.setOwner("小红");
        card.setOwnerUrl("https://m.quanoto.com/user/7.html");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeedingShareCardActivity.class);
        intent.putExtra("extra_share_card", card);
        SeedingShareCardActivity page = open(SeedingShareCardActivity.class, intent);

        TextView owner = page.findViewById(R.id.share_card_btn);
        assertNotNull(owner.getCompoundDrawables()[2]);
        owner.performClick();
        settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(page).getNextStartedActivity();
        }
        assertEquals("https://m.quanoto.com/user/7.html", next.getDataString());
        assertFalse(page.isFinishing());
    }

    @Test
    public void shareCardWithoutACardCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeedingShareCardActivity.class);
        assertTrue(open(SeedingShareCardActivity.class, intent).isFinishing());
    }
}
