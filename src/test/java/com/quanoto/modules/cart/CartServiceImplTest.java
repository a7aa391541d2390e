/*
 * Reaches the cart service through ServiceRegistry and checks two of its entry points. The
 * parabola query must answer true only for a live activity. removeItem must post a QuanotoMessage
 * on the default EventBus and record the id it was given. The test instance subscribes through its
 * public onEvent method and is unregistered after each test.
 */
package com.quanoto.modules.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quanoto.base.msg.QuanotoMessage;
import com.quanoto.modules.boot.init.AppInitializer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import account.ServiceRegistry;
import de.greenrobot.event.EventBus;

/** The cart entry points other modules reach through ServiceRegistry.getService(CartService.class). */
@RunWith(RobolectricTestRunner.class)
public class CartServiceImplTest {

    /**
     * Holds the last message delivered to onEvent; it stays null until something is posted.
     */
    private QuanotoMessage received;

    @Before
    public void setUp() {
        AppInitializer.init();
    }

    @After
    public void tearDown() {
        // Unregistering after every test keeps this instance off the shared default bus; only the
        // second test registers it.
        EventBus.getDefault().unregister(this);
    }

    public void onEvent(QuanotoMessage message) {
        received = message;
    }

    @Test
    public void parabolaRunsOnlyWhileAddingPageIsShowing() {
        CartService cart = ServiceRegistry.getService(CartService.class);
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();

        assertTrue(cart.queryParabolaAnim(page.get(), 42L).getResult());
        page.get().finish();
        // After finish, the same activity must get false, and so must a null activity.
        assertFalse(cart.queryParabolaAnim(page.get(), 42L).getResult());
        assertFalse(cart.queryParabolaAnim(null, 42L).getResult());
    }

    @Test
    public void removeItemBroadcastsAndStoresNewCartAmount() {
        CartService cart = ServiceRegistry.getService(CartService.class);
        EventBus.getDefault().register(this);

        cart.removeItem(7L);

        // The message is read right after removeItem returns, so delivery has to happen on the
        // posting thread before the call ends; it must carry what 1 and the id 7 in mArg1.
        assertEquals(1, received.mWhat);
        assertEquals(7, received.mArg1);
        assertEquals(7L, cart.getUserId());

        cart.removeItem(0L);   // logout clears the badge
        assertEquals(0L, cart.getUserId());
    }
}
