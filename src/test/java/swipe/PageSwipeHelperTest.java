/*
 * Feeds synthetic touches straight into handleTouch of a helper over a container with three child
 * views. First comes a horizontal drag that returns past its start, then a straight downward drag,
 * and the second gesture must be answered with -1. Each gesture begins with a move rather than a
 * down. The leading ACTION_UP is sent before any gesture, as the end of one.
 */
package swipe;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Page swiping: each gesture decides its own direction. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageSwipeHelperTest {

    private static int touch(PageSwipeHelper helper, int action, float x, float y) {
        // Down time and event time are both 0, since only the action and position are used. The
        // event is recycled back to the pool once handled.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        int result = helper.handleTouch(event);
        event.recycle();
        return result;
    }

    @Test
    public void verticalScrollAfterADragBackToTheStartIsNotAPageDrag() {
        Application app = RuntimeEnvironment.getApplication();
        FrameLayout container = new FrameLayout(app);
        for (int i = 0; i < 3; i++) {
            container.addView(new View(app));
        }
        PageSwipeHelper helper = new PageSwipeHelper(container);
        helper.setPageRange(3, 0);
        touch(helper, MotionEvent.ACTION_UP, 0, 0);

        // On the first page: drag left, come back past the start, release there.
        touch(helper, MotionEvent.ACTION_MOVE, 100, 100);
        touch(helper, MotionEvent.ACTION_MOVE, 50, 100);
        touch(helper, MotionEvent.ACTION_MOVE, 150, 100);
        touch(helper, MotionEvent.ACTION_UP, 150, 100);

        // Next gesture goes straight down.
        touch(helper, MotionEvent.ACTION_MOVE, 100, 100);
        // This gesture moves dx 0 and dy 200. The earlier left-then-right drag must not decide its
        // direction, so -1 is expected.
        assertEquals(-1, touch(helper, MotionEvent.ACTION_MOVE, 100, 300));
    }
}
