/*
 * Subscribes to a plain View's clicks, clicks once, disposes, then clicks again. Exactly one click
 * must arrive, and the view must have no click listener left, so disposing both stops delivery and
 * removes the listener.
 */
package view.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The invoice screens' click stream: clicks reach the subscriber until it disposes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewClickObservableTest {

    @Test
    public void clicksUntilDisposed() {
        View button = new View(RuntimeEnvironment.getApplication());
        List<View> clicks = new ArrayList<>();
        // Each item emitted is the clicked View itself, collected by clicks::add.
        Disposable d = new ViewClickObservable(button).subscribe(clicks::add);

        button.performClick();
        d.dispose();
        button.performClick();

        assertEquals(1, clicks.size());
        assertFalse(button.hasOnClickListeners());
    }
}
