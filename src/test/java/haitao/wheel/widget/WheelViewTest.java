/*
 * Drives a WheelView inside a Robolectric activity, using a 20-item text adapter, and turns it
 * with synthetic touch drags. It checks the current item and the scrolling listener's
 * started/finished calls. wheel() builds the view, lays it out and only then sets the starting
 * item. drag() sends a down, two moves and an up one second apart, then pumps the main looper one
 * frame at a time until the scroller's queued work runs out. The shared heard list logs each
 * listener call together with the item current at that moment, so a test reads it only after
 * drag() returns.
 */
package haitao.wheel.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.quanoto.R;

import haitao.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The wheel picker of the address dialog, with the dialog's item layout. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    /**
     * Inflates the address picker item layout and writes "area N" into its text view. With a fixed
     * count of 20, the valid indexes are 0 to 19.
     */
    private static class Names extends AbstractWheelTextAdapter {
        Names(Context context) {
            super(context, R.layout.address_picker_item, 0);
            setItemTextResource(R.id.address_picker_item);
        }

        @Override
        public int getItemsCount() {
            return 20;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return "area " + index;
        }
    }

    /**
     * JUnit makes a new test instance for each test method, so this log starts empty in every
     * test.
     */
    private final List<String> heard = new ArrayList<>();

    private WheelView wheel(int current) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        wheel.setVisibleItems(5);
        wheel.setViewAdapter(new Names(activity));
        wheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(WheelView w) {
                heard.add("finished " + w.getCurrentItem());
            }

            @Override
            public void onScrollingStarted(WheelView w) {
                heard.add("started " + w.getCurrentItem());
            }
        });
        // The fixed 300px width and wrap-content height let the wheel size itself from five
        // visible items. Idling the looper runs the pending layout, so getHeight() is non-zero
        // before drag() divides it.
        activity.setContentView(wheel, new ViewGroup.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();
        wheel.setCurrentItem(current);
        return wheel;
    }

    /** Drags by the given number of items (positive: upwards, to later items) and lets go slowly. */
    private static void drag(WheelView wheel, float items) {
        // Five visible items share the height. For example, 40dp items at density 1 give a height
        // of 200 and an itemHeight of 40.
        int itemHeight = wheel.getHeight() / 5;
        long down = SystemClock.uptimeMillis();
        float y = wheel.getHeight() / 2f;
        wheel.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 150, y, 0));
        // Tracing items = 2 with a height of 200: y = 100 and to = 100 - 2*40 = 20. The finger
        // rises 80px, and the middle move lands at 60.
        float to = y - items * itemHeight;
        // Samples are 1000 ms apart, which keeps the finger slow, as the helper's comment asks.
        wheel.onTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_MOVE, 150, (y + to) / 2, 0));
        wheel.onTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_MOVE, 150, to, 0));
        wheel.onTouchEvent(MotionEvent.obtain(down, down + 3000, MotionEvent.ACTION_UP, 150, to, 0));
        // The scroller steps through messages posted without delay; the clock moves a frame a step.
        for (int i = 0; i < 200 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            SystemClock.sleep(16);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    @Test
    public void wheelShowsItsVisibleItemsAndADragTurnsItByWholeItems() {
        WheelView wheel = wheel(3);
        float density = wheel.getResources().getDisplayMetrics().density;
        // Five items of the 40dp item layout.
        assertEquals(Math.round(40 * density) * 5, wheel.getHeight());

        drag(wheel, 2);

        // Starting at 3 and dragging 2 items gives 5. Exactly one started/finished pair is
        // expected for the drag.
        assertEquals(5, wheel.getCurrentItem());
        assertEquals("[started 3, finished 5]", heard.toString());
    }

    @Test
    public void releaseBetweenItemsSettlesOnTheNearestAndTheWheelStopsAtItsEnds() {
        WheelView wheel = wheel(3);
        // 3 + 1.4 = 4.4, so the wheel settles on the nearest item, 4.
        drag(wheel, 1.4f);
        assertEquals(4, wheel.getCurrentItem());
        assertEquals("finished 4", heard.get(heard.size() - 1));

        // From item 4, a drag of -9 would reach -5, so the wheel must stop at its first item, 0.
        drag(wheel, -9);
        assertEquals(0, wheel.getCurrentItem());
        assertEquals("finished 0", heard.get(heard.size() - 1));

        // An index past the last item is brought to the last one.
        wheel.setCurrentItem(25);
        // 25 is past the last index, 19.
        assertEquals(19, wheel.getCurrentItem());
    }
}
